/*
 * Bundles one message payload with the set of consumer ids that should receive it, plus a
 * processing flag and the time it was last handled. Every field is public and also reachable
 * through getters and setters; a new instance starts with processing false and lastTime zero.
 */
package net.ralrivel.project.livesdk.message.entity;

import java.util.Set;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

/**
 * 消息实体
 */
public class LiveMessage extends LiveBaseEntity{
	
	//消息内容
	public LiveMessageData message;
	
	//消息接收者
	public Set<String> consumers;
	
	//是否正在处理中
	public boolean processing = false;
	
	//最后一次处理的时间
	public long lastTime;
	
	/**
	 * The set reference is stored as given, so later changes the caller makes to it show through
	 * getConsumers.
	 */
	public LiveMessage(LiveMessageData message, Set<String> consumers) {
		this.message = message;
		this.consumers = consumers;
	}

	public LiveMessageData getMessage() {
		return message;
	}

	public void setMessage(LiveMessageData message) {
		this.message = message;
	}

	public Set<String> getConsumers() {
		return consumers;
	}

	public void setConsumers(Set<String> consumers) {
		this.consumers = consumers;
	}

	public boolean isProcessing() {
		return processing;
	}

	public void setProcessing(boolean processing) {
		this.processing = processing;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	
}
