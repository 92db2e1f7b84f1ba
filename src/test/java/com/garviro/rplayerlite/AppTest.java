package com.garviro.rplayerlite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Opens the app as a user would, through main, in the host that Host completes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class, Host.RealTabActivity.class,
        Host.RealActivityGroup.class, Host.NoSdkSandbox.class})
public abstract class AppTest {
    /** The stand-in servers, reached through Java's proxy settings; a test may stop them (then set null). */
    protected static StandInServer server;
    protected main app;

    // Starts main with a plain ACTION_MAIN intent.
    protected main start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected main start(Intent intent) {
        // One server serves every test in the JVM. After a test stops it and sets it to null, the
        // next start brings up a new one.
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            server.useAsProxy();
        }
        // These statics outlive an activity; resetting them keeps an earlier test's launch intent
        // from affecting this one.
        main.MODE_INTENT = false;
        main.URL_INTENT = null;
        app = Robolectric.buildActivity(main.class, intent).setup().get();
        idle();
        return app;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T tab(int index) {
        // Switching tab makes LocalActivityManager create that tab's activity. The cast trusts the
        // caller's T.
        main.tabHost.setCurrentTab(index);
        idle();
        return (T) app.getLocalActivityManager().getActivity(main.tabHost.getCurrentTabTag());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after 15 s. Sleeping 20 ms between checks lets the app's background threads
        // advance.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps a row of a list, as a user would, and lets the app answer. */
    protected static void click(ListView list, int position) {
        // getView with a null convertView builds a fresh row; position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** All text that a view tree shows, one piece per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only visible TextViews add text, but children of every group are walked whatever their
        // visibility.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The text of the dialog shown last, or "" when none shows. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        return texts(d.getWindow().getDecorView());
    }

    /** The PlaybackService that runs now (created by waitPlaying), or null. */
    protected ServiceController<PlaybackService> playback;

    /**
     * Like waitFor, doing meanwhile the host's part that Robolectric leaves out: creates PlaybackService
     * when the app starts it (each start reaches onStartCommand) and destroys it when the app or the
     * service stops it; stops are taken first, as the app stops before it starts again. The device's part:
     * its MediaPlayer plays each stream of the playlist that answers.
     */
    protected void waitPlaying(BooleanSupplier condition) {
        // Each pass checks the service's stops before its starts, so a restart is seen as destroy
        // then create.
        waitFor(() -> {
            ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
            boolean stopped = false;
            while (host.getNextStoppedService() != null) stopped = true;
            // playback is destroyed when the app stopped it or it called stopSelf.
            if (playback != null && (stopped || shadowOf(playback.get()).isStoppedBySelf())) {
                playback.destroy();
                playback = null;
            }
            for (Intent i; (i = host.getNextStartedService()) != null; ) {
                // Media info must be registered before startCommand, because onStartCommand calls
                // play(), which sets the data source. A duration of Integer.MAX_VALUE keeps the
                // stream from completing; the preparation delay is 0.
                for (Playlist p : main.playing.mLista) {
                    if (answers(p.getUrl())) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p.getUrl()), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
                }
                // The controller is reused while the service lives, so a second start reaches
                // onStartCommand without a second onCreate.
                if (playback == null) playback = Robolectric.buildService(PlaybackService.class, i).create();
                playback.startCommand(0, 1);
            }
            return condition.getAsBoolean();
        });
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A stream answers only if HEAD returns 200; any IOException counts as no answer.
            c.setRequestMethod("HEAD");
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }
}
