/*
 * Response bean for one prescription in a list, extending AppBaseBean. It holds the name, status,
 * group id, author, total price, and create and update times. Strings go through
 * AppCommonMethod.getStringField when read, and a null total price reads as 0L.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.AppBaseBean;
import com.belriria.jincaozhongyi.bean.enums.Status;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

public class AppPrescriptionListResponse extends AppBaseBean {

	private static final long serialVersionUID = 1361474070931467178L;
	/** 处方名称 */
	private String name;
	/** 处方状态 */
	private Status status;
	/** 分组ID */
	private String groupId;
	/** 开出处方的医生名称 */
	private String author;
	/** 总价 */
	private Long totalPrice;
	/** 创建时间 */
	private String createTime;
	/** 修改时间 */
	private String updateTime;

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Status is returned as stored, with no fallback when it is null.
	 */
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getGroupId() {
		return AppCommonMethod.getStringField(groupId);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getAuthor() {
		return AppCommonMethod.getStringField(author);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Long getTotalPrice() {
		return totalPrice == null ? 0L : totalPrice;
	}

	public void setTotalPrice(Long totalPrice) {
    	this.totalPrice = totalPrice;
    }

	/**
	 * Both times stay strings and are only passed through AppCommonMethod.getStringField. This
	 * differs from AppOrderListResponse, which parses its createTime as milliseconds and formats
	 * it.
	 */
	public String getCreateTime() {
		return AppCommonMethod.getStringField(createTime);
	}

	public void setCreateTime(String createTime) {
    	this.createTime = createTime;
    }

	public String getUpdateTime() {
		return AppCommonMethod.getStringField(updateTime);
	}

	public void setUpdateTime(String updateTime) {
    	this.updateTime = updateTime;
    }

	/**
	 * Static accessor for the serialization constant; because it is static, it is not an instance
	 * property of the bean.
	 */
	public static long getSerialversionuid() {
    	return serialVersionUID;
    }

	@Override
	public String toString() {
		return "AppPrescriptionListResponse [name=" + name + ", status=" + status + ", groupId=" + groupId
		        + ", author=" + author + ", totalPrice=" + totalPrice + ", createTime=" + createTime + ", updateTime="
		        + updateTime + "]";
	}
}
