// Stand-in of the pen's runtime (not the real one): takes menu presses; false leaves one to the pen.
package com.belravan.event;

public interface MenuEventListener {

    boolean handleMenuEvent(MenuEvent event);
}
