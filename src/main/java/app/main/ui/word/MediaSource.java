/*
 * Holds a media Uri and a file name through plain getters and setters; setHint accepts a string
 * but stores nothing.
 */
package app.main.ui.word;

import android.net.Uri;

public class MediaSource {
    public Uri uri;




    public String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHint(String hint) {

    }

    public String getFileName() {
        return fileName;
    }


    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
