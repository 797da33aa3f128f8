/*
 * Callback through which observers receive a changed value together with the IssueKey naming what
 * changed.
 */
package product.youyou.com.notification;

/**
 * 监听消息接口
 */

public interface OnDataChangeObserver {
    void onDataChanged(IssueKey key, Object value);
}
