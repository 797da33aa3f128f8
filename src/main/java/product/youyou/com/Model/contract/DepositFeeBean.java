/*
 * Describes a deposit charge line with a type code, a name, its current amount and the amount it
 * started from. The three-argument constructor sets oriAmount and amount to the same value and
 * isAdjust to false, so amount 50 starts with oriAmount 50.
 */
package product.youyou.com.Model.contract;

/**
 * 押金意外费用Bean
 */

public class DepositFeeBean {

    /**
     * type : sdf
     * name : sfd
     * amount : 50
     * isAdjust : true
     * oriAmount : 50
     */

    public String type;
    public String name;
    public String oriAmount;
    public String amount;

    public boolean isAdjust;

    @Override
    public String toString() {
        return "DepositFeeBean{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", amount='" + amount + '\'' +
                ", isAdjust=" + isAdjust +
                ", oriAmount='" + oriAmount + '\'' +
                '}';
    }

    public DepositFeeBean(String type, String name, String amount) {
        this.type = type;
        this.name = name;
        this.oriAmount = amount;
        this.amount = amount;
        isAdjust = false;
    }

    /**
     * The no-argument form leaves every String null and isAdjust false. EndContractModel uses it
     * for its starting depositFee.
     */
    public DepositFeeBean() {
    }
}
