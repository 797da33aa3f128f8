/*
 * Debounces keyword lookups and hands their results to a DataListener. updateKeywords first tries
 * the cache, which delivers a case-insensitive hit at once. On a miss it records the keywords and
 * starts a 100 ms Timer that posts to mHandler, which launches a SilentTask calling fetchData off
 * the UI thread. onKeywordsTaskFinished keeps only the current task's result, caches it when it
 * succeeded, and delivers it only if its keywords still match mKeywords ignoring case. Shared
 * state is written only inside synchronized methods, and after onDestroy later updates do nothing.
 */
package com.zalvoria.libsv1.task;

import android.os.Message;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.handler.MessageHandler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索联想异步任务：<br/>
 * 1，当添加了新的提交裁剪关键词，尝试在缓存中查找，如果找不到，就间隔一小段时间再尝试获取数据，这样可以避免频繁的请求；<br/>
 * 2，内部自动会对查询关键词缓存，在切换太频繁的情况下，将多余的关键词缓存抛弃；<br/>
 * 3，缓存一般在同一Task使用期间有效，不应长期缓存；<br/>
 */
public class KeywordsAssociateTask {
    /**
     * Keyed by the keywords a fetch started with, kept in insertion order, and held at 50 entries:
     * with 50 cached, the oldest key is removed before the new put.
     */
    private final LinkedHashMap<String, DataResult> mCachedResults = new LinkedHashMap<>();
    private DataListener mListener;//数据监听接口，内部已经完成竞态处理
    private SilentTask mCurrentTask = null;
    private Timer mCurrentTimer = null;
    private String mKeywords = "";//记录当前的关键词，无需手动赋值，直接通过查询函数设置即可
    private String mSuccessKeywords = "";//记录前一次有效查询的关键词，主要用于上层记录来源
    private boolean mHasFinished = false, mHasInited = false;

    //仅监听及处理当前关键词的查询结果，其它无效结果直接丢弃
    //调用前，应该先手动判断hasDataListener或setDataListener
    //调用后，listener内部自动进行竞态条件的处理
    public interface DataListener {
        DataResult fetchData(KeywordsAssociateTask task, String keywords);//注意，此函数是在非UI线程被调用

        void onReceivedData(KeywordsAssociateTask task, String keywords, DataResult data);//注意，加载失败，也调用此函数
    }

    public synchronized boolean hasDataListener() {
        return mListener != null;
    }

    public synchronized void setDataListener(DataListener listener) {
        mListener = listener;
    }

    public String getSuccessKeywords() {
        return mSuccessKeywords;
    }

    public String getKeywords() {
        return mKeywords;
    }

    /**
     * Scans every key with equalsIgnoreCase, so "ABC" finds a result stored under "abc". A hit is
     * delivered at once on the caller's thread, and mKeywords takes the caller's casing.
     */
    public synchronized boolean findKeywordsInCache(String keywords) {
        for (String key : mCachedResults.keySet()) {
            if (key.equalsIgnoreCase(keywords)) {//在找到时，就不再继续，必须使用忽略大小写的比较
                // Updating first also makes a still-running fetch for other keywords fail the
                // match in onKeywordsTaskFinished, so that result is not delivered.
                mKeywords = keywords;//竞态条件，这里需要先更新keywords
                if (mListener != null) {
                    mListener.onReceivedData(this, keywords, mCachedResults.get(key));
                }
                return true;
            }
        }
        return false;
    }

    public synchronized void updateKeywords(String keywords) {
        if (!mHasFinished) {//已经完成的，就不允许再次调用
            if (keywords == null) keywords = "";
            //有一种特殊的情况了，本身输入框初始有内容，在EditText赋值时，也会主动触发本函数
            if (keywords.equalsIgnoreCase(mSuccessKeywords)) {
                //仅本函数的第一次调用为true，执行后面的正遍历查询，以保证任务的初始化完成；
                //第二次调用为false，则直接返回，不再执行后面的正遍历查询任务了
                if (mHasInited) return;//已经处理过了，第一次和第二次的源头一样，立刻返回即可
                mHasInited = true;
            }
            //由于时间控制，在每次更新前就暂时取消，之后在检查完非法性后，再延时重启定时器
            if (mCurrentTimer != null) {
                // Dropping the pending timer means calls that arrive less than 100 ms apart lead
                // to a single fetch, for the last keywords.
                mCurrentTimer.cancel();
                mCurrentTimer = null;
            }
            if (!findKeywordsInCache(keywords)) {
                mKeywords = keywords;//竞态条件，必须先更新keywords
                // A cancelled java.util.Timer cannot schedule again, so each miss makes a new one.
                mCurrentTimer = new Timer();
                mCurrentTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread and only posts to mHandler, whose
                        // handleMessage starts the fetch.
                        mHandler.sendEmptyMessage(0);
                    }
                }, 100L);//延时100ms，可能是输入的间隙，等一段时间再看看
            }
        }
    }

    private MessageHandler mHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            fetchNewKeywordsResult();
        }
    };

    private synchronized void fetchNewKeywordsResult() {
        if (!mHasFinished) {
            // An earlier task that is still running is not cancelled; its result is dropped later
            // because it is no longer mCurrentTask.
            mCurrentTask = new SilentTask() {
                private String mTaskKeywords;

                @Override
                protected DataResult doInBackground(String... params) {
                    // Read when the background work starts, not when the timer was set, so the
                    // fetch uses the newest keywords; onTaskFinished reports this captured value.
                    mTaskKeywords = mKeywords;
                    return mListener == null ? null : mListener.fetchData(KeywordsAssociateTask.this, mTaskKeywords);
                }

                @Override
                protected void onCancelled() {//取消，与完成，是互斥的，必须确保任务结束
                    super.onCancelled();
                    setTaskFinished(this);
                }

                @Override
                protected void onCancelled(DataResult dataResult) {//取消，与完成，是互斥的，必须确保任务结束
                    super.onCancelled(dataResult);
                    setTaskFinished(this);
                }

                @Override
                protected void onTaskFinished(DataResult dataResult) {
                    onKeywordsTaskFinished(this, mTaskKeywords, dataResult);
                }
            };
            mCurrentTask.execute();
        }
    }

    private synchronized void setTaskFinished(SilentTask task) {
        if (task == mCurrentTask) {
            mCurrentTask = null;
        }
    }

    /**
     * A null dataResult, as a fetch with no listener set gives, is neither cached nor counted as a
     * success.
     */
    private synchronized void onKeywordsTaskFinished(SilentTask task, String oldKeywords, DataResult dataResult) {
        if (task == mCurrentTask) {//非最新的旧任务，其结果，一律忽略
            mCurrentTask = null;//无论是否合法，先置空，以便可以继续创建新任务
            if (dataResult != null && !dataResult.hasError) {
                mSuccessKeywords = oldKeywords;
                //数据是合法的，写入缓存
                if (mCachedResults.size() >= 50) {//最多在Key/Keywords中缓存50个结果
                    for (Iterator<String> iterator = mCachedResults.keySet().iterator(); iterator.hasNext(); ) {
                        String key = iterator.next();//防止重复扔key的情况，始终只扔第一个
                        mCachedResults.remove(key);
                        break;//插入一个，就扔一个，防止越积越多（调用此函数，会导致size返回小于当前的数）
                    }
                }
                mCachedResults.put(oldKeywords, dataResult);//这里的key，用的是旧的关键词
            }
            // A result for keywords that are no longer current is still cached above but not
            // delivered. Delivery passes mKeywords, whose casing may differ from oldKeywords.
            if (mListener != null && oldKeywords.equalsIgnoreCase(mKeywords)) {//只有关键词相等，才需要被监听
                mListener.onReceivedData(this, mKeywords, dataResult);
            }
        }
    }

    public synchronized void onDestroy() {
        // Errors from cancel are swallowed so teardown always reaches clearing mListener, after
        // which no result is delivered.
        mHasFinished = true;//先标记此任务已经结束，不应再继续
        //先取消可能正在运行的任务；
        if (mCurrentTask != null) {
            try {
                mCurrentTask.cancel(true);
            } catch (Throwable e) {
            }
            mCurrentTask = null;
        }
        //再停定时器，取消关键词的延时设置；
        if (mCurrentTimer != null) {
            try {
                mCurrentTimer.cancel();
            } catch (Throwable e) {
            }
            mCurrentTimer = null;
        }
        mListener = null;//取消监听
    }
}
