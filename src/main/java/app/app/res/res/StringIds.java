/*
 * Holds 21 named int compile-time constants read by class-qualified name. Callers inline these
 * values, so they must be rebuilt after a change here.
 */
package app.app.res.res;

public final class StringIds {

	public static final int res1 = 2131689533;
	public static final int res2 = 2131689506;
	public static final int res3 = 2131689542;
	public static final int instance = 2131689511;
	public static final int res4 = 2131689532;
	/**
	 * appPackage, at 2131689504, is the lowest value here, with appVersion just above it at
	 * 2131689505.
	 */
	public static final int appPackage = 2131689504;
	public static final int res5 = 2131689563;
	public static final int res6 = 2131689536;
	public static final int res7 = 2131689524;
	public static final int res8 = 2131689565;
	public static final int res9 = 2131689530;
	public static final int appVersion = 2131689505;
	public static final int res10 = 2131689531;
	public static final int res11 = 2131689562;
	public static final int res12 = 2131689561;
	public static final int res13 = 2131689529;
	public static final int res14 = 2131689528;
	public static final int res15 = 2131689547;
	public static final int res16 = 2131689564;
	public static final int handler = 2131689508;
	public static final int res17 = 2131689512;
}
