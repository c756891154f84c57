/*
 * Holds two relative endpoint paths, one for image upload and one for the server's system time.
 */
package net.ralrivel.project.livesdk.network.http.config;

/**
 * The url config
 */
public class UriConfig {
    public static final String RESOURCE_UPLOAD_IMAGE_HTTP_URI = "/resource/uploadImage.do";
    public static final String RESOURCE_GET_SYSTEM_TIME_HTTP_URI = "/resource/getSystemTime.do";
}
