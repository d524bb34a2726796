/*
 * Tests how RegionDwellHandler turns pen down and up calls into tap, hold and double-tap
 * callbacks, collected in heard. down feeds onRegionUpdate and up feeds scheduleDwell with rising
 * timestamps. pause sleeps 700 ms before the callbacks are checked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class RegionDwellHandlerTest {

    /**
     * The list is thread-safe so that callbacks added from any thread are seen by the test's
     * asserts.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final RegionDwellHandler handler = new RegionDwellHandler(new RegionListener() {
        public void onRegionHeld(Region region, PageInstance pi) {
            heard.add("hold " + region.getAreaId());
        }

        public void onRegionTapped(Region region, PageInstance pi) {
            heard.add("tap " + region.getAreaId());
        }

        public void onRegionDoubleTapped(Region region, PageInstance pi) {
            heard.add("double " + region.getAreaId());
        }
    });
    private final PageInstance page = new PageInstance(1);

    private void down(long time, int area) {
        handler.onRegionUpdate(time, new Region(area), page);
    }

    private void up(long time, int area) {
        handler.scheduleDwell(time, new Region(area), page);
    }

    private static void pause() throws InterruptedException {
        Thread.sleep(700);
    }

    @Test
    void tapHoldAndDoubleTapAreToldApart() throws InterruptedException {
        down(1, 4);
        up(2, 4);
        pause();
        assertEquals(List.of("tap 4"), heard);
        down(3, 5);
        pause();
        // A pause between down and up turns the touch into a hold instead of a tap.
        up(4, 5);
        pause();
        assertEquals(List.of("tap 4", "hold 5"), heard);
        down(5, 6);
        up(6, 6);
        down(7, 6);
        up(8, 6);
        // Two down-up pairs on one area before the pause give one double tap, not two taps.
        pause();
        assertEquals(List.of("tap 4", "hold 5", "double 6"), heard);
    }

    @Test
    void anotherAreaOrAnEarlierTimeEndsTheTapAtOnce() {
        down(10, 4);
        up(11, 4);
        down(12, 5);
        // With no pause at all, the down on area 5 already yields both tap 4 and tap 5.
        assertEquals(List.of("tap 4", "tap 5"), heard);
        up(20, 5);
        down(15, 6);
        // Down at time 15 is earlier than the last up at 20, and tap 6 is again heard at once.
        assertEquals(List.of("tap 4", "tap 5", "tap 6"), heard);
    }
}
