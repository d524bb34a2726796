// Stand-in of the media API (not the real one): the pen's speaker. Starting from the beginning, it prints "speaker: TEXT" on standard output with
// the clip's words; it plays for 100 ms a byte of the clip, then sends END_OF_MEDIA.
package javax.microedition.media;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

final class ClipPlayer extends BasePlayer {

    private static final long MILLIS_PER_BYTE = 100;

    private final byte[] clip;
    private final Timer clock = new Timer(true);
    private long playedMillis;
    private long startedAt;
    /** The end of the clip, while it plays. */
    private TimerTask end;

    ClipPlayer(byte[] clip) {
        this.clip = clip;
    }

    public void start() throws MediaException {
        synchronized (this) {
            if (end != null) return;
            if (playedMillis == 0) System.out.println("speaker: " + new String(clip, StandardCharsets.UTF_8));
            startedAt = System.currentTimeMillis();
            end = new TimerTask() {
                public void run() {
                    finish(this);
                }
            };
            clock.schedule(end, Math.max(0, clip.length * MILLIS_PER_BYTE - playedMillis));
        }
        super.start();
    }

    private void finish(TimerTask task) {
        synchronized (this) {
            if (end != task) return;
            end = null;
            playedMillis = clip.length * MILLIS_PER_BYTE;
        }
        send(PlayerListener.END_OF_MEDIA);
    }

    /** Stops playing; true when it was playing. */
    private synchronized boolean halt() {
        if (end == null) return false;
        end.cancel();
        end = null;
        playedMillis += System.currentTimeMillis() - startedAt;
        return true;
    }

    public void stop() throws MediaException {
        if (halt()) super.stop();
    }

    public synchronized void setMediaTime(long time) {
        playedMillis = time / 1000;
    }

    public void close() {
        halt();
        clock.cancel();
        super.close();
    }
}
