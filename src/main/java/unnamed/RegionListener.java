package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

/**
 * Callbacks from RegionDwellHandler. onRegionTapped can arrive twice in a row when the area
 * changes.
 */
public interface RegionListener {
  public void onRegionHeld(Region region, PageInstance pi);

  public void onRegionTapped(Region region, PageInstance pi);

  public void onRegionDoubleTapped(Region region, PageInstance pi);
}
