package net.ralrivel.project.livesdk.dictionary;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * @Description 数据字典枚举接口
 */
public interface ILiveDictionary extends ILiveBaseInterface {

    /**
     * @Description 获取枚举的值
     **/
    int getValue();

    /**
     * @Description 获取枚举的标签（名称）
     **/
    String getLabel();

}
