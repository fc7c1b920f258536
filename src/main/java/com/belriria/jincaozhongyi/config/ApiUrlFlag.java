/*
 * Integer codes that label member-side request types, one per named operation, mostly named after
 * the paths in ApiUrl; for example, DOCTORORMEMBEREXIST pairs with the path MEMBEREXIST. The class
 * is pure constants, and nothing here links a code to its path, so any pairing is made by the code
 * that reads both.
 */
package com.belriria.jincaozhongyi.config;

/**
 * Values lie between 1004 and 1040, and no two fields here share one. They are not declared in
 * numeric order; for example, INQUIRYYUEPAY is 1034 but sits between 1026 and 1027, and 1035 to
 * 1037 are unused. Constant reuses 1004 to 1008 for its own codes, so one switch cannot tell those
 * apart from these.
 */
public class ApiUrlFlag {
	
    /* 获取验证码 */
    public static final int VALIDATESEND = 1006;
    
    /* 注册外部返回码 */
    public static final int REGISTERSEND = 1005;

    /* 会员注册 */
    public static final int MEMBER_REGIST = 1008;

    /* 会员登录 */
    public static final int MEMBER_LOGIN = 1009;

    /* 验证会员或医生是否存在 */
    public static final int DOCTORORMEMBEREXIST = 1004;

    /* 忘记密码-会员 */
    public static final int MEMBER_RETRIEVE_PWD = 1010;
    
    /* 验证回传code */
    public static final int MSG_VALIDATE = 1007;
    
    /* 中药点查询*/
    public static final int MEDICINALPOINTLIST = 1011;

    /* 疾病查询*/
    public static final int DIEASELIST = 1012;

    /* 中药查询*/
    public static final int MEDICINALLIST = 1013;
    
    /* banner查询*/
    public static final int BANNER = 1014;
    
    /* city查询*/
    public static final int CITY = 1015;
    
    /* 医生查询*/
    public static final int DOCTORLIST = 1016;
    
    /* 用户中心列表*/
    public static final int MENULIST = 1017;
    
    /* 用户信息*/
    public static final int MEMBERINFO = 1018;
    
    /* 修改用户信息*/
    public static final int MEMBERUPDATE = 1019;
    
    /* 用户充值*/
    public static final int RECHARGEADD = 1020;
    
    /* 充值取消*/
    public static final int RECHARGECANCEL = 1021;
    
    /* 用户充值预支付ID*/
    public static final int RECHARGEWEIXINPARAM = 1022;
    
    /* 订单微信预支付ID*/
    public static final int ORDERWEIXINPARAM = 1023;
    
    /* 充值明细*/
    public static final int RECHARGEDETAIL = 1024;
    
    /* 咨询添加*/
    public static final int INQUIRYADD = 1025;

    /* 咨询修改*/
    public static final int INQUIRYEDIT = 1026;
    
    /* 余额支付*/
    public static final int INQUIRYYUEPAY = 1034;
    
    /* 咨询列表*/
    public static final int INQUIRYLIST = 1027;
    
    /* 医生详情*/
    public static final int DOCTORDETAIL = 1028;
    
    /* 订单余额支付*/
    public static final int ORDERPAY = 1029;
    
    /* 订单评论*/
    public static final int COMMENTADD = 1030;
    
    /* 处方列表*/
    public static final int USERPRESCRIPTIONLIST = 1031;
    
    /* 咨询微信预支付ID*/
    public static final int INQUIRY_WEIXINPARAM = 1032;
    
    /* 账号流水*/
    public static final int ACCOUNTWATER_LIST = 1033;
    
    /* 病例表*/
    public static final int CASECASELIST = 1039;
    
    /* 疾病表*/
    public static final int CASECASETYPE = 1038;
    
    /* 上次订单地址*/
    public static final int LASTORDERADDRESS = 1040;
}
