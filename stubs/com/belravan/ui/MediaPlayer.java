// Stand-in of the pen's speaker for short sounds (not the real one): prints "sound: PATH" on standard
// output for each sound that it finds on the class path.
package com.belravan.ui;

import com.belravan.i18n.ResourceBundle.SoundResource;

public class MediaPlayer {

    public static MediaPlayer newInstance(Object owner) {
        return new MediaPlayer();
    }

    public void play(String path, boolean interrupt) {
        if (MediaPlayer.class.getResource(path) != null) System.out.println("sound: " + path);
    }

    public void play(SoundResource sound) {
        play(sound.path, true);
    }
}
