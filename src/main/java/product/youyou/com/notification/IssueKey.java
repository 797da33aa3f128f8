package product.youyou.com.notification;

/**
 * 定义发送的消息
 */

public enum IssueKey {
    //更新房屋信息或者状态、可租售信息
    UPDATE_HOUSE_INFO_CHANGED,
    // 更新合同信息 状态改变使用
    UPDATE_CONTRACT_INFO_CHANGED,

}
