/*
 * Wraps each message in a Runnable posted to one static Handler on the main Looper, so
 * target.handleMessage runs on the UI thread whichever thread sends. Every send method ends in
 * sendMessageAtTime, with a delay first turned into an absolute uptime.
 */
package com.zalvoria.libsv1.misc.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Delivers MessageHandler messages on the main thread through one shared Handler. Return values
 * are those of android.os.Handler.
 */
public class MessageSender {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Message obtainMessage() {
        return Message.obtain();
    }

    public static Message obtainMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static boolean sendMessage(MessageHandler target, Message msg) {
        return sendMessageDelayed(target, msg, 0);
    }

    public static boolean sendEmptyMessage(MessageHandler target, int what) {
        return sendEmptyMessageDelayed(target, what, 0);
    }

    public static boolean sendEmptyMessageDelayed(MessageHandler target, int what, long delayMillis) {
        return sendMessageDelayed(target, obtainMessage(what), delayMillis);
    }

    public static boolean sendMessageDelayed(MessageHandler target, Message msg, long delayMillis) {
        // A negative delay is clamped to zero; for example, -50 becomes 0, and the message is due
        // at the current uptime.
        return sendMessageAtTime(target, msg, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    /**
     * uptimeMillis is an absolute SystemClock.uptimeMillis() time.
     */
    public static boolean sendMessageAtTime(final MessageHandler target, final Message msg, long uptimeMillis) {
        // The Runnable captures msg and calls target directly, so msg is never enqueued itself and
        // Handler.handleMessage is not involved.
        return mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                target.handleMessage(msg);
            }
        }, uptimeMillis);
    }
}
