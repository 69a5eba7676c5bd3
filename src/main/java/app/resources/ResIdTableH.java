/*
 * Holds twelve distinct named int constants whose values mostly come in adjacent pairs, for
 * example resId04 and resId07 at 2131099657 and 2131099658. Four of them, resId03, resId06,
 * resId08 and resId09, sit apart between 2131099995 and 2131099999.
 */
package app.resources;

public final class ResIdTableH {
    public static final int resId01 = 2131099670;
    public static final int resId02 = 2131099689;
    public static final int resId03 = 2131099999;
    public static final int resId04 = 2131099657;
    public static final int resId05 = 2131099702;
    public static final int resId06 = 2131099996;
    public static final int resId07 = 2131099658;
    public static final int resId08 = 2131099998;
    public static final int resId09 = 2131099995;
    public static final int resId10 = 2131099703;
    public static final int resId11 = 2131099671;
    public static final int resId12 = 2131099690;
}
