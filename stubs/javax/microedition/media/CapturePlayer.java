// Stand-in of the media API (not the real one): the pen's microphone. While it records, it keeps what it hears, up to the record size limit, and
// writes that to the record stream on commit.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.microedition.media.control.RecordControl;

final class CapturePlayer extends BasePlayer implements RecordControl {

    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private int sizeLimit = Integer.MAX_VALUE;
    private OutputStream stream;
    private boolean recording;

    public Control getControl(String type) {
        return "RecordControl".equals(type) ? this : null;
    }

    public synchronized void setRecordSizeLimit(int size) {
        sizeLimit = size;
    }

    public synchronized void setRecordStream(OutputStream stream) {
        this.stream = stream;
    }

    public void startRecord() {
        synchronized (this) {
            recording = true;
        }
        send(PlayerListener.RECORD_STARTED);
    }

    public void stopRecord() {
        synchronized (this) {
            if ( !recording) return;
            recording = false;
        }
        send(PlayerListener.RECORD_STOPPED);
    }

    public void commit() throws IOException {
        byte[] clip;
        synchronized (this) {
            clip = heard.toByteArray();
        }
        stream.write(clip);
        stream.close();
    }

    synchronized void hear(String words) {
        if ( !recording) return;
        byte[] bytes = ((heard.size() > 0 ? " " : "") + words).getBytes(StandardCharsets.UTF_8);
        heard.write(bytes, 0, Math.min(bytes.length, sizeLimit - heard.size()));
    }

    synchronized boolean isRecording() {
        return recording;
    }
}
