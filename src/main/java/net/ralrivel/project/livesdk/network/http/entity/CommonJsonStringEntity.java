/*
 * Adds one field to the base response fields that holds a raw JSON string.
 */
package net.ralrivel.project.livesdk.network.http.entity;

/**
 * 返回JSON字符串
 *
 */

public class CommonJsonStringEntity extends BaseResponseEntity {
	public String JsonString;

	public String getJsonString() {
		return JsonString;
	}

	/**
	 * Unlike the base setters, this returns void, so it cannot end a setter chain.
	 */
	public void setJsonString(String json) {
		JsonString = json;
	}

}
