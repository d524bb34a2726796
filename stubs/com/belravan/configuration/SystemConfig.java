// Stand-in of the pen's runtime (not the real one): the pen's settings and clock.
package com.belravan.configuration;

import java.io.File;

public class SystemConfig {

    private final File storageFolder;

    public SystemConfig(File storageFolder) {
        this.storageFolder = storageFolder;
    }

    /** Free bytes for recordings: the free space where the storage folder is. */
    public int getRecordingAvailableSize() {
        File folder = storageFolder.getAbsoluteFile();
        while ( !folder.exists()) folder = folder.getParentFile();
        return (int) Math.min(Integer.MAX_VALUE, folder.getUsableSpace());
    }

    public int getAudioBitrate() {
        return 16000;
    }

    /** 0 low, 1 high, 2 auto. */
    public int getMicSensitivity() {
        return 2;
    }

    public static long getInternalTime() {
        return System.currentTimeMillis();
    }
}
