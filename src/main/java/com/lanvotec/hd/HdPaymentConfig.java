package com.lanvotec.hd;

/**
 * Gson fills these fields by matching JSON keys to the field names. Keys missing from the JSON
 * leave their field null.
 */
public class HdPaymentConfig {
    // 商品ID
    public String productId;

    // 角色编号
    public String user;

    // CP自定义订单号
    public String devOrderCode;

    // 充值金额
    public String amount;

    // CP自定义扩展信息
    public String devParams;

    // 服务器名称
    public String serverName;

    // 货币类型
    public String currency;
}
