/*
 * Maps the reply for one contract's details: the return code, message and count envelope, with
 * returnData holding the contract itself. ContractDataBean keeps dates, money amounts and
 * dictionary codes as strings, exactly as they were sent, next to readable names for those codes.
 * The tenant, the attached files and the extra fee lines are nested as their own small types. The
 * class holds data only; nothing here parses, converts or checks a value.
 */
package product.youyou.com.Model.contract;

import java.util.List;

/**
 * 合同详情Model
 */

public class ContractDetailModel {


    /**
     * returnCode : 0
     * returnMsg : 成功
     * totalCount : 1
     * returnData : {"contractId":"CBD26C61-BEC4-4A22-9127-ACC2A2BD1284","roomName":"201","houseId":"E4B6921A-C0D4-4FC7-8453-2810435CB616","houseName":"项目二11号楼","roomId":"8631868C-9A53-4565-8213-4E1AF83D7296","contractType":"pub_con_0002","rentType":"pub_rent_0001","begTime":"2016-12-01","endTime":"2016-12-19","rental":"5000.0000","deposit":"5000.0000","payDay":"4","comment":"不要加简介啊","rentTypeName":"整租","rentalTypeName":"数字货币(日)","depositTypeName":"现金","depositType":"deptype_01","files":[{"fileNo":"67201cbc-6daf-42df-b765-21ac66e1157e","fileName":"99f0882b49de55f77395c91349fb8371.jpg","fileTypeCode":"contract","relateId":"CBD26C61-BEC4-4A22-9127-ACC2A2BD1284","remark":"1.jpg"}],"customer":{"customerId":"7DDCCBFE-70D4-4625-A126-58F58C43CE92","mobile":""},"lstIncidentals":[{"feeType":"fees_06","feeTypeName":"物业费","feeValue":3,"feeId":"2321FB2B-DAC3-4638-877E-B7C81B8BDE26","comment":"美女"},{"feeType":"fees_01","feeTypeName":"水费","feeValue":10,"feeId":"65F9F76A-E186-4625-887E-CF8E38AC187A","comment":""}],"freeBegTime":"2016-11-18","freeEndTime":"2016-11-19"}
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    public ContractDataBean returnData;

    /**
     * Holds one contract. Each code field pairs with a readable name field; in the sample,
     * rentType pub_rent_0001 goes with rentTypeName 整租, and depositType deptype_01 goes with
     * depositTypeName 现金.
     */
    public static class ContractDataBean {
        /**
         * contractId : CBD26C61-BEC4-4A22-9127-ACC2A2BD1284
         * roomName : 201
         * houseId : E4B6921A-C0D4-4FC7-8453-2810435CB616
         * houseName : 项目二11号楼
         * roomId : 8631868C-9A53-4565-8213-4E1AF83D7296
         * contractType : pub_con_0002
         * rentType : pub_rent_0001
         * begTime : 2016-12-01
         * endTime : 2016-12-19
         * rental : 5000.0000
         * deposit : 5000.0000
         * payDay : 4
         * comment : 不要加简介啊
         * rentTypeName : 整租
         * rentalTypeName : 数字货币(日)
         * depositTypeName : 现金
         * depositType : deptype_01
         * freeBegTime : 2016-11-18
         * freeEndTime : 2016-11-19
         * files : [{"fileNo":"67201cbc-6daf-42df-b765-21ac66e1157e","fileName":"99f0882b49de55f77395c91349fb8371.jpg","fileTypeCode":"contract","relateId":"CBD26C61-BEC4-4A22-9127-ACC2A2BD1284","remark":"1.jpg"}]
         * customer : {"customerId":"7DDCCBFE-70D4-4625-A126-58F58C43CE92","mobile":""}
         * lstIncidentals : [{"feeType":"fees_06","feeTypeName":"物业费","feeValue":3,"feeId":"2321FB2B-DAC3-4638-877E-B7C81B8BDE26","comment":"美女"},{"feeType":"fees_01","feeTypeName":"水费","feeValue":10,"feeId":"65F9F76A-E186-4625-887E-CF8E38AC187A","comment":""}]
         */

        public String contractId;
        public String roomName;
        public String houseId;
        public String houseName;
        public String roomId;
        public String contractType;
        public String rentType;
        public String begTime;
        public String endTime;
        /**
         * Money is kept as the text that was sent, with its full precision (for example
         * 5000.0000), so it must be parsed before any arithmetic.
         */
        public String rental;
        /**
         * This key does not appear in the sample reply. Like the other String fields, it stays
         * null unless the reply supplies it.
         */
        public String rentalType;
        public String deposit;
        public String payDay;
        public String comment;
        public String rentTypeName;
        public String rentalTypeName;
        public String depositTypeName;
        public String depositType;
        /**
         * The free period is its own date pair, separate from begTime and endTime. In the sample
         * it runs from 2016-11-18 to 2016-11-19, before begTime 2016-12-01.
         */
        public String freeBegTime;
        public String freeEndTime;
        /**
         * customerId : 7DDCCBFE-70D4-4625-A126-58F58C43CE92
         * mobile :
         */

        public CustomerBean customer;
        /**
         * fileNo : 67201cbc-6daf-42df-b765-21ac66e1157e
         * fileName : 99f0882b49de55f77395c91349fb8371.jpg
         * fileTypeCode : contract
         * relateId : CBD26C61-BEC4-4A22-9127-ACC2A2BD1284
         * remark : 1.jpg
         */

        public List<FilesBean> files;
        /**
         * feeType : fees_06
         * feeTypeName : 物业费
         * feeValue : 3
         * feeId : 2321FB2B-DAC3-4638-877E-B7C81B8BDE26
         * comment : 美女
         */

        public List<LstIncidentalsBean> lstIncidentals;

        /**
         * Holds the tenant. The sample sends only customerId and an empty mobile, so name, cid and
         * job stay null unless they are sent.
         */
        public static class CustomerBean {
            public String customerId;
            public String name;
            public String cid;
            public String mobile;
            public String job;
        }

        /**
         * Describes one attached file. In the sample, relateId equals the owning contract's
         * contractId, fileName is a generated name, and remark holds text such as 1.jpg.
         */
        public static class FilesBean {
            public String fileNo;
            public String fileName;
            public String fileTypeCode;
            public String relateId;
            public String remark;
        }

        /**
         * Describes one extra fee line. The sample also sends feeId and comment for each line, but
         * this type has no field for either.
         */
        public static class LstIncidentalsBean {
            public String feeType;
            public String feeTypeName;
            /**
             * This value is a double, so it defaults to 0.0 when not set. The fee values in
             * FeesModel and in LandlordContractModel's fee line are Strings instead.
             */
            public double feeValue;

        }
    }

}
