package net.ralrivel.project.livesdk.network.http;

import java.lang.reflect.Type;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * HTTP返回数据转化
 */
public interface IHttpConvertor extends ILiveBaseInterface {

    /**
     * 数据转化
     *
     * @param data      数据源
     * @param mType     目的实体类
     * @param <T>       目的实体类
     * @return          目的实体对象
     */
    <T> T convert(String data, Type mType);
}
