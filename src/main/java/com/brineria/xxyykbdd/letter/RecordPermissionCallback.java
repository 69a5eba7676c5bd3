/*
 * Handles the RECORD_AUDIO permission result and toggles recording. If no recorder is running, it
 * resets the display, starts a timestamp-named recording under the app's files directory with a
 * PcmConvertCallback, and schedules a RecordTimerCallback. Otherwise it cancels that timer and
 * stops the recorder.
 */
package com.brineria.xxyykbdd.letter;

import android.view.View;
import android.widget.Toast;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import lib.common.base.support.TickTimer;
import app.main.common.util.AudioWavRecorder;

import java.io.File;
import java.util.Date;

public class RecordPermissionCallback implements BaseActivity.PermissionCallback {
    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Request code 1 matches the code that RecordButtonClickListener passes to
        // requestPermission; other codes are ignored.
        if (requestCode == 1) {
            // An empty result array, or a first result other than 0 (Android's PERMISSION_GRANTED
            // value), counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                Toast.makeText(baseActivity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
            } else if (recordListener.fragment.getContext() != null) {
                // A missing recorder or any status other than STATUS_START is treated as a start
                // press, which makes the button a start/stop toggle.
                if (LetterActivity.LetterFragment.getRecorder(recordListener.fragment) == null || LetterActivity.LetterFragment.getRecorder(recordListener.fragment).getStatus() != AudioWavRecorder.RecorderStatus.STATUS_START) {
                    LetterActivity.LetterFragment.startTimer(recordListener.fragment, recordListener.timerText, recordListener.playImage);
                    LetterActivity.LetterFragment.setAttemptCount(recordListener.fragment, AudioWavRecorder.getInstance());
                    recordListener.hintView.setVisibility(View.GONE);
                    recordListener.recordButton.setText("Recording");
                    recordListener.scoreText.setText("得分？");
                    String timestamp = String.valueOf(new Date().getTime());
                    String path = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The millisecond timestamp names each recording. For timestamp 1000 the base
                    // is <files>/wtrecorder/1000, from which PcmConvertCallback derives
                    // 1000_out.pcm and 1000.wav.
                    String basePath = file.getAbsolutePath() + "/" + timestamp;
                    LetterActivity.LetterFragment.getRecorder(recordListener.fragment).createRecord(recordListener.fragment.getContext(), basePath, new PcmConvertCallback(this, basePath));
                    LetterActivity.LetterFragment.getRecorder(recordListener.fragment).startRecord(null);
                    recordListener.playImage.setImageResource(R.mipmap.icon_play);
                    // The timer is built with 1000, and RecordTimerCallback treats each tick as
                    // one second of elapsed time.
                    LetterActivity.LetterFragment.setSpeechRequest(recordListener.fragment, new TickTimer(1000, new RecordTimerCallback(this)));
                } else {
                    recordListener.recordButton.setText("Stop");
                    // The timer is cancelled before stopRecord, so no later tick can reach the
                    // auto-stop path for this recording.
                    LetterActivity.LetterFragment.getSpeechRequest(recordListener.fragment).cancel();
                    LetterActivity.LetterFragment.getRecorder(recordListener.fragment).stopRecord();
                }
            }
        }
    }

    public RecordPermissionCallback(RecordButtonClickListener recordButtonClickListener, BaseActivity send) {
        recordListener = recordButtonClickListener;
        baseActivity = send;
    }

    public final RecordButtonClickListener recordListener;
    public final BaseActivity baseActivity;

}
