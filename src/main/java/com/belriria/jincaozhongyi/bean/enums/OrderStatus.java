/*
 * Order states covering payment, pharmacy selection, dispensing, decocting, delivery, cancellation
 * by member, doctor or administrator, and refunds.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 订单状态
 */
public enum OrderStatus
{
	/**
	 * confirmReceipt and complete carry the same label, so getChName alone cannot tell them apart;
	 * compare the constants themselves.
	 */
	nopay("等待付款"), confirmPoint("已选取药点"), completePay("已支付"), dispensing("配药中"), decoctMedicine("煎药中"), distribute(
			"配送中"), confirmReceipt("完成订单"), memberCancelOrder("用户取消订单"), doctorCancelOrder("医生取消订单"), adminCancelOrder(
			"管理员取消订单"), refund("退款申请"), refundRefuse("退款拒绝"), refundComplete("退款完成"), complete("完成订单");

	private String chName;

	private OrderStatus(String chName)
	{
		this.chName = chName;
	}

	public String getChName()
	{
		return chName;
	}

	public void setChName(String chName)
	{
		this.chName = chName;
	}
}
