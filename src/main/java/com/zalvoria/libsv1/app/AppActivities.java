/*
 * Keeps a static, ordered registry of live activities. Callers add and remove entries, the last
 * entry counts as the current activity, and helpers finish either all registered activities or
 * those of other classes.
 */
package com.zalvoria.libsv1.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 管理App中的所有activity
 */
public class AppActivities {

    /**
     * Insertion order matters here, because the last entry is treated as the current activity.
     */
    public static ArrayList<Activity> mActivityList = new ArrayList<Activity>();

    /**
     * 关闭所有activity并清空列表
     */
    public static void init() {
        if (mActivityList.size() > 0) {
            for (Activity activity : mActivityList) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, so it drops every reference even though finish only
        // requests closing.
        mActivityList.clear();
    }

    public static void addActivity(Activity activity) {
        // A duplicate add is ignored, so an activity that registers again keeps its earlier place
        // and does not become current.
        if (!mActivityList.contains(activity))
            mActivityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (mActivityList.contains(activity))
            mActivityList.remove(activity);
    }

    /**
     * 得到App当前所在的activity
     */
    public static Activity getCurrentActivity() {
        // Returns null when the list is empty.
        return mActivityList.size() > 0 ? mActivityList.get(mActivityList.size() - 1) : null;
    }

    /**
     * Class name of the current activity, for log text; empty when none is registered.
     */
    public static String getActivityPath() {
        Activity activity = getCurrentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * 销毁其它所有activity
     */
    public static void removeOtherActivity(Activity activity) {
        if (mActivityList.size() > 0) {
            for (Activity activity1 : mActivityList) {
                // Matching is by local class name, so every instance of the given activity's class
                // is kept. The list itself is not changed here.
                if (!activity.getLocalClassName().equals(activity1.getLocalClassName())) {
                    activity1.finish();
                }
            }
        }
    }


}
