/*
 * Holds eight named int constants whose values are distinct and lie between 2131034117 and
 * 2131034136, for other code to read by class and field name.
 */
package app.resources;

public final class ResIdTableA {
    public static final int resId01 = 2131034131;
    public static final int resId02 = 2131034133;
    public static final int resId03 = 2131034117;
    public static final int resId04 = 2131034135;
    public static final int resId05 = 2131034118;
    public static final int resId06 = 2131034136;
    public static final int resId07 = 2131034132;
    public static final int resId08 = 2131034134;
}
