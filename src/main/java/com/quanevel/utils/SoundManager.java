/*
 * Plays short game sound effects through a shared SoundPool and a ten-second countdown clip
 * through a MediaPlayer. getInstance creates the single instance on first use. The constructor
 * releases any earlier pool and player, loads seven clips and records whether each load succeeded
 * in loadedSounds. Each play method checks canPlaySound and that its own clip loaded successfully
 * before playing. The pool, the clip ids, the system managers and the player are static, so
 * building a new SoundManager replaces them for every instance.
 */
package com.quanevel.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welritia.dhap.R;

import java.util.HashMap;

/* This class plays sound during in-game events*/
public class SoundManager {

    private static SoundPool soundPool;
    private static int buttonClickSound;
    private static int dealtCardSound;
    private static int hukumOpenSound;
    private static int loseSound;
    private static int magicCollectSound;
    private static int magicFullSound;
    private static int userTurnsComeSound;

    public SoundManager(Context context) {

        try {
            // The old pool must be released before the static field is overwritten, or its native
            // resources would stay held.
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loadedSounds != null) {
            loadedSounds.clear();
            loadedSounds = null;
        }
        loadedSounds = new HashMap<>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        really_silent = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT && !PreferenceManager.isSound();

        // At most 10 streams play at once, all on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

        // SoundPool reports status 0 for a successful load, so a failed load is stored as false. A
        // clip whose load has not finished has no key yet, and its play calls are skipped.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> loadedSounds.put(sampleId, status == 0));

        // load returns the sample id at once and decodes in the background, so a play call
        // straight after construction may find no entry.
        buttonClickSound = soundPool.load(context, R.raw.button_click, 1);

        dealtCardSound = soundPool.load(context, R.raw.dealt_card, 1);

        SoundManager.hukumOpenSound = SoundManager.soundPool.load(context, R.raw.hukum_open, 1);

        loseSound = soundPool.load(context, R.raw.lose_sound, 1);

        magicCollectSound = soundPool.load(context, R.raw.magic_collect, 1);

        magicFullSound = soundPool.load(context, R.raw.magic_full, 1);

        userTurnsComeSound = soundPool.load(context, R.raw.user_turns_come, 1);

        if (lastTenSecondsPlayer != null) {
            lastTenSecondsPlayer.release();
        }
        lastTenSecondsPlayer = MediaPlayer.create(context, R.raw.last_ten_second);
        // Looping is off, so each start plays the clip once.
        lastTenSecondsPlayer.setLooping(false);
    }

    public static SoundManager instance;

    private static void createInstance(Context context) {
        instance = new SoundManager(context);
    }

    private static AudioManager audioManager;
    private static KeyguardManager keyguardManager;
    private Boolean really_silent = false;


    /**
     * Sound plays only when the preference is on, the keyguard is not restricting input, no call
     * is active and the ringer is in normal mode. Silent and vibrate both block it.
     */
    private boolean canPlaySound() {

        return (audioManager != null && keyguardManager != null && PreferenceManager.isSound() && !keyguardManager.inKeyguardRestrictedInputMode() && audioManager.getMode() != AudioManager.MODE_IN_CALL
                && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE);
    }

    private HashMap<Integer, Boolean> loadedSounds;
    /**
     * The same volume is used for left and right. The play calls also pass priority 1, loop 0
     * (play once) and rate 1.
     */
    private static float volume = 0.99f;

    public void playButtonClickSound() {
        try {
            // containsKey is checked first so that get never returns null, which would throw when
            // unboxed to boolean.
            if (canPlaySound() && loadedSounds.containsKey(buttonClickSound) && loadedSounds.get(buttonClickSound)) {
                soundPool.play(buttonClickSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDealtCardSound() {
        try {
            if (canPlaySound() && loadedSounds.containsKey(dealtCardSound) && loadedSounds.get(dealtCardSound)) {
                soundPool.play(dealtCardSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHukumOpenSound() {
        try {
            if (canPlaySound() && loadedSounds.containsKey(SoundManager.hukumOpenSound) && loadedSounds.get(SoundManager.hukumOpenSound)) {
                SoundManager.soundPool.play(SoundManager.hukumOpenSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playLoseSound() {
        try {
            if (canPlaySound() && loadedSounds.containsKey(loseSound) && loadedSounds.get(loseSound)) {
                soundPool.play(loseSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playMagicCollectSound() {
        try {
            if (canPlaySound() && loadedSounds.containsKey(magicCollectSound) && loadedSounds.get(magicCollectSound)) {
                soundPool.play(magicCollectSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playMagicFullSound() {
        try {
            if (canPlaySound() && loadedSounds.containsKey(magicFullSound) && loadedSounds.get(magicFullSound)) {
                soundPool.play(magicFullSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static MediaPlayer lastTenSecondsPlayer;

    public void playLastTenSeconds() {
        if (canPlaySound()) {
            try {

                // Starting only when the clip is not already playing keeps repeated calls from
                // restarting it.
                if (lastTenSecondsPlayer != null && !lastTenSecondsPlayer.isPlaying()) {
                    lastTenSecondsPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field and the instance are kept after release, so getInstance keeps returning this
     * object. A new pool is only made by constructing a new SoundManager.
     */
    public void releaseSoundPool() {
        if (soundPool != null)

            soundPool.release();
    }

    public void stopLastTenSeconds() {

        try {
            if (lastTenSecondsPlayer != null && lastTenSecondsPlayer.isPlaying()) {
                // Pausing and then seeking to 0 rewinds the clip, so the next playLastTenSeconds
                // starts it from the beginning.
                lastTenSecondsPlayer.pause();
                lastTenSecondsPlayer.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUserTurnsComeSound() {
        try {
            if (canPlaySound() && loadedSounds.containsKey(userTurnsComeSound) && loadedSounds.get(userTurnsComeSound)) {
                soundPool.play(userTurnsComeSound, volume, volume, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is used only on the first call. Later calls ignore it, and the null check is not
     * synchronized.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }
}
