/*
 * Names the playback states ScoreResult records; isReady rejects INVALID, ERROR and PREPARING.
 */
package app.main.base.audio;

public enum PlayState {
    INVALID, ERROR, PREPARING, PREPARED, PLAYING, SEEK_TO_ING, PAUSE,
}
