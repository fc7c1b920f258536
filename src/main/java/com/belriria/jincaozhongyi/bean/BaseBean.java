/*
 * Empty Serializable base type; subclasses such as DiseaseBean become serializable by extending
 * it.
 */
package com.belriria.jincaozhongyi.bean;

import java.io.Serializable;

/**
 * 类名称：BaseBean
 * 类描述：所有bean的父类
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = -8952415364913961570L;

}
