/*
 * Pairs one menu with its doctors. The constructor creates both objects, so addDoctor works right
 * away, and the doctor list instance lasts for the bean's whole lifetime.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppMenuListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：DoctorMenuList 类描述：菜单及其医生列表
 */
public class DoctorMenuList implements Serializable {
	private static final long serialVersionUID = 8179382801585666389L;

	private AppMenuListResponse menu;
	private List<AppDoctorListResponse> doctor_list;
	
	public DoctorMenuList() {
		menu = new AppMenuListResponse();
		doctor_list = new ArrayList<AppDoctorListResponse>();
	}

	public AppMenuListResponse getMenu() {
		return menu;
	}
	
	public void setMenu(AppMenuListResponse menu) {
		this.menu = menu;
	}
	
	public List<AppDoctorListResponse> getDoctor_list() {
		return doctor_list;
	}

	/**
	 * Copies the elements into the existing list instead of keeping the reference. Later changes
	 * to the caller's list do not reach this one, and a list obtained earlier from getDoctor_list
	 * stays current.
	 */
	public void setDoctor_list(List<AppDoctorListResponse> doctor_list) {
		this.doctor_list.clear();
		this.doctor_list.addAll(doctor_list);
	}
	
	public void addDoctor(AppDoctorListResponse doctor) {
		doctor_list.add(doctor);
	}

	@Override
	public String toString() {
		return "DoctorMenuList [menu=" + menu + ", doctor_list=" + doctor_list
				+ "]";
	}

}
