/*
 * Type strings for role data reports: entering the game with a role, levelling up, and exiting.
 */
package com.tallavex.ane;

public class SDKExtraDataType {
	/**
	 * 角色登陆进游戏触发
	 */
	public static final String EXTRA_DATA_LOGIN_ENTER = "extraDataLoginEnter";
	/***
	 * 角色升级时触发
	 */
	public static final String EXTRA_DATA_ROLE_LEVEL_UP = "extraDataRoleLevelUp";
	/**
	 * 退出游戏
	 */
	public static final String EXTRA_DATA_EXIT = "extraDataExit";
}
