package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.os.Bundle;

import com.pelnefen.game.base.util.MResource;

/**
 * The integral wall's download task: an app to download and try for coins. The task's state
 * ("task_state", 4 when done) and its button's status ("status") come with the intent; the close
 * button returns them (result 64).
 */
public class IntegralDownloadTaskActivity extends Activity {
    boolean closedByUser;
    int taskState;
    int buttonStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_integral_download_task"));
        taskState = getIntent().getIntExtra("task_state", 0);
        buttonStatus = getIntent().getIntExtra("status", 0);
        findViewById(MResource.getIdByName(this, "R.id.leto_close")).setOnClickListener(new DownloadTaskCloseClickListener(this));
    }
}
