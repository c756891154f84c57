package net.ralrivel.project.livesdk.network.websocket.entity;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

/**
 * WebSocket 消息业务数据基类
 */
public class WebSocketBusinessData extends LiveBaseEntity {
}
