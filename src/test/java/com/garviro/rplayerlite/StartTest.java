package com.garviro.rplayerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {
    @Test
    public void opensFourTabsAndTheGenreTree() {
        start();
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        assertEquals("Stations\nFavorites\nSearch\nSettings\n", texts(main.tabHost.getTabWidget()));
        Stations stations = tab(0);
        assertTrue(main.tabHost.getTabWidget().getHeight() > 0);
        assertTrue(stations.getListView().getHeight() > 0);
        ListAdapter genres = stations.getListAdapter();
        assertEquals(13, genres.getCount());
        Genres electronic = (Genres) genres.getItem(5);
        assertEquals("Electronic", electronic.getName());
        assertEquals(5, electronic.mSubGenres.length);
        assertEquals("Drum and Bass", electronic.mSubGenres[1].getName());
        Genres misc = (Genres) genres.getItem(12);
        assertEquals("Misc", misc.getName());
        assertEquals(0, misc.mSubGenres.length);
    }

    @Test
    public void firstRunShowsPurposeOnceAndStoresVoiceCommands() {
        start();
        assertTrue(dialogText().contains(app.getString(R.string.purpose)));
        waitFor(() -> voices(null) == 12);
        assertEquals(3, voices("PLAY"));
        ShadowDialog.reset();
        start();
        assertFalse(dialogText().contains(app.getString(R.string.purpose)));
        assertEquals(12, voices(null));
    }

    /** The first run stores the voice commands through an adapter of its own while a tab may be using main.db. */
    @Test
    public void storingVoiceCommandsLeavesTheAppsDatabaseOpen() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Player.PREFS_NAME, 0).edit().putBoolean("firstRun", false).commit();
        start();
        main.db.open();
        app.insertVoice(main.pl.getLang());
        Cursor c = main.db.getVoiceByActionAndLanguage("PLAY", main.pl.getLang());
        assertEquals(3, c.getCount());
        c.close();
        main.db.close();
    }

    @Test
    public void helpShowsTheCurrentTabsText() {
        start();
        app.findViewById(R.id.help).performClick();
        idle();
        assertTrue(dialogText().contains(app.getString(R.string.help1)));
        tab(2);
        app.findViewById(R.id.help).performClick();
        idle();
        assertTrue(dialogText().contains(app.getString(R.string.help4)));
    }

    /** Voice commands stored for an action (all when null); -1 while the first run's thread holds the database. */
    int voices(String action) {
        try {
            DBAdapter db = new DBAdapter(app).open();
            Cursor c = action == null ? db.getAllVoices() : db.getVoiceByActionAndLanguage(action, main.pl.getLang());
            int n = c.getCount();
            c.close();
            db.close();
            return n;
        } catch (IllegalStateException e) {
            return -1;
        }
    }
}
