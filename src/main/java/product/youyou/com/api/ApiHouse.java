package product.youyou.com.api;

public class ApiHouse {
	/**
	 * 房源列表
	 */
	public final static String houseListUrl = "YouyouService/house/houseList";

	/**
	 * 查看房源信息
	 */
	public final static String HouseInfoUrl = "YouyouService/house/detailInfo";

	/**
	 * 切换楼源列表 type: 0--列表 1--地图
	 */
	public final static String changeHouseList = "YouyouService/house/changeHouseType";


	/**
	 * 新增楼源 (需要token)
	 */
	public final static String addHouseUrl = "YouyouService/house/addHouse";

	/**
	 * 待出租房源列表(no-token)
	 */
	public final static String HouseRentListUrl = "YouyouService/house/waitRentHouseList";
	/**
	 * 10.2.	格式化后的租金信息(no-token)
	 */
	public final static String rentInfoListUrl = "YouyouService/house/rentInfo";
	/**
	 * 12.2房间详情
	 * (token)
	 */
	public final static String roomDetailInfo = "YouyouService/room/roomDetailInfo";
	/**
	 * 12.3删除房间
	 * (token)
	 */
	public final static String deleteRoomUrl = "YouyouService/room/deleteRoom";
	/**
	 * 12.4.新增房间
	 * 接口地址：YouyouService/room/addRoom
	 */
	public final static String addHouseRoomUrl = "YouyouService/room/addRoom";

	/**
	 * 12.5.修改房间
	 * 接口地址：YouyouService/room/updateRoom
	 */
	public final static String updateRoomUrl = "YouyouService/room/updateRoom";
	/**
	 * 12.0待出租房间列表
	 * 接口地址：YouyouService/room/getRoomList
	 * (token)
	 */
	public final static String waitRentRoomList = "YouyouService/room/getRoomList";
	/**
	 * 15.0删除任务接口
	 * 接口地址：YouyouService/task/bill_alter
	 */
	public final static String bill_alter_Url = "YouyouService/task/bill_alter";
	/**
	 * 16.0根据死银获取任务内容
	 * 接口地址：YouyouService/task/detail
	 */
	public final static String getTaskDetailUrlByTaskID = "YouyouService/task/detail";
	/**
	 * 9.0任务完成
	 * 接口地址：YouyouService/task/done
	 */
	public final static String DoneTaskUrl = "YouyouService/task/done";
	/**
	 * 10.0任务未完成
	 * 接口地址：YouyouService/task/undone
	 */
	public final static String undoneTaskUrl = "YouyouService/task/undone";
	/**
	 * 11.0查询任务详情
	 * 接口地址：YouyouService/task/detail_single
	 */
	public final static String getTaskDetailUrl = "YouyouService/task/detail_single";
	/**
	 * 12.0合同确认
	 * 接口地址：YouyouService/task/finish
	 */
	public final static String getTaskConfirmUrl = "YouyouService/task/finish";
	/**
	 * 15.查询房源是否有生效合同
	 */
	public final static String house_exist_contract = "YouyouService/house/checkExistContract";

	/**
	 * 16.房东合同接口
	 * 接口地址：YouyouService/contract/add
	 * （token）
	 */
	public final static String saveLandlordUrl = "YouyouService/contract/add";
	/**
	 * 17.删除新增房源
	 */
	public final static String DeleteHouseUrl = "YouyouService/house/deleteHouse";
	/**
	 * 2.7
	 * YouyouService/house/mergePersonalHouse
	 */
	public final static String mergePersonalHouseUrl = "YouyouService/house/mergePersonalHouse";
	/**
	 * 3.1.	删除我的房源（多个）
	 * 接口地址：YouyouService/house/deletePersonalHouse
	 */
	public final static String deletePersonalHouseUrl = "YouyouService/house/deletePersonalHouse";

	/**
	 * 12.5.	待出租房间信息
	 * 接口地址：YouyouService/house/rentInfo
	 * 入参：
	 * {
	 "houseId ", "123456",//选择性参数
	 "houseRentType ", "16001",//2管理楼源 3托管房源
	 "roomId":"9876543"， //单间管理必填,其他选填
	 }
	 * 出参：
	 * {
	 "returnCode": "200",
	 "returnMsg": "成功",
	 "returnData" : [
	 {
	 "type": "17010",
	 "name": "房租",
	 "fees": [
	 {
	 "rentSetId":"12312312",
	 "amount": 3000
	 },
	 {
	 "rentSetId":"12312312",
	 "amount": 3500
	 }
	 ]
	 },
	 {
	 "type": "17018",
	 "name": "物业",
	 "fees": [
	 {
	 "rentSetId":"12312312",
	 "amount": 100
	 },
	 {
	 "rentSetId":"12312312",
	 "amount": 120
	 }
	 ]
	 }
	 ],
	 "totalCount": "1"
	 }
	 */
	public final static String selectRentInfoList = "YouyouService/house/rentInfo";
}
