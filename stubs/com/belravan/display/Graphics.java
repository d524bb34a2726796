// Stand-in of the pen's display (not the real one): collects the text a screen draws.
package com.belravan.display;

public class Graphics {

    String text = "";

    public void clearRect() {
        text = "";
    }

    public void drawString(String s, int x, int y, int anchor) {
        text += s;
    }
}
