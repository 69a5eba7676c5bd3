/*
 * Holds seven distinct named int compile-time constants that callers read by class-qualified name
 * and inline at compile time.
 */
package app.app.res.res;

public final class DrawableIds {

	public static final int res1 = 2130837511;
	public static final int instance = 2130837513;
	public static final int appPackage = 2130837505;
	public static final int res2 = 2130837518;
	public static final int appVersion = 2130837506;
	public static final int handler = 2130837512;
	public static final int res3 = 2130837517;
}
