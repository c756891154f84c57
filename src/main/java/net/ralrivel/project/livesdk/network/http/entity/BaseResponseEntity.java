/*
 * Holds the fields shared by HTTP responses: a code, a finer detail code and a message. Each
 * setter returns the entity so setters can be chained.
 */
package net.ralrivel.project.livesdk.network.http.entity;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

/**
 * Http请求返回基类
 *
 */

public class BaseResponseEntity extends LiveBaseEntity {

    public String code;
    public String detailCode;
    public String message;

    public String getCode() {
        return code;
    }

    /**
     * Returning this allows chains such as new BaseResponseEntity().setCode("1").setMessage("ok");
     * subclasses get the base type back and need a cast to reach their own setters.
     */
    public BaseResponseEntity setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public BaseResponseEntity setDetailCode(String detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseResponseEntity setMessage(String message) {
        this.message = message;
        return this;
    }
}
