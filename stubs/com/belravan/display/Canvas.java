// Stand-in of the pen's display (not the real one): the base type of the screens a display shows.
package com.belravan.display;

public abstract class Canvas {

    private volatile Display display;

    protected abstract void paint(Graphics g);

    protected void notifyShown(Display d) {
        display = d;
    }

    protected void notifyHidden(Display d) {
        display = null;
    }

    /** Paints the screen again when it is on a display. */
    public void repaint() {
        Display d = display;
        if (d != null) d.paint(this);
    }
}
