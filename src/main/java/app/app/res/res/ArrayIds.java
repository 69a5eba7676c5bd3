/*
 * Holds a table of named int constants that other code reads by class name. The class has no
 * methods or state beyond them. Each field is static, final and set from an int literal, so it is
 * a compile-time constant that javac copies into every class that reads it. A changed value
 * reaches callers only after they are recompiled.
 */
package app.app.res.res;

public final class ArrayIds {

	/**
	 * The numeric suffix of the resN names follows declaration order, not value order: res1 is
	 * 2131099855 while res3 is 2131099763. No value can be worked out from a name's index.
	 */
	public static final int res1 = 2131099855;
	public static final int res2 = 2131099895;
	public static final int res3 = 2131099763;
	public static final int res4 = 2131099870;
	public static final int res5 = 2131099817;
	public static final int res6 = 2131099854;
	public static final int res7 = 2131099856;
	public static final int res8 = 2131099869;
	public static final int res9 = 2131099741;
	public static final int res10 = 2131099777;
	/**
	 * The names instance, appPackage, appVersion and handler recur in the other classes of this
	 * package with different values. A static import of two such classes makes these names
	 * ambiguous, so qualify them with the class name.
	 */
	public static final int instance = 2131099745;
	public static final int res11 = 2131099758;
	/**
	 * Values in this class run from appPackage at 2131099739 up to res25 at 2131099963.
	 */
	public static final int appPackage = 2131099739;
	public static final int res12 = 2131099928;
	public static final int res13 = 2131099784;
	public static final int res14 = 2131099768;
	public static final int res15 = 2131099958;
	public static final int res16 = 2131099937;
	public static final int res17 = 2131099747;
	public static final int res18 = 2131099813;
	public static final int res19 = 2131099818;
	public static final int res20 = 2131099955;
	public static final int res21 = 2131099812;
	public static final int res22 = 2131099871;
	public static final int res23 = 2131099753;
	public static final int res24 = 2131099894;
	public static final int res25 = 2131099963;
	public static final int res26 = 2131099847;
	public static final int res27 = 2131099848;
	public static final int res28 = 2131099945;
	public static final int appVersion = 2131099740;
	public static final int res29 = 2131099757;
	public static final int res30 = 2131099897;
	public static final int res31 = 2131099783;
	public static final int res32 = 2131099872;
	public static final int res33 = 2131099947;
	public static final int res34 = 2131099949;
	public static final int res35 = 2131099781;
	public static final int res36 = 2131099946;
	public static final int res37 = 2131099749;
	public static final int res38 = 2131099887;
	public static final int res39 = 2131099868;
	public static final int res40 = 2131099850;
	public static final int res41 = 2131099952;
	public static final int res42 = 2131099814;
	public static final int res43 = 2131099916;
	public static final int res44 = 2131099748;
	public static final int res45 = 2131099778;
	public static final int res46 = 2131099811;
	public static final int res47 = 2131099886;
	public static final int handler = 2131099744;
	public static final int res48 = 2131099746;
	public static final int res49 = 2131099956;
	public static final int res50 = 2131099957;
	public static final int res51 = 2131099816;
	public static final int res52 = 2131099939;
}
