/*
 * Unity player activity that forwards each lifecycle step, new intent, activity result, permission
 * result and touch event to MainMethod, which hands them to the SDK with the stored activity.
 * onCreate starts SDK init and registers the account listener, and attachBaseContext lets the SDK
 * wrap the base context before anything else uses it. The back key is swallowed and the font scale
 * is pinned at 1.0.
 */
package com.lanvotec.hd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainUnityPlayerActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initApp runs first so that cut_A is set before the lifecycle forwards that follow pass
		// it to the SDK.
		MainMethod.initApp(this);
		MainMethod.setUnionListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MainMethod.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainMethod.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainMethod.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MainMethod.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MainMethod.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainMethod.onDestroy();
	}

	/**
	 * @param intent
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MainMethod.onNewIntent(intent);
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MainMethod.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 申请权限回调
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MainMethod.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 将触摸事件转交SDK
	 *
	 * @param ev
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The SDK sees every touch first, but the return value still comes only from the normal
		// dispatch.
		MainMethod.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 由SDK包装基础Context
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MainMethod.attachBaseContext(newBase));
	}

	/**
	 * 向Unity发送消息
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		UnityPlayer.UnitySendMessage(gameObject, methodName, message);
	}

	/**
	 * 固定字体缩放为1.0
	 *
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Pinning fontScale at 1.0 keeps text sizes independent of the system font setting; the
		// update runs only when the scale differs, so later calls skip it.
		if (res != null && res.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = res.getConfiguration();
			configuration.fontScale = 1.0f;
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}
}
