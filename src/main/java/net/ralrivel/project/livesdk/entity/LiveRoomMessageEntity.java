/*
 * Gives room-message responses their own type by subclassing BaseResponseEntity without adding any
 * fields.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

public class LiveRoomMessageEntity extends BaseResponseEntity {
}
