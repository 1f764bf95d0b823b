/*
 * Gives a game layer static entry points to reach the Union SDK through MainMethod, covering init,
 * login, payment, ads, account screens and event tracking. Many calls are wrapped in
 * HdUtils.runInUIThread: the work is posted to the Android main looper, the call returns at once,
 * and results arrive later through the nested listener interfaces. Getters and direct delegates
 * such as IsAdReady, getSystemInfo and trackRole instead run on the caller's thread and return
 * synchronously. GetInitState forwards the init result and afterwards applies the ad preload limit
 * and the SDK language.
 */
package com.lanvotec.hd;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.union.sdk.UnionSDK;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.DispatcherCallback;

import java.util.HashMap;

public class HdUnity {
    private static final String TAG = "HdUnity";

    // 渠道SDK初始化
    public interface SDKCallbackListener { void onResult(String adid, boolean isLoginSuccess, String platform, String extra); }

    /**
     * Posts the init query to the main thread. When MainMethod reports the result, the game's
     * listener is notified first, and the ad preload limit and SDK language are applied only after
     * that listener returns.
     */
    public static void GetInitState(final SDKCallbackListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                MainMethod.GetSKDInit((adid, isLoginSuccess, platform, extra) -> {
                    listener.onResult(adid, isLoginSuccess, platform, extra);
                    MainMethod.setMaxPreLoadAdNumber();
                    // Reads the SDK's own "language" info for MainMethod.cut_A and sets it back as
                    // the active language once init has answered.
                    UnionSDK.getInstance().setLanguage(MainMethod.cut_A,UnionSDK.getInstance().getSdkInfo(MainMethod.cut_A, "language"));
                });
            }
        });
    }

    /**
     * Applies the language directly on the caller's thread instead of posting to the main looper.
     */
    public static void setLanguage(String value) {
        UnionSDK.getInstance().setLanguage(MainMethod.cut_A, value);
    }

    // 退出游戏
    public static void ExitGame() {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public interface OnSwitchAccountsListener { void onBack(); }

    // 登录
    public interface OnLoginListener { void onSuccess(String code, String userMessage); void onFail(String code, String userMessage); }
    public interface OnLoginCallBack { void onBack(String code, String userMessage); }
    /**
     * Posted to the main thread; MainMethod's login callback is adapted to the game's
     * OnLoginListener.
     */
    public static void Login(final OnLoginListener listener){
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: HdUnity.Login" );
                MainMethod.login(new MainMethod.OnLoginCallBack() {
                    @Override
                    public void onSuccess(String code, String back) {
                        Log.i(TAG, "onSuccess: "+back);
                        // The success code from MainMethod is replaced by the constant "1", so
                        // callers see "1" for every successful login, while failures pass
                        // MainMethod's code through unchanged.
                        listener.onSuccess("1", back);
                    }

                    @Override
                    public void onFail(String code, String back) {
                        listener.onFail(code, back);
                    }
                });
            }
        });
    }



    // SDK支付
    public interface OnPayListener{
        void onPayed(String productId,String cpOrderId);
        void onError(Integer code, String message);
    }

    public interface OnPurchaseListener { void onBack(String result); }

    /**
     * payJson must be JSON whose keys match the HdPaymentConfig field names. This is parsed on
     * the main thread, so bad input throws there.
     */
    public static void Pay(String payJson,final OnPayListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Fields missing from payJson stay null in the config, and those nulls are copied
                // into payInfo as they are.
                HdPaymentConfig paymentConfig = gson.fromJson(payJson,HdPaymentConfig.class);
                UnionPay payInfo=new UnionPay();
                payInfo.setSkuId(paymentConfig.productId);
                // The config carries one value each for server and role, so serverName fills both
                // server id and server name, and below user fills both role id and role name.
                payInfo.setServerId(paymentConfig.serverName);
                payInfo.setServerName(paymentConfig.serverName);
                payInfo.setRoleId(paymentConfig.user);
                payInfo.setRoleName(paymentConfig.user);
                payInfo.setCpOrderId(paymentConfig.devOrderCode);
                // amount is a decimal string, so "6.99" becomes 6.99; a null or non-numeric amount
                // throws here, before purchase is called.
                payInfo.setAmount(Double.parseDouble(paymentConfig.amount));
                payInfo.setExt(paymentConfig.devParams);
                payInfo.setCurrency(paymentConfig.currency);
                // Logs the whole payInfo as JSON, including the CP order id and extension string.
                Log.i("HdUnity", "pay:"+ gson.toJson(payInfo));
                // On success, onPayed receives the SKU id first and the CP order id second.
                UnionSDK.getInstance().purchase(MainMethod.cut_A, payInfo, new DispatcherCallback<JsonObject>() {
                    @Override
                    public void onSuccess(String code, JsonObject jsonObject) {
                        listener.onPayed(payInfo.getSkuId(),payInfo.getCpOrderId());
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        // Both failure paths report code 1 to the game. The SDK's int code is not
                        // forwarded, only its message here or the exception's toString text below.
                        listener.onError(1,message);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onError(1,e.toString());
                    }
                });
            }
        });
    }

    /**
     * startGame and createRoleInfo call MainMethod on the caller's thread without posting to the
     * main looper.
     */
    public static void startGame(){
        MainMethod.startGame();
    }

    public static void createRoleInfo(HashMap<String, String> map){
        MainMethod.createRoleInfo(map);
    }

    // 登出
    public interface OnLogoutListener{
        void onBack();
    }

    public static void Logout(final OnLogoutListener listener){
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void Logout2(final OnLogoutListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    // 账号信息提交
    public static void SubmitUserInfo() {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // 日志上报
    public static void LogAction(final String json) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Returns synchronously on the caller's thread.
     */
    public static String ActionData(final String name) { return MainMethod.ActionData(name);}

    //渠道id
    public interface OnSChannelIdListener { void onBack(String id); }
    public static void getGameChannelId(final OnSChannelIdListener l) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //本地插屏接口
    public interface OnInterstitialListener {
        void onBack();
    }

    // APP推荐墙接口
    public interface OnOfferwallListener {
        void onBack();
    }

    // 广告
    public static boolean IsAdReady(final String adId) {
        // Synchronous check on the caller's thread, logged at info level on each call.
        boolean b = MainMethod.IsAdReady(adId);
        Log.i(TAG, "IsAdReady: "+b);
        return b;
    }
    // 广告预加载
    public static void loadingAd(final String sid,final String sn,final String rid) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Preload passes an empty role name and the fixed load type "TYPE_ENTER_GAME".
                MainMethod.loadingAd(sid,sn,rid,"","TYPE_ENTER_GAME");
            }
        });
    }
    // 视频广告
    public interface OnRewardRevListener { void onReward(String number); void onAdStart(); void onAdPlayFailed(); void onAdPlayClose(); }
    /**
     * Builds the role context from the server and role arguments and asks MainMethod to load and
     * then show adId, relaying each ad event to the game's listener.
     */
    public static void ShowRewardVideoAd(final String adId, final OnRewardRevListener listener,final String sid,final String sn,final String rid,final String rn) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                UnionRole role = new UnionRole();
                role.setServerId(sid);
                role.setServerName(sn);
                role.setRoleId(rid);
                role.setRoleName(rn);
                // Role level is always sent as 99, since no level argument is taken.
                role.setRoleLevel(99);
                MainMethod.loadAdToShow(adId, role, new MainMethod.OnRewardRevListener() {
                    @Override
                    public void onReward(String number) {
                        Log.i(TAG, "onReward: "+number);
                        // The game always receives "0" as the reward value; the number MainMethod
                        // reports is only logged.
                        listener.onReward("0");
                    }

                    @Override
                    public void onAdStart() {
                        // Resets MainMethod's shared isLoadAdSuc flag to false before the game's
                        // onAdStart runs, so code reading it from that callback already sees
                        // false.
                        MainMethod.isLoadAdSuc = false;
                        listener.onAdStart();
                    }

                    @Override
                    public void onAdPlayFailed() {
                        Log.i(TAG, "onAdPlayFailed: ");
                        listener.onAdPlayFailed();
                    }

                    @Override
                    public void onAdPlayClose() {
                        Log.i(TAG, "onAdPlayClose: ");
                        listener.onAdPlayClose();
                    }
                });
            }
        });
    }
    // 记录事件时长
    public static void recordEventTime(final String eventType,final String eventName) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the pair to MainMethod first, then logs it under the tag "ay".
                MainMethod.recordEventTime(eventType,eventName);
                Log.i("ay","recordEventTime(记录事件时长)eventType:" + eventType + "_eventName:" + eventName);
            }
        });
    }
    // 用户属性-自定义用户数据设置
    public static void userSet(final String eventType, final String jsonObjectData) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i("ay","userSet(用户属性)eventType:" + eventType + "_jsonObjectData:" + jsonObjectData);
            }
        });
    }
    // 用户属性-重置一个或者多个用户属性：
    public static void userUnset(final String value) {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i("ay","userUnset(重置一个或者多个用户属性)：" + value);
            }
        });
    }
    // 用户属性-清空用户属性
    public static void userDelete() {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i("ay","userDelete(清空用户属性)");
            }
        });
    }
    //执行补单
    public interface OnqueryProductInfoListener { void onBack(String id); }
    /**
     * The listener gets eventType echoed back before MainMethod.reissueRewardsSilently runs. The
     * callback therefore marks only that the request was handled on the main thread, not that any
     * reward was reissued.
     */
    public static void reissueRewardsSilently(final String eventType, final OnqueryProductInfoListener listener){
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onBack(eventType);
                MainMethod.reissueRewardsSilently();
                Log.i("ay","执行补单");
            }
        });

    }

    public static String getSystemInfo(final String key) {
        return MainMethod.getSystemInfo(key);
    }

    // 账号绑定
    public interface OnSDKEvent { void onCallBack(String err,String userMessage); }
    public static void showBindAccount(final OnSDKEvent listener){
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The game's listener is passed straight to MainMethod, which reports the result
                // through it.
                MainMethod.showBindAccount(listener);
            }
        });
    }
    // 账号切换
    public static void showSwitchAccount(final OnSDKEvent listener){
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                MainMethod.showSwitchAccount(listener);
            }
        });
    }
    // 注销
    public static void showCancellationAccount(){
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                MainMethod.showCancellationAccount();
            }
        });
    }
    //客服中心
    public static void startCustomService(){
        // This and the delegates below run synchronously on the caller's thread and return
        // MainMethod's result directly.
        MainMethod.startCustomService();
    }

    public interface SDKCallBack { void onSuccess(int state);}
    public static void closeHBLogs(){
        MainMethod.closeHBLogs();
    }

    public static UnionUser GetUser() {
        return MainMethod.getUser();
    }

    public static String getSdkInfo(String key) {
        return  MainMethod.getSdkInfo(key);
    }

    public static void openUrl(String url){
        MainMethod.openUrl(url);
    }

    public static void trackRole(String rid,String name,String sid,String enterType){
        MainMethod.trackRole(rid,name,sid,enterType);
    }

    public static boolean IsSandbox(){
        return MainMethod.IsSandbox();
    }
}
