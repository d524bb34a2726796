package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;
import com.belravan.util.TimerTask;

  class EnterTask extends TimerTask {

    private final RegionDwellHandler owner;

    private final Region region;

    private final PageInstance pi;

    EnterTask(RegionDwellHandler o, Region r, PageInstance p) {
      owner = o;
      region = r;
      pi = p;
    }

    /**
     * Runs DWELL_INTERVAL ms after an update. The value 5 must match REGION_ENTERING, which
     * onRegionUpdate treats like IDLE.
     */
    public void run() {
      // entering state
      RegionDwellHandler.setState(owner, 5);
      RegionDwellHandler.getListener(owner).onRegionEntered(region, pi);
    }
  }
