/*
 * Holds forty-six named int constants for other code to reference by class and field name, with no
 * behaviour or state beyond them. All 46 values are distinct and lie between 2131165190 and
 * 2131165274, so any of them can appear together as separate case labels in one switch.
 */
package app.resources;

/**
 * Every field is static final and set from a literal, so the compiler copies each value into the
 * code that reads it. An edited value reaches callers only after they are recompiled as well.
 */
public final class ResIdTableB {
    public static final int resId01 = 2131165258;
    public static final int resId02 = 2131165269;
    public static final int resId03 = 2131165210;
    public static final int resId04 = 2131165263;
    public static final int resId05 = 2131165247;
    public static final int resId06 = 2131165257;
    public static final int resId07 = 2131165259;
    public static final int resId08 = 2131165261;
    public static final int resId09 = 2131165193;
    public static final int resId10 = 2131165214;
    public static final int resId11 = 2131165197;
    public static final int resId12 = 2131165209;
    /**
     * Smallest value in the table. The numbering of the names does not follow numeric order, so
     * resId01 is not the lowest.
     */
    public static final int resId13 = 2131165190;
    public static final int resId14 = 2131165272;
    public static final int resId15 = 2131165220;
    public static final int resId16 = 2131165211;
    public static final int resId17 = 2131165273;
    public static final int resId18 = 2131165199;
    public static final int resId19 = 2131165244;
    public static final int resId20 = 2131165248;
    public static final int resId21 = 2131165233;
    public static final int resId22 = 2131165264;
    public static final int resId23 = 2131165206;
    public static final int resId24 = 2131165268;
    public static final int resId25 = 2131165254;
    public static final int resId26 = 2131165255;
    public static final int resId27 = 2131165192;
    public static final int resId28 = 2131165207;
    public static final int resId29 = 2131165270;
    public static final int resId30 = 2131165219;
    public static final int resId31 = 2131165265;
    public static final int resId32 = 2131165217;
    public static final int resId33 = 2131165205;
    public static final int resId34 = 2131165267;
    public static final int resId35 = 2131165260;
    public static final int resId36 = 2131165256;
    public static final int resId37 = 2131165245;
    public static final int resId38 = 2131165271;
    public static final int resId39 = 2131165200;
    public static final int resId40 = 2131165216;
    public static final int resId41 = 2131165221;
    public static final int resId42 = 2131165266;
    public static final int resId43 = 2131165194;
    public static final int resId44 = 2131165198;
    public static final int resId45 = 2131165246;
    public static final int resId46 = 2131165274;
}
