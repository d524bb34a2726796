// Stand-in of the pen's runtime (not the real one): a penlet's properties, kept as an XML properties
// file in its storage and saved at each change.
package com.belravan.afp;

import com.belravan.penlet.PenletContext;
import com.belravan.storage.PenletStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PropertyCollection {

    private final PenletStorage storage;
    private final String name;
    private final Properties properties = new Properties();

    private PropertyCollection(PenletStorage storage, String name) {
        this.storage = storage;
        this.name = name;
    }

    /** The collection kept in the penlet's storage file name; null when it is missing and create is false. */
    public static PropertyCollection getInstance(PenletContext context, String name, boolean create) {
        PropertyCollection collection = new PropertyCollection(context.getInternalPenletStorage(), name);
        try {
            if (collection.storage.exists(name)) {
                try (InputStream in = collection.storage.openInputStream(name)) {
                    collection.properties.loadFromXML(in);
                }
            }
            else if ( !create) return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return collection;
    }

    public String getProperty(long id) {
        return properties.getProperty(String.valueOf(id));
    }

    public void setProperty(long id, String value) {
        properties.setProperty(String.valueOf(id), value);
        try (OutputStream out = storage.openOutputStream(name)) {
            properties.storeToXML(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
