/*
 * Integer codes labelling doctor-side request types, named after the matching paths in DApiUrl.
 * The class holds only constants and no mapping between a code and its path.
 */
package com.belriria.jincaozhongyi.config.doctor;

/**
 * The 22 values fill 2000 to 2021 with no gaps or repeats, though not in declaration order; for
 * example, WITHDRAW_APPLY is 2020 and MEDICINAL_LIST is 2021. None falls in the 1004 to 1040 range
 * used by ApiUrlFlag.
 */
public class DApiUrlFlag {

    /* 医生注册 */
    public static final int DOCTOR_ADD = 2000;
    
    /* 医生登录 */
    public static final int DOCTOR_LOGIN = 2001;
    
    /* 查询咨询表列表*/
    public static final int INQUIRY_LIST = 2002;
    
    /* 方式列表*/
    public static final int MENU_LIST = 2003;
    
    /* 处方列表信息*/
    public static final int DOCTORPRESCRIPTION_LIST = 2004;

    /* 医生信息*/
    public static final int DOCTOR_INFO = 2005;
    
    /* 订单列表*/
    public static final int ORDER_LIST = 2006;
    
    /* 评论信息*/
    public static final int COMMENT_INFO = 2007;

    /* 查看会员信息*/
    public static final int MEMBER_FIND = 2008;

    /* 公开处方列表信息*/
    public static final int PUBLICPRESCRIPTION_LIST = 2009;

    /* 修改医生详情*/
    public static final int DOCTOR_UPDATE = 2010;

    /* 医生验证*/
    public static final int INQUIRY_DOCTORVERIFY = 2011;

    /* 提现申请*/
    public static final int WITHDRAW_APPLY = 2020;
    
    /* 中药集合*/
    public static final int MEDICINALPRICE_LIST = 2012;

    /* 开处方*/
    public static final int ORDER_OPENPRESCRIPTION = 2013;

    /* 添加处方*/
    public static final int DOCTORPRESCRIPTION_ADD = 2014;

    /* 删除处方*/
    public static final int DOCTORPRESCRIPTION_DELETE = 2015;

    /* 选取相关用户处方*/
    public static final int DOCTOR_GETMEMBERLIST = 2016;

    /* 中药列表*/
    public static final int MEDICINAL_LIST = 2021;

    /* 相关地址列表*/
    public static final int DOCTOR_INQUIRYADDRESS_LIST = 2017;

    /* 保存地址*/
    public static final int SAVEINFO = 2018;

    /* 返回大厅*/
    public static final int RETURNINQUIRY = 2019;

}
