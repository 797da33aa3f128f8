package product.youyou.com.dict;

/**
 * Types of the data dictionary. The name of each constant is the typeCode the server gives the
 * entries of that type.
 */
public enum DictType {
    /**
     * 房源列表筛选栏
     */
    dict_house_list,
    /**
     * 区域商圈 (district, then business area)
     */
    dict_area,
    /**
     * 户型: 室
     */
    dict_house_f,
    /**
     * 户型: 厅
     */
    dict_house_t,
    /**
     * 户型: 卫
     */
    dict_house_w,
    /**
     * 房屋状态
     */
    dict_house_status,
    /**
     * 朝向
     */
    dict_house_cx,
    /**
     * 合同类型
     */
    dict_contract_type,
    /**
     * 支付方式: 付
     */
    dict_rent_pay_f,
    /**
     * 支付方式: 押
     */
    dict_rent_pay_y,
    /**
     * 性别
     */
    dict_sex,
    /**
     * 费用类型
     */
    dict_fee,
    /**
     * 收支类别
     */
    dict_income_type,
    /**
     * 退租房租处理 (整租/房东合同)
     */
    dict_retreat_entire,
    /**
     * 退租房租处理 (合租/租客合同)
     */
    dict_retreat_shared,
    /**
     * 退租押金处理
     */
    dict_retreat_deposit,
    /**
     * 订阅价格区间
     */
    dict_subscribe_price
}
