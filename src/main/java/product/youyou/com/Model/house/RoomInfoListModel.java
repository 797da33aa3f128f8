/*
 * Maps the room list reply: the envelope plus an ArrayList of RoomInfoModel, one per room. A
 * picker labels each room by its roomName, or with an empty string when it has none.
 */
package product.youyou.com.Model.house;

import java.util.ArrayList;

/**
 * 房间列表Model
 */

public class RoomInfoListModel {
    /**
     * returnCode : 0
     * returnMsg : 成功
     * totalCount : 1
     * returnData : [{"roomId":"C019935C-9A41-4419-916C-2717F82AFB48","roomName":"180","aspect":"pub_aspect_01","roomNo":"180","roomState":"pub_roomState_00002","roomStateNm":"0.已租1.空闲,2.空置3.长期空置","houseId":"8FA9515C-46EF-4E17-989E-9135B3B4F6CC","rentTypeNm":"整租","contractId":"","customerId":"","contractList":"5cede039-467a-46cf-b6fa-621ca04bfe0c"}]
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    public ArrayList<RoomInfoModel> returnData;
}
