/*
 * Holds just two named int constants, appPackage and appVersion, which are inlined into callers.
 */
package app.app.res.res;

public final class IntegerIds {

	public static final int appPackage = 2131296258;
	public static final int appVersion = 2131296270;
}
