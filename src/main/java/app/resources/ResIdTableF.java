/*
 * Holds five distinct named int constants. The value of resId03, 2131755013, lies far below the
 * other four.
 */
package app.resources;

public final class ResIdTableF {
    public static final int resId01 = 2131755400;
    public static final int resId02 = 2131755413;
    public static final int resId03 = 2131755013;
    public static final int resId04 = 2131755348;
    public static final int resId05 = 2131755412;
}
