package product.youyou.com.Model.house;

/**
 * 房间详细数据
 */

public class RoomDataModel {

    /**
     * roomId : 77DFC47D-4FD9-46AE-992D-E93F4AEEB50E
     * roomNo : 2
     * roomName : 2-2
     * houseId : B4B85C04-A28B-4C8A-A075-E0E4737E65CF
     * isOriginal : false
     * roomState : pub_roomState_00001
     * roomStateNm : 0.已租1.空闲,2.空置3.长期空置
     * aspect : pub_aspect_03
     * aspectNm : 北
     * square : 123
     * dateCreate : 1479010283693
     * userIdCreate : CA7886AC-E664-49EC-BDA1-2DA63B578DD5
     * dateUpdate : 1479010283693
     * userIdUpdate : CA7886AC-E664-49EC-BDA1-2DA63B578DD5
     * delFlag : false
     */

    public String roomId;
    public String roomNo;
    public String roomName;
    public String houseId;
    /**
     * The reply key is isOriginal, but the field is named original, so whether it gets filled
     * depends on how the JSON mapper treats the "is" prefix.
     */
    public boolean original;
    public String roomState;
    public String roomStateNm;
    public String aspect;
    public String aspectNm;
    public String square;
    /**
     * dateCreate and dateUpdate arrive as epoch milliseconds, e.g. 1479010283693, but are kept as
     * strings.
     */
    public String dateCreate;
    public String userIdCreate;
    public String dateUpdate;
    public String userIdUpdate;
    /**
     * delFlag is a string here, though the reply sends a boolean.
     */
    public String delFlag;

}
