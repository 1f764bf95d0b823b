/*
 * Checks what Android itself drives on the activity that GameTest's launch has already taken
 * through setup: the content view, SDK init, lifecycle calls, touches, the back key, font scale
 * and UnitySendMessage. The SDK-facing checks are substring matches on the UnionSDK log tag, where
 * UnionSDK writes one line per forwarded call.
 */
package com.lanvotec.hd;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What Android starts: launch, lifecycle, touches, back, font scale, base context; and messages to Unity. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends GameTest {
    @Test
    public void launchShowsUnityAndInitsTheSdkOnce() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, MainMethod.cut_A);
        assertTrue(MainMethod.isLoadSuc);
        assertTrue(log("UnionSDK").contains("attachBaseContext"));

        // A second activity launch must not replace MainMethod.cut_A, which still holds the first
        // activity.
        Robolectric.buildActivity(MainUnityPlayerActivity.class).setup();
        assertSame(activity, MainMethod.cut_A);
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // After setup, these controller steps add the onPause, onStop, onRestart, onResume and
        // onNewIntent lines; setup itself already logged onStart and onResume.
        controller.pause().stop().restart().resume().newIntent(new Intent("game.AGAIN"));
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        String log = log("UnionSDK");
        // The -1 is Activity.RESULT_OK, logged as a raw result code.
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent game.AGAIN", "onActivityResult 7 -1", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void touchesGoToTheSdkThenToTheView() {
        // A clickable content view consumes ACTION_DOWN, so dispatchTouchEvent can return true
        // even though UnionSDK.dispatchTouchEvent returns false.
        activity.findViewById(android.R.id.content).setClickable(true);
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(log("UnionSDK").contains("dispatchTouchEvent ACTION_DOWN"));
    }

    @Test
    public void backIsBlocked() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fontScaleIsHeldAtOne() {
        // Robolectric applies the scale to activities built from here on, so this new activity
        // must still report 1.
        RuntimeEnvironment.setFontScale(2f);
        Activity scaled = Robolectric.buildActivity(MainUnityPlayerActivity.class).setup().get();
        assertEquals(1f, scaled.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void unitySendMessageReachesTheObject() {
        MainUnityPlayerActivity.UnitySendMessage("Hud", "OnGold", "12");
        assertTrue(log("Unity").contains("Hud.OnGold(12)"));
    }
}
