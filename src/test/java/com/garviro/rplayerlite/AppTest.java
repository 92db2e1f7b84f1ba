package com.garviro.rplayerlite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Opens the app as a user would, through main, in the host that Host completes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class, Host.RealTabActivity.class,
        Host.RealActivityGroup.class, Host.NoSdkSandbox.class})
public abstract class AppTest {
    /** The stand-in servers, reached through Java's proxy settings; a test may stop them (then set null). */
    protected static StandInServer server;
    protected main app;

    protected main start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected main start(Intent intent) {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            server.useAsProxy();
        }
        main.MODE_INTENT = false;
        main.URL_INTENT = null;
        app = Robolectric.buildActivity(main.class, intent).setup().get();
        idle();
        return app;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T tab(int index) {
        main.tabHost.setCurrentTab(index);
        idle();
        return (T) app.getLocalActivityManager().getActivity(main.tabHost.getCurrentTabTag());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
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

    /** All text that a view tree shows, one piece per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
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
}
