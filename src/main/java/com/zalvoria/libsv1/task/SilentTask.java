package com.zalvoria.libsv1.task;

/**
 * BasicTask without a waiting indicator.
 */
public abstract class SilentTask extends BasicTask {
    /**
     * Passes false, so finishing never hides a waiting tip that something else is showing.
     */
    public SilentTask() {
        super(false);
    }
}
