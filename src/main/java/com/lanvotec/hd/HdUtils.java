/*
 * Runs work on a fresh background thread, on the Android main looper with an optional delay, or on
 * a repeating java.util.Timer whose ticks are handed to the main looper, so Scheduler callbacks
 * run on the UI thread.
 */
package com.lanvotec.hd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class HdUtils {
    public static void runInThread(Runnable runnable)
    {
        new Thread(runnable).start();
    }

    //在主UI线程里运行
    public static void runInUIThread(Runnable runnable)
    {
        runInUIThread(runnable, 0);
    }

    public static void runInUIThread(Runnable runnable, long delay)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        // With a delay of zero or less the runnable is posted at once, but it still waits its turn
        // in the main queue rather than running inline.
        if (delay > 0)
        {
            handler.postDelayed(runnable, delay);
        } else
        {
            handler.post(runnable);
        }
    }

    public interface SchedulerCallback {
        void run(Timer timer, int cnt);
    }
    /**
     * Counter for message ids: each Scheduler call takes the next value, so the first timer uses
     * 1230001.
     */
    private static int lastWaitid = 1230000;
    public static Timer Scheduler(final SchedulerCallback callback, long delay, final long waittime) {
        final Timer timer = new Timer();
        final int whatid = lastWaitid + 1;
        lastWaitid = whatid;
        Handler handler = new Handler(Looper.getMainLooper()){
            int count=0;
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == whatid){
                    count++;
                    if( callback!=null )callback.run(timer, count);
                    // 999999999 is the one-shot marker: after the first callback the timer is
                    // cancelled, and the long period never brings a second tick.
                    if( waittime==999999999 )timer.cancel();
                }
                super.handleMessage(msg);
            }
        };

        TimerTask timerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = whatid;
                handler.sendMessage(message);
            }
        };

        // Timer.schedule throws IllegalArgumentException for a negative delay or a period of zero
        // or less.
        timer.schedule(timerTask,delay, waittime);
        return timer;
    }

    public static Timer Scheduler(final SchedulerCallback callback, long delay) {
        return Scheduler(callback,delay, 999999999);
    }

}
