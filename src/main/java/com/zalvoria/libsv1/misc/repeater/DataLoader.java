package com.zalvoria.libsv1.misc.repeater;

import com.zalvoria.libsv1.data.model.DataResult;

/**
 * Fetches one page of count items; start is the 1-based page number (1 is a fresh load).
 */
public interface DataLoader {
    DataResult fetchData(DataAdapter adapter, int start, int count);
}
