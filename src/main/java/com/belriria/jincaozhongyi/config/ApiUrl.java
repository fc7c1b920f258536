/*
 * Relative endpoint paths for the member-facing side of the server, held as string constants with
 * no behaviour or state. No path has a leading slash, so appending one to Constant.APIPATH, which
 * ends in a slash, gives a full request address with exactly one separator; for example, APIPATH
 * followed by member/login. The paths group by first segment: member, doctor, msg/msgSend,
 * inquiry, order, recharge, and the two payment-provider notifyCallBack groups. A few of the paths
 * run three segments deep. Many request paths here have an int code with the same or a close name
 * in ApiUrlFlag.
 */
package com.belriria.jincaozhongyi.config;

/**
 * Every field is a public static final String literal, so javac copies the text into each class
 * that reads it rather than looking it up at run time. After a path is edited, every reader must
 * be recompiled to see the new value. Some values equal ones in DApiUrl, such as inquiry/list,
 * menu/list, order/list and medicinal/list. Others differ on purpose of placement, for example
 * WITHDRAW_APPLY is withdraw/apply here but doctor/withdraw/apply there. The two classes share
 * nothing, so changing a path in one leaves the other as it was. With no declared constructor,
 * Java supplies a public no-argument one, although an instance holds nothing.
 */
public class ApiUrl {

    /* 提交建议 */
    public static final String ADVICE_ADD = "advice/add";

    /* 会员注册 */
    public static final String MEMBER_REGIST = "member/regist";

    /* 会员登录 */
    public static final String MEMBER_LOGIN = "member/login";

    /* 验证会员或医生是否存在 */
    public static final String MEMBEREXIST = "member/exist";

    /* 忘记密码-医生 */
    public static final String DOCTOR_RETRIEVE_PWD = "doctor/retrievePwd";

    /* 忘记密码-会员 */
    public static final String MEMBER_RETRIEVE_PWD = "member/retrievePwd";
    
    /* 忘记密码-会员-回传code */
    public static final String VALIDATESEND = "msg/msgSend/retrievePwd";
    
    /* 注册-会员-回传code */
    public static final String REGISTERSEND = "msg/msgSend/regist";
    
    /* 验证消息是否正确 */
    public static final String MSG_VALIDATE = "msg/validate";

    /* 医生列表 */
    public static final String DOCTORLIST = "doctor/list";

    /* 医生信息 */
    public static final String DOCTORDETAIL = "doctor/detail";

    /* 医生判断是否存在 */
    public static final String DOCTOREXIST = "doctor/exist";

    /* 咨询添加 */
    public static final String INQUIRYADD = "inquiry/add";

    /* 咨询修改 */
    public static final String INQUIRYEDIT = "inquiry/edit";
    
    /* 咨询列表*/
    public static final String INQUIRYLIST = "inquiry/list";
    
    /* 咨询支付详情*/
    public static final String INQUIRY_PAYDETAIL= "inquiry/payDetail";
    
    /* 余额支付咨询费用*/
    public static final String INQUIRYYUEPAY = "inquiry/yuepay";
    
    /* 咨询取消订单 */
    public static final String INQUIRY_CANCEL = "inquiry/cancel";

    /* 微信预支付咨询 */
    public static final String INQUIRY_WEIXINPARAM = "inquiry/weixinParam";
    
    /* 微信支付异步执行咨询回调接口 */
    public static final String WEIXINPAY_INQUIRY_NOTIFYCALLBACK = "weixinpay/inquiry/notifyCallBack";
    
    /* 支付宝支付异步执行咨询回调接口 */
    public static final String ZHIFUBAOPAY_INQUIRY_NOTIFYCALLBACK = "zhifubaopay/inquiry/notifyCallBack";
    
    /* 支付宝支付异步执行订单回调接口 */
    public static final String ZHIFUBAOORDERPAY= "zhifubaopay/order/notifyCallBack";
   
    /*支付宝支付异步执行会员充值回调接口 */
    public static final String ZHIFUBAORECHARGEPAY= "zhifubaopay/recharge/notifyCallBack";
    
    /* 查询area列表*/
    public static final String CITY = "main/city";

    /* 订单列表*/
    public static final String ORDERLIST = "order/list";
    
    /* 订单评论*/
    public static final String COMMENTADD = "comment/add";
    
    /* 上次订单地址*/
    public static final String LASTORDERADDRESS = "order/lastOrderAddress";
    
    /* 病例*/
    public static final String CASECASELIST = "case/caseList";
    
    /* 疾病类型*/
    public static final String CASECASETYPE = "case/caseType";
    
    /* 账号流水*/
    public static final String ACCOUNTWATER_LIST = "accountWater/list";
    
    /* 中药*/
    public static final String MEDICINALLIST = "medicinal/list";
    
    /* 中药点集合*/
    public static final String MEDICINALPOINTLIST = "medicinalPoint/list";
    
    /* 订单下单*/
    public static final String ORDERMEDICINALPOINT = "order/medicinalPoint";
    
    /* 订单收货*/
    public static final String ORDERRECEIPT = "order/receipt";

    /* 订单取消*/
    public static final String ORDERCANCEL = "order/cancel";
    
    /* 订单余额支付*/
    public static final String ORDERPAY = "order/yuepay";
    
    /* 微信预支付订单 */
    public static final String ORDERWEIXINPARAM = "order/weixinParam";
    
    /* 支付详情*/
    public static final String ORDER_PAYDETAIL= "order/payDetail";
    
    /* 用户中心*/
    public static final String MEMBERINFO= "member/info";
    
    /* 修改用户信息*/
    public static final String MEMBERUPDATE= "member/update";
    
    /* 用户充值*/
    public static final String RECHARGEADD= "recharge/add";
    
    /* 用户充值取消*/
    public static final String RECHARGECANCEL= "recharge/cancel";
    
    /* 微信预支付用户充值 */
    public static final String RECHARGEWEIXINPARAM = "recharge/weixinParam";
    
    /* 充值详情*/
    public static final String RECHARGEDETAIL= "recharge/detail";
    
    /* 选择货到付款*/
    public static final String ORDER_OFFLINEPAY= "order/offlinePay";
    
    /* 处方*/
    public static final String USERPRESCRIPTIONLIST = "userPrescription/list";
    
    /* banner*/
    public static final String BANNER = "banner/list";
    
    /*疾病*/
    public static final String DIEASELIST = "disease/list";
    
    /* 用户中心列表*/
    public static final String MENULIST = "menu/list";
    
    /* 资讯列表*/
    public static final String INFORMATIONLIST = "information/list";
    
    /*提现申请*/
    public static final String WITHDRAW_APPLY= "withdraw/apply";
    
    /*获取版本号*/
    public static final String GETVERSIONNUM= "getVersionNum";
    
    /* 商家列表*/
    public static final String SHOPLIST = "shop/list";
    
    /* 注册发送信息-医生 */
    public static final String DOTORREGISTERSEND="msg/msgSend/docRegist";
    
    /* 忘记密码发送信息-医生 */
    public static final String DOCRETRIEVEPWD="msg/msgSend/docRetrievePwd";


}
