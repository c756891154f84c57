package net.ralrivel.project.livesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Static helpers around Gson and Jackson. Each call builds a fresh Gson or ObjectMapper, so
 * settings never leak between calls. Gson failures are logged and turned into null or an empty
 * literal, while the Jackson helpers let their exceptions propagate.
 */
public class LiveGsonUtils {


    /**
     * 空json字符串定义
     */
    public static final String EMPTY_JSON = "{}";

    /**
     * 空json数组字符串定义
     */
    public static final String EMPTY_JSON_ARRAY = "[]";

    /**
     * 默认时间格式化的格式定义
     */
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // SINCE
    /**
     * SINCE：1.0
     */
    public static final double SINCE_VERSION_10 = 1.0d;

    /**
     * SINCE：1.1
     */
    public static final double SINCE_VERSION_11 = 1.1d;

    /**
     * SINCE：1.2
     */
    public static final double SINCE_VERSION_12 = 1.2d;

    // UNTIL
    /**
     * UNTIL：1.0
     */
    public static final double UNTIL_VERSION_10 = 1.0d;

    /**
     * UNTIL：1.1
     */
    public static final double UNTIL_VERSION_11 = 1.1d;

    /**
     * UNTIL：1.2
     */
    public static final double UNTIL_VERSION_12 = 1.2d;

    /**
     * 定义一个GSON转换用户忽略的注解，主要用于属性支持
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface GsonIgnoreAnnotation {
    }

    /**
     * 排除指定注解修饰的成员属性或类
     */
    public static class GsonAnnotationExclusionStrategy implements ExclusionStrategy {

        /**
         * Private constructor, so only this class can create the strategy, and it is applied only
         * by the full toJson overload.
         */
        private GsonAnnotationExclusionStrategy() {
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Skips every field whose declared type is a class annotated with
            // GsonIgnoreAnnotation. Since the annotation targets FIELD only, no class can carry
            // it, and this check stays false.
            return clazz.getAnnotation(GsonIgnoreAnnotation.class) != null;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // A field marked with GsonIgnoreAnnotation is dropped both ways, because exclusion
            // strategies set on the builder apply to serialization and deserialization.
            return f.getAnnotation(GsonIgnoreAnnotation.class) != null;
        }

    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object           待转换的对象
     * @param type             对象类型，主要用于范型类型的转换
     * @param serializeNulls   是否需要保留值为null的字段
     * @param version          对象版本
     * @param dateFormat       需要转换的Date类型的格式化格式
     * @param excludesWithOuts 是否排除未加@Expose注解的字段
     * @return json
     */
    public static String toJson(Object object, Type type, boolean serializeNulls, Double version, String dateFormat, boolean excludesWithOuts) {
        // A null object yields "{}" rather than "null", even when the caller expects an array.
        if (object == null) {
            return EMPTY_JSON;
        }
        final GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        // With a version set, Gson drops fields whose @Since is above it or whose @Until is at or
        // below it. For example, with 1.1, a field with @Since(1.2) is left out.
        if (version != null) {
            builder.setVersion(version);
        }
        // An empty or null format falls back to DEFAULT_DATE_PATTERN, so Date fields are never
        // written in Gson's locale-dependent default.
        dateFormat = TextUtils.isEmpty(dateFormat) ? DEFAULT_DATE_PATTERN : dateFormat;
        builder.setDateFormat(dateFormat);

        if (excludesWithOuts) {
            builder.excludeFieldsWithoutExposeAnnotation();
        }

        // Registered after the other options. setExclusionStrategies adds to the @Expose and
        // version filters rather than replacing them.
        builder.setExclusionStrategies(new GsonAnnotationExclusionStrategy());
        return toJson(object, type, builder);
    }


    /**
     * 将一个对象转换为json字符串
     *
     * @param object 待转换的对象
     * @return json
     */
    public static String toJson(Object object) {
        // Defaults: runtime type, nulls omitted, no version filter, default date pattern, and all
        // fields kept except GsonIgnoreAnnotation ones.
        return toJson(object, null, false, null, null, false);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object     待转换的对象
     * @param dateFormat 需要转换的Date类型的格式化格式
     * @return json
     */
    public static String toJson(Object object, String dateFormat) {
        return toJson(object, null, false, null, dateFormat, false);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object  待转换的对象
     * @param version 对象版本
     * @return json
     */
    public static String toJson(Object object, Double version) {
        return toJson(object, null, false, version, null, false);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object           待转换的对象
     * @param excludesWithOuts 是否排除未加@Expose注解的字段
     * @return json
     */
    public static String toJson(Object object, boolean excludesWithOuts) {
        return toJson(object, null, false, null, null, excludesWithOuts);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object           待转换的对象
     * @param version          对象版本
     * @param excludesWithOuts 是否排除未加@Expose注解的字段
     * @return json
     */
    public static String toJson(Object object, Double version, boolean excludesWithOuts) {
        return toJson(object, null, false, version, null, excludesWithOuts);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object 待转换的对象
     * @param type   对象类型，主要用于范型类型的转换
     * @return json
     */
    public static String toJson(Object object, Type type) {
        return toJson(object, type, false, null, null, false);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object  待转换的对象
     * @param type    对象类型，主要用于范型类型的转换
     * @param version 对象版本
     * @return json
     */
    public static String toJson(Object object, Type type, Double version) {
        return toJson(object, type, false, version, null, false);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object           待转换的对象
     * @param type             对象类型，主要用于范型类型的转换
     * @param excludesWithOuts 是否排除未加@Expose注解的字段
     * @return json
     */
    public static String toJson(Object object, Type type, boolean excludesWithOuts) {
        return toJson(object, type, false, null, null, excludesWithOuts);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object           待转换的对象
     * @param type             对象类型，主要用于范型类型的转换
     * @param version          对象版本
     * @param excludesWithOuts 是否排除未加@Expose注解的字段
     * @return json
     */
    public static String toJson(Object object, Type type, Double version, boolean excludesWithOuts) {
        return toJson(object, type, false, version, null, excludesWithOuts);
    }

    /**
     * 将JSON字符串转换为对象
     *
     * @param json        json字符串
     * @param typeToken   转换的类型
     * @param <T>         转换的对象类型
     * @param dateformate 需要转换的Date类型的格式化格式
     * @return 转换完成的对象
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken, String dateformate) {
        // Empty or null input returns null, the same result as a parse failure, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final GsonBuilder builder = new GsonBuilder();
        // The date pattern must match the one used when writing, or Date fields fail to parse and
        // the whole call returns null.
        dateformate = TextUtils.isEmpty(dateformate) ? DEFAULT_DATE_PATTERN : dateformate;
        builder.setDateFormat(dateformate);
        final Gson gson = builder.create();
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            // The full input JSON is written to the debug log on failure.
            Log.d("GsonUtils.fromJson", json + " 无法转换为 " + typeToken.getRawType().getName() + " 对象!", e);
            return null;
        }
    }

    /**
     * 将JSON字符串转换为对象
     *
     * @param json      json字符串
     * @param typeToken 转换的类型
     * @param <T>       转换的对象类型
     * @return 转换完成的对象
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken, null);
    }

    /**
     * 将JSON字符串转换为对象
     *
     * @param json        json字符串
     * @param clazz       转换的类型
     * @param <T>         转换的对象类型
     * @param dateformate 需要转换的Date类型的格式化格式
     * @return 转换完成的对象
     */
    public static <T> T fromJson(String json, Class<T> clazz, String dateformate) {
        // Same contract as the TypeToken overload. Use that overload for generic targets, because
        // a Class loses type arguments (List<Foo> would come back with maps).
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final GsonBuilder builder = new GsonBuilder();
        dateformate = TextUtils.isEmpty(dateformate) ? DEFAULT_DATE_PATTERN : dateformate;
        builder.setDateFormat(dateformate);
        final Gson gson = builder.create();
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.d("GsonUtils.fromJson", json + " 无法转换为 " + clazz.getName() + " 对象!", e);
            return null;
        }
    }

    /**
     * 将JSON字符串转换为对象
     *
     * @param json  json字符串
     * @param clazz 转换的类型
     * @param <T>   转换的对象类型
     * @return 转换完成的对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Passing null selects DEFAULT_DATE_PATTERN.
        return fromJson(json, clazz, null);
    }

    /**
     * 将一个对象转换为json字符串
     *
     * @param object  待转换的对象
     * @param type    对象类型，主要用于范型类型的转换
     * @param builder 配置的Builder，用于自定义转换的行为
     * @return json
     */
    public static String toJson(Object object, Type type, GsonBuilder builder) {
        // The null check comes before building Gson, so a null object never touches the builder.
        if (object == null) {
            return EMPTY_JSON;
        }
        Gson gson = null;
        // A null builder gives plain Gson defaults: no date pattern, no version and no exclusion
        // strategies.
        if (builder == null) {
            gson = new Gson();
        } else {
            gson = builder.create();
        }
        try {
            // Without a type, Gson uses the runtime class and generic type arguments are lost.
            // Passing a Type keeps them.
            if (type == null) {
                return gson.toJson(object);
            } else {
                return gson.toJson(object, type);
            }
        } catch (Exception e) {
            Log.d("GsonUtils.toJson", new StringBuilder("目标对象 ").append(object.getClass().getName())
                    .append(" 转换 JSON 字符串时，发生异常！").toString(), e);
            // On failure, sequence-like inputs (Collection, Iterator, Enumeration, arrays) get
            // "[]" and everything else gets "{}", so callers always receive parseable JSON.
            if (object instanceof Collection || object instanceof Iterator || object instanceof Enumeration
                    || object.getClass().isArray()) {
                return EMPTY_JSON_ARRAY;
            }

            return EMPTY_JSON;
        }
    }

    /**
     * @Title 驼峰转下划线（实体类转json）
     * @Param [object]
     * @Return java.lang.String
     */
    public static String humpToLine(Object object) throws JsonProcessingException {
        // Fields are written in snake_case, for example userName becomes user_name. Null fields
        // are omitted, unlike toJson with serializeNulls. Serialization errors propagate to the
        // caller.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper.writeValueAsString(object);
    }

    /**
     * @Title 下划线转驼峰（json转实体类）
     * @Param [json, clazz]
     * @Return T
     */
    public static <T> T lineToHump(String json, Class<T> clazz) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // This reads snake_case keys into camelCase fields, the inverse of humpToLine. Unknown
        // keys use Jackson's default handling, and a null json is not guarded here.
        mapper = mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        return mapper.readValue(json, clazz);
    }
}
