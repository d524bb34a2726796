// Stand-in of the media API (not the real one): makes the players of the pen's microphone and speaker.
package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.media.protocol.DataSource;

public final class Manager {

    /** The pen has one microphone: the last capture player made. */
    private static volatile CapturePlayer microphone;

    private Manager() {
    }

    /** A player of "capture://audio?...": the pen's microphone. */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ( !locator.startsWith("capture://audio")) throw new MediaException("no player for " + locator);
        microphone = new CapturePlayer();
        return microphone;
    }

    /** A player of a clip: the pen's speaker. */
    public static Player createPlayer(DataSource source) throws IOException, MediaException {
        return new ClipPlayer(Files.readAllBytes(Path.of(source.getLocator())));
    }

    /** What the microphone hears now; it is kept while it records. */
    public static void hear(String words) {
        CapturePlayer capture = microphone;
        if (capture != null) capture.hear(words);
    }

    public static boolean isCapturing() {
        CapturePlayer capture = microphone;
        return capture != null && capture.isRecording();
    }
}
