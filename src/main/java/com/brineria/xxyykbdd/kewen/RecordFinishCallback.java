/*
 * Runs when a recording finishes. It converts the recorder's PCM output into a WAV file next to
 * it, then passes that WAV path to a ScoreFileRunnable posted on the activity's UI thread.
 */
package com.brineria.xxyykbdd.kewen;

import app.main.common.util.AudioWavRecorder;
import app.main.common.util.DeviceUtils;
import shared.support.module.data.KewenData;

public class RecordFinishCallback implements AudioWavRecorder.RecordCallback {

    public final RecordPermissionListener permissionListener;
    public final String baseName;
    public final KewenData.Paragraph.Sentence item;

    public RecordFinishCallback(RecordPermissionListener permissionListener, String baseName, KewenData.Paragraph.Sentence item) {
        this.permissionListener = permissionListener;
        this.baseName = baseName;
        this.item = item;
    }

    @Override
    public void onFinish() {
        // Both names come from the extensionless base path. For example,
        // ".../kewen_stt/textrecord_7" gives ".../textrecord_7_out.pcm" and
        // ".../textrecord_7.wav".
        String temppath = baseName + "_out.pcm";
        String wavpath = baseName + ".wav";
        DeviceUtils.pcmToWav(temppath, wavpath, true);
        // The work is posted to the UI thread because ScoreFileRunnable changes views and starts
        // playback.
        permissionListener.clickListener.activity.runOnUiThread(new ScoreFileRunnable(this, wavpath));
    }
}
