// Stand-in of the media API (not the real one): where a player's media comes from: here, a file.
package javax.microedition.media.protocol;

public class DataSource {

    private final String locator;

    public DataSource(String locator) {
        this.locator = locator;
    }

    public String getLocator() {
        return locator;
    }
}
