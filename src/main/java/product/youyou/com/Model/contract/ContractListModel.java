/*
 * Maps the contract list reply: the envelope plus one ContractItem per contract, each with its id,
 * start and end dates, rent and a small customer record. totalCount arrives as a string; it is "3"
 * for the three items in the sample.
 */
package product.youyou.com.Model.contract;

import java.util.List;

/**
 * 合同列表M
 */

public class ContractListModel {


    /**
     * returnCode : 0
     * returnMsg : 成功
     * totalCount : 3
     * returnData : [{"contractId":"CBD26C61-BEC4-4A22-9127-ACC2A2BD1284","begTime":"2016-12-01","endTime":"2016-12-19","rental":5000,"customer":{"mobile":""}},{"contractId":"978FB2F1-1194-43D4-8099-34F63A016EF7","begTime":"2016-11-14","endTime":"2016-11-14","rental":5000,"customer":{"mobile":""}},{"contractId":"53AE40F3-22E4-4F1C-8395-FAB0EA682848","begTime":"2015-11-03","endTime":"2016-11-03","rental":3333,"customer":{"mobile":""}}]
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    public List<ContractItem> returnData;

    /**
     * The sample sends rental as a JSON number (5000, 3333), yet it is declared as a String here.
     */
    public static class ContractItem {
        /**
         * contractId : CBD26C61-BEC4-4A22-9127-ACC2A2BD1284
         * begTime : 2016-12-01
         * endTime : 2016-12-19
         * rental : 5000
         * customer : {"mobile":""}
         */

        public String contractId;
        public String begTime;
        public String endTime;
        public String rental;
        public CustomerBean customer;

        /**
         * Carries only name and mobile. The sample sends mobile as an empty string and sends no
         * name.
         */
        public static class CustomerBean {
            public String name;
            public String mobile;
        }
    }

}
