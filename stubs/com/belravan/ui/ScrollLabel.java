// Stand-in of the pen's display (not the real one): a screen that shows one line of text.
package com.belravan.ui;

import com.belravan.display.Canvas;
import com.belravan.display.Graphics;

public class ScrollLabel extends Canvas {

    private volatile String text = "";

    /** Sets the text, and repaints when the label is on screen; the stand-in does not scroll. */
    public void draw(String text, boolean scroll) {
        this.text = text;
        repaint();
    }

    protected void paint(Graphics g) {
        g.clearRect();
        g.drawString(text, 0, 0, 0);
    }
}
