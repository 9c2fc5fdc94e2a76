/*
 * Internal exit result codes onto which SDKExit maps the SDK's exit callback results.
 */
package com.tallavex.ane.func.tallavexSDK;

class ExitCode {
	/* >正常退出
	 */
	public static final int EXIT_SUCCEED = 0;   
	
	/* >退出SDK失败
	 */
	public static final int EXIT_FAIL = 1;
	
	/* >点击了关闭按钮
	 */
	public static final int EXIT_CLOSE = 2;

}
