/*
 * Drives KeywordsAssociateTask through a listener that records each fetch and each shown result.
 * Rapid updates fetch only the latest keywords, known ones come from the cache, and with no
 * listener nothing is cached. It also checks that a ProgressTipsTask, held on a latch, keeps its
 * tips dialog open while running.
 */
package com.zalvoria.libsv1.task;

import android.app.Dialog;
import android.os.Looper;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.BasicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.waitUntil;

/** Search suggestions as the user types, and the progress-tips task. */
@RunWith(RobolectricTestRunner.class)
public class KeywordsAssociateTaskTest {
    @Test
    public void onlyTheLatestKeywordsAreFetchedAndKnownOnesComeFromTheCache() {
        // Copy-on-write lists let callbacks add entries while the test thread reads them.
        final List<String> fetched = new CopyOnWriteArrayList<>();
        final List<String> shown = new CopyOnWriteArrayList<>();
        KeywordsAssociateTask task = new KeywordsAssociateTask();
        task.setDataListener(new KeywordsAssociateTask.DataListener() {
            @Override
            public DataResult fetchData(KeywordsAssociateTask task, String keywords) {
                fetched.add(keywords);
                DataResult result = new DataResult();
                result.value = keywords + "家花园";
                return result;
            }

            @Override
            public void onReceivedData(KeywordsAssociateTask task, String keywords, DataResult data) {
                shown.add(keywords + ":" + data.value);
            }
        });
        task.updateKeywords("张");
        // "张江" follows "张" before any fetch starts, so only "张江" is fetched and shown.
        task.updateKeywords("张江");
        waitUntil(() -> shown.size() == 1);
        // "张" was never fetched, so this one reaches the listener.
        task.updateKeywords("张");
        waitUntil(() -> shown.size() == 2);
        // There is no wait here, yet the asserts below expect a third shown entry and no third
        // fetch, so a cached result is delivered within updateKeywords.
        task.updateKeywords("张江");
        assertEquals(Arrays.asList("张江", "张"), fetched);
        assertEquals(Arrays.asList("张江:张江家花园", "张:张家花园", "张江:张江家花园"), shown);
    }

    @Test
    public void keywordsTypedWhileNoListenerIsSetFetchNothingAndCacheNothing() throws Exception {
        KeywordsAssociateTask task = new KeywordsAssociateTask();
        task.updateKeywords("张");
        // Fifty rounds of idling with 10 ms sleeps give any background fetch time to finish before
        // the cache is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(task.findKeywordsInCache("张"));
    }

    @Test
    public void progressTipsShowWhileTheTaskRunsAndCloseWhenItFinishes() {
        Robolectric.buildActivity(BasicActivity.class).setup();
        // The latch keeps doInBackground blocked so the dialog can be checked while the task is
        // running.
        final CountDownLatch release = new CountDownLatch(1);
        final DataResult[] finished = {null};
        new ProgressTipsTask() {
            @Override
            protected DataResult doInBackground(String... params) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return new DataResult();
            }

            @Override
            protected void onTaskFinished(DataResult result) {
                finished[0] = result;
            }
        }.execute();
        // Runs main-thread work queued by execute, so the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        release.countDown();
        waitUntil(() -> finished[0] != null);
        assertFalse(tips.isShowing());
    }
}
