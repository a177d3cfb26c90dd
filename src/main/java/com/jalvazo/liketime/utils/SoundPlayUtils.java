/*
 * Plays short sound effects from one shared SoundPool. init must run first: it creates the pool
 * once with the application context and loads the first sound. loadSchulteGridSound loads three
 * more sounds once, and play does nothing until init has run.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalvazo.liketime.R;

/**
 * 短音效。SoundPool 按加载顺序给出编号：1 振动提示音（init 时加载），
 * 2 点对、3 点错、4 完成（舒尔特方格，第一次进入时加载），play 用的就是这些编号。
 */
public class SoundPlayUtils {

    private static SoundPool soundPool;
    private static Context context;
    /**
     * Keeps the three game sounds from being loaded again, which would give them new ids after 4.
     */
    private static boolean schulteLoaded;

    public static void init(Context context) {
        if (soundPool != null) {
            return;
        }
        // The application context is kept so that the static field does not hold an activity.
        SoundPlayUtils.context = context.getApplicationContext();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.load(SoundPlayUtils.context, R.raw.vibe, 1);
    }

    public static void loadSchulteGridSound() {
        if (soundPool == null || schulteLoaded) {
            return;
        }
        schulteLoaded = true;
        soundPool.load(context, R.raw.game_tick, 1);
        soundPool.load(context, R.raw.game_error, 1);
        soundPool.load(context, R.raw.game_cheer, 1);
    }

    public static void play(int soundId) {
        if (soundPool != null) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }
}
