package com.belravan.soundstickers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belravan.penlet.PenRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the penlet, each a session typed to the pen's runner on a fresh storage folder. */
class JobsTest {

    /**
     * JUnit gives each test method a fresh empty folder, so no clip or config.xml carries from one
     * test to the next.
     */
    @TempDir
    File storage;

    /** Runs a session and returns the lines it prints, less AudioClip's own debug lines. */
    private List<String> session(String... commands) throws IOException {
        List<String> lines = sessionWithDebugLines(commands);
        // Dropping these playback debug lines keeps the exact-list assertions independent of them;
        // sessionWithDebugLines keeps them for the test that checks one.
        lines.removeIf(line -> line.startsWith("=========AudioClip"));
        return lines;
    }

    /** Runs a session and returns all the lines it prints. */
    private List<String> sessionWithDebugLines(String... commands) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // Joining with newlines gives the runner one command per line, and RECORD_ON_4, itself
            // multi-line, still splits into its four commands.
            PenRunner.run(new BufferedReader(new StringReader(String.join("\n", commands))), storage);
        } finally {
            System.setOut(console);
        }
        // The copy into an ArrayList is needed because Arrays.asList has a fixed size and session
        // calls removeIf on the result.
        return new ArrayList<>(Arrays.asList(out.toString(StandardCharsets.UTF_8).split("\n")));
    }

    /** Asserts that the expected lines stand in this order among the lines printed. */
    private static void assertInOrder(List<String> lines, String... expected) {
        int at = 0;
        for (String line : expected) {
            // The search starts just after the previous match. For example, expecting A then B in
            // [B, A, B] finds A at 1, sets at to 2, then finds B at 0 in the sublist.
            int found = lines.subList(at, lines.size()).indexOf(line);
            assertTrue(found >= 0, line + " not in order in " + lines);
            // found is relative to the sublist, so it is added to at, plus one to step past the
            // match; a repeated expected line therefore needs two occurrences.
            at += found + 1;
        }
    }

    private String file(String path) throws IOException {
        return Files.readString(new File(storage, path).toPath());
    }

    private boolean exists(String path) {
        return new File(storage, path).exists();
    }

    /** Commands that record "hello" on sticker 4; session joins its commands a line each. */
    private static final String RECORD_ON_4 = "tap 1\ntap 4\nsay hello\ntap 4";

    @Test
    void startShowsTheMainMenuOnlyWhenOpenedFromTheMenu() throws IOException {
        // Only the line from activate 2 appears, so the runner's start-up activation with 1 and
        // its closing deactivation print nothing.
        assertEquals(List.of("screen: Record a sticker"), session("activate 2"));
    }

    @Test
    void menusBrowseEnterGoBackAndComeBackAfterAMessage() throws IOException {
        // The exact list pins down which presses the penlet leaves unhandled and that, after the
        // no-audio message for the empty sticker 4, the menu down press shows About again.
        assertEquals(List.of("screen: Record a sticker",
                "sound: /audio/SL_Forward.wav", "screen: About", "not handled: menu up",
                "sound: /audio/SL_Forward.wav", "screen: Sound Stickers version 1.0",
                "screen: About",
                "not handled: menu left",
                "screen: No audio recorded", "sound: /audio/SL_NoSession.wav",
                "screen: About"),
                session("menu up", "menu right", "menu left", "menu left", "tap 4", "menu down"));
    }

    @Test
    void recordKeepsWhatIsSaidAndCancelDiscardsIt() throws IOException {
        // Tapping the sticker again ends a recording, while tapping another sticker (6) during the
        // recording on 5 cancels it.
        List<String> lines = session("menu right", "tap 4", "say hello world", "tap 4",
                "tap 1", "tap 5", "say oops", "tap 6");
        assertInOrder(lines, "sound: /audio/SL_Select.wav", "screen: Tap to record",
                "screen: 00:00", "sound: /audio/SL_RecStart.wav",
                "screen: Recording completed", "sound: /audio/SL_CA.wav",
                "screen: Recording cancelled", "sound: /audio/SL_NoSession.wav");
        // The clip file holds exactly the words given to say, in a folder named page_area as
        // AreaHelper.getClipName builds it, with page 1 as the runner's default.
        assertEquals("hello world", file("data/1_4/audio1.aac"));
        assertTrue(exists("data/1_4/clip.info"));
        assertFalse(exists("data/1_5"));
    }

    @Test
    void oneStepRecordsOnHoldAndHoldOnTheSheetDiscards() throws IOException {
        // Down, down, right, right turns one-step on; then a hold on a sticker starts recording,
        // and a hold on the blank sheet (area 0) drops the recording on 5 and returns to the
        // default screen.
        List<String> lines = session("menu down", "menu down", "menu right", "menu right",
                "hold 4", "say hi", "tap 4", "hold 5", "say oops", "hold 0");
        assertInOrder(lines, "screen: One-step enabled", "sound: /audio/SL_RecStart.wav",
                "screen: Recording completed", "sound: /audio/SL_RecStart.wav", "screen: (default screen)");
        assertEquals("hi", file("data/1_4/audio1.aac"));
        assertFalse(exists("data/1_5"));

        // Hidden by a menu press and shown again within a second, the record screen still ticks once a second.
        lines = session("hold 6", "menu down", "hold 6", "wait 3", "hold 0");
        // Exactly one 00:02 fails both a timer that stopped and one that ticks twice.
        assertEquals(1, lines.stream().filter("screen: 00:02"::equals).count(), lines.toString());
    }

    @Test
    void playPausesResumesRestartsSwitchesAndCancels() throws IOException {
        // These words make a clip long enough to be still playing when the next tap pauses it.
        String words = "a sentence long enough to pause";
        List<String> lines = session("tap 1", "tap 4", "say " + words, "tap 4",
                "tap 1", "tap 5", "say five", "tap 5",
                "tap 4", "tap 4", "tap 4", "double 4", "tap 5", "wait 1", "tap 4", "tap 3");
        assertInOrder(lines, "screen: Playing", "speaker: " + words, "screen: Paused", "screen: Playing",
                "speaker: " + words, "speaker: five", "screen: Playback completed",
                "screen: Playing", "speaker: " + words, "screen: Playback cancelled");
        // Counting the long clip's speaker lines catches an extra or missing start of playback
        // even when every ordered line is present.
        assertEquals(3, lines.stream().filter(("speaker: " + words)::equals).count());

        // Cancelling a paused clip closes its player.
        lines = sessionWithDebugLines("tap 4", "tap 4", "tap 3");
        assertInOrder(lines, "screen: Paused",
                "=========AudioClip.playerUpdate player = playbackPlayer event = closed", "screen: Playback cancelled");
    }

    @Test
    void eraseNeedsTheSameStickerTwice() throws IOException {
        // Tap 2 selects erase again; tapping sticker 4 and then 5 is not a confirmation, so the
        // delete is cancelled.
        List<String> lines = session(RECORD_ON_4,
                "menu right", "menu down", "menu right", "tap 4", "tap 4",
                "tap 2", "tap 4", "tap 5");
        assertInOrder(lines, "sound: /audio/SL_Select.wav", "screen: Tap to erase",
                "screen: Tap again to erase", "screen: Audio erased", "sound: /audio/SL_SysTrayOn.wav",
                "screen: Tap to erase", "screen: Tap again to erase", "screen: Delete cancelled");
        assertFalse(exists("data/1_4"));
    }

    @Test
    void settingsToggleAndAreReadBackAtTheNextStart() throws IOException {
        List<String> lines = session("menu down", "menu down", "menu right", "menu right", "menu left",
                "menu down", "menu right", "menu left");
        assertInOrder(lines, "screen: Turn on one-step", "screen: One-step enabled", "screen: Turn off one-step",
                "screen: Turn on overwriting", "screen: Overwriting enabled", "screen: Turn off overwriting");
        // Both toggles are saved in config.xml, which PropertyCollection writes as an XML
        // properties file at each change.
        assertTrue(file("config.xml").contains("<entry key=\"1000\">true</entry>"));
        assertTrue(file("config.xml").contains("<entry key=\"1001\">true</entry>"));

        // The second session starts from the saved file, so the same presses now offer Turn off
        // one-step and switch it off.
        lines = session("menu down", "menu down", "menu right", "menu right");
        assertInOrder(lines, "screen: Turn off one-step", "screen: One-step disabled");
        assertTrue(file("config.xml").contains("<entry key=\"1000\">false</entry>"));
    }

    @Test
    void overwritingOffKeepsTheClipAndOnReplacesIt() throws IOException {
        List<String> lines = session(RECORD_ON_4,
                "tap 1", "tap 4", "say again",
                "menu right", "menu down", "menu down", "menu right", "menu down", "menu right",
                "tap 1", "tap 4", "say second", "tap 4");
        // With overwriting off, record on a sticker that has a clip only says to erase first.
        // After overwriting is enabled, the new recording replaces the clip.
        assertInOrder(lines, "screen: Erase existing audio first", "screen: Overwriting enabled",
                "screen: Recording completed");
        // The replacement is saved under the next number, audio2, and audio1 is removed.
        assertEquals("second", file("data/1_4/audio2.aac"));
        assertFalse(exists("data/1_4/audio1.aac"));
    }

    @Test
    void deleteAllErasesEveryClip() throws IOException {
        List<String> lines = session(RECORD_ON_4,
                "tap 1", "tap 5", "say five", "tap 5",
                "menu right", "menu down", "menu down", "menu right", "menu up", "menu right");
        // Delete all needs a second confirming press, and afterwards the whole data folder is
        // gone, not only the clip folders.
        assertInOrder(lines, "screen: Delete all stickers", "screen: To delete all audio, tap again");
        assertFalse(exists("data"));
    }

    @Test
    void anotherRecordingBlocksThePenUntilTheNextActivation() throws IOException {
        List<String> lines = session("other-recording on", "activate 1", "tap 4", "menu down",
                "other-recording off", "activate 1", "tap 4");
        assertInOrder(lines, "screen: Stop recording to use Sound Stickers", "not handled: menu down",
                "screen: Record a sticker", "screen: No audio recorded");
        // A single No audio recorded shows that the tap made while blocked did nothing, even after
        // the other recording stopped.
        assertEquals(1, lines.stream().filter("screen: No audio recorded"::equals).count());
    }

    @Test
    void leavingDiscardsARecordingAndClosesPlayback() throws IOException {
        // Deactivating stops clip 5 before it ends, so no Playback completed appears even after
        // three seconds; deactivating during the recording on 4 drops it, while clip 5 stays.
        List<String> lines = session("tap 1", "tap 5", "say a clip that plays for a while", "tap 5",
                "tap 5", "deactivate 0", "wait 3", "activate 1",
                "tap 1", "tap 4", "say oops", "deactivate 0", "activate 1");
        assertInOrder(lines, "speaker: a clip that plays for a while");
        assertFalse(lines.contains("screen: Playback completed"));
        assertFalse(exists("data/1_4"));
        assertTrue(exists("data/1_5/clip.info"));
    }
}
