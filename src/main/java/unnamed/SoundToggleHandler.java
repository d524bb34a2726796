/*
 * Handles presses on the settings submenus. A press on a mode item flips the one-step or
 * overwriting flag on the stickers penlet, saves it under a numeric key, and relabels both the
 * settings menu entry and the submenu's own item. A press on the delete-all item removes the whole
 * stored data folder.
 */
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
  private final MenuPage oneStepMenu;

  /**
   * Toggles overwriting mode
   */
  private final MenuPage overwritingMenu;

  /**
   * Deletes all of the saved recordings
   */
  private final MenuPage deleteAllMenu;

  /**
   * The SoundStickers penlet
   */
  private final SoundStickers stickers;

  /**
   * Constructor
   * @param stickers
   * @param oneStepMenu
   * @param overwritingMenu
   * @param deleteAllMenu
   */
  public SoundToggleHandler(SoundStickers stickers, MenuPage oneStepMenu,
      MenuPage overwritingMenu, MenuPage deleteAllMenu) {
    this.stickers = stickers;
    this.oneStepMenu = oneStepMenu;
    this.overwritingMenu = overwritingMenu;
    this.deleteAllMenu = deleteAllMenu;
  }

  public void onPointerMoved(MenuPage panel, int x, int y, boolean pressed) {
  }

  public void onButtonPressed(MenuPage panel, int offset) {
    // Targets are compared by identity, so only the exact MenuPage objects given to the
    // constructor match, and any other item is ignored.
    final MenuPage panelTarget = panel.getItem(offset);

    if (panelTarget == oneStepMenu) {
      // The flag is flipped before saving so the stored value is the new state; keys 1000L here
      // and 1001L below keep the two settings apart.
      stickers.oneStepEnabled = !stickers.oneStepEnabled;
      stickers.saveBooleanSetting(
          1000L,
          stickers.oneStepEnabled);
      // Once enabled, settings item 0 shows the off text and the submenu item shows the enabled
      // text; disabling swaps both labels.
      stickers.getSettingsMenu().setItemText(
          0,
          stickers.oneStepEnabled ? SoundStickers.getOneStepOffText()
              : SoundStickers.getOneStepOnText());
      
      oneStepMenu.setItemText( 0,
          stickers.oneStepEnabled ? SoundStickers.getOneStepEnabledText()
              : SoundStickers.getOneStepDisabledText());
    }
    else if (panelTarget == overwritingMenu) {
      stickers.overwritingEnabled = !stickers.overwritingEnabled;
      stickers.saveBooleanSetting(
          1001L,
          stickers.overwritingEnabled);
      // Same pattern as one-step mode, but for settings item 1.
      stickers.getSettingsMenu().setItemText(
          1,
          stickers.overwritingEnabled ? SoundStickers.getOverwritingOffText()
              : SoundStickers.getOverwritingOnText());
      overwritingMenu.setItemText(
          0,
          stickers.overwritingEnabled ? SoundStickers.getOverwritingEnabledText()
              : SoundStickers.getOverwritingDisabledText());
    }
    else if (panelTarget == deleteAllMenu) {
      // A null clip name is concatenated as "null", so the constructor checks data/null/clip.info;
      // deleteAllClips itself never uses the name.
      AudioClip dummyClip = new AudioClip(stickers, null);
      dummyClip.deleteAllClips();
    }
  }

  public void onPanelActivated(MenuPage panel) {
  }

}
