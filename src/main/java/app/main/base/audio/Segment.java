/*
 * Holds one segment's start and end playback positions in milliseconds, as given to
 * MediaPlayer.seekTo and compared with getCurrentPosition.
 */
package app.main.base.audio;

public class Segment {
    public int start;
    public int end;

    public Segment(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Equality uses start only; end is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof Segment && ((Segment) obj).start == this.start);
    }

    @Override
    public int hashCode() {
        // Hashing on start alone matches equals, so equal segments share a hash.
        return start;
    }
}
