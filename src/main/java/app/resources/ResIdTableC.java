/*
 * Holds forty-two distinct named int constants ranging from 2130903042 to 2130903854, with no
 * logic of its own, for other code to reference by name.
 */
package app.resources;

/**
 * Some fields share a name with fields of the sibling tables, such as resId01, so they must be
 * written with their class name. An unqualified use after static-importing two of these tables is
 * ambiguous.
 */
public final class ResIdTableC {
    public static final int resId01 = 2130903557;
    public static final int resId02 = 2130903853;
    public static final int resId03 = 2130903070;
    public static final int resId04 = 2130903678;
    public static final int resId05 = 2130903226;
    public static final int resId06 = 2130903437;
    public static final int resId07 = 2130903558;
    public static final int resId08 = 2130903676;
    public static final int resId09 = 2130903045;
    public static final int resId10 = 2130903077;
    public static final int resId11 = 2130903047;
    public static final int resId12 = 2130903069;
    /**
     * Lowest value in the table, 2130903042, even though this field is numbered thirteenth.
     */
    public static final int resId13 = 2130903042;
    public static final int resId14 = 2130903170;
    public static final int resId15 = 2130903076;
    public static final int resId16 = 2130903049;
    public static final int resId17 = 2130903216;
    public static final int resId18 = 2130903233;
    public static final int resId19 = 2130903215;
    public static final int resId20 = 2130903697;
    public static final int resId21 = 2130903063;
    public static final int resId22 = 2130903814;
    public static final int resId23 = 2130903299;
    public static final int resId24 = 2130903319;
    public static final int resId25 = 2130903043;
    public static final int resId26 = 2130903067;
    /**
     * Highest value in the table, one above resId02 at 2130903853. The values of resId01 and
     * resId07, 2130903557 and 2130903558, are another adjacent pair.
     */
    public static final int resId27 = 2130903854;
    public static final int resId28 = 2130903157;
    public static final int resId29 = 2130903698;
    public static final int resId30 = 2130903091;
    public static final int resId31 = 2130903052;
    public static final int resId32 = 2130903758;
    public static final int resId33 = 2130903643;
    public static final int resId34 = 2130903324;
    public static final int resId35 = 2130903217;
    public static final int resId36 = 2130903050;
    public static final int resId37 = 2130903078;
    public static final int resId38 = 2130903213;
    public static final int resId39 = 2130903725;
    public static final int resId40 = 2130903046;
    public static final int resId41 = 2130903048;
    public static final int resId42 = 2130903218;
}
