/*
 * Lists the two message acknowledgement kinds, each with an int code and a display label exposed
 * through the ILiveDictionary getters. parse turns a code back into its constant, and
 * getEnumValues returns every constant in declaration order.
 */
package net.ralrivel.project.livesdk.message.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * 消息应答类型枚举
 */
public enum MessageAckTypeEnum implements ILiveDictionary{
	SendMessage(1, "发送消息"),
	ConfirmMessage(2, "确认消息")
	;
	public final int value;
	public final String label;
	
	MessageAckTypeEnum(final int value, final String label) {
		this.value = value;
		this.label = label;
	}
	
	/**
	 * 解析枚举
	 */
	public static MessageAckTypeEnum parse(int value){
		MessageAckTypeEnum mate = null;
		
		// Any code other than 1 or 2 matches no case, so mate stays null; parse(3) returns null
		// and callers must check for it.
		switch(value){
			case 1 :
				mate = SendMessage;
				break;
			case 2 :
				mate = ConfirmMessage;
				break;
		}
		
		return mate;
	}

	/**
	 * 获取枚举实例
	 */
	public static List<MessageAckTypeEnum> getEnumValues(){
		return Arrays.asList(values());
	}
	
	@Override
	public int getValue() {
		return value;
	}
	
	@Override
	public String getLabel() {
		return label;
	}
	
}
