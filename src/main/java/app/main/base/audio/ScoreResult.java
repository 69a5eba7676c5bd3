package app.main.base.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one MediaPlayer and two 33 ms timers: one reports the position in single-segment mode, the
 * other tracks segments in deviceId.
 */
public class ScoreResult implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public MediaPlayer appVersion;
    public SparseArray<Segment> deviceId;
    public int paraIndex;
    public boolean paraTimerStarted;
    public PositionListener instance;
    public Timer paraTimer;
    public TimerTask paraTask;
    public PlayState appPackage;
    public boolean positionStarted;
    public Timer positionTimer;
    public TimerTask positionTask;
    public OnPreparedCallback preparedCallback;
    public boolean inSegment;
    public Segment handler;
    public Boolean singleSegment = false;

    public interface OnPreparedCallback {
        void onPrepared(MediaPlayer mp);
    }

    public ScoreResult(String keyString , SparseArray<Segment> array) {
        this.paraTimerStarted = false;
        this.positionStarted = false;
        this.paraIndex = 0;
        try {
            this.initPlayer();
            this.prepare(keyString);
            // Assigned last, so if initPlayer throws, deviceId stays null and ParaTask returns
            // early.
            this.deviceId = array;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not ready until onPrepared sets PREPARED; if a call here throws, the error is printed and
     * the reset player stays INVALID.
     */
    public void prepare(String path) {
        try {
            this.appVersion.reset();
            this.appPackage = PlayState.INVALID;
            this.appVersion.setDataSource(path);
            this.appVersion.prepareAsync();
            this.appPackage = PlayState.PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPreparedCallback(OnPreparedCallback callback) {
        this.preparedCallback = callback;
    }

    /**
     * Only the first call creates the player; later calls keep the existing instance and its
     * state.
     */
    public void initPlayer() {
        if (this.appVersion != null)
            return;

        this.appVersion = new MediaPlayer();
        this.appVersion.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.appVersion.setVolume(10, 10);
        this.appVersion.setOnSeekCompleteListener(this);
        this.appVersion.setOnPreparedListener(this);
        this.appVersion.setOnErrorListener(this);

        this.appPackage = PlayState.INVALID;
    }

    /**
     * The seek ends in onSeekComplete, which calls play; with singleSegment set, play starts the
     * position timer. A missing key leaves handler null, and the resulting exception is printed.
     */
    public void playSegment(int paraIndex) {
        try {
            if (this.isReady()) {
                this.handler = this.deviceId.get(paraIndex);
                this.seekTo(this.handler.appPackage);
                this.singleSegment = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * paraIndex is set one lower so the next ParaTask tick sees this segment's start at or before
     * pos and marks it entered; handler makes ParaTask pause at its end.
     */
    public void playBefore(int paraIndex) {
        try {
            if (this.isReady()) {
                this.handler = this.deviceId.get(paraIndex);
                this.paraIndex = paraIndex - 1;
                this.inSegment = false;
                this.seekTo(this.handler.appPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing first stops the current mode's timer; playback resumes from onSeekComplete.
     */
    public void seekTo(int pos) {
        if (this.appVersion == null)
            return;

        if (this.appVersion.isPlaying())
            this.pause();
        this.appVersion.seekTo(pos);
        this.appPackage = PlayState.SEEK_TO_ING;
    }

    public void play() {
        if (this.appVersion == null || this.appPackage == PlayState.PLAYING || this.appVersion.isPlaying())
            return;

        this.appVersion.start();
        this.appPackage = PlayState.PLAYING;

        // pause reads the same flag to decide which timer to stop, so both must see the same
        // value.
        if (this.singleSegment)
            this.startPositionTimer();
        else
            this.startParaTimer();
    }

    /**
     * Also called from ParaTask on the timer thread.
     */
    public void pause() {
        if (this.appVersion == null || this.appPackage == PlayState.PAUSE)
            return;

        if (this.singleSegment)
            this.stopPositionTimer();
        else
            this.stopParaTimer();
        this.appVersion.pause();
        this.appPackage = PlayState.PAUSE;
    }

    public void startPositionTimer() {
        if (this.positionStarted)
            return;
        if (this.positionTimer == null) {
            this.positionTimer = new Timer();
        }
        this.positionTask = new PositionTask();
        this.positionTimer.schedule(this.positionTask, 33, 33);
        this.positionStarted = true;
    }

    public void stopPositionTimer() {
        if (!this.positionStarted)
            return;

        this.positionStarted = false;
        // Clears single-segment mode, so the next play falls back to segment tracking.
        this.singleSegment = false;

        if (this.positionTask != null) {
            this.positionTask.cancel();
            this.positionTask = null;
            // A new Timer is created on the next start.
            this.positionTimer.cancel();
            this.positionTimer = null;
        }
    }

    public void startParaTimer() {
        if (this.paraTimerStarted)
            return;
        if (this.paraTimer == null) {
            this.paraTimer = new Timer();
        }
        this.paraTask = new ParaTask();
        this.paraTimer.schedule(this.paraTask, 33, 33);
        this.paraTimerStarted = true;
    }

    public void stopParaTimer() {
        if (!this.paraTimerStarted)
            return;

        this.paraTimerStarted = false;

        if (this.paraTask != null) {
            this.paraTask.cancel();
            this.paraTask = null;
            this.paraTimer.cancel();
            this.paraTimer = null;
        }
    }

    public final int currentPosition() {
        if (this.appVersion != null)
            return this.appVersion.getCurrentPosition();
        return 0;
    }

    public boolean isReady() {
        // A null state also counts as not ready.
        return this.appPackage != null && this.appPackage != PlayState.INVALID
                && this.appPackage != PlayState.ERROR && this.appPackage != PlayState.PREPARING;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.appPackage = PlayState.ERROR;
        // Returning false means the error is not treated as handled by MediaPlayer.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.appPackage = PlayState.PREPARED;
        if (this.preparedCallback != null)
            this.preparedCallback.onPrepared(mp);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.play();
    }

    public void setInstance(PositionListener listener) {
        this.instance = listener;
    }

    public interface PositionListener {
        public void onPosition(int pos);
    }

    public static int getPosition(ScoreResult player) {
        return player.currentPosition();
    }

    public static PositionListener getInstance(ScoreResult player) {
        return player.instance;
    }

    // Reports the current playback position to the listener.
    public class PositionTask extends TimerTask {
        @Override
        public synchronized void run() {
            int pos = ScoreResult.getPosition(ScoreResult.this);
            if (ScoreResult.getInstance(ScoreResult.this) != null) {
                ScoreResult.getInstance(ScoreResult.this).onPosition(pos);
            }
        }
    }

    // Tracks which segment the playback position is in and stops at the end of the selected one.
    public class ParaTask extends TimerTask {
        @Override
        public synchronized void run() {
            // With no segments, nothing is tracked and the position is not read.
            if (deviceId == null || deviceId.size() <= 0)
                return;

            int pos = ScoreResult.getPosition(ScoreResult.this);

            // SparseArray.get returns null for an absent key, so indexes past the last key are
            // skipped by the null checks.
            if (inSegment && paraIndex <= deviceId.size()) {
                Segment segment = deviceId.get(paraIndex);
                // An end value of 100 or less counts as no end, so that segment is never closed by
                // position.
                if (segment != null && segment.appVersion > 100 && segment.appVersion <= pos) {
                    inSegment = false;
                    Log.e("Kkkkk", "Para(" + paraIndex + ") End ...");

                    // Segments compare by appPackage only, so any segment sharing the handler's
                    // value counts as the selected one.
                    if (segment.equals(handler)) {
                        ScoreResult.this.pause();
                        handler = null;
                    }

                    return;
                }
            }

            // Advances at most one segment per tick; a seek past several segments catches up over
            // several ticks.
            if (paraIndex + 1 <= deviceId.size()) {
                Segment segment = deviceId.get(paraIndex + 1);
                if (segment != null && segment.appPackage <= pos) {
                    paraIndex++;
                    inSegment = true;
                    Log.e("Kkkkk", "Para(" + paraIndex + ") Start ...");
                }
            }
        }
    }
}
