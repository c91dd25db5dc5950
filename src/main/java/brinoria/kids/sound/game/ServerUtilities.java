/*
 * Holds static constants for one attempt and a 2000 ms backoff, a shared Random, and static
 * preference, context and string fields; it declares no methods.
 */
package brinoria.kids.sound.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 1;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
    public static SharedPreferences mPreferences;
    static Context context1 = null;
    static String regId1 = "";
    static String email1 = "";

}
