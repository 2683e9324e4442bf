// Stands in for the audio device: replaces the emulator's javax.microedition.media.Manager on the class path.
// Its players keep the MMAPI states, loop count and a VolumeControl (level, mute), and play nothing;
// as in MMAPI, getControl throws while a player is unrealized or closed.
// A clip with a finite loop count ends after 100 ms per loop (back to PREFETCHED, as at end of media), so it can play again.
package javax.microedition.media;

import java.io.InputStream;
import javax.microedition.media.control.VolumeControl;

public final class Manager {

    private static final java.util.Timer CLIPS = new java.util.Timer("silent clips", true);

    /**
     * Ignores the stream and never rejects the type, unlike MMAPI, which reads the content and
     * throws MediaException for media it cannot play.
     */
    public static Player createPlayer(InputStream stream, String type) throws java.io.IOException, MediaException {
        return new SilentPlayer(type);
    }

    static class SilentPlayer implements Player, VolumeControl {
        private final String type;
        private volatile int state = UNREALIZED;
        private int loopCount = 1;
        private int level = 100;
        private boolean muted;

        SilentPlayer(String type) {
            this.type = type;
        }

        private void check() {
            if (state == CLOSED) {
                throw new IllegalStateException("closed");
            }
        }

        public void realize() throws MediaException {
            check();
            if (state < REALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            realize();
            if (state < PREFETCHED) {
                state = PREFETCHED;
            }
        }

        public void start() throws MediaException {
            prefetch();
            state = STARTED;
            if (loopCount > 0) {
                CLIPS.schedule(new java.util.TimerTask() {
                    public void run() {
                        if (state == STARTED) {
                            state = PREFETCHED;
                        }
                    }
                }, 100L * loopCount);
            }
        }

        public void stop() throws MediaException {
            check();
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            check();
            if (state > REALIZED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        /**
         * Returns 0 even while the player is unrealized, where MMAPI throws IllegalStateException.
         */
        public long setMediaTime(long now) throws MediaException {
            check();
            return 0;
        }

        public long getMediaTime() {
            return state == CLOSED ? TIME_UNKNOWN : 0;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return type;
        }

        public void setLoopCount(int count) {
            check();
            if (state == STARTED) {
                throw new IllegalStateException("started");
            }
            if (count == 0) {
                throw new IllegalArgumentException("loop count 0");
            }
            loopCount = count;
        }

        /**
         * Listeners are dropped, so no events such as END_OF_MEDIA are ever delivered, unlike
         * MMAPI.
         */
        public void addPlayerListener(PlayerListener l) {
        }

        public void removePlayerListener(PlayerListener l) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String name) {
            if (state == UNREALIZED || state == CLOSED) {
                throw new IllegalStateException("unrealized or closed");
            }
            return "VolumeControl".equals(name) || "javax.microedition.media.control.VolumeControl".equals(name) ? this : null;
        }

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }

        public int setLevel(int l) {
            level = l < 0 ? 0 : l > 100 ? 100 : l;
            return level;
        }

        public int getLevel() {
            return level;
        }
    }
}
