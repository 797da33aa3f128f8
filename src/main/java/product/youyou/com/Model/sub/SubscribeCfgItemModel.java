package product.youyou.com.Model.sub;

import java.util.List;

/**
 {
 "name":"区域商圈",//接口返回
 "typeId":"3",//接口返回
 "value":[
 {
 "typeId":"0.0.3.4",
 "name":"滨湖区-灵山度假村"
 },
 {
 "typeId":"0.0.5.7",
 "name":"高新区-东环西环"
 }
 ]
 }
 */
public class SubscribeCfgItemModel {
    /**
     * A subscription category; value holds its chosen or offered entries and may be null when
     * built from JSON.
     */
    public String name;
    public String typeId;
    public List<SubscribeCfgItemDetailModel> value;
}
