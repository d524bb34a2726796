package unnamed;

import com.belravan.soundstickers.SoundStickers;

/**
 * This class is a panel listener for the stickers penlet. It arms recording
 * or erasing for the corresponding menu items.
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
      stickers.armRecording();
    }
    else if (panelTarget == stickers.getEraseMenu()) {
      stickers.armErasing();
    }
    else if (panelTarget == stickers.getSettingsMenu()
        || panelTarget == stickers.getAboutMenu()) {
    }
  }

  public void onPanelActivated(MenuPage panel) {
  }
}
