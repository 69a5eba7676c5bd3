/*
 * Holds forty-eight distinct named int constants for other code to reference by name, with no
 * logic or state of its own. The values run from 2131230768 in resId13 to 2131231350 in resId34
 * and are spread unevenly across that range.
 */
package app.resources;

/**
 * Every field is a compile-time constant, so it can serve as a switch case label or an annotation
 * value. Callers hold inlined copies, which change only when the callers are rebuilt.
 */
public final class ResIdTableI {
    public static final int resId01 = 2131231248;
    public static final int resId02 = 2131231299;
    public static final int resId03 = 2131230874;
    public static final int resId04 = 2131231252;
    public static final int resId05 = 2131231094;
    /**
     * This value begins a run of eight consecutive values, 2131231247 to 2131231254. In numeric
     * order they belong to resId06, resId01, resId07, resId37, resId08, resId04, resId22 and
     * resId32.
     */
    public static final int resId06 = 2131231247;
    public static final int resId07 = 2131231249;
    public static final int resId08 = 2131231251;
    public static final int resId09 = 2131230770;
    public static final int resId10 = 2131230886;
    public static final int resId11 = 2131230774;
    public static final int resId12 = 2131230839;
    /**
     * Lowest value in the table. It is followed by resId28 at 2131230769 and resId09 at
     * 2131230770.
     */
    public static final int resId13 = 2131230768;
    public static final int resId14 = 2131231321;
    public static final int resId15 = 2131230938;
    public static final int resId16 = 2131230875;
    public static final int resId17 = 2131231339;
    public static final int resId18 = 2131230780;
    public static final int resId19 = 2131230990;
    public static final int resId20 = 2131231165;
    public static final int resId21 = 2131230981;
    public static final int resId22 = 2131231253;
    public static final int resId23 = 2131230786;
    public static final int resId24 = 2131231280;
    public static final int resId25 = 2131231238;
    public static final int resId26 = 2131231239;
    public static final int resId27 = 2131231343;
    public static final int resId28 = 2131230769;
    public static final int resId29 = 2131230791;
    public static final int resId30 = 2131231300;
    public static final int resId31 = 2131230896;
    public static final int resId32 = 2131231254;
    public static final int resId33 = 2131230895;
    public static final int resId34 = 2131231350;
    public static final int resId35 = 2131230783;
    public static final int resId36 = 2131231278;
    public static final int resId37 = 2131231250;
    public static final int resId38 = 2131231240;
    public static final int resId39 = 2131230999;
    public static final int resId40 = 2131231320;
    public static final int resId41 = 2131230782;
    public static final int resId42 = 2131230887;
    public static final int resId43 = 2131230944;
    public static final int resId44 = 2131231265;
    public static final int resId45 = 2131230773;
    public static final int resId46 = 2131230776;
    public static final int resId47 = 2131231057;
    public static final int resId48 = 2131231340;
}
