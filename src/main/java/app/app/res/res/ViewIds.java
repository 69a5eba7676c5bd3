/*
 * Holds eight distinct named int compile-time constants, from 2131165316 (appPackage) to
 * 2131165364 (res3), which callers inline when compiled.
 */
package app.app.res.res;

public final class ViewIds {

	public static final int res1 = 2131165348;
	public static final int instance = 2131165356;
	public static final int appPackage = 2131165316;
	public static final int res2 = 2131165359;
	public static final int appVersion = 2131165320;
	public static final int res3 = 2131165364;
	public static final int handler = 2131165350;
	public static final int res4 = 2131165357;
}
