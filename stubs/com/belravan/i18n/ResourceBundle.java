// Stand-in of the pen's runtime (not the real one): the penlet's texts, from /texts.properties, and its
// sounds, /audio/NAME.wav, on the class path.
package com.belravan.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ResourceBundle {

    private final Properties texts = new Properties();

    public ResourceBundle() {
        try (InputStream in = ResourceBundle.class.getResourceAsStream("/texts.properties")) {
            if (in != null) texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public TextResource getTextResource(String key) {
        return new TextResource(texts.getProperty(key));
    }

    public SoundResource getSoundResource(String name) {
        return new SoundResource("/audio/" + name + ".wav");
    }

    public static class TextResource {

        private final String text;

        TextResource(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class SoundResource {

        public final String path;

        SoundResource(String path) {
            this.path = path;
        }
    }
}
