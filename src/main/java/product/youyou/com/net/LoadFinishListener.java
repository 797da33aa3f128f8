package product.youyou.com.net;

/**
 * Told when a save or load request has finished successfully.
 */
public interface LoadFinishListener {
    /**
     * No result is passed, and a failure has no matching callback here.
     */
    void onFinish();
}
