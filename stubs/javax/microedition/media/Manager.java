/*
 * Stand-in for the phone's audio device: this machine plays no AMR, so every Player that
 * createPlayer answers is silent. It keeps MIDP's player states and a volume level, and shadows
 * the emulator's Manager when it comes first on the class path. It is not part of the MIDlet jar.
 */
package javax.microedition.media;

import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        return new SilentPlayer(type);
    }

    /** A player that plays nothing but moves through UNREALIZED, REALIZED, PREFETCHED and STARTED. */
    static final class SilentPlayer implements Player, VolumeControl {
        private final String type;
        private int state = UNREALIZED;
        private int level = 100;
        private boolean muted;

        SilentPlayer(String type) {
            this.type = type;
        }

        public void realize() throws MediaException {
            this.check();
            if (this.state == UNREALIZED) {
                this.state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            this.realize();
            if (this.state == REALIZED) {
                this.state = PREFETCHED;
            }
        }

        public void start() throws MediaException {
            this.prefetch();
            this.state = STARTED;
        }

        public void stop() throws MediaException {
            this.check();
            if (this.state == STARTED) {
                this.state = PREFETCHED;
            }
        }

        public void deallocate() {
            if (this.state == PREFETCHED || this.state == STARTED) {
                this.state = REALIZED;
            }
        }

        public void close() {
            this.state = CLOSED;
        }

        public long setMediaTime(long now) throws MediaException {
            this.check();
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public int getState() {
            return this.state;
        }

        public long getDuration() {
            return 0;
        }

        public String getContentType() {
            return this.type;
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String name) {
            return "VolumeControl".equals(name) || "javax.microedition.media.control.VolumeControl".equals(name) ? this : null;
        }

        public void setMute(boolean mute) {
            this.muted = mute;
        }

        public boolean isMuted() {
            return this.muted;
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel() {
            return this.level;
        }

        private void check() {
            if (this.state == CLOSED) {
                throw new IllegalStateException("closed");
            }
        }
    }
}
