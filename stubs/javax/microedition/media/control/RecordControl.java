// Stand-in of the media API (not the real one): records what a player captures to a stream.
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface RecordControl extends Control {

    void setRecordSizeLimit(int size) throws MediaException;

    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    /** Writes what was recorded to the record stream and closes it. */
    void commit() throws IOException;
}
