package com.garviro.rplayerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {
    Search search;

    @Before
    public void reset() {
        Search.sStations = null;
        Search.m_searchAdapter = null;
        start();
        search = tab(2);
    }

    /** Types the text, picks the filter and presses Search; waits until the list shows `rows` rows. */
    void find(String text, int filter, int rows) {
        ((EditText) search.findViewById(R.id.eSearch)).setText(text);
        ((Spinner) search.findViewById(R.id.sFiltro)).setSelection(filter);
        search.findViewById(R.id.bSearch).performClick();
        waitFor(() -> rows() == rows && !search.pdSsearching.isShowing());
    }

    int rows() {
        ListAdapter a = search.getListAdapter();
        return a == null ? 0 : a.getCount();
    }

    void tap(int position) {
        click(search.getListView(), position);
    }

    List<String> names() {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < rows(); i++) n.add(((ListStations) search.getListAdapter().getItem(i)).getName());
        return n;
    }

    @Test
    public void textSearchListsMatchesAndPagesOn() {
        find("radio", 0, 11);
        assertEquals("Trance Radio One", names().get(0));
        assertEquals(app.getString(R.string.moreresults), names().get(10));
        tap(10);
        waitFor(() -> rows() == 21);
        tap(20);
        waitFor(() -> rows() == 28);
        List<String> n = names();
        assertEquals(28, new LinkedHashSet<>(n).size());
        assertEquals("Misc Mix Radio", n.get(27));
        assertTrue(!n.contains("Trance Plus HE") && !n.contains(app.getString(R.string.moreresults)));
    }

    /** "More results" cancelled while loading, then tapped again, loads the next page and skips none. */
    @Test
    public void moreResultsAfterACancelLoadsTheNextPage() throws Exception {
        find("radio", 0, 11);
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort())); // a directory that never answers
            tap(10);
            search.pdSsearching.cancel();
            idle();
        } finally {
            server.useAsProxy();
        }
        search.ts.join();
        tap(10);
        waitFor(() -> rows() != 11);
        assertEquals(21, new LinkedHashSet<>(names()).size());
    }

    /** A listener count shown with a thousands separator is read, and the search goes on. */
    @Test
    public void listenerCountWithASeparatorIsRead() {
        find("seattle", 0, 1);
        assertEquals("Seattle Sound", names().get(0));
        assertEquals(1190, ((ListStations) search.getListAdapter().getItem(0)).getListeners());
    }

    @Test
    public void genreFilterLooksUpTheTextAsAGenre() {
        find("radio", 0, 11);
        find("Trance", 1, 11);
        List<String> n = names();
        assertEquals("Trance Radio One", n.get(0));
        assertEquals("Trance Plus HE", n.get(3));
        tap(10);
        waitFor(() -> rows() == 12);
        assertEquals("Trance Lab", names().get(11));
    }

    @Test
    public void noMatchShowsMessageAndEmptyBoxDoesNothing() {
        find("zzzz", 0, 0);
        waitFor(() -> dialogText().contains(app.getString(R.string.searchemptytitle)));
        assertTrue(dialogText().contains(app.getString(R.string.searchemptydesc)));
        Dialog shown = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.eSearch)).setText("");
        search.findViewById(R.id.bSearch).performClick();
        idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** Turning the screen recreates main and its tabs; "more results" then goes on from the page shown. */
    @Test
    public void pagingGoesOnAfterTurningTheScreen() {
        ActivityController<main> c = Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_MAIN)).setup();
        app = c.get();
        search = tab(2);
        find("radio", 0, 11);
        tap(10);
        waitFor(() -> rows() == 21);
        c.recreate();
        app = c.get();
        search = tab(2);
        tap(20);
        waitFor(() -> rows() != 21);
        assertEquals(28, new LinkedHashSet<>(names()).size());
    }

    @Test
    public void tappingAResultTunesIt() {
        find("radio", 0, 11);
        tap(1);
        waitFor(() -> Stations.flipper.getDisplayedChild() == 1);
        assertEquals(0, main.tabHost.getCurrentTab());
        assertEquals("Uplift Radio", main.playing.getTitle());
        assertEquals("SEARCH", main.pl.getWhereCome());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
    }
}
