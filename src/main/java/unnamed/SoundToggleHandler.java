package unnamed;

import com.belravan.soundstickers.SoundStickers;

/**
 * This class implements PanelListener to handle a number of panel interactions
 * for the stickers
 * 
 */
public class SoundToggleHandler implements PanelListener {

  /**
   * Toggles one step mode
   */
  private final MenuPage soundButton;

  /**
   * Toggles overwriting mode
   */
  private final MenuPage musicButton;

  /**
   * Deletes all of the saved recordings
   */
  private final MenuPage recordButton;

  /**
   * The SoundStickers penlet
   */
  private final SoundStickers stickers;

  /**
   * Constructor
   * @param stickers
   * @param sounds
   * @param music
   * @param record
   */
  public SoundToggleHandler(SoundStickers stickers, MenuPage sounds,
      MenuPage music, MenuPage record) {
    this.stickers = stickers;
    soundButton = sounds;
    musicButton = music;
    recordButton = record;
  }

  public void onPointerMoved(MenuPage panel, int x, int y, boolean pressed) {
  }

  public void onButtonPressed(MenuPage panel, int offset) {
    final MenuPage panelTarget = panel.getItem(offset);

    // Flips oneStepEnabled and saves it under 1000L. Settings item 0 then shows the opposite
    // action: the off text while enabled.
    if (panelTarget == soundButton) {
      stickers.oneStepEnabled = !stickers.oneStepEnabled;
      stickers.saveBooleanSetting(
          1000L,
          stickers.oneStepEnabled);
      stickers.getSettingsMenu().setItemText(
          0,
          stickers.oneStepEnabled ? SoundStickers.getOneStepOffText()
              : SoundStickers.getOneStepOnText());
      
      soundButton.setItemText( 0,
          stickers.oneStepEnabled ? SoundStickers.getOneStepEnabledText()
              : SoundStickers.getOneStepDisabledText());
    }
    else if (panelTarget == musicButton) {
      // Same pattern for overwriting: the flag is saved under 1001L and settings item 1 shows the
      // opposite action.
      stickers.overwritingEnabled = !stickers.overwritingEnabled;
      stickers.saveBooleanSetting(
          1001L,
          stickers.overwritingEnabled);
      stickers.getSettingsMenu().setItemText(
          1,
          stickers.overwritingEnabled ? SoundStickers.getOverwritingOffText()
              : SoundStickers.getOverwritingOnText());
      musicButton.setItemText(
          0,
          stickers.overwritingEnabled ? SoundStickers.getOverwritingEnabledText()
              : SoundStickers.getOverwritingDisabledText());
    }
    else if (panelTarget == recordButton) {
      // deleteAllClips does not use clipName, so null is passed and the whole data folder is
      // removed.
      AudioClip dummyClip = new AudioClip(stickers, null);
      dummyClip.deleteAllClips();
    }
  }

  public void onPanelActivated(MenuPage panel) {
  }

}
