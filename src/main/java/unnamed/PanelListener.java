package unnamed;

/**
 * Hears what happens on a menu page: PlaybackControlHandler and SoundToggleHandler act on the item
 * that is selected.
 */
public interface PanelListener {
  public void onPointerMoved(MenuPage panel, int x, int y, boolean pressed);

  /**
   * Called when the item at offset is selected, before the page it leads to is shown.
   */
  public void onButtonPressed(MenuPage panel, int offset);

  public void onPanelActivated(MenuPage panel);
}
