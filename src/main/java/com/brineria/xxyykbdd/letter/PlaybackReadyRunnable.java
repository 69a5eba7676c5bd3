/*
 * Runs on the UI thread once a recording's WAV file has been written. When the file is present, it
 * plays the file back and submits it with the document text for scoring. In either case it then
 * calls startTimer with the timer text and play image.
 */
package com.brineria.xxyykbdd.letter;

import java.io.File;

public class PlaybackReadyRunnable implements Runnable {
    @Override
    public void run() {
        File file = new File(path);
        if (file.exists()) {
            // getRecordPath returns the path that PcmConvertCallback stored just before
            // converting, which is this same WAV path.
            LetterActivity.LetterFragment.playPath(notifyPcmConvertCallback.notifyPermissionCallback.recordListener.fragment, LetterActivity.LetterFragment.getRecordPath(notifyPcmConvertCallback.notifyPermissionCallback.recordListener.fragment), notifyPcmConvertCallback.notifyPermissionCallback.recordListener.hintView);
            notifyPcmConvertCallback.notifyPermissionCallback.recordListener.fragment.submitSpeech(file, notifyPcmConvertCallback.notifyPermissionCallback.recordListener.documentInfo.getContent(), notifyPcmConvertCallback.notifyPermissionCallback.recordListener.hintView, notifyPcmConvertCallback.notifyPermissionCallback.recordListener.scoreText, notifyPcmConvertCallback.notifyPermissionCallback.recordListener.documentInfo);
        }
        // This sits outside the existence check, so it also runs when conversion produced no file.
        LetterActivity.LetterFragment.startTimer(notifyPcmConvertCallback.notifyPermissionCallback.recordListener.fragment, notifyPcmConvertCallback.notifyPermissionCallback.recordListener.timerText, notifyPcmConvertCallback.notifyPermissionCallback.recordListener.playImage);
    }

    public PlaybackReadyRunnable(PcmConvertCallback pcmConvertCallback, String wavPath) {
        notifyPcmConvertCallback = pcmConvertCallback;
        path = wavPath;
    }

    public final PcmConvertCallback notifyPcmConvertCallback;
    public final String path;
}
