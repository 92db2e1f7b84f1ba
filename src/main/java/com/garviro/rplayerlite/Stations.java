/*
 * Runs the radio browser and the now-playing screen. A ViewFlipper holds the genre, subgenre and
 * station list as child 0 and the player as child 1, and currentSection records which list level
 * is on screen. Genres come from a raw XML resource parsed with SAX, stations come from
 * main.shoutcast.buscar inside searchTask, and picking a station runs playlistTask, which fills
 * the main.playing "To" fields, fetches the playlist and calls call_player. startPlayer copies
 * those fields into the live values, registers the three broadcast receivers and starts
 * PlaybackService, whose broadcasts then drive the program title, buffering and play/stop display.
 * Views, ctx, dialogs and many flags are static so the static helpers and playlistTask can reach
 * the latest instance, which means onCreate must assign them before any helper runs.
 */
package com.garviro.rplayerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jsoup.nodes.Document;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Skip actions choose what to play next from lStations, from the favourites table or from
 * Search.sStations, depending on the saved whereCome setting, and all of them end in
 * buscarPlaylist with pdPlaylist already showing.
 */
public class Stations extends ListActivity {

    /**
     * Genre rows shown at the MAIN level. m_adapter is built on this same list, so clearing the
     * adapter empties it and call_Genres refills it from mGenre.
     */
    private ArrayList<Genres> lGenres = null;
    private IconListViewAdapter m_adapter;
    private IconListSubGenresAdapter msub_adapter;
    /**
     * Station rows from the last genre search, also backing m_stationsAdapter, so adapter adds and
     * list removes change the same data. It survives configuration changes through Respawn, the
     * skip methods walk it by skipPosition, and its last entry may be the "more results" row that
     * populateStations appends.
     */
    private ArrayList<ListStations> lStations = null;
    /**
     * Every genre parsed from the raw XML, including entries with a null name; those are filtered
     * out whenever lGenres is built.
     */
    Genres[] mGenre;
    private StationsAdapter m_stationsAdapter;

    /* Layout options */
    static TextView tRadioTitle, tWhatsNow, tRadioProgram, tBuffering, textToFade;
    TextView textBottom;
    Thread tSearch;
    static Thread tPlaylist;
    public static int errorInThread = 0;
    public static final Handler playlistHandler = new Handler();
    static final Handler playHandler = new Handler();
    ProgressDialog pdSearching;
    ProgressDialog pdBTDiscovering;
    /**
     * Static so the static loadSkin can restyle them without an instance; each onCreate points
     * them at the views of the newest activity.
     */
    public static RelativeLayout fondoPlaying, playingTopBar, playingBottomBar, playingVolumenLayout;
    public static LinearLayout layoutStations;
    /**
     * Child 0 is the list screen and child 1 the now-playing screen; onBackPressed,
     * onSaveInstanceState and onRestoreInstanceState branch on this index.
     */
    static ViewFlipper flipper;
    Button bSkipBack, bSkipForward, bInfo, bMic, bSleep, bAlarm, bBluetooth, bCarMode, bPlayerBack, bVolumeIcon;
    static Button bAddToFav, bLayout, bAccion;
    /**
     * One progress dialog shared by every playlist fetch. Callers show it and then call
     * buscarPlaylist, which ties its dismissal to cancelling the task; a new fetch starts only
     * when it is null or no longer showing, so extra taps during a fetch are ignored.
     */
    static ProgressDialog pdPlaylist;
    /**
     * Ids passed to showDialog; onCreateDialog builds and shows the matching popup for each one.
     */
    public static final int SLEEP_DIALOG_ID = 0;
    public static final int STATION_INFO_ID = 2;
    public static final int ERROR_DIALOG_ID = 3;

    /**
     * Request code that onActivityResult matches to recognise the result of the Bluetooth enable
     * prompt.
     */
    private static final int REQUEST_ENABLE_BT = 24897862;
    BluetoothAdapter mBluetoothAdapter;

    /**
     * iLoading and iLayout are both found by the R.id.loading id; rotationBufferingStop clears the
     * animation on iLayout.
     */
    static ImageView iLoading, iLayout;
    ImageView iPlayingBottom, iVolumen;
    static SeekBar pVolumen;
    static TextView tPlayingBottom;
    TextView tPlayingProgramBottom;
    private static int iconHeight = 0;

    public Thread tPlay;
    public String currentSection = null;
    /**
     * Index of the row tapped last. A second tap on the same row performs its action unless
     * oneClickGo is on; -1 means no row is armed, so the next tap only selects.
     */
    public int lastPostion = -1;
    public boolean buttonPlayerPause = true;
    public boolean playerStarted = false;
    /**
     * Set by errorConexion so that later buffering broadcasts leave the error text in tBuffering
     * alone; the play and pause runnables clear it.
     */
    public boolean hayError = false;
    public AlertDialog dialog;
    public static boolean isOnFavourites;
    public boolean isOnMic, showVolume, isOnSleep, isOnAlarm;
    /**
     * Counts stations passed over for an unsupported codec during one skip. Callers reset it to 0,
     * and the recursive skip methods stop once it reaches the list size, so one skip never loops
     * more than one pass.
     */
    public int skipper = 0;
    /**
     * Index in lStations of the station chosen last by a tap or a skip; the station skip methods
     * step from here and wrap around the list ends.
     */
    static int skipPosition = 0;
    /**
     * True while the activity is being recreated or has just retained its state. call_player reads
     * it to avoid starting playback again, and both onCreate and call_player reset it when they
     * finish.
     */
    static boolean respawn = false;
    public final static Handler mHandler = new Handler();
    public boolean isPdSearchingShowing = false;
    public static boolean isPdPlaylistShowing = false;
    public Document doc;
    Genres currentsubGenre;
    String currentGenreName, currentsubGenreName;
    static Context ctx;
    /**
     * When true, the next fadeWhatsNow call skips its animation and clears the flag;
     * onRestoreInstanceState loads it from the saved bundle.
     */
    public static boolean fadeRespawn = false;
    public static String strend = "ta";
    /**
     * Title and message for the ERROR_DIALOG_ID popup. Set both before calling showDialog, because
     * onCreateDialog reads them at the moment it builds the popup.
     */
    static String errorTitle = null;
    static String errorMessage = null;
    /**
     * When a station skip is requested while no station list is loaded, these two remember that a
     * skip is pending and its direction; populateStations performs the skip once the genre search
     * returns and then clears the mode.
     */
    boolean skipPlayMode = false;
    String skipPlayMethod = null;
    public String BTquehacer = null, BTnombre = null, BTdireccion = null;
    private static AudioManager mgr = null;
    private static Handler fadeHandler;
    public static boolean skipButtonPressed = false;
    public static boolean retrievingPlaylist = false;
    static Typeface fuente, fuenteProgramTitle;
    public int growCarMode = 40;
    public static Intent serviceIntent ;
    /**
     * Index of the "more results" row that was tapped; populateStations removes that row before
     * appending the next page of stations.
     */
    int positionToRemove;
    public String lastFadeWhatsNow = null;
    /**
     * True while a next-page search is in flight, which makes populateStations append to lStations
     * instead of replacing it and scroll to the new page; populateStations clears it afterwards.
     */
    public boolean moreResults = false;

    /* Receive program title changes from Service */
    private static BroadcastReceiver changeReceiver;

    /* Receive Current Playback Data from Service */
    private static BroadcastReceiver updateReceiver;

    /* Receive Playback Stopped from the Service */
    private static BroadcastReceiver closeReceiver;

    /**
     * Posted through mHandler when playback is running: the button flag switches to pause, the
     * connecting state ends, any earlier error is cleared and the status line shows the
     * now-playing text, faded when effects are on.
     */
    final Runnable mPauseIcon = new Runnable() {
        public void run() {
            hayError = false;
            buttonPlayerPause = false;
            main.pl.isConnecting = false;
            if (main.pl.effects)
                fadeWhatsNow();
            tWhatsNow.setText(getString(R.string.whatnowplaying));
        }
    };

    /**
     * Posted when playback is stopped or idle: the button flag switches to play and the connecting
     * and error states end, while the status text is left as it is.
     */
    final Runnable mPlayIcon = new Runnable() {
        public void run() {
            hayError = false;
            buttonPlayerPause = true;
            main.pl.isConnecting = false;
        }
    };

    /**
     * Holds the pending sleepTask after the sleep dialog sets a time; the sleep button calls
     * removeCallbacks on it to cancel the timer.
     */
    private Handler sleepHandler = new Handler();

    /* Stops playback and closes the activity when the sleep timer fires */
    private Runnable sleepTask = new Runnable() {
        public void run() {
            // The service is stopped only when playback is running, but the activity finishes in
            // every case once the timer fires.
            if (main.pl.isPlaying) {
                Intent serviceIntent = new Intent(getApplication(), PlaybackService.class);
                stopService(serviceIntent);
            }
            finish();
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Discovery is cancelled before the receivers are released. startPlayer is where the
        // receivers get registered, so if playback never started, unregisterReceiver throws
        // IllegalArgumentException, which the catch absorbs.
        try {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            unregisterReceiver(changeReceiver);
            unregisterReceiver(updateReceiver);
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the lStations rows through StationsHolder and highlights the row at selectedPos. A row
     * is one of three kinds: a playable MP3 station, a station with another codec shown as
     * unsupported with a warning icon, or the "more results" row appended by populateStations.
     */
    private class StationsAdapter extends ArrayAdapter<ListStations> {

        private ArrayList<ListStations> items;
        public int selectedPos = -1;	// init value for not-selected

        public StationsAdapter(Context context, int textViewResourceId, ArrayList<ListStations> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        /**
         * Calling notifyDataSetChanged redraws the visible rows so the highlight moves to the new
         * position; onListItemClick calls this on every tap at the STATIONS level.
         */
        private void setSelected(int pos) {
            selectedPos = pos;
            // inform the view of this change
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            StationsHolder holder;

            // Child views are inflated and looked up only for a brand-new row; a recycled row
            // already carries its StationsHolder in the tag, which saves repeated findViewById
            // calls while scrolling.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.stationsrow, null);

                holder = new StationsHolder();
                holder.tTop = (TextView) v.findViewById(R.id.row_stationName);
                holder.tChannels = (TextView) v.findViewById(R.id.row_channels);
                holder.tProgram = (TextView) v.findViewById(R.id.row_programName);
                holder.tMoreResults = (TextView) v.findViewById(R.id.row_moreResults);
                holder.rLayout = (RelativeLayout) v.findViewById(R.id.itemstation);
                holder.iRadio = (ImageView) v.findViewById(R.id.iradio);
                holder.iIcon = (ImageView) v.findViewById(R.id.icon);

                v.setTag(holder);
            } else {
                holder = (StationsHolder) v.getTag();
            }

            ListStations o = items.get(position);
            if (o != null) {

                // The program line is filled first and, for an unsupported codec, overwritten
                // below with the unsupported message.
                holder.tProgram.setText(o.getRecentlyPlayed());

                if (o.getMoreResults() == false) {
                    // Only MP3 counts as playable here, matching the codec test in onListItemClick
                    // and in both station skip methods.
                    if (o.getCodec().equals("MP3")) {
                        holder.tTop.setText(o.getName());
                        holder.tChannels.setText(o.getBitrate() + " kbps");
                        holder.tMoreResults.setText("");
                        holder.iRadio.setVisibility(View.VISIBLE);
                        holder.iIcon.setVisibility(View.VISIBLE);
                        holder.iIcon.setImageResource(R.drawable.more);
                    } else {
                        holder.tTop.setText(o.getName());
                        holder.tChannels.setText(o.getCodec());
                        holder.tMoreResults.setText("");
                        holder.tProgram.setText(getString(R.string.codecunsupported));
                        holder.iRadio.setVisibility(View.GONE);
                        holder.iIcon.setImageResource(R.drawable.exclamation);
                        holder.iIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The "more results" row blanks the station fields and shows its label in
                    // tMoreResults instead, with both icons hidden.
                    holder.tTop.setText("");
                    holder.tChannels.setText("");
                    holder.tMoreResults.setText(o.getName());
                    holder.iRadio.setVisibility(View.GONE);
                    holder.iIcon.setImageResource(R.drawable.more);
                    holder.iIcon.setVisibility(View.GONE);
                }

                 // The background is set on every call, because a recycled row may still carry the
                 // highlight of the position it showed before.
                 if (selectedPos == position) {
					 holder.rLayout.setBackgroundResource(R.layout.customselectedstationrow);
				 } else {
					 holder.rLayout.setBackgroundResource(R.layout.customstationrow);
				 }
            }
            return v;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the Bluetooth enable prompt is handled. On success the icon lights, the connected
        // flag is set and device discovery starts; on cancel the icon goes dark and the flag keeps
        // its previous value.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            bBluetooth.setBackgroundResource(R.drawable.bluetooth);
            main.pl.bluetoothConectado = true;
            mBluetoothAdapter.startDiscovery();
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            bBluetooth.setBackgroundResource(R.drawable.bluetooth_dark);
        }
    }

    /**
     * The enable prompt is launched when the adapter is off or when at least one paired device
     * exists; only an enabled adapter with no paired devices shows the "no paired devices" error.
     * The prompt's outcome comes back in onActivityResult under REQUEST_ENABLE_BT.
     */
    public void buscarDispositivosBluetooth()
    {
        // Seek by paired devices
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (!mBluetoothAdapter.isEnabled() || pairedDevices.size() > 0) {
            // Launch intent to enable bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            BTquehacer = "DISCOVERY";
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            errorTitle = getString(R.string.btnopairedtitle);
            errorMessage = getString(R.string.btnopairedmsg);
            showDialog(ERROR_DIALOG_ID);
        }

    }

    /**
     * Marks playback as playing and connecting before anything loads, so the button and status
     * show the connecting state at once. With an empty main.playing.mLista it first fetches the
     * playlist through retrieveThisPlaylist, and the retrievingPlaylist flag tells playlistTask to
     * call startPlayer when the fetch succeeds; with a loaded playlist it starts the service
     * straight away.
     */
    public static void doPlay()
    {
        tWhatsNow.setText(ctx.getString(R.string.whatconnecting));
        main.pl.isPlaying = true;
        main.pl.isConnecting = true;
        bAccion.setSelected(true);

        if (main.playing.mLista.size() == 0) {
            retrievingPlaylist = true;
            main.playing.itemPlaying = 0;
            retrieveThisPlaylist();
        } else {
            startPlayer();
        }
    }

    /**
     * Stops the service, posts mStopText so the stopped state shows on the UI thread, clears both
     * flags and resets itemPlaying to 0 so the next play starts from the first playlist entry.
     */
    public static void doStop()
    {
        ctx.stopService(serviceIntent);
        mHandler.post(mStopText);
        main.pl.isPlaying = false;
        main.pl.isConnecting = false;
        bAccion.setSelected(false);
        main.playing.itemPlaying = 0;
    }

    /**
     * Looks up the current station in the favourites table by ToshoutcastUrl and lights the icon
     * only when exactly one row matches; zero rows, more than one row or a null URL leave it dark.
     * A database exception is printed and leaves the icon as it was.
     */
    public static void setFavouriteIcon()
    {
        try {
            main.db.open();
            if (main.playing.ToshoutcastUrl != null) {
                Cursor c = main.db.getFavorite(main.playing.ToshoutcastUrl);
                if (c.getCount() == 1) {
                    isOnFavourites = true;
                    bAddToFav.setBackgroundResource(R.drawable.favourites_icon);
                } else {
                    isOnFavourites = false;
                    bAddToFav.setBackgroundResource(R.drawable.favourites_icon_dark);
                }
                c.close();
            } else {
                isOnFavourites = false;
                bAddToFav.setBackgroundResource(R.drawable.favourites_icon_dark);
            }
            main.db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewflipperstations);
        // ctx and the static views must be assigned before loadSkin and the other static helpers
        // run, because those helpers read the statics rather than this instance.
        ctx = this;
        fadeHandler = new Handler();
        serviceIntent = new Intent(ctx, PlaybackService.class);
	    layoutStations = (LinearLayout) findViewById(R.id.stations);
        fondoPlaying = (RelativeLayout) findViewById(R.id.layout_Playing);
        playingTopBar = (RelativeLayout) findViewById(R.id.topBar);
        playingBottomBar = (RelativeLayout) findViewById(R.id.playerBottomBar);
        playingVolumenLayout = (RelativeLayout) findViewById(R.id.volumen_layout);
        tRadioProgram = (TextView) findViewById(R.id.tradioProgram);
        tBuffering = (TextView) findViewById(R.id.tBuffering);
        tWhatsNow = (TextView) findViewById(R.id.tWhatsNow);
        // loadSkin reads the layouts and text views found just above, so it has to come after
        // them.
        loadSkin();
        skipPlayMode = false;
        skipButtonPressed = false;
        mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
        // The receivers are only created here; startPlayer registers them when playback starts and
        // onDestroy unregisters them.
        changeReceiver = new PlaybackChangeReceiver();
        updateReceiver = new PlaybackUpdateReceiver();
        closeReceiver = new PlaybackCloseReceiver();

        // textToFade is the same view as tWhatsNow; mFadeWhatsNow animates it from a static
        // context.
        textToFade = (TextView) findViewById(R.id.tWhatsNow);

        View lista = findViewById(android.R.id.list);
        // A long press on a list row opens the menu from onCreateContextMenu, which adds items
        // only at the STATIONS level.
        registerForContextMenu(lista);

        /* Initialize Tabs */
        main.mTabWidget.setVisibility(View.VISIBLE);

        /* Load Current Playing From Preferences */
        main.playing.Toload();

        // bLayout and bAccion are found by the same id, so fadePlay animates the play button
        // itself.
        bLayout = (Button) findViewById(R.id.bAccion);
        iLayout = (ImageView) findViewById(R.id.loading);

        //If we had previous instance restore it
        if(savedInstanceState == null) {
            // A fresh start always opens at the genre list.
            currentSection = "MAIN";
        } else {
            // On recreation the play flags come from the bundle, while the lists and the current
            // subgenre come from the Respawn object returned by onRetainNonConfigurationInstance.
            // If no Respawn is available the NullPointerException is caught, and only
            // currentSection and the flags are restored.
            main.pl.isConnecting = savedInstanceState.getBoolean("isConnecting");
            main.pl.isPlaying = savedInstanceState.getBoolean("isPlaying");
            String seccion_actual = savedInstanceState.getString("currentSection");
            try {
                Respawn reSpawn = new Respawn();
                reSpawn = (Respawn) getLastNonConfigurationInstance();
                if (reSpawn.currentsubGenreName != null) {
                    currentsubGenreName = reSpawn.currentsubGenreName;
                }
                if (seccion_actual.equals("SUBGENRES")) {
                    currentsubGenre = reSpawn.currentsubGenre;
                } else if (seccion_actual.equals("STATIONS")) {
                    currentsubGenre = reSpawn.currentsubGenre;
                    lStations = reSpawn.lStations;
                }
                // The retained playlist is reused only when it has entries, so doPlay can start
                // the service without fetching it again.
                if (reSpawn.mLista != null && reSpawn.mLista.size() > 0) {
                    main.playing.mLista = reSpawn.mLista;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentSection = seccion_actual;
        }

        /* Set Flipper */
        flipper = (ViewFlipper)findViewById(R.id.flipper);

        textBottom = (TextView)findViewById(R.id.text_bottom);

        tRadioTitle = (TextView)findViewById(R.id.tradioTitle);
	
        tPlayingProgramBottom = (TextView) findViewById(R.id.tplayingprogram_bottom);
        // The bottom bar's program line, title line and icon all do the same thing: copy the live
        // station into the To fields, hide the tabs and switch the flipper to the player screen.
        tPlayingProgramBottom.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(tPlayingProgramBottom);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.DOUBLE_CLICK);
                }
                updateToPlayerFields();
                main.mTabWidget.setVisibility(View.GONE);
                flipper.setDisplayedChild(1);
            }
        });

        tPlayingBottom = (TextView) findViewById(R.id.tplaying_bottom);
        tPlayingBottom.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(tPlayingProgramBottom);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.DOUBLE_CLICK);
                }
                updateToPlayerFields();
                main.mTabWidget.setVisibility(View.GONE);
                flipper.setDisplayedChild(1);
            }
        });

        iPlayingBottom = (ImageView) findViewById(R.id.iplaying_bottom);
        iPlayingBottom.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(iPlayingBottom);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.DOUBLE_CLICK);
                }
                updateToPlayerFields();
                main.mTabWidget.setVisibility(View.GONE);
                flipper.setDisplayedChild(1);
            }
        });

        /* Setup button back */
        bSkipBack = (Button) findViewById(R.id.bSkipBack);
        // In FAVORITES mode a long press lists the favourite lists, with index 0 standing for
        // stations without a list. Picking a different list saves it as lastFavList and skips back
        // within it; picking the list already saved only closes the dialog.
        bSkipBack.setOnLongClickListener(new OnLongClickListener(){
            public boolean onLongClick(View v){

                if (main.pl.getWhereCome() == null) {
                } else if (main.pl.getWhereCome().equals("FAVORITES")) {
                    try {
                        main.db.open();
                        Cursor listas = main.db.getAllFavList();
                        if (listas.getCount() > 0) {
                            listas.moveToFirst();
                            // count starts at 1 because index 0 is the "without list" entry.
                            // Example: lists Rock and Jazz with lastFavList Jazz give Rock index 1
                            // and Jazz index 2, so index 2 is preselected.
                            int count = 1;
                            final ArrayAdapter<CharSequence> charAdapter = new ArrayAdapter<CharSequence>(ctx, android.R.layout.select_dialog_singlechoice);
                            int posi = 0;
                            charAdapter.add(getString(R.string.stationswithoutlist));

                            while (listas.isAfterLast() == false) {
                                String favTitulo = listas.getString(0);

                                if (main.pl.getSettingString("lastFavList").equals(favTitulo))
                                    posi = count;

                                charAdapter.add(favTitulo);
                                count++;
                                listas.moveToNext();
                            }
                            listas.close();
                            main.db.close();

                            // An empty lastFavList stands for the "without list" entry, so the
                            // preselection goes back to index 0.
                            if (main.pl.getSettingString("lastFavList").equals(""))
                                posi = 0;

                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setTitle(getString(R.string.switchlist));
                            builder.setSingleChoiceItems(charAdapter, posi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {

                                    String favListDestino = charAdapter.getItem(item).toString();

                                    // The "without list" label is stored as the empty string, the
                                    // same value that makes the favourite skips read all
                                    // favourites.
                                    if (favListDestino.equals(getString(R.string.stationswithoutlist))) {
                                        favListDestino = "";
                                    }

                                    if (!main.pl.getSettingString("lastFavList").equals(favListDestino)) {
                                        try {
                                            main.pl.setSetting("lastFavList", favListDestino);
                                            skipButtonPressed = true;
                                            if (main.pl.clickSounds) {
                                                main.pl.playSound(Player.SINGLE_CLICK);
                                            }
                                            dialog.dismiss();
                                            doSkipBackFavorites();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            listas.close();
                            main.db.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Dispatches on the saved whereCome setting; a null setting does nothing.
        // skipButtonPressed makes call_player start playback after the next playlist loads even
        // when autoPlay is off.
        bSkipBack.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                skipButtonPressed = true;
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bSkipBack);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }

                if (main.pl.getWhereCome() == null) {
                } else if (main.pl.getWhereCome().equals("STATIONS")) {
                    if (lStations != null && lStations.size() > 0) {
                        // skipper starts at 0 so the codec-skipping recursion gets a full pass
                        // over the list.
                        skipper = 0;
                        doSkipBackStations();
                    } else {
                        // With no station list loaded, the genre of the playing station is
                        // searched again and populateStations performs the pending back skip when
                        // the results arrive.
                        lStations = new ArrayList<ListStations>();
                        skipPlayMode = true;
                        skipPlayMethod = "BACKSTATIONS";
                        currentsubGenreName = main.playing.Togenre;
                        call_searchStations(currentsubGenreName);
                    }

                } else if (main.pl.getWhereCome().equals("FAVORITES")) {
                    doSkipBackFavorites();
                } else if (main.pl.getWhereCome().equals("SEARCH")) {
                    doSkipBackSearch();
                }

                
            }
        });

        bInfo = (Button) findViewById(R.id.bInfo);
        bInfo.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bInfo);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
                // The info popup reads the To fields when built, so it shows the station currently
                // loaded in the player.
                showDialog(STATION_INFO_ID);
            }
        });

        /* Setup button next */
        bSkipForward = (Button) findViewById(R.id.bSkipForward);
        // Same list chooser as the skip-back long press, except that changing the list skips
        // forward within it.
        bSkipForward.setOnLongClickListener(new OnLongClickListener(){
            public boolean onLongClick(View v){

                if (main.pl.getWhereCome() == null) {
                } else if (main.pl.getWhereCome().equals("FAVORITES")) {
                    try {
                        main.db.open();
                        Cursor listas = main.db.getAllFavList();
                        if (listas.getCount() > 0) {
                            listas.moveToFirst();
                            int count = 1;
                            final ArrayAdapter<CharSequence> charAdapter = new ArrayAdapter<CharSequence>(ctx, android.R.layout.select_dialog_singlechoice);
                            int posi = 0;
                            charAdapter.add(getString(R.string.stationswithoutlist));

                            while (listas.isAfterLast() == false) {
                                String favTitulo = listas.getString(0);

                                if (main.pl.getSettingString("lastFavList").equals(favTitulo))
                                    posi = count;

                                charAdapter.add(favTitulo);
                                count++;
                                listas.moveToNext();
                            }
                            listas.close();
                            main.db.close();

                            if (main.pl.getSettingString("lastFavList").equals(""))
                                posi = 0;

                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setTitle(getString(R.string.switchlist));
                            builder.setSingleChoiceItems(charAdapter, posi, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {

                                    String favListDestino = charAdapter.getItem(item).toString();

                                    if (favListDestino.equals(getString(R.string.stationswithoutlist))) {
                                        favListDestino = "";
                                    }

                                    if (!main.pl.getSettingString("lastFavList").equals(favListDestino)) {
                                        try {
                                            main.pl.setSetting("lastFavList", favListDestino);
                                            skipButtonPressed = true;
                                            if (main.pl.clickSounds) {
                                                main.pl.playSound(Player.SINGLE_CLICK);
                                            }
                                            dialog.dismiss();
                                            doSkipForwardFavorites();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            listas.close();
                            main.db.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        bSkipForward.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                skipButtonPressed = true;
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bSkipForward);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }

                // Mirrors the skip-back click, with the forward skip methods and FORWARDSTATIONS
                // as the pending direction when no station list is loaded.
                if (main.pl.getWhereCome() != null) {
                    if (main.pl.getWhereCome().equals("STATIONS")) {
                        if (lStations != null && lStations.size() > 0) {
                            skipper = 0;
                            doSkipForwardStations();
                        } else {
                            lStations = new ArrayList<ListStations>();
                            skipPlayMode = true;
                            skipPlayMethod = "FORWARDSTATIONS";
                            currentsubGenreName = main.playing.Togenre;
                            call_searchStations(currentsubGenreName);
                        }
                    } else if (main.pl.getWhereCome().equals("FAVORITES")) {
                        doSkipForwardFavorites();
                    } else if (main.pl.getWhereCome().equals("SEARCH")) {
                        doSkipForwardSearch();
                    }
                }
            }
        });

        /* Setup player buttons */
        bAccion = (Button) findViewById(R.id.bAccion);
        bPlayerBack = (Button) findViewById(R.id.back_topbar);

        bCarMode = (Button) findViewById(R.id.bcarMode);

        bAddToFav = (Button) findViewById(R.id.baddToFav);
        bMic = (Button) findViewById(R.id.bMic);
        bBluetooth = (Button) findViewById(R.id.bBluetooth);
        bAlarm = (Button) findViewById(R.id.bAlarm);
        bSleep = (Button) findViewById(R.id.bSleep);

        /* Setup button sleep */
        isOnSleep = false;
        // Works as a toggle: an armed timer is cancelled and the icon goes dark, otherwise the
        // time picker opens and its Set button arms sleepTask.
        bSleep.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bSleep);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }

                if (isOnSleep == true) {
                    sleepHandler.removeCallbacks(sleepTask);
                    isOnSleep = false;
                    bSleep.setBackgroundResource(R.drawable.sleep_dark);
                } else {
                    showDialog(SLEEP_DIALOG_ID);
                }
            }
        });

        // The alarm icon lights when the alarms table has at least one row; a database error
        // leaves isOnAlarm at its default false.
        try {
            main.db.open();
            Cursor c = main.db.getAllAlarms();
            if (c.getCount() > 0) {
                isOnAlarm = true;
            } else {
                isOnAlarm = false;
            }
            c.close();
            main.db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Setup button alarm */
        if (isOnAlarm) {
            bAlarm.setBackgroundResource(R.drawable.alarm);
        } else {
            bAlarm.setBackgroundResource(R.drawable.alarm_dark);
        }
        bAlarm.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bAlarm);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }

                // The alarm button, like the mic and car-mode buttons, only opens the upgrade
                // prompt from dialogDemo.
                dialogDemo();
            }
        });

        /* Setup button bluetooth */
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the button is hidden and hayBluetooth is false, so its click
        // listener does nothing.
        if (mBluetoothAdapter == null) {
            bBluetooth.setVisibility(View.GONE);
            main.pl.hayBluetooth = false;
            bBluetooth.setBackgroundResource(R.drawable.bluetooth_dark);
        } else {
            main.pl.hayBluetooth = true;
            if (mBluetoothAdapter.isEnabled() == true) {
                bBluetooth.setBackgroundResource(R.drawable.bluetooth);
                main.pl.bluetoothConectado = true;
            }
        }
        // When Bluetooth is marked on, a click turns the adapter off and, in car mode with speech
        // enabled, announces it; when it is off, the click goes through
        // buscarDispositivosBluetooth.
        bBluetooth.setOnClickListener(new OnClickListener(){
            public void onClick(View v){

                if (main.pl.hayBluetooth) {
                    if (main.pl.vibration == true) {
                        main.pl.vibrate(bBluetooth);
                    }
                    if (main.pl.clickSounds) {
                        main.pl.playSound(Player.SINGLE_CLICK);
                    }

                    if (main.pl.bluetoothConectado) {
                        bBluetooth.setBackgroundResource(R.drawable.bluetooth_dark);
                        main.pl.bluetoothConectado = false;
                        mBluetoothAdapter.disable();
                        if (main.pl.carMode && main.pl.textToSpeech) {
                            main.mTts.speak(getString(R.string.ttsbluetoothoff), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    } else {
                        buscarDispositivosBluetooth();
                    }
                }
            }
        });

        /* Setup button Mic */
        final PackageManager pm = getPackageManager();
        // The mic button is hidden when no installed activity answers the speech recognition
        // intent.
        final List activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            bMic.setVisibility(View.GONE);
        }

        bMic.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bMic);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }

                dialogDemo();
            }
        });


        /* Setup button add favorites */
        isOnFavourites = false;
        setFavouriteIcon();
        // Runs only when the station is not yet a favourite and at least one favourite list
        // exists; the chosen entry names the list that receives the station, and "without list" is
        // stored as null.
        bAddToFav.setOnLongClickListener(new OnLongClickListener(){
            public boolean onLongClick(View v){
                try {
                    if (isOnFavourites == false) {
                        main.db.open();
                        Cursor listas = main.db.getAllFavList();
                        if (listas.getCount() > 0) {
                            listas.moveToFirst();
                            final ArrayAdapter<CharSequence> charAdapter = new ArrayAdapter<CharSequence>(ctx, android.R.layout.select_dialog_singlechoice);
                            charAdapter.add(getString(R.string.stationswithoutlist));
                            while (listas.isAfterLast() == false) {
                                String favTitulo = listas.getString(0);
                                charAdapter.add(favTitulo);
                                listas.moveToNext();
                            }
                            listas.close();
                            main.db.close();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setTitle(getString(R.string.addtolist));
                            builder.setSingleChoiceItems(charAdapter, -1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (main.pl.clickSounds) {
                                        main.pl.playSound(Player.SINGLE_CLICK);
                                    }

                                    String favListDestino = charAdapter.getItem(item).toString();
                                    // insertarEnLista is false for the "without list" entry, which
                                    // is then saved with a null list name.
                                    boolean insertarEnLista = (!favListDestino.equals(getString(R.string.stationswithoutlist)));
                                    try {
                                        if (!insertarEnLista) {
                                            favListDestino = null;
                                        }
                                        main.db.open();

                                        String tipoPlaylist;

                                        // A station whose stored URL or playlist URL contains
                                        // ".m3u" is saved as M3U; every other station is saved as
                                        // PLS.
                                        if (main.playing.ToshoutcastUrl.contains(".m3u") || (main.playing.Tourl.contains(".m3u"))) {
                                            tipoPlaylist = "M3U";
                                        } else {
                                            tipoPlaylist = "PLS";
                                        }

                                        main.db.insertFavorite(main.playing.Totitle, main.playing.ToshoutcastUrl, main.playing.Toprogram, main.playing.Togenre, main.playing.TobitRate, null, favListDestino, tipoPlaylist);
                                        main.db.close();

                                        // The Favorites screen's adapter gets a new row only when
                                        // it is showing the same list: the unlisted view for a
                                        // station saved without a list, or the open list when its
                                        // name matches, and never in community mode.
                                        if (favListDestino == null && Favorites.currentFavList == null && !Favorites.imOnCommunity) {
                                            ListStations addToFavList = new ListStations();
                                            addToFavList.setBitrate(main.playing.TobitRate);
                                            addToFavList.setGenre(main.playing.Togenre);
                                            addToFavList.setRecentlyPlayed(main.playing.Toprogram);
                                            addToFavList.setUrl(main.playing.ToshoutcastUrl);
                                            addToFavList.setShoutcastUrl(main.playing.ToshoutcastUrl);
                                            addToFavList.setName(main.playing.Totitle);

                                            Favorites.mFavAdapter.add(addToFavList);
                                            Favorites.mFavAdapter.notifyDataSetChanged();
                                        } else if (Favorites.currentFavList != null && (favListDestino != null && favListDestino.equals(Favorites.currentFavList)) && !Favorites.imOnCommunity) {
                                            ListStations addToFavList = new ListStations();
                                            addToFavList.setBitrate(main.playing.TobitRate);
                                            addToFavList.setGenre(main.playing.Togenre);
                                            addToFavList.setRecentlyPlayed(main.playing.Toprogram);
                                            addToFavList.setUrl(main.playing.ToshoutcastUrl);
                                            addToFavList.setShoutcastUrl(main.playing.ToshoutcastUrl);
                                            addToFavList.setName(main.playing.Totitle);

                                            Favorites.mFavAdapter.add(addToFavList);
                                            Favorites.mFavAdapter.notifyDataSetChanged();
                                        }

                                        // When Favorites shows the overview of lists, the row of
                                        // the target list counts one more station instead of
                                        // gaining a station row.
                                        if ((Favorites.currentFavList == null) && (favListDestino != null) && !Favorites.imOnCommunity && Favorites.mFavAdapter != null && (Favorites.favStations != null) && (Favorites.favStations.size() > 0)) {
                                            int idx = Favorites.getListIndex(favListDestino);
                                            Favorites.mFavAdapter.getItem(idx).addCuantosHay(1);
                                            Favorites.mFavAdapter.notifyDataSetChanged();
                                        }

                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On failure the icon is recomputed from the database and
                                        // the return skips the success update below.
                                        setFavouriteIcon();
                                        return;
                                    }
                                    Stations.isOnFavourites = true;
                                    bAddToFav.setBackgroundResource(R.drawable.favourites_icon);
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            listas.close();
                            main.db.close();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

        // A click toggles the favourite: removing deletes the row and updates the Favorites
        // screen, adding inserts the station without a list.
        bAddToFav.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bAddToFav);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
                if (isOnFavourites == true) {
                    try {
                        main.db.open();
                        Cursor clist = main.db.getFavorite(main.playing.ToshoutcastUrl);
                        String whichList = null;
                        if (clist.getCount() > 0) {
                            clist.moveToFirst();
                            // Column 6 of the favourite row holds its list name, which is read
                            // before the delete so the list's count can be lowered afterwards.
                            whichList = clist.getString(6);
                        }
                        clist.close();

                        main.db.deleteFavorite(main.playing.ToshoutcastUrl);
                        main.db.close();

                        if (Favorites.imOnCommunity == false) {
                            ListStations delToFavList = new ListStations();

                            // If the station is visible in the Favorites adapter the row is
                            // removed there; otherwise, when the overview of lists is shown, the
                            // count of its list drops by one.
                            int indice = Favorites.getStationIndex(main.playing.ToshoutcastUrl);
                            if (indice >= 0) {
                                delToFavList = Favorites.favStations.get(indice);
                                Favorites.mFavAdapter.remove(delToFavList);
                                Favorites.mFavAdapter.notifyDataSetChanged();
                            } else {
                                if (Favorites.currentFavList == null && !whichList.equals(null) && (Favorites.mFavAdapter != null) && (Favorites.favStations != null) && (Favorites.favStations.size() > 0)) {
                                    int idx = Favorites.getListIndex(whichList);
                                    Favorites.mFavAdapter.getItem(idx).delCuantosHay(1);
                                    Favorites.mFavAdapter.notifyDataSetChanged();
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isOnFavourites = false;
                    bAddToFav.setBackgroundResource(R.drawable.favourites_icon_dark);
                } else {
                    try {
                        main.db.open();

                        String tipoPlaylist;

                        if (main.playing.ToshoutcastUrl.contains(".m3u") || main.playing.Tourl.contains(".m3u")) {
                            tipoPlaylist = "M3U";
                        } else {
                            tipoPlaylist = "PLS";
                        }

                        main.db.insertFavorite(main.playing.Totitle, main.playing.ToshoutcastUrl, main.playing.Toprogram, main.playing.Togenre, main.playing.TobitRate, null,null, tipoPlaylist);
                        main.db.close();

                        if (Favorites.currentFavList == null && !Favorites.imOnCommunity) {
                            ListStations addToFavList = new ListStations();

                            addToFavList.setBitrate(main.playing.TobitRate);
                            addToFavList.setGenre(main.playing.Togenre);
                            addToFavList.setRecentlyPlayed(main.playing.Toprogram);
                            addToFavList.setUrl(main.playing.ToshoutcastUrl);
                            addToFavList.setShoutcastUrl(main.playing.ToshoutcastUrl);
                            addToFavList.setName(main.playing.Totitle);

                            Favorites.mFavAdapter.add(addToFavList);
                            Favorites.mFavAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setFavouriteIcon();
                        // Returning here keeps the icon from lighting when the insert failed;
                        // setFavouriteIcon has already set it from the database.
                        return;
                    }
                    isOnFavourites = true;
                    bAddToFav.setBackgroundResource(R.drawable.favourites_icon);
                }
            }
        });

        /* Setup progress bar */
        iLoading = (ImageView) findViewById(R.id.loading);

        iVolumen = (ImageView) findViewById(R.id.ivolumen);

        pVolumen = (SeekBar) findViewById(R.id.volumen);
        // Maps the bar's 0 to 100 range onto the music stream's range. Example: with a stream
        // maximum of 15, progress 50 gives 15*50/100 = 7 with integer division. Only moves made by
        // the user change the volume, so setProgress in call_player does not write back.
        pVolumen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    int nuevoValor = (mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * progress) / 100;
                    mgr.setStreamVolume(AudioManager.STREAM_MUSIC, nuevoValor, 0);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (main.pl.vibration == true) {
                    main.pl.vibrate(pVolumen);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (main.pl.vibration == true) {
                    main.pl.vibrate(pVolumen);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
            }
        });
        showVolume = false;

        bVolumeIcon = (Button) findViewById(R.id.bVolumeIcon);
        // Toggles the player's status line with the volume bar and its icon; with effects on, the
        // outgoing views fade out while the incoming ones fade in.
        bVolumeIcon.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bVolumeIcon);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }

                if (showVolume == true) {
                    showVolume = false;
                    bVolumeIcon.setSelected(false);
                    if (main.pl.effects) {
                        try {
                            Animation aFadeOut = AnimationUtils.loadAnimation(ctx, R.anim.fadeout);
                            Animation aFadeIn = AnimationUtils.loadAnimation(ctx, R.anim.fade);
                            tWhatsNow.startAnimation(aFadeIn);
                            pVolumen.startAnimation(aFadeOut);
                            iVolumen.startAnimation(aFadeOut);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    tWhatsNow.setVisibility(View.VISIBLE);
                    pVolumen.setVisibility(View.GONE);
                    iVolumen.setVisibility(View.GONE);

                } else {
                    showVolume = true;
                    bVolumeIcon.setSelected(true);
                    if (main.pl.effects) {
                        try {
                            Animation aFadeIn = AnimationUtils.loadAnimation(ctx, R.anim.fade);
                            Animation aFadeOut = AnimationUtils.loadAnimation(ctx, R.anim.fadeout);
                            tWhatsNow.startAnimation(aFadeOut);
                            pVolumen.startAnimation(aFadeIn);
                            iVolumen.startAnimation(aFadeIn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    tWhatsNow.setVisibility(View.GONE);
                    pVolumen.setVisibility(View.VISIBLE);
                    iVolumen.setVisibility(View.VISIBLE);

                }
            }
        });


        /* Restore Playing Screen */
        if (main.playing.isRunningService() && savedInstanceState == null) {
            updateToPlayerFields();
            respawn = true;
        }

        // The play button reflects both the saved flag and the service state; the icon runnables
        // are posted, so they run after onCreate returns.
        if ((main.pl.isPlaying == false) && (main.playing.isRunningService() == false)) {
            bAccion.setSelected(false);
            mHandler.post(mPlayIcon);
        } else {
            bAccion.setSelected(true);
            mHandler.post(mPauseIcon);
        }

        /* Send user back to Top Level from Now Playing */
        bPlayerBack.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bPlayerBack);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
                main.mTabWidget.setVisibility(View.VISIBLE);
                flipper.setDisplayedChild(0);
                showCurrentPlayingBar();
            }
        });


        bCarMode.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.vibration == true) {
                    main.pl.vibrate(bCarMode);
                }
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
                dialogDemo();

            }
        });

        // Toggles by main.pl.isPlaying between doStop and doPlay; isConnecting is then set to true
        // after either branch.
        bAccion.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                if (main.pl.isPlaying == true) {
                    if (main.pl.vibration == true) {
                        main.pl.vibrate(bAccion);
                    }
                    if (main.pl.clickSounds) {
                        main.pl.playSound(Player.SINGLE_CLICK);
                    }
                    doStop();
                } else {
                    if (main.pl.vibration == true) {
                        main.pl.vibrate(bAccion);
                    }
                    if (main.pl.clickSounds) {
                        main.pl.playSound(Player.SINGLE_CLICK);
                    }
                    if (main.pl.effects)
                        fadeWhatsNow();
                    doPlay();
                }
                main.pl.isConnecting = true;
            }
        });

        // Parses the genre tree from the raw resource with SAX; XmlHandler gathers both the data
        // set and the Genres array. Any parse error is only printed, leaving the genre list unset.
        try {
            SAXParserFactory mSaxParserFactory = SAXParserFactory.newInstance();
            SAXParser mSaxParser = mSaxParserFactory.newSAXParser();
            XMLReader xr = mSaxParser.getXMLReader();
            XmlHandler mXmlHandler = new XmlHandler();
            xr.setContentHandler(mXmlHandler);
            InputSource mInputSource = new InputSource(ctx.getResources().openRawResource(R.raw.genres));
            mInputSource.setEncoding("UTF-8");
            xr.parse(mInputSource);
            setParsedXmlDataSet(mXmlHandler.getParsedData());
            int maxSize = mXmlHandler.mGenres.length;
            mGenre = new Genres[maxSize];
            mGenre = mXmlHandler.getStruct();
	    lGenres = new ArrayList<Genres>();
            // Only genres with a name reach the list shown at the MAIN level.
            for (int i = 0; i < maxSize; i++) {
                if (mGenre[i].getName() != null)
		    lGenres.add(mGenre[i]);
            }
            m_adapter = new IconListViewAdapter(this, R.layout.stationsrow,lGenres);
            setListAdapter(m_adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a recreation the list level that was open is rebuilt: subgenres from
        // currentsubGenre, or stations from the retained lStations without running a new search.
        if (currentSection.equals("SUBGENRES")) {
            call_subGenres(currentsubGenre);
        } else if (currentSection.equals("STATIONS")) {
            try {
                populateStations(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A running service means the player screen is shown with its fields loaded; call_player
        // restarts playback only when autoPlay is on outside a recreation, after a skip, or for an
        // external URL.
        if (main.playing.isRunningService()) {
            main.pl.isPlaying = true;
            call_player();
        }

        // An external URL handed to main is played once, only on a fresh launch with no running
        // service and not during recreation. The station is built from the URL itself as name and
        // address, with an unknown genre and bitrate 0.
        if (main.MODE_INTENT && !respawn && (savedInstanceState == null) && (main.playing.isRunningService() == false)) {

            try {
                main.automatism = true;
                ListStations estacion = new ListStations();
                estacion.setUrl(main.URL_INTENT);
                estacion.setName(main.URL_INTENT);
                estacion.setRecentlyPlayed("");
                estacion.setGenre(getString(R.string.unknown));
                estacion.setBitrate(0);
                estacion.setShoutcastUrl(main.URL_INTENT);
                estacion.setPlaylist(main.PLAYLIST_INTENT);
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(estacion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // respawn only applies to this onCreate, so it is cleared for later calls.
        respawn = false;
    }

    /**
     * The mic, alarm and car-mode buttons only show this prompt; its positive button opens the
     * upgrade page through an ACTION_VIEW intent and closes the dialog.
     */
    public void dialogDemo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(R.string.optiondemo))
                .setPositiveButton(R.string.upgradenow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garviro.rplayer"));
                        if (main.pl.clickSounds) {
                            main.pl.playSound(Player.SINGLE_CLICK);
                        }
                        ctx.startActivity(websiteIntent);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * The media previous key comes here; it repeats the skip-back button's dispatch and adds a
     * spoken cue in car mode with speech enabled. A null whereCome does nothing.
     */
    public void doSkipBack()
    {
        if (main.pl.getWhereCome() == null) {
        } else {
            skipButtonPressed = true;
            skipper = 0;
            if (main.pl.carMode && main.pl.textToSpeech) {
                main.mTts.speak(getString(R.string.ttsprev), TextToSpeech.QUEUE_FLUSH, null);
            }


            if (main.pl.getWhereCome().equals("STATIONS")) {
                if (lStations != null && lStations.size() > 0) {
                    doSkipBackStations();
                } else {
                    lStations = new ArrayList<ListStations>();
                    skipPlayMode = true;
                    skipPlayMethod = "BACKSTATIONS";
                    currentsubGenreName = main.playing.Togenre;
                    call_searchStations(currentsubGenreName);
                }
            } else if (main.pl.getWhereCome().equals("FAVORITES")) {
                doSkipBackFavorites();
            } else if (main.pl.getWhereCome().equals("SEARCH")) {
                doSkipBackSearch();
            }
        }
    }

    /**
     * The media next key comes here; it repeats the skip-forward button's dispatch with the same
     * spoken cue in car mode.
     */
    public void doSkipForward ()
    {
        if (main.pl.getWhereCome() != null) {
            if (main.pl.carMode && main.pl.textToSpeech) {
                main.mTts.speak(getString(R.string.ttsnext), TextToSpeech.QUEUE_FLUSH, null);
            }

            skipButtonPressed = true;
            skipper = 0;

            if (main.pl.getWhereCome().equals("STATIONS")) {
                if (lStations != null && lStations.size() > 0) {
                    doSkipForwardStations();
                } else {
                    lStations = new ArrayList<ListStations>();
                    skipPlayMode = true;
                    skipPlayMethod = "FORWARDSTATIONS";
                    currentsubGenreName = main.playing.Togenre;
                    call_searchStations(currentsubGenreName);
                }
            } else if (main.pl.getWhereCome().equals("FAVORITES")) {
                doSkipForwardFavorites();
            } else if (main.pl.getWhereCome().equals("SEARCH")) {
                doSkipForwardSearch();
            }
        }
    }

    @Override public void onStart() {
        super.onStart();
    }

    /**
     * While playing, the bottom bar shows the live title and program and hides the hint text;
     * otherwise it shows only the hint text.
     */
    public void showCurrentPlayingBar ()
    {
        if (main.pl.isPlaying) {
            tPlayingBottom.setText(main.playing.getTitle());
            tPlayingProgramBottom.setText(main.playing.getProgram());
            iPlayingBottom.setVisibility(View.VISIBLE);
            tPlayingBottom.setVisibility(View.VISIBLE);
            tPlayingProgramBottom.setVisibility(View.VISIBLE);
            textBottom.setVisibility(View.GONE);
            tPlayingBottom.requestFocus();
        } else {
            iPlayingBottom.setVisibility(View.GONE);
            tPlayingBottom.setVisibility(View.GONE);
            tPlayingProgramBottom.setVisibility(View.GONE);
            textBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Headset and media keys toggle play and skip stations, and the volume keys step the music
     * stream by one unit within 0 and its maximum, with flags 0 so no system volume panel is
     * requested. Other keys go to the superclass, and true is returned for every key.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)){
            // Playback starts only when neither the flag nor the service reports it running;
            // otherwise the key stops it.
            if ((main.pl.isPlaying == false) && (main.playing.isRunningService() == false)) {
                doPlay();
            } else {
                doStop();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            doSkipForward();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            doSkipBack();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int volumeActual = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (volumeActual > 0) {
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, volumeActual - 1,0);
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int volumeActual = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (volumeActual < (mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) {
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, volumeActual + 1,0);
            }

        } else {
            super.onKeyDown(keyCode, event);
        }

        return true;
    }


    /**
     * Builds and shows each popup here and returns null, so the platform keeps no cached dialog;
     * every showDialog call runs this again and picks up the current error text, station data and
     * time.
     */
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            case SLEEP_DIALOG_ID:
                final Dialog Sdialog = new Dialog(Stations.this, R.style.popup);
                LayoutInflater Sinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout_sleep = Sinflater.inflate(R.layout.dialog_sleep, (ViewGroup) findViewById(R.id.sleep_root));

                final TimePicker StimePicker = (TimePicker)layout_sleep.findViewById(R.id.sleeptimepicker);
                Calendar Scalendar = Calendar.getInstance();
                Scalendar.setTimeInMillis(System.currentTimeMillis());
                // The picker opens 15 minutes ahead of the current time, in 24-hour view.
                Scalendar.add(Calendar.MINUTE, 15);
                StimePicker.setCurrentHour(Scalendar.get(Calendar.HOUR_OF_DAY));
                StimePicker.setCurrentMinute(Scalendar.get(Calendar.MINUTE));
                StimePicker.setIs24HourView(true);

                final Button bSet = (Button) layout_sleep.findViewById(R.id.bsleep_set);
                bSet.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (main.pl.vibration == true) {
                            main.pl.vibrate(bSet);
                        }
                        if (main.pl.clickSounds) {
                            main.pl.playSound(Player.DOUBLE_CLICK);
                        }

                        // The chosen time is taken as today if it is still ahead, otherwise
                        // tomorrow. Example: at 23:50, picking 00:10 has hour 0 below 23, so the
                        // target is tomorrow at 00:10 and the delay is 20 minutes, 1,200,000 ms.
                        // Picking the current minute keeps today, and with seconds zeroed the
                        // delay is zero or negative, so no timer is armed.
                        Calendar c = Calendar.getInstance();
                        int horaActual = c.get(Calendar.HOUR_OF_DAY);
                        int minutosActual = c.get(Calendar.MINUTE);

                        Calendar cur_cal = new GregorianCalendar();
                        cur_cal.setTimeInMillis(System.currentTimeMillis());
                        Calendar cal = new GregorianCalendar();

                        int miHora = StimePicker.getCurrentHour();
                        int miMinuto = StimePicker.getCurrentMinute();

                        // Tomorrow when the hour has passed, or when it is the same hour and the
                        // minute has passed; e.g. 23:40 picked at 23:50 moves to tomorrow.
                        if ((miHora < horaActual) || (miMinuto < minutosActual && miHora <= horaActual)) {
                            cal.add(Calendar.DAY_OF_YEAR, 1);
                        } else {
                            cal.set(Calendar.DAY_OF_YEAR, cur_cal.get(Calendar.DAY_OF_YEAR));
                        }

                        cal.set(Calendar.HOUR_OF_DAY, miHora);
                        cal.set(Calendar.MINUTE, miMinuto);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                        long cuando = cal.getTimeInMillis() - cur_cal.getTimeInMillis();

                        // Only a positive delay arms the timer and lights the sleep icon; the
                        // dialog closes either way.
                        if (cuando > 0) {
                            sleepHandler.postDelayed(sleepTask, cuando);
                            isOnSleep = true;
                            bSleep.setBackgroundResource(R.drawable.sleep);
                        }

                        try {
                            Sdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button bClose = (Button) layout_sleep.findViewById(R.id.bsleep_close);
                bClose.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (main.pl.vibration == true) {
                            main.pl.vibrate(bClose);
                        }
                        if (main.pl.clickSounds) {
                            main.pl.playSound(Player.DOUBLE_CLICK);
                        }
                        try {
                            Sdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Sdialog.setContentView(layout_sleep);
                Sdialog.show();
                break;
            // END Sleep mode
            case STATION_INFO_ID:
                final Dialog Idialog = new Dialog(Stations.this, R.style.popup);
                LayoutInflater info_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout_info = info_inflater.inflate(R.layout.dialog_stationinfo, (ViewGroup) findViewById(R.id.info_root));

                TextView tiStationName = (TextView)layout_info.findViewById(R.id.tinfo_station);
                tiStationName.setText(main.playing.Totitle);

                TextView tiProgramName = (TextView)layout_info.findViewById(R.id.tinfo_program);
                tiProgramName.setText(main.playing.Toprogram);

                ImageView iYoutube = (ImageView)layout_info.findViewById(R.id.iyoutube);
                iYoutube.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The search opens only when a program title is known; a single space is
                        // treated as no title.
                        if (main.playing.Toprogram != null && !main.playing.Toprogram.equals(" ")) {
                            String url_youtube = "http://www.youtube.com/results?search_query=" + Uri.encode(main.playing.Toprogram) + "&aq=f";
                            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_youtube));
                            startActivity(youtubeIntent);
                        }
                    }
                });

                TextView tiGenre = (TextView)layout_info.findViewById(R.id.tinfo_genre);
                // A null genre shows as unknown, and a bitrate of 0 or less also shows as unknown
                // instead of "0 kbps".
                if (main.playing.Togenre == null)
                    tiGenre.setText(getString(R.string.unknown));
                else
                    tiGenre.setText(main.playing.Togenre);

                TextView tiBitrate = (TextView)layout_info.findViewById(R.id.tinfo_bitrate);
                if (main.playing.TobitRate > 0)
                    tiBitrate.setText(main.playing.TobitRate + " kbps");
                else
                    tiBitrate.setText(getString(R.string.unknown));

                TextView tiListlit = (TextView) layout_info.findViewById(R.id.tinfo_onlistlit);
                TextView tiList = (TextView) layout_info.findViewById(R.id.tinfo_onlist);
                View lastDivider = layout_info.findViewById(R.id.Fdivider5);

                // The "on list" row and its divider are hidden when no favourite has this title,
                // when the favourite has no list, or when the lookup fails.
                try {
                    main.db.open();
                    Cursor clist = main.db.getFavoriteByName(main.playing.Totitle);
                    if (clist.getCount() > 0) {
                        clist.moveToFirst();
                        String onList = clist.getString(6);
                        if (onList != null) {
                            tiList.setText(onList);
                        } else {
                            tiListlit.setVisibility(View.GONE);
                            tiList.setVisibility(View.GONE);
                            lastDivider.setVisibility(View.GONE);
                        }
                    } else {
                        tiListlit.setVisibility(View.GONE);
                        tiList.setVisibility(View.GONE);
                        lastDivider.setVisibility(View.GONE);
                    }
                    clist.close();
                    main.db.close();
                } catch (Exception e){
                    e.printStackTrace();
                    tiListlit.setVisibility(View.GONE);
                    tiList.setVisibility(View.GONE);
                    lastDivider.setVisibility(View.GONE);
                }

                Button tiClose = (Button) layout_info.findViewById(R.id.iclose);
                tiClose.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (main.pl.vibration == true) {
                            main.pl.vibrate(tiClose);
                        }
                        if (main.pl.clickSounds) {
                            main.pl.playSound(Player.DOUBLE_CLICK);
                        }
                        try {
                            Idialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Idialog.setContentView(layout_info);
                Idialog.show();
                break;
            // Shows the errorTitle and errorMessage that the caller stored just before calling
            // showDialog.
            case ERROR_DIALOG_ID:
                final Dialog errorDialog = new Dialog(Stations.this, R.style.popup);
                LayoutInflater error_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout_error = error_inflater.inflate(R.layout.dialog_error, (ViewGroup) findViewById(R.id.error_root));

                TextView teTitle = (TextView)layout_error.findViewById(R.id.terror_title);
                teTitle.setText(errorTitle);

                TextView teMessage = (TextView)layout_error.findViewById(R.id.terror_message);
                teMessage.setText(errorMessage);

                Button errorClose = (Button) layout_error.findViewById(R.id.berror_close);
                errorClose.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (main.pl.vibration == true) {
                            main.pl.vibrate(errorClose);
                        }
                        if (main.pl.clickSounds) {
                            main.pl.playSound(Player.DOUBLE_CLICK);
                        }
                        try {
                            errorDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                errorDialog.setContentView(layout_error);
                errorDialog.show();
                break;
        }
        return null;
    }

    /**
     * Compares the day name with each localized day string and checks the matching box; only the
     * first match is checked, a name matching none changes nothing, and no box is unchecked here.
     */
    public void checkDiaSemana(String dia, CheckBox monday, CheckBox tuesday, CheckBox wednesday, CheckBox thursday, CheckBox friday, CheckBox saturday, CheckBox sunday)
    {
        if (dia.equals(getString(R.string.monday)))
            monday.setChecked(true);
        else if (dia.equals(getString(R.string.tuesday)))
            tuesday.setChecked(true);
        else if (dia.equals(getString(R.string.wednesday)))
            wednesday.setChecked(true);
        else if (dia.equals(getString(R.string.thursday)))
            thursday.setChecked(true);
        else if (dia.equals(getString(R.string.friday)))
            friday.setChecked(true);
        else if (dia.equals(getString(R.string.saturday)))
            saturday.setChecked(true);
        else if (dia.equals(getString(R.string.sunday)))
            sunday.setChecked(true);
    }

    /**
     * The list adapters are cleared only for the names tested here; currentSection takes the new
     * name in every case.
     */
    public void clearCurrentList(String nextList)
    {
        if (nextList.equals("MAIN") || nextList.equals("SUBGENRE") || nextList.equals("STATIONS")) {
            try {
                if (msub_adapter != null)
                    msub_adapter.clear();
                m_adapter.clear();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        currentSection = nextList;
    }

    @Override
    public void onBackPressed()
    {
        // Child 0 walks up one list level, or asks before quitting at the genre list; child 1
        // returns from the player to the list screen.
        int pantalla = flipper.getDisplayedChild();

        if (pantalla == 0) {
            if (currentSection.equals("MAIN")) {
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.SINGLE_CLICK);
                }
                new AlertDialog.Builder(this)
                        .setMessage(R.string.really_quit)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setNegativeButton(R.string.no, null)
                        .show();
            } else if (currentSection.equals("SUBGENRES")) {
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.DOUBLE_CLICK);
                }
                call_Genres();
                lastPostion = -1;
            } else if (currentSection.equals("STATIONS")) {
                if (main.pl.clickSounds) {
                    main.pl.playSound(Player.DOUBLE_CLICK);
                }
                // Searches for MISC start directly from the genre list, so going back returns
                // there.
                if (currentsubGenreName.toUpperCase().equals("MISC")) {
                    call_Genres();
                } else {
                    // When currentsubGenre was lost, the parent genre is found by scanning every
                    // genre's subgenres for the current name; the last match wins and the first
                    // genre is the fallback.
                    if (currentsubGenre == null) {
                        int z = 0;
                        int found = -1;
                        for (Genres genero: lGenres) {
                            for (Genres.subGenres subgenero : genero.mSubGenres) {
                                if (subgenero.getName().equals(currentsubGenreName)) {
                                    found = z;
                                }
                            }
                            z++;
                        }
                        if (found != -1) {
                            currentsubGenre = lGenres.get(found);
                        } else {
                            currentsubGenre = lGenres.get(0);
                        }
                    }
                    call_subGenres(currentsubGenre);
                }
                lastPostion = -1;
            }
        }
        else if (pantalla == 1)
        {
            if (main.pl.clickSounds) {
                main.pl.playSound(Player.DOUBLE_CLICK);
            }
            main.mTabWidget.setVisibility(View.VISIBLE);
            flipper.setDisplayedChild(0);
            showCurrentPlayingBar();
        }
    }

    /**
     * Applies skin backgrounds and text colours through the static views, each group in its own
     * try so one missing view does not stop the rest.
     */
    public static void loadSkin()
    {
        try {
            layoutStations.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fondoPlaying.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
            playingTopBar.setBackgroundResource(main.pl.getSkinResource("TOPBAR"));
            playingVolumenLayout.setBackgroundResource(main.pl.getSkinResource("TOPBAR"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Configuration configur = ctx.getResources().getConfiguration();
            // The logo background on the bottom bar is applied only in portrait.
            if (configur.orientation == Configuration.ORIENTATION_PORTRAIT) {
                playingBottomBar.setBackgroundResource(main.pl.getSkinResource("LOGO"));
            }
        } catch (Exception e) {
             e.printStackTrace();
        }

        try {
            // The default skin and every other skin use different colour sets for the status,
            // buffering and program text.
            if (main.pl.skin.equals("default")) {
                tWhatsNow.setTextColor(Color.parseColor("#adb0b3"));
                tBuffering.setTextColor(Color.parseColor("#ffffff"));
                tRadioProgram.setTextColor(Color.parseColor("#e09011"));
            } else {
                tWhatsNow.setTextColor(Color.parseColor("#000000"));
                tRadioProgram.setTextColor(Color.parseColor("#000000"));
                tBuffering.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the player: song text, volume bar from the current stream volume, favourite icon, then
     * child 1 of the flipper. Example: stream volume 7 of a maximum of 15 gives 7*100/15 = 46 on
     * the bar.
     */
    public static void call_player ()
    {
        /* Song Volume and text */
        loadPlayerSongText();

        /* Volume Control */
        main.mTabWidget.setVisibility(View.GONE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        int mVolumen = streamVolume * 100 / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        pVolumen.setProgress(mVolumen);

        /* Switch to Now Playing Screen */
        setFavouriteIcon();
        flipper.setDisplayedChild(1);

        // Playback restarts when autoPlay is on outside a recreation, after a skip, or for an
        // external URL; any playback already running is stopped first so the new station starts
        // from a clean state. MODE_INTENT is cleared so an external URL is played only once.
        if ((respawn == false && main.pl.autoPlay == true) || skipButtonPressed || main.MODE_INTENT) {

            if (main.MODE_INTENT) {
                main.MODE_INTENT = false;
            }

            if (main.pl.isPlaying || main.playing.isRunningService())
                doStop();
            if (main.pl.effects)
                fadeWhatsNow();
            tWhatsNow.setText(ctx.getString(R.string.whatconnecting));
            doPlay();
        }

        respawn = false;
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Every tap first updates the selection highlight of the adapter for the current level;
        // the action itself depends on lastPostion and oneClickGo below.
        if (main.pl.vibration == true) {
            main.pl.vibrate(v);
        }

        Genres sGenre = null;

        if (currentSection.equals("MAIN")) {
            // Only the genre level reads the tapped item here; subgenres and stations are looked
            // up by position further down.
            sGenre = (Genres) l.getItemAtPosition(position);
            m_adapter.setSelected(position);
        } else if (currentSection.equals("SUBGENRES")) {
            msub_adapter.setSelected(position);
        } else if (currentSection.equals("STATIONS")) {
            m_stationsAdapter.setSelected(position);
        }

        // First click only selects the row unless one-click mode is on
        if (lastPostion != position && main.pl.oneClickGo == false) {
            if (main.pl.clickSounds) {
                main.pl.playSound(Player.SINGLE_CLICK);
            }
            lastPostion = position;
        } else {
            if (main.pl.clickSounds) {
                main.pl.playSound(Player.DOUBLE_CLICK);
            }

            if (currentSection.equals("MAIN")) {
                if (sGenre != null) {
                    // A genre without subgenres is searched directly as a station genre, starting
                    // at the first result.
                    int sizeSubGenres = sGenre.mSubGenres.length;
                    if (sizeSubGenres > 0) {
                        call_subGenres(sGenre);
                    } else {
                        currentsubGenreName = sGenre.getName();
                        main.shoutcast.setStart(0);
                        call_searchStations(currentsubGenreName);
                    }
                    lastPostion = -1;
                }
            } else if (currentSection.equals("SUBGENRES")) {
                clearCurrentList("STATIONS");
                currentsubGenreName = currentsubGenre.mSubGenres[position].getName();
                main.shoutcast.setStart(0);
                call_searchStations(currentsubGenreName);
                if (main.pl.effects)
                    fadeEffect();
                lastPostion = -1;
            } else if (currentSection.equals("STATIONS")) {
                // skipPosition follows the tapped row, so a later skip moves on from this station.
                skipPosition = position;
                if (main.pl.checkInternet()) {
                    ListStations estacion = new ListStations();
                    estacion = lStations.get(position);
                    estacion.setGenre(currentsubGenreName);

                    // The "more results" row advances the search start by one page, e.g. start 0
                    // with 20 results per page becomes 20, and remembers its position so
                    // populateStations can replace it with the next page.
                    if (estacion.getMoreResults() == true) {
                        moreResults = true;
                        int currentPos = main.shoutcast.getStart();
                        int nuevaPos = currentPos + main.pl.getMaxResults();
                        main.shoutcast.setStart(nuevaPos);
                        positionToRemove = position;
                        call_searchStations(currentsubGenreName);
                    } else if (estacion.getCodec().equals("MP3")) {
                        main.pl.setSetting("whereCome", "STATIONS");

                        // Tapping the station that is already playing only opens the player
                        // instead of fetching its playlist again.
                        if (main.playing.isRunningService() && (main.playing.getShoutcastUrl().equals(estacion.getShoutcastUrl()))) {
                            main.mTabWidget.setVisibility(View.GONE);
                            flipper.setDisplayedChild(1);
                        } else {
                            isPdPlaylistShowing = true;
                            if (pdPlaylist == null) {
                                pdPlaylist = ProgressDialog.show(this, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                                buscarPlaylist(estacion);
                            } else if (pdPlaylist.isShowing() == false) {
                                pdPlaylist = ProgressDialog.show(this, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                                buscarPlaylist(estacion);
                            }
                        }
                    } else {
                        errorTitle = getString(R.string.codecunsupported);
                        errorMessage = getString(R.string.errcodec);
                        showDialog(ERROR_DIALOG_ID);
                    }

                } else {
                    errorTitle = getString(R.string.adnointernettitle);
                    errorMessage = getString(R.string.adnointernetext);
                    showDialog(ERROR_DIALOG_ID);
                }
            }
        }
    }

    /**
     * Starts playlistTask for the station and ties it to pdPlaylist: dismissing the dialog,
     * including with the back key since it is cancelable, cancels the task. pdPlaylist must
     * already be shown, because this method only attaches the listener.
     */
    public static void buscarPlaylist(ListStations estacion) {
        final AsyncTask<ListStations, Integer, Integer> playlistTaska = new playlistTask().execute(estacion);

        pdPlaylist.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playlistTaska.cancel(true);
            }
        });
    }

    /**
     * Copies the live playing values into the To fields used by the player screen, saves them with
     * ToSave, then reloads the player text, which reads them back through Toload.
     */
    public static void updateToPlayerFields()
    {
        main.playing.Totitle = main.playing.getTitle();
        main.playing.Toprogram = main.playing.getProgram();
        main.playing.Togenre = main.playing.getGenre();
        main.playing.TobitRate = main.playing.getBitrate();
        main.playing.ToshoutcastUrl = main.playing.getShoutcastUrl();
        main.playing.ToitemPlaying = main.playing.itemPlaying;
        main.playing.ToSave();
        loadPlayerSongText();
    }

    /**
     * The reverse copy: the To fields become the live values that the service plays.
     */
    public static void startPlayer()
    {
        main.playing.setTitle(main.playing.Totitle);
        main.playing.setProgram(main.playing.Toprogram);
        main.playing.setGenre(main.playing.Togenre);
        main.playing.setBitrate(main.playing.TobitRate);
        main.playing.setShoutcastUrl(main.playing.ToshoutcastUrl);
        main.playing.setItemPlaying(main.playing.ToitemPlaying);

        // The receivers are unregistered first so repeated starts never register them twice; the
        // exception for a receiver not yet registered is ignored.
        try {
            ctx.unregisterReceiver(changeReceiver);
            ctx.unregisterReceiver(updateReceiver);
            ctx.unregisterReceiver(closeReceiver);
        } catch (Exception e) {
        }
        try {
            ctx.registerReceiver(changeReceiver, new IntentFilter("com.garviro.rplayer.CHANGE"));
            ctx.registerReceiver(updateReceiver, new IntentFilter("com.garviro.rplayer.UPDATE"));
            ctx.registerReceiver(closeReceiver, new IntentFilter("com.garviro.rplayer.CLOSE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ctx.startService(serviceIntent);
    }

    /**
     * Shows the connection error in tBuffering, stops the spinner and marks playback stopped;
     * hayError keeps later buffering broadcasts from hiding the message.
     */
    public void errorConexion()
    {
        hayError = true;
        iLoading.setVisibility(View.GONE);
        rotationBufferingStop();
        tBuffering.setText(getString(R.string.error_connecting));
        tBuffering.setVisibility(View.VISIBLE);
        tWhatsNow.setText(getString(R.string.whatstopped));
        if (main.pl.effects)
            fadeWhatsNow();
        bAccion.setSelected(false);
        main.pl.isPlaying = false;
    }

    /**
     * Saves the list level, flipper screen, status text and flags, and dismisses open progress
     * dialogs, which do not survive recreation; their dismiss listeners cancel the running search
     * or playlist task.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("currentSection", currentSection);
        outState.putInt("flipperFrame", flipper.getDisplayedChild());
        outState.putString("playerStatusText", tWhatsNow.getText().toString());
        outState.putBoolean("isPlaying", main.pl.isPlaying);
        outState.putBoolean("isConnecting", main.pl.isConnecting);
        outState.putBoolean("hayError", hayError);
        outState.putBoolean("buttonPlayerPause",buttonPlayerPause);
        outState.putInt("shoutcastStart", main.shoutcast.start);
        outState.putBoolean("isPdSearchingShowing", isPdSearchingShowing);
        outState.putBoolean("isPdPlaylistShowing", isPdPlaylistShowing);
        outState.putBoolean("isOnSleep", isOnSleep);
        outState.putBoolean("isOnAlarm", isOnAlarm);
        outState.putInt("iconHeight", iconHeight);

        // fadeRespawn is always saved as true, so the first fadeWhatsNow after recreation skips
        // its animation.
        outState.putBoolean("fadeRespawn", true);

        if (isPdSearchingShowing) {
            try {
                pdSearching.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isPdPlaylistShowing) {
            try {
                pdPlaylist.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        main.playing.ToSave();

        // respawn tells the new instance's call_player not to start playback again.
        respawn = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so the static views already point at the new layout when the saved
     * screen, sleep and alarm icons and status text are put back.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        loadSkin();
        fadeRespawn = savedInstanceState.getBoolean("fadeRespawn", false);

        int mFlipper = savedInstanceState.getInt("flipperFrame");

        if (mFlipper == 1) {
            main.mTabWidget.setVisibility(View.GONE);
        } else {
            main.mTabWidget.setVisibility(View.VISIBLE);
        }

        flipper.setDisplayedChild(mFlipper);

        isOnSleep = savedInstanceState.getBoolean("isOnSleep");
        if (isOnSleep) {
            bSleep.setBackgroundResource(R.drawable.sleep);
        }
        isOnAlarm = savedInstanceState.getBoolean("isOnAlarm");
        if (isOnAlarm) {
            bAlarm.setBackgroundResource(R.drawable.alarm);
        }
        // The search start is restored so a later "more results" tap continues from the right
        // page.
        main.shoutcast.start = savedInstanceState.getInt("shoutcastStart");
        loadPlayerSongText();
        tWhatsNow.setText(savedInstanceState.getString("playerStatusText"));
        hayError = savedInstanceState.getBoolean("hayError");
        buttonPlayerPause = savedInstanceState.getBoolean("buttonPlayerPause");

        showCurrentPlayingBar();
    }

    /**
     * Reloads the To fields from storage, applies the chosen asset font to the title and program,
     * or the default typeface when the style is default, then shows the title and program.
     */
    public static void loadPlayerSongText()
    {
        main.playing.Toload();

        /* Text and fonts */
        try {
            if (!main.pl.fontStyle.equals("default")) {
                fuente = Typeface.createFromAsset(ctx.getAssets(), main.pl.getFontTypeface());
                fuenteProgramTitle = Typeface.createFromAsset(ctx.getAssets(), main.pl.getFontTypeface());
                tRadioTitle.setTypeface(fuente);
                tRadioProgram.setTypeface(fuenteProgramTitle);
            }
            else
            {
                tRadioTitle.setTypeface(null);
                tRadioProgram.setTypeface(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tRadioTitle.setText(main.playing.Totitle);
        tRadioProgram.setText(main.playing.Toprogram);
    }

    /**
     * Starts searchTask in the GENRE method for the given name. pdSearching is already set when
     * the listener is attached, because onPreExecute runs on this thread inside execute. Offline,
     * a pending next-page request is rolled back one page, e.g. start 20 back to 0, before the
     * error shows.
     */
    public void call_searchStations(String estacion)
    {
        if (main.pl.checkInternet()) {
            currentSection = "STATIONS";
            searchParams parametrosBuscar = new searchParams();
            parametrosBuscar.estacion = estacion;
            parametrosBuscar.method = "GENRE";
            parametrosBuscar.masResults = moreResults;
            parametrosBuscar.tipo = "STATIONS";

            final AsyncTask<searchParams, Integer, Integer> taska = new searchTask().execute(parametrosBuscar);

            pdSearching.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    taska.cancel(true);
                }
            });

        } else {
            if (moreResults) {
                int currentPos = main.shoutcast.getStart();
                int nuevaPos = currentPos - main.pl.getMaxResults();
                main.shoutcast.setStart(nuevaPos);
            }
            errorTitle = getString(R.string.adnointernettitle);
            errorMessage = getString(R.string.adnointernetext);
            showDialog(ERROR_DIALOG_ID);
        }
    }

    /**
     * Bundles the arguments that searchTask passes on to main.shoutcast.buscar.
     */
    private static class searchParams {
        private String estacion;
        private String method;
        private String tipo;
        private Boolean masResults;
    }

    /**
     * Searches stations off the UI thread behind pdSearching and fills the list through
     * populateStations when the search succeeds.
     */
    private class searchTask extends AsyncTask<searchParams, Integer, Integer> {

        protected void onPreExecute(){
            pdSearching = ProgressDialog.show(ctx, getString(R.string.pdsearchtitle), getString(R.string.pdsearchtext), false, true);
            if (pdSearching != null){
                isPdSearchingShowing = true;
            }
        }

        /**
         * A cancel, for instance from dismissing the progress dialog, steps back one list level
         * through onBackPressed.
         */
        protected void onCancelled() {
            onBackPressed();
        }

        protected Integer doInBackground(searchParams... params) {
            return main.shoutcast.buscar(params[0].estacion, params[0].method, params[0].masResults, params[0].tipo);
        }

        protected void onPostExecute(Integer result) {

            if (pdSearching != null && pdSearching.isShowing()) {
                try {
                    pdSearching.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isPdSearchingShowing = false;
            }

            // -1 and -2 show a network error and step back one level; 1 shows the stations; any
            // other code only closes the dialog.
            switch (result) {
                case -2:
                    errorTitle = getString(R.string.errskipsearchtitle);
                    errorMessage = getString(R.string.errinternet);
                    showDialog(ERROR_DIALOG_ID);
                    onBackPressed();
                    break;
                case -1:
                    errorTitle = getString(R.string.errskipsearchtitle);
                    errorMessage = getString(R.string.errinternet);
                    showDialog(ERROR_DIALOG_ID);
                    onBackPressed();
                    break;
                case 1:
                    try {
                        populateStations(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Starts the rotation on the loading image; rotationBufferingStop clears it through the static
     * iLayout, which refers to the same id.
     */
    public void rotationBufferingStart()
    {
        Animation aRotation = AnimationUtils.loadAnimation(ctx, R.anim.rotation);
        ImageView iLayout = (ImageView) findViewById(R.id.loading);
        iLayout.startAnimation(aRotation);
    }

    public static void rotationBufferingStop()
    {
        iLayout.clearAnimation();
    }

    public void fadeOutEffect()
    {
        Animation aFadeOut = AnimationUtils.loadAnimation(ctx, R.anim.fadeout);
        ListView lLayout = (ListView) findViewById(android.R.id.list);
        lLayout.startAnimation(aFadeOut);
    }

    public void fadeProgram()
    {
        try {
            Animation pFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
            tRadioProgram.startAnimation(pFade);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void fadeProgramBottom()
    {
        try {
            Animation pbFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
            tPlayingProgramBottom.startAnimation(pbFade);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void fadeEffect()
    {
        try {
            Animation aFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
            ListView lLayout = (ListView) findViewById(android.R.id.list);
            lLayout.startAnimation(aFade);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The animation is posted to fadeHandler, which onCreate creates on the UI thread, so it runs
     * there even though a new thread does the posting.
     */
    public static void fadeWhatsNow()
    {
        if (fadeRespawn != true) {
            try {
                Thread tfadeWhatsNow = new Thread() {
                    public void run() {
                        fadeHandler.post(mFadeWhatsNow);
                    }
                };
                tfadeWhatsNow.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flag is reset after every call, so a skipped fade affects only one call.
        fadeRespawn = false;
    }

    public static void fadePlay()
    {
        try {
            Animation bFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
            bLayout.startAnimation(bFade);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    static final Runnable mFadeWhatsNow = new Runnable()
    {
        public void run()
        {
            Animation wFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
            textToFade.startAnimation(wFade);
        }
    };

    /**
     * Posted by doStop: hides the buffering text and spinner, ends the connecting state and shows
     * the stopped text.
     */
    static final Runnable mStopText = new Runnable() {
        public void run() {
            tBuffering.setVisibility(View.GONE);
            iLoading.setVisibility(View.GONE);
            rotationBufferingStop();
            main.pl.isConnecting = false;
            if(main.pl.effects)
                fadeWhatsNow();
            tWhatsNow.setText(ctx.getString(R.string.whatstopped));
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The context menu has items only at the STATIONS level; other levels get an empty menu.
        if (currentSection.equals("STATIONS")) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menuliststations, menu);
        }
    }

    /**
     * menu_close only closes the menu. Add-to-favourites stores the long-pressed station as PLS
     * without a list and appends it to the Favorites screen when that screen shows unlisted
     * favourites outside community mode.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean retorna = false;
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.menu_close:
                retorna = true;
                break;
            case R.id.menu_addtofavorites:

                try {
                    ListStations estacion = new ListStations();
                    estacion = lStations.get(info.position);

                    main.db.open();
                    main.db.insertFavorite(estacion.getName(), estacion.getShoutcastUrl(), estacion.getRecentlyPlayed(), estacion.getGenre(), estacion.getBitrate(), null, null, "PLS");
                    main.db.close();

                    if (Favorites.currentFavList == null && !Favorites.imOnCommunity) {
                        ListStations addToFavList = new ListStations();
                        addToFavList.setBitrate(estacion.getBitrate());
                        addToFavList.setGenre(estacion.getGenre());
                        addToFavList.setRecentlyPlayed(estacion.getRecentlyPlayed());
                        addToFavList.setUrl(estacion.getShoutcastUrl());
                        addToFavList.setShoutcastUrl(estacion.getShoutcastUrl());
                        addToFavList.setName(estacion.getName());

                        Favorites.mFavAdapter.add(addToFavList);
                        Favorites.mFavAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                retorna = true;
                break;
            default:
                retorna = super.onContextItemSelected(item);
        }

        return retorna;
    }

    /**
     * Rebuilds a station from the To fields and fetches its playlist; doPlay calls this when
     * mLista is empty, with retrievingPlaylist already set so the task starts playback.
     */
    public static void retrieveThisPlaylist() {
        ListStations whatToPlay = new ListStations();

        whatToPlay.setUrl(main.playing.ToshoutcastUrl);
        whatToPlay.setShoutcastUrl(main.playing.ToshoutcastUrl);
        whatToPlay.setName(main.playing.Totitle);
        whatToPlay.setRecentlyPlayed(main.playing.Toprogram);
        whatToPlay.setGenre(main.playing.Togenre);
        whatToPlay.setBitrate(main.playing.TobitRate);
        whatToPlay.setPlaylist(main.playing.Toplaylist);

        isPdPlaylistShowing = true;

        if (pdPlaylist == null) {
            pdPlaylist = ProgressDialog.show(ctx, ctx.getString(R.string.pdplaylisttitle), ctx.getString(R.string.pdplaylisttext), false, true);
            buscarPlaylist(whatToPlay);
        } else if (!pdPlaylist.isShowing()) {
            pdPlaylist = ProgressDialog.show(ctx, ctx.getString(R.string.pdplaylisttitle), ctx.getString(R.string.pdplaylisttext), false, true);
            buscarPlaylist(whatToPlay);
        }
    }

    private static class StationsHolder {
        TextView tTop;
        TextView tProgram;
        TextView tChannels;
        TextView tMoreResults;
        ImageView iRadio;
        ImageView iIcon;
        RelativeLayout rLayout;
    }

    /**
     * Shared by both genre adapters; it holds only the title, the count line and the row layout.
     */
    static class ViewHolder {
        TextView tTop;
        TextView tChannels;
		RelativeLayout rLayout;
    }


    /**
     * Static so static helpers such as buscarPlaylist can start it; it reaches the activity
     * through ctx.
     */
    public static class  playlistTask extends AsyncTask<ListStations, Integer, Integer> {

        /**
         * Replaced in doInBackground by the playlist that main.shoutcast returns; onPostExecute
         * hands it to main.playing.
         */
        public ArrayList<Playlist> playlistResults = new ArrayList<Playlist>();

        /**
         * Runs when the progress dialog's dismissal cancels the task; only the click sound plays.
         */
        @Override
        public void onCancelled() {
            if (main.pl.clickSounds) {
                main.pl.playSound(Player.DOUBLE_CLICK);
            }
        }

        @Override
        public Integer doInBackground(ListStations... estacion) {
            // Result codes: 1 success, -1 input/output error, -2 malformed URL, -3 any other
            // exception.
            Integer res = 0;
            try {
                // The To fields are written and saved before the network fetch, so they describe
                // the chosen station even if the fetch fails.
                main.playing.Tourl = estacion[0].getUrl();
                main.playing.Totitle = estacion[0].getName();
                main.playing.Toprogram = estacion[0].getRecentlyPlayed();
                main.playing.Togenre = estacion[0].getGenre();
                main.playing.TobitRate = estacion[0].getBitrate();
                main.playing.ToshoutcastUrl = main.playing.Tourl;
                main.playing.Toplaylist = estacion[0].getPlaylist();
                main.playing.ToSave();

                playlistResults = main.shoutcast.getPlaylist(main.playing.ToshoutcastUrl, main.playing.Toplaylist);
                res = 1;
            } catch (MalformedURLException e) {
                res = -2;
                e.printStackTrace();
            } catch (IOException e) {
                res = -1;
                e.printStackTrace();
            } catch (Exception e) {
                res = -3;
                e.printStackTrace();

            }

            return res;
        }

        @Override
        public void onPostExecute(Integer result) {
            if (pdPlaylist != null && pdPlaylist.isShowing()) {
                try {
                    pdPlaylist.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isPdPlaylistShowing = false;
            }
            // Each failure code shows its own error dialog through the activity held in ctx.
            switch (result) {
                case -3:
                    errorTitle = ctx.getString(R.string.adnointernettitle);
                    errorMessage = ctx.getString(R.string.errinternet);
                    ((Stations) ctx).showDialog(ERROR_DIALOG_ID);
                    break;
                case -2:
                    errorTitle = ctx.getString(R.string.adnointernettitle);
                    errorMessage = ctx.getString(R.string.malformedurl);
                    ((Stations) ctx).showDialog(ERROR_DIALOG_ID);
                    break;
                case -1:
                    errorTitle = ctx.getString(R.string.timeouttitle);
                    errorMessage = ctx.getString(R.string.timeoutmsg);
                    ((Stations) ctx).showDialog(ERROR_DIALOG_ID);
                    break;
                case 1:
                    try {

                        // mLista takes the result in every case; the first entry with a URL
                        // becomes the stream, its name, when present, becomes the program, and
                        // itemPlaying goes back to 0.
                        main.playing.mLista = playlistResults;
                        Playlist temp = new Playlist();
                        if (playlistResults != null && playlistResults.size() > 0 && playlistResults.get(0).getUrl() != null) {
                            temp = playlistResults.get(0);
                            main.playing.ToitemPlaying = 0;
                            main.playing.setUrl(temp.getUrl());
                            main.playing.Tourl = temp.getUrl();
                            if (temp.getName() != null) {
                                main.playing.Toprogram = temp.getName();
                                main.playing.program = main.playing.Toprogram;
                            }
                            main.playing.ToSave();

                            // Switches to the first tab so the player shown by call_player is
                            // visible.
                            if (main.tabHost.getCurrentTab() != 0) {
                                main.tabHost.setCurrentTab(0);
                            }
                            call_player();
                        } else {
                            // An empty playlist, or one whose first entry has no URL, shows the
                            // playlist error instead of playing.
                            if (pdPlaylist != null && pdPlaylist.isShowing()) {
                                try {
                                    pdPlaylist.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            errorTitle = ctx.getString(R.string.eplstitle);
                            errorMessage = ctx.getString(R.string.eplstext);
                            ((Activity) ctx).showDialog(ERROR_DIALOG_ID);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When doPlay started this fetch, playback starts here after call_player has
                    // shown the player.
                    if (retrievingPlaylist) {
                        retrievingPlaylist = false;
                        startPlayer();
                    }

                    break;
            }
        }
    }

    /**
     * clearCurrentList empties m_adapter and with it lGenres, which the loop then refills from
     * mGenre, skipping unnamed genres.
     */
    public void call_Genres()
    {
        clearCurrentList("MAIN");
        showCurrentPlayingBar();
        int maxSize = mGenre.length;
        for (int i = 0; i < maxSize; i++) {
            if (mGenre[i].getName() != null)
                lGenres.add(mGenre[i]);
        }

        m_adapter = new IconListViewAdapter(this, R.layout.stationsrow,lGenres);
        setListAdapter(m_adapter);
        if (main.pl.effects)
            fadeEffect();
        textBottom.setText(getString(R.string.select_gen));
    }

    /**
     * Three paths: appending a next page when moreResults is set outside a recreation, replacing
     * lStations with the new search result, or reusing the retained lStations when respawn is
     * true. A null search result sends the section back to MAIN without touching the list.
     */
    public void populateStations(boolean respawn)
    {
        if (moreResults && (!respawn)) {
            ArrayList<ListStations> moreStations = new ArrayList<ListStations>();
            // The tapped "more results" row is removed first so it does not stay between the
            // pages; adds go through the adapter, which holds lStations.
            moreStations = main.shoutcast.masEmisoras();
            lStations.remove(positionToRemove);

            for (ListStations station : moreStations) {
                m_stationsAdapter.add(station);
            }
        } else {
            if (!respawn)
                lStations = main.shoutcast.emisorasEncontradas();

            if (lStations != null) {
                m_stationsAdapter = new StationsAdapter(this, R.layout.stationsrow, lStations);
                setListAdapter(m_stationsAdapter);
            } else {
                currentSection = "MAIN";
                return;
            }
        }

        // A "more results" row is appended only when the list fills whole pages: with 20 per page,
        // 40 stations leave remainder 0 and get the row, 37 do not.
        int tamanoTotal = lStations.size();
        int diferencia = tamanoTotal % main.pl.getMaxResults();
        if (tamanoTotal > 0 && diferencia == 0 ) {
            ListStations oMoreResults = new ListStations();
            oMoreResults.setName(getString(R.string.moreresults));
            oMoreResults.setMoreResults(true);
            m_stationsAdapter.add(oMoreResults);
        }

        m_stationsAdapter.notifyDataSetChanged();
        // After a next page the list scrolls to the new page's start.
        if (moreResults) {
            try{
                setSelection(main.shoutcast.getStart());
            } catch (Exception e) {
                e.printStackTrace();
            }
            moreResults = false;
        }
        showCurrentPlayingBar();
        if (main.pl.effects)
            fadeEffect();
        textBottom.setText(currentsubGenreName + Html.fromHtml("&nbsp;&raquo;&nbsp;") + getString(R.string.select_emi));

        // A skip that had to wait for this search is carried out now, then the pending mode is
        // cleared.
        if (skipPlayMode) {
            if (skipPlayMethod.equals("FORWARDSTATIONS")) {
                doSkipForwardStations();
            } else if (skipPlayMethod.equals("BACKSTATIONS")) {
                doSkipBackStations();
            }
            skipPlayMode = false;
        }
    }

    /**
     * Picks the favourite before the current station in the saved list, or among all favourites
     * when lastFavList is empty, wrapping to the last row. Example: with A, B, C, playing B gives
     * A, playing A gives C, and a station not in the list gives C. An empty table shows an error,
     * worded differently in community mode.
     */
    public void doSkipBackFavorites()
    {
        try {
            main.db.open();

            Cursor favoritos;

            if (main.pl.getSettingString("lastFavList").equals("")) {
                favoritos = main.db.getAllFavorites();
            } else {
                favoritos = main.db.getAllFavoritesByCategory(main.pl.getSettingString("lastFavList"));
            }

            ListStations whatToPlay = new ListStations();

            boolean emisoraEncontrada = false;

            if (favoritos.getCount() > 0) {
                favoritos.moveToFirst();

                while (favoritos.isAfterLast() == false) {
                    // Column 0 holds the station URL, matched against the URL now loaded in the
                    // player.
                    if (!favoritos.getString(0).equals(main.playing.ToshoutcastUrl)) {
                        favoritos.moveToNext();
                    } else {
                        if (favoritos.isFirst()) {
                            favoritos.moveToLast();
                        } else {
                            favoritos.moveToPrevious();
                        }

                        whatToPlay.setUrl(favoritos.getString(0));
                        whatToPlay.setShoutcastUrl(favoritos.getString(0));

                        whatToPlay.setName(favoritos.getString(1));
                        whatToPlay.setRecentlyPlayed(favoritos.getString(2));
                        whatToPlay.setGenre(favoritos.getString(3));
                        whatToPlay.setBitrate(favoritos.getInt(4));
                        // Columns 1 to 4 give name, program, genre and bitrate, and column 7 the
                        // playlist value passed to the fetch.
                        whatToPlay.setPlaylist(favoritos.getString(7));

                        emisoraEncontrada = true;
                        break;
                    }
                }

                if (emisoraEncontrada == false) {
                    favoritos.moveToLast();

                    whatToPlay.setUrl(favoritos.getString(0));
                    whatToPlay.setShoutcastUrl(favoritos.getString(0));

                    whatToPlay.setName(favoritos.getString(1));
                    whatToPlay.setRecentlyPlayed(favoritos.getString(2));
                    whatToPlay.setGenre(favoritos.getString(3));
                    whatToPlay.setBitrate(favoritos.getInt(4));
                    whatToPlay.setPlaylist(favoritos.getString(7));
                }

                favoritos.close();
                main.db.close();

                // The fetch starts only when no playlist dialog is showing, so a skip during a
                // fetch does nothing.
                isPdPlaylistShowing = true;

                if (pdPlaylist == null) {
                    pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                    buscarPlaylist(whatToPlay);
                } else if (pdPlaylist.isShowing() == false) {
                    pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                    buscarPlaylist(whatToPlay);
                }
            } else {
                favoritos.close();
                main.db.close();
                if (Favorites.imOnCommunity) {
                    errorTitle = ctx.getString(R.string.emptyfavlisttitle);
                    errorMessage = ctx.getString(R.string.noskipcommunity);
                    showDialog(ERROR_DIALOG_ID);
                } else {
                    errorTitle = ctx.getString(R.string.emptyfavlisttitle);
                    errorMessage = ctx.getString(R.string.emptyfavlistmsg);
                    showDialog(ERROR_DIALOG_ID);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as doSkipBackFavorites but to the next row: with A, B, C, playing B gives C,
     * playing C wraps to A, and a station not in the list gives A.
     */
    public void doSkipForwardFavorites()
    {
        try {
            main.db.open();

            Cursor favoritos;
            if (main.pl.getSettingString("lastFavList").equals("")) {
                favoritos = main.db.getAllFavorites();
            } else {
                favoritos = main.db.getAllFavoritesByCategory(main.pl.getSettingString("lastFavList"));
            }

                ListStations whatToPlay = new ListStations();
                boolean emisoraEncontrada = false;

                if (favoritos.getCount() > 0) {
                    favoritos.moveToFirst();

                    while (favoritos.isAfterLast() == false) {
                        if (!favoritos.getString(0).equals(main.playing.ToshoutcastUrl)) {
                            favoritos.moveToNext();
                        } else {
                            if (favoritos.isLast()) {
                                favoritos.moveToFirst();
                            } else {
                                favoritos.moveToNext();
                            }

                            whatToPlay.setUrl(favoritos.getString(0));
                            whatToPlay.setShoutcastUrl(favoritos.getString(0));

                            whatToPlay.setName(favoritos.getString(1));
                            whatToPlay.setRecentlyPlayed(favoritos.getString(2));
                            whatToPlay.setGenre(favoritos.getString(3));
                            whatToPlay.setBitrate(favoritos.getInt(4));
                            whatToPlay.setPlaylist(favoritos.getString(7));

                            emisoraEncontrada = true;
                            break;
                        }
                    }

                    if (emisoraEncontrada == false) {
                        favoritos.moveToFirst();

                        whatToPlay.setUrl(favoritos.getString(0));
                        whatToPlay.setShoutcastUrl(favoritos.getString(0));

                        whatToPlay.setName(favoritos.getString(1));
                        whatToPlay.setRecentlyPlayed(favoritos.getString(2));
                        whatToPlay.setGenre(favoritos.getString(3));
                        whatToPlay.setBitrate(favoritos.getInt(4));
                        whatToPlay.setPlaylist(favoritos.getString(7));
                    }

                    favoritos.close();
                    main.db.close();

                    isPdPlaylistShowing = true;

                    if (pdPlaylist == null) {
                        pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                        buscarPlaylist(whatToPlay);
                    } else if (pdPlaylist.isShowing() == false) {
                        pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                        buscarPlaylist(whatToPlay);
                    }
                } else {
                    favoritos.close();
                    main.db.close();
                    if (Favorites.imOnCommunity) {
                        errorTitle = ctx.getString(R.string.emptyfavlisttitle);
                        errorMessage = ctx.getString(R.string.noskipcommunity);
                        showDialog(ERROR_DIALOG_ID);
                    } else {
                        errorTitle = ctx.getString(R.string.emptyfavlisttitle);
                        errorMessage = ctx.getString(R.string.emptyfavlistmsg);
                        showDialog(ERROR_DIALOG_ID);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances skipPosition with wraparound, jumping from the "more results" row back to 0, and
     * recurses past non-MP3 stations. skipper caps the recursion at one pass: e.g. 5 stations with
     * none in MP3 stop after 5 attempts without playing anything.
     */
    public void doSkipForwardStations()
    {
        if (lStations != null && lStations.size() > 0) {

        if (main.pl.isPlaying) {
            doStop();
        }

        skipPosition++;
        int tamano = lStations.size();

        if (skipPosition >= tamano) {
            skipPosition = 0;
        }

        ListStations estacion = new ListStations();
        estacion = lStations.get(skipPosition);

        if (estacion.moreResults) {
            skipPosition = 0;
            estacion = lStations.get(skipPosition);
        }

        if (estacion.getCodec().equals("MP3") == false) {
            skipper++;
            if (skipper < tamano) {
                doSkipForwardStations();
            }
        } else {
            estacion.setGenre(currentsubGenreName);

            isPdPlaylistShowing = true;

            if (pdPlaylist == null) {
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(estacion);
            } else if (pdPlaylist.isShowing() == false) {
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(estacion);
            }
        }
        }
    }

    /**
     * Finds the playing station in Search.sStations by URL and picks the next one. A trailing
     * "more results" row is left out of the count so the last real station wraps to index 0.
     * Example: S0, S1, S2 and a more row give totalSearch 3, and from S2 the next is S0.
     */
    public void doSkipForwardSearch()
    {
        if (Search.sStations != null && Search.sStations.size() > 0) {
            if (main.pl.isPlaying) {
                doStop();
            }

            ListStations whatToPlay = new ListStations();
            ListStations cuantos = new ListStations();
            int pos = 0;
            int totalSearch = Search.sStations.size();

            cuantos = Search.sStations.get(totalSearch - 1);
            if (cuantos.moreResults) {
                totalSearch--;
            }

            for (ListStations searchStation : Search.sStations) {

                if (!searchStation.getShoutcastUrl().equals(main.playing.ToshoutcastUrl)) {
                    pos++;
                } else {
                    if (pos == totalSearch - 1) {
                        whatToPlay = Search.sStations.get(0);
                    } else {
                        whatToPlay = Search.sStations.get(pos + 1);
                    }
                    break;
                }
            }

            isPdPlaylistShowing = true;

            if (pdPlaylist == null) {
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(whatToPlay);
            } else if (pdPlaylist.isShowing() == false) {
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(whatToPlay);
            }
        } else {
            errorTitle = getString(R.string.errskipsearchtitle);
            errorMessage = getString(R.string.errskipsearchmsg);
            showDialog(ERROR_DIALOG_ID);
        }
    }

    /**
     * Same lookup as the forward search skip but toward the previous entry; from the first station
     * it wraps to index totalSearch - 1, e.g. S2 in the list S0, S1, S2 plus a more row.
     */
    public void doSkipBackSearch()
    {
        if (Search.sStations != null && Search.sStations.size() > 0) {
            if (main.pl.isPlaying) {
                doStop();
            }

            ListStations whatToPlay = new ListStations();
            ListStations cuantos = new ListStations();
            int pos = 0;
            int totalSearch = Search.sStations.size();

            cuantos = Search.sStations.get(totalSearch - 1);
            if (cuantos.moreResults) {
                totalSearch--;
            }

            for (ListStations searchStation : Search.sStations) {

                if (!searchStation.getShoutcastUrl().equals(main.playing.ToshoutcastUrl)) {
                    pos++;
                } else {
                    if (pos == 0) {
                        whatToPlay = Search.sStations.get(totalSearch - 1);
                    } else {
                        whatToPlay = Search.sStations.get(pos - 1);
                    }
                    break;
                }
            }

            isPdPlaylistShowing = true;

            if (pdPlaylist == null) {
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(whatToPlay);
            } else if (pdPlaylist.isShowing() == false) {
                pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                buscarPlaylist(whatToPlay);
            }
        } else {
            errorTitle = getString(R.string.errskipsearchtitle);
            errorMessage = getString(R.string.errskipsearchmsg);
            showDialog(ERROR_DIALOG_ID);
        }
    }

    /**
     * Steps skipPosition back, wrapping to the last index; the "more results" row sits at the end,
     * so landing on it steps one further back. Non-MP3 stations are passed over by recursion,
     * capped by skipper as in the forward skip.
     */
    public void doSkipBackStations()
    {

        int tamano = lStations.size();

        if (lStations != null && tamano > 0) {

            if (main.pl.isPlaying)
                doStop();

            skipPosition--;

            if (skipPosition < 0)
                skipPosition = lStations.size() - 1;

            ListStations estacion = new ListStations();
            estacion = lStations.get(skipPosition);

            if (estacion.moreResults) {
                skipPosition--;
                estacion = lStations.get(skipPosition);
            }

            estacion.setGenre(currentsubGenreName);

            if (estacion.getCodec().equals("MP3") == false) {
                skipper++;
                if (skipper < tamano)
                    doSkipBackStations();
            } else {
                isPdPlaylistShowing = true;
                if (pdPlaylist == null) {
                    pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                    buscarPlaylist(estacion);
                } else if (pdPlaylist.isShowing() == false) {
                    pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
                    buscarPlaylist(estacion);
                }
            }
        }
    }

    /**
     * Hands the lists and the current subgenre to the recreated activity, which reads them in
     * onCreate; the playlist is included only when it has entries. respawn is set so the new
     * instance does not restart playback.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        Respawn reSpawn = new Respawn();
        reSpawn.currentsubGenreName = currentsubGenreName;
        reSpawn.currentsubGenre = currentsubGenre;
        reSpawn.lStations = lStations;

        if (main.playing.mLista != null && main.playing.mLista.size() > 0) {
            reSpawn.mLista = main.playing.mLista;
        }


        respawn = true;
        return reSpawn;
    }

    /**
     * Shows the subgenres of the chosen genre, wrapping each name in a ListSubGenres row and
     * skipping unnamed ones. currentsubGenre keeps the genre so onListItemClick can look up a
     * subgenre name by the tapped position.
     */
    public void call_subGenres(Genres sGenre)
    {
        currentsubGenre = new Genres();
        currentsubGenre = sGenre;
        clearCurrentList("SUBGENRES");
        currentGenreName = sGenre.name;

        showCurrentPlayingBar();
        ArrayList<ListSubGenres> lSubGenres = new ArrayList<ListSubGenres>();
        msub_adapter = new IconListSubGenresAdapter(this, R.layout.stationsrow, lSubGenres);
        setListAdapter(msub_adapter);
        int maxSize = sGenre.mSubGenres.length;
        ListSubGenres[] mSubGenres = new ListSubGenres[maxSize];

        for (int i = 0; i < maxSize; i++) {
            mSubGenres[i] = new ListSubGenres();
            mSubGenres[i].setName(sGenre.mSubGenres[i].getName());
            if (mSubGenres[i].getName() != null)
                msub_adapter.add(mSubGenres[i]);
        }

        msub_adapter.notifyDataSetChanged();
        if (main.pl.effects)
            fadeEffect();
        textBottom.setText(currentGenreName + Html.fromHtml("&nbsp;&raquo;&nbsp;") + getString(R.string.select_sub));
    }


    /**
     * Holds the data set produced while parsing the genre XML in onCreate.
     */
    public void setParsedXmlDataSet(ParsedXmlDataSet parsedXmlDataSet)
    {
        this.parsedXmlDataSet = parsedXmlDataSet;
    }

    public ParsedXmlDataSet getParsedXmlDataSet()
    {
        return parsedXmlDataSet;
    }

    private ParsedXmlDataSet parsedXmlDataSet;

    /**
     * Updates the program title on both screens when the service broadcasts a new one, and fades
     * each view only when its text actually changes. Broadcasts arriving without a running service
     * are ignored.
     */
    public class PlaybackChangeReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            if (intent.hasExtra("programtitle") && main.playing.isRunningService()) {
                String programTitle = intent.getStringExtra("programtitle");

                if (programTitle != null) {
                    if (main.pl.effects && tRadioProgram.getText().toString().equals(programTitle) == false) {
                        fadeProgram();
                    }

                    tRadioProgram.setText(programTitle);

                    if (main.pl.effects && tPlayingProgramBottom.getText().toString().equals(programTitle) == false) {
                        fadeProgramBottom();
                    }

                    tPlayingProgramBottom.setText(programTitle);
                }
            }
        }
    }

    public class PlaybackCloseReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
        }
    }

    /**
     * Without an error extra, player_icon switches the play or stop display and buffering shows or
     * hides the spinner and text, unless an earlier error is on screen. With an error extra,
     * CONNECTING, OFFLINE and CODEC all end in errorConexion, OFFLINE showing its dialog first.
     */
    public class PlaybackUpdateReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            String msgError = intent.getStringExtra("error");
            String botonPlayer = intent.getStringExtra("player_icon");
            if (msgError == null) {

                if (botonPlayer != null) {
                    if (botonPlayer.equals("PLAY")) {
                        mHandler.post(mPauseIcon);
                        tBuffering.setVisibility(View.GONE);
                        iLoading.setVisibility(View.GONE);
                        rotationBufferingStop();
                    } else if (botonPlayer.equals("STOP")) {
                        if (!hayError) {
                            tBuffering.setVisibility(View.GONE);
                        }
                        iLoading.setVisibility(View.GONE);
                        rotationBufferingStop();
                        mHandler.post(mPlayIcon);
                    }
                }

                String buffering = intent.getStringExtra("buffering");
                if (buffering != null) {
                    if (!hayError) {
                        if (buffering.equals("BUFFERING")) {
                            tBuffering.setText(getString(R.string.buffering));
                            tBuffering.setVisibility(View.VISIBLE);
                            rotationBufferingStart();
                            if (main.pl.effects) {
                                fadeWhatsNow();
                            }
                            tWhatsNow.setText(getString(R.string.whatconnecting));
                            iLoading.setVisibility(View.VISIBLE);
                        } else if (buffering.equals("BUFFERED")) {
                            tBuffering.setVisibility(View.GONE);
                            iLoading.setVisibility(View.GONE);
                            rotationBufferingStop();
                        }
                    }
                }
            } else if (msgError.equals("CONNECTING")) {
                errorConexion();
            } else if (msgError.equals("OFFLINE")) {
                try {
                    errorTitle = ctx.getString(R.string.radiooffline);
                    errorMessage = ctx.getString(R.string.radiooffline_desc);
                    showDialog(ERROR_DIALOG_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                errorConexion();
            } else if (msgError.equals("CODEC")) {
                errorConexion();
            }
        }
    }

    /**
     * Draws one genre row with its subgenre count; e.g. a genre with 12 subgenres shows 12
     * followed by the channels label. The row at selectedPos gets the highlighted background.
     */
    public class IconListViewAdapter extends ArrayAdapter<Genres> {

        private ArrayList<Genres> items;

        public int selectedPos = -1;	// init value for not-selected

        public IconListViewAdapter(Context context, int textViewResourceId, ArrayList<Genres> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        private void setSelected(int pos) {
            selectedPos = pos;
            // inform the view of this change
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.stationsrow, null);

                holder = new ViewHolder();
                holder.tTop = (TextView) v.findViewById(R.id.row_toptext);
                holder.tChannels = (TextView) v.findViewById(R.id.row_channels);
                holder.rLayout = (RelativeLayout) v.findViewById(R.id.itemstation);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            Genres o = items.get(position);
            if (o != null) {
                holder.tTop.setText(o.getName());
                holder.tChannels.setText(o.mSubGenres.length + " " + getString(R.string.tchannels));

                if (selectedPos == position) {
                    holder.rLayout.setBackgroundResource(R.layout.customselectedstationrow);
                } else {
                    holder.rLayout.setBackgroundResource(R.layout.customstationrow);
                }

            }
            return v;
        }
    }

    /**
     * Draws one subgenre row with its name and the find label, highlighting the row at selectedPos
     * as the genre adapter does.
     */
    public class IconListSubGenresAdapter extends ArrayAdapter<ListSubGenres> {

        private ArrayList<ListSubGenres> items;

        public int selectedPos = -1;	// init value for not-selected

        public IconListSubGenresAdapter(Context context, int textViewResourceId, ArrayList<ListSubGenres> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        private void setSelected(int pos) {
            selectedPos = pos;
            // inform the view of this change
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.stationsrow, null);

                holder = new ViewHolder();
                holder.tTop = (TextView) v.findViewById(R.id.row_toptext);
                holder.tChannels = (TextView) v.findViewById(R.id.row_channels);
                holder.rLayout = (RelativeLayout) v.findViewById(R.id.itemstation);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            ListSubGenres o = items.get(position);
            if (o != null) {
                holder.tTop.setText(o.getName());
                holder.tChannels.setText(getString(R.string.tfind));

                if (selectedPos == position) {
                    holder.rLayout.setBackgroundResource(R.layout.customselectedstationrow);
                } else {
                    holder.rLayout.setBackgroundResource(R.layout.customstationrow);
                }

            }
            return v;
        }
    }

}
