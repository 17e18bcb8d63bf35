/*
 * Handles the play/pause and close actions fired from the controls notification and keeps one
 * playing flag for the whole process. Play/pause flips the flag and reposts the notification so
 * its button icon follows the new state. Close clears the flag and removes the notification, so
 * the next post starts paused.
 */
package com.tt.inovanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.tt.inovanex.utils.NotificationUtils;

public class MyBroadcast extends BroadcastReceiver {

    /**
     * These two strings are handed to the notification builder below and matched here with equals,
     * so both sides must use the same constants.
     */
    public static final String ACCION_PLAY_PAUSE = "com.tt.inovanex.PLAY_PAUSE";
    public static final String ACCION_CERRAR = "com.tt.inovanex.CERRAR";

    // Static: the system makes a new receiver for each broadcast.
    private static boolean reproduciendo = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACCION_PLAY_PAUSE.equals(intent.getAction())) {
            // Reposting right after the flip makes the shown icon always match the flag.
            reproduciendo = !reproduciendo;
            mostrarNotificacion(context);
        } else if (ACCION_CERRAR.equals(intent.getAction())) {
            // Resetting here means a later launch of HomeActivity shows the paused state again.
            reproduciendo = false;
            NotificationUtils.cancelControlNotification(context);
        }
    }

    /** Shows the controls notification with the current playing state. */
    static void mostrarNotificacion(Context context) {
        NotificationUtils.showControlsNotification(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo),
                context.getString(R.string.app_name), context.getString(R.string.en_vivo), reproduciendo, ACCION_PLAY_PAUSE, ACCION_CERRAR);
    }
}
