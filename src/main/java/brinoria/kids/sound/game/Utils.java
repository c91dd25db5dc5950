package brinoria.kids.sound.game;

import android.app.ProgressDialog;
import android.content.Context;

public class Utils {
    /** The progress dialog made last, so that whoever shows it can dismiss it later. */
    public static ProgressDialog mProgress;

    public static ProgressDialog mProgress(Context context, String message, boolean cancelable) {
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(message);
        mProgress.setCancelable(cancelable);
        return mProgress;
    }
}
