/*
 * Holds 42 named int compile-time constants: the resN series plus instance, appPackage, appVersion
 * and handler. Callers inline these values, so a changed value reaches them only when they are
 * recompiled.
 */
package app.app.res.res;

public final class LayoutIds {

	/**
	 * The resN names are numbered by declaration order only, and their values jump around. For
	 * example, res1 is 2130903736 but res3 is 2130903225.
	 */
	public static final int res1 = 2130903736;
	public static final int res2 = 2130903854;
	public static final int res3 = 2130903225;
	public static final int res4 = 2130903740;
	public static final int res5 = 2130903585;
	public static final int res6 = 2130903718;
	public static final int res7 = 2130903737;
	public static final int res8 = 2130903739;
	public static final int res9 = 2130903111;
	public static final int res10 = 2130903229;
	public static final int instance = 2130903133;
	public static final int res11 = 2130903220;
	/**
	 * Values in this class range from appPackage at 2130903085 up to res24 at 2130903880.
	 */
	public static final int appPackage = 2130903085;
	public static final int res12 = 2130903327;
	public static final int res13 = 2130903226;
	public static final int res14 = 2130903170;
	public static final int res15 = 2130903448;
	public static final int res16 = 2130903587;
	public static final int res17 = 2130903368;
	public static final int res18 = 2130903758;
	public static final int res19 = 2130903216;
	public static final int res20 = 2130903820;
	public static final int res21 = 2130903588;
	public static final int res22 = 2130903623;
	public static final int appVersion = 2130903091;
	public static final int res23 = 2130903217;
	public static final int res24 = 2130903880;
	public static final int res25 = 2130903326;
	public static final int res26 = 2130903782;
	public static final int res27 = 2130903324;
	public static final int res28 = 2130903196;
	public static final int res29 = 2130903817;
	public static final int res30 = 2130903738;
	public static final int res31 = 2130903676;
	public static final int res32 = 2130903575;
	public static final int res33 = 2130903181;
	public static final int res34 = 2130903232;
	public static final int res35 = 2130903354;
	public static final int res36 = 2130903802;
	public static final int handler = 2130903132;
	public static final int res37 = 2130903135;
	public static final int res38 = 2130903576;
}
