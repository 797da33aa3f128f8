/*
 * Maps the single-room detail reply: the envelope, with returnData parsed into one RoomDataModel.
 */
package product.youyou.com.Model.house;

/**
 * 房间详情
 */

public class RoomDetailModel {


    /**
     * returnCode : 0
     * returnMsg : 成功
     * totalCount : 1
     * returnData : {"roomId":"77DFC47D-4FD9-46AE-992D-E93F4AEEB50E","roomNo":"2","roomName":"2-2","houseId":"B4B85C04-A28B-4C8A-A075-E0E4737E65CF","isOriginal":false,"roomState":"pub_roomState_00001","roomStateNm":"0.已租1.空闲,2.空置3.长期空置","aspect":"pub_aspect_03","aspectNm":"北","square":"123","dateCreate":1479010283693,"userIdCreate":"CA7886AC-E664-49EC-BDA1-2DA63B578DD5","dateUpdate":1479010283693,"userIdUpdate":"CA7886AC-E664-49EC-BDA1-2DA63B578DD5","delFlag":false}
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    /**
     * Holds a single room rather than a list; totalCount is "1" in the sample reply.
     */
    public RoomDataModel returnData;

}
