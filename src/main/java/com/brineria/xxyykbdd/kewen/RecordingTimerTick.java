/*
 * On each tick it shows the remaining recording time as mm:ss and decrements the activity's
 * mRecordTimeInterval. When the value read is -1, it stops the recorder and hides the recording
 * labels, the same stop steps RecordPermissionListener takes on a second press.
 */
package com.brineria.xxyykbdd.kewen;

import android.view.View;

import app.main.common.util.AudioWavRecorder;
import app.main.ui.word.RepeatingTimer;

public class RecordingTimerTick implements RepeatingTimer.TickListener {

    public final RecordPermissionListener permissionListener;

    public RecordingTimerTick(RecordPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onTick() {

        // time is read before the decrement, so an interval of 5 displays 00:05 down to 00:00 over
        // six ticks.
        int time = permissionListener.clickListener.activity.mRecordTimeInterval;
        int minute = time / 60;
        int second = time % 60;

        String str1 = minute < 10 ? "0" + minute : "" + minute;
        String str2 = second < 10 ? "0" + second : "" + second;

        permissionListener.clickListener.activity.mRecordingTime.setText(str1 + ":" + str2);
        permissionListener.clickListener.activity.mRecordTimeInterval--;

        //倒计时结束后停止录音
        if (time == -1) {
            // The stop happens on the tick that reads -1, one tick after 00:00 was shown. With an
            // interval of 5, that is the seventh tick.
            if (permissionListener.clickListener.activity.m_wavRecorder != null) {
                try {
                    if (permissionListener.clickListener.activity.m_wavRecorder.getStatus() == AudioWavRecorder.RecorderStatus.STATUS_START) {
                        permissionListener.clickListener.activity.textView.setText("Stop");
                        permissionListener.clickListener.activity.textView.setVisibility(View.GONE);
                        permissionListener.clickListener.activity.mRecordingTime.setVisibility(View.GONE);
                        permissionListener.clickListener.activity.mAudioTimeLabelUpdater.stop();
                        permissionListener.clickListener.activity.m_wavRecorder.stopRecord();
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from getStatus or stopRecord is only printed, so a
                    // failing stop does not crash the tick callback.
                    e.printStackTrace();
                }
            }
        }
    }
}
