// Stand-in of the media API (not the real one): what the stand-in's players share.
package javax.microedition.media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class BasePlayer implements Player {

    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners, holding no lock of the player's. */
    void send(String event) {
        for (PlayerListener listener : listeners) listener.playerUpdate(this, event, null);
    }

    public Control getControl(String type) {
        return null;
    }

    public void realize() {
    }

    public void prefetch() {
    }

    public void setMediaTime(long time) {
    }

    public void start() throws MediaException {
        send(PlayerListener.STARTED);
    }

    public void stop() throws MediaException {
        send(PlayerListener.STOPPED);
    }

    public void close() {
        send(PlayerListener.CLOSED);
    }
}
