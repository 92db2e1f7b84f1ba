/*
 * Drives the Favorites tab through the real app, opened by AppTest, and checks both what its rows
 * show and what the database holds. The tests share the helpers at the end: open() starts main and
 * switches to tab 1, newList and newStation fill and save the creation dialogs, menu and deleteAll
 * choose context and options menu items, and yes confirms the latest alert. At the top level, row
 * 0 is the community entry, local lists come next, and stations that are in no list come after
 * them. The community tests talk to the server that AppTest starts, and one test stops that server
 * to exercise the error path.
 */
package com.garviro.rplayerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FavoritesTest extends AppTest {
    /**
     * Set by open(); every helper below works on this activity's list.
     */
    Favorites fav;

    @Before
    public void reset() {
        // Favorites keeps these in static fields that outlive one test's activity; resetting them
        // makes each test start outside the community with no list open.
        Favorites.imOnCommunity = false;
        Favorites.currentFavList = null;
        Favorites.numeroListas = 0;
    }

    @Test
    public void createsAListAndAStationInIt() {
        open();
        newList("Jazz nights", "Late sets");
        // Row 0 is the community entry, so the new list is row 1, and it reports 0 stations.
        assertEquals("Jazz nights\nLate sets\n0 stations\n", row(1));
        click(1);
        // Added while the list is open, so it goes into that list; genre index 6 shows as Jazz,
        // and the bitrate defaults to 128 kbps.
        newStation("http://smoothjazz.radio.example:8000/", "Smooth Jazz Radio", 6);
        assertEquals("Smooth Jazz Radio\nJazz\n128 kbps\n", row(0));
        fav.onBackPressed();
        assertEquals(2, count());
        // The count on the row follows the stored stations and uses the singular for one.
        assertEquals("Jazz nights\nLate sets\n1 station\n", row(1));
        // The list name is stored as the category of its favorites.
        assertEquals(1, stored("Jazz nights"));
    }

    @Test
    public void editsAndDeletesAListWithItsStations() {
        open();
        newList("Trance", "");
        click(1);
        newStation("http://trance1.radio.example:8000/", "Trance Radio One", 5);
        fav.onBackPressed();
        menu(1, R.string.editlist);
        Dialog d = ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the current name.
        assertEquals("Trance", ((EditText) d.findViewById(R.id.tnewfavlist_name)).getText().toString());
        fill(d, R.id.tnewfavlist_name, "Trance all night");
        fill(d, R.id.tnewfavlist_desc, "Uplifting");
        d.findViewById(R.id.bnewfavlist_save).performClick();
        assertEquals("Trance all night\nUplifting\n1 station\n", row(1));
        // Renaming the list carries its station's category along.
        assertEquals(1, stored("Trance all night"));
        menu(1, R.string.dellist);
        yes();
        assertEquals(1, count());
        // Deleting a list also removes its stations from the database.
        assertEquals(0, stored(null));
    }

    @Test
    public void editsAndDeletesAStation() {
        open();
        newStation("http://trance1.radio.example:8000/", "Trance One", 5);
        menu(1, R.string.editstation);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("http://trance1.radio.example:8000/", ((EditText) d.findViewById(R.id.tnewfavstation_url)).getText().toString());
        // Genre index 5 is reloaded as Electronic.
        assertEquals("Electronic", ((Spinner) d.findViewById(R.id.snewstationgenre)).getSelectedItem());
        fill(d, R.id.tnewfavstation_name, "Trance Radio One");
        ((Spinner) d.findViewById(R.id.snewstationbitrate)).setSelection(4);
        d.findViewById(R.id.bnewfavstation_save).performClick();
        idle();
        assertEquals("Trance Radio One\nElectronic\n192 kbps\n", row(1));
        // favorite() joins name, bitrate and playlist type with spaces.
        assertEquals("Trance Radio One 192 PLS", favorite("http://trance1.radio.example:8000/"));
        menu(1, R.string.delfavorite);
        yes();
        assertEquals(1, count());
        assertEquals(0, stored(null));
    }

    @Test
    public void deletesAllFromTheOptionsMenu() {
        open();
        newList("Rock", "");
        newStation("http://classicrock.radio.example:8000/", "Classic Rock Radio", 10);
        click(1);
        newStation("http://hardrock.radio.example:8000/", "Hard Rock Cafe Radio", 10);
        // Inside the Rock list, delete all clears only that list, so Classic Rock stays at the top
        // level.
        deleteAll();
        assertEquals(0, count());
        fav.onBackPressed();
        // The emptied list itself remains, now with no stations.
        assertEquals("Rock\n0 stations\n", row(1));
        assertEquals(1, stored(null));
        // At the top level, delete all removes lists and stations alike, leaving only the
        // community row.
        deleteAll();
        assertEquals(1, count());
        assertTrue(row(0).startsWith(app.getString(R.string.community) + "\n"));
        assertEquals(0, stored(null));
    }

    @Test
    public void playsAFavorite() {
        open();
        newStation("http://trance1.radio.example:8000/", "Trance Radio One", 5);
        click(1);
        // Playing switches to tab 0, whose flipper turns to its second view; waitFor is used
        // instead of waitPlaying, so only the start request is checked, not playback.
        waitFor(() -> Stations.flipper.getDisplayedChild() == 1);
        assertEquals(0, main.tabHost.getCurrentTab());
        assertEquals("Trance Radio One", main.playing.Totitle);
        assertEquals("http://trance1.radio.example:8000/", main.playing.ToshoutcastUrl);
        assertEquals(PlaybackService.class.getName(), shadowOf(app.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void communityListsArePaged() {
        open();
        // With one result per page, the first page holds one list plus the more-results row.
        main.pl.setSettingInt("maxResults", 1);
        click(0);
        waitFor(() -> count() == 2);
        assertEquals("Chill Evenings\nCalm stations for the night\nmarta\n3 stations\n", row(0));
        assertEquals(app.getString(R.string.moreresults) + "\n", row(1));
        click(1);
        // Once the next page loads, its list takes the place of the more-results row.
        waitFor(() -> count() >= 2 && !row(1).contains(app.getString(R.string.moreresults)));
        assertEquals("Rock clásico\nGuitarras de siempre\njorge\n3 stations\n", row(1));
    }

    @Test
    public void opensACommunityListThenAddsAndPlaysItsStations() {
        open();
        click(0);
        // Row 0 of the community view is its first list.
        waitFor(() -> count() >= 2);
        click(0);
        waitFor(() -> count() == 3 && row(2).startsWith("Soft Pop FM"));
        assertTrue(row(0).startsWith("Deep Space Radio\n"));
        click(2);
        // Tapping a community station offers a choice; the neutral button stores it in favorites.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> dialogText().contains(app.getString(R.string.downloadsingleok)));
        assertEquals("Soft Pop FM 96 M3U", favorite("http://softpop.radio.example:8000/"));
        // Tapping a station and confirming tunes it.
        click(0);
        yes();
        waitFor(() -> Stations.flipper.getDisplayedChild() == 1);
        assertEquals("Deep Space Radio", main.playing.Totitle);
    }

    @Test
    public void downloadsACommunityListIntoFavorites() {
        open();
        click(0);
        waitFor(() -> count() >= 2);
        // The context menu download stores all three stations under the list's name.
        menu(0, R.string.downloadlist);
        waitFor(() -> dialogText().contains(app.getString(R.string.downloadlistok)));
        assertEquals(3, stored("Chill Evenings"));
        click(0);
        waitFor(() -> count() == 3);
        // Inside the list, row 1 offers the same download; the count stays 3 afterwards, so
        // downloading again adds no copies.
        menu(1, R.string.downloadlist);
        waitFor(() -> dialogText().contains(app.getString(R.string.downloadlistok)));
        // Two back presses: one to leave the list and one to leave the community.
        fav.onBackPressed();
        fav.onBackPressed();
        assertEquals(2, count());
        assertEquals("Chill Evenings\nCalm stations for the night\n3 stations\n", row(1));
        assertEquals(3, stored("Chill Evenings"));
    }

    @Test
    public void sharesAListAndFindsItInTheCommunity() {
        open();
        newList("Road trip", "Songs & miles");
        click(1);
        newStation("http://classicrock.radio.example:8000/", "Rock & Roll Radio", 10);
        newStation("http://seventies.radio.example:8000/", "Seventies Gold", 4);
        fav.onBackPressed();
        menu(1, R.string.sharelist);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(share).getView()).setText("ana");
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains(app.getString(R.string.uploadok)));
        click(0);
        waitFor(() -> count() >= 3);
        int i = 0;
        while (!row(i).startsWith("Road trip")) i++;
        // The ampersands in name, description and station name come back unchanged.
        assertEquals("Road trip\nSongs & miles\nana\n2 stations\n", row(i));
        click(i);
        waitFor(() -> count() == 2);
        assertTrue(row(0).startsWith("Rock & Roll Radio\n"));
        assertTrue(row(1).startsWith("Seventies Gold\n"));
    }

    @Test
    public void reportsAStation() {
        open();
        newStation("http://silentorbit.radio.example:8000/", "Silent Orbit", 5);
        menu(1, R.string.reportstation);
        // Reporting asks for confirmation before it is sent.
        yes();
        waitFor(() -> dialogText().contains(app.getString(R.string.reportsent)));
    }

    @Test
    public void duplicatesAreRefused() {
        open();
        newList("Jazz", "");
        // A second list with the same name is refused even with a different description.
        newList("Jazz", "again");
        assertTrue(dialogText().contains(app.getString(R.string.duplifavlist)));
        newStation("http://smoothjazz.radio.example:8000/", "Smooth Jazz Radio", 6);
        // The same URL under another name is refused as a duplicate.
        newStation("http://smoothjazz.radio.example:8000/", "Smooth Jazz again", 6);
        assertTrue(dialogText().contains(app.getString(R.string.duplifavstation)));
        // Community entry, the Jazz list and the first station.
        assertEquals(3, count());
        newStation("http://seventies.radio.example:8000/", "Seventies Gold", 4);
        // Row 3 is Seventies Gold; changing its URL to one already stored is refused as well.
        menu(3, R.string.editstation);
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.tnewfavstation_url, "http://smoothjazz.radio.example:8000/");
        d.findViewById(R.id.bnewfavstation_save).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.duplifavstation)));
        assertEquals(2, stored(null));
    }

    @Test
    public void emptyFieldsAreRefused() {
        open();
        // A list with no name is not added.
        newList("", "no name");
        assertEquals(1, count());
        newStation("http://", "Too short", 0);
        assertTrue(dialogText().contains(app.getString(R.string.erremptyfields)));
        newStation("http://smoothjazz.radio.example:8000/", "", 0);
        assertTrue(dialogText().contains(app.getString(R.string.erremptyfields)));
        assertEquals(1, count());
        newList("Jazz", "");
        newStation("http://smoothjazz.radio.example:8000/", "Smooth Jazz Radio", 6);
        menu(1, R.string.editlist);
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.tnewfavlist_name, "");
        d.findViewById(R.id.bnewfavlist_save).performClick();
        // An empty name in the list edit dialog has its own message, and the row keeps its old
        // name.
        assertTrue(dialogText().contains(app.getString(R.string.erremtpylistname)));
        menu(2, R.string.editstation);
        d = ShadowDialog.getLatestDialog();
        fill(d, R.id.tnewfavstation_name, "");
        d.findViewById(R.id.bnewfavstation_save).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.erremptyfields)));
        assertTrue(row(1).startsWith("Jazz\n"));
        assertTrue(row(2).startsWith("Smooth Jazz Radio\n"));
    }

    @Test
    public void movingBetweenListsUpdatesTheirCounts() {
        open();
        newList("A", "");
        newList("B", "");
        newStation("http://smoothjazz.radio.example:8000/", "Smooth Jazz Radio", 6);
        // Rows are community, A, B, station; the second item of the move dialog is B.
        menu(3, R.string.movetolist);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(3, count());
        assertEquals("B\n1 station\n", row(2));
        assertEquals(1, stored("B"));
        click(2);
        // Inside B the station is row 0; taking it out of the list puts it back at the top level.
        menu(0, R.string.getoutfromlist);
        assertEquals(0, count());
        fav.onBackPressed();
        assertEquals("B\n0 stations\n", row(2));
        assertTrue(row(3).startsWith("Smooth Jazz Radio\n"));
        assertEquals(0, stored("B"));
    }

    @Test
    public void unreachableCommunityShowsItsError() {
        open();
        newList("Road trip", "");
        click(1);
        newStation("http://seventies.radio.example:8000/", "Seventies Gold", 4);
        fav.onBackPressed();
        server.stop();
        // With the server stopped, community requests fail; null makes the next start() launch a
        // new server.
        server = null;
        click(0);
        waitFor(() -> dialogText().contains(app.getString(R.string.communityerror)));
        // Local lists still show after the community error.
        assertEquals(2, count());
        assertEquals("Road trip\n1 station\n", row(1));
        menu(1, R.string.sharelist);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains(app.getString(R.string.communityerror)));
    }

    void open() {
        start();
        // Tab 1 is Favorites.
        fav = tab(1);
    }

    int count() {
        return fav.getListAdapter().getCount();
    }

    /** The text a row of the list shows. */
    String row(int i) {
        ListAdapter a = fav.getListAdapter();
        // A visible TextView with empty text adds an empty line, which the regex drops, so a list
        // without a description reads as its name and then its count.
        return texts(a.getView(i, null, fav.getListView())).replaceAll("(?m)^\n", "");
    }

    void click(int i) {
        click(fav.getListView(), i);
    }

    void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Opens the new-list dialog from its button, fills both fields and saves; idle lets the list
     * refresh before the caller reads it.
     */
    void newList(String name, String desc) {
        fav.findViewById(R.id.bnew_list).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.tnewfavlist_name, name);
        fill(d, R.id.tnewfavlist_desc, desc);
        d.findViewById(R.id.bnewfavlist_save).performClick();
        idle();
    }

    /**
     * genre is a spinner position, not a name.
     */
    void newStation(String url, String name, int genre) {
        fav.findViewById(R.id.badd_fav).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.tnewfavstation_url, url);
        fill(d, R.id.tnewfavstation_name, name);
        ((Spinner) d.findViewById(R.id.snewstationgenre)).setSelection(genre);
        d.findViewById(R.id.bnewfavstation_save).performClick();
        idle();
    }

    /** Long-press on a row and choose the context menu item with that title. */
    void menu(int i, int title) {
        // Builds the context menu the activity would show for row i, with the row as both position
        // and id, then selects the item by title; assertNotNull fails when that row does not offer
        // the item.
        ContextMenuBuilder menu = new ContextMenuBuilder(fav);
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, i, i);
        menu.setCurrentMenuInfo(info);
        fav.onCreateContextMenu(menu, fav.getListView(), info);
        MenuItem item = null;
        for (int k = 0; k < menu.size(); k++) {
            if (menu.getItem(k).getTitle().toString().equals(app.getString(title))) item = menu.getItem(k);
        }
        assertNotNull(item);
        fav.onContextItemSelected(item);
        idle();
    }

    void deleteAll() {
        RoboMenu menu = new RoboMenu(fav);
        fav.onPrepareOptionsMenu(menu);
        // The first options item is expected to be delete all.
        assertEquals(app.getString(R.string.deleteall), menu.getItem(0).getTitle().toString());
        fav.onOptionsItemSelected(menu.getItem(0));
        idle();
        // Delete all waits for a confirmation.
        yes();
    }

    void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Favorites stored in a list (all of them when null). */
    long stored(String list) {
        // Reads the app's database file directly, apart from the activity's adapter.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, 0);
        long n = list == null ? DatabaseUtils.queryNumEntries(db, "favorites")
                : DatabaseUtils.queryNumEntries(db, "favorites", "category=?", new String[] {list});
        db.close();
        return n;
    }

    /** Name, bitrate and playlist stored for a favorite. */
    String favorite(String url) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, 0);
        // stringForQuery returns the value in the first row of the result.
        String s = DatabaseUtils.stringForQuery(db, "select name || ' ' || bitrate || ' ' || playlist from favorites where url=?", new String[] {url});
        db.close();
        return s;
    }
}
