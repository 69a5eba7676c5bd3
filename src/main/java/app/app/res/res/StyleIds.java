/*
 * Holds named int compile-time constants that callers inline when compiled. Besides the resN
 * series and the four names shared with the other classes, it declares styleRes, a name found only
 * here.
 */
package app.app.res.res;

public final class StyleIds {

	/**
	 * The suffixes of resN do not track value order. For example, res6 is 2131755369 while res5 is
	 * 2131755705.
	 */
	public static final int res1 = 2131755701;
	public static final int res2 = 2131755605;
	public static final int res3 = 2131755651;
	public static final int res4 = 2131755681;
	public static final int res5 = 2131755705;
	public static final int res6 = 2131755369;
	public static final int res7 = 2131755608;
	public static final int instance = 2131755380;
	public static final int res8 = 2131755604;
	public static final int appPackage = 2131755233;
	public static final int res9 = 2131755630;
	public static final int res10 = 2131755607;
	public static final int res11 = 2131755599;
	public static final int res12 = 2131755644;
	public static final int res13 = 2131755653;
	public static final int res14 = 2131755648;
	public static final int res15 = 2131755602;
	public static final int res16 = 2131755656;
	public static final int res17 = 2131755657;
	public static final int appVersion = 2131755320;
	public static final int res19 = 2131755603;
	public static final int res20 = 2131755622;
	public static final int res21 = 2131755621;
	public static final int res22 = 2131755601;
	public static final int res23 = 2131755680;
	public static final int res24 = 2131755649;
	public static final int res25 = 2131755600;
	public static final int res26 = 2131755609;
	public static final int handler = 2131755642;
	public static final int res27 = 2131755379;
	public static final int res28 = 2131755534;
	/**
	 * Like every field here, styleRes is a compile-time constant copied into callers. Renaming it
	 * breaks their source, while changing its value takes effect only after they are rebuilt.
	 */
	public static final int styleRes = 2131755650;
}
