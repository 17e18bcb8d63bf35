/*
 * Robolectric tests that launch HomeActivity and read notification id 1 back from the shadow
 * NotificationManager. Each check inflates the notification's RemoteViews into real views and
 * inspects them. Button clicks send the broadcasts to MyBroadcast, which are delivered once the
 * main looper idles. Each test ends with the static playing flag back at false.
 */
package com.tt.inovanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificacionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /**
     * Applying the RemoteViews to a throwaway FrameLayout gives inflated views; true picks the
     * expanded layout and false the collapsed one.
     */
    private View vista(boolean expandida) {
        Notification n = shadowOf(manager).getNotification(1);
        return (expandida ? n.bigContentView : n.contentView).apply(context, new FrameLayout(context));
    }

    /**
     * The layout is chosen from the button id, so R.id.notification_expanded_play reads the
     * expanded view and any other id reads the collapsed one. The icon is compared by the
     * drawable's source resource.
     */
    private void verIcono(int idPlay, int icono) {
        View v = vista(idPlay == R.id.notification_expanded_play);
        assertEquals(icono, shadowOf(((ImageView) v.findViewById(idPlay)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Idling the main looper delivers the broadcast fired by the click before the caller checks
     * the result.
     */
    private void pulsar(boolean expandida, int id) {
        vista(expandida).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inicioMuestraNotificacion() {
        // An old channel with high importance is created first, so the test can check that
        // launching replaces it with a low-importance, silent "-ok" channel and deletes the old
        // one.
        manager.createNotificationChannel(new NotificationChannel("channel-luzdelasnaciones.radio", "vieja", NotificationManager.IMPORTANCE_HIGH));
        Robolectric.buildActivity(HomeActivity.class).setup();
        Notification n = shadowOf(manager).getNotification(1);
        NotificationChannel canal = manager.getNotificationChannel(n.getChannelId());
        assertEquals("channel-luzdelasnaciones.radio-ok", canal.getId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, canal.getImportance());
        assertNull(canal.getSound());
        assertNull(manager.getNotificationChannel("channel-luzdelasnaciones.radio"));
        // assertEquals needs the flags to be exactly the ongoing flag, with no other bit set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags);
        for (boolean expandida : new boolean[] {false, true}) {
            View v = vista(expandida);
            assertNotNull(((ImageView) v.findViewById(R.id.notification_image)).getDrawable());
            assertEquals("Radio", ((TextView) v.findViewById(R.id.notification_line_one)).getText().toString());
            assertEquals("En vivo", ((TextView) v.findViewById(R.id.notification_line_two)).getText().toString());
        }
        verIcono(R.id.notification_play, R.drawable.botonplay);
        verIcono(R.id.notification_expanded_play, R.drawable.botonplay);
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void playPauseCambiaIcono() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // One press turns both layouts to the pause icon. A second press from the expanded view
        // turns them back to play.
        pulsar(false, R.id.notification_play);
        verIcono(R.id.notification_play, R.drawable.iconopausa);
        verIcono(R.id.notification_expanded_play, R.drawable.iconopausa);
        pulsar(true, R.id.notification_expanded_play);
        verIcono(R.id.notification_play, R.drawable.botonplay);
    }

    @Test
    public void cerrarQuitaNotificacionYReinicia() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        pulsar(false, R.id.notification_play);
        pulsar(true, R.id.notification_expanded_close);
        assertNull(shadowOf(manager).getNotification(1));
        // Relaunching after close must show play, which checks that close also reset the flag.
        Robolectric.buildActivity(HomeActivity.class).setup();
        verIcono(R.id.notification_play, R.drawable.botonplay);
    }
}
