package brinoria.kids.sound.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whole-number settings kept in the app's preferences, such as the "Noti_add" flag.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "brinoria_kids_sound_game";

    public void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /** The value stored under key, or 0 when none was stored. */
    public int getInt(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
