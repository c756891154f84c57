/*
 * Builds request signatures. sign flattens the parameters into a key-sorted string of key=value
 * pairs, appends the secret and passes the result to md5. A TreeMap does the ordering, so the
 * output does not depend on the iteration order of the caller's map.
 */
package net.ralrivel.project.livesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名工具
 */
public class LiveSignUtils {

    private LiveSignUtils() {
    }

    /**
     * 计算请求签名：参数按键名升序排列（忽略 ignoreKeys 中的键），拼接为 "k1=v1&k2=v2..." 后接上密钥，
     * 取 UTF-8 字节的 MD5，返回32位小写十六进制串。null 值与 null 密钥按空串处理。
     *
     * @param params     请求参数
     * @param ignoreKeys 不参与签名的键，可为 null
     * @param secretKey  签名密钥
     * @return 签名
     */
    public static String sign(Map<String, String> params, List<String> ignoreKeys, String secretKey) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys are skipped, which also keeps TreeMap.put from throwing on them, and
                // ignored keys drop out. For example, {b=2, a=1, sign=x} with ignoreKeys [sign]
                // leaves a=1 and b=2.
                if (entry.getKey() == null || (ignoreKeys != null && ignoreKeys.contains(entry.getKey()))) {
                    continue;
                }
                sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // The secret follows the last value with no separator. Continuing the example with secret
        // k, the string a=1&b=2k is hashed; with empty params, the secret alone is hashed.
        builder.append(secretKey == null ? "" : secretKey);
        return md5(builder.toString());
    }

    /**
     * 32位小写十六进制 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a signed byte into the range 0–255, so each byte yields exactly
                // two hex digits; for example, -1 becomes ff. The 16 digest bytes therefore give
                // 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this unchecked rethrow only
            // wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
