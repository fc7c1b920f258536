/*
 * Response bean for one menu entry, holding its id, type, name, parent id, order position, logo
 * and a selection flag. Getters turn null numbers into 0, pass strings through
 * AppCommonMethod.getStringField and pass the logo through AppCommonMethod.getImagePath.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

/**
 * 功能，菜单
 */
public class AppMenuListResponse implements Serializable {

	private static final long serialVersionUID = -4497226155286096538L;

	/**
	 * 菜单ID
	 */
	private Long menuId;

	/**
	 * 菜单类型
	 */
	private String menuType;

	/**
	 * 菜单名称
	 */
	private String name;

	/**
	 * 父菜单ID
	 */
	private Long parentId;

	/**
	 * 菜单顺序
	 */
	private Integer sort;

	/**
	 * logo
	 */
	private String logo;
	
	/**
	 * 选中状态
	 */
	private boolean isSelected;
	
	/**
	 * The field is named isSelected but is read through isSelected() and written through
	 * setSelected(), so as a bean property it is named selected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Long getMenuId() {
		return menuId == null ? 0L : menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getMenuType() {
		return AppCommonMethod.getStringField(menuType);
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A null parent reads as 0L, so an entry with no parent and one whose parent id is 0 look the
	 * same to callers.
	 */
	public Long getParentId() {
		return parentId == null ? 0L : parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	/**
	 * A null sort position also reads as 0, so unsorted entries share position 0 with any entry
	 * explicitly set to 0.
	 */
	public Integer getSort() {
		return sort == null ? 0 : sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getLogo() {
		return AppCommonMethod.getImagePath(logo);
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public String toString() {
		return "AppMenuListResponse [menuId=" + menuId + ", menuType=" + menuType + ", name=" + name + ", parentId="
		        + parentId + ", sort=" + sort + ", logo=" + logo + ", isSelected=" + isSelected + "]";
	}
}
