/*
 * Holds a subscription list response as an array of SubscribeItem entries; this class declares no
 * fields for the envelope's code or message, so only returnData is mapped.
 */
package product.youyou.com.Model.sub;

import java.util.ArrayList;

public class SubscribeModel {
	/**
	 {
	 "returnCode":200,
	 "returnMsg":"",
	 "returnData" : [
	 {
	 "subscribeName":"自定义的某组订阅的名字，产生的时候会有默认名，可以编辑修改。",//接口返回
	 "subscribeInfo":"订阅的简要说明，大带小，单间，5成新。",//接口返回
	 "subscribeId":3,//订阅分组ID，接口返回
	 "subscribeCfg":[//订阅配置
	 {},
	 {}
	 ]
	 }
	 ]
	 }
	 */
	public ArrayList<SubscribeItem> returnData;

}
