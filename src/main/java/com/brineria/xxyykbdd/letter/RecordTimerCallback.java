/*
 * Handles each tick while a recording is in progress. It shows the elapsed count held on the
 * fragment as mm:ss and then advances that count. When the count read on this tick is 5, it stops
 * a recorder still in STATUS_START, the same way a second button press does.
 */
package com.brineria.xxyykbdd.letter;

import lib.common.base.support.TickTimer;
import app.main.common.util.AudioWavRecorder;

public class RecordTimerCallback implements TickTimer.TickListener {
    @Override
    public void onTick() {
        String prefix;
        String secondsText;
        // The count is read before incrementAttemptCount below, so both the displayed text and the
        // auto-stop check use the pre-increment value.
        int elapsed = LetterActivity.LetterFragment.getAttemptCount(recordPermissionCallback.recordListener.fragment);
        int minutes = elapsed / 60;
        int seconds = elapsed % 60;
        StringBuilder minutesBuilder = new StringBuilder();
        // prefix ends up empty in both branches, so the seconds part is just the zero-padded
        // seconds. For elapsed 65, minutes 1 and seconds 5 give "01:05".
        if (minutes < 10) {
            minutesBuilder.append("0");
            prefix = "";
        } else {
            prefix = "";
        }
        minutesBuilder.append(minutes);
        String minutesText = minutesBuilder.toString();
        StringBuilder secondsBuilder = new StringBuilder();
        secondsBuilder.append(prefix);
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = "" + seconds;
        }
        secondsBuilder.append(secondsText);
        recordPermissionCallback.recordListener.timerText.setText(minutesText + ":" + secondsBuilder.toString());
        LetterActivity.LetterFragment.incrementAttemptCount(recordPermissionCallback.recordListener.fragment);
        // Stop the recording automatically after five seconds
        if (elapsed == 5) {
            // The stop is skipped when the fragment is no longer attached to a context.
            if (recordPermissionCallback.recordListener.fragment.getContext() == null) {
                return;
            }
            if (LetterActivity.LetterFragment.getRecorder(recordPermissionCallback.recordListener.fragment) != null) {
                try {
                    if (LetterActivity.LetterFragment.getRecorder(recordPermissionCallback.recordListener.fragment).getStatus() == AudioWavRecorder.RecorderStatus.STATUS_START) {
                        recordPermissionCallback.recordListener.recordButton.setText("Stop");
                        LetterActivity.LetterFragment.getSpeechRequest(recordPermissionCallback.recordListener.fragment).cancel();
                        LetterActivity.LetterFragment.getRecorder(recordPermissionCallback.recordListener.fragment).stopRecord();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public RecordTimerCallback(RecordPermissionCallback permissionCallback) {
        recordPermissionCallback = permissionCallback;
    }

    public final RecordPermissionCallback recordPermissionCallback;
}
