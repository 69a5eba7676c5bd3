/*
 * Holds a single named int constant, 2130968576, for other code to reference.
 */
package app.resources;

public final class ResIdTableE {
    public static final int resId01 = 2130968576;
}
