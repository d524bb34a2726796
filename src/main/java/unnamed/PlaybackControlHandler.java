package unnamed;

import com.belravan.soundstickers.SoundStickers;

/**
 * This class is a panel listener for the stickers penlet. It starts recording
 * or playback for the corresponding menu items.
 * 
 */
public class PlaybackControlHandler implements PanelListener {

  /**
   * The SoundStickers penlet
   */
  private final SoundStickers stickers;

  /**
   * Constructor
   * 
   * @param stickers
   */
  public PlaybackControlHandler(SoundStickers stickers) {
    this.stickers = stickers;
  }

  public void onPointerMoved(MenuPage panel, int x, int y, boolean pressed) {
  }

  public void onButtonPressed(MenuPage panel, int offset) {
    // Items are matched by identity against the menus held by stickers.
    final MenuPage panelTarget = panel.getItem(offset);

    if (panelTarget == stickers.getRecordMenu()) {
      stickers.startRecording();
    }
    else if (panelTarget == stickers.getEraseMenu()) {
      // The item returned by getEraseMenu starts playback.
      stickers.startPlayback();
    }
    else if (panelTarget == stickers.getSettingsMenu()
        || panelTarget == stickers.getAboutMenu()) {
    }
  }

  public void onPanelActivated(MenuPage panel) {
  }
}
