/*
 * Receives the recorder's conversion-done notification for one recording, converts its PCM output
 * to a WAV file beside it, and hands that file to PlaybackReadyRunnable on the UI thread.
 */
package com.brineria.xxyykbdd.letter;

import app.main.common.util.AudioWavRecorder;
import app.main.common.util.DeviceUtils;

public class PcmConvertCallback implements AudioWavRecorder.RecordCallback {
    @Override
    public void onConversionDone() {
        // A detached fragment has no activity to post to, so nothing is converted.
        if (notifyPermissionCallback.recordListener.fragment.getActivity() == null) {
            return;
        }
        // For basePath ".../wtrecorder/1000" this reads ".../wtrecorder/1000_out.pcm" and writes
        // ".../wtrecorder/1000.wav".
        String pcmPath = basePath + "_out.pcm";
        String wavPath = basePath + ".wav";
        LetterActivity.LetterFragment.setRecordPath(notifyPermissionCallback.recordListener.fragment, wavPath);
        DeviceUtils.pcmToWav(pcmPath, wavPath, true);
        notifyPermissionCallback.recordListener.fragment.getActivity().runOnUiThread(new PlaybackReadyRunnable(this, wavPath));
    }

    public PcmConvertCallback(RecordPermissionCallback recordPermissionCallback, String path) {
        notifyPermissionCallback = recordPermissionCallback;
        basePath = path;
    }

    public final RecordPermissionCallback notifyPermissionCallback;
    public final String basePath;
}
