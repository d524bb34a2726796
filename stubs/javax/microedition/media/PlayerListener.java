// Stand-in of the media API (not the real one): hears a player's events.
package javax.microedition.media;

public interface PlayerListener {

    String STARTED = "started";

    String STOPPED = "stopped";

    String END_OF_MEDIA = "endOfMedia";

    String CLOSED = "closed";

    String RECORD_STARTED = "recordStarted";

    String RECORD_STOPPED = "recordStopped";

    void playerUpdate(Player player, String event, Object eventData);
}
