/*
 * Runs a pen application that records, plays back and erases audio clips tied to sticker areas on
 * paper, steered by one integer mode that every handler reads and changes. Pen-down and pen-up
 * events go to a RegionDwellHandler built with this object as its region listener. Held, tapped
 * and double-tapped regions then pass through onRegionHeld and handleTap. Areas 1, 2 and 3 arm
 * recording, arm erasing or cancel, and sticker areas reach handleStickerTap, where the mode
 * chooses record, erase or playback. Menu events walk a MenuPage tree built once in buildMenus,
 * with screenPending tracking whether a menu or a status screen is showing.
 */
package com.belravan.soundstickers;

import com.belravan.afp.PageInstance;
import com.belravan.afp.PropertyCollection;
import com.belravan.display.Transition;
import com.belravan.event.MenuEvent;
import com.belravan.event.MenuEventListener;
import com.belravan.event.PenTipListener;
import com.belravan.i18n.ResourceBundle;
import com.belravan.penlet.Penlet;
import com.belravan.penlet.Region;
import com.belravan.ui.MediaPlayer;
import com.belravan.ui.ScrollLabel;

import unnamed.AreaHelper;
import unnamed.AudioClip;
import unnamed.Log;
import unnamed.MenuPage;
import unnamed.PlaybackControlHandler;
import unnamed.RegionDwellHandler;
import unnamed.RegionListener;
import unnamed.SoundToggleHandler;
import unnamed.StopwatchCanvas;

/**
 * Penlet that records, plays back and erases audio attached to sticker areas on paper.
 */

public class SoundStickers extends Penlet implements MenuEventListener, PenTipListener,
        RegionListener {
    
    /**
     * Created in initApp. Plays every feedback sound and is passed to MenuPage.handleEvent during
     * menu navigation.
     */
    private MediaPlayer mediaPlayer;
    /**
     * One label is reused for every status message. showLabel puts it on the display.
     */
    private ScrollLabel label = new ScrollLabel();
    /**
     * Restarted each time a recording session begins, so the elapsed time starts from zero.
     */
    private StopwatchCanvas recordScreen = new StopwatchCanvas();
    private MenuPage mainMenu, recordMenu, eraseMenu, settingsMenu, aboutMenu;
    /**
     * Holds the menu last shown by showMenu or returned by handleEvent. It stays null until
     * showMenu first runs.
     */
    private MenuPage activeMenu;
    /**
     * showMenu sets this to true; showLabel and showRecordScreen set it to false. handleMenuEvent
     * uses it to tell whether activeMenu is actually on screen.
     */
    private boolean screenPending;
    // -1 blocked by another recording, 0 idle, 1 record armed, 2 recording,
    // 3 erase armed, 4 waiting for erase confirmation, 5 playing, 6 paused
    private int mode = 0;
    /**
     * Assigned in startRecordingSession. It is cleared by stopRecording (recording discarded) or
     * by stopRecordingSession(true) (recording kept).
     */
    private AudioClip recordSession;
    /**
     * Assigned in startPlaybackSession and cleared by stopPlayback and onPlaybackFinished.
     * handleStickerTap reads its clip name in modes 5 and 6.
     */
    private AudioClip playbackSession;
    public boolean audioPlaying = false;
    /**
     * Clip name taken from the first sticker tap in erase mode. The second tap must match it
     * before anything is deleted.
     */
    String pendingName;
    /**
     * Both settings start as true and are replaced from config.xml by loadSettings during initApp.
     */
    public boolean oneStepEnabled = true;
    public boolean overwritingEnabled = true;
    private RegionDwellHandler penTracker;
    private ResourceBundle resources;
    /**
     * These text fields are static and are filled only by loadTexts. Until it runs, they and their
     * static getters hold null.
     */
    private static String recordingCancelledText;
    private static String stopRecordingText;
    private static String tapToRecordText;
    private static String recordStickerText;
    private static String tapToEraseText;
    private static String deleteOneStickerText;
    private static String settingsText;
    private static String oneStepOnText;
    private static String oneStepOffText;
    private static String overwritingOnText;
    private static String overwritingOffText;
    private static String versionText;
    private static String aboutText;
    private static String eraseConfirmText;
    private static String audioErasedText;
    private static String recordingCompletedText;
    private static String playingText;
    private static String noAudioText;
    private static String pausedText;
    private static String deleteAllText;
    private static String oneStepEnabledText;
    private static String oneStepDisabledText;
    private static String allAudioErasedText;
    private static String overwritingEnabledText;
    private static String overwritingDisabledText;
    private static String eraseExistingText;
    private static String playbackCompletedText;
    private static String playbackCancelledText;
    private static String deleteAllConfirmText;
    private static String deleteCancelledText;

    /**
     * The order matters. resources must be set before loadTexts, and loadTexts and loadSettings
     * must both run before buildMenus, because buildMenus picks menu captions from the texts and
     * from the two settings.
     */
    public void initApp() {
        Log.setLogger(logger);
        Log.info("SoundStickers", "initApp", null);
        resources = context.getResourceBundle();
        loadTexts();
        loadSettings();
        buildMenus();
        this.mediaPlayer = MediaPlayer.newInstance(null);
        
        context.addPenTipListener(this);
        // Created last. penUp and penDown dereference penTracker, so pen events depend on initApp
        // having finished.
        penTracker = new RegionDwellHandler(this);
    }
    
    void loadSettings() {
        // Setting ids 1000 and 1001 are the property keys in config.xml; saveBooleanSetting writes
        // the same ids.
        oneStepEnabled = loadBooleanSetting(1000);
        overwritingEnabled = loadBooleanSetting(1001);
    }
    
    /**
     * Each resource key is looked up once, and the text is cached in a static field for the menus,
     * labels and getters.
     */
    void loadTexts() {
        recordingCancelledText = resources.getTextResource("recording.cancelled").getText();
        stopRecordingText = resources.getTextResource("stop.recording.to.use.soundstickers")
                .getText();
        tapToRecordText = resources.getTextResource("tap.to.record").getText();
        recordStickerText = resources.getTextResource("record.a.sticker").getText();
        tapToEraseText = resources.getTextResource("tap.to.erase").getText();
        deleteOneStickerText = resources.getTextResource("delete.one.sticker").getText();
        settingsText = resources.getTextResource("settings").getText();
        oneStepOnText = resources.getTextResource("turn.on.one-step").getText();
        oneStepOffText = resources.getTextResource("turn.off.one-step").getText();
        overwritingOnText = resources.getTextResource("turn.on.overwriting").getText();
        overwritingOffText = resources.getTextResource("turn.off.overwriting").getText();
        versionText = resources.getTextResource("soundstickers.version").getText();
        eraseConfirmText = resources.getTextResource("audio.erase.confirm").getText();
        audioErasedText = resources.getTextResource("audio.erased").getText();
        recordingCompletedText = resources.getTextResource("recording.completed").getText();
        playingText = resources.getTextResource("playing").getText();
        noAudioText = resources.getTextResource("no.audio.recorded").getText();
        pausedText = resources.getTextResource("paused").getText();
        deleteAllText = resources.getTextResource("delete.all.stickers").getText();
        oneStepEnabledText = resources.getTextResource("one-step.enabled").getText();
        oneStepDisabledText = resources.getTextResource("one-step.disabled").getText();
        allAudioErasedText = resources.getTextResource("all.sticker.audio.erased").getText();
        overwritingEnabledText = resources.getTextResource("overwriting.enabled").getText();
        overwritingDisabledText = resources.getTextResource("overwriting.disabled").getText();
        eraseExistingText = resources.getTextResource("erase.existing.audio").getText();
        playbackCompletedText = resources.getTextResource("playback.completed").getText();
        playbackCancelledText = resources.getTextResource("playback.cancelled").getText();
        deleteAllConfirmText = resources.getTextResource("to.delete.all.audio.tap.again").getText();
        deleteCancelledText = resources.getTextResource("delete.cancelled").getText();
        aboutText = resources.getTextResource("about").getText();
    }
    
    /**
     * When another recording is in progress, isOtherAppRecording has already shown its message,
     * and mode -1 makes penUp and penDown ignore the pen. Reason 1 also shows the main menu; any
     * other reason only resets the mode to idle.
     */
    public void activateApp(int reason, Object args[]) {
        Log.info("SoundStickers", "activateApp", "reason=" + reason);
        if (isOtherAppRecording()) {
            setMode(-1);
            return;
        }
        if (reason == 1) showMenu(mainMenu, getContext().getDisplay()
                .getTransition());
        setMode(0);
    }
    
    public void deactivateApp(int reason) {
        Log.info("SoundStickers", "deactivateApp", "reason=" + reason);
        // Each stop call acts only in its own mode, so both are called and at most one does any
        // work. The mode itself is not reset here.
        this.stopRecording();
        this.stopPlayback();
    }

    public void destroyApp() {
        Log.info("SoundStickers", "destroyApp", null);
    }
    
    /**
     * While recording, holding area 0 stops the recording through stopRecording, which discards
     * it. Holding any other area is treated as a single tap.
     */
    public void onRegionHeld(Region region, PageInstance page) {
        Log.info("SoundStickers", "tapAndHold", "areaId = " + region.getAreaId() + " mode = " + mode);
        int areaId = region.getAreaId();
        if (isRecording()) {
            if (region.getAreaId() == 0) {
                this.stopRecording();
                this.setMode(0);
                context.getDisplay().showDefaultScreen();
            }
            else this.handleTap(region, page, false);
            return;
        }
        // Areas 1 to 3 behave the same held or tapped. Example: mode 0 with one-step on, holding a
        // sticker calls stopPlayback (no effect in mode 0) and then startRecordingSession, which
        // moves straight to mode 2 without arming first.
        switch (areaId) {
            case 1:
            case 2:
            case 3:

                this.handleTap(region, page, false);
                break;

            default:
                // In modes 3 and 4 a hold on a sticker still goes through handleTap, so the erase
                // confirmation flow is not replaced by a recording.
                if ( !AreaHelper.isSticker(areaId) || mode == 3 || mode == 4) {// not a sticker region
                    this.handleTap(region, page, false);
                    break;
                }

                // Sticker region
                if (oneStepEnabled) {
                    // stopPlayback must run while the mode is still 5 or 6, because
                    // startRecordingSession changes the mode.
                    this.stopPlayback();
                    String clipName = AreaHelper.getClipName(region, page);
                    this.startRecordingSession(clipName);
                    break;
                }
                this.handleTap(region, page, false);
        }
    }
    
    public void onRegionTapped(Region region, PageInstance page) {
        Log.info("SoundStickers", "singleTap", "areaId = " + region.getAreaId() + " mode = " + mode);
        this.handleTap(region, page, false);
    }
    
    public void onRegionDoubleTapped(Region region, PageInstance page) {
        Log.info("SoundStickers", "doubleTap", "areaId = " + region.getAreaId() + " mode = " + mode);
        this.handleTap(region, page, true);
    }
    
    /**
     * isDoubleTap only matters for sticker areas in modes 5 and 6, where it restarts the clip
     * instead of pausing or resuming it.
     */
    void handleTap(Region region, PageInstance page, boolean isDoubleTap) {
        Log.info("SoundStickers", "tap", "areaId = " + region.getAreaId() + " mode = " + mode);
        
        int areaId = region.getAreaId();
        switch (areaId) {

            case 1:
                // armRecording stops any recording or playback before switching to mode 1. The
                // next sticker tap then starts recording.
                showMenu(recordMenu, Transition.DEFAULT);
                this.armRecording();
                break;
            case 2:
                showMenu(eraseMenu, Transition.DEFAULT);
                this.armErasing();
                break;
            case 3:
                // Area 3 is a cancel key whose effect depends on the mode. For example, in mode 6
                // it closes the paused session, shows the playback-cancelled label and returns to
                // mode 0. In mode -1 it does nothing.
                if (mode == 0) showMenu(mainMenu, getContext().getDisplay().getTransition());
                else if (mode == 2 || mode == 1) cancelRecording();
                else if (mode == 4 || mode == 3) this
                        .cancelErasing();
                else if (mode == 5 || mode == 6) { // playing or paused
                    // stopPlayback checks for mode 5 or 6, so it has to run before setMode(0).
                    stopPlayback();

                    label.draw(playbackCancelledText, true);
                    showLabel(label);
                    mediaPlayer.play(resources.getSoundResource("SL_NoSession"));
                    setMode(0);
                }
                break;
            default:
                // A sticker is routed by mode in handleStickerTap, keeping the double-tap flag.
                if (AreaHelper.isSticker(areaId)) {// a sticker region
                    String clipName = AreaHelper.getClipName(region, page);
                    this.handleStickerTap(clipName, isDoubleTap);
                }
                else if (mode == 2) this.cancelRecording();
                else if (mode == 5 || mode == 6) { // playback or paused
                    this.stopPlayback();
                    this.setMode(0);
                    context.getDisplay().showDefaultScreen();
                }
                else {
                    this.stopRecording();
                    this.stopPlayback();
                    this.setMode(0);
                    context.getDisplay().showDefaultScreen();
                }
        }
    }
    
    public void penUp(long timestamp, Region region, PageInstance page) {
        Log.debug("SoundStickers", "penUp", "areaId=" + region.getAreaId() + " page=" + page
                + " mode = " + mode + " time = " + timestamp);
        
        // Pen events are ignored while another recording blocks this application. scheduleDwell
        // receives the pen-up time for the dwell handler's timing.
        if (mode != -1) penTracker.scheduleDwell(timestamp, region, page);
    }
    
    public void penDown(long timestamp, Region region, PageInstance page) {
        Log.debug("SoundStickers", "penDown", "areaId=" + region.getAreaId() + " page=" + page
                + " mode = " + mode + " time = " + timestamp);
        
        if (mode == 2 /* recording */&& AreaHelper.isSticker(region.getAreaId())) {
            String clipName = AreaHelper.getClipName(region, page);
            // Pen down on the sticker being recorded stops the recorder but keeps recordSession,
            // so the tap that follows still matches its clip name in handleStickerTap and goes on
            // to finishRecording.
            if (clipName.equals(recordSession.getClipName())) this.stopRecordingSession(false);
        }
        // Every pen-down outside mode -1 also updates the dwell handler with the current region.
        if (mode != -1) penTracker.onRegionUpdate(timestamp, region, page);
    }
    
    /**
     * Nothing happens here; taps are handled through the region callbacks instead.
     */
    public void singleTap(long timestamp, int x, int y) {
    }
    
    public void doubleTap(long timestamp, int x, int y) {
    }
    
    /**
     * This has a side effect: whenever it returns true, it shows the stop-recording label. This
     * application's own recording (mode 2) is not counted.
     */
    public boolean isOtherAppRecording() {
        if (context.isRecordingInProgress() && mode != 2 /* recording */) {
            label.draw(stopRecordingText, true);
            showLabel(label);
            return true;
        }
        return false;
    } 

    public boolean canProcessOpenPaperEvents() {
        return false;
    }
    
    /**
     * Only mode 2 counts; an armed recording (mode 1) does not.
     */
    boolean isRecording() {
        return mode == 2;
    }
    
    /**
     * Builds the menu tree: main leads to record, erase, settings and about, and settings leads to
     * one-step, overwriting and delete-all. Delete-all leads on to all-erased.
     */
    void buildMenus() {
        
        mainMenu = new MenuPage();
        
        recordMenu = new MenuPage();
        recordMenu.setContent(tapToRecordText);
        
        eraseMenu = new MenuPage();
        eraseMenu.setContent(tapToEraseText);
        
        settingsMenu = new MenuPage();
        
        MenuPage allErasedMenu = new MenuPage();
        allErasedMenu.setContent(allAudioErasedText);
        
        MenuPage deleteAllMenu = new MenuPage();
        deleteAllMenu.addItem(deleteAllConfirmText, allErasedMenu);
        
        MenuPage oneStepMenu = new MenuPage();
        // Each toggle shows the opposite of the current setting. For example, with oneStepEnabled
        // true the item reads turn-off one-step and its page says one-step disabled, the result of
        // selecting it.
        oneStepMenu.setContent(oneStepEnabled ? oneStepDisabledText : oneStepEnabledText);
        
        MenuPage overwritingMenu = new MenuPage();
        overwritingMenu.setContent(overwritingEnabled ? overwritingDisabledText : overwritingEnabledText);
        
        settingsMenu.addItem(oneStepEnabled ? oneStepOffText : oneStepOnText, oneStepMenu);
        settingsMenu.addItem(overwritingEnabled ? overwritingOffText : overwritingOnText, overwritingMenu);
        settingsMenu.addItem(deleteAllText, deleteAllMenu);
        // SoundToggleHandler receives the three settings submenus so it can act on and update
        // them.
        settingsMenu.setHandler(new SoundToggleHandler(this, oneStepMenu, overwritingMenu, deleteAllMenu));
        
        aboutMenu = new MenuPage();
        aboutMenu.setContent(versionText);
        
        mainMenu.addItem(recordStickerText, recordMenu);
        mainMenu.addItem(deleteOneStickerText, eraseMenu);
        mainMenu.addItem(settingsText, settingsMenu);
        mainMenu.addItem(aboutText, aboutMenu);
        // Browse and select share one sound in both the main menu and the settings menu.
        mainMenu.setBrowseSound("/audio/SL_Forward.wav");
        mainMenu.setSelectSound("/audio/SL_Forward.wav");
        mainMenu.setSoundEnabled(true);
        
        settingsMenu.setBrowseSound("/audio/SL_Forward.wav");
        settingsMenu.setSelectSound("/audio/SL_Forward.wav");
        settingsMenu.setSoundEnabled(true);
        
        context.playDefaultRightAPM(false);
        // PlaybackControlHandler is constructed with this object as its only argument.
        mainMenu.setHandler(new PlaybackControlHandler(this));
    } 
    
    public void armErasing() {
        // Both stops run before setMode(3), because each one checks the current mode.
        this.stopRecording();
        this.stopPlayback();
        mediaPlayer.play("/audio/SL_Select.wav", true);// feedback for modal
        // In mode 3 the next sticker tap does not delete anything; it calls confirmErase to ask
        // for a second tap.
        this.setMode(3);
    }
    
    /**
     * pendingName is left as it was; the next confirmErase overwrites it.
     */
    void cancelErasing() {
        label.draw(deleteCancelledText, true);
        showLabel(label);
        mediaPlayer.play(resources.getSoundResource("SL_NoSession"));
        this.setMode(0);
    } 
    
    public void armRecording() {
        // Both stops run before setMode(1), because each one checks the current mode.
        this.stopRecording();
        this.stopPlayback();
        mediaPlayer.play("/audio/SL_Select.wav", true);// feedback for modal
        this.setMode(1);
    }
    
    void showMenu(MenuPage menu, Transition transition) {
        menu.show(getContext().getDisplay(), transition);
        activeMenu = menu;
        // Marks the menu as visible so the next menu event navigates activeMenu instead of
        // re-showing the main menu.
        screenPending = true;
    }
    
    /**
     * Returns false when another recording blocks the event or when the menu did not move, and
     * true otherwise. Any menu event first ends a recording (discarded), active playback or a
     * pending erase confirmation. A paused session (mode 6) is left as it is.
     */
    public boolean handleMenuEvent(MenuEvent event) {
        int eventId = event.getId();
        // The debug text is built by calling isOtherAppRecording, so this line alone can show the
        // stop-recording label.
        Log.debug("SoundStickers", "handleMenuEvent", "mode=" + mode + ", isOtherAppRecording()="
                + isOtherAppRecording() + ", eventId = " + eventId);
        
        if (mode != 2 && isOtherAppRecording()) return false;
        
        if (mode == 2) {
            this.stopRecording();
            this.setMode(0);
        }
        else if (mode == 5) {// playing
            this.stopPlayback();
            this.setMode(0);
        }
        else if (mode == 4) {// waiting for erase confirmation
            // This leaves only the confirmation step. pendingName stays set until the next
            // confirmErase replaces it.
            this.setMode(0);
        }
        // For MENU_LEFT, when no menu is on screen or the active menu has no parent, the decision
        // goes to forwardMenuEvent. That returns true only for a submenu. The short-circuit on
        // screenPending keeps a null activeMenu from being dereferenced here.
        if (MenuEvent.MENU_LEFT == eventId && (!screenPending || activeMenu.getParent() == null)) {
            return forwardMenuEvent(event);
        }
        
        // screenPending false means a label or the record screen replaced the menu, so the event
        // re-shows the main menu instead of navigating one that is not visible. MENU_RIGHT slides it
        // in right to left.
        if (!screenPending) {
            Transition transition = MenuEvent.MENU_RIGHT == eventId ? Transition.RIGHT_TO_LEFT
                    : Transition.DEFAULT;
            showMenu(mainMenu, transition);
        }
        else {
            // handleEvent returns the menu now active. When it returns the same reference, the
            // event was not used and false is reported.
            MenuPage oldMenu = activeMenu;
            activeMenu = activeMenu.handleEvent(event, context.getDisplay(), mediaPlayer);
            if (oldMenu == activeMenu) return false;
        }
        
        return true;
    }
    
    /**
     * Only a submenu passes the event on. A top-level or missing menu returns false, so the caller
     * reports the event as not handled.
     */
    boolean forwardMenuEvent(MenuEvent event) {
        if (activeMenu != null && activeMenu.getParent() != null) {
            activeMenu = activeMenu.handleEvent(event, context.getDisplay(), mediaPlayer);
            return true;
        }
        return false;
    }
    
    /**
     * Synchronized on this object, like stopRecording and stopRecordingSession, so the mode-based
     * choice does not interleave with those methods. Example: in mode 5, a single tap on the
     * playing clip pauses it. A double tap on it, or any tap on another clip, restarts through
     * startPlaybackSession.
     */
    synchronized void handleStickerTap(String clipName, boolean isDoubleTap) {
        switch (mode) {
            case 1:// record armed
                this.startRecordingSession(clipName);
                break;
            case 2:// recording
                // Tapping the same sticker keeps the recording. Tapping a different sticker
                // cancels it, and stopRecording discards the audio.
                if (clipName.equals(recordSession.getClipName())) finishRecording();
                else this.cancelRecording();
                break;
            case 3:// erase mode
                confirmErase(clipName);
                break;
            case 4:// waiting for erase confirmation
                if (clipName.equals(pendingName)) finishErase(clipName);
                else this.cancelErasing();
                break;
            case 5:// playback mode
                if (playbackSession.getClipName().equals(clipName) && !isDoubleTap) {
                    this.pausePlayback();
                    break;
                }
                this.startPlaybackSession(clipName);
                break;
            case 6:// paused mode
                if (playbackSession.getClipName().equals(clipName) && !isDoubleTap) {
                    this.resumePlayback();
                    break;
                }
                this.startPlaybackSession(clipName);
                break;
            default:
                // Modes 0 and -1 both fall here and start playback of the tapped clip.
                this.startPlaybackSession(clipName);
                break;
        }
    }
    
    /**
     * The first erase tap only remembers the clip and asks for confirmation, so a stray tap
     * deletes nothing.
     */
    void confirmErase(String clipName) {
        pendingName = clipName;
        setMode(4);
        label.draw(eraseConfirmText, true);
        showLabel(label);
    }
    
    void finishErase(String clipName) {
        // A fresh AudioClip is built from the name alone. The erased message is shown even when no
        // saved clip existed.
        AudioClip clip = new AudioClip(this, clipName);
        if (clip.hasSavedClip()) clip.deleteClip();
        setMode(0);
        label.draw(audioErasedText, true);
        showLabel(label);
        mediaPlayer.play(resources.getSoundResource("SL_SysTrayOn"));
    }
    
    void startRecordingSession(String clipName) {
        // With overwriting off, an existing saved clip blocks the recording and the mode returns
        // to idle.
        if ( !overwritingEnabled && new AudioClip(this, clipName).hasSavedClip()) {
            // Do not overwrite
            label.draw(eraseExistingText, true);
            mediaPlayer.play(resources.getSoundResource("SL_NoSession"));
            showLabel(label);
            setMode(0);
        }
        else {
            // Snapback is held off while recording and released in stopRecording and
            // finishRecording.
            context.preventSnapback(true);
            this.setMode(2);
            recordScreen.restart();// clear time
            showRecordScreen(recordScreen);
            // The start sound is played before the session is created and begins recording.
            mediaPlayer.play(resources.getSoundResource("SL_RecStart"));
            
            recordSession = new AudioClip(this, clipName);
            recordSession.startRecording();
        }
    }
    
    void cancelRecording() {
        // stopRecording only discards in mode 2, so it must run before setMode(0).
        this.stopRecording();
        this.setMode(0);
        label.draw(recordingCancelledText, true);
        showLabel(label);
        mediaPlayer.play(resources.getSoundResource("SL_NoSession"));
    }
    
    synchronized void stopRecording() {
        // Outside mode 2 nothing is discarded, but snapback is released in every case.
        if (mode == 2 /* recording */&& recordSession != null) {
            recordSession.discardRecording();
            recordSession = null;
        }
        context.preventSnapback(false);
    }
    
    void finishRecording() {
        // Unlike cancelRecording, this keeps the audio: stopRecordingSession(true) stops the
        // recorder without discarding and then drops the reference.
        setMode(0);
        label.draw(recordingCompletedText, true);
        showLabel(label);
        stopRecordingSession(true);
        mediaPlayer.play(resources.getSoundResource("SL_CA"));
        context.preventSnapback(false);
    }
    
    /**
     * If penDown already stopped the recorder, isSaved decides whether stopRecording is called
     * again. dropSession false keeps the reference so handleStickerTap can still compare clip
     * names.
     */
    synchronized void stopRecordingSession(boolean dropSession) {
        if (recordSession != null) {
            if ( !recordSession.isSaved()) {
                recordSession.stopRecording();
            }
            
            if (dropSession) recordSession = null;
        }
    }
    
    void startPlaybackSession(String clipName) {
        // Any session in mode 5 or 6 is closed before its reference is replaced.
        this.stopPlayback();
        playbackSession = new AudioClip(this, clipName);
        if (playbackSession.hasSavedClip()) {
            this.setMode(5);
            label.draw(playingText, true);
            showLabel(label);
            playbackSession.startPlayback();
        }
        else {
            this.setMode(0);
            label.draw(noAudioText, true);
            showLabel(label);
            mediaPlayer.play(resources.getSoundResource("SL_NoSession"));
        }
    }
    
    /**
     * Closes playback only in modes 5 and 6, so callers call it before setMode.
     */
    void stopPlayback() {
        if ((mode == 5 /* playback */|| mode == 6 /* paused */) && playbackSession != null) {
            playbackSession.closePlayback();
            playbackSession = null;
        }
    }
    
    /**
     * stopPlayback on the clip pauses it; the session is kept so resumePlayback can continue from
     * the same point.
     */
    void pausePlayback() {
        playbackSession.stopPlayback();
        this.setMode(6);
        label.draw(pausedText, true);
        showLabel(label);
    }
    
    void resumePlayback() {
        playbackSession.resumePlayback();
        this.setMode(5);
        label.draw(playingText, true);
        showLabel(label);
    }
    
    /**
     * The only place mode is written. Values are not checked; the meaning of each value is listed
     * above the mode field.
     */
    void setMode(int newMode) {
        mode = newMode;
    }
    
    /**
     * If a recording has started meanwhile, the mode and screen are left to it and only the
     * session reference is cleared.
     */
    public void onPlaybackFinished() {
        playbackSession = null;
        if ( !isRecording()) {
            label.draw(playbackCompletedText, true);
            showLabel(label);
            this.setMode(0);
        }
    }
    
    void showRecordScreen(StopwatchCanvas soundCanvas) {
        // setCurrent is called only when a different screen is showing. screenPending then goes to
        // false, so the next menu event re-shows the main menu.
        if (context.getDisplay().getCurrent() != soundCanvas) {
            context.getDisplay().setCurrent(soundCanvas);
        }
        screenPending = false;
    }
    
    void showLabel(ScrollLabel soundLabel) {
        // setCurrent is called only when a different screen is showing. screenPending then goes to
        // false, so the next menu event re-shows the main menu.
        if (context.getDisplay().getCurrent() != soundLabel) {
            context.getDisplay().setCurrent(soundLabel);
        }
        screenPending = false;
    }
    
    /**
     * Returns true for the text "true" in any letter case, such as "TRUE". A missing value gives
     * false, because equalsIgnoreCase(null) returns false. The default true survives only when an
     * exception is thrown.
     */
    boolean loadBooleanSetting(long settingId) {
        PropertyCollection props = PropertyCollection.getInstance(context, "config.xml", true);
        boolean bVal = true;
        try {
            bVal = "true".equalsIgnoreCase(props.getProperty(settingId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bVal;
    }
    
    public void saveBooleanSetting(long settingId, boolean bVal) {
        
        PropertyCollection props = PropertyCollection.getInstance(context, "config.xml", true);
        // Writes the lowercase strings that loadBooleanSetting compares against.
        props.setProperty(settingId, bVal ? "true" : "false");
    }

    /**
     * Clears the flag and wakes every thread waiting on this object's monitor.
     */
    public void pauseAudio() {
        synchronized (this) {
            this.audioPlaying = false;
            notifyAll();
        }
    }
    
    /**
     * Sets the flag without notifying waiting threads.
     */
    public void resumeAudio() {
        synchronized (this) {
            this.audioPlaying = true;
        }
    }
    
    /**
     * @return the oneStepOffText
     */
    public static String getOneStepOffText() {
        // Static, so this returns whatever the last loadTexts stored, and null before that.
        return oneStepOffText;
    }
    
    /**
     * @return the oneStepOnText
     */
    public static String getOneStepOnText() {
        return oneStepOnText;
    }
    
    /**
     * @return the settingsMenu
     */
    public MenuPage getSettingsMenu() {
        // Null until buildMenus has run in initApp.
        return settingsMenu;
    }
    
    /**
     * @return the oneStepEnabledText
     */
    public static String getOneStepEnabledText() {
        return oneStepEnabledText;
    }
    
    /**
     * @return the oneStepDisabledText
     */
    public static String getOneStepDisabledText() {
        return oneStepDisabledText;
    }
    
    /**
     * @return the overwritingOffText
     */
    public static String getOverwritingOffText() {
        return overwritingOffText;
    }
    
    /**
     * @return the overwritingOnText
     */
    public static String getOverwritingOnText() {
        return overwritingOnText;
    }
    
    /**
     * @return the overwritingEnabledText
     */
    public static String getOverwritingEnabledText() {
        return overwritingEnabledText;
    }
    
    /**
     * @return the overwritingDisabledText
     */
    public static String getOverwritingDisabledText() {
        return overwritingDisabledText;
    }

    /**
     * @return the recordMenu
     */
    public MenuPage getRecordMenu() {
        // Null until buildMenus has run in initApp.
        return recordMenu;
    }

    /**
     * @return the eraseMenu
     */
    public MenuPage getEraseMenu() {
        return eraseMenu;
    }
    
    /**
     * Null until buildMenus has run; its content is the version text.
     */
    public MenuPage getAboutMenu() {
        return aboutMenu;
    }
}
