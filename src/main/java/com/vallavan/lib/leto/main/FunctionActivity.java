package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.os.Bundle;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * A screen without a face that opens the game of its intent ("app_config", "package_url") and
 * closes when the jump ends.
 */
public class FunctionActivity extends Activity {
    static final String TAG = "FunctionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig appConfig = getIntent().getParcelableExtra("app_config");
        String packageUrl = getIntent().getStringExtra("package_url");
        Leto.getInstance().jumpGame(this, appConfig, packageUrl, new FunctionJumpListener(this));
    }

    /** Shown again with no game opened, as when the player left the download: the jump has ended. */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
