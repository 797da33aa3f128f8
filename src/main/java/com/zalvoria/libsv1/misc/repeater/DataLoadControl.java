package com.zalvoria.libsv1.misc.repeater;

/**
 * Paging state of a loader-backed adapter: the page size, the last page loaded (pages are
 * 1-based, 0 means none yet), and whether a load runs, failed or more pages remain.
 */
public class DataLoadControl {
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * These are public fields, read and written directly. reset() leaves pageSize alone, so a
     * changed size survives it.
     */
    public int pageSize = DEFAULT_PAGE_SIZE;
    public int loadedPage = 0;
    public boolean loading = false;
    public boolean failed = false;
    public boolean hasMore = false;

    /**
     * Back to the state before the first page; the page size is kept.
     */
    public void reset() {
        loadedPage = 0;
        loading = false;
        failed = false;
        hasMore = false;
    }
}
