// Stand-in of the media API (not the real one): what hands out controls by type.
package javax.microedition.media;

public interface Controllable {

    /** The control of this type, or null. */
    Control getControl(String type);
}
