/*
 * Holds another table of named int compile-time constants. Callers inline these values, so an edit
 * here needs the callers rebuilt.
 */
package app.app.res.res;

public final class DimenIds {

	public static final int res1 = 2131034305;
	public static final int res2 = 2131034207;
	public static final int res3 = 2131034309;
	public static final int instance = 2131034209;
	public static final int res4 = 2131034287;
	/**
	 * appPackage holds the smallest value here, 2131034175, though it is declared fifth.
	 * Declaration order carries no meaning.
	 */
	public static final int appPackage = 2131034175;
	public static final int res5 = 2131034306;
	public static final int res6 = 2131034253;
	public static final int res7 = 2131034256;
	public static final int appVersion = 2131034203;
	public static final int res8 = 2131034257;
	public static final int res9 = 2131034255;
	public static final int res10 = 2131034254;
	public static final int handler = 2131034208;
	public static final int res11 = 2131034210;
}
