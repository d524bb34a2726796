// Stand-in of the pen's runtime (not the real one): the penlet's storage, a folder on disk; every path
// is relative to it.
package com.belravan.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.microedition.media.protocol.DataSource;

public class PenletStorage {

    private final Path folder;

    public PenletStorage(File folder) {
        this.folder = folder.toPath();
    }

    private Path path(String path) {
        return folder.resolve(path);
    }

    public boolean exists(String path) throws IOException {
        return Files.exists(path(path));
    }

    public void createDir(String path) throws IOException {
        Files.createDirectories(path(path));
    }

    /** Deletes a file, or a folder with all it holds. */
    public void delete(String path) throws IOException {
        try (Stream<Path> paths = Files.walk(path(path))) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    public InputStream openInputStream(String path) throws IOException {
        return Files.newInputStream(path(path));
    }

    /** Creates or empties the file; the storage folder itself is made when missing. */
    public OutputStream openOutputStream(String path) throws IOException {
        Files.createDirectories(folder);
        return Files.newOutputStream(path(path));
    }

    public DataSource getDataSource(String path) {
        return new DataSource(path(path).toString());
    }
}
