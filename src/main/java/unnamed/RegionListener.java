package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

/**
 * Callbacks from RegionDwellHandler. onRegionDwelled can arrive twice in a row when the area
 * changes.
 */
public interface RegionListener {
  public void onRegionEntered(Region region, PageInstance pi);

  public void onRegionDwelled(Region region, PageInstance pi);

  public void onRegionSwitched(Region region, PageInstance pi);
}
