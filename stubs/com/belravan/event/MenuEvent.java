// Stand-in of the pen's runtime (not the real one): a press on the pen's menu buttons.
package com.belravan.event;

public class MenuEvent {

    public static final int MENU_LEFT = 76;

    public static final int MENU_RIGHT = 82;

    public static final int MENU_UP = 85;

    public static final int MENU_DOWN = 68;

    private final int id;

    public MenuEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
