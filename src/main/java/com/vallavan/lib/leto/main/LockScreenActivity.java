/*
 * Displays a clock over the keyguard. onCreate adds the page to LockScreenRegistry's list and
 * count, then sends the first message to LockScreenHandler, which holds this page. onDestroy
 * removes queued messages and undoes both registry changes, so the list and count move together.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shown over the lock screen: the time and date, refreshed each second. Each one alive is kept in
 * LockScreenRegistry.
 */
public class LockScreenActivity extends Activity {
    TextView timeView;
    TextView dateView;
    final LockScreenHandler handler = new LockScreenHandler(this);

    /**
     * Each call builds a new formatter, so no SimpleDateFormat is shared. The default locale sets
     * the weekday name in getDateText.
     */
    static String getTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    static String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_lock_screen"));
        timeView = findViewById(MResource.getIdByName(this, "R.id.leto_time"));
        dateView = findViewById(MResource.getIdByName(this, "R.id.leto_date"));
        LockScreenRegistry.activities.add(this);
        LockScreenRegistry.count++;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Dropping every queued message stops the handler from updating views after the page is
        // gone.
        handler.removeCallbacksAndMessages(null);
        LockScreenRegistry.activities.remove(this);
        LockScreenRegistry.count--;
        super.onDestroy();
    }
}
