// Stand-in of the media API (not the real one): plays or records media; its listeners hear of what it does.
package javax.microedition.media;

public interface Player extends Controllable {

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void close();

    /** Moves to this time, in microseconds. */
    void setMediaTime(long time) throws MediaException;

    void addPlayerListener(PlayerListener listener);
}
