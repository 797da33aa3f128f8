/*
 * Sends one delayed message from the test thread and one immediate message from a worker thread.
 * It then drives the main looper to show that both are handled on the main thread, and the delayed
 * one only after its time has passed.
 */
package com.zalvoria.libsv1.misc.handler;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message handler: messages handled on the main thread, delayed ones later. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
    @Test
    public void messagesFromAnyThreadAreHandledOnTheMainThreadAndDelayedOnesLater() throws Exception {
        final List<String> handled = new CopyOnWriteArrayList<>();
        final MessageHandler handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Each entry is what, obj and the handling thread: what 1 with obj "a" on main
                // gives "1a@main", and an empty message's null obj gives "2null".
                handled.add(msg.what + "" + msg.obj + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }
        };
        handler.sendEmptyMessageDelayed(2, 1000);
        final Message message = handler.obtainMessage(1);
        message.obj = "a";
        Thread worker = new Thread(() -> handler.sendMessage(message));
        worker.start();
        // join ensures the message is queued before the looper runs.
        worker.join();
        // idle runs only messages already due, so the one delayed by 1000 ms is still waiting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1a@main"), handled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("1a@main", "2null@main"), handled);
    }
}
