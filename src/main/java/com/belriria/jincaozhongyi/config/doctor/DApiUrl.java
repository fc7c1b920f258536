/*
 * Relative endpoint paths for the doctor-facing side of the server, as string constants with no
 * state. Like the member paths, they have no leading slash, so they join onto a base that ends in
 * one, such as Constant.APIPATH.
 */
package com.belriria.jincaozhongyi.config.doctor;

/**
 * Most paths have an int code of the same name in DApiUrlFlag. Only inquiry/newSum,
 * order/updatePrescription and inquiry/endInquiry have none there. Not every path is under
 * doctor/: MEMBER_FIND and SAVEINFO reach member/ endpoints, and several others sit under
 * inquiry/, order/, comment/ or medicinal/.
 */
public class DApiUrl {

	/* 医生登录 */
    public static final String DOCTOR_LOGIN = "doctor/login";
    
    /* 医生添加 */
    public static final String DOCTOR_ADD = "doctor/add";
    
    /* 方式列表 */
    public static final String MENU_LIST = "menu/list";
    
    /* 咨询列表 */
    public static final String INQUIRY_LIST = "inquiry/list";

    /* 每日新增正在咨询的总条数 */
    public static final String INQUIRY_NEWSUM = "inquiry/newSum";
    
    /* 医生信息 */
    public static final String DOCTOR_INFO = "doctor/info";

    /* 处方列表信息 */
    public static final String DOCTORPRESCRIPTION_LIST = "doctorPrescription/list";

    /* 公开处方列表信息 */
    public static final String PUBLICPRESCRIPTION_LIST = "publicPrescription/list";

    
    /* 评论详情列表 */
    public static final String COMMENT_INFO = "comment/info";

    /* 会员详情列表 */
    public static final String MEMBER_FIND = "member/find";

    /* 订单列表 */
    public static final String ORDER_LIST = "order/list";

    /* 修改医生详情 */
    public static final String DOCTOR_UPDATE = "doctor/update";
    
    /* 中药集合 */
    public static final String MEDICINALPRICE_LIST = "medicinalPrice/list";

    /* 开处方 */
    public static final String ORDER_OPENPRESCRIPTION = "order/openPrescription";

    /* 修改处方 */
    public static final String ORDER_UPDATERESCRIPTION = "order/updatePrescription";

    /* 添加处方 */
    public static final String DOCTORPRESCRIPTION_ADD = "doctorPrescription/add";

    /* 删除处方 */
    public static final String DOCTORPRESCRIPTION_DELETE = "doctorPrescription/delete";
    
    /* 医生验证 */
    public static final String INQUIRY_DOCTORVERIFY = "inquiry/doctorVerify";
    
    /* 提现申请 */
    public static final String WITHDRAW_APPLY = "doctor/withdraw/apply";

    /* 中药列表 */
    public static final String MEDICINAL_LIST = "medicinal/list";

    /* 获取相关用户 */
    public static final String DOCTOR_GETMEMBERLIST = "doctor/getMemberList";

    /* 咨询地址列表 */
    public static final String DOCTOR_INQUIRYADDRESS_LIST = "doctor/inquiryAddressList";

    /* 地址保存 */
    public static final String SAVEINFO = "member/saveInfo";

    /* 返回大厅 */
    public static final String RETURNINQUIRY = "inquiry/returnInquiry";
    
    /* 结束咨询 */
    public static final String ENDINQUIRY = "inquiry/endInquiry";



}
