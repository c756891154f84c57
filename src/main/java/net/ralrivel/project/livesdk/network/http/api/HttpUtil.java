/*
 * Static entry point for signed HTTP calls. Each request family builds a parameter map with
 * getRequestParams, which adds service, format, version, timestamp, nonce and app type and then
 * signs it with a key picked by getSecretKey. The map is posted through one of the
 * LiveServiceProvider services, with a CommonCallBack wrapping the caller's callback. Calls
 * started under a non-null tag are recorded in the shared requestMapping, so cancelRequests or
 * cancelAllRequests can stop them later. Uploads skip signing and send form and file parts as
 * given. Failures while building or sending are reported and give a null call.
 */
package net.ralrivel.project.livesdk.network.http.api;

import common.util.log.report.ErrorReporter;

import app.live.http.service.LiveServiceProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.IHttpCall;
import net.ralrivel.project.livesdk.network.http.callback.CommonCallBack;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveSignUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * HTTP 请求调用服务
 */
public class HttpUtil {

	public static final String TAG = "HttpUtil";

	/**
	 * Shared by all callers: maps each tag to the calls started under it, in start order. In this
	 * class, entries are dropped only by cancelRequests and cancelAllRequests.
	 */
	public static final Map<String, List<IHttpCall>> requestMapping = new HashMap<String, List<IHttpCall>>();
	
	/**
	 * Single-file upload: the folder goes under the form key "folder" and the file under "upfile",
	 * with no filter map.
	 */
	public static<T extends BaseResponseEntity> IHttpCall upload(final String requestTag, final String baseService, final String folder, final File file, final HttpCallback<T> httpCallback){
        return upload(requestTag, baseService, null, "folder", folder, "upfile", file, httpCallback);
    }
	
	public static<T extends BaseResponseEntity> IHttpCall upload(final String requestTag, final String baseService, final Map<String, String> filterString, final String formParamKey, final String formParamValue, final String fileParamKey, final File fileValue, final HttpCallback<T> httpCallback){
		// Both maps are sized for exactly one entry, since one form field and one file part are
		// sent.
		Map<String, String> formParam = new HashMap<String, String>(1);
		formParam.put(formParamKey, formParamValue);
		
		Map<String, File> fileParam = new HashMap<String, File>(1);
		fileParam.put(fileParamKey, fileValue);
		
		return upload(requestTag, baseService, filterString, formParam, fileParam, httpCallback);
	}
	
	/**
	 * Unlike the request methods, the form fields are sent unsigned, with no service, timestamp,
	 * nonce or token added. If the upload service throws, the error is reported, null is returned
	 * and nothing is tracked under the tag.
	 */
	public static<T extends BaseResponseEntity> IHttpCall upload(final String requestTag, final String baseService, final Map<String, String> filterString, final Map<String, String> formParam, final Map<String, File> fileParam, final HttpCallback<T> httpCallback){
		IHttpCall iHttpCall = null;
		
		try{
			iHttpCall = LiveServiceProvider.getInstance().getUploadService().upload(baseService, filterString, formParam, fileParam, new CommonCallBack<T>(baseService, filterString, formParam, httpCallback));
			
			// A null tag leaves the call untracked, so it cannot be cancelled by tag later.
			if(requestTag != null){
				addCall(requestTag, iHttpCall);
			}
			
		}catch (Exception e) {
	        ErrorReporter.report(e, Logger.get());
	    }
		
		return iHttpCall;
	}

	/**
	 * Shorthand with no data, no sign exclusions and no headers. Every request overload funnels
	 * into the seven-argument form.
	 */
	public static<T extends BaseResponseEntity> IHttpCall request(final String requestTag, final String baseService, final String apiVersion,
														   final HttpCallback<T> httpCallback){
		return request(requestTag, baseService, apiVersion, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall request(final String requestTag, final String baseService, final String apiVersion,
												  		   final Map<String, String> mapData, final HttpCallback<T> httpCallback){
		return request(requestTag, baseService, apiVersion, mapData, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall request(final String requestTag, final String baseService, final String apiVersion,
												  		   final Map<String, String> mapData, final List<String> signIgnoreParam,
												  		   final HttpCallback<T> callback){
		return request(requestTag,baseService, apiVersion, null, mapData, signIgnoreParam, callback);
	}

	/**
	 * Signs the parameters, then posts them to the "router" path of the user service. The
	 * CommonCallBack receives the signed map, not the caller's raw mapData.
	 */
	public static<T extends BaseResponseEntity> IHttpCall request(final String requestTag, final String baseService, final String apiVersion,
													   final Map<String, String> headParams, final Map<String, String> mapData, final List<String> signIgnoreParam,
													   final HttpCallback<T> httpCallback){
		IHttpCall iHttpCall = null;

		try{
			// Must run before posting, because the signature covers the timestamp and nonce
			// generated in this step.
			Map<String, String> mapParams = getRequestParams(baseService, apiVersion, mapData, signIgnoreParam);
			// Headers are passed through as given; only mapParams goes through signing.
			iHttpCall = LiveServiceProvider.getInstance().getUserService().post("router", headParams, mapParams, new CommonCallBack<T>(baseService, headParams, mapParams, httpCallback));

			if(requestTag != null){
				addCall(requestTag, iHttpCall);
			}

		}catch (Exception e) {
	        // Errors are reported instead of thrown, so callers see a null return rather than an
	        // exception.
	        ErrorReporter.report(e, Logger.get());
	    }

		return iHttpCall;
	}

	/**
	 * Same flow as request, but sent through the provider service.
	 */
	public static<T extends BaseResponseEntity> IHttpCall commonRequest(final String requestTag, final String service, final String apiVersion,
																 final HttpCallback<T> httpCallback){
		return commonRequest(requestTag, service, apiVersion, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall commonRequest(final String requestTag, final String service, final String apiVersion,
																 final Map<String, String> mapData, final HttpCallback<T> httpCallback){
		return commonRequest(requestTag, service, apiVersion, mapData, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall commonRequest(final String requestTag, final String service, final String apiVersion,
														 		 final Map<String, String> mapData, final List<String> signIgnoreParam,
														 		 final HttpCallback<T> callback){
		return commonRequest(requestTag,service, apiVersion, null, mapData, signIgnoreParam, callback);
	}

	public static<T extends BaseResponseEntity> IHttpCall commonRequest(final String requestTag, final String service, final String apiVersion,
																 final Map<String, String> headParams, final Map<String, String> mapData, final List<String> signIgnoreParam,
																 final HttpCallback<T> httpCallback){
		IHttpCall iHttpCall = null;

		try{
			Map<String, String> mapParams = getRequestParams(service, apiVersion, mapData, signIgnoreParam);
			// Posts to the provider service's "router" path; only the target service differs from
			// request.
			iHttpCall = LiveServiceProvider.getInstance().getProviderService().post("router", headParams, mapParams, new CommonCallBack<T>(service, headParams, mapParams, httpCallback));

			if(requestTag != null){
				addCall(requestTag, iHttpCall);
			}

		}catch (Exception e) {
	        ErrorReporter.report(e, Logger.get());
	    }

		return iHttpCall;
	}

	/**
	 * Same flow as request, but sent through the live service.
	 */
	public static<T extends BaseResponseEntity> IHttpCall liveServerRequest(final String requestTag, final String service, final String apiVersion,
																	 final HttpCallback<T> httpCallback){
		return liveServerRequest(requestTag, service, apiVersion, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall liveServerRequest(final String requestTag, final String service, final String apiVersion,
																	 final Map<String, String> mapData, final HttpCallback<T> httpCallback){
		return liveServerRequest(requestTag, service, apiVersion, mapData, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall liveServerRequest(final String requestTag, final String service, final String apiVersion,
															 		 final Map<String, String> mapData, final List<String> signIgnoreParam,
															 		 final HttpCallback<T> callback){
		return liveServerRequest(requestTag,service, apiVersion, null, mapData, signIgnoreParam, callback);
	}

	public static<T extends BaseResponseEntity> IHttpCall liveServerRequest(final String requestTag, final String service, final String apiVersion,
																	 final Map<String, String> headParams, final Map<String, String> mapData, final List<String> signIgnoreParam,
																	 final HttpCallback<T> httpCallback){
		IHttpCall iHttpCall = null;

		try{
			Map<String, String> mapParams = getRequestParams(service, apiVersion, mapData, signIgnoreParam);

			iHttpCall = LiveServiceProvider.getInstance().getLiveService().post("router", headParams, mapParams, new CommonCallBack<T>(service, headParams, mapParams, httpCallback));

			if(requestTag != null){
				addCall(requestTag, iHttpCall);
			}

		}catch (Exception e) {
	        ErrorReporter.report(e, Logger.get());
	    }

		return iHttpCall;
	}

	/**
	 * Like commonRequest, but posts to the given domain instead of "router". In these overloads,
	 * domain comes before requestTag.
	 */
	public static<T extends BaseResponseEntity> IHttpCall requestByUrl(final String domain, final String requestTag, final String service,
														  		final String apiVersion, final HttpCallback<T> httpCallback){
		return requestByUrl(domain, requestTag, service, apiVersion, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall requestByUrl(final String domain, final String requestTag, final String service,
														  		final String apiVersion, final Map<String, String> mapData,
														  		final HttpCallback<T> httpCallback){
		return requestByUrl(domain, requestTag, service, apiVersion, mapData, null, httpCallback);
	}

	public static<T extends BaseResponseEntity> IHttpCall requestByUrl(final String domain, final String requestTag, final String service,
														  		final String apiVersion, final Map<String, String> mapData, final List<String> signIgnoreParam,
														  		final HttpCallback<T> callback){
		return requestByUrl(domain, requestTag,service, apiVersion, null, mapData, signIgnoreParam, callback);
	}

	public static<T extends BaseResponseEntity> IHttpCall requestByUrl(final String domain, final String requestTag, final String service,
														  		final String apiVersion, final Map<String, String> headParams, final Map<String, String> mapData, final List<String> signIgnoreParam,
														  		final HttpCallback<T> httpCallback){
		IHttpCall iHttpCall = null;

		try{
			Map<String, String> mapParams = getRequestParams(service, apiVersion, mapData, signIgnoreParam);

			// domain replaces "router" as the post target, while service still fills the signed
			// "service" field.
			iHttpCall = LiveServiceProvider.getInstance().getProviderService().post(domain, headParams, mapParams, new CommonCallBack<T>(service, headParams, mapParams, httpCallback));

			if(requestTag != null){
				addCall(requestTag, iHttpCall);
			}

		}catch (Exception e) {
	        ErrorReporter.report(e, Logger.get());
	    }

		return iHttpCall;
	}

	/**
	 * Creates the tag's list on first use. The same call added twice is kept twice and would be
	 * cancelled twice.
	 */
	public static void addCall(final String tag, final IHttpCall call){
		if(!requestMapping.containsKey(tag)){
			requestMapping.put(tag, new ArrayList<IHttpCall>());
		}

		requestMapping.get(tag).add(call);
	}

	/**
	 * Null or empty varargs do nothing, and unknown tags are skipped.
	 */
	public static void cancelRequests(final String... tags){
		if(tags == null || tags.length == 0){
			return;
		}

		for(String tag : tags){
			if(requestMapping.containsKey(tag)){
				for(IHttpCall call : requestMapping.get(tag)){
					call.cancel();
				}
				requestMapping.get(tag).clear();
			}
		}

		// Removal runs in a second loop after every tag is cancelled. With tags ("a", "a"), the
		// first "a" cancels and clears the list, and the second still finds the key but an empty
		// list, so nothing is cancelled twice.
		for(String tag : tags){
			requestMapping.remove(tag);
		}
	}

	/**
	 * Cancels every tracked call under every tag, then empties the map, so any tag can be reused
	 * from scratch.
	 */
	public static void cancelAllRequests(){
		for(Map.Entry<String, List<IHttpCall>> entry : requestMapping.entrySet()){
			for(IHttpCall call : entry.getValue()){
				call.cancel();
			}
			entry.getValue().clear();
		}
		requestMapping.clear();
	}

	/**
	 * Caller entries are copied first, with null values turned into empty strings. The fixed
	 * fields then overwrite any caller key of the same name, except appType, where a caller value
	 * is kept.
	 */
	public static Map<String, String> getRequestParams(final String serviceId, final String apiVersion , final Map<String, String> requestParam, final List<String> signIgnoreParam){
		Map<String, String> mapData = new HashMap<String, String>();
		try {
			if(requestParam != null && !requestParam.isEmpty()){
				Set<String> keys = requestParam.keySet();
				for (String key : keys) {
					String value = requestParam.get(key);
					if (value == null) {
						value = "";
					}
					mapData.put(key, value);
				}
			}

			// For service "live.login.login", the map gains service=live.login.login, format=json,
			// v set to apiVersion, the current millisecond timestamp and a positive nonce.
			mapData.put("service",serviceId);

			mapData.put("format","json");

			mapData.put("v",apiVersion);
			mapData.put("timestamp",String.valueOf(System.currentTimeMillis()));
			mapData.put("nonce",String.valueOf(getRandom()));
			// The app type defaults only when the caller did not supply one.
			if (!mapData.containsKey("appType")){
				mapData.put("appType", LiveAppTypeEnum.Android.getCode());
			}
			
			// Signing must follow every other field, because the token is computed over the map as
			// it stands here, together with signIgnoreParam and the key chosen for this service.
			mapData.put("token", LiveSignUtils.sign(mapData, signIgnoreParam, getSecretKey(serviceId)));

			// ns is added after the token, so it is not covered by the signature. It carries the
			// exclusion list comma-joined; [content, age] gives ns=content,age.
			if(signIgnoreParam != null && !signIgnoreParam.isEmpty()){
				mapData.put("ns", getNSResult(signIgnoreParam));
			}

			//日志
			Logger.get().d("params=" + LiveGsonUtils.toJson(mapData));
		} catch (Exception e) {
			// The error is only logged, and the partly built map is still returned; if signing
			// threw, the map has no token.
			Logger.get().e(e.getMessage());
		}

		return mapData;
	}

	/**
	 * Joins the names with commas and no spaces. Null or empty input gives an empty string, and
	 * [content, age, name] gives "content,age,name".
	 */
	public static String getNSResult(List<String> signIgnoreParam) {
		StringBuilder builder = new StringBuilder();
		if (signIgnoreParam != null && !signIgnoreParam.isEmpty()) {
			// Set after the first item, so the separator goes only between items.
			boolean flag = false;
			for (String param : signIgnoreParam) {
				if (flag) {
					builder.append(",");
				}
				builder.append(param);
				flag = true;
			}
		}
		return builder.toString();
	}

	/**
	 * 获取忽略sign的key值集合
	 *
	 * @return List
	 */
	public static List<String> getIgnoreParamList() {
		// A new list is built on each call, so a caller may change it without affecting other
		// callers.
		List<String> signarList = new ArrayList<>();
		signarList.add("content");
		signarList.add("age");
		signarList.add("name");
		return signarList;
	}

	/**
	 * 获取用户Id
	 *
	 * @param service  请求服务名
	 */
	public static String getUserId(final String service) {
		return "00000000-0000-0000-0000-000000000000";
	}

	/**
	 * 获取密钥
	 *
	 * @param service  请求服务名
	 */
	public static String getSecretKey(final String service) {
		// Picks the signing key by service name in three tiers: the login and lookup services in
		// the first group use a fixed key, the teacher room-management services use the system app
		// token, and any other service uses the app token.
		String secretKey = null;

		// A null or empty service fails both checks and falls through to the last branch.
		if (LiveStringUtil.isNotEmpty(service) && (service.equals("provider.login.loginByRoomId")
				|| service.equals("provider.login.loginByTicket") || service.equals("live.liverecord.get")
				|| service.equals("live.login.login")|| service.equals("live.login.listTenant") || service.equals("live.login.loginByUserName"))) {
			secretKey = "YOUR_SECRET_KEY";
		} else if (LiveStringUtil.isNotEmpty(service) && (service.equals("live.liveroom.listByTeacher")
				|| service.equals("live.liveroom.remove") || service.equals("live.liveroom.saveByTeacher")
				|| service.equals("live.liveroom.updateByTeacher") || service.equals("live.liveroom.get")
				|| service.equals("live.userroom.getTicketByLive"))) {
			secretKey = LiveGlobalManager.getInstance().getSystemAppInfoHolder().getToken();
		} else {
			secretKey = LiveGlobalManager.getInstance().getAppInfoHolder().getToken();
			// If the live app token is empty, the replay manager's token is used; when both are
			// empty, that holder's value is returned as it is, possibly empty or null.
			if(LiveStringUtil.isEmpty(secretKey)){
				secretKey = LiveReplayGlobalManager.getInstance().getAppInfoHolder().getToken();
			}
		}

		return secretKey;
	}

	/**
	 * Returns a value from 1 to Integer.MAX_VALUE inclusive. nextInt gives 0 to MAX_VALUE-1, the
	 * modulo leaves it unchanged, and adding 1 shifts it, so 0 becomes 1 and MAX_VALUE-1 becomes
	 * MAX_VALUE without overflow.
	 */
	public static int getRandom() {
		// A new Random is created on each call, and its output becomes the request nonce.
		Random random = new Random();
		int r = random.nextInt(Integer.MAX_VALUE) % (Integer.MAX_VALUE) + 1;
		return r;
	}
}
