package product.youyou.com.notification;

/**
 * 定义所属组
 */

public enum ObserverGroupType {
    /**
     * 主 分组
     */
    MAIN
}
