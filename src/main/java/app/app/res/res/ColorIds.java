/*
 * Holds another table of named int compile-time constants, laid out like the other classes in this
 * package. Callers get the values copied in when they are compiled.
 */
package app.app.res.res;

public final class ColorIds {

	public static final int res1 = 2131427450;
	public static final int res2 = 2131427407;
	public static final int res3 = 2131427454;
	/**
	 * Here instance is 2131427410, while ArrayIds.instance is 2131099745. The same field name maps
	 * to a different value in each class.
	 */
	public static final int instance = 2131427410;
	public static final int res4 = 2131427449;
	public static final int appPackage = 2131427402;
	public static final int res5 = 2131427463;
	public static final int res6 = 2131427452;
	public static final int res7 = 2131427412;
	public static final int res8 = 2131427415;
	public static final int appVersion = 2131427406;
	public static final int res9 = 2131427416;
	public static final int res10 = 2131427462;
	public static final int res11 = 2131427458;
	public static final int res12 = 2131427414;
	public static final int res13 = 2131427413;
	public static final int res14 = 2131427457;
	public static final int handler = 2131427409;
	public static final int res15 = 2131427411;
}
