/*
 * Carries ten values set once by the constructor, which stores its arguments in field order, the
 * first in appPackage and the last in flag. Two paragraphs are equal when appPackage and index
 * both match; the strings and the flag are ignored.
 */
package app.main.base.audio;

public class Paragraph {
    public int appPackage;
    public int appVersion;
    public int length;
    public int handler;
    public int instance;
    public int index;
    public String title;
    public String detail;
    public String note;
    public boolean flag;

    public Paragraph(int deviceId, int dateTime, int token, int startTime, int endTime, int uniqueId, String readerId, String kioskId, String moduleVersion, boolean pinCode) {
        this.appPackage = deviceId;
        this.appVersion = dateTime;
        this.length = token;
        this.handler = startTime;
        this.instance = endTime;
        this.index = uniqueId;
        this.title = readerId;
        this.detail = kioskId;
        this.note = moduleVersion;
        this.flag = pinCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Paragraph) {
            Paragraph compare = (Paragraph) obj;
            // Example: one with appPackage 5 and index 2 equals any other with 5 and 2, whatever
            // its title or note.
            return this.appPackage == compare.appPackage && this.index == compare.index;
        }
        return false;
    }
}
