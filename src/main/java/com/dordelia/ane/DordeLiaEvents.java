package com.dordelia.ane;

/**
 * 事件常量
 * 只为事件抛出时的表现，对于事件回调的识别，是以value为传导的。所以这个类里的使用方，要特别注意切换语言时的问题。
 */
public class DordeLiaEvents {

		/**
		 * SDK初始化 
		 */
		static public String SDK_INIT = "SDKInit";
		
		/**
		 * SDK登陆 
		 */
		static public String SDK_LOGIN = "SDKLogin";
		
		/**
		 * SDK进入平台 
		 */
		static public String SDK_ENTER_PLATFORM = "SDKEnterPlatform";
		
		

		/**
		 * SDK拉起第三方支付  
		 */
		static public String SDK_PAY = "SDKPay";

		/**
		 * SDK登出 
		 */
		static public String SDK_LOGOUT = "SDKLogout";
		
		/**
		 * SDK绑定
		 */
		static public String SDK_BIND = "SDKBind";
		
		/**
		 * SDK绑定手机号
		 */
		static public String SDK_BINDMOBILE = "SDKBindMobile";

		/**
		 * SDK登录游戏
		 */
		static public String SDK_ENTERGAME = "SDKEnterGame";
		
		/**
		 * SDK支付历史
		 */
		static public String SDK_PAYHISTORY = "SDKPayHistory";
		
		//:------------------------------------------- 以下为安卓端自己区分的事件
		
		//游戏开启
		static public String GAME_START = "GameStart";
		
		//获取数据
		static public String GET_DATA = "GetData";
		
		//APK安装
		static public String INSTALLAPK = "InstallAPK";
		
		//重启游戏
		static public String RESTART_GAME = "RestartGame";
		
		//推送通知
		static public String SEND_NOTIFICATION = "SendNotification";
		
		//检测更新是否成功
		static public String STAR_PATCHER = "StarPatcher";
		
		//压缩包
		static public String ZIP_PACKAGE = "ZipPackage";
		
		//生命周期
		static public String LIFE_CYCLE = "LifeCycle";
		

}
