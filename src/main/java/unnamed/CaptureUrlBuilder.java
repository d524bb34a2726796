/*
 * Builds the capture URL that AudioClip.startRecording passes to Manager.createPlayer, using the
 * system configuration's audio bitrate and microphone sensitivity.
 */
package unnamed;

import com.belravan.configuration.SystemConfig;

public class CaptureUrlBuilder {

  private static final String[] SENSITIVITY_LEVELS = { "low", "high", "auto" };

  int bitrate;

  int sensitivity;

  public CaptureUrlBuilder(SystemConfig sc) {
    this.bitrate = sc.getAudioBitrate();
    this.sensitivity = sc.getMicSensitivity();
    /*
     * if sensitivity value is invalid, set it to auto
     */
    if (sensitivity < 0 || sensitivity >= SENSITIVITY_LEVELS.length) {
      // An out-of-range value such as -1 or 3 falls back to index 2, so toString always indexes
      // inside the level array.
      sensitivity = 2;
    }
  }

  public String toString() {
    StringBuffer urlBuffer = new StringBuffer("capture://audio?");
    urlBuffer.append("compression_bitrate=").append(bitrate).append("&");
    urlBuffer.append("sensitivity=").append(SENSITIVITY_LEVELS[sensitivity]);
    return urlBuffer.toString();
  }
}
