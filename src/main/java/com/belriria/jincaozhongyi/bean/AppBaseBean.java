/*
 * Carries the shared data of a prescription order: order and shop numbers, pickup point, decoction
 * choice and price, patient details, diagnosis and doctor's advice, prescribing doctor, and dosage
 * form. Setters store values as given, while many getters change the value on the way out. Three
 * getters return a fixed fallback when their field is null, and most text and image getters pass
 * the raw value through AppCommonMethod helpers. Because toString and Java serialization use the
 * raw fields, they can differ from what the getters report for the same object.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.DecoctMedicine;
import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

public class AppBaseBean implements Serializable
{


    /**
     * Fixed id used by Java serialization; changing it makes previously serialized beans
     * unreadable.
     */
    private static final long serialVersionUID = -8952415364913961570L;

    /**
     * 订单编号(本草订单编号)
     **/
    private String orderNo;

    /**
     * 本草药店编号
     **/
    private String bencaoshopNo;

    /**
     * 本草店铺名字
     **/
    private String bencaoshopName;

    /**
     * 取药点编号
     **/
    private String medicinalPointNo;

    /**
     * 取药点名字
     **/
    private String medicinalPointName;

    /**
     * 是否需要煎药服务
     **/
    private DecoctMedicine decoctMedicine;

    /**
     * 煎药单价
     **/
    private Long decoctPrice;

    /**
     * 处方编号
     **/
    private String prescriptionNo;

    /**
     * 会员号(病人)
     **/
    private String memberNo;

    /**
     * 会员名字(病人)
     **/
    private String memberName;

    /**
     * 会员头像(病人)
     **/
    private String memberHead;
    /**
     * 会员性别(病人)
     */
    private Sex memberSex;

    /**
     * 会员年龄(病人)
     **/
    private String memberAge;

    /**
     * 病症[用,(英文逗号)分隔]
     **/
    private String diagnosis;
    /**
     * 医嘱
     **/
    private String content;

    /**
     * 【扫描获取本地图片或者调用相机文件流列表(多个图片用,(英文逗号)分隔)】
     **/
    private String diagnosisImg;
    /**
     * 医嘱完成时间（开处方时间）
     **/
    private Long prescriptionTime;

    /**
     * 开处方医生编号
     **/
    private String doctorNo;

    /**
     * 医生名
     **/
    private String doctorName;

    /**
     * 医生头像
     **/
    private String doctorHead;

    /**
     * 开处方医生所在地
     **/
    private String doctorAddress;

    /**
     * 医生排班状态
     **/
    private String doctorStatus;

    /**
     * 医生所在医院
     **/
    private String doctorHospital;

    /**
     * 诊断类型
     **/
    private String medicalType;

    /**
     * 剂型（汤剂、片剂、胶囊等）
     **/
    private String treatment;
    /**
     * 一日剂量（每日几包）
     **/
    private String treatmentNum;

    /**
     * 获取订单编码
     * 
     * @return
     */
    public String getOrderNo()
    {
        // Returned raw, with no AppCommonMethod pass, so it can be null, unlike the patient and
        // doctor text getters further down; the shop, pickup point, medical type, hospital and
        // status getters behave the same way.
        return orderNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    /**
     * 获取本草店编号
     * 
     * @return
     */
    public String getBencaoshopNo()
    {
        return bencaoshopNo;
    }

    public void setBencaoshopNo(String bencaoshopNo)
    {
        this.bencaoshopNo = bencaoshopNo;
    }

    /**
     * 获取本草店名称
     * 
     * @return
     */
    public String getBencaoshopName()
    {
        return bencaoshopName;
    }

    public void setBencaoshopName(String bencaoshopName)
    {
        this.bencaoshopName = bencaoshopName;
    }

    public Long getDecoctPrice()
    {
        // A missing price reads as 0. For example, a bean built without setDecoctPrice reports 0L
        // here, while toString still shows decoctPrice=null.
        return decoctPrice == null ? 0L : decoctPrice;
    }

    public void setDecoctPrice(Long decoctPrice)
    {
        this.decoctPrice = decoctPrice;
    }

    /**
     * 获取取药点编号
     * 
     * @return
     */
    public String getMedicinalPointNo()
    {
        return medicinalPointNo;
    }

    public void setMedicinalPointNo(String medicinalPointNo)
    {
        this.medicinalPointNo = medicinalPointNo;
    }

    /**
     * 获取取药点名称
     * 
     * @return
     */
    public String getMedicinalPointName()
    {
        return medicinalPointName;
    }

    public void setMedicinalPointName(String medicinalPointName)
    {
        this.medicinalPointName = medicinalPointName;
    }

    public DecoctMedicine getDecoctMedicine()
    {
        // A missing choice reads as DecoctMedicine.noDecoct, so callers never receive null and an
        // order without the field is treated as having no decoction.
        return decoctMedicine == null ? DecoctMedicine.noDecoct
                : decoctMedicine;
    }

    public void setDecoctMedicine(DecoctMedicine decoctMedicine)
    {
        this.decoctMedicine = decoctMedicine;
    }

    public String getMedicalType()
    {
        return medicalType;
    }

    public void setMedicalType(String medicalType)
    {
        this.medicalType = medicalType;
    }

    /**
     * 获取医院名称
     * 
     * @return
     */
    public String getDoctorHospital()
    {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital)
    {
        this.doctorHospital = doctorHospital;
    }

    /**
     * 获取医生状态
     * 
     * @return
     */
    public String getDoctorStatus()
    {
        return doctorStatus;
    }

    public void setDoctorStatus(String doctorStatus)
    {
        this.doctorStatus = doctorStatus;
    }

    /**
     * 获取剂型
     * 
     * @return
     */
    public String getTreatment()
    {
        // Passes the stored value together with the text "无疗程说明" to
        // AppCommonMethod.getStringField, so what callers see comes from that helper, not straight
        // from the field.
        return AppCommonMethod.getStringField(treatment, "无疗程说明");
    }

    public void setTreatment(String treatment)
    {
        this.treatment = treatment;
    }

    /**
     * 获取一日剂量
     * 
     * @return
     */
    public String getTreatmentNum()
    {
        // Uses the same helper with "1" as the second argument. The value is a string, so callers
        // that need a number must parse it.
        return AppCommonMethod.getStringField(treatmentNum, "1");
    }

    public void setTreatmentNum(String treatmentNum)
    {
        this.treatmentNum = treatmentNum;
    }

    /**
     * 获取会员性别
     * 
     * @return
     */
    public Sex getMemberSex()
    {
        // A missing sex reads as Sex.UNKNOWN. The setter has no matching check, so null can still
        // be stored and appears in toString.
        return memberSex == null ? Sex.UNKNOWN : memberSex;
    }

    /**
     * 获取处方编号
     * 
     * @return
     */
    public String getPrescriptionNo()
    {
        // Uses the one-argument getStringField, unlike treatment, treatmentNum and age, which
        // supply their own second argument.
        return AppCommonMethod.getStringField(prescriptionNo);
    }

    public void setPrescriptionNo(String prescriptionNo)
    {
        this.prescriptionNo = prescriptionNo;
    }

    /**
     * 获取病人编号
     * 
     * @return
     */
    public String getMemberNo()
    {
        return AppCommonMethod.getStringField(memberNo);
    }

    public void setMemberNo(String memberNo)
    {
        this.memberNo = memberNo;
    }

    /**
     * 获取病人姓名
     * 
     * @return
     */
    public String getMemberName()
    {
        return AppCommonMethod.getStringField(memberName);
    }

    public void setMemberName(String memberName)
    {
        this.memberName = memberName;
    }

    /**
     * 获取病人头像
     * 
     * @return
     */
    public String getMemberHead()
    {
        // The head image value goes through AppCommonMethod.getImagePath rather than
        // getStringField, so the returned string is whatever that helper builds from the stored
        // value.
        return AppCommonMethod.getImagePath(memberHead);
    }

    public void setMemberHead(String memberHead)
    {
        this.memberHead = memberHead;
    }

    public void setMemberSex(Sex memberSex)
    {
        this.memberSex = memberSex;
    }

    /**
     * 获取病人年龄
     * 
     * @return
     */
    public String getMemberAge()
    {
        // Age is kept as a string, and getStringField receives "0" as its second argument.
        return AppCommonMethod.getStringField(memberAge, "0");
    }

    public void setMemberAge(String memberAge)
    {
        this.memberAge = memberAge;
    }

    /**
     * 获取病症描述
     * 
     * @return
     */
    public String getDiagnosis()
    {
        // Several conditions are held in one string separated by ASCII commas. The getter does not
        // split it, so callers split on ",".
        return AppCommonMethod.getStringField(diagnosis);
    }

    public void setDiagnosis(String diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    /**
     * 获取医嘱
     * 
     * @return
     */
    public String getContent()
    {
        return AppCommonMethod.getStringField(content);
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * 获取病人本地图片
     * 
     * @return
     */
    public String getDiagnosisImg()
    {
        // A comma-separated list of image entries kept as one string. It goes through
        // getStringField, not getImagePath, so its entries are not passed through the image-path
        // helper the head images use.
        return AppCommonMethod.getStringField(diagnosisImg);
    }

    public void setDiagnosisImg(String diagnosisImg)
    {
        this.diagnosisImg = diagnosisImg;
    }

    /**
     * 获取处方创建时间
     * 
     * @return
     */
    public Long getPrescriptionTime()
    {
        // Time the prescription was written, returned raw as a nullable Long.
        return prescriptionTime;
    }

    public void setPrescriptionTime(Long prescriptionTime)
    {
        this.prescriptionTime = prescriptionTime;
    }

    /**
     * 获取医生编号
     * 
     * @return
     */
    public String getDoctorNo()
    {
        return AppCommonMethod.getStringField(doctorNo);
    }

    public void setDoctorNo(String doctorNo)
    {
        this.doctorNo = doctorNo;
    }

    /**
     * 获取医生姓名
     * 
     * @return
     */
    public String getDoctorName()
    {
        return AppCommonMethod.getStringField(doctorName);
    }

    public void setDoctorName(String doctorName)
    {
        this.doctorName = doctorName;
    }

    /**
     * 获取医生头像
     * 
     * @return
     */
    public String getDoctorHead()
    {
        // Gets the same getImagePath treatment as getMemberHead.
        return AppCommonMethod.getImagePath(doctorHead);
    }

    public void setDoctorHead(String doctorHead)
    {
        this.doctorHead = doctorHead;
    }

    /**
     * 获取医生所在地
     * 
     * @return
     */
    public String getDoctorAddress()
    {
        return AppCommonMethod.getStringField(doctorAddress);
    }

    public void setDoctorAddress(String doctorAddress)
    {
        this.doctorAddress = doctorAddress;
    }

    @Override
    public String toString()
    {
        // Prints the raw fields, so the getters' fallbacks do not appear here: the 0 price,
        // noDecoct, Sex.UNKNOWN and the helper-processed text. orderNo is not part of the output.
        return "AppBaseBean [memberNo=" + memberNo + ", memberName="
                + memberName + ", memberHead=" + memberHead + ", memberSex="
                + memberSex + ", memberAge=" + memberAge + ", prescriptionNo="
                + prescriptionNo + ", diagnosis=" + diagnosis + ", content="
                + content + ", diagnosisImg=" + diagnosisImg
                + ", prescriptionTime=" + prescriptionTime + ", doctorNo="
                + doctorNo + ", doctorName=" + doctorName + ", doctorHead="
                + doctorHead + ", doctorAddress=" + doctorAddress
                + ", doctorStatus=" + doctorStatus + ", doctorHospital="
                + doctorHospital + ", bencaoshopNo=" + bencaoshopNo
                + ", bencaoshopName=" + bencaoshopName + ", medicinalPointNo="
                + medicinalPointNo + ", medicinalPointName="
                + medicinalPointName + ", decoctMedicine=" + decoctMedicine
                + ", decoctPrice=" + decoctPrice + ", treatment=" + treatment
                + ", treatmentNum=" + treatmentNum + ", medicalType="
                + medicalType + "]";
    }
}
