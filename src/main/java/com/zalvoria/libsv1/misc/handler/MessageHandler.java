/*
 * Abstract message target: subclasses implement handleMessage. Every send method is final and
 * passes this object and its arguments to MessageSender, then returns that call's boolean result.
 */
package com.zalvoria.libsv1.misc.handler;

import android.os.Message;

public abstract class MessageHandler {
    public abstract void handleMessage(Message msg);

    public final boolean sendMessage(Message msg) {
        return MessageSender.sendMessage(this, msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return MessageSender.sendEmptyMessage(this, what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return MessageSender.sendEmptyMessageDelayed(this, what, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return MessageSender.sendMessageDelayed(this, msg, delayMillis);
    }

    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
       return MessageSender.sendMessageAtTime(this, msg, uptimeMillis);
    }

    /**
     * The obtain methods pass no target, so unlike the send methods they do not tie the message to
     * this handler.
     */
    public final Message obtainMessage() {
        return MessageSender.obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return MessageSender.obtainMessage(what);
    }


}
