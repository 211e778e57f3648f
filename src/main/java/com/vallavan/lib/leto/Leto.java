/*
 * Process-wide holder of the mini-game state. The host sets listeners and a coin system here, and
 * the game screens read them back. jumpGame records where the launch came from and starts the
 * download screen, passing it the config and the package URL. unzipGame then empties the game
 * folder, extracts the package on a worker thread, checks that service.html exists, and posts the
 * result back to the main thread.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.util.IOUtil;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoPlayedDurationListener;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoDownloadActivity;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The mini-game SDK's entry point: one instance per process.
 */
public class Leto {
    private static Leto instance;

    /**
     * Lazy creation is synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized Leto getInstance() {
        if (instance == null) {
            instance = new Leto();
        }
        return instance;
    }

    /** Told whether the game package unzipped into a playable game (its service.html is there). */
    public interface UnzipCallback {
        void onUnzipResult(boolean success);
    }

    private static final String TAG = "Leto";
    private boolean lastLaunchIsRootApp = true;
    private IJumpListener jumpListener;
    private ILetoPlayedDurationListener letoPlayedDurationListener;

    /**
     * Opens a game: its package is downloaded from packageUrl (LetoDownloadActivity), then the game
     * runs (LetoActivity). The listener hears how the jump ends.
     */
    public void jumpGame(Context context, AppConfig appConfig, String packageUrl, IJumpListener listener) {
        // False when the jump starts inside a running game screen, for example from one game to
        // another.
        lastLaunchIsRootApp = !(context instanceof LetoActivity);
        jumpListener = listener;
        Intent intent = new Intent(context, LetoDownloadActivity.class);
        intent.putExtra("app_config", appConfig);
        intent.putExtra("package_url", packageUrl);
        // Android requires a new task to start an Activity from a context that is not an Activity,
        // such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the last game was opened from the host app rather than from inside a game. */
    public boolean lastLaunchIsRootApp() {
        return lastLaunchIsRootApp;
    }

    public IJumpListener getJumpListener() {
        return jumpListener;
    }

    public ILetoPlayedDurationListener getLetoPlayedDurationListener() {
        return letoPlayedDurationListener;
    }

    public void setLetoPlayedDurationListener(ILetoPlayedDurationListener listener) {
        letoPlayedDurationListener = listener;
    }

    /**
     * Unzips a game package into gameDir (emptied first) on a background thread; the callback hears
     * on the main thread whether the game's service.html came out.
     */
    public void unzipGame(String zipPath, String gameDir, UnzipCallback callback) {
        // The handler is bound to the main looper whatever thread calls this, so the callback
        // always runs on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = new File(gameDir);
            boolean success;
            try {
                // This removes the folder itself as well; the mkdirs calls in unzip create it
                // again. An empty zip leaves no folder and no service.html, so the result is
                // false.
                deleteAll(dir);
                unzip(new File(zipPath), dir);
                success = new File(dir, "service.html").isFile();
            } catch (IOException e) {
                LetoTrace.e(TAG, "unzip failed: " + e.getMessage());
                success = false;
            }
            // success is assigned in both try and catch, so it is not effectively final and cannot
            // be captured by the lambda; this copy can be.
            boolean result = success;
            mainHandler.post(() -> callback.onUnzipResult(result));
        }).start();
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling folder from passing the prefix test. With dir
        // /d/game, the path /d/game2/x would match "/d/game" but does not match "/d/game/".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dir, entry.getName());
                // Canonical paths resolve "..". An entry "../x" under /d/game becomes /d/x, fails
                // the test, and aborts the whole unzip with an IOException.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the game folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Files can appear before their folder entry, or with no folder entry at all, so
                // the parents are created here.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    // read() returns -1 at the end of the stream and at least 1 otherwise for a
                    // non-empty buffer, so "> 0" stops only at the end.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    IOUtil.closeAll(in, out);
                }
            }
        }
    }

    /**
     * Deletes depth first, because a folder must be empty before delete() can remove it.
     * listFiles() is null for a plain file or a missing path, which then just falls through to
     * delete(). The results of delete() are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** The host's own coin system, when it has one. */
    private IMintage thirdpartyMintage;

    public IMintage getThirdpartyMintage() {
        return thirdpartyMintage;
    }

    public void setThirdpartyMintage(IMintage thirdpartyMintage) {
        this.thirdpartyMintage = thirdpartyMintage;
    }
}
