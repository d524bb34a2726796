// Stand-in of the media API (not the real one): a control that a player hands out.
package javax.microedition.media;

public interface Control {
}
