/*
 * Envelope for each message native sends to js. It pairs an int type with an optional business
 * payload, whose subclasses carry the actual fields.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

import java.io.Serializable;

/**
 * @Description 原生发送给js的数据基类
 */
public class JsBridgeSendBaseBusinessDataEntity implements Serializable {

    //消息类型，取值见LiveBoardInteractiveTypeEnum
    public int type;

    //业务数据，没有业务数据的消息为null
    public JsBridgeSendBusinessDataEntity data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JsBridgeSendBusinessDataEntity getData() {
        return data;
    }

    /**
     * data is typed as JsBridgeSendBusinessDataEntity, so any subclass, such as
     * JsBridgeAppLiveDataEntity, can be set here, or null for a message with no payload.
     */
    public void setData(JsBridgeSendBusinessDataEntity data) {
        this.data = data;
    }
}
