// Stand-in of the pen's runtime (not the real one): what the pen gives a penlet, over a storage folder
// on disk.
package com.belravan.penlet;

import com.belravan.configuration.SystemConfig;
import com.belravan.display.Display;
import com.belravan.event.PenTipListener;
import com.belravan.i18n.ResourceBundle;
import com.belravan.storage.PenletStorage;

import java.io.File;

import javax.microedition.media.Manager;

public class PenletContext {

    private final PenletStorage storage;
    private final SystemConfig config;
    private final Display display = new Display();
    private final ResourceBundle resources = new ResourceBundle();

    /** Where the pen sends pen tip events; set by addPenTipListener. */
    PenTipListener penTipListener;

    /** Set by the runner while another program on the pen records. */
    volatile boolean otherRecording;

    public PenletContext(File storageFolder) {
        storage = new PenletStorage(storageFolder);
        config = new SystemConfig(storageFolder);
    }

    public ResourceBundle getResourceBundle() {
        return resources;
    }

    public void addPenTipListener(PenTipListener listener) {
        penTipListener = listener;
    }

    public Display getDisplay() {
        return display;
    }

    public boolean isRecordingInProgress() {
        return otherRecording || Manager.isCapturing();
    }

    /** The pen's own sound for a right press; the stand-in pen makes none either way. */
    public void playDefaultRightAPM(boolean play) {
    }

    /** Keeps the pen from going back to its default program; the stand-in pen never does. */
    public void preventSnapback(boolean prevent) {
    }

    public PenletStorage getInternalPenletStorage() {
        return storage;
    }

    public SystemConfig getSystemConfiguration() {
        return config;
    }

    /** Warns when the pen is muted; the stand-in pen never is. */
    public void showMuteWarning() {
    }
}
