package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.belravan.display.Display;
import com.belravan.event.MenuEvent;
import com.belravan.ui.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class MenuPageTest {

    private final Display display = new Display();
    private final MediaPlayer player = MediaPlayer.newInstance(null);
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Presses the keys in turn and returns the page active afterwards; what is shown goes to out. */
    private MenuPage press(MenuPage page, int... ids) {
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (int id : ids) page = page.handleEvent(new MenuEvent(id), display, player);
        } finally {
            System.setOut(console);
        }
        return page;
    }

    private List<String> printed() {
        return List.of(out.toString(StandardCharsets.UTF_8).split("\n"));
    }

    @Test
    void upAndDownWrapRoundWithTheBrowseSoundOnlyWhenSoundsAreOn() {
        MenuPage menu = new MenuPage();
        menu.addItem("one", new MenuPage());
        menu.addItem("two", new MenuPage());
        menu.addItem("three", new MenuPage());
        menu.setBrowseSound("/audio/SL_Forward.wav");
        // With sounds off, up from item 0 wraps by (0 + 3 - 1) % 3 = 2 to three and plays nothing.
        // Down then gives (2 + 1) % 3 = 0, one, after the browse sound.
        assertSame(menu, press(menu, MenuEvent.MENU_UP));
        menu.setSoundEnabled(true);
        press(menu, MenuEvent.MENU_DOWN);
        assertEquals(List.of("screen: three", "sound: /audio/SL_Forward.wav", "screen: one"), printed());
    }

    @Test
    void rightCallsTheHandlerBeforeShowingThePageAndLeftGoesBack() {
        MenuPage menu = new MenuPage();
        MenuPage page = new MenuPage();
        page.setContent("old text");
        menu.addItem("first", new MenuPage());
        menu.addItem("second", page);
        menu.setHandler(new PanelListener() {
            public void onPointerMoved(MenuPage panel, int x, int y, boolean pressed) {
            }

            public void onButtonPressed(MenuPage panel, int offset) {
                panel.getItem(offset).setItemText(0, "new text " + offset);
            }

            public void onPanelActivated(MenuPage panel) {
            }
        });
        // Right calls the handler before showing page, so page shows new text 1 instead of old
        // text.
        assertSame(page, press(menu, MenuEvent.MENU_DOWN, MenuEvent.MENU_RIGHT));
        // The single item of a text-only page leads nowhere, so right keeps the page and prints
        // nothing.
        assertSame(page, press(page, MenuEvent.MENU_RIGHT));
        assertSame(menu, press(page, MenuEvent.MENU_LEFT));
        // The top menu has no parent, so left keeps it and prints nothing.
        assertSame(menu, press(menu, MenuEvent.MENU_LEFT));
        assertEquals(List.of("screen: second", "screen: new text 1", "screen: second"), printed());
    }
}
