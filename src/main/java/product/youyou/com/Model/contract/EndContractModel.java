/*
 * Holds the form state for the end-contract page and fills it from a
 * BackContractMsgModel.ReturnDataBean through initModel. Identity and date fields are overwritten
 * on every call. The rental and deposit handling fields are taken from the reply only while their
 * display strings are still empty, so values already set are kept on later calls. depositFee and
 * fees start as empty objects and are replaced with fresh copies whose oriAmount matches the
 * received amount.
 */
package product.youyou.com.Model.contract;

import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结束合同页面基础数据
 */

public class EndContractModel {

    public String contractId;
    public String contractType;
    public String contractTypeName;
    public String begTime;
    public String endTime;
    public String endTimeStr;
    public String terminateDate;
    public String rentalHandleType;
    public String rentalHandleStr;
    public String despositHandleType;
    public String despositHandleStr;

    /**
     * Starts as an all-null bean rather than null; initModel can later set it to null.
     */
    public DepositFeeBean depositFee = new DepositFeeBean();
    public List<FeesBean> fees = new ArrayList<FeesBean>();

    @Override
    public String toString() {
        return "EndContractModel{" +
                "contractId='" + contractId + '\'' +
                ", contractType='" + contractType + '\'' +
                ", contractTypeName='" + contractTypeName + '\'' +
                ", begTime='" + begTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", terminateDate='" + terminateDate + '\'' +
                ", rentalHandleType='" + rentalHandleType + '\'' +
                ", rentalHandleStr='" + rentalHandleStr + '\'' +
                ", despositHandleType='" + despositHandleType + '\'' +
                ", despositHandleStr='" + despositHandleStr + '\'' +
                ", depositFee=" + depositFee +
                ", fees=" + fees +
                '}';
    }

    /**
     * returnData must not be null, because its fields are read without a check.
     */
    public void initModel(BackContractMsgModel.ReturnDataBean returnData) {
        contractId = returnData.contractId;
        contractType = returnData.contractType;
        contractTypeName = returnData.contractTypeName;
        begTime = returnData.begTime;
        endTime = returnData.endTime;
        endTimeStr = returnData.endTimeStr;
        terminateDate = returnData.terminateDate;

        // The rental handling is taken from the reply only while rentalHandleStr is empty. Once it
        // holds a value, a later reply with a different type and string changes neither field.
        if (StringUtils.isEmpty(rentalHandleStr)) {
            rentalHandleType = returnData.rentalHandleType;
            rentalHandleStr = returnData.rentalHandleStr;
        }

        // A reply without depositFee leaves none, which hides the deposit panel.
        if (StringUtils.isEmpty(despositHandleStr)) {
            despositHandleType = returnData.despositHandleType;
            despositHandleStr = returnData.despositHandleStr;
            // Copying through the three-argument constructor gives amount and oriAmount the
            // reply's amount and resets isAdjust to false. The reply's own oriAmount and isAdjust
            // are not carried over.
            this.depositFee = returnData.depositFee == null ? null : new DepositFeeBean(returnData.depositFee.type, returnData.depositFee.name, returnData.depositFee.amount);
        }

        // A non-empty reply list refills the existing list object in place, so any other holder of
        // that list sees the new entries. An empty or null reply list instead swaps in a new list
        // object, and holders of the old object keep its old entries.
        if (!ListUtils.isEmpty(returnData.fees)) {
            fees.clear();
            for (FeesBean fee : returnData.fees) {
                // Each fee is rebuilt, so it starts with isAdjust false and oriAmount equal to the
                // received amount. Later edits never touch the reply's objects.
                fees.add(new FeesBean(fee.type, fee.name, fee.amount));
            }
        } else {
            fees = new ArrayList<FeesBean>();
        }
    }
}
