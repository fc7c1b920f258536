/*
 * Plain data holder for one menu entry, its name and its int imagePath, each read and written
 * through its own getter and setter without checks.
 */
package com.belriria.jincaozhongyi.bean;

/**
 * 侧边菜单项: a name and a drawable id
 */
public class MenuBean {

	private String name;

	private int imagePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImagePath() {
		return imagePath;
	}

	public void setImagePath(int imagePath) {
		this.imagePath = imagePath;
	}
}
