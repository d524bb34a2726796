// Stand-in of the pen's display (not the real one): prints what it shows on standard output, one line
// "screen: TEXT" each time the screen is painted.
package com.belravan.display;

public class Display {

    private Canvas current;

    public synchronized Canvas getCurrent() {
        return current;
    }

    /** Hides the old screen, shows the new one and paints it. */
    public void setCurrent(Canvas screen) {
        replace(screen);
        screen.notifyShown(this);
        paint(screen);
    }

    /** The transition that the display uses when none is asked for. */
    public Transition getTransition() {
        return Transition.DEFAULT;
    }

    /** Hands the display back to the pen's own screen. */
    public void showDefaultScreen() {
        replace(null);
        System.out.println("screen: (default screen)");
    }

    /** Makes screen the current one, and tells the old one that it is hidden. */
    private void replace(Canvas screen) {
        Canvas old;
        synchronized (this) {
            old = current;
            current = screen;
        }
        if (old != null) old.notifyHidden(this);
    }

    /** Paints the screen when it is the current one. */
    synchronized void paint(Canvas screen) {
        if (screen != current) return;
        Graphics g = new Graphics();
        screen.paint(g);
        System.out.println("screen: " + g.text);
    }
}
