package net.ralrivel.project.livesdk.base;

/**
 * 直播SDK接口的公共基接口（标记接口，无成员）
 */
public interface ILiveBaseInterface {
}
