package com.zalvoria.libsv1.misc.repeater;

import com.zalvoria.libsv1.data.model.DataResult;

/**
 * Fetches one page of count items beginning at offset start.
 */
public interface DataLoader {
    DataResult fetchData(DataAdapter adapter, int start, int count);
}
