/*
 * Runs on the UI thread once a recording has been converted. If the WAV file exists, it plays it
 * back, then either scores it against the sentence text or shows that the sentence is not scored.
 * In every case it finishes by resetting the recording state.
 */
package com.brineria.xxyykbdd.kewen;

import android.view.View;

import java.io.File;

public class ScoreFileRunnable implements Runnable {

    public final RecordFinishCallback callback;
    public final String path;

    public ScoreFileRunnable(RecordFinishCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);

        if (file.exists()) {

            callback.permissionListener.clickListener.activity.play(path);

            if (callback.item.isScored()) {

                callback.permissionListener.clickListener.activity.stt(file, callback.item.getText());

            } else {
                callback.permissionListener.clickListener.activity.textView.setVisibility(View.VISIBLE);
                callback.permissionListener.clickListener.activity.textView.setText("本句不评分。");
            }

        }
        // The reset runs whether or not the WAV file exists.
        callback.permissionListener.clickListener.activity.resetRecording();
    }
}
