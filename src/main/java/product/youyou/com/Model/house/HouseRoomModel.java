/*
 * Holds a room record with an Integer key, an id, a name and a rent type. compareTo orders rooms
 * by that key, so a list of rooms can be sorted by key.
 */
package product.youyou.com.Model.house;

/**
 * 房间Model
 */
public class HouseRoomModel implements Comparable<HouseRoomModel> {

    /**
     * Boxed Integer: getRoomKey and compareTo unbox it, so either call throws a
     * NullPointerException if the key was never set.
     */
    private Integer mRoomKeyId;
    private String mRoomId; // 房间ID
    private String mRoomName; // 房间名称
    private String mRoomRentType; // 出租类型 合租＼整租


    public int getRoomKey() {
        return mRoomKeyId;
    }

    public void setRoomKey(int roomKey) {
        this.mRoomKeyId = roomKey;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public String getRoomRentType() {
        return mRoomRentType;
    }

    public void setRoomRentType(String roomRentType) {
        this.mRoomRentType = roomRentType;
    }

    /**
     * Orders by room key; equal keys compare as 0, and a null argument sorts after this one.
     */
    @Override
    public int compareTo(HouseRoomModel houseRoomModel) {

        // Starts at -1, so any case not matched below returns -1: a null argument, or a smaller
        // key here. For example, keys 3 vs 5 give -1, 5 vs 3 give 1, and 4 vs 4 give 0.
        int diff = -1;
        if (this == houseRoomModel) {
            diff = 0;
        } else if (houseRoomModel != null) {
            if (this.mRoomKeyId > houseRoomModel.getRoomKey()) {
                diff = 1;
            } else if (this.mRoomKeyId == houseRoomModel.getRoomKey()) {
                diff = 0;
            }
        }
        return diff;
    }

}
