package com.garviro.rplayerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SettingsTest extends AppTest {
    /** Opens a section of the Settings tab with its button. */
    Settings section(int button) {
        Settings s = tab(3);
        s.findViewById(button).performClick();
        idle();
        return s;
    }

    static void clickItem(Settings s, int list, int position) {
        click((ListView) s.findViewById(list), position);
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Starts main past its first run, whose thread would share the database with the test. */
    void startPastFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Player.PREFS_NAME, 0).edit().putBoolean("firstRun", false).commit();
        start();
    }

    static int rows(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void togglesAreKeptAfterRestart() {
        start();
        Settings s = section(R.id.bsettings_general);
        assertEquals(1, Settings.settingsFlipper.getDisplayedChild());
        clickItem(s, R.id.lista_settings_general, 0);
        clickItem(s, R.id.lista_settings_general, 1);
        clickItem(s, R.id.lista_settings_general, 2);
        ListView lv = (ListView) s.findViewById(R.id.lista_settings_general);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iconSettings).performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        s.findViewById(R.id.bsettings_title_general).performClick();
        s.findViewById(R.id.bsettings_radio).performClick();
        clickItem(s, R.id.lista_settings_radio, 0);
        assertTrue(main.pl.vibration && main.pl.hapticFeedback);
        assertFalse(main.pl.oneClickGo || main.pl.clickSounds || main.pl.autoPlay);
        start();
        assertTrue(main.pl.vibration && main.pl.hapticFeedback);
        assertFalse(main.pl.oneClickGo || main.pl.clickSounds || main.pl.autoPlay);
    }

    @Test
    public void savedNumbersAreLoadedAfterRestart() {
        start();
        main.pl.setSettingInt("maxResults", 25);
        main.pl.setSettingInt("timeout", 20000);
        main.pl.setSettingInt("updateProgramFrequency", 15);
        start();
        assertEquals(25, main.pl.getMaxResults());
        assertEquals(20000, main.pl.timeout);
        assertEquals(15, main.pl.getUpdateProgramFrequency());
    }

    @Test
    public void lockedOptionsShowTheUpgradeDialogAndChangeNothing() {
        start();
        Settings s = section(R.id.bsettings_general);
        clickItem(s, R.id.lista_settings_general, 4);
        assertTrue(dialogText().contains(app.getString(R.string.optiondemo)));
        ShadowDialog.reset();
        s.findViewById(R.id.bsettings_title_general).performClick();
        s.findViewById(R.id.bsettings_car).performClick();
        idle();
        assertTrue(dialogText().contains(app.getString(R.string.optiondemo)));
        assertEquals(0, Settings.settingsFlipper.getDisplayedChild());
        assertFalse(main.pl.fullScreen);
        assertNull(main.pl.getSettingString("fullScreen"));
    }

    @Test
    public void skinAndFontChangeTheTabsAndAreKept() {
        start();
        Settings s = section(R.id.bsettings_skins);
        assertEquals(3, Settings.settingsFlipper.getDisplayedChild());
        s.findViewById(R.id.bwinter_theme).performClick();
        idle();
        assertEquals("winter", main.pl.getSkin());
        assertEquals(0xffdce8f2, ((GradientDrawable) Stations.layoutStations.getBackground()).getColor().getDefaultColor());
        TextView sample = (TextView) s.findViewById(R.id.textsample);
        assertEquals(Color.BLACK, sample.getCurrentTextColor());
        Spinner font = (Spinner) s.findViewById(R.id.sFontstyle);
        font.setSelection(1);
        waitFor(() -> "Urban".equals(main.pl.getFontStyle()));
        assertNotNull(sample.getTypeface());
        assertEquals(sample.getTypeface(), Stations.tRadioTitle.getTypeface());
        start();
        s = tab(3);
        assertEquals("winter", main.pl.skin);
        assertNotNull(((Button) s.findViewById(R.id.bwinter_theme)).getCompoundDrawables()[0]);
        assertEquals(1, ((Spinner) s.findViewById(R.id.sFontstyle)).getSelectedItemPosition());
        ((Spinner) s.findViewById(R.id.sFontstyle)).setSelection(0);
        waitFor(() -> "default".equals(main.pl.getFontStyle()));
        assertNull(((TextView) s.findViewById(R.id.textsample)).getTypeface());
    }

    @Test
    public void backupCopiesTheDatabaseAndTheSettings() throws Exception {
        startPastFirstRun();
        main.db.open();
        main.db.insertFavorite("Trance Plus HE", "http://yp.shoutcast.com/sbin/tunein-station.pls?id=104", null, "Trance", 48, null, null, "PLS");
        main.db.close();
        Settings s = section(R.id.bsettings_misc);
        clickItem(s, R.id.lista_settings_misc, 0);
        yes();
        waitFor(() -> dialogText().contains(app.getString(R.string.exportfailed_desc)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clickItem(s, R.id.lista_settings_misc, 0);
        yes();
        waitFor(() -> dialogText().contains(app.getString(R.string.exportok)));
        File dir = Environment.getExternalStorageDirectory();
        File prefs = new File(dir, "rplayer_settings.xml");
        assertArrayEquals(Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "shared_prefs/rplayer_settings.xml").toPath()), Files.readAllBytes(prefs.toPath()));
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(new File(dir, "rplayer.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("select name from favorites", null);
        assertTrue(c.moveToFirst());
        assertEquals("Trance Plus HE", c.getString(0));
        c.close();
        copy.close();
    }

    @Test
    public void resetClearsFavoritesAndSettingsAndRestarts() {
        startPastFirstRun();
        main.db.open();
        main.db.insertNewList("Mine", null);
        main.db.insertFavorite("Trance Plus HE", "http://yp.shoutcast.com/sbin/tunein-station.pls?id=104", null, "Trance", 48, null, "Mine", "PLS");
        main.db.close();
        main.pl.setSetting("clickSounds", "N");
        main.pl.isPlaying = true;
        Settings s = section(R.id.bsettings_misc);
        clickItem(s, R.id.lista_settings_misc, 2);
        yes();
        waitFor(() -> dialogText().contains(app.getString(R.string.resetok)));
        assertEquals(PlaybackService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(main.pl.getSettingString("clickSounds"));
        main.db.open();
        assertEquals(0, rows(main.db.getAllFavorites()) + rows(main.db.getAllFavList()));
        main.db.close();
        yes();
        assertTrue(s.isFinishing());
        Intent[] restart = new Intent[1];
        waitFor(() -> (restart[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(main.class.getName(), restart[0].getComponent().getClassName());
        start(restart[0]);
        assertTrue(main.pl.clickSounds);
    }
}
