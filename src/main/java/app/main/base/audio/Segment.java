package app.main.base.audio;

public class Segment {
    public int appPackage;
    public int appVersion;

    public Segment(int deviceId, int dateTime) {
        this.appPackage = deviceId;
        this.appVersion = dateTime;
    }

    /**
     * Equality uses appPackage only; appVersion is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof Segment && ((Segment) obj).appPackage == this.appPackage);
    }

    @Override
    public int hashCode() {
        return appPackage;
    }
}
