// Stand-in of the pen's display (not the real one): how a screen comes in; the stand-in display shows
// each at once.
package com.belravan.display;

public final class Transition {

    public static final Transition DEFAULT = new Transition();

    public static final Transition RIGHT_TO_LEFT = new Transition();

    private Transition() {
    }
}
