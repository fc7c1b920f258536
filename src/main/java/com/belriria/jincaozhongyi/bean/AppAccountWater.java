/*
 * Holds one account ledger entry as a plain serializable record. It keeps the entry's amount and
 * type, the business and payment order numbers it belongs to, and the member and account it
 * touched. It also keeps the balances of the pre-recharge account and the wallet account before
 * and after the entry. Fields are only stored and returned: no setter checks input or derives one
 * field from another, so the before and after balance pairs agree with amt only if whoever fills
 * the object makes them agree.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.AccountWaterType;

import java.io.Serializable;

public class AppAccountWater implements Serializable
{
    /**
     * Fixed id used by Java serialization; changing it makes previously serialized entries
     * unreadable.
     */
    private static final long serialVersionUID = 3615973106957024623L;

    /**
     * 账户流水主键
     **/
    private Long id;
    /**
     * 账户来源
     **/
    private String accountSource;

    /**
     * 账户类型
     **/
    private String accountType;

    /**
     * 流水类型
     **/
    private AccountWaterType amtType;

    /**
     * 货币类型
     **/
    private String currencyType;

    /**
     * 流水金额
     **/
    private Long amt;

    /**
     * 业务订单号
     **/
    private String orderNo;
    /**
     * 支付订单号
     **/
    private String payNo;
    /**
     * 业务类型
     **/
    private String businessType;

    /**
     * 账户号(预充值账户/本草钱包帐户)
     **/
    private String accountNo;

    /**
     * 会员号
     **/
    private String memberNo;

    /**
     * 预充值账户之前余额
     **/
    private Long preRechargeBalance;

    /**
     * 预充值当前余额
     **/
    private Long rechargeBalance;

    /**
     * 本草钱包帐户之前余额
     **/
    private Long prePlatBalance;

    /**
     * 本草钱包当前余额
     **/
    private Long platBalance;

    /**
     * 状态
     **/
    private String state;

    /**
     * 备注
     **/
    private String remark;

    /**
     * 操作员
     **/
    private String opId;

    /**
     * 创建时间
     **/
    private Long createTime;

    /**
     * 更新时间
     **/
    private Long updateTime;

    public String getMemberNo()
    {
        return memberNo;
    }

    public void setMemberNo(String memberNo)
    {
        this.memberNo = memberNo;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getAccountSource()
    {
        return accountSource;
    }

    public void setAccountSource(String accountSource)
    {
        this.accountSource = accountSource;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public AccountWaterType getAmtType()
    {
        // The type is an enum, so only values it defines can be stored, though the field may still
        // be null.
        return amtType;
    }

    public void setAmtType(AccountWaterType amtType)
    {
        this.amtType = amtType;
    }

    public String getCurrencyType()
    {
        return currencyType;
    }

    public void setCurrencyType(String currencyType)
    {
        this.currencyType = currencyType;
    }

    public Long getAmt()
    {
        // The amount is a boxed Long: it may be null, and unboxing it in arithmetic then throws
        // NullPointerException. The unit is not recorded here.
        return amt;
    }

    public void setAmt(Long amt)
    {
        this.amt = amt;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public String getPayNo()
    {
        return payNo;
    }

    public void setPayNo(String payNo)
    {
        this.payNo = payNo;
    }

    public String getBusinessType()
    {
        return businessType;
    }

    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }

    public String getAccountNo()
    {
        return accountNo;
    }

    public void setAccountNo(String accountNo)
    {
        this.accountNo = accountNo;
    }

    public Long getPreRechargeBalance()
    {
        // Pre-recharge balance before this entry; getRechargeBalance holds the balance after it.
        return preRechargeBalance;
    }

    public void setPreRechargeBalance(Long preRechargeBalance)
    {
        this.preRechargeBalance = preRechargeBalance;
    }

    public Long getRechargeBalance()
    {
        return rechargeBalance;
    }

    public void setRechargeBalance(Long rechargeBalance)
    {
        this.rechargeBalance = rechargeBalance;
    }

    public Long getPrePlatBalance()
    {
        // Wallet account balance before this entry; getPlatBalance holds the balance after it.
        return prePlatBalance;
    }

    public void setPrePlatBalance(Long prePlatBalance)
    {
        this.prePlatBalance = prePlatBalance;
    }

    public Long getPlatBalance()
    {
        return platBalance;
    }

    public void setPlatBalance(Long platBalance)
    {
        this.platBalance = platBalance;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getOpId()
    {
        return opId;
    }

    public void setOpId(String opId)
    {
        this.opId = opId;
    }

    public Long getCreateTime()
    {
        // Creation and update times are raw Long values with no unit or time zone attached here.
        return createTime;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public Long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * Static accessor for the serialization id; it reads the constant and has no link to any
     * instance.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    @Override
    public String toString()
    {
        // Labels the output AccountWater rather than using the class name, and prints every field,
        // with null ones shown as "null"; amtType prints through the enum's toString.
        return "AccountWater [id=" + id + ", accountSource=" + accountSource
                + ", accountType=" + accountType + ", amtType=" + amtType
                + ", currencyType=" + currencyType + ", amt=" + amt
                + ", orderNo=" + orderNo + ", payNo=" + payNo
                + ", businessType=" + businessType + ", accountNo=" + accountNo
                + ", memberNo=" + memberNo + ", preRechargeBalance="
                + preRechargeBalance + ", rechargeBalance=" + rechargeBalance
                + ", prePlatBalance=" + prePlatBalance + ", platBalance="
                + platBalance + ", state=" + state + ", remark=" + remark
                + ", opId=" + opId + ", createTime=" + createTime
                + ", updateTime=" + updateTime + "]";
    }

}
