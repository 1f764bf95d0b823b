package com.lanvotec.hd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.union.sdk.UnionSDK;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Starts each test as Android starts the game: MainMethod and the SDK stand-in from a clean state,
 * then the manifest's launcher activity.
 */
public abstract class GameTest {
    ActivityController<? extends Activity> controller;
    MainUnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        resetStatics(MainMethod.class);
        resetStatics(UnionSDK.class);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, intent).setup();
        activity = (MainUnityPlayerActivity) controller.get();
    }

    static void resetStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        }
    }

    /** Runs what is posted to the main looper, as Android's would. */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Waits up to 5 s for work on other threads, running what they post to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }
}
