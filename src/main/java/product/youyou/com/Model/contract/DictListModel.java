/*
 * Maps the dictionary list reply: the envelope plus a flat list of entries, each tagged by
 * dicType, so one reply carries several dictionaries at once. The sample's thirteen entries span
 * five types: m_hzgt_type (2), payway (3), m_rnc_area (1), m_rnc_url (1) and m_rnc_fee (6). To
 * pick one dictionary, keep the entries whose dicType matches. For example, m_rnc_fee yields the
 * six fee entries 水费 through 物业费.
 */
package product.youyou.com.Model.contract;

import java.util.List;

/**
 * 字典数据列表Model
 */

public class DictListModel {

    /**
     * returnCode : 0
     * returnMsg : 成功
     * totalCount : 13
     * returnData : [{"dicName":"整租","dicValue":"hzgt_pub_00001","dicType":"m_hzgt_type","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"短租","dicValue":"hzgt_pub_00002","dicType":"m_hzgt_type","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"中介方式","dicValue":"contractDeal_01","dicType":"payway","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"自己成交","dicValue":"contractDeal_02","dicType":"payway","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"无中介","dicValue":"contractDeal_03","dicType":"payway","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"房东-北京市","dicValue":"rncAreaId_1394099016257","dicType":"m_rnc_area","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"房东详情","dicValue":"rnc_info','房东的联系方式、其他账单",		"dicType":"m_rnc_url","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"水费","dicValue":"fees_01","dicType":"m_rnc_fee","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"电费","dicValue":"fees_02","dicType":"m_rnc_fee","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"燃气费","dicValue":"fees_03","dicType":"m_rnc_fee","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"宽带费","dicValue":"fees_04","dicType":"m_rnc_fee","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"保洁费","dicValue":"fees_05","dicType":"m_rnc_fee","dictDataType":"","dicVersion":null,"enName":"","typeCode":null},{"dicName":"物业费","dicValue":"fees_06","dicType":"m_rnc_fee","dictDataType":"","dicVersion":null,"enName":"","typeCode":null}]
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    public List<ReturnDataBean> returnData;

    /**
     * Holds one entry, where dicValue is the code and dicName its display text (fees_01 with 水费).
     * These codes are the same values that appear as feeType and contractType in the contract
     * models.
     */
    public static class ReturnDataBean {
        /**
         * dicName : 整租
         * dicValue : hzgt_pub_00001
         * dicType : m_hzgt_type
         * dictDataType :
         * dicVersion : null
         * enName :
         * typeCode : null
         */

        public String dicName;
        public String dicValue;
        public String dicType;
        public String dictDataType;
        /**
         * Declared as Object because the sample only shows null for dicVersion and typeCode.
         * Reading either as a concrete type therefore needs a type check.
         */
        public Object dicVersion;
        public String enName;
        public Object typeCode;

        /**
         * Quotes the String fields but prints the two Object fields bare. A null dicName prints as
         * 'null' in quotes, while a null dicVersion prints as null without them.
         */
        @Override
        public String toString() {
            return "ReturnDataBean{" +
                    "dicName='" + dicName + '\'' +
                    ", dicValue='" + dicValue + '\'' +
                    ", dicType='" + dicType + '\'' +
                    ", dictDataType='" + dictDataType + '\'' +
                    ", dicVersion=" + dicVersion +
                    ", enName='" + enName + '\'' +
                    ", typeCode=" + typeCode +
                    '}';
        }
    }
}
