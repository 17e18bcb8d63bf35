/*
 * Builds and shows one ongoing playback-control notification whose compact and expanded custom
 * layouts show an image, two text lines, a play/pause toggle and a close button. Taps on
 * play/pause and close send broadcasts to MyBroadcast carrying actions given by the caller, and
 * tapping the body opens HomeActivity. On Android O and later a silent low-importance channel is
 * created before posting. Showing and cancelling share one fixed id, so repeated show calls update
 * a single notification in place and cancel removes it.
 */
package com.tt.inovanex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.tt.inovanex.HomeActivity;
import com.tt.inovanex.MyBroadcast;
import com.tt.inovanex.R;

public class NotificationUtils {

    /**
     * Every show call replaces the same notification, and cancelControlNotification removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Shows a notification with:
     * - custom Image
     * - line 1 + line 2
     * - play / pause button
     */
    public static void showControlsNotification(final Context context, final Bitmap image, final String lineOne, final String lineTwo,
                                                boolean reproduciendo, String playPauseIntent, String cerrarIntent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Both intents target the same receiver and differ only by action, so the receiver must
        // tell play/pause from close by the action strings passed in.
        Intent restartRadio = new Intent(context, MyBroadcast.class).setAction(playPauseIntent);
        Intent close = new Intent(context, MyBroadcast.class).setAction(cerrarIntent);

        // The request codes 100 and 200 keep the two PendingIntents distinct even if both action
        // strings were equal; flag 0 reuses a matching existing PendingIntent.
        PendingIntent pendingPlay = PendingIntent.getBroadcast(context, 100, restartRadio, 0);
        PendingIntent pendingClose = PendingIntent.getBroadcast(context, 200, close, 0);

        Intent intent = new Intent(context, HomeActivity.class);
        PendingIntent launchInAppIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // The same id is passed to the builder below; it only has effect on Android O and later,
        // where the channel is created first.
        String id = "channel-luzdelasnaciones.radio-ok";
        // Notification channels exist only from API 26, so older devices skip channel setup and
        // rely on the priority set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, "Notificaciones Barra", NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            // Each delete has its own try so a failure on one id is logged and the next delete
            // still runs, and the notification is still posted.
            try {
                mNotificationManager.deleteNotificationChannel("channel-luzdelasnaciones.radio");
            } catch (Exception e) {
                Log.e("RadioNotif", "error borrando canal", e);
            }
            try {
                mNotificationManager.deleteNotificationChannel("channel-luzdelasnaciones.radio-new");
            } catch (Exception e) {
                Log.e("RadioNotif", "error borrando canal 2", e);
            }
            try {
                mNotificationManager.deleteNotificationChannel("channel-luzdelasnaciones.radio-final");
            } catch (Exception e) {
                Log.e("RadioNotif", "error borrando canal 3", e);
            }
        }
        // The compact view becomes the collapsed content and the expanded view the big content,
        // both built from the same arguments so they show the same state.
        Notification mNotification = new NotificationCompat.Builder(context, id)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(launchInAppIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContent(buildRemoteView(context, image, lineOne, lineTwo, reproduciendo, pendingPlay, pendingClose))
                .setCustomBigContentView(buildExpandedRemoteView(context, image, lineOne, lineTwo, reproduciendo, pendingPlay, pendingClose))
                .setOngoing(true).build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }


    private static RemoteViews buildExpandedRemoteView(Context context, Bitmap image, String lineOne, String lineTwo, boolean reproduciendo, PendingIntent play, PendingIntent pendingClose) {
        RemoteViews remoteViewsExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);

        remoteViewsExpanded.setTextViewText(R.id.notification_line_one, lineOne);
        remoteViewsExpanded.setTextViewText(R.id.notification_line_two, lineTwo);

        // When reproduciendo is true the button shows the pause icon, and when false it shows the
        // play icon; the click target is the same either way.
        remoteViewsExpanded.setImageViewResource(R.id.notification_expanded_play, reproduciendo ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteViewsExpanded.setImageViewBitmap(R.id.notification_image, image);

        remoteViewsExpanded.setOnClickPendingIntent(R.id.notification_expanded_play, play);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.notification_expanded_close, pendingClose);
        return remoteViewsExpanded;
    }

    private static RemoteViews buildRemoteView(Context context, Bitmap image, String lineOne, String lineTwo, boolean reproduciendo, PendingIntent play, PendingIntent pendingClose) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);

        remoteViews.setTextViewText(R.id.notification_line_one, lineOne);
        remoteViews.setTextViewText(R.id.notification_line_two, lineTwo);

        // Uses the compact layout's own play id, unlike the expanded builder above.
        remoteViews.setImageViewResource(R.id.notification_play, reproduciendo ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteViews.setImageViewBitmap(R.id.notification_image, image);

        remoteViews.setOnClickPendingIntent(R.id.notification_play, play);
        remoteViews.setOnClickPendingIntent(R.id.notification_expanded_close, pendingClose);
        return remoteViews;
    }


    /**
     * Cancels by the shared NOTIFICATION_ID, so it removes whatever the last show call posted.
     */
    public static void cancelControlNotification(Context context) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancel(NOTIFICATION_ID);
    }

}
