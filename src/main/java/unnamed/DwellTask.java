/*
 * Timer task created by RegionDwellHandler.scheduleDwell; when it fires, it marks the dwell done
 * and reports its region as tapped.
 */
package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;
import com.belravan.util.TimerTask;

  class DwellTask extends TimerTask {

    private final RegionDwellHandler owner;

    /**
     * Package-visible so onRegionUpdate can report this region as tapped when the area changes.
     */
    Region region;

    PageInstance instance;

    DwellTask(RegionDwellHandler owner, Region r, PageInstance pi) {
      this.owner = owner;
      region = r;
      instance = pi;
    }

    public void run() {
      owner.setState(RegionDwellHandler.REGION_DWELLED);
      owner.getListener().onRegionTapped(region, instance);
    }
  }
