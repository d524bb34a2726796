package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;
import com.belravan.util.Timer;

/**
 * Turns region updates and dwell requests into held, tapped and double-tapped callbacks, using
 * timers that fire DWELL_INTERVAL ms (500) after they are scheduled.
 */
public class RegionDwellHandler {

  private static final int IDLE = 0;

  private static final int AWAIT_DWELL = 1;

  private static final int DWELL_SCHEDULED = 2;

  static final int REGION_DWELLED = 3;

  private static final int REGION_MOVING = 4;

  static final int REGION_ENTERING = 5;

  private static final int DWELL_INTERVAL = 500;

  private RegionListener listener_;

  private int state_ = IDLE;

  private Timer dwellTimer_;

  private DwellTask dwellTask_;

  private Timer enterTimer_;

  private long enterTime_ = -1;

  private long lastTime_ = -1;

  private int areaId_ = -1;

  public RegionDwellHandler(RegionListener listener) {
    listener_ = listener;
  }

  public void onRegionUpdate(long time, Region region, PageInstance instance) {
    // Both pending timers are cancelled first, so an enter or dwell task from an earlier update
    // cannot fire after a newer update.
    cancelTimers();

    int oldRegionId = areaId_;
    areaId_ = region.getAreaId();

    // lastTime_ is set only by scheduleDwell and starts at -1, so the first update with a
    // non-negative time takes the forward path.
    if (lastTime_ > time) {
      // time went backwards: fire the dwell event immediately
      state_ = REGION_DWELLED;
      listener_.onRegionTapped(region, instance);
    } else if (lastTime_ == time) {
      // do nothing
    } else
      // pen is moving in a time forward direction
      switch (state_) {
      case IDLE:
      case REGION_DWELLED:
      case REGION_MOVING:
      case REGION_ENTERING:
        state_ = AWAIT_DWELL;
        enterTime_ = System.currentTimeMillis();

        enterTimer_ = new Timer();
        enterTimer_.schedule(new EnterTask(this, region, instance), DWELL_INTERVAL);
        break;
      case DWELL_SCHEDULED:
        state_ = AWAIT_DWELL;
        long now = System.currentTimeMillis();
        // If the area changed while a dwell was scheduled, the earlier region is reported as
        // tapped before the new one.
        if (oldRegionId != region.getAreaId()) {
          state_ = REGION_DWELLED;
          listener_.onRegionTapped(dwellTask_.region, dwellTask_.instance);
          listener_.onRegionTapped(region, instance);
        } else if (now - enterTime_ < DWELL_INTERVAL) {
          state_ = REGION_MOVING;
          listener_.onRegionDoubleTapped(region, instance);
        }
        break;
      }
  }

  /**
   * Records the time that onRegionUpdate compares against. A dwell is scheduled only in
   * AWAIT_DWELL.
   */
  public void scheduleDwell(long time, Region region, PageInstance instance) {
    lastTime_ = time;
    cancelTimers();
    switch (state_) {
    case AWAIT_DWELL:
      // schedule the dwell only while awaiting it
      state_ = DWELL_SCHEDULED;
      synchronized (this) {
        dwellTimer_ = new Timer();
        dwellTask_ = new DwellTask(this, region, instance);
        dwellTimer_.schedule(dwellTask_, DWELL_INTERVAL);
      }
      break;
    default:
      // otherwise do nothing
    }
  }

  void cancelTimers() {
    synchronized (this) {
      if (enterTimer_ != null) {
        enterTimer_.cancel();
        enterTimer_ = null;
      }
    }

    synchronized (this) {
      if (dwellTimer_ != null) {
        dwellTimer_.cancel();
        dwellTimer_ = null;
      }
    }
  }

  /**
   * Called by the timer tasks when they fire.
   */
  void setState(int state) {
    state_ = state;
  }

  RegionListener getListener() {
    return listener_;
  }
}
