package unnamed;

import com.belravan.configuration.SystemConfig;
import com.belravan.soundstickers.SoundStickers;
import com.belravan.storage.PenletStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.protocol.DataSource;

/**
 * A class that represents an audio clip, stored in storage under its clip
 * name.
 */
public class AudioClip implements PlayerListener {

  /**
   * Audio clip file names
   */
  private static final String[] audioFileNames = new String[] { "audio1.aac",
      "audio2.aac" };

  /**
   * Stores the name associated with this clip
   */
  private String clipName;

  /**
   * Stores the name of the file that was used for the saved version of the
   * recording
   */
  private String savedName;

  /**
   * Stores the name of the file that is, or will be, being used for the pending
   * recording
   */
  private String pendingName;

  /**
   * The Player object that is used to handle audio recording
   */
  private Player recorder;

  /**
   * The SoundStickers penlet
   */
  private SoundStickers stickers;

  /**
   * The Player object that is used to handle audio playback
   */
  private Player playbackPlayer;

  /**
   * Controls the audio recording
   */
  private RecordControl recordControl;

  /**
   * A boolean flag to keep track of whether or not the clip has been saved in
   * this session
   */
  private boolean saved = false;

  /**
   * Constructor
   * @param stickers
   * @param clipName
   */
  public AudioClip(SoundStickers stickers, String clipName) {
    this.clipName = clipName;
    this.stickers = stickers;
    loadSavedName();
  }

  /**
   * Returns the name of the clip
   * @return clipName
   */
  public String getClipName() {
    return clipName;
  }

  /**
   * Loads the name of the saved clip for the referenced recording, if there is
   * any
   */
  private void loadSavedName() {
    if (hasSavedClip()) {
      // If reading fails, savedName stays null and the next recording goes to audio1.aac.
      PenletStorage storage = stickers.getContext().getInternalPenletStorage();
      try (DataInputStream in = new DataInputStream(storage.openInputStream("data/" + clipName
            + "/clip.info"))) {
        savedName = in.readUTF();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Saves the pending clip filename by overwriting the clip info file
   */
  private void saveClipInfo() {
    // Does nothing until startRecording has chosen a file. savedName changes only after the write
    // and close succeed, so a failed write keeps the old name.
    if (pendingName != null) {
      PenletStorage storage = stickers.getContext().getInternalPenletStorage();
      try (DataOutputStream out = new DataOutputStream(storage.openOutputStream("data/" + clipName
            + "/clip.info"))) {
        out.writeUTF(pendingName);
        out.close();
        savedName = pendingName;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Call only after startRecording returned true. recordControl is null before that and after the
   * recorder's CLOSED event.
   */
  public void stopRecording() {
    synchronized (this) {
      recordControl.stopRecord();
      finishRecording();
    }
  }

  /**
   * Stops recording and discards the pending recording
   */
  public void discardRecording() {
    synchronized (this) {
      recordControl.stopRecord();
      PenletStorage storage = stickers.getContext().getInternalPenletStorage();
      try {

        // if there is no saved filename, delete the whole folder
        if (savedName == null && storage.exists("data/" + clipName)) {
          storage.delete("data/" + clipName);
        }
        // otherwise delete only the pending filename
        else {
          if (storage.exists("data/" + clipName + "/" + pendingName)) {
            storage.delete("data/" + clipName + "/" + pendingName);
          }
        }

      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Finishes the recording process by writing the clip info file and deleting
   * the old clip
   */
  void finishRecording() {

    // The old file is removed only once the new one is finished. The two names alternate, so the
    // last good clip survives an unfinished recording.
    if (savedName != null && !pendingName.equals(savedName)) {
      PenletStorage storage = stickers.getContext().getInternalPenletStorage();
      try {
        storage.delete("data/" + clipName + "/" + savedName);

      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // save the new clip name
    saveClipInfo();

    // indicate that the clip has been saved
    saved = true;
  }

  /**
   * Starts recording audio to the filesystem
   * 
   */
  synchronized public boolean startRecording() {

    SystemConfig config = stickers.getContext().getSystemConfiguration();

    int availableSpace = config.getRecordingAvailableSize();

    // A negative size means no space. Zero passes and becomes the record size limit.
    if (availableSpace < 0) {
      return false; // not enough space
    }

    CaptureUrlBuilder captureUrlBuilder = new CaptureUrlBuilder(config);

    try {

      recorder = Manager.createPlayer(captureUrlBuilder.toString());
      if (recorder == null) {
        return false;
      }

      recorder.realize();

      recordControl = (RecordControl) ((Controllable) recorder).getControl("RecordControl");

      // Closes the realized recorder so it does not keep holding the capture device when recording
      // cannot be controlled.
      if (recordControl == null) {
        recorder.close();
        recorder = null;
        return false;
      }

      recordControl.setRecordSizeLimit(availableSpace);
      recorder.addPlayerListener(this);

      PenletStorage storage = stickers.getContext().getInternalPenletStorage();

      // create the data folder if it does not exist
      if (!storage.exists("data")) {
        storage.createDir("data");
      }

      // create the clip folder if it does not exist
      if (!storage.exists("data/" + clipName)) {
        storage.createDir("data/" + clipName);
      }

      // overwrite the oldest clip

      // if the saved clip is not the second clip, make the
      // second clip the pending clip
      if (savedName == null || savedName.equals(audioFileNames[1])) {
        pendingName = audioFileNames[0];
      } else {
        pendingName = audioFileNames[1];
      }

      // The stream must be set before startRecord.
      recordControl.setRecordStream(storage.openOutputStream("data/"
          + clipName + "/" + pendingName));

      recordControl.startRecord();
      recorder.start();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Begin playback of saved clip.
   * 
   */
  public void startPlayback() {

      // While another clip is playing, waits on the stickers monitor until it stops.
      synchronized (stickers) {
        if (stickers.audioPlaying) {
          try {
            stickers.wait();
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
        }

        // Plays the file named in clip.info, as loaded at construction or written by the last
        // saveClipInfo.
        DataSource dataSource = stickers.getContext().getInternalPenletStorage().getDataSource(
            "data/" + clipName + "/" + savedName);

        try {
          playbackPlayer = Manager.createPlayer(dataSource);
          if (playbackPlayer != null) {
            playbackPlayer.realize();
            playbackPlayer.addPlayerListener(this);
            // Always starts from the beginning of the clip.
            playbackPlayer.setMediaTime(0);
            playbackPlayer.prefetch();
            playbackPlayer.start();
            stickers.getContext().showMuteWarning();
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
  }

  public void stopPlayback() {
    if (playbackPlayer != null) {
    try {
      playbackPlayer.stop();
    } catch (MediaException e) {
      e.printStackTrace();
    }
  }
  }
  
  public void resumePlayback() {
    if (playbackPlayer != null) {
    try {
      playbackPlayer.start();
    } catch (MediaException e) {
      e.printStackTrace();
    }
  }

  }
  
  /**
   * Stops and closes the playback player.
   */
  public void closePlayback() {
    if (playbackPlayer != null) {
      try {
        playbackPlayer.stop();
      } catch (MediaException e) {
        e.printStackTrace();
      }
      finally {
        // Closing in finally releases the player even when stop throws.
        playbackPlayer.close();
      }
    }
  }

  /**
   * Deletes this AudioClip
   */
  public void deleteClip() {
    try {
      String path = "data/" + clipName;
      stickers.getContext().getInternalPenletStorage().delete(path);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Delete 'data' folder
   */
  void deleteAllClips() {
    try {
      if (stickers.getContext().getInternalPenletStorage().exists("data")) {
        stickers.getContext().getInternalPenletStorage().delete("data");
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns whether or not the clip has been saved in the session
   * 
   * @return the saved boolean
   */
  public boolean isSaved() {
    return saved;
  }

  /**
   * Determines whether or not the filesystem contains a saved clip for this
   * recording.
   * 
   * @return true if clip exists, false otherwise
   */
  public boolean hasSavedClip() {
    // An IOException is treated as having no saved clip.
    try {
      return stickers.getContext().getInternalPenletStorage().exists(
          "data/" + clipName + "/clip.info");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Handles events of the playback and recording players.
   */
  public void playerUpdate(Player player, String event, Object eventData) {

    System.out.println("=========AudioClip.playerUpdate player = "
        + (player == playbackPlayer ? "playbackPlayer" : "recPlayer")
        + " event = " + event);

    if (player == playbackPlayer) {

      // End of media closes and drops the player and tells stickers that playback finished, then
      // pauses audio.
      if (event.equals(PlayerListener.END_OF_MEDIA)) {
        player.close();
        playbackPlayer = null;
        stickers.onPlaybackFinished();
        stickers.pauseAudio();
      }
      else if (event.equals(PlayerListener.STOPPED)) {
        stickers.pauseAudio();
      }
      else if (event.equals(PlayerListener.STARTED)) {
        stickers.resumeAudio();
      }
    }
    else if (player == recorder) {

      if (event.equals(PlayerListener.RECORD_STARTED)) {

      }
      else if (event.equals(PlayerListener.RECORD_STOPPED)) {
        try {
          try {
            recordControl.commit();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
          recorder.stop();
          recorder.close();
        }
        catch (MediaException e) {
          e.printStackTrace();
        }
      }
      else if (event.equals(PlayerListener.CLOSED)) {
        // With both fields null, no recording is in progress for this clip.
        recordControl = null;
        recorder = null;
      }
    }
  }

}
