/*
 * Plays one scripted session against the launched activity and prints each result with a [game]
 * prefix; it makes no assertions. The order matters: GetInitState comes first, then Login. Next,
 * trackRole and loadingAd preload an ad for role-1 before ShowRewardVideoAd plays it, then Pay is
 * called, and last the UnionSDK log is dumped. Each call whose answer comes through a listener is
 * followed by idle, because those answers are posted to the main looper; without it the listeners
 * would print nothing.
 */
package com.lanvotec.hd;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CompletableFuture;

/**
 * The start: Android launches the game's activity from the manifest (done by GameTest), then this
 * plays the part of the game's C# scripts and prints what each call got. Not a test; run it with
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample extends GameTest {
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void play() throws Exception {
        print("launched " + activity.getClass().getName() + " showing " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // get waits at most 5 seconds and throws TimeoutException if the init state never arrives,
        // so the run fails instead of hanging.
        CompletableFuture<String> init = new CompletableFuture<>();
        HdUnity.GetInitState((deviceId, login, platform, extra) -> init.complete("device " + deviceId + ", logged in " + login + ", platform " + platform));
        idle();
        print("init state: " + init.get(5, SECONDS));

        HdUnity.Login(new HdUnity.OnLoginListener() {
            @Override
            public void onSuccess(String code, String user) {
                print("login " + code + " " + user);
            }

            @Override
            public void onFail(String code, String user) {
                print("login failed " + code);
            }
        });
        idle();

        HdUnity.trackRole("role-1", "Hero", "s1", "TYPE_CREATE_ROLE");
        HdUnity.loadingAd("s1", "Server 1", "role-1");
        idle();
        // Prints true because loadingAd and the idle above made this id ready, as
        // preloadedAdPlaysAndIsPreloadedAgain in ScriptCallsTest checks.
        print("ad ready: " + HdUnity.IsAdReady("fgt_gb_gethorn"));
        HdUnity.ShowRewardVideoAd("fgt_gb_gethorn", new HdUnity.OnRewardRevListener() {
            @Override
            public void onReward(String number) {
                print("ad reward " + number);
            }

            @Override
            public void onAdStart() {
                print("ad start");
            }

            @Override
            public void onAdPlayFailed() {
                print("ad failed");
            }

            @Override
            public void onAdPlayClose() {
                print("ad close");
            }
        }, "s1", "Server 1", "role-1", "Hero");
        idle();

        // UnionSDK's paid flag is never set here, so this order ends in onError. The amount must
        // parse as a number, or the task that idle runs throws instead.
        HdUnity.Pay("{\"productId\":\"gem.60\",\"user\":\"role-1\",\"devOrderCode\":\"cp-1\",\"amount\":\"0.99\",\"serverName\":\"s1\",\"currency\":\"USD\"}", new HdUnity.OnPayListener() {
            @Override
            public void onPayed(String orderId, String skuId) {
                print("paid " + orderId + " " + skuId);
            }

            @Override
            public void onError(Integer code, String message) {
                print("pay error " + code + ": " + message);
            }
        });
        idle();

        print("ActionData(union_app_id): " + HdUnity.ActionData("union_app_id"));
        // UnionSDK writes to this tag only while logsOn is set, which nothing above turns off, so
        // the dump shows the SDK calls made during the session.
        ShadowLog.getLogsForTag("UnionSDK").forEach(item -> print("SDK log: " + item.msg));
    }
}
