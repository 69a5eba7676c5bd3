/*
 * Names two touch modes, CLICK and MARK.
 */
package app.main.base.audio;

public enum TouchMode {
    CLICK, MARK,
}
