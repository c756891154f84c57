/*
 * Base of the data js sends to native. It is Serializable and holds only the int message type,
 * which receivers use to tell the kinds of message apart.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

import java.io.Serializable;

/**
 * @Description js发送给原生的数据基类
 */
public class BaseJsBridgeReceiveDataEntity implements Serializable {

    //消息类型，取值见LiveBoardInteractiveTypeEnum
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
