/*
 * Shows one word from a list chosen by load(), with its translation and example, and lets the
 * learner play up to two reference clips, record their own reading, hear it back and have it
 * scored. Recording writes PCM through AudioWavRecorder and a one-second RepeatingTimer updates
 * the clock and stops the recording at the 00:05 tick. The finished file is converted to WAV and
 * played, then uploaded by stt(), and the result reaches sttHandler on the main thread.
 * refreshStarByScore() turns the score into stage-two stars, reports it through ApiClient, may
 * show a trophy banner, and hands the changed list to the host activity. load() must run before
 * initView() and initData(), because both read nowword, _index and wordArrayList.
 */
package app.main.ui.word;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.immersionbar.ImmersionBar;

import app.core.main.ApiClient.ApiClient;
import app.main.ui.base.BaseFragment;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.AudioWavRecorder;
import app.main.common.util.DateUtils;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.main.common.util.TokenSigner;

@ContentView(R.layout.fragment_word_read)
public class WordReadFragment extends BaseFragment {

    /**
     * Trophy banner container; refreshStarByScore() makes it visible for 3 seconds, together with
     * one or both of the rows below.
     */
    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;
    @ViewInject(R.id.gcjb_ll)
    private LinearLayout gcjb_ll;
    @ViewInject(R.id.mjjb_ll)
    private LinearLayout mjjb_ll;
    /**
     * Recording status label, set to "Recording" when a take starts and to "Stop" when it ends.
     */
    @ViewInject(R.id.textView)
    private TextView textView;
    /**
     * Elapsed recording clock in mm:ss, written on each timer tick and put back to "00:00" by
     * resetRecording().
     */
    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    /**
     * One button both starts and stops a recording, and its icon switches between the record and
     * playing images.
     */
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    /**
     * Replays the learner's last recording; it is hidden while recording and shown again once a
     * scoring result arrives, whatever that result is.
     */
    @ViewInject(R.id.play_ib)
    private ImageView play_ib;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    /**
     * Three star images that refreshStar() fills according to the word's stage-two star count.
     */
    @ViewInject(R.id.stiv1)
    public ImageView stiv1;
    @ViewInject(R.id.stiv2)
    public ImageView stiv2;
    @ViewInject(R.id.stiv3)
    public ImageView stiv3;
    /**
     * Buttons for the two reference clips; initData() hides each one whose clip name is null or
     * empty.
     */
    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;

    /**
     * Fires once per second while recording. It is null when no recording timer is active, and the
     * other methods check that before use.
     */
    private RepeatingTimer mAudioTimeLabelUpdater;
    /**
     * Seconds shown so far, used as the tick counter and zeroed on each reset.
     */
    private int mRecordTimeInterval;
    /**
     * Recorder for the current take; resetRecording() releases it and sets it to null.
     */
    private AudioWavRecorder m_wavRecorder;
    /**
     * Path of the most recent WAV file, set inside onFinish; it is null until the first recording
     * finishes.
     */
    private String audio_path;
    private String record_path;
    /**
     * The element of wordArrayList at _index, not a copy, so star and trophy changes made here
     * show up in the list passed to the listener.
     */
    private DocumentInfo nowword;
    public List<DocumentInfo> wordArrayList;
    private int _index;
    /**
     * The host activity, cast in initData(), which receives the list after stars or trophies
     * change.
     */
    private OnReadDataChangeListener onReadBundleDataChangeListener;
    /**
     * Static, so this player and mediaPlayer2 are shared by every WordReadFragment instance, and
     * any instance's onDestroy() releases them.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    /**
     * Player used only for the learner's own recording in play().
     */
    private MediaPlayer mPlayer;

    /**
     * Implemented by the host activity, which gets the whole list back so it can see updated stars
     * and trophies.
     */
    public interface OnReadDataChangeListener {
        void OnReadDataChanged(List<DocumentInfo> wordArrayList);
    }

    /**
     * Plays the learner's own recording. Each call releases the previous MediaPlayer and builds a
     * new one, and prepare() blocks until the source is ready. Any failure is only logged.
     */
    private void play(String url) {
        // Releasing the old player before replacing it leaves at most one recording-playback
        // player alive.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            // prepare() has already returned at this point, so start() can play straight away; the
            // completion listener then restores the idle icon.
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step checks for null first, so this can run whether or not a recording is active. It
     * returns the timer, recorder, counter, clock label and button icon to their idle state.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
        mRecordTimeInterval = 0;
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }

    @Override
    public void initData() {
        // This throws ClassCastException if the host activity does not implement
        // OnReadDataChangeListener.
        onReadBundleDataChangeListener = (OnReadDataChangeListener) getActivity();
        // nowword is set only by load(), so load() has to be called before this method.
        tv1.setText(nowword.getWord());
        tv2.setText(nowword.getTranslation());
        // When there is no example, tv3 keeps whatever text the layout gave it.
        if (nowword.getExample() != null) {
            tv3.setText(nowword.getExample());
        }
        if (nowword.getVoice() == null || nowword.getVoice().equals("")) {
            audio_iv_1.setVisibility(View.GONE);
        }
        if (nowword.getVoiceBackup() == null || nowword.getVoiceBackup().equals("")) {
            audio_iv_2.setVisibility(View.GONE);
        }
    }

    /**
     * Sets light (not dark) status-bar text and navigation-bar icons through ImmersionBar.
     */
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(false);
        immersionBar.init();
    }

    @Override
    public void initView() {
        // The position is shown 1-based, so _index 0 in a list of 10 words gives "1/10" after the
        // title text.
        title_tv.setText("单词发音" + (_index + 1) + "/" + wordArrayList.size());
        refreshStar();
    }

    /**
     * Call this before the view is initialised. indexPage must be a valid index into
     * documentArrayList, or get() throws IndexOutOfBoundsException.
     */
    public void load(List<DocumentInfo> documentArrayList, int indexPage) {
        wordArrayList = documentArrayList;
        this._index = indexPage;
        nowword = wordArrayList.get(_index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // The shared players are released with the page; the next play0()/play1() makes new ones.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
    }

    /**
     * Plays the first reference clip. Online, it streams the server path plus the voice name.
     * Offline, it first tries a per-user cached file named userId_voice in the cache directory;
     * for user 7 and voice "a.mp3" that is the cache directory followed by "7_a.mp3". If that file
     * is absent, it plays through the proxy cache URL built from voiceUrl. The first call creates
     * the player, and later calls reuse it.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (myuser.isOnline) {
                    mediaPlayer.setDataSource("https://app.vocab.example/upload/word/mp3/" + nowword.getVoice());
                } else {
                    String audioName = myuser.userId + "_" + nowword.getVoice();
                    String filePath = MyApplication.videoCacheDirectory + audioName;
                    File file = new File(filePath);
                    String path = filePath;
                    if (!file.exists()) {
                        path = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceUrl
                                + "&filename=" + nowword.getVoice());
                    }
                    mediaPlayer.setDataSource(path);
                }
                // The player is created on the main thread, so the prepared and completion
                // callbacks arrive through its looper after this method returns, and setting the
                // listeners just after prepareAsync() still catches them.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        // The animated icon shows from the moment playback starts until the
                        // completion callback restores the still icon.
                        audio_iv_1.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset() returns the reused player to the idle state, the only state in which
            // setDataSource() may be called again.
            mediaPlayer.reset();
            try {
                if (myuser.isOnline) {
                    mediaPlayer.setDataSource("https://app.vocab.example/upload/word/mp3/" + nowword.getVoice());
                } else {
                    String audioName = myuser.userId + "_" + nowword.getVoice();
                    String filePath = MyApplication.videoCacheDirectory + audioName;
                    File file = new File(filePath);
                    String path = filePath;
                    if (!file.exists()) {
                        path = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceUrl
                                + "&filename=" + nowword.getVoice());
                    }
                    mediaPlayer.setDataSource(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If the source can't be set, it returns before prepareAsync() and leaves the
                // player idle until the next tap.
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }

    }

    /**
     * Same flow as play0() for the second clip, using voiceBackupUrl/getVoiceBackup() and the nv icons.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (myuser.isOnline) {
                    mediaPlayer2.setDataSource("https://app.vocab.example/upload/word/mp3/" + nowword.getVoiceBackup());
                } else {
                    String audioName = myuser.userId + "_" + nowword.getVoiceBackup();
                    String filePath = MyApplication.videoCacheDirectory + audioName;
                    File file = new File(filePath);
                    String path = filePath;
                    if (!file.exists()) {
                        path = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceBackupUrl
                                + "&filename=" + nowword.getVoiceBackup());
                    }
                    mediaPlayer2.setDataSource(path);
                }
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        audio_iv_2.setImageResource(R.mipmap.nv_gif);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // As in play0(), reset() is needed before a new data source can be set on the reused
            // player.
            mediaPlayer2.reset();
            try {
                if (myuser.isOnline) {
                    mediaPlayer2.setDataSource("https://app.vocab.example/upload/word/mp3/" + nowword.getVoiceBackup());
                } else {
                    String audioName = myuser.userId + "_" + nowword.getVoiceBackup();
                    String filePath = MyApplication.videoCacheDirectory + audioName;
                    File file = new File(filePath);
                    String path = filePath;
                    if (!file.exists()) {
                        path = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceBackupUrl
                                + "&filename=" + nowword.getVoiceBackup());
                    }
                    mediaPlayer2.setDataSource(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }

    }

    /**
     * Only fills star images for counts 1 to 3 and never clears one, so a count of 0 or any other
     * value leaves the images unchanged. The scoring code only ever raises the count.
     */
    public void refreshStar() {
        switch (nowword.getStageTwoStars()) {
            case 1:
                stiv1.setImageResource(R.mipmap.star_1);
                break;
            case 2:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                break;
            case 3:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                stiv3.setImageResource(R.mipmap.star_1);
                break;
        }
    }

    @Override
    public void setListener() {
        // Each reference-clip button plays its own clip on its own static player, so both clips
        // can sound at the same time.
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play1();
            }
        });
        record_ib.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, and then the tap is
                // ignored.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // Request code 1 is matched in the callback below. Entry 0 of grantResults is the
                // result for RECORD_AUDIO.
                activity.requestPermission(1, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
                        // Results for any other request code are ignored.
                        if (requestCode == 1) {
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                                // The permission result can arrive after the fragment has been
                                // detached, so a missing context ends the handling.
                                if (getContext() == null) {
                                    return;
                                }
                                // A tap while the recorder reports STATUS_START stops the take.
                                // The timer is stopped first so the clock stays at the last second
                                // shown.
                                if (m_wavRecorder != null && m_wavRecorder.getStatus() == AudioWavRecorder.RecorderStatus.STATUS_START) {
                                    //正在录音，停止
                                    textView.setText("Stop");
                                    mAudioTimeLabelUpdater.stop();
                                    m_wavRecorder.stopRecord();
                                } else {
                                    //开始录音
                                    resetRecording();
                                    m_wavRecorder = AudioWavRecorder.getInstance();
                                    play_ib.setVisibility(View.GONE);
                                    textView.setText("Recording");
                                    score_tv.setText("得分？");
                                    // The file name base is the current time in milliseconds, so
                                    // each take gets its own set of files unless two start within
                                    // the same millisecond.
                                    String voicepath = String.valueOf(new Date().getTime());
                                    // Recordings go in a "wtrecorder" folder under the app's
                                    // private files directory, created along with any missing
                                    // parent folders.
                                    String audioDirPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                    File dir = new File(audioDirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    final String recordPath = dir.getAbsolutePath() + "/" + voicepath;
                                    // The recorder writes recordPath + "_out.pcm". onFinish
                                    // converts it to recordPath + ".wav" before switching to the
                                    // UI thread, because the callback is not assumed to arrive on
                                    // it.
                                    m_wavRecorder.createRecord(getContext(), recordPath, new AudioWavRecorder.RecordCallback() {
                                        @Override
                                        public void onFinish() {
                                            // Once the fragment is detached there is no activity
                                            // to switch threads on, so the recorded file is left
                                            // unconverted.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            String source = recordPath + "_out.pcm";
                                            final String wavPath = recordPath + ".wav";
                                            // audio_path is set before conversion, so play_ib
                                            // points at the new path even if the WAV is never
                                            // written.
                                            audio_path = wavPath;
                                            DeviceUtils.pcmToWav(source, wavPath, true);
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    File wavfile = new File(wavPath);
                                                    // Playback and scoring run only if the WAV file
                                                    // exists, while resetRecording() runs either way to
                                                    // free the recorder and reset the clock.
                                                    if (wavfile.exists()) {
                                                        play(audio_path);
                                                        stt(wavfile, nowword.getWord());
                                                    }
                                                    resetRecording();
                                                }
                                            });
                                        }
                                    });
                                    m_wavRecorder.startRecord();

                                    // While recording, the button shows the playing icon;
                                    // resetRecording() puts back the record icon.
                                    record_ib.setImageResource(R.mipmap.icon_play);
                                    // The counter starts at 0 and this timer ticks every 1000 ms
                                    // to drive both the clock label and the automatic stop.
                                    mAudioTimeLabelUpdater = new RepeatingTimer(1000L, new RepeatingTimer.TickListener() {

                                        @Override
                                        public void onTick() {
                                            String minuteString;
                                            String secondString;
                                            int perSecond = mRecordTimeInterval;
                                            int minute = perSecond / 60;
                                            int second = perSecond % 60;
                                            if (minute < 10) {
                                                minuteString = "0" + minute;
                                            } else {
                                                minuteString = "" + minute;
                                            }
                                            if (second < 10) {
                                                secondString = "0" + second;
                                            } else {
                                                secondString = "" + second;
                                            }
                                            mRecordingTime.setText(minuteString + ":" + secondString);
                                            mRecordTimeInterval++;
                                            // The tick that displays 00:05 ends the take. This is
                                            // the sixth tick, so the maximum recording length is
                                            // set by how often the timer fires.
                                            if (perSecond == 5) {//开始录音完五秒钟
                                                if (getContext() == null) {
                                                    return;
                                                }
                                                if (m_wavRecorder != null) {
                                                    try {
                                                        if (m_wavRecorder.getStatus() == AudioWavRecorder.RecorderStatus.STATUS_START) {
                                                            textView.setText("Stop");
                                                            mAudioTimeLabelUpdater.stop();
                                                            m_wavRecorder.stopRecord();

                                                        }
                                                    } catch (IllegalStateException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                    });
                                }
                            } else {//没有录音权限
                                // With the permission denied, only a short toast is shown and
                                // nothing is recorded.
                                Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, Manifest.permission.RECORD_AUDIO);

            }
        });
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the last finished take through play(); audio_path is null before any
                // take has finished.
                play(audio_path);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back control closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });
    }


    /**
     * When the pager moves away from this page while the recording timer exists, it stops the
     * timer and fully resets the recording state. A page that is not recording is left alone.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {//非当前显示传递给它的页面时
            if (mAudioTimeLabelUpdater != null) {
                textView.setText("Stop");
                record_ib.setImageResource(R.mipmap.role_record0);
                mAudioTimeLabelUpdater.stop();
                resetRecording();
            }

        }
    }


    /**
     * Uploads the WAV file with the expected word for scoring, behind a wait dialog held in the
     * base class's dialog field. Online, it sends a multipart request with the audio, the text, a
     * format, the user id and a token. Offline, it goes through uploadAudioScore() with a "pcm"
     * format. Both paths report to sttHandler, which closes the dialog.
     */
    public void stt(File file, String text) {
        if (getActivity() == null) {
            return;
        }
        dialog = showWaitDialog2(getActivity(), "评分中...", true, null);
        if (myuser.isOnline) {
            RequestParams params = new RequestParams();
            params.setMultipart(true);
            params.setUri("https://app.vocab.example/index.php/api/stt");
            // 增加文件参数
            params.addBodyParameter("audio", file);
            // 增加文本参数
            params.addBodyParameter("text", text);
            params.addBodyParameter("format", "amr");
            params.addBodyParameter("user_id", PrefsHelper.getUserId(getActivity()));
            // The token signs the device id, the user id and DateUtils' date string joined in that
            // order, so the server can check it against the same values.
            params.addBodyParameter("token", TokenSigner.sign(PrefsHelper.getUnid(getActivity()) + PrefsHelper.getUserId(getActivity()) + DateUtils.getDateMmyyyydd()));
            ApiClient.getInstance(sttHandler)
                    .postWithContext(PrefsHelper.getUnid(getActivity()), PrefsHelper.getUserId(getActivity()), getContext(),
                            params);
        } else {
            ApiClient.getInstance(sttHandler)
                    .uploadAudioScore(file, text, "pcm");
        }
    }

    /**
     * Bound to the main looper, so it can update views directly. It closes the wait dialog for
     * every message. A 48 message carries a Measurement, and a 129 message carries a JSONArray
     * whose first entry is the score. Any other code shows an error toast and changes no stars.
     */
    public Handler sttHandler = new Handler(Looper.getMainLooper()) {//录音获取到的评分结果
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (msg.what == 48) {
                Measurement ms = (Measurement) msg.obj;
                // floor() drops the fraction, so 87.6 becomes 87 and lands in the three-star band.
                int allscore = (int) Math.floor(ms.getValue());
                score_tv.setText("得分" + allscore);
                refreshStarByScore(allscore, true);
            } else if (msg.what == 129) {
                JSONArray jsonArray = (JSONArray) msg.obj;
                // When the array has no first entry, "-1" is used, which scores -1, falls below
                // every band and leaves the stars unchanged.
                String score0 = jsonArray.optString(0, "-1");
                Float score = Float.parseFloat(score0);
                int allscore = (int) Math.floor(score);
                score_tv.setText("得分" + allscore);
                refreshStarByScore(allscore, false);
            } else {
                ToastUtils.showShortToast("语音评分出错。");
            }
            // The replay button comes back after every result, including errors, ending the state
            // it was in while recording.
            play_ib.setVisibility(View.VISIBLE);
        }
    };

    // fromSttService selects how the earned stars are reported: the 48 result or the 129 result
    private void refreshStarByScore(int allscore, boolean fromSttService) {
        // A word that already has three stage-two stars is neither scored nor reported again; its
        // stars are only repainted.
        if (nowword.getStageTwoStars() == 3) {//已获得三颗星，就不再进行评分了
            refreshStar();
            return;
        }
        // The bands are 80 and above for 3 stars, 60 to 79 for 2, 30 to 59 for 1, and nothing
        // below 30. Only this branch always writes, since the check above has ruled out a current
        // count of 3.
        if (allscore >= 80) {
            nowword.setStageTwoStars(3);
            nowword.setStageTwoScore("3");
            ToastUtils.showShortToast("恭喜您在此环节已获得三颗星!");
            // Which endpoint is called depends only on the message code that carried the score;
            // both report the new star count, sent as a string.
            if (fromSttService) {
                ApiClient.getInstance(null)
                        .postUserCompletedTask2(PrefsHelper.getUnid(getActivity()),
                                PrefsHelper.getUserId(getActivity()),
                                nowword.getBookId(),
                                nowword.getUnitId(),
                                nowword.getWordId(),
                                nowword.getStageTwoStars() + "");
            } else {
                ApiClient.getInstance(null)
                        .postWordTask2(nowword.getUnitId(),
                                nowword.getWordId(),
                                String.valueOf(nowword.recordId),
                                nowword.getStageTwoScore());
            }
            // If all three stages now have 3 stars and no full trophy is recorded yet, both banner
            // rows show. Otherwise, if the word stage and stage three each have at least one star
            // and no stage trophy is recorded yet, a single row shows. If neither applies, the
            // listener is told at once.
            if (nowword.getWordStars() == 3 && nowword.getStageTwoStars() == 3
                    && nowword.getStageThreeStars() == 3
                    && (nowword.getFullTrophy() == null)) {
                gcjb_ll.setVisibility(View.VISIBLE);
                mjjb_ll.setVisibility(View.VISIBLE);
                jiangbei_rl.setVisibility(View.VISIBLE);
                playTwoAudio();
                // new Handler() binds to the current thread's looper, which here is the main
                // looper because this runs from sttHandler, so the delayed runnable may touch
                // views.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        //在这里修改获奖状态等操作
                        gcjb_ll.setVisibility(View.GONE);
                        mjjb_ll.setVisibility(View.GONE);
                        jiangbei_rl.setVisibility(View.GONE);
                        // The trophy flag is set only once the 3-second banner ends, and then the
                        // host is notified so it can save or refresh the list.
                        nowword.setFullTrophy(true);
                        onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                    }
                };
                handler.postDelayed(runnable, 3000L);
            } else if (nowword.getWordStars() > 0
                    && nowword.getStageThreeStars() > 0
                    && (nowword.getStageTrophy() == null)) {
                gcjb_ll.setVisibility(View.VISIBLE);
                mjjb_ll.setVisibility(View.GONE);
                jiangbei_rl.setVisibility(View.VISIBLE);
                playOneAudio();
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        //在这里修改获奖状态等操作
                        gcjb_ll.setVisibility(View.GONE);
                        mjjb_ll.setVisibility(View.GONE);
                        jiangbei_rl.setVisibility(View.GONE);
                        nowword.setStageTrophy(true);
                        onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                    }
                };
                handler.postDelayed(runnable, 3000L);
            } else {
                onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
            }
        } else if (allscore < 80 && allscore >= 60) {//两颗星
            // Stars only go up: if the word already has 2 or more, a score of 65 changes nothing,
            // reports nothing and shows no toast.
            if (nowword.getStageTwoStars() < 2) {
                nowword.setStageTwoStars(2);
                nowword.setStageTwoScore("2");
                ToastUtils.showShortToast("恭喜您在此环节已获得两颗星!");

                if (fromSttService) {
                    ApiClient.getInstance(null)
                            .postUserCompletedTask2(PrefsHelper.getUnid(getActivity()),
                                    PrefsHelper.getUserId(getActivity()),
                                    nowword.getBookId(),
                                    nowword.getUnitId(),
                                    nowword.getWordId(),
                                    nowword.getStageTwoStars() + "");
                } else {
                    ApiClient.getInstance(null)
                            .postWordTask2(nowword.getUnitId(),
                                    nowword.getWordId(),
                                    String.valueOf(nowword.recordId),
                                    nowword.getStageTwoScore());
                }
                // Here only the stage trophy can be earned, since 2 stars can't meet the
                // full-trophy rule of three stars in every stage.
                if ((nowword.getWordStars() > 0
                        && nowword.getStageThreeStars() > 0)
                        && (nowword.getStageTrophy() == null)) {
                    gcjb_ll.setVisibility(View.VISIBLE);
                    mjjb_ll.setVisibility(View.GONE);
                    jiangbei_rl.setVisibility(View.VISIBLE);
                    playOneAudio();
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            //在这里修改获奖状态等操作
                            gcjb_ll.setVisibility(View.GONE);
                            mjjb_ll.setVisibility(View.GONE);
                            jiangbei_rl.setVisibility(View.GONE);
                            nowword.setStageTrophy(true);
                            onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                        }
                    };
                    handler.postDelayed(runnable, 3000L);
                }
            }
        } else if (allscore < 60 && allscore >= 30) {//一颗星
            // As in the two-star band, the one-star award and its report happen only when the word
            // has no stage-two star yet.
            if (nowword.getStageTwoStars() < 1) {
                nowword.setStageTwoStars(1);
                nowword.setStageTwoScore("1");
                ToastUtils.showShortToast("恭喜您在此环节已获得一颗星!");
                if (fromSttService) {
                    ApiClient.getInstance(null)
                            .postUserCompletedTask2(PrefsHelper.getUnid(getActivity()),
                                    PrefsHelper.getUserId(getActivity()),
                                    nowword.getBookId(),
                                    nowword.getUnitId(),
                                    nowword.getWordId(),
                                    nowword.getStageTwoStars() + "");
                } else {
                    ApiClient.getInstance(null)
                            .postWordTask2(nowword.getUnitId(),
                                    nowword.getWordId(),
                                    String.valueOf(nowword.recordId),
                                    nowword.getStageTwoScore());
                }
                if ((nowword.getWordStars() > 0
                        && nowword.getStageThreeStars() > 0)
                        && (nowword.getStageTrophy() == null)) {
                    gcjb_ll.setVisibility(View.VISIBLE);
                    mjjb_ll.setVisibility(View.GONE);
                    jiangbei_rl.setVisibility(View.VISIBLE);
                    playOneAudio();
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            //在这里修改获奖状态等操作
                            gcjb_ll.setVisibility(View.GONE);
                            mjjb_ll.setVisibility(View.GONE);
                            jiangbei_rl.setVisibility(View.GONE);
                            nowword.setStageTrophy(true);
                            onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                        }
                    };
                    handler.postDelayed(runnable, 3000L);
                }
            }
        }
        // The stars are repainted for every band, including scores below 30, but refreshStar()
        // never clears a star already shown.
        refreshStar();
    }
}
