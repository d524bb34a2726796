// Stand-in of the pen (not the real one): starts the penlet and feeds it pen taps and menu presses
// typed on standard input, one command a line; the README lists the commands.
package com.belravan.penlet;

import com.belravan.afp.PageInstance;
import com.belravan.event.MenuEvent;
import com.belravan.event.PenTipListener;
import com.belravan.soundstickers.SoundStickers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.media.Manager;

public final class PenRunner {

    /** Long enough for a tap to be recognised: 500 ms after pen up. */
    private static final long TAP_WAIT = 700;

    private final SoundStickers penlet = new SoundStickers();
    private final PenletContext context;
    private long lastTime;

    PenRunner(File storageFolder) {
        context = new PenletContext(storageFolder);
        penlet.context = context;
        penlet.logger = new Logger();
    }

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in)),
                new File(args.length > 0 ? args[0] : "pen-storage"));
        System.exit(0);
    }

    /** Runs one session: start, the commands until the input ends, then deactivate and destroy. */
    public static void run(BufferedReader in, File storageFolder) throws IOException {
        PenRunner pen = new PenRunner(storageFolder);
        pen.penlet.initApp();
        pen.penlet.activateApp(1, null);
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                if ( !pen.command(line.split("\\s+", 2))) System.out.println("unknown command: " + line);
            } catch (RuntimeException e) {
                System.out.println("unknown command: " + line);
            }
        }
        pen.penlet.deactivateApp(0);
        pen.penlet.destroyApp();
    }

    private boolean command(String[] words) {
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                pen(arg, 0, 1);
                pause(TAP_WAIT);
                return true;
            case "hold":
                pen(arg, TAP_WAIT, 1);
                return true;
            case "double":
                pen(arg, 0, 2);
                pause(TAP_WAIT);
                return true;
            case "menu":
                int id = "left".equals(arg) ? MenuEvent.MENU_LEFT : "right".equals(arg) ? MenuEvent.MENU_RIGHT
                        : "up".equals(arg) ? MenuEvent.MENU_UP : "down".equals(arg) ? MenuEvent.MENU_DOWN : 0;
                if (id == 0) return false;
                if ( !penlet.handleMenuEvent(new MenuEvent(id))) System.out.println("not handled: menu " + arg);
                return true;
            case "say":
                Manager.hear(arg);
                return true;
            case "wait":
                pause((long) (Double.parseDouble(arg) * 1000));
                return true;
            case "activate":
                penlet.activateApp(Integer.parseInt(arg), null);
                return true;
            case "deactivate":
                penlet.deactivateApp(Integer.parseInt(arg));
                return true;
            case "other-recording":
                if ( !"on".equals(arg) && !"off".equals(arg)) return false;
                context.otherRecording = "on".equals(arg);
                return true;
            default:
                return false;
        }
    }

    /** Puts the pen down and up on "AREA [PAGE]" the given number of times, down for holdMillis each. */
    private void pen(String arg, long holdMillis, int times) {
        String[] numbers = arg.split("\\s+");
        Region region = new Region(Integer.parseInt(numbers[0]));
        PageInstance page = new PageInstance(numbers.length > 1 ? Long.parseLong(numbers[1]) : 1);
        PenTipListener listener = context.penTipListener;
        for (int i = 0; i < times; i++) {
            listener.penDown(time(), region, page);
            pause(holdMillis);
            listener.penUp(time(), region, page);
        }
    }

    /** Pen timestamps rise strictly from one call to the next. */
    private long time() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
