/*
 * Timer task created by RegionDwellHandler.onRegionUpdate; it reports the region as held if
 * DWELL_INTERVAL passes without a later update cancelling it.
 */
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
     * Runs DWELL_INTERVAL ms after an update. onRegionUpdate treats REGION_ENTERING like IDLE.
     */
    public void run() {
      // Leaving AWAIT_DWELL here makes any later scheduleDwell call do nothing until the next
      // region update.
      owner.setState(RegionDwellHandler.REGION_ENTERING);
      owner.getListener().onRegionHeld(region, pi);
    }
  }
