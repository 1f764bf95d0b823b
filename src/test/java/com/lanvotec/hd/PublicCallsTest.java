/*
 * Covers MainMethod's static helpers and HdUtils' threading. runInThread must run its task off the
 * calling thread. runInUIThread posts to the main looper, at once or after a delay, and the tests
 * release those posts with idle and idleFor. Scheduler ticks come from a java.util.Timer thread
 * and are handed to the main looper, so waitFor must both sleep and idle before the ticks are
 * seen.
 */
package com.lanvotec.hd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** MainMethod's public calls beside HdUnity, and HdUtils' threads and timers. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends GameTest {
    @Test
    public void printJsonIndentsObjectsAndArraysAndKeepsOtherText() {
        assertEquals("{\n    \"a\": 1\n}", MainMethod.printJson("{\"a\":1}"));
        assertEquals("[\n    1,\n    2\n]", MainMethod.printJson("[1,2]"));
        assertEquals("plain text", MainMethod.printJson("plain text"));
        // Text that starts like JSON but does not parse is returned unchanged rather than
        // throwing.
        assertEquals("{broken", MainMethod.printJson("{broken"));
    }

    @Test
    public void onKeyDownGoesToTheSdk() {
        // False is expected here, matching the false that UnionSDK.onKeyDown returns, while the
        // key code is still logged.
        assertFalse(new MainMethod().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(log("UnionSDK").contains("onKeyDown " + KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void runInThreadAndOnTheMainLooper() throws Exception {
        CompletableFuture<Thread> ran = new CompletableFuture<>();
        HdUtils.runInThread(() -> ran.complete(Thread.currentThread()));
        assertNotSame(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS));

        List<String> got = new ArrayList<>();
        HdUtils.runInUIThread(() -> got.add("now"));
        HdUtils.runInUIThread(() -> got.add("later"), 500);
        // Even the task with no delay waits in the looper queue until idle runs it.
        assertTrue(got.isEmpty());
        idle();
        assertEquals(List.of("now"), got);
        // idle alone does not run the 500 ms task; the paused looper clock has to be moved forward
        // by that much.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("now", "later"), got);
    }

    @Test
    public void schedulerTicksOnTheMainLooperCountingFromOne() throws Exception {
        List<Integer> counts = new ArrayList<>();
        Timer timer = HdUtils.Scheduler((t, cnt) -> counts.add(cnt), 0, 100);
        waitFor(() -> counts.size() >= 3);
        timer.cancel();
        // Counting starts at 1 on the first tick. Only the first three ticks are compared, because
        // more may land before cancel takes effect.
        assertEquals(List.of(1, 2, 3), counts.subList(0, 3));
    }

    @Test
    public void oneShotSchedulerTicksOnceAndCancels() throws Exception {
        List<Integer> counts = new ArrayList<>();
        Timer timer = HdUtils.Scheduler((t, cnt) -> counts.add(cnt), 10);
        waitFor(() -> !counts.isEmpty());
        assertEquals(List.of(1), counts);
        // Timer.schedule throws IllegalStateException on a cancelled timer, which proves the
        // one-shot form cancelled itself after its single tick.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }
}
