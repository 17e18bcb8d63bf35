/*
 * Starting this activity posts the playback controls notification and sets no content view.
 */
package com.tt.inovanex;

import android.app.Activity;
import android.os.Bundle;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyBroadcast.mostrarNotificacion(this);
    }
}
