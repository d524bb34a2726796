// Stand-in of the media API (not the real one): a player's failure.
package javax.microedition.media;

public class MediaException extends Exception {

    public MediaException(String message) {
        super(message);
    }
}
