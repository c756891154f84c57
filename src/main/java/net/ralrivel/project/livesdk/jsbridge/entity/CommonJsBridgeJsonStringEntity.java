/*
 * Adds a raw JSON string to the base response fields; setJsonString returns nothing, so it cannot
 * be chained.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

/**
 * @Description JsBridge jsonString转化对应实体类
 */
public class CommonJsBridgeJsonStringEntity extends BaseJsBridgeResponseEntity {

    public String JsonString;

    public String getJsonString() {
        return JsonString;
    }

    public void setJsonString(String jsonString) {
        this.JsonString = jsonString;
    }

}
