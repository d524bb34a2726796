package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

/**
 * Rules for the areas on the paper: 0 is the blank sheet, 1 to 3 are the record, erase and menu
 * buttons, and every area above 3 is a sticker.
 */
public class AreaHelper {

  public static boolean isSticker(int areaId) {
    return areaId > 3;
  }

  /**
   * Names the clip of a sticker: the same for the same sticker on the same page every time, and
   * usable as a folder name.
   */
  public static String getClipName(Region region, PageInstance page) {
    return page.getPageAddress() + "_" + region.getAreaId();
  }
}
