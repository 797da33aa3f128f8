/*
 * Carries the landlord-side contract data between Android components by implementing Parcelable.
 * writeToParcel writes every field in a fixed order, and the protected Parcel constructor, called
 * by CREATOR, reads them back in that same order. The nested customer, fee-line and file records
 * are Parcelable too; they are written with writeParcelable and writeTypedList and rebuilt through
 * their own class loader or CREATOR. Adding, removing or reordering a field means changing
 * writeToParcel and the Parcel constructor together; otherwise later reads pick up the wrong
 * values.
 */
package product.youyou.com.Model.house;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 签署合同-房东信息
 */

public class LandlordContractModel implements Parcelable {

    public String preContractId;
    public String houseId;
    public String roomId;
    public String contractType;
    public String rentType;
    public String begTime;
    public String endTime;
    public String rental;
    public String deposit;
    public String freeRental;
    public String freeBegTime;
    public String freeEndTime;
    public String payDay;
    public String comment;
    public CustomerBean customer;
    public String rentTypeName;
    public String rentalTypeName;
    public String depositTypeName;
    public List<LstIncidentalsBean> lstIncidentals;
    public List<FilesBean> files;

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Strings are
        // written one after another with no names or tags, so a shifted field silently reads its
        // neighbour's value.
        dest.writeString(this.preContractId);
        dest.writeString(this.houseId);
        dest.writeString(this.roomId);
        dest.writeString(this.contractType);
        dest.writeString(this.rentType);
        dest.writeString(this.begTime);
        dest.writeString(this.endTime);
        dest.writeString(this.rental);
        dest.writeString(this.deposit);
        dest.writeString(this.freeRental);
        dest.writeString(this.freeBegTime);
        dest.writeString(this.freeEndTime);
        dest.writeString(this.payDay);
        dest.writeString(this.comment);
        // writeParcelable also records the class name, so the reader needs a class loader that can
        // find CustomerBean. A null customer is written as null and reads back as null.
        dest.writeParcelable(this.customer, flags);
        dest.writeString(this.rentTypeName);
        dest.writeString(this.rentalTypeName);
        dest.writeString(this.depositTypeName);
        // A null list is written as a marker, and createTypedArrayList then returns null for it. A
        // non-null list comes back as a new ArrayList of newly built elements.
        dest.writeTypedList(this.lstIncidentals);
        dest.writeTypedList(this.files);
    }

    /**
     * Used to build the model in code; all fields start null.
     */
    public LandlordContractModel() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. Because this constructor is
     * protected, code outside this package and its subclasses gets instances through CREATOR or
     * the public constructor.
     */
    protected LandlordContractModel(Parcel in) {
        this.preContractId = in.readString();
        this.houseId = in.readString();
        this.roomId = in.readString();
        this.contractType = in.readString();
        this.rentType = in.readString();
        this.begTime = in.readString();
        this.endTime = in.readString();
        this.rental = in.readString();
        this.deposit = in.readString();
        this.freeRental = in.readString();
        this.freeBegTime = in.readString();
        this.freeEndTime = in.readString();
        this.payDay = in.readString();
        this.comment = in.readString();
        // CustomerBean's class loader is passed because readParcelable must load the class named
        // in the parcel.
        this.customer = in.readParcelable(CustomerBean.class.getClassLoader());
        this.rentTypeName = in.readString();
        this.rentalTypeName = in.readString();
        this.depositTypeName = in.readString();
        // Each element type's CREATOR must match the type that writeTypedList wrote for that list.
        this.lstIncidentals = in.createTypedArrayList(LstIncidentalsBean.CREATOR);
        this.files = in.createTypedArrayList(FilesBean.CREATOR);
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public
     * static final with this name.
     */
    public static final Parcelable.Creator<LandlordContractModel> CREATOR = new Parcelable.Creator<LandlordContractModel>() {
        @Override
        public LandlordContractModel createFromParcel(Parcel source) {
            return new LandlordContractModel(source);
        }

        @Override
        public LandlordContractModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it
            // afterwards.
            return new LandlordContractModel[size];
        }
    };

    /**
     * Describes a fee line whose feeValue is a String, unlike the double in ContractDetailModel's
     * fee line. Its three strings cross the parcel in the order feeType, feeTypeName, feeValue.
     */
    public static class LstIncidentalsBean implements Parcelable {
        public String feeType;
        public String feeTypeName;
        public String feeValue;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.feeType);
            dest.writeString(this.feeTypeName);
            dest.writeString(this.feeValue);
        }

        public LstIncidentalsBean() {
        }

        protected LstIncidentalsBean(Parcel in) {
            this.feeType = in.readString();
            this.feeTypeName = in.readString();
            this.feeValue = in.readString();
        }

        /**
         * The outer Parcel constructor passes this CREATOR to createTypedArrayList to rebuild
         * lstIncidentals.
         */
        public static final Parcelable.Creator<LstIncidentalsBean> CREATOR = new Parcelable.Creator<LstIncidentalsBean>() {
            @Override
            public LstIncidentalsBean createFromParcel(Parcel source) {
                return new LstIncidentalsBean(source);
            }

            @Override
            public LstIncidentalsBean[] newArray(int size) {
                return new LstIncidentalsBean[size];
            }
        };
    }

    /**
     * Only fileNo and fileName cross the parcel, because they are its only fields.
     */
    public static class FilesBean implements Parcelable {
        public String fileNo;
        public String fileName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fileNo);
            dest.writeString(this.fileName);
        }

        public FilesBean() {
        }

        protected FilesBean(Parcel in) {
            this.fileNo = in.readString();
            this.fileName = in.readString();
        }

        /**
         * The outer Parcel constructor passes this CREATOR to createTypedArrayList to rebuild
         * files.
         */
        public static final Parcelable.Creator<FilesBean> CREATOR = new Parcelable.Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel source) {
                return new FilesBean(source);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };
    }

    /**
     * Holds the contract's customer details. All six strings, bankCardNo included, are written to
     * the parcel in declaration order.
     */
    public static class CustomerBean implements Parcelable {
        public String name;
        public String mobile;
        public String cid;
        public String job;
        public String sex;
        public String bankCardNo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.cid);
            dest.writeString(this.job);
            dest.writeString(this.sex);
            dest.writeString(this.bankCardNo);
        }

        public CustomerBean() {
        }

        /**
         * Must read the six strings in the same order that writeToParcel writes them. Swapping the
         * cid and job reads, for example, would put the id value into job.
         */
        protected CustomerBean(Parcel in) {
            this.name = in.readString();
            this.mobile = in.readString();
            this.cid = in.readString();
            this.job = in.readString();
            this.sex = in.readString();
            this.bankCardNo = in.readString();
        }

        public static final Parcelable.Creator<CustomerBean> CREATOR = new Parcelable.Creator<CustomerBean>() {
            @Override
            public CustomerBean createFromParcel(Parcel source) {
                return new CustomerBean(source);
            }

            @Override
            public CustomerBean[] newArray(int size) {
                return new CustomerBean[size];
            }
        };
    }
}
