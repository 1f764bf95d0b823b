/*
 * Drives sign-in and the account pages through HdUnity and MainMethod, recording the answers as
 * strings in the shared got list. Each test signs in through logIn and then checks the list's size
 * or entries. The main looper must be idled after each call, because UnionSDK posts its sign-in
 * answers and page events there. GameTest's launch clears the MainMethod and UnionSDK statics
 * before every test, so no login or SDK instance carries over between tests.
 */
package com.lanvotec.hd;

import static org.junit.Assert.*;

import com.union.sdk.UnionSDK;
import com.union.sdk.common.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sign-in and the account pages, as the game's scripts call them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends GameTest {
    /**
     * Successes are stored as "code user" and failures as "fail code"; the bind and switch tests
     * append "err user" to the same list, so their answers land after the login at index 0.
     */
    final List<String> got = new ArrayList<>();
    final HdUnity.OnLoginListener login = new HdUnity.OnLoginListener() {
        @Override
        public void onSuccess(String code, String userMessage) {
            got.add(code + " " + userMessage);
        }

        @Override
        public void onFail(String code, String userMessage) {
            got.add("fail " + code);
        }
    };

    /**
     * Without idle, the answer that UnionSDK.signIn posts would still be queued, and got would
     * stay empty.
     */
    void logIn() {
        HdUnity.Login(login);
        idle();
    }

    @Test
    public void loginGivesTheUserOnceWhileLoggedIn() {
        logIn();
        assertEquals(1, got.size());
        // The userId is built by UnionSDK.guest as guest-, then the device id, then the account
        // counter, so this prefix ties the user to this device.
        assertTrue(got.get(0), got.get(0).startsWith("1 {\"userId\":\"guest-" + HdUnity.getSystemInfo("device_id")));
        assertTrue(MainMethod.isLoginSuccess);
        logIn();
        // A second Login while isLoginSuccess is set adds no entry.
        assertEquals(1, got.size());
    }

    @Test
    public void loginBeforeInitPassesTheSdkCode() throws Exception {
        // Clearing the statics drops the SDK instance that launch initialised; the next
        // getInstance is uninitialised, so signIn posts failure -2.
        resetStatics(UnionSDK.class);
        logIn();
        assertEquals(List.of("fail -2"), got);
    }

    @Test
    public void startGameSignsIn() {
        HdUnity.startGame();
        idle();
        assertTrue(MainMethod.isLoginSuccess);
    }

    @Test
    public void bindGivesTheUserThatGetUserReturns() {
        logIn();
        HdUnity.showBindAccount((err, user) -> got.add(err + " " + user));
        idle();
        assertEquals("200 " + GsonUtils.toJson(HdUnity.GetUser()), got.get(1));
        assertTrue(got.get(1).contains("\"bound\":true"));
    }

    @Test
    public void switchClearsTheLoginAndGivesTheNewUser() {
        logIn();
        HdUnity.showSwitchAccount((err, user) -> got.add(err + " " + user));
        idle();
        assertFalse(MainMethod.isLoginSuccess);
        assertTrue(got.get(1).startsWith("200 {\"userId\":"));
        // Splitting on quotes puts the userId value at index 3; switching bumps the account
        // counter, so the old and new ids differ in their last part.
        assertNotEquals(got.get(0).split("\"")[3], got.get(1).split("\"")[3]);
    }

    @Test
    public void cancellationClearsTheLoginAndTellsUnity() {
        logIn();
        HdUnity.showCancellationAccount();
        idle();
        assertFalse(MainMethod.isLoginSuccess);
        assertTrue(log("Unity").contains("AymFW.gtSdkCallLogout()"));
    }

    @Test
    public void logoutFromTheProfilePageLetsLoginSignInAgain() {
        logIn();
        MainMethod.startProfile(MainMethod.role);
        idle();
        assertFalse(MainMethod.isLoginSuccess);
        logIn();
        // The profile page's logout clears isLoginSuccess, so this Login is not ignored and adds a
        // second answer.
        assertEquals(2, got.size());
    }
}
