/*
 * Gathers static logging helpers, each group with several aliases that only delegate to one core
 * method. One core method logs an exception at error level and prints its stack trace, and another
 * does the same after a caller's prefix. A third joins and logs a four-part message, and a fourth
 * logs a note and returns a response's JSON string. The builder factories create the prefix that
 * the second group appends to, and a last group adds a message type's integer value to a list. No
 * state is kept between calls.
 */
package common.util.log.report;

import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;

import java.util.List;

/**
 * The SDK's shared logging snippets: an exception logged to a Logger, a prefix plus an exception,
 * a message builder, a four-part message, a logged JSON response, and a message type added to a
 * list.
 */
public final class ErrorReporter {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private ErrorReporter() {
    }

    /**
     * Logs e.toString() at error level on the given logger, then prints the stack trace to
     * standard error. A null logger throws before the stack trace is printed.
     */
    public static void report(Throwable e, Logger logger) {
        logger.e(e.toString());
        e.printStackTrace();
    }

    /**
     * This alias and the three below it only forward to report(e, logger).
     */
    public static void logException(Throwable e, Logger logger) {
        report(e, logger);
    }

    public static void reportException(Throwable e, Logger logger) {
        report(e, logger);
    }

    public static void logError(Throwable e, Logger logger) {
        report(e, logger);
    }

    public static void reportError(Throwable e, Logger logger) {
        report(e, logger);
    }

    /**
     * Appends the exception to the caller's builder, so the builder is changed in place. Reusing
     * one builder for a second call would carry the first exception text. For example, with a
     * prefix of "load failed: " and an IOException, the logged line is "load failed:
     * java.io.IOException" followed by the exception message, if it has one.
     */
    public static void report(Throwable e, StringBuilder message, Logger logger) {
        logger.e(message.append(e).toString());
        e.printStackTrace();
    }

    public static void log(Throwable e, StringBuilder message, Logger logger) {
        report(e, message, logger);
    }

    public static void logError(Throwable e, StringBuilder message, Logger logger) {
        report(e, message, logger);
    }

    public static void logErrorWithPrefix(Throwable e, StringBuilder message, Logger logger) {
        report(e, message, logger);
    }

    public static void logErrorWithMessage(Throwable e, StringBuilder message, Logger logger) {
        report(e, message, logger);
    }

    public static void logExceptionWithMessage(Throwable e, StringBuilder message, Logger logger) {
        report(e, message, logger);
    }

    public static void reportWithMessage(Throwable e, StringBuilder message, Logger logger) {
        report(e, message, logger);
    }

    /**
     * This factory and the seven below it each return a new StringBuilder seeded with s; a null s
     * throws NullPointerException.
     */
    public static StringBuilder newMessage(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder buildMessage(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder prefix(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder messageBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder beginMessage(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder wrap(String s) {
        return new StringBuilder(s);
    }

    /**
     * Joins the parts in the order a, b, c, d. A null part prints as "null", and no stack trace is
     * printed. For example, ("code=", 404, " msg=", "timeout") logs "code=404 msg=timeout".
     */
    public static void report(String a, Object b, String c, Object d, Logger logger) {
        logger.e(a + b + c + d);
    }

    /**
     * Every four-part method from here down to reportParts only forwards to report(a, b, c, d,
     * logger).
     */
    public static void log(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logError(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void reportError(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void reportErrorCode(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logMessage(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void reportMessage(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logCodeError(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logCodeMessage(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logErrorCode(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logErrorWithIntCode(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logErrorDetail(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logErrorInfo(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logDetail(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logJoined(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logParts(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logConcatenated(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logCallbackError(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void logRequestError(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    public static void reportParts(String a, Object b, String c, Object d, Logger logger) {
        report(a, b, c, d, logger);
    }

    /**
     * The message goes to the shared Logger.get() at info level, not to a passed logger, and it is
     * logged even when entity is null. In that case the method returns null instead of throwing.
     */
    public static String extractJsonString(String message, CommonJsonStringEntity entity) {
        Logger.get().i(message);
        return entity == null ? null : entity.getJsonString();
    }

    /**
     * The three aliases below and this one only forward to extractJsonString.
     */
    public static String extractResponse(String message, CommonJsonStringEntity entity) {
        return extractJsonString(message, entity);
    }

    public static String logAndGetJson(String message, CommonJsonStringEntity entity) {
        return extractJsonString(message, entity);
    }

    public static String logJsonResponse(String message, CommonJsonStringEntity entity) {
        return extractJsonString(message, entity);
    }

    public static String responseData(String message, CommonJsonStringEntity entity) {
        return extractJsonString(message, entity);
    }

    /**
     * Adds the type's integer value with no duplicate check, so the list must accept additions. A
     * null type or list throws.
     */
    public static void addMessageType(LiveMessageEnum type, List<Integer> list) {
        list.add(type.getValue());
    }

    public static void addMessageValue(LiveMessageEnum type, List<Integer> list) {
        addMessageType(type, list);
    }

    public static void addValue(LiveMessageEnum type, List<Integer> list) {
        addMessageType(type, list);
    }

    public static void addEnumValue(LiveMessageEnum type, List<Integer> list) {
        addMessageType(type, list);
    }
}
