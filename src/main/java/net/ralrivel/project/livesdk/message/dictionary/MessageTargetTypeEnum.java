/*
 * Lists the two message receiver kinds, each with an int code and a display label exposed through
 * the ILiveDictionary getters. parse turns a code back into its constant, and getEnumValues
 * returns every constant in declaration order.
 */
package net.ralrivel.project.livesdk.message.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * 消息接收类型枚举
 */
public enum MessageTargetTypeEnum implements ILiveDictionary{
	IM(1, "IM消息"),
	Socket(2, "服务器消息")
	;
	public final int value;
	public final String label;
	
	MessageTargetTypeEnum(final int value, final String label) {
		this.value = value;
		this.label = label;
	}
	
	/**
	 * 解析枚举
	 */
	public static MessageTargetTypeEnum parse(int value){
		MessageTargetTypeEnum mate = null;
		
		// Codes outside 1 and 2 leave mate null; parse(0) returns null, so callers must check the
		// result.
		switch(value){
			case 1 :
				mate = IM;
				break;
			case 2 :
				mate = Socket;
				break;
		}
		
		return mate;
	}

	/**
	 * 获取枚举实例
	 */
	public static List<MessageTargetTypeEnum> getEnumValues(){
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
