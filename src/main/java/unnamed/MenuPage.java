package unnamed;

import com.belravan.display.Display;
import com.belravan.display.Transition;
import com.belravan.event.MenuEvent;
import com.belravan.ui.MediaPlayer;
import com.belravan.ui.ScrollLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the pen's menu: a list of items, each a text and the page it leads to, of which one
 * is current and shown on the display.
 */
public class MenuPage {

  private final List<String> itemTexts = new ArrayList<String>();

  private final List<MenuPage> itemPages = new ArrayList<MenuPage>();

  private int current = 0;

  private MenuPage parent;

  private PanelListener handler;

  private String browseSound;

  private String selectSound;

  private boolean soundEnabled = false;

  private final ScrollLabel label = new ScrollLabel();

  /**
   * Adds an item that leads to page, and makes this page its parent.
   */
  public void addItem(String text, MenuPage page) {
    itemTexts.add(text);
    itemPages.add(page);
    if (page != null) page.parent = this;
  }

  /**
   * Makes this a page that only shows text, as its single item.
   */
  public void setContent(String text) {
    itemTexts.clear();
    itemPages.clear();
    current = 0;
    addItem(text, null);
  }

  public void setItemText(int index, String text) {
    itemTexts.set(index, text);
  }

  /**
   * Returns the page that item index leads to, or null for a text item.
   */
  public MenuPage getItem(int index) {
    return itemPages.get(index);
  }

  public MenuPage getParent() {
    return parent;
  }

  public void setHandler(PanelListener panelHandler) {
    handler = panelHandler;
  }

  public void setBrowseSound(String path) {
    browseSound = path;
  }

  public void setSelectSound(String path) {
    selectSound = path;
  }

  public void setSoundEnabled(boolean enabled) {
    soundEnabled = enabled;
  }

  /**
   * Puts the text of the current item on the display.
   */
  public void show(Display display, Transition transition) {
    label.draw(itemTexts.get(current), true);
    if (display.getCurrent() != label) display.setCurrent(label);
  }

  /**
   * Handles a menu press and returns the page that is active afterwards.
   */
  public MenuPage handleEvent(MenuEvent event, Display display, MediaPlayer mediaPlayer) {
    switch (event.getId()) {
    case MenuEvent.MENU_DOWN:
    case MenuEvent.MENU_UP:
      int count = itemTexts.size();
      current = (current + (event.getId() == MenuEvent.MENU_DOWN ? 1 : count - 1)) % count;
      if (soundEnabled) mediaPlayer.play(browseSound, true);
      show(display, Transition.DEFAULT);
      return this;
    case MenuEvent.MENU_RIGHT:
      MenuPage target = itemPages.get(current);
      if (target == null) return this;
      if (soundEnabled) mediaPlayer.play(selectSound, true);
      // The handler runs first, so it can change the texts of the page that is shown next.
      if (handler != null) handler.onButtonPressed(this, current);
      target.show(display, Transition.RIGHT_TO_LEFT);
      return target;
    case MenuEvent.MENU_LEFT:
      if (parent == null) return this;
      parent.show(display, Transition.DEFAULT);
      return parent;
    default:
      return this;
    }
  }
}
