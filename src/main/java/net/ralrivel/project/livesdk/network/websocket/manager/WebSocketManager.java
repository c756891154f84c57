/*
 * Keeps one current WebSocket session plus a map of sessions keyed by socketId, built by connect
 * and createSocket from the stored appId, url and params that reconnect reuses later. Each build
 * attaches a new anonymous callback that forwards every socket event to responseDispatcher
 * together with responseDelivery, which also holds the listeners from addCallBack and
 * removeCallBack. A heartbeat runs on a single-thread scheduled executor: every tick consumes the
 * heartbeatReceived flag that onMessage sets on a HeartbeatBack reply, sends a heartbeat if the
 * flag was set, and otherwise shortens the interval to 5 s. Missed heartbeats and onError both
 * count in reconnectCount, and at 3 reconnectOnLimit stops the heartbeat and reconnects. The
 * expected call order is connect first, then openConnection; reset clears the stored arguments,
 * after which reconnect does nothing.
 */
package net.ralrivel.project.livesdk.network.websocket.manager;

import androidx.annotation.NonNull;

import common.util.log.report.ErrorReporter;

import app.live.chat.session.SessionInfo;
import app.live.websocket.WebSocketSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSocketConnectionTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketCallBack;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketCallBackImpl;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBack;
import net.ralrivel.project.livesdk.network.websocket.dictionary.WebSocketCloseCodeEnum;
import net.ralrivel.project.livesdk.network.websocket.dispatcher.DefaultResponseDelivery;
import net.ralrivel.project.livesdk.network.websocket.dispatcher.DefaultResponseDispatch;
import net.ralrivel.project.livesdk.network.websocket.dispatcher.IResponseDelivery;
import net.ralrivel.project.livesdk.network.websocket.dispatcher.IResponseDispatcher;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseBusinessData;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketHeartBeatData;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.java_websocket.handshake.Handshakedata;

/**
 * WebSocket 管理类
 */
public class WebSocketManager {

	/**
	 * 当前的 Socket
	 */
	public WebSocketSession currentSocket;

	/**
	 * Socket 集合
	 */
	public Map<String, WebSocketSession> connections = new HashMap<>();

	/**
	 * Socket 的 callback
	 */
	public WebSocketCallBack callBack;

	/**
	 * Socket 的响应分发者，用来处理 Socket 的各种回调
	 */
	public IResponseDispatcher responseDispatcher = new DefaultResponseDispatch();

	/**
	 * Socket 的响应传递者
	 */
	public IResponseDelivery responseDelivery = new DefaultResponseDelivery();

	/**
	 * 创建 socket 时用到的 appId
	 */
	public String socketAppId;

	/**
	 * 创建 socket 时用到的 url
	 */
	public String socketUrl;

	/**
	 * 创建 socket 时用到的其它参数
	 */
	public Map<String, String> params;

	/**
	 * 连续失败的尝试次数
	 */
	public AtomicInteger reconnectCount = new AtomicInteger(0);

	/*==========================心跳机制参数开始===========================*/

	/**
	 * 心跳状态（默认状态）
	 */
	private static final int HEARTBEAT_STATE_DEFAULT = 1;

	/**
	 * 默认心跳间隔时长：10 秒
	 */
	private static final int HEARTBEAT_TIME_DEFAULT = 10 * 1000;

	/**
	 * 心跳是否接收
	 */
	public AtomicBoolean heartbeatReceived = new AtomicBoolean(true);

	/**
	 * 心跳任务
	 */
	public ScheduledFuture heartbeatFuture;

	/**
	 * 心跳任务线程池执行器
	 */
	public ScheduledExecutorService heartbeatExecutor;

	/**
	 * 心跳状态
	 */
	public volatile int heartbeatState = HEARTBEAT_STATE_DEFAULT;

	/**
	 * 心跳间隔
	 */
	public volatile int heartbeatInterval = HEARTBEAT_TIME_DEFAULT;

	/**
	 * 重新启动心跳时的延时，以及未收到心跳回复后缩短的心跳间隔：5 秒
	 */
	private static final int HEARTBEAT_TIME_DELAYED = 5 * 1000;

	/**
	 * 心跳是否已启动，默认未启动
	 */
	public AtomicBoolean heartbeatRunning = new AtomicBoolean(false);

	/*==========================心跳机制参数结束===========================*/

	/**
	 * 长链接的连接类型：直接进入或断线重连
	 */
	public AtomicInteger connectionType;

	/**
	 * WebSocketManager 单例持有者
	 */
	public static class InstanceHolder {
		/**
		 * Built when the holder class is first loaded; with the constructor private this is the
		 * only instance, so all callers share the fields above.
		 */
		public static WebSocketManager instance = new WebSocketManager();
	}

	/**
	 * 添加 Socket 回调
	 *
	 * @param callback Socket 回调
	 */
	public void addCallBack(WebSocketManagerCallBack callback) {
		// Listeners are stored in responseDelivery, which every event in createSocket's callback
		// passes to responseDispatcher; a failure here is reported, not thrown.
		try {
			if (responseDelivery != null) {
				responseDelivery.addCallBack(callback);
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 移除 Socket 回调
	 *
	 * @param callback Socket 回调
	 */
	public void removeCallBack(WebSocketManagerCallBack callback) {
		try {
			if (responseDelivery != null) {
				responseDelivery.removeCallBack(callback);
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 连接 WebSocket
	 *
	 * @param socketAppId 建立连接接口所需要的参数 appId
	 * @param socketUrl WebSocket url
	 * @param params 其它参数
	 */
	public void connect(@NonNull String socketAppId, @NonNull String socketUrl, Map<String, String> params) {
		// Stores the arguments for later reconnects, then builds with recreate=false, so a current
		// session still in connections is reused; params must be non-null because createSocket
		// copies them with putAll, and openConnection must be called afterwards to connect.
		try {
			Logger.get().i("webSocket：创建webSocket：" + "socketAppId=" + socketAppId + "，" + "url=" + socketUrl + "，"
					+ "params=" + params);

			this.socketAppId = socketAppId;
			this.socketUrl = socketUrl;
			this.params = params;

			// 首次进入直播间的长链接连接类型应该为直接进入
			if (connectionType != null) {
				connectionType.set(LiveSocketConnectionTypeEnum.Enter.getValue());
			}

			// 创建 Socket
			createSocket(socketAppId, socketUrl, params, false);
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 开启连接
	 */
	public void openConnection() {
		try {
			// When no socket has been created, this only logs.
			if (hasCurrentSocket()) {
				Logger.get().i("webSocket：连接webSocket");
				currentSocket.connect();
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 重连 WebSocket
	 */
	public void reconnect() {
		try {
			// 当前 socket 和连接参数都存在时才重连
			if (hasCurrentSocket() && LiveStringUtil.isNotEmpty(socketAppId) && LiveStringUtil.isNotEmpty(socketUrl) && params != null && !params.isEmpty()) {
				Logger.get().i("webSocket：重连webSocket");

				// 连接参数中的连接类型改为断线重连
				params.put("connectionType", LiveSocketConnectionTypeEnum.Offline.getCode());

				// 重连后客户端连接类型应该更新为断线重连
				if (connectionType != null) {
					connectionType.set(LiveSocketConnectionTypeEnum.Offline.getValue());
				}

				// 重新创建并连接 Socket
				createSocket(socketAppId, socketUrl, params, true);
				openConnection();
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 发送消息
	 *
	 * @param message 要发送的数据
	 */
	public void sendMessage(String message) {
		try {
			// While not connected the message is dropped; nothing is queued or retried.
			if (hasCurrentSocket() && currentSocket.isConnected()) {
				currentSocket.send(message);
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 关闭所有连接
	 */
	public void closeAll() {
		try {
			if (connections == null || connections.isEmpty()) {
				return;
			}

			Logger.get().i("webSocket：关闭所有webSocket");

			// Each stored session is closed and removed; currentSocket keeps its reference, but
			// the next createSocket looks it up by socketId, finds nothing and builds a new
			// session.
			Iterator<String> iterator = connections.keySet().iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				WebSocketSession webSocket = connections.get(next);
				if (webSocket != null) {
					Logger.get().i("webSocket：关闭的webSocket是：" + "BaseUrl=" + webSocket.url + "," +
							"WebSocketId=" + webSocket.socketId);
					webSocket.close();
				}
				iterator.remove();
				connections.remove(next);
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 重置数据
	 */
	public void reset() {
		// Only the connection arguments and the reply flag are cleared; sessions, heartbeat and
		// counters stay as they are.
		try {
			if (heartbeatReceived != null) {
				heartbeatReceived.set(true);
			}

			socketAppId = null;
			socketUrl = null;
			params = null;
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/*==================心跳机制开始====================*/

	/**
	 * 启动 WebSocket 心跳
	 *
	 * @param state 是否需要重置心跳状态、间隔和重连次数
	 * @param delay 首次执行心跳的延时（毫秒）
	 */
	public synchronized void startHeartbeat(boolean state, long delay) {
		try {
			// 先停止上一个心跳任务
			stopHeartbeat();
			// Example: after a reconnect, onConnected calls startHeartbeat(true, 5000), which sets
			// the interval back to 10000 and the count to 0; the first tick comes 5 s later and
			// then one every 10 s.
			if (state) {
				//如果状态重置，将状态改为默认状态
				Logger.get().i("webSocket：重置状态");
				heartbeatState = HEARTBEAT_STATE_DEFAULT;
				heartbeatInterval = HEARTBEAT_TIME_DEFAULT;
				if (heartbeatReceived != null) {
					heartbeatReceived.set(true);
				}
				if (reconnectCount != null) {
					// 当前重连次数重置
					reconnectCount.set(0);
				}
			}

			if (heartbeatExecutor == null) {
				// 初始化线程池，执行心跳任务
				BasicThreadFactory factory = new BasicThreadFactory.Builder()
						.daemon(true)
						.namingPattern("CEduLiveSdkSocketManager-pool-%d")
						.uncaughtExceptionHandler((t, e) -> Logger.get().e(e.toString()))
						.build();
				// Daemon threads, so a pending heartbeat does not keep the JVM alive; uncaught
				// errors in them are only logged.
				heartbeatExecutor = new ScheduledThreadPoolExecutor(1, factory);
			}

			// 执行心跳任务
			heartbeatFuture = heartbeatExecutor.scheduleAtFixedRate(new HeartbeatTask(), delay,
					heartbeatInterval, TimeUnit.MILLISECONDS);

			// HeartbeatTask returns at once while this flag is false.
			if (heartbeatRunning != null) {
				heartbeatRunning.set(true);
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 停止 WebSocket 心跳
	 */
	public synchronized void stopHeartbeat() {
		// 标记心跳已停止，正在执行的心跳任务据此直接返回
		try {
			if (heartbeatRunning != null) {
				heartbeatRunning.set(false);
			}

			if (heartbeatFuture != null) {
				heartbeatFuture.cancel(true);
				heartbeatFuture = null;
			}

			if (heartbeatExecutor != null) {
				// shutdown lets a running tick finish; the reference is dropped so the next start
				// creates a fresh executor.
				heartbeatExecutor.shutdown();
				heartbeatExecutor = null;
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}

	}

	/**
	 * 心跳任务
	 */
	public class HeartbeatTask implements Runnable {

		@Override
		public void run() {
			try {
				// Ticks from a schedule that has been stopped end here.
				if (heartbeatRunning != null && !heartbeatRunning.get()) {
					return;
				}

				// getAndSet(false) reads and consumes the reply flag in one step: true means a
				// reply or a reset came since the last tick, and onMessage must set it again
				// before the next tick or that tick counts a miss.
				if (!heartbeatReceived.getAndSet(false)) {
					Logger.get().i("webSocket：超时未收到心跳回复");
					// 如果未达到重连最大次数，并且间隔还不是 5s，就以 5s 的间隔重新启动心跳
					if (!reconnectOnLimit() && heartbeatInterval != HEARTBEAT_TIME_DELAYED) {
						heartbeatInterval = HEARTBEAT_TIME_DELAYED;
						heartbeatState = HEARTBEAT_STATE_DEFAULT;

						// 以新的间隔立即重新启动心跳，不重置状态
						startHeartbeat(false, 0);
						Logger.get().i("webSocket：超时未收到心跳回复，减少间隔重新启动心跳");
					}

					return;
				}

				// 发送心跳
				sendHeartbeat();

				// 心跳状态为默认状态但间隔不是默认间隔时，恢复默认的 10s 间隔
				if (heartbeatState == HEARTBEAT_STATE_DEFAULT && heartbeatInterval != HEARTBEAT_TIME_DEFAULT) {
					heartbeatInterval = HEARTBEAT_TIME_DEFAULT;

					// 停止心跳后，重新启动心跳
					startHeartbeat(true, HEARTBEAT_TIME_DELAYED);
					Logger.get().i("webSocket：心跳间隔不是默认间隔，恢复默认间隔重新启动心跳");
				}
			} catch (Exception e) {
				ErrorReporter.report(e, Logger.get());
			}
		}

	}

	/*==================心跳机制结束====================*/

	/**
	 * 构造方法，私有化
	 */
	private WebSocketManager() {
		connectionType = new AtomicInteger();
	}

	/**
	 * 建立 WebSocket
	 *
	 * @param socketAppId 建立连接接口所需要的参数 appId
	 * @param socketUrl WebSocket url
	 * @param params 其它参数
	 * @param recreate 是否重新创建
	 */
	public final void createSocket(@NonNull String socketAppId, @NonNull String socketUrl, Map<String, String> params, boolean recreate) {

		try {
			// Each build resets the interval to the 10 s default; a schedule that is already
			// running keeps its period until the heartbeat is restarted.
			if (heartbeatInterval != HEARTBEAT_TIME_DEFAULT) {
				heartbeatInterval = HEARTBEAT_TIME_DEFAULT;
			}

			// Looked up under socketId, the key the entries are stored under; a socket that
			// closeAll has removed is not reused.
			currentSocket = currentSocket != null ? connections.get(currentSocket.socketId) : null;

			// 如果要重新建立 Socket，并且当前 Socket 存在，需要先关闭 Socket
			if (recreate && currentSocket != null) {
				Logger.get().i("webSocket：重新创建当前socket，并且当前socket不为空，先关闭当前socket");
				currentSocket.close();
				// Removed here: its close may arrive while no socket is current, and onClose
				// then leaves it in connections.
				connections.remove(currentSocket.socketId);
				currentSocket = null;
				callBack = null;
			}

			// 当前 Socket 没有老的，就需要重新建立一个
			if (currentSocket == null) {
				// appId goes in first and the caller's params after it, so an appId key inside
				// params overwrites it.
				WebSocketSession.Builder builder = new WebSocketSession.Builder(socketUrl);
				if (builder.params == null) {
					builder.params = new HashMap<>();
				}
				builder.params.put("appId", socketAppId);
				if (builder.params == null) {
					builder.params = new HashMap<>();
				}
				builder.params.putAll(params);
				currentSocket = builder.build();

				// socketId is the key that createSocket, onClose and closeAll use to find this
				// entry.
				connections.put(currentSocket.socketId, currentSocket);
			}

			// A new callback is built on every call, even when the existing session is reused, and
			// is handed to that session by setCallback below.
			callBack = new WebSocketCallBackImpl() {

				/**
				 * Socket 连接成功
				 *
				 * @param socket Socket
				 * @param handshakeData 握手数据
				 */
				@Override
				public void onConnected(WebSocketSession socket, Handshakedata handshakeData) {
					try {
						// 如果是断开连接后的自动连接
						if (connectionType != null && connectionType.get() == LiveSocketConnectionTypeEnum.Offline.getValue()) {
							startHeartbeat(true, HEARTBEAT_TIME_DELAYED);
						}

						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onConnected(socket, handshakeData, responseDelivery);
						}
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}

				/**
				 * 连接失败
				 *
				 * @param socket    Socket
				 * @param throwable 异常
				 */
				@Override
				public void onConnectFailed(WebSocketSession socket, Throwable throwable) {
					try {
						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onConnectFailed(socket, throwable, responseDelivery);
						}
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}

				/**
				 * 发送消息错误
				 *
				 * @param socket    Socket
				 * @param throwable 异常
				 */
				@Override
				public void onSendDataError(WebSocketSession socket, Throwable throwable) {
					try {
						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onSendDataError(socket, throwable, responseDelivery);
						}
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}

				/**
				 * 收到消息
				 *
				 * @param socket Socket
				 * @param data 返回数据
				 */
				@Override
				public void onMessage(WebSocketSession socket, String data) {
					try {
						// 解析消息，这里获取信号枚举类型
						WebSocketBaseMessageData messageData = LiveGsonUtils.fromJson(data, WebSocketBaseMessageData.class);

						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onMessage(socket, data, messageData, responseDelivery);
						}

						// A HeartbeatBack reply sets the flag that the next HeartbeatTask tick
						// consumes; other signals leave heartbeat state alone.
						if (messageData != null && messageData.getSignalEnum() == LiveMessageEnum.HeartbeatBack.getValue()) {
							// 如果是心跳回复
							if (heartbeatReceived != null) {
								heartbeatReceived.set(true);
							}

							//将心跳状态修改为默认状态
							heartbeatState = HEARTBEAT_STATE_DEFAULT;
							Logger.get().i("webSocket：连接正常，收到心跳回复消息");
						}
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}

				/**
				 * 发生异常
				 *
				 * @param socket    Socket
				 * @param throwable 异常
				 */
				@Override
				public void onError(WebSocketSession socket, Throwable throwable) {
					try {
						Logger.get().i("webSocket：发生异常，throwable=" + throwable.toString());

						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onError(socket, throwable, responseDelivery);
						}

						// 累计失败次数，达到上限后重新连接
						reconnectOnLimit();
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}

				/**
				 * 正在关闭
				 *
				 * @param socket Socket
				 * @param code 关闭码
				 * @param reason 关闭原因
				 * @param remote 是否远程关闭
				 */
				@Override
				public void onClosing(WebSocketSession socket, int code, String reason, boolean remote) {
					try {
						Logger.get().i("webSocket：正在关闭socket，" + "code=" + code + "," + "reason=" + reason + "," +
								"remote=" + remote);

						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onClosing(socket, code, reason, remote, responseDelivery);
						}
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}

				/**
				 * 关闭 Socket
				 *
				 * @param socket Socket
				 * @param code 关闭码
				 * @param reason 关闭原因
				 * @param remote 是否远程关闭
				 */
				@Override
				public void onClose(WebSocketSession socket, int code, String reason, boolean remote) {
					try {
						Logger.get().i("webSocket：关闭socket，" + "code=" + code + "," + "reason=" + reason + "," +
								"remote=" + remote);

						if (responseDispatcher != null && responseDelivery != null) {
							responseDispatcher.onClose(socket, code, reason, remote, responseDelivery);
						}

						// 关闭码是否在 KickOff 到 FreeTimeout 的业务关闭码范围内
						boolean connectStop = WebSocketCloseCodeEnum.KickOff.getValue() <= code
								&& code <= WebSocketCloseCodeEnum.FreeTimeout.getValue();

						if (connectStop) {
							// Expire，或 FreeTimeout 且未开启监控时间时需要重连
							boolean reconnect = WebSocketCloseCodeEnum.Expire.getValue() == code
									|| WebSocketCloseCodeEnum.FreeTimeout.getValue() == code
											&& LiveGlobalManager.getInstance().getRoomInfoHolder().getMonitorTime() == LiveBooleanEnum.False.getValue();
							// 需要重连的重新连接，其余的结束连接
							if (reconnect) {
								reconnect();
							} else {
								if (responseDispatcher != null && responseDelivery != null) {
									responseDispatcher.onConnectEnd(socket, code, reason, responseDelivery);
								}
							}
						} else {
							//1.关闭的 socket 就是当前 socket，不处理
							if (socket != null && currentSocket != null && currentSocket.socketId.equals(socket.socketId)) {
								return;
							}

							//2.关闭的不是当前 socket，直接关闭并移除该 socket，否则重新连接
							if (socket != null && currentSocket != null && !currentSocket.socketId.equals(socket.socketId)) {
								socket.close();
								if (connections.containsKey(socket.socketId)) {
									connections.remove(socket.socketId);
								}
							} else {
								// Reached when socket or currentSocket is null; reconnect still
								// needs a current socket and the stored arguments, and otherwise
								// only logs.
								reconnect();
							}
						}
					} catch (Exception e) {
						ErrorReporter.report(e, Logger.get());
					}
				}
			};

			currentSocket.setCallback(callBack);
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 累计尝试次数，达到最大次数时停止心跳并重新连接
	 *
	 * @return 是否达到最大次数并进行了重连
	 */
	public final boolean reconnectOnLimit() {
		// incrementAndGet counts this call first: the 1st and 2nd calls return false, and the 3rd
		// and every later one stop the heartbeat and reconnect, because the count stays at 3 or
		// more until startHeartbeat(true) sets it to 0.
		if (reconnectCount != null && reconnectCount.incrementAndGet() >= 3) {
			// 达到最大尝试次数，就重新连接
			Logger.get().i("webSocket：达到最大尝试次数，重新连接");
			stopHeartbeat();
			reconnect();
			// 重新连接，然后在 onConnected 中重新启动心跳
			return true;
		}

		return false;
	}

	/**
	 * 发送心跳
	 */
	public final void sendHeartbeat() {
		try {
			// If the socket is not connected, this returns without sending, but the tick has
			// already consumed the reply flag, so the next tick counts a miss.
			if (currentSocket == null || !currentSocket.isConnected()) {
				return;
			}

			Logger.get().i("webSocket：连接正常，发送心跳消息");

			WebSocketHeartBeatData webSocketHeartBeatData = new WebSocketHeartBeatData();
			// The payload takes the user id and the sdk app id from the shared session info at the
			// moment of sending.
			webSocketHeartBeatData.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
			webSocketHeartBeatData.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());

			WebSocketBaseBusinessData<WebSocketHeartBeatData> baseWebSocketHeartBeatData = new WebSocketBaseBusinessData<>();
			// A new UUID gives every heartbeat its own messageId.
			baseWebSocketHeartBeatData.setMessageId(LiveStringUtil.getUUID());
			baseWebSocketHeartBeatData.setSignalEnum(LiveMessageEnum.Heartbeat.getValue());
			baseWebSocketHeartBeatData.setBusinessData(webSocketHeartBeatData);
			baseWebSocketHeartBeatData.setAckType(MessageAckTypeEnum.SendMessage.getValue());

			sendMessage(LiveGsonUtils.toJson(baseWebSocketHeartBeatData));
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * Tests only the reference, not the connection state; callers that need a live link also check
	 * isConnected.
	 */
	public final boolean hasCurrentSocket() {
		if (currentSocket == null) {
			Logger.get().i("mCurrentWebSocket is null, please create WebSocket first");
			return false;
		}

		return true;
	}

}
