/*
 * Names the two targets a message notification can be sent to, IM and the server socket, as codes
 * 1 and 2 with labels. parse maps a stored code back to its constant.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 消息通知目的对象类型
 */
public enum  MessageTargetTypeEnum implements ILiveDictionary
{
    /**
     * IM
     */
    IM(1,"IM消息"),
    /**
     * 服务器
     */
    Socket(2,"服务器消息");

    public final int value;
    public final String label;
    /**
     * Enum constructors are implicitly private, so IM and Socket are the only instances.
     */
    MessageTargetTypeEnum(int value,String label)
    {
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    @Override
    public String getLabel()
    {
        return label;
    }
    /**
     * Any code other than 1 or 2 returns null rather than throwing.
     */
    public static MessageTargetTypeEnum parse(int value)
    {
        MessageTargetTypeEnum mode = null;
        switch (value)
        {
            case 1:
                mode = IM;
                break;
            case 2:
                mode = Socket;
                break;
        }
        return mode;
    }

    /**
     * Fixed-size list in declaration order; structural changes throw.
     */
    public static List<MessageTargetTypeEnum> getEnumValues()
    {
        return Arrays.asList(values());
    }
}
