/*
 * Holds the code, detail code and message of a bridge response as strings. Each setter returns
 * this, so calls can be chained, for example setCode(c).setMessage(m); subclasses inherit setters
 * that return the base type.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

import java.io.Serializable;

/**
 * @Description JsBridge基础数据基类
 */
public class BaseJsBridgeResponseEntity implements Serializable {

    public String code;//响应码

    public String detailCode;//响应码详情

    public String message;//响应码对应的描述

    public String getCode() {
        return code;
    }

    public BaseJsBridgeResponseEntity setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public BaseJsBridgeResponseEntity setDetailCode(String detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseJsBridgeResponseEntity setMessage(String message) {
        this.message = message;
        return this;
    }

}
