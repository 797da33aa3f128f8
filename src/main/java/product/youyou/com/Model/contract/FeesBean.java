/*
 * Describes one extra-fee line of a contract, with a type code, a name, its current amount and its
 * original amount, plus an isAdjust flag.
 */
package product.youyou.com.Model.contract;

/**
 * 意外费用Bean
 */

public class FeesBean {


    /**
     * type : sdf
     * name : sfd
     * amount : 50
     * isAdjust : true
     * oriAmount : 50
     */

    public String type;
    public String name;
    public String amount;
    public String oriAmount;

    public boolean isAdjust;


    @Override
    public String toString() {
        return "FeesBean{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", amount='" + amount + '\'' +
                ", isAdjust=" + isAdjust +
                ", oriAmount='" + oriAmount + '\'' +
                '}';
    }

    /**
     * This is the only constructor. It copies amount into oriAmount and sets isAdjust to false, so
     * amount 50 gives oriAmount 50.
     */
    public FeesBean(String type, String name, String amount) {
        this.type = type;
        this.name = name;
        this.amount = amount;
        this.isAdjust = false;
        this.oriAmount = amount;
    }


}
