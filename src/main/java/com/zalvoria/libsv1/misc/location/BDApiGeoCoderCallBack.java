/*
 * Single-method callback that hands a filled BDApiPoiResult to its receiver.
 */
package com.zalvoria.libsv1.misc.location;

public interface BDApiGeoCoderCallBack {
    public void onReceivePoiResult(BDApiPoiResult result);
}
