package com.zalvoria.libsv1.toast;

import android.view.View;

/**
 * Toast-like abstraction; setters return this so calls can be chained.
 */
public interface IToast {
    /**
     * show the view for the specified duration.
     */
    void show();

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet. You do not normally have to call this. Normally view will disappear on its own after the appropriate duration.
     */
    void cancel();

    /**
     * Set the margins of the view
     *
     * @param horizontalMargin The horizontal margin, in percentage of the container width, between the container's edge and the notification
     * @param verticalMargin   The vertical margin, in percentage of the container height, between the container's edge and the notification
     * @return this object
     */
    IToast setMargin(float horizontalMargin, float verticalMargin);

    /**
     * set how long to show the view for.
     *
     * @see Toast#LENGTH_SHORT
     * @see Toast#LENGTH_LONG
     */
    IToast setDuration(long duration);

    /**
     * Set the location at which the notification should appear on the screen.
     *
     * @see Gravity
     * @see Toast#setGravity
     */
    IToast setGravity(int gravity, int xOffset, int yOffset);

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     *
     * @param text The new text for the Toast.
     */
    IToast setText(String text);

    /**
     * Set the view to show.
     *
     * @see Toast#setView
     */
    IToast setView(View view);
}
