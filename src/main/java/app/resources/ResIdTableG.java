/*
 * Holds thirteen distinct named int constants, referenced by class and field name. Their values
 * run from 2131689473 to 2131689493. Apart from resId05, resId08 and resId01, they fill 2131689480
 * to 2131689489 without a gap.
 */
package app.resources;

public final class ResIdTableG {
    public static final int resId01 = 2131689493;
    public static final int resId02 = 2131689480;
    public static final int resId03 = 2131689482;
    public static final int resId04 = 2131689489;
    public static final int resId05 = 2131689473;
    public static final int resId06 = 2131689484;
    public static final int resId07 = 2131689487;
    public static final int resId08 = 2131689476;
    public static final int resId09 = 2131689488;
    public static final int resId10 = 2131689486;
    public static final int resId11 = 2131689485;
    public static final int resId12 = 2131689481;
    public static final int resId13 = 2131689483;
}
