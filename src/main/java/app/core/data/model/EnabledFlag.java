/*
 * Wraps one public boolean that stays false until assigned and is read through isEnabled.
 */
package app.core.data.model;

public class EnabledFlag {
    public boolean enabled;

    public boolean isEnabled(){
        return enabled;
    }
}
