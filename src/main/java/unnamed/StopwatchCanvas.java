/*
 * Canvas showing the time since the last restart as MM:SS, or HH:MM:SS once an hour has passed.
 * Showing it starts a TickerTask thread that repaints each second while it is still the current
 * ticker, and hiding clears that field so the loop ends. restart only moves the start point that
 * paint reads.
 */
package unnamed;

import com.belravan.configuration.SystemConfig;
import com.belravan.display.Canvas;
import com.belravan.display.Display;
import com.belravan.display.Graphics;

public class StopwatchCanvas extends Canvas {

  /**
   * Stays zero until restart is called, so elapsed time counts from the internal clock's origin
   * until then.
   */
  private long startTime = 0;

  protected void paint(Graphics g) {
    g.clearRect();
    g.drawString(formatElapsed(), 0, 0, 0);
  }

  String formatElapsed() {
    StringBuffer sb = new StringBuffer();
    // A startTime later than the clock gives a negative elapsed value, and formatTimeComponent
    // then throws.
    long elapsed = SystemConfig.getInternalTime() - startTime;

    // show hours only once an hour has passed
    if (elapsed >= 60 * 60 * 1000) {
      sb.append(formatTimeComponent(elapsed, HOUR) + ":");
    }
    sb.append(formatTimeComponent(elapsed, MINUTE) + ":" + formatTimeComponent(elapsed, SECOND));
    return sb.toString();
  }

  protected void notifyShown(Display d) {
    super.notifyShown(d);
    startTicker();
  }

  protected void notifyHidden(Display d) {
    super.notifyHidden(d);
    synchronized (this) {
      ticker = null;
    }
  }

  public void restart() {
    startTime = SystemConfig.getInternalTime();
  }

  private Thread ticker;

  void startTicker() {
    synchronized (this) {
      // Each show replaces the ticker, so an older thread finds it is no longer current after its
      // sleep and exits.
      ticker = new Thread(new TickerTask(this));
      ticker.start();
    }
  }

  private static final int HOUR = 0;

  private static final int MINUTE = 1;

  private static final int SECOND = 2;

  private static String formatTimeComponent(long millis, int t) {
    int val, n;

    if (millis < 0) {
      throw new IllegalArgumentException("Negative time");
    }

    switch (t) {
    case SECOND:
      n = 60;
      // Example: 3,725,000 ms gives 5 seconds, 2 minutes and 1 hour, shown as 01:02:05.
      val = (int) (millis % (n * 1000L)) / 1000;
      break;
    case MINUTE:
      n = 60;
      val = (int) (millis % (n * 60 * 1000L)) / (60 * 1000);
      break;
    case HOUR:
      // Hours wrap at 100 to stay two digits, so 100 hours shows as 00.
      n = 100;
      val = (int) (millis % (n * 60 * 60 * 1000L)) / (60 * 60 * 1000);
      break;
    default:
      throw new IllegalArgumentException("Bad time component");
    }
    // Every case leaves val in 0 to 99, so it always prints as two ASCII digits with a leading
    // zero.
    return new String(new char[] {
        (char) (val / 10 + '0'),
        (char) (val % 10 + '0') });
  }

  Thread getTicker() {
    return ticker;
  }
}
