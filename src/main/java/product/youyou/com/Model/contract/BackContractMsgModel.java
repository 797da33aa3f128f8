/*
 * Maps the server reply that carries a contract's cover data: the usual code, message and count
 * envelope plus one ReturnDataBean. EndContractModel.initModel copies the bean's fields into its
 * own. It rebuilds depositFee and each fee as fresh objects whose original amount equals the
 * received amount.
 */
package product.youyou.com.Model.contract;

import java.util.List;

/**
 * 合同封面回传数据
 */

public class BackContractMsgModel {

    /**
     * returnCode : 0
     * returnMsg : 成功
     * totalCount : 1
     * returnData : {"begTime":"2016/11/14 00:00:00","contractId":"978FB2F1-1194-43D4-8099-34F63A016EF7","contractType":"hzgt_pub_00001","contractTypeName":"整租","endTime":"2016/11/14 00:00:00","endTimeStr":"2016年11月14日"}
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    public ReturnDataBean returnData;

    public static class ReturnDataBean {
        /**
         * begTime : 2016/11/14 00:00:00
         * contractId : 978FB2F1-1194-43D4-8099-34F63A016EF7
         * contractType : hzgt_pub_00001
         * contractTypeName : 整租
         * endTime : 2016/11/14 00:00:00
         * endTimeStr : 2016年11月14日
         */

        public String begTime;
        public String contractId;
        public String contractType;
        public String contractTypeName;
        public String endTime;
        public String endTimeStr;
        public String selctDay;
        public String terminateDate;
        public String rentalHandleType;
        public String rentalHandleStr;
        public String despositHandleType;
        public String despositHandleStr;
        /**
         * The copy into EndContractModel goes through DepositFeeBean's three-argument constructor.
         * Only type, name and amount are carried over from this bean.
         */
        public DepositFeeBean depositFee;
        /**
         * When this list is empty or null, EndContractModel.initModel swaps in a new empty fee
         * list instead of copying.
         */
        public List<FeesBean> fees;

    }

}
