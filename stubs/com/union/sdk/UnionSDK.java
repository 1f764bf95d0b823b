/*
 * Stand-in for the publisher's SDK (sign-in, billing, ads, account pages), which is not to be had
 * here: only the calls that this project makes. Its settings come from the manifest (MetaData).
 * What a player answers on a page is reported later on the main looper, as a real page that the
 * player closes would. Every account page is confirmed at once, and billing answers unpaid.
 */
package com.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.AdListener;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.UnionListener;
import com.union.sdk.common.utils.MetaData;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class UnionSDK {
    private static final String TAG = "UnionSDK";
    private static UnionSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> loadedAds = new LinkedHashSet<>();
    private int maxPreLoadAds = Integer.MAX_VALUE;
    private boolean initialised;
    private boolean logsOn = true;
    private String language;
    private UnionListener listener;
    private UnionUser user;
    // Each switch or deletion moves this device on to another guest account.
    private int account;
    // Billing answers unpaid; nothing here sets this, only a test may.
    private boolean paid;
    private int paidOrders;

    public static synchronized UnionSDK getInstance() {
        if (instance == null) {
            instance = new UnionSDK();
        }
        return instance;
    }

    private void log(String message) {
        if (logsOn) {
            Log.i(TAG, message);
        }
    }

    private void fire(Consumer<UnionListener> event) {
        mainHandler.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public void initSDK(Application application, Activity activity, DispatcherCallback<JsonObject> callback) {
        MetaData settings = MetaData.getInstance(application);
        if (settings.appId.isEmpty()) {
            callback.onFailure(-1, "union_app_id is missing from the manifest");
            return;
        }
        JsonObject read = new JsonObject();
        read.addProperty("app_id", settings.appId);
        read.addProperty("platform", settings.platform);
        read.addProperty("language", settings.language);
        read.addProperty("sandbox", settings.isSandbox());
        initialised = true;
        callback.onSuccess("init success", read);
    }

    public String getSystemInfo(Activity activity, String key) {
        if (!"device_id".equals(key)) {
            return "";
        }
        // ANDROID_ID may be missing, so the id is made once and kept.
        SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public String getSdkInfo(Activity activity, String key) {
        MetaData settings = MetaData.getInstance(activity.getApplication());
        if ("platform".equals(key)) {
            return settings.platform;
        }
        if ("language".equals(key)) {
            return language != null ? language : settings.language;
        }
        return "";
    }

    public void setLanguage(Activity activity, String language) {
        this.language = language;
        log("setLanguage " + language);
    }

    public void setUnionListener(UnionListener listener) {
        this.listener = listener;
    }

    private UnionUser guest(Activity activity) {
        user = new UnionUser("guest-" + getSystemInfo(activity, "device_id") + "-" + account, UUID.randomUUID().toString());
        return user;
    }

    public void signIn(Activity activity, DispatcherCallback<UnionUser> callback) {
        if (!initialised) {
            mainHandler.post(() -> callback.onFailure(-2, "signIn before the SDK was initialised"));
            return;
        }
        UnionUser signedIn = guest(activity);
        mainHandler.post(() -> callback.onSuccess("signIn success", signedIn));
    }

    public void showSwitchAccount(Activity activity) {
        account++;
        UnionUser switched = guest(activity);
        fire(l -> l.switchAccountEvent(switched));
    }

    public void showBindAccount(Activity activity) {
        UnionUser current = user != null ? user : guest(activity);
        current.setBound(true);
        fire(l -> l.bindAccountEvent(current));
    }

    public void showCancellationAccount(Activity activity) {
        log("account deleted");
        account++;
        user = null;
        fire(l -> l.cancellationAccountEvent(new None()));
    }

    public void startProfile(Activity activity, UnionRole role) {
        log("login settings: logged out");
        user = null;
        fire(UnionListener::logoutEvent);
    }

    public void startCustomService(Activity activity, UnionRole role) {
        log("customer service for role " + (role != null ? role.getRoleId() : "none"));
    }

    public void purchase(Activity activity, UnionPay pay, DispatcherCallback<JsonObject> callback) {
        if (!paid) {
            mainHandler.post(() -> callback.onFailure(-3, pay.getSkuId() + " was not paid"));
            return;
        }
        paidOrders++;
        JsonObject order = new Gson().toJsonTree(pay).getAsJsonObject();
        mainHandler.post(() -> callback.onSuccess("paid", order));
    }

    public void reissueRewardsSilently(Activity activity) {
        log(paidOrders == 0 ? "reissue: nothing was paid, nothing to reissue" : "reissue: " + paidOrders + " paid orders");
    }

    public void setMaxPreLoadAdNumber(Activity activity, int number) {
        maxPreLoadAds = number;
        log("setMaxPreLoadAdNumber " + number);
    }

    public void setPreAdList(Activity activity, List<String> ids, UnionRole role) {
        loadedAds.addAll(ids);
        // The oldest ids are dropped past the cap.
        while (loadedAds.size() > maxPreLoadAds) {
            loadedAds.remove(loadedAds.iterator().next());
        }
        log("setPreAdList " + ids + " for role " + role.getRoleId());
    }

    public boolean isAdReady(Activity activity, String id) {
        return loadedAds.contains(id);
    }

    public void loadAdToShow(Activity activity, String id, UnionRole role, AdListener adListener) {
        if (!loadedAds.remove(id)) {
            mainHandler.post(() -> adListener.onAdPlayFailed("ad " + id + " is not loaded"));
            return;
        }
        mainHandler.post(() -> {
            adListener.onAdPlayStart();
            adListener.onAdPlayReward("reward of ad " + id);
            adListener.onAdPlayEnd();
            adListener.onAdPlayClose();
        });
    }

    public void trackRole(Activity activity, UnionRole role, DispatcherCallback<JsonObject> callback) {
        log("trackRole server " + role.getServerId() + " role " + role.getRoleId() + " enterType " + role.getEnterType());
    }

    public void openUrl(Activity activity, String url, UnionRole role) {
        log("openUrl " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void closeHBLogs(Activity activity) {
        logsOn = false;
    }

    public boolean dispatchTouchEvent(Activity activity, MotionEvent ev) {
        log("dispatchTouchEvent " + MotionEvent.actionToString(ev.getAction()));
        return false;
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        log("onKeyDown " + keyCode);
        return false;
    }

    public Context attachBaseContext(Context context) {
        log("attachBaseContext");
        return context;
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent.getAction());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }
}
