package product.youyou.com.net;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;

import okhttp3.Call;

/**
 * Reply callback of YYnetUtils, always called on the main thread. onYYResponse gets every reply the
 * server sent, whatever its returnCode; onYYError gets only failures to reach the server or to read
 * its reply.
 */
public abstract class YYStringCallBack {

    /**
     * @param response   the raw JSON body
     * @param dataResult the same reply as a DataResult (statusCode, message, detailinfo / items / value)
     * @param id         the request id
     */
    public abstract void onYYResponse(String response, DataResult dataResult, int id);

    /**
     * By default only hides the waiting tip, as YYnetUtils does before every onYYResponse.
     */
    public void onYYError(Call call, Exception e, int id) {
        // An override that skips super leaves the waiting tip on screen after a failure, because
        // enqueue hides it only before onYYResponse.
        Tips.hiddenWaitingTips();
    }
}
