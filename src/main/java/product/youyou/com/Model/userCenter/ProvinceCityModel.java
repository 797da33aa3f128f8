/*
 * Holds a province query response in which each province carries its own list of cities. Provinces
 * and cities both implement IPickerViewData, so either level can fill a picker column directly.
 * Each returns its own name as the text the picker displays.
 */
package product.youyou.com.Model.userCenter;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class ProvinceCityModel {
	public String returnCode;
	public String returnMsg;
	public String totalCount;
	public ArrayList<provinceBean> returnData;


	public static class provinceBean implements IPickerViewData{
		/**
		 * {
		 "returnCode": "200",
		 "returnMsg": "成功",
		 "returnData": {
		 "provinceNo": "3306000000",
		 "provinceName": "浙江省",
		 "citys": [
		 {
		 "cityNo": "330600",
		 "cityName": "绍兴"
		 },
		 {
		 "cityNo": "330500",
		 "cityName": "湖州"
		 }
		 ]
		 },
		 "totalCount": "1"
		 }
		 */
		public String provinceNo,provinceName;

		/**
		 * Cities nested under this province; each city returns its cityName as its picker text.
		 */
		public ArrayList<CitysBean> citys;

		@Override
		public String getPickerViewText() {
			return provinceName;
		}

		public static class CitysBean implements IPickerViewData{

			/**
			 * "cityNo": "330600",
			 "cityName": "绍兴"
			 */
			public String cityNo,cityName;

			@Override
			public String getPickerViewText() {
				return cityName;
			}
		}

	}
}
