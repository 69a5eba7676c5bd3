/*
 * Handles the RECORD_AUDIO permission result for request code 1 as a start/stop toggle for
 * recording the selected sentence. If the recorder is in STATUS_START, it stops it. Otherwise it
 * pauses any playback, hides the old score views, sets a countdown from the sentence length,
 * starts recording under app storage and creates a one-second timer. RecordFinishCallback and
 * RecordingTimerTick both receive this listener and reach the activity through clickListener.
 */
package com.brineria.xxyykbdd.kewen;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import app.main.common.util.AudioWavRecorder;
import shared.support.module.data.KewenData;
import app.main.ui.word.RepeatingTimer;
import app.common.ui.widget.ToastUtils;

import java.io.File;

public class RecordPermissionListener implements BaseActivity.PermissionCallback {

    public final RecordClickListener clickListener;

    public RecordPermissionListener(RecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result is checked, since just one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Action 录 音
                if (clickListener.activity.now_playing_p_index > -1 && clickListener.activity.now_playing_index > -1) {

                    // Reading-mode playback is paused and its flag cleared before recording, and
                    // the button label is reset to match.
                    if (clickListener.activity.mediaPlayer.isPlaying()) {
                        clickListener.activity.mediaPlayer.pause();
                        clickListener.activity.bt1.setText("朗读模式");
                        clickListener.activity.if_playing = false;
                    }

                    // mPlayerrecord is null-checked here, unlike mediaPlayer.
                    if (clickListener.activity.mPlayerrecord != null && clickListener.activity.mPlayerrecord.isPlaying()) {
                        clickListener.activity.mPlayerrecord.pause();
                        clickListener.activity.play_ib.setImageResource(R.mipmap.role_hf0);
                    }

                    // now_playing_index must be a valid index into current_datalist; the guard
                    // above only rules out -1.
                    final KewenData.Paragraph.Sentence item = clickListener.activity.current_datalist.get(clickListener.activity.now_playing_index);

                    // A second press while recording takes this branch. The timer is stopped
                    // before stopRecord, and the finish callback then converts and scores the
                    // file.
                    if (clickListener.activity.m_wavRecorder != null && clickListener.activity.m_wavRecorder.getStatus() == AudioWavRecorder.RecorderStatus.STATUS_START) {
                        clickListener.activity.textView.setText("Stop");
                        clickListener.activity.textView.setVisibility(View.GONE);
                        clickListener.activity.mRecordingTime.setVisibility(View.GONE);
                        clickListener.activity.mAudioTimeLabelUpdater.stop();
                        clickListener.activity.m_wavRecorder.stopRecord();

                    } else {
                        //初始化录音多参数情况
                        clickListener.activity.resetRecording();
                        // Shows the playback button and recording labels and hides every score
                        // star from a previous attempt.
                        clickListener.activity.play_ib.setVisibility(View.VISIBLE);
                        clickListener.activity.textView.setVisibility(View.VISIBLE);
                        clickListener.activity.textView.setText("Recording");
                        clickListener.activity.mRecordingTime.setVisibility(View.VISIBLE);

                        clickListener.activity.score_ll.setVisibility(View.GONE);
                        clickListener.activity.iv_s1.setVisibility(View.GONE);
                        clickListener.activity.iv_s2.setVisibility(View.GONE);
                        clickListener.activity.iv_s3.setVisibility(View.GONE);
                        clickListener.activity.iv_s4.setVisibility(View.GONE);
                        clickListener.activity.iv_s5.setVisibility(View.GONE);
                        clickListener.activity.iv_s6.setVisibility(View.GONE);
                        //每秒5个字符估算时间
                        clickListener.activity.mRecordTimeInterval = item.getText().length() / 5 + 1;

                        clickListener.activity.m_wavRecorder = AudioWavRecorder.getInstance();

                        // Files are named by sentence id, so recording the same sentence again
                        // reuses the same base path, for example ".../kewen_stt/textrecord_12".
                        String sttfile_name = "textrecord_" + item.getId();
                        String rootDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/kewen_stt/";
                        File rootPath = new File(rootDir);
                        if (!rootPath.exists()) {
                            rootPath.mkdirs();
                        }

                        // The base path has no extension; RecordFinishCallback derives the .pcm
                        // and .wav names from it.
                        String pcm_wav_diffname = rootPath.getAbsolutePath() + "/" + sttfile_name;

                        clickListener.activity.m_wavRecorder.createRecord(clickListener.activity, pcm_wav_diffname, new RecordFinishCallback(this, pcm_wav_diffname, item));
                        clickListener.activity.m_wavRecorder.startRecord();
                        clickListener.activity.record_ib.setImageResource(R.mipmap.icon_play);

                        // RecordingTimerTick reads and decrements mRecordTimeInterval, which was
                        // set above, so the interval must be assigned before this timer runs.
                        clickListener.activity.mAudioTimeLabelUpdater = new RepeatingTimer(1000L, new RecordingTimerTick(this));
                    }

                } else {
                    // Reached when no paragraph or sentence is selected, that is, when either
                    // index is -1 or lower.
                    ToastUtils.showShortToast("请选择要发音评测的句子！");
                }
            } else {
                Toast.makeText(clickListener.activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
