/*
 * Wraps the UnionSDK singleton in static entry points that MainUnityPlayerActivity and other
 * callers use. initApp must run first: it stores the activity in cut_A, which every later SDK call
 * passes, and starts SDK init, retrying every 300 ms on failure. Init, login and account events
 * write shared static state (adid, isLoadSuc, token, isLoginSuccess, unionUser, role) that other
 * methods read: GetSKDInit polls isLoadSuc, and login does nothing once isLoginSuccess is set. The
 * role object is shared by ad loading, role tracking, URL opening and customer service, and
 * loadingAd and trackRole rebuild or update it.
 */
package com.lanvotec.hd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.union.sdk.UnionSDK;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.AdListener;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.UnionListener;
import com.union.sdk.common.utils.GsonUtils;
import com.union.sdk.common.utils.MetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMethod{
	private static final String TAG = "MAIN";
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Set by the first initApp call and passed as the activity to every SDK call here, so those
	 * methods depend on initApp having run.
	 */
	public static Activity cut_A;
	public static boolean isLoginSuccess = false;
	/**
	 * Holds the token from the last successful signIn; logout and account switch clear
	 * isLoginSuccess but leave this value as it is.
	 */
	public static String token = "";
	/**
	 * Filled from getSystemInfo("device_id") when init succeeds, then handed to GetSKDInit's
	 * listener.
	 */
	static String adid = "";
	/**
	 * Volatile so that the write from the init callback is seen by the polling loop in GetSKDInit,
	 * which runs in a task handed to HdUtils.runInThread.
	 */
	static volatile boolean isLoadSuc = false;
	/**
	 * Set by loadingAd as soon as the preload request is handed to the SDK.
	 */
	static boolean isLoadAdSuc = false;
	/**
	 * Callbacks registered by showBindAccount and showSwitchAccount; each new registration
	 * replaces the previous one, and it stays set after it has been used.
	 */
	private static HdUnity.OnSDKEvent bindAccount;
	private static HdUnity.OnSDKEvent switchAccount;
	/**
	 * Last user delivered by a bind or switch event and returned by getUser; login does not set
	 * it.
	 */
	static UnionUser unionUser;
	//当前角色信息
	static UnionRole role;
	/**
	 * Guards initApp against repeated starts; init failure clears it so that the scheduled retry
	 * can pass the guard.
	 */
	static boolean isinitApp = false;
	/**
	 * 初始化
	 */
	public static void initApp(Activity activity) {
		// Only the first call counts. A later activity does not replace cut_A; a failed init is
		// started again 300 ms later on the main looper.
		Log.i(TAG, "initApp: unity run to android");
		if(!isinitApp){
			isinitApp = true;
			cut_A = activity;
			UnionSDK.getInstance().initSDK(cut_A.getApplication(), cut_A, new DispatcherCallback<JsonObject>() {

				@Override
				public void onSuccess(String message, JsonObject json) {
					Log.i("lanvotec_____InitSDK", message);
					// adid is written before isLoadSuc, so a GetSKDInit loop that sees the flag
					// also sees the filled adid.
					adid = getSystemInfo("device_id");
					isLoadSuc = true;
				}

				@Override
				public void onFailure(int errCode, String message) {
					// A failure or error leaves isLoadSuc false, so GetSKDInit keeps waiting while
					// init is started again.
					Log.i("lanvotec", message);
					isinitApp = false;
					// Every failure schedules another attempt, so init keeps being retried for as
					// long as it fails.
					HdUtils.runInUIThread(() -> initApp(cut_A), 300);
				}

				@Override
				public void onError(Exception e) {
					Log.i("lanvotec", e.toString());
					isinitApp = false;
					HdUtils.runInUIThread(() -> initApp(cut_A), 300);
				}
			});

			Log.i("lanvotec", "initSDK");
		}
	}

	/**
	 * 获取系统信息
	 *
	 * @param key 需要获取字段
	 * @return 字段
	 */
	public static String getSystemInfo(String key) {
		return UnionSDK.getInstance().getSystemInfo(cut_A, key);
	}

	/**
	 * 获取本渠道的Key值.
	 *
	 * @param key Key值，如：渠道号传递 “platform”
	 * @return 对应的value值
	 */
	public static String getSdkInfo(String key) {
		return UnionSDK.getInstance().getSdkInfo(cut_A, key);
	}

	/**
	 * Polls isLoadSuc every 300 ms, then calls the listener once with adid, a literal false for
	 * the login state, the "platform" SDK info and an empty extra. If init never succeeds the loop
	 * keeps sleeping and the listener is never called; the listener is invoked from inside the
	 * runInThread task.
	 */
	public static void GetSKDInit(InitSDKCallBack listener) {
		HdUtils.runInThread(() -> {
			while (true) {
				if (isLoadSuc) {
					Log.i("SKD", "SDK初始化完成");
					listener.onResult(adid, false, getSdkInfo("platform"), "");
					break;
				}
				SystemClock.sleep(300);
			}
		});
	}

	/**
	 * 打开浏览器界面
	 *
	 * @param url 页面网址
	 */
	public static void openUrl(String url) {
		UnionSDK.getInstance().openUrl(cut_A, url, role);
	}

	public interface InitSDKCallBack {
		void onResult(String adid, boolean isLoginSuccess, String platform, String extra);
	}

	/**
	 * SDK监听事件
	 */
	public static void setUnionListener(){
		// Registered from MainUnityPlayerActivity.onCreate right after initApp; these events clear
		// isLoginSuccess so that login can call signIn again.
		UnionSDK.getInstance().setUnionListener(new UnionListener() {
			@Override
			public void logoutEvent() {
				// Only clears the flag; nothing is sent to the game side here.
				isLoginSuccess = false;
				Log.e(TAG, "logoutEvent: ");
			}

			//销毁账户事件
			@Override
			public void cancellationAccountEvent(None none) {
				// Cancellation is the only event here that notifies the game through
				// UnitySendMessage.
				isLoginSuccess = false;
				MainUnityPlayerActivity.UnitySendMessage("AymFW","gtSdkCallLogout","");
				Log.e(TAG, "cancellationAccountEvent: ");
			}

			//切换账号事件
			@Override
			public void switchAccountEvent(UnionUser user) {
				// The user is stored and the login flag cleared on every switch; a switch callback
				// registered through showSwitchAccount also gets the user.
				unionUser = user;
				isLoginSuccess = false;
				if (switchAccount != null) {
					switchAccount.onCallBack("200",GsonUtils.toJson(user));
				}
				Log.e(TAG, "switchAccountEvent: ");
			}

			//绑定账号事件
			@Override
			public void bindAccountEvent(UnionUser user) {
				// Unlike a switch, binding leaves isLoginSuccess unchanged.
				unionUser = user;
				if (bindAccount != null) {
					bindAccount.onCallBack("200",GsonUtils.toJson(user));
				}
				Log.e(TAG, "bindAccountEvent: ");
			}
		});
	}

	public static UnionUser getUser() {
		return unionUser;
	}

	/**
	 * 登录
	 */
	public static void startGame() {
		// Both callbacks are empty, so the result only shows in the state that login updates
		// (token and isLoginSuccess).
		login(new OnLoginCallBack() {
			@Override
			public void onSuccess(String code,String back) {
			}
			@Override
			public void onFail(String code,String back) {
			}
		});
		Log.i("StartGame", "进入游戏");
	}

	/**
	 * Does nothing while isLoginSuccess is true, and the listener is not called then. onError
	 * reaches the listener's onFail with code -1.
	 */
	public static void login(OnLoginCallBack listener) {
			//登录接口调取
		if (!isLoginSuccess) {
			UnionSDK.getInstance().signIn(cut_A, new DispatcherCallback<UnionUser>() {
				@Override
				public void onSuccess(String message, UnionUser data) {
					// The listener runs before token and isLoginSuccess are updated, so code
					// inside it still sees the previous values.
					listener.onSuccess("200",GsonUtils.toJson(data));
					token = data.getToken();
					isLoginSuccess = true;
					Log.e(TAG, "signIn onSuccess");

				}

				@Override
				public void onFailure(int errCode, String message) {
					// The SDK's message is only logged; the listener gets the error code as a
					// string and an empty back value.
					listener.onFail(Integer.toString(errCode),"");
					Log.e(TAG, errCode+":onFailure: " + message);
				}

				@Override
				public void onError(Exception e) {
					listener.onFail("-1", e.toString());
				}
			});
		}
	}

	public interface OnLoginCallBack {
		void onSuccess(String code,String back);

		void onFail(String code,String back);
	}

	/**
	 * 使用Json 格式化输出，方便调试
	 *
	 * @param msg 要格式化的Json String
	 * @return String
	 */
	public static String printJson(String msg) {
		// Text starting with { or [ is pretty-printed with 4-space indents; other or unparsable
		// text comes back unchanged. For example, {"a":1} becomes three lines: {, then "a": 1
		// indented four spaces, then }.
		String message;
		try {
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				message = jsonObject.toString(4);
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				message = jsonArray.toString(4);
			} else {
				message = msg;
			}
		} catch (JSONException e) {
			message = msg;
		}
		StringBuilder sb = new StringBuilder();
		// Splitting on the system separator and rejoining with \n makes every line end in \n;
		// split also drops trailing empty strings, so trailing blank lines are lost.
		String[] lines = message.split(LINE_SEPARATOR);
		for (int i = 0, len = lines.length; i < len; i++) {
			String line = lines[i];
			sb.append(line);
			if (i != len - 1) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	/**
	 * 打印角色信息
	 */
	public static void createRoleInfo(HashMap<String, String> map){
		// Entries print in HashMap order, which need not match insertion order; the map is only
		// printed, not sent to the SDK.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			System.out.println("createRoleInfo："+"Key: " + key + ", Value: " + value);
		}
	}

	/**
	 * onActivityResult 回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		UnionSDK.getInstance().onActivityResult(cut_A, requestCode, resultCode, data);
	}

	/**
	 * onDestroy 回调
	 */
	public static void onDestroy() {
		Log.i("onDestroy", "onDestroy");
		UnionSDK.getInstance().onDestroy(cut_A);
		// The SDK's console logs are closed after its own destroy handling.
		UnionSDK.getInstance().closeHBLogs(cut_A);
	}

	public static void onNewIntent(Intent intent) {
		Log.i("onNewIntent", "onNewIntent");
		UnionSDK.getInstance().onNewIntent(cut_A, intent);
	}

	/**
	 * onPause 回调
	 */
	public static void onPause() {
		Log.i("onPause", "onPause");
		UnionSDK.getInstance().onPause(cut_A);
	}

	/**
	 * onRestart 回调
	 */
	public static void onRestart() {
		Log.i("onRestart", "onRestart");
		UnionSDK.getInstance().onRestart(cut_A);
	}

	/**
	 * onResume 回调
	 */
	public static void onResume() {
		Log.i("onResume", "onResume");
		UnionSDK.getInstance().onResume(cut_A);
	}

	/**
	 * onStart 回调
	 */
	public static void onStart() {
		Log.i("onStart", "onStart");
		UnionSDK.getInstance().onStart(cut_A);
	}

	/**
	 * onStop 回调
	 */
	public static void onStop() {
		Log.i("onStop", "onStop");
		UnionSDK.getInstance().onStop(cut_A);
	}

	/**
	 * Returns the manifest meta-data string, trimmed and with one leading single quote removed, or
	 * "" when the package lookup fails or the key has no string value. Bundle.getString yields
	 * null for a value stored as a number, so a purely numeric entry gives "" unless it is written
	 * with a leading quote: '12345 comes back as 12345. The quote is checked after trimming, and
	 * the rest is not trimmed again.
	 */
	public static String get_meta_data(Application app, String name) {
		ApplicationInfo appInfo;
		try {
			PackageManager pm = app.getPackageManager();
			appInfo = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// 想要的信息没有找到，抛异常
			Log.d(TAG, "AndroidMainfest的缺少" + name);
			return "";
		}
		String value = appInfo.metaData.getString(name);
		if (value != null) {
			value = value.trim();
			if (value.startsWith("'")) {
				// 去掉单引号引用
				return value.substring(1);
			}
		} else {
			value = "";
		}
		return value;
	}

	//获取参数
	public static String ActionData(String name) {
		return get_meta_data(cut_A.getApplication(), name);
	}

	public interface OnRewardRevListener {
		void onAdPlayClose();

		void onReward(String back);

		void onAdStart();

		void onAdPlayFailed();
	}

	/**
	 * 预先加载广告
	 */
	public static void loadingAd(String serverId, String serverName, String roleId, String roleName, String enterType) {
		// Replaces the shared role with a new one built from these arguments, so openUrl,
		// startCustomService and trackRole use it afterwards, and asks the SDK to preload the
		// single ad id in adList for that role.
		Log.i("AY", "加载广告");
		List<String> adList = new ArrayList<>();
		adList.add("fgt_gb_gethorn");
		role = new UnionRole();
		role.setServerId(serverId);//区服id
		role.setServerName(serverName);//服务器名称
		role.setRoleId(roleId);//角色id
		role.setRoleName(roleName);//角色名称
		role.setRoleLevel(99);//角色等级
		role.setEnterType(2);
		UnionSDK.getInstance().setPreAdList(cut_A, adList, role);
		isLoadAdSuc = true;
	}

	/**
	 * 广告播放
	 *
	 * @param id       广告id
	 * @param role     角色信息
	 * @param callBack 回调
	 */
	public static void loadAdToShow(String id, UnionRole role, OnRewardRevListener callBack) {
		Log.e(TAG, "loadAdToShow: " + id);
		// Inside this listener, role means the method parameter, which hides the static field.
		// When an ad ends or is closed, loadingAd re-queues a preload with that role's ids, which
		// also replaces the static role.
		UnionSDK.getInstance().loadAdToShow(cut_A, id, role, new AdListener() {
			@Override
			public void onAdPlayStart() {//广告开始播放回调。
				callBack.onAdStart();
				Log.i(TAG, "loadAdToShow: onAdStart");
			}

			@Override
			public void onAdPlayEnd() {//广告播放结束回调。
				loadingAd(role.getServerId(), role.getServerName(), role.getRoleId(), role.getRoleName(), "TYPE_ENTER_GAME");
			}

			@Override
			public void onAdPlayClose() {//广告关闭回调。
				callBack.onAdPlayClose();
				loadingAd(role.getServerId(), role.getServerName(), role.getRoleId(), role.getRoleName(), "TYPE_ENTER_GAME");
			}

			@Override
			public void onAdPlayClicked() {//用户点击广告回调。
				Log.i(TAG, "onAdPlayClicked: ");
			}

			@Override
			public void onAdPlayFailed(String message) {//广告播放失败回调。
				Log.i(TAG, "onAdPlayFailed: " + message);
				callBack.onAdPlayFailed();
			}

			@Override
			public void onAdPlayReward(String message) {//广告播放奖励回调。
				Log.i(TAG, "onAdPlayReward: " + message);
				callBack.onReward(message);
			}
		});
	}

	/**
	 * 查询广告是否就绪
	 *
	 * @param id 对应id值
	 * @return bool
	 */
	public static Boolean IsAdReady(String id) {
		return UnionSDK.getInstance().isAdReady(cut_A, id);
	}

	/**
	 * 显示绑定账号
	 * 启动绑定页面界面
	 */
	public static void showBindAccount(HdUnity.OnSDKEvent evt) {
		// The callback is stored right after the page is requested; bindAccountEvent later passes
		// it code "200" with the user as JSON.
		UnionSDK.getInstance().showBindAccount(cut_A);
		bindAccount = evt;
	}


	/**
	 * 显示切换账号
	 */
	public static void showSwitchAccount(HdUnity.OnSDKEvent evt) {
		// switchAccountEvent hands this callback code "200" and the user as JSON, after clearing
		// isLoginSuccess.
		UnionSDK.getInstance().showSwitchAccount(cut_A);
		switchAccount = evt;
	}

	/**
	 * 静默补发奖励
	 */
	public static void reissueRewardsSilently() {
		UnionSDK.getInstance().reissueRewardsSilently(cut_A);
	}

	/**
	 * 展示官方客服中心
	 */
	public static void startCustomService() {
		UnionSDK.getInstance().startCustomService(cut_A,role);
	}

	/**
	 * 显示登录设置页面
	 */
	public static void startProfile(UnionRole role) {
		UnionSDK.getInstance().startProfile(cut_A, role);
	}

	public static void showCancellationAccount() {
		//显示注销账号页面
		UnionSDK.getInstance().showCancellationAccount(cut_A);
	}

	public static void OnCancellationAccount(OnLogoutCallBack lis) {
	}
	public static void Exit(Context context) {
	}

	public static void recordEventTime(String eventType,String eventName) {
	}

	public interface OnPurchaseCallBack {
		void onBack(String code, UnionPay unionPay);
	}

	public interface OnLogoutCallBack {
		void onBack();
	}

	public interface OnSwitchAccountsCallBack {
		void onBack();
	}

	/**
	 * 关闭控制台日志
	 */
	public static void closeHBLogs() {
		//关闭日志
		UnionSDK.getInstance().closeHBLogs(cut_A);

	}

	/**
	 * 设置最大预加载广告数量
	 */
	public static void setMaxPreLoadAdNumber() {
		UnionSDK.getInstance().setMaxPreLoadAdNumber(cut_A, 2);
	}

	/**
	 * 角色上报
	 *
	 * @param roleId   角色id
	 * @param roleName 名称
	 * @param serverId 区服
	 */
	public static void trackRole(String roleId, String roleName, String serverId, String type) {
		// Updates the shared role in place and keeps the earlier value for any null or empty
		// argument; the server id fills both server id and server name. A type other than the
		// three handled cases leaves the previous enter type, so after loadingAd it stays 2.
		if (role == null) {
			role = new UnionRole();
		}
		if (roleId != null && !roleId.isEmpty()) {
			role.setRoleId(roleId);
		}
		if (roleName != null && !roleName.isEmpty()) {
			role.setRoleName(roleName);
		}
		if (serverId != null && !serverId.isEmpty()) {
			role.setServerId(serverId);
			role.setServerName(serverId);
		}
		// type为空或TYPE_ENTER_GAME时为10003，TYPE_CREATE_ROLE时为10002
		if (type == null || type.isEmpty()) {
			role.setEnterType(10003);
		} else if (type.equals("TYPE_CREATE_ROLE")) {
			role.setEnterType(10002);
		} else if (type.equals("TYPE_ENTER_GAME")) {
			role.setEnterType(10003);
		}
		// No callback is passed, so the outcome of the report is not seen here.
		UnionSDK.getInstance().trackRole(cut_A, role, null);
	}


	/**
	 * 将触摸事件转交SDK
	 *
	 * @param ev 触摸事件
	 */
	public static void dispatchTouchEvent(MotionEvent ev) {
		UnionSDK.getInstance().dispatchTouchEvent(cut_A, ev);
	}

	/**
	 * 由SDK包装基础Context
	 */
	public static Context attachBaseContext(Context context) {
		return UnionSDK.getInstance().attachBaseContext(context);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
	 * This is an instance method, unlike the rest of the class, yet it forwards the shared cut_A
	 * instead of an activity of its own.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return UnionSDK.getInstance().onKeyDown(cut_A, keyCode, event);
	}

	public static Boolean IsSandbox() {
		return MetaData.getInstance(cut_A.getApplication()).isSandbox();
	}
}
