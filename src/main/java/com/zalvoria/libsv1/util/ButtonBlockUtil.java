/*
 * Blocks clicks on a view for a while: each method makes the view unclickable, then posts a
 * Runnable on the view that makes it clickable again after the delay, which is 700 ms or a count
 * given by the caller.
 */
package com.zalvoria.libsv1.util;

import android.view.View;

public class ButtonBlockUtil {
    public static void block700ms(final View v){
        if(v != null){
            v.setClickable(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            },700);
        }
    }

    /**
     * time is in milliseconds; unlike block700ms, a null view throws.
     */
    public static void setBlockValue(final View v,int time){
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        },time);
    }
}
