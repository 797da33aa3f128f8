package product.youyou.com.Model.house;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.zalvoria.libsv1.util.StringUtils;

/**
 * 用于保存获取的房屋数据
 */

public class RoomInfoModel implements IPickerViewData {
    /**
     * roomId : 77B7B6E8-0CFB-434D-90B2-E041F50723B4
     * roomName : 11
     * aspect : pub_aspect_01
     * aspectNm : 南
     * roomNo : 11
     * square : 22.00
     * roomState : pub_roomState_00001
     * roomStateNm : 0.已租1.空闲,2.空置3.长期空置
     * houseId : 58550BBB-B988-4D98-9171-392E79E38FF2
     * houseState : pub_houseState_00001
     * houseStateNm : 0.已租1.空闲,2.空置3.长期空置
     * rentType : pub_rent_0002
     * rentTypeNm : 合租
     * currentContractTime : 营销中
     * afterContractTime : 营销中
     * collectRentsTime : 暂无签约接口未提供
     * afterContractMoney : 1000
     * currentContractMoney : 100
     * name :
     * mobile :
     * contractId : D898E958-AE4A-43B3-9A31-94CD2B1D8597
     * contractList : e2d1d928-af0b-4108-a5cf-d0782356ba71 D898E958-AE4A-43B3-9A31-94CD2B1D8597
     */

    public String roomId;
    public String roomName;
    public String aspect;
    public String aspectNm;
    public String roomNo;
    public String square;
    public String roomState;
    public String roomStateNm;
    public String houseId;
    public String houseState;
    public String houseStateNm;
    public String rentType;
    public String rentTypeNm;
    public String currentContractTime;
    public String afterContractTime;
    public String collectRentsTime;
    public String afterContractMoney;
    public String currentContractMoney;
    public String name;
    public String mobile;
    public String contractId;
    /**
     * Space-separated list of contract ids, which may also contain the current contractId, as in
     * the sample.
     */
    public String contractList; // 合同ID集合


    /**
     * Never returns null: an empty or null room name shows as an empty label in the picker.
     */
    @Override
    public String getPickerViewText() {
        return StringUtils.isEmpty(roomName) ? "" : roomName;
    }
}
