/*
 * Holds one named int constant, appPackage, which is inlined into any caller at compile time.
 */
package app.app.res.res;

public final class MiscIds {

	public static final int appPackage = 2131558400;
}
