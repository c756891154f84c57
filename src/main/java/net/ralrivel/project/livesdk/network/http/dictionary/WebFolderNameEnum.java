/*
 * Lists server folder names, each with a number from 0 to 23 and a label used as the folder name.
 * parse maps a stored number back to its constant, and getLabel gives the name.
 */
package net.ralrivel.project.livesdk.network.http.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 服务器文件夹名称
 */

public enum WebFolderNameEnum {

    EDITOR(0, "editor"),
    USER(1,"user"),
    RESOURCE(2,"resource"),
    PRODUCT(3,"product"),
    ORGANIZATION(4,"organization"),
    ADVERTISEMENT(5,"advertisement"),
    QUESTION(6,"question"),
    HOMEWORK(7,"homework"),
    APKS(8,"apks"),
    SIMPLECOURSE(9,"simplecourse"),
    NOTE(10,"note"),
    SKIN(11,"skin"),
    ATTACHMENT(12,"attachment"),
    NEWS(13,"news"),
    BESTSCHOOL(14,"bestschool"),
    SUBJECT(15,"subject"),
    /**
     * Labels keep their exact case, so they cannot be derived from constant names: CLASSIMAGE is
     * "classImage" but USERIMAGE is "userimage".
     */
    CLASSIMAGE(16,"classImage"),
    ISSUEIMAGE(17,"issueImage"),
    ISSUEAUDIO(18,"issueAudio"),
    USERIMAGE(19,"userimage"),
    EASYEXAM(20,"easyexam"),
    RESOURCEIMAGE(21,"resourceimage"),
    ERRORQUESTIONIMAGE(22,"errorQuestionImage"),
    EXAMIMAGE(23,"examimage");

    private WebFolderNameEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int value;
    public String label;

    /**
     * Scans constants in declaration order for a matching number. For example, parse(7) is
     * HOMEWORK and parse(24) is null, so a null check is needed.
     */
    public static WebFolderNameEnum parse(int value) {
        for (WebFolderNameEnum item : WebFolderNameEnum.getEnumValues()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds a new fixed-size list over a fresh values() array each time it is called.
     */
    public static List<WebFolderNameEnum> getEnumValues() {
        return Arrays.asList(WebFolderNameEnum.values());
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
