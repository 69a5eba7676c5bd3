/*
 * Plays one audio file through a single MediaPlayer and tracks playback against segments looked up
 * by integer key. prepare starts an asynchronous load, and onPrepared marks the player ready and
 * calls the optional callback. playSegment and playBefore seek to a segment's start, and
 * onSeekComplete calls play, which starts either the position timer or the segment timer depending
 * on singleSegment. pause stops whichever timer that flag selects. Both timer tasks read and
 * change this object's fields from their own Timer threads.
 */
package app.main.base.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one MediaPlayer and two 33 ms timers: one reports the position in single-segment mode, the
 * other tracks the segments.
 */
public class ScoreResult implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public MediaPlayer mediaPlayer;
    public SparseArray<Segment> segments;
    /**
     * Key of the segment most recently entered; ParaTask checks this key for an end and key + 1
     * for the next start, so with the initial 0, key 0 is only entered after playBefore(0) sets
     * this to -1.
     */
    public int paraIndex;
    public boolean paraTimerStarted;
    public PositionListener positionListener;
    public Timer paraTimer;
    public TimerTask paraTask;
    public PlayState state;
    public boolean positionStarted;
    public Timer positionTimer;
    public TimerTask positionTask;
    public OnPreparedCallback preparedCallback;
    /**
     * True from the tick that sees a segment's start until the tick that sees its end; it gates
     * the end check in ParaTask.
     */
    public boolean inSegment;
    public Segment selectedSegment;
    /**
     * Chooses which timer play starts and pause stops; stopPositionTimer resets it to false.
     */
    public Boolean singleSegment = false;

    public interface OnPreparedCallback {
        void onPrepared(MediaPlayer mp);
    }

    public ScoreResult(String path, SparseArray<Segment> segments) {
        this.paraTimerStarted = false;
        this.positionStarted = false;
        this.paraIndex = 0;
        try {
            this.initPlayer();
            this.prepare(path);
            // Assigned last, so if initPlayer throws, segments stays null and ParaTask returns
            // early.
            this.segments = segments;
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
            this.mediaPlayer.reset();
            this.state = PlayState.INVALID;
            this.mediaPlayer.setDataSource(path);
            this.mediaPlayer.prepareAsync();
            this.state = PlayState.PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPreparedCallback(OnPreparedCallback callback) {
        this.preparedCallback = callback;
    }

    public void initPlayer() {
        // Returning early keeps one player per instance, so the listeners below are registered
        // only once.
        if (this.mediaPlayer != null)
            return;

        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setVolume(10, 10);
        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnErrorListener(this);

        this.state = PlayState.INVALID;
    }

    /**
     * The seek ends in onSeekComplete, which calls play; with singleSegment set, play starts the
     * position timer. A missing key leaves selectedSegment null and the exception is printed.
     */
    public void playSegment(int paraIndex) {
        try {
            if (this.isReady()) {
                this.selectedSegment = this.segments.get(paraIndex);
                this.seekTo(this.selectedSegment.start);
                // Set after seekTo, so if audio was playing, seekTo's pause stops the timer chosen
                // by the previous flag value.
                this.singleSegment = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * paraIndex is set one lower so the next ParaTask tick sees this segment's start at or before
     * pos and marks it entered; selectedSegment makes ParaTask pause at its end.
     */
    public void playBefore(int paraIndex) {
        try {
            if (this.isReady()) {
                this.selectedSegment = this.segments.get(paraIndex);
                // Example: playBefore(3) sets paraIndex 2; once pos reaches key 3's start,
                // ParaTask moves paraIndex to 3, sets inSegment, and pauses at key 3's end.
                this.paraIndex = paraIndex - 1;
                this.inSegment = false;
                // singleSegment is left as it is, so play runs ParaTask only if the flag is false
                // when the seek completes.
                this.seekTo(this.selectedSegment.start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int pos) {
        if (this.mediaPlayer == null)
            return;

        // Pausing first stops the running timer during the seek; onSeekComplete then calls play,
        // so every completed seek resumes playback, even from a paused state.
        if (this.mediaPlayer.isPlaying())
            this.pause();
        this.mediaPlayer.seekTo(pos);
        // SEEK_TO_ING still counts as ready and differs from PLAYING, so the play call after the
        // seek is not skipped.
        this.state = PlayState.SEEK_TO_ING;
    }

    public void play() {
        if (this.mediaPlayer == null || this.state == PlayState.PLAYING || this.mediaPlayer.isPlaying())
            return;

        this.mediaPlayer.start();
        this.state = PlayState.PLAYING;

        if (this.singleSegment)
            this.startPositionTimer();
        else
            this.startParaTimer();
    }

    public void pause() {
        if (this.mediaPlayer == null || this.state == PlayState.PAUSE)
            return;

        if (this.singleSegment)
            this.stopPositionTimer();
        else
            this.stopParaTimer();
        this.mediaPlayer.pause();
        this.state = PlayState.PAUSE;
    }

    public void startPositionTimer() {
        // The started flag prevents a second schedule; a new TimerTask is made each time because a
        // TimerTask cannot be scheduled twice.
        if (this.positionStarted)
            return;
        if (this.positionTimer == null) {
            this.positionTimer = new Timer();
        }
        this.positionTask = new PositionTask();
        // First run after 33 ms, then every 33 ms, about 30 reports per second.
        this.positionTimer.schedule(this.positionTask, 33, 33);
        this.positionStarted = true;
    }

    public void stopPositionTimer() {
        if (!this.positionStarted)
            return;

        this.positionStarted = false;
        // Clearing singleSegment here sends later play calls back to the segment timer.
        this.singleSegment = false;

        if (this.positionTask != null) {
            this.positionTask.cancel();
            this.positionTask = null;
            // A cancelled Timer takes no new tasks, so it is dropped and the start method builds a
            // new one.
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
        if (this.mediaPlayer != null)
            return this.mediaPlayer.getCurrentPosition();
        return 0;
    }

    public boolean isReady() {
        // Ready covers PREPARED, PLAYING, SEEK_TO_ING and PAUSE.
        return this.state != null && this.state != PlayState.INVALID
                && this.state != PlayState.ERROR && this.state != PlayState.PREPARING;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.state = PlayState.ERROR;
        // Returning false tells MediaPlayer the error was not handled; the state stays ERROR until
        // prepare resets it.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.state = PlayState.PREPARED;
        if (this.preparedCallback != null)
            this.preparedCallback.onPrepared(mp);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.play();
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public interface PositionListener {
        public void onPosition(int pos);
    }

    public static int getPosition(ScoreResult player) {
        return player.currentPosition();
    }

    public static PositionListener getPositionListener(ScoreResult player) {
        return player.positionListener;
    }

    // Reports the current playback position to the listener.
    public class PositionTask extends TimerTask {
        @Override
        public synchronized void run() {
            int pos = ScoreResult.getPosition(ScoreResult.this);
            if (ScoreResult.getPositionListener(ScoreResult.this) != null) {
                ScoreResult.getPositionListener(ScoreResult.this).onPosition(pos);
            }
        }
    }

    // Tracks which segment the playback position is in and stops at the end of the selected one.
    public class ParaTask extends TimerTask {
        @Override
        public synchronized void run() {
            if (segments == null || segments.size() <= 0)
                return;

            int pos = ScoreResult.getPosition(ScoreResult.this);

            // Example: keys 0 to 2 give size 3; with paraIndex 1 and inSegment true, key 1's end
            // is checked. An end of 100 ms or less never ends a segment, and a missing key gives
            // null and skips the check.
            if (inSegment && paraIndex <= segments.size()) {
                Segment segment = segments.get(paraIndex);
                if (segment != null && segment.end > 100 && segment.end <= pos) {
                    inSegment = false;
                    Log.e("Kkkkk", "Para(" + paraIndex + ") End ...");

                    // Segments compare by start only, so any segment sharing the selected segment's
                    // value counts as the selected one.
                    if (segment.equals(selectedSegment)) {
                        ScoreResult.this.pause();
                        selectedSegment = null;
                    }

                    // Returning here leaves the next segment's start to a later tick, at least 33
                    // ms on.
                    return;
                }
            }

            // With keys 0 to 2 and paraIndex 2, key 3 is looked up, the result is null, and
            // nothing changes.
            if (paraIndex + 1 <= segments.size()) {
                Segment segment = segments.get(paraIndex + 1);
                if (segment != null && segment.start <= pos) {
                    paraIndex++;
                    inSegment = true;
                    Log.e("Kkkkk", "Para(" + paraIndex + ") Start ...");
                }
            }
        }
    }
}
