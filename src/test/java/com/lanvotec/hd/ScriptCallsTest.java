/*
 * Calls HdUnity as the game scripts do and checks the results through listeners, log tags,
 * captured output or started intents. Answers that UnionSDK posts (pay, ads, sign-in) need idle
 * before they can be checked, and init work that continues off the main thread needs waitFor. The
 * listener fields pay and ad record events as strings in got. got starts empty in each test
 * because JUnit builds a new instance for every test method.
 */
package com.lanvotec.hd;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.union.sdk.UnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** The game scripts' calls into HdUnity: init state, settings, pay, ads, role reports and pages. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCallsTest extends GameTest {
    final List<String> got = new ArrayList<>();

    @Test
    public void initStateThenPreloadCapAndSdkLanguage() throws Exception {
        CompletableFuture<String> state = new CompletableFuture<>();
        HdUnity.GetInitState((code, login, name, extra) -> state.complete(code + " " + login + " " + name + " [" + extra + "]"));
        idle();
        // The four parts are the device id, the logged-in flag (false, since no Login ran), the
        // platform from the manifest, and an empty extra.
        assertEquals(HdUnity.getSystemInfo("device_id") + " false googleplay []", state.get(5, SECONDS));
        waitFor(() -> log("UnionSDK").contains("setLanguage en"));
        // Both lines must be adjacent and in this order, so the preload cap of 2 is set just
        // before the language.
        assertTrue(log("UnionSDK").contains("setMaxPreLoadAdNumber 2\nsetLanguage en"));
    }

    @Test
    public void failedInitIsStartedAgainUntilTheInitStateArrives() throws Exception {
        // The package's meta-data bundle is edited in place, so removing union_app_id makes
        // UnionSDK.initSDK fail with its missing-id message.
        Bundle settings = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Clearing MainMethod's statics lets initApp run again as if for the first time.
        resetStatics(MainMethod.class);
        settings.remove("union_app_id");
        MainMethod.initApp(activity);
        CompletableFuture<String> state = new CompletableFuture<>();
        HdUnity.GetInitState((code, login, name, extra) -> state.complete(name));
        idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // More than two pieces means the failure was logged more than once within 300 ms, so a
        // failed init is retried.
        assertTrue(log("lanvotec").split("union_app_id is missing").length > 2);
        assertFalse(state.isDone());
        // With the id back, a later retry can succeed and finally deliver the init state.
        settings.putString("union_app_id", "'10318");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(state::isDone);
        assertEquals("googleplay", state.getNow("no init state"));
    }

    @Test
    public void setLanguageReachesTheSdk() {
        HdUnity.setLanguage("fr");
        assertEquals("fr", HdUnity.getSdkInfo("language"));
    }

    final HdUnity.OnPayListener pay = new HdUnity.OnPayListener() {
        @Override
        public void onPayed(String productId, String userMessage) {
            got.add("payed " + productId + " " + userMessage);
        }

        @Override
        public void onError(Integer code, String message) {
            got.add("error " + code + " " + message);
        }
    };
    /**
     * amount is a JSON string that the pay path parses as a number;
     * payWithAnAmountThatIsNoNumberThrowsBeforeTheSdk shows what happens when it is not one.
     */
    static final String ORDER = "{\"productId\":\"gem.60\",\"user\":\"r1\",\"devOrderCode\":\"cp-9\",\"amount\":\"0.99\",\"serverName\":\"s1\",\"currency\":\"USD\"}";

    @Test
    public void payUnpaidGivesAnError() {
        HdUnity.Pay(ORDER, pay);
        idle();
        // UnionSDK.purchase fails with -3 and "<sku> was not paid"; the listener is expected to
        // get code 1 with that same message.
        assertEquals(List.of("error 1 gem.60 was not paid"), got);
    }

    @Test
    public void payPaidGivesSkuAndOrder() throws Exception {
        Field paid = UnionSDK.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // paid is private and has no setter, so reflection sets it on the singleton that
        // getInstance returns.
        paid.set(UnionSDK.getInstance(), true);
        HdUnity.Pay(ORDER, pay);
        idle();
        // The productId and the devOrderCode from ORDER come back as the listener's two values.
        assertEquals(List.of("payed gem.60 cp-9"), got);
    }

    @Test
    public void payWithAnAmountThatIsNoNumberThrowsBeforeTheSdk() {
        HdUnity.Pay(ORDER.replace("0.99", "free"), pay);
        // The parse fails inside the task posted to the main looper, so NumberFormatException
        // comes out of idle, not out of Pay. The second idle then shows that no listener call
        // follows.
        assertThrows(NumberFormatException.class, GameTest::idle);
        idle();
        assertTrue(got.isEmpty());
    }

    @Test
    public void createRoleInfoPrintsEachEntry() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // createRoleInfo writes to System.out, so a buffer captures it; finally restores the real
        // stream even if the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            HdUnity.createRoleInfo(new HashMap<>(Map.of("roleId", "r1", "level", "7")));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Key: roleId, Value: r1"));
        assertTrue(printed.toString().contains("Key: level, Value: 7"));
    }

    @Test
    public void actionDataReadsTheManifest() {
        assertEquals("10318", HdUnity.ActionData("union_app_id"));
        assertEquals("googleplay", HdUnity.ActionData("union_platform"));
        // A key that is not in the manifest reads as an empty string, not null.
        assertEquals("", HdUnity.ActionData("absent"));
    }

    final HdUnity.OnRewardRevListener ad = new HdUnity.OnRewardRevListener() {
        @Override
        public void onReward(String number) {
            got.add("reward " + number);
        }

        @Override
        public void onAdStart() {
            got.add("start");
        }

        @Override
        public void onAdPlayFailed() {
            got.add("failed");
        }

        @Override
        public void onAdPlayClose() {
            got.add("close");
        }
    };

    @Test
    public void preloadedAdPlaysAndIsPreloadedAgain() {
        HdUnity.loadingAd("s1", "Server 1", "r1");
        idle();
        assertTrue(HdUnity.IsAdReady("fgt_gb_gethorn"));
        HdUnity.ShowRewardVideoAd("fgt_gb_gethorn", ad, "s1", "Server 1", "r1", "Hero");
        idle();
        // UnionSDK sends start, reward, end and close in one post; the listener is expected to see
        // no end event and a reward of 0.
        assertEquals(List.of("start", "reward 0", "close"), got);
        // UnionSDK.loadAdToShow removes the id it plays, so the ad being ready again means it was
        // preloaded after playing.
        assertTrue(HdUnity.IsAdReady("fgt_gb_gethorn"));
    }

    @Test
    public void adThatIsNotLoadedFails() {
        assertFalse(HdUnity.IsAdReady("fgt_gb_gethorn"));
        HdUnity.ShowRewardVideoAd("fgt_gb_gethorn", ad, "s1", "Server 1", "r1", "Hero");
        idle();
        // Without loadingAd nothing is preloaded, so loadAdToShow posts onAdPlayFailed.
        assertEquals(List.of("failed"), got);
    }

    @Test
    public void userDataCallsAreLogged() {
        HdUnity.recordEventTime("level", "boss");
        HdUnity.userSet("vip", "{\"vip\":3}");
        HdUnity.userUnset("vip");
        HdUnity.userDelete();
        idle();
        String log = log("ay");
        // "：vip" uses a full-width colon, which matches the text that userUnset writes.
        for (String part : new String[]{"eventType:level_eventName:boss", "eventType:vip_jsonObjectData:{\"vip\":3}", "：vip", "userDelete"}) {
            assertTrue(part, log.contains(part));
        }
    }

    @Test
    public void reissueGivesTheEventTypeAndAsksTheSdk() {
        HdUnity.reissueRewardsSilently("login", got::add);
        idle();
        assertEquals(List.of("login"), got);
        // With no paid orders, UnionSDK.reissueRewardsSilently logs that there is nothing to
        // reissue.
        assertTrue(log("UnionSDK").contains("nothing to reissue"));
    }

    @Test
    public void trackRoleEnterTypesAndEarlierValues() {
        // An empty role id or server keeps the earlier value. TYPE_CREATE_ROLE and TYPE_LEVEL_UP
        // give enter type 10002, while TYPE_ENTER_GAME and an empty type give 10003. For example,
        // the fourth call keeps s2 and r2 and gives 10002.
        String[][] calls = {
                {"r1", "Hero", "s1", "TYPE_CREATE_ROLE", "server s1 role r1 enterType 10002"},
                {"r2", "", "", "TYPE_LEVEL_UP", "server s1 role r2 enterType 10002"},
                {"", "", "s2", "TYPE_ENTER_GAME", "server s2 role r2 enterType 10003"},
                {"", "", "", "TYPE_CREATE_ROLE", "server s2 role r2 enterType 10002"},
                {"", "", "", "", "server s2 role r2 enterType 10003"}};
        for (String[] call : calls) {
            HdUnity.trackRole(call[0], call[1], call[2], call[3]);
            // endsWith checks only the newest log text, so each call must add exactly one
            // trackRole line at the end.
            assertTrue(call[4], log("UnionSDK").endsWith("trackRole " + call[4]));
        }
    }

    @Test
    public void customServiceIsForTheCurrentRole() {
        HdUnity.trackRole("r7", "Hero", "s1", "");
        HdUnity.startCustomService();
        // The r7 that trackRole stored is the role passed to the customer service call.
        assertTrue(log("UnionSDK").contains("customer service for role r7"));
    }

    @Test
    public void closeHBLogsTurnsSdkLogsOff() {
        HdUnity.closeHBLogs();
        HdUnity.setLanguage("de");
        // UnionSDK.log writes only while logsOn is set, so after closeHBLogs this line is missing
        // even though the language itself still changes.
        assertFalse(log("UnionSDK").contains("setLanguage de"));
    }

    @Test
    public void openUrlOpensThePage() {
        HdUnity.openUrl("https://help.example/faq");
        // UnionSDK.openUrl starts an ACTION_VIEW intent, which Robolectric records instead of
        // opening it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example/faq", opened.getDataString());
    }

    @Test
    public void isSandboxComesFromTheManifest() {
        // The sandbox flag comes from the manifest's meta-data.
        assertTrue(HdUnity.IsSandbox());
    }
}
