package com.garviro.rplayerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

public class StationsTest extends AppTest {
    static final String SONGS1 = "Aurora Lane - Skyward|Kepler Nine - Low Orbit|Mira Sol - Northern Sun";
    static final String SONGS2 = "Vela - Rise Again|Nova Drift - Halcyon|Orla Reyes - Open Skies";
    static final String EUPHORIA = "http://yp.shoutcast.com/sbin/tunein-station.pls?id=102";

    @Test
    public void browsesGenresSubgenresAndStationsPageByPage() {
        Stations s = open(5, 4);
        ListView list = s.getListView();
        assertEquals(11, list.getCount());
        assertTrue(row(list, 0).matches("Trance Radio One\n(" + SONGS1 + ")\n128 kbps"));
        assertEquals("More results...", row(list, 10));
        click(s, 10);
        waitFor(() -> list.getCount() == 12);
        assertTrue(row(list, 11).startsWith("Trance Lab\n"));
        s.onBackPressed();
        assertEquals("Trance", ((ListSubGenres) list.getItemAtPosition(4)).getName());
        s.onBackPressed();
        assertEquals(13, list.getCount());
        click(s, 12);
        waitFor(() -> list.getCount() > 0 && row(list, 0).startsWith("Misc Mix Radio\n"));
    }

    @Test
    public void goesBackToGenresFromAGenreWithoutSubgenres() {
        start();
        Stations s = tab(0);
        click(s, 12);
        waitFor(() -> s.getListView().getCount() > 0 && s.getListView().getItemAtPosition(0) instanceof ListStations);
        s.onBackPressed();
        assertEquals(13, s.getListView().getCount());
    }

    @Test
    public void refusesANonMp3Station() {
        Stations s = open(5, 4);
        assertEquals("Trance Plus HE\nUnsupported codec\nAAC+", row(s.getListView(), 3));
        click(s, 3);
        assertTrue(dialogText().contains(app.getString(R.string.errcodec)));
        assertEquals(0, Stations.flipper.getDisplayedChild());
        assertNull(shadowOf(app.getApplication()).getNextStartedService());
    }

    @Test
    public void tunesAStationPlaysItsSongAndStops() {
        Stations s = open(5, 4);
        tune(s, 0);
        assertEquals(1, Stations.flipper.getDisplayedChild());
        assertEquals("Trance Radio One", Stations.tRadioTitle.getText().toString());
        waitPlaying(() -> Stations.tRadioProgram.getText().toString().matches(SONGS1));
        assertTrue(main.playing.isRunningService());
        assertEquals("Trance Radio One", shadowOf(playback.get()).getLastForegroundNotification().extras.getString("android.title"));
        app.sendStickyBroadcast(new Intent("com.garviro.rplayer.COMMAND").putExtra("command", "PAUSE"));
        idle();
        assertFalse(playback.get().mp.isPlaying());
        app.sendStickyBroadcast(new Intent("com.garviro.rplayer.COMMAND").putExtra("command", "REANUDAR"));
        idle();
        assertTrue(playback.get().mp.isPlaying());
        s.findViewById(R.id.bAccion).performClick();
        waitPlaying(() -> playback == null);
        assertEquals("Stopped", Stations.tWhatsNow.getText().toString());
        assertFalse(main.playing.isRunningService());
    }

    @Test
    public void opensAPlaylistLinkAndPlaysIt() {
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://euphoria.radio.example:8000/listen.m3u"), "audio/x-mpegurl"));
        waitPlaying(() -> playing() && Stations.tRadioProgram.getText().toString().matches(SONGS2));
        assertEquals("http://euphoria.radio.example:8000/listen.m3u", Stations.tRadioTitle.getText().toString());
        assertEquals("http://euphoria.radio.example:8000/", main.playing.getUrl());
        tab(0).findViewById(R.id.bSkipBack).performClick();
        assertTrue(playing());
    }

    @Test
    public void readsPlsM3uAndPlainPlaylists() throws Exception {
        start();
        List<Playlist> pls = main.shoutcast.getPlaylist("http://trance1.radio.example:8000/", "PLS");
        assertEquals(1, pls.size());
        assertEquals("http://trance1.radio.example:8000/", pls.get(0).getUrl());
        assertEquals("Trance Radio One", pls.get(0).getName());
        List<Playlist> m3u = main.shoutcast.getPlaylist("http://euphoria.radio.example:8000", "M3U");
        assertEquals(1, m3u.size());
        assertEquals("http://euphoria.radio.example:8000/", m3u.get(0).getUrl());
        assertEquals("Euphoria FM", m3u.get(0).getName());
        File plain = File.createTempFile("plain", ".m3u");
        plain.deleteOnExit();
        Files.writeString(plain.toPath(), "http://a.radio.example/\nhttp://b.radio.example/\n");
        List<Playlist> list = main.shoutcast.getPlaylist(plain.toURI().toString(), null);
        assertEquals(2, list.size());
        assertEquals("http://b.radio.example/", list.get(1).getUrl());
    }

    @Test
    public void playsTheNextEntryWhenOneFailsAndReportsALostConnection() {
        start();
        tab(0);
        main.playing.mLista = new ArrayList<>();
        for (String url : new String[] {"http://silentorbit.radio.example:8000/", "http://trance1.radio.example:8000/"}) {
            Playlist p = new Playlist();
            p.setUrl(url);
            main.playing.mLista.add(p);
        }
        Stations.startPlayer();
        waitPlaying(StationsTest::playing);
        assertEquals(1, main.playing.itemPlaying);
        assertEquals(DataSource.toDataSource("http://trance1.radio.example:8000/"), shadowOf(playback.get().mp).getDataSource());
        shadowOf(playback.get().mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        waitPlaying(() -> playback == null);
        assertEquals("Error connecting", Stations.tBuffering.getText().toString());
    }

    @Test
    public void showsPlaylistAndStreamErrors() {
        error("http://bad.example:port/listen.pls", R.string.malformedurl);
        error("http://yp.shoutcast.com/sbin/tunein-station.pls?id=999", R.string.eplstitle);
        error("http://silentorbit.radio.example:8000/listen.pls", R.string.radiooffline);
        waitPlaying(() -> playback == null);
        assertEquals("Error connecting", Stations.tBuffering.getText().toString());
        assertFalse(main.playing.isRunningService());
        Stations s = open(5, 4);
        server.stop();
        server = null;
        click(s, 0);
        waitFor(() -> dialogText().contains(app.getString(R.string.timeouttitle)));
    }

    @Test
    public void skipsForwardAndBackAroundTheList() {
        Stations s = open(5, 4);
        tune(s, 0);
        s.findViewById(R.id.bSkipBack).performClick();
        waitPlaying(() -> playing() && Stations.tRadioTitle.getText().toString().equals("Classic Trance FM"));
        assertEquals("http://classictrance.radio.example:8000/", main.playing.getUrl());
        s.findViewById(R.id.bSkipForward).performClick();
        waitPlaying(() -> playing() && Stations.tRadioTitle.getText().toString().equals("Trance Radio One"));
    }

    @Test
    public void sleepTimerStopsPlayback() {
        Stations s = open(5, 4);
        tune(s, 0);
        s.findViewById(R.id.bSleep).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bsleep_set).performClick();
        assertTrue(s.isOnSleep);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        waitPlaying(() -> playback == null);
        assertFalse(main.playing.isRunningService());
        assertTrue(s.isFinishing());
    }

    @Test
    public void longPressAddsAStationToFavoritesWhosePlayingSongIsKept() {
        Stations s = open(5, 4);
        s.onContextItemSelected(new RoboMenuItem(R.id.menu_addtofavorites) {
            @Override
            public ContextMenuInfo getMenuInfo() {
                return new AdapterContextMenuInfo(null, 1, 1);
            }
        });
        assertEquals("Euphoria FM", favorite(EUPHORIA, 1));
        tune(s, 1);
        waitPlaying(() -> String.valueOf(favorite(EUPHORIA, 2)).matches(SONGS2));
    }

    @Test
    public void nowPlayingAddsTheStationToFavoritesAndShowsItsInfo() {
        Stations s = open(5, 4);
        tune(s, 1);
        assertFalse(Stations.isOnFavourites);
        s.findViewById(R.id.baddToFav).performClick();
        assertEquals("Euphoria FM", favorite(EUPHORIA, 1));
        s.findViewById(R.id.baddToFav).performClick();
        assertNull(favorite(EUPHORIA, 1));
        s.findViewById(R.id.bInfo).performClick();
        assertTrue(dialogText().startsWith("Euphoria FM\n"));
        assertTrue(dialogText().contains("Trance\n192 kbps\n"));
    }

    @Test
    public void removingTheFirstFavoriteOfAListTakesItOffTheShownList() {
        Favorites.currentFavList = null;
        Favorites.imOnCommunity = false;
        start();
        main.db.open();
        main.db.insertNewList("Trance", "");
        main.db.insertFavorite("Euphoria FM", EUPHORIA, "", "Trance", 192, null, "Trance", "PLS");
        main.db.close();
        Favorites f = tab(1);
        click(f.getListView(), 1);
        click(f.getListView(), 0);
        waitPlaying(StationsTest::playing);
        Stations s = tab(0);
        s.findViewById(R.id.baddToFav).performClick();
        assertNull(favorite(EUPHORIA, 1));
        assertEquals(0, f.getListView().getCount());
    }

    @Test
    public void bluetoothButtonAsksToTurnTheAdapterOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        start();
        Stations s = tab(0);
        s.findViewById(R.id.bBluetooth).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(s).getNextStartedActivityForResult().intent.getAction());
    }

    static void click(Stations s, int position) {
        click(s.getListView(), position);
    }

    static String row(ListView l, int position) {
        return texts(l.getAdapter().getView(position, null, l)).replaceAll("\n+", "\n").trim();
    }

    static boolean playing() {
        return Stations.tWhatsNow.getText().toString().equals("Now playing");
    }

    /** Opens the Stations tab, a genre and one of its subgenres, and waits for the stations. */
    Stations open(int genre, int subgenre) {
        start();
        Stations s = tab(0);
        click(s, genre);
        click(s, subgenre);
        waitFor(() -> s.getListView().getCount() > 0 && s.getListView().getItemAtPosition(0) instanceof ListStations);
        return s;
    }

    /** Clicks a station and waits until it plays. */
    void tune(Stations s, int position) {
        click(s, position);
        waitPlaying(StationsTest::playing);
    }

    /** Opens a playlist link with the app and waits for the error dialog with the message. */
    void error(String link, int message) {
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(link), "audio/x-scpls"));
        waitPlaying(() -> dialogText().contains(app.getString(message)));
    }

    /** A column of the favorite stored under the url (1 name, 2 recently played), or null. */
    static String favorite(String url, int column) {
        main.db.open();
        Cursor c = main.db.getFavorite(url);
        String value = c.moveToFirst() ? c.getString(column) : null;
        c.close();
        main.db.close();
        return value;
    }
}
