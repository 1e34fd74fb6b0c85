package com.bralenor.epmanager.utils;

/**
 * 变量
 */
public class Variable {
	/** 是否有网络*/
	public static boolean Net;

	/** 确定当前是否弹出更新窗口*/
	public static boolean UpData;
}
