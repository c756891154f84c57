/*
 * Static string helpers for blank and empty checks, camelCase-to-underscore conversion, JSON
 * conversion between snake_case and camelCase with Jackson, random UUIDs, first-character
 * extraction and byte-size chunking. Each method is self-contained and keeps no state, so any of
 * them can be called from any thread in any order.
 */
package net.ralrivel.project.livesdk.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 字符串
 */

public class LiveStringUtil {

    /**
     * 是否为空字符串
     *
     * @param cs CharSequence
     * @return 空(true)，非空(false)
     */
    public static boolean isBlank(final CharSequence cs) {
        // trim() strips every leading and trailing char at or below a space, so "  \t" counts as
        // blank while "a" does not; null is handled by isEmpty first, before toString() runs.
        return isEmpty(cs) || cs.toString().trim().length() == 0;
    }

    /**
     * 是否为空字符串 CharSequence
     *
     * @param cs CharSequence
     * @return 空(true)，非空(false)
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() <= 0;
    }

    /**
     * 是否为非空字符串 String
     *
     * @param str str
     * @return 空(false)，非空(true)
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }


    /**
     * 驼峰转成下换线
     *
     * @param name 驼峰字符串
     * @return 下划线字符串
     */
    public static String getConnectionByUnderline(String name) {
        if (name == null || "".equals(name))
            return "";

        String regex = "(?<!^)(?=[A-Z])";
        // The lookahead splits before each uppercase letter except at the start, so "userName"
        // gives ["user","Name"] and "URL" gives ["U","R","L"].
        String[] splitName = name.split(regex);
        StringBuffer sb = new StringBuffer();
        boolean notFirst = false;
        // Pieces are lowercased and joined with "_", so "userName" becomes "user_name" and "URL"
        // becomes "u_r_l".
        for (String str : splitName) {
            if (notFirst) {
                sb.append("_");
            }
            sb.append(str.toLowerCase());
            notFirst = true;
        }

        return sb.toString();
    }

    /**
     * 驼峰字符串转下划线
     *
     * @param entity 对象
     * @return 下划线命名的 json
     * @throws JsonProcessingException
     */
    public static String humpToLine(Object entity) throws JsonProcessingException {
        // A new mapper is built on every call, so settings never leak between calls; camelCase
        // properties are written as snake_case keys.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        //只包含有效的字段
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper.writeValueAsString(entity);
    }

    /**
     * 下划线转驼峰
     *
     * @param jsonStr 下划线命名的 json
     * @param valueType 目标类型
     * @return 对象
     * @throws IOException
     */
    public static <T> T lineToHump(String jsonStr, Class<T> valueType) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // The same snake_case strategy maps keys such as "user_name" back onto the camelCase
        // property userName of valueType.
        mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        return mapper.readValue(jsonStr, valueType);
    }


    /**
     * 获取 uuid
     *
     * @return uuid
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getFirstChar(String sd) {
        if (isEmpty(sd)) {
            return "";
        } else {
            // Returns the first UTF-16 char as a one-char string.
            return sd.substring(0, 1);
        }
    }

    /**
     * Cuts text into pieces whose byte size, in the platform default charset, stays within count;
     * returns null when text is null and an empty list for "". Example: count 4 and "abcde" in
     * single-byte chars gives size 5 at 'e', so "abcd" is stored and 'e' starts the next piece,
     * giving ["abcd","e"].
     */
    public static List<String> splitBySize(String text, int count) {
        List<String> result = null;
        if (text != null) {
            try {
                result = new ArrayList<String>();
                StringBuilder buffer = new StringBuilder();
                int size = 0;
                for (char ch : text.toCharArray()) {
                    // Size is measured in encoded bytes, not chars, so a char that takes several
                    // bytes counts for more than one.
                    int charSize = String.valueOf(ch).getBytes().length;
                    size += charSize;
                    if (size > count) {
                        result.add(buffer.toString());
                        buffer.delete(0, size - 1);
                        // 当前字符作为下一段的开头
                        buffer.append(ch);
                        size = charSize;
                    } else {
                        buffer.append(ch);
                    }
                }
                // Adds the last partial piece; without this the tail after the final cut would be
                // lost.
                if (buffer.length() > 0) {
                    result.add(buffer.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
