/*
 * Describes an extra-fee line keyed by feeType, with its display name and its value as text. The
 * two-argument constructor leaves feeValue null until it is set.
 */
package product.youyou.com.Model.finance;

/**
 * 意外费用
 */
public class FeesModel {

    public String feeTypeName;
    public String feeType;
    public String feeValue; // 费用

    public FeesModel() {

    }

    public FeesModel(String feeTypeName, String feeType) {
        this.feeTypeName = feeTypeName;
        this.feeType = feeType;
    }

    public FeesModel(String feeTypeName, String feeType, String feeValue) {
        this.feeTypeName = feeTypeName;
        this.feeType = feeType;
        this.feeValue = feeValue;
    }

}
