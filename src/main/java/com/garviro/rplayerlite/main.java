/*
 * Hosts the app's tabbed main screen. onCreate opens the database, loads player settings and
 * playback state, records an http(s) m3u or pls playlist the activity was opened with, builds four
 * tabs and restores the last selected one. Most state is held in public static fields, so the
 * Player, database adapter, tab host and intent data set up here are process-wide and must be
 * assigned in onCreate before loadSkin or any listener runs. A tab-change listener keeps mTab and
 * the player's stored last tab in step, and it plays click, vibration and fade feedback unless the
 * switch was automatic. Help and error popups are built in onCreateDialog, and onDestroy releases
 * the screen lock and the text-to-speech engine.
 */
package com.garviro.rplayerlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.admob.android.ads.AdView;

public class main extends TabActivity {
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    private static final int HELP_DIALOG = 0;
    private static final int ERROR_DIALOG = 1;
    public static final int RPLAYER_ID = 1;
    static Context ctx;
    public static DBAdapter db;
    public static Player pl;
    public static Playing playing;
    public static Shoutcast shoutcast;
    public static TabHost tabHost = null;
    /**
     * True while a tab switch is made by code rather than by the user; the tab listener then skips
     * sound, vibration and fade, and it clears the flag after every change.
     */
    public static boolean automatism = false;
    /**
     * Selected tab: 0 stations, 1 favorites, 2 search, 3 settings. This matches the order of the
     * addTab calls, so the same number serves as the TabHost index and also picks the help text.
     */
    public static int mTab = 0;
    /**
     * Set only when the activity is opened on an http or https m3u/pls link and no playback
     * service is running; URL_INTENT then holds the link and PLAYLIST_INTENT holds "m3u" or "pls".
     */
    public static boolean MODE_INTENT = false;
    public static String URL_INTENT = null;
    public static String PLAYLIST_INTENT = null;
    public static Window currentWindow;
    public static WindowManager.LayoutParams lp;
    static RelativeLayout layer_top;
    static Configuration config;
    /**
     * Title and body shown by ERROR_DIALOG; they must be assigned before showDialog(ERROR_DIALOG)
     * is called.
     */
    private String errorTitle;
    private String errorMessage;
    public static TabWidget mTabWidget;
    InputMethodManager iMm;
    public static TextToSpeech mTts;
    
    /**
     * Cargar las skins
     * */
    public static void loadSkin() {
        // Reads the static ctx, layer_top and pl, so it only works after onCreate has assigned
        // them. In landscape the top layer keeps its layout background.
        Resources res = ctx.getResources();
        Configuration c = res.getConfiguration();
        if(c.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layer_top.setBackgroundResource(pl.getSkinResource("LOGO")); // LOGO
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Assigned early because loadSkin, the listeners and the dialogs below all reach the
        // context through this static.
        ctx = this;
        
        layer_top = (RelativeLayout) findViewById(R.id.layer_top);
        
        /**
         * Cargar base de datos
         * */
        try {
	        // A failure is only logged, so db keeps its previous static value, which is null on a
	        // first launch.
	        db = new DBAdapter(this);
	    } catch(SQLException sqle){
	        sqle.printStackTrace();
	    } catch(Exception e){
	        e.printStackTrace();
	    }
	    /**
	     * Cargar configuración
	     * */
	    pl = new Player(ctx);
		// Settings are loaded before anything below reads pl's flags, such as clickSounds,
		// vibration, effects or the last tab.
		pl.loadSettings();
		pl.setUserAgent();
		/**
		 * Comprobar si el service esta activo
		 * */
		playing = new Playing(ctx);
		playing.load();
		/**
		 * Detectar si se ha abierto una lista de reproducción (m3u/pls) por http
		 * */
		try {
			// Intent data is only taken when no playback service is running; otherwise MODE_INTENT
			// is forced to false.
			if(!playing.isRunningService()) {
				Intent myIntent = getIntent();
				String mScheme = myIntent.getScheme();
				if(mScheme != null) {
					if(mScheme.equals("http") || mScheme.equals("https")) {
						// Almacenar la 'scheme'
						String tipoIntent = myIntent.getType();
						// A null MIME type throws here and lands in the catch below. Any type
						// other than the two playlist types leaves MODE_INTENT, URL_INTENT and
						// PLAYLIST_INTENT unchanged.
						if(tipoIntent.equals("audio/x-mpegurl") || tipoIntent.equals("audio/x-scpls")) {
							if(myIntent.getDataString() != null) {
								if(tipoIntent.equals("audio/x-mpegurl")) {
									PLAYLIST_INTENT = "m3u";
								} else if(tipoIntent.equals("audio/x-scpls")) {
									PLAYLIST_INTENT = "pls";
								}
								// Both the URL and the mode flag are set only after the playlist
								// kind has been decided, so URL_INTENT is never set without
								// PLAYLIST_INTENT.
								URL_INTENT = myIntent.getDataString();
								MODE_INTENT = true;
							} else {
								MODE_INTENT = false;
							}
						}
					} else {
						MODE_INTENT = false;
					}
				} else {
					MODE_INTENT = false;
				}
			} else {
				MODE_INTENT = false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		/**
		 * Referenciar
		 * */
		currentWindow = getWindow();
		lp = currentWindow.getAttributes();
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
	    shoutcast = new Shoutcast();
	    // Saves the window's brightness as it was at startup; a negative value means the window
	    // follows the system setting.
	    pl.guardarBrillo(lp.screenBrightness);
	    // Inicializar InputMethodManager
	    iMm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    /**
	     * Configurar apariencia
	     */
	    tabHost = getTabHost();
	    Resources res = ctx.getResources();
	    // Cargar skins
	    loadSkin();
	    // Pestaña de emisoras
        Intent intent = new Intent().setClass(ctx, Stations.class);
        // The tab id is the same localized string as its label. onTabChanged compares tabId
        // against these strings to work out mTab, so both places must use the same resources.
        TabHost.TabSpec spec = tabHost.newTabSpec(ctx.getString(R.string.stations)).setIndicator(ctx.getString(R.string.stations), 
        		res.getDrawable(R.drawable.ic_tab_stations)).setContent(intent);
        tabHost.addTab(spec);
        // Pestaña de favoritos
        intent = new Intent().setClass(ctx, Favorites.class);
        spec = tabHost.newTabSpec(ctx.getString(R.string.favorites)).setIndicator(ctx.getString(R.string.favorites), 
        		res.getDrawable(R.drawable.ic_tab_favourites)).setContent(intent);
        tabHost.addTab(spec);
        
        // Pestaña de búsqueda
        intent = new Intent().setClass(ctx, Search.class);
	    spec = tabHost.newTabSpec(ctx.getString(R.string.search)).setIndicator(ctx.getString(R.string.search), 
	       	res.getDrawable(R.drawable.ic_tab_search)).setContent(intent);
	    tabHost.addTab(spec);
	    
	    // Pestaña de ajustes
        intent = new Intent().setClass(ctx, Settings.class);
        spec = tabHost.newTabSpec(ctx.getString(R.string.settings)).setIndicator(ctx.getString(R.string.settings), 
        		res.getDrawable(R.drawable.ic_tab_settings)).setContent(intent);
        tabHost.addTab(spec);
	    
		/**
	 	 * Definir Ad
		 */
	 	Configuration Conf = getResources().getConfiguration();
	 	// The ad is requested only in portrait; any failure to find or load it is logged and the
	 	// screen carries on.
	 	if(Conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
	 		try {
		 		AdView adView = (AdView) findViewById(R.id.ad);
				adView.requestFreshAd();
		 	} catch(Exception e) {
		 		e.printStackTrace();
		 	}
	 	}
	    
	    /**
	     * Definir efecto que se realizará cuando se seleccione una pestaña
	     * */
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { 
	        // Efecto que se utilizará cuando se accede a la pestaña seleccionada
	        public void onTabChanged(String tabId) { 
	        	if(tabId.equals(ctx.getString(R.string.stations))) {
	        		mTab = 0;
	        		// When the stations flipper is on its second child, the tab bar is hidden on
	        		// returning to that tab.
	        		if(Stations.flipper.getDisplayedChild() == 1) {
	        			mTabWidget.setVisibility(View.GONE);
	        		}
	        	} else if(tabId.equals(ctx.getString(R.string.favorites))) {
	        		mTab = 1;
	        	} else if(tabId.equals(ctx.getString(R.string.search))) {
	        		mTab = 2;
	        	} else if(tabId.equals(ctx.getString(R.string.settings))) {
	        		mTab = 3;
	        	}
	        	// Comprobar si se tiene que cerrar el teclado
	        	if(pl.getLastTab() == 2) { // Si anteriormente estábamos en la pestaña de búsqueda
	        		hideKeyboard();
	        	}
	        	// Cargar efecto visual si es que lo hay y no es automatismo
	        	if(!automatism && pl.getLastTab() != mTab) {
	        		// Si anteriormente no se ha pulsado otra pestaña
	        		if(pl.clickSounds) {
						pl.playSound(Player.SINGLE_CLICK);
					}
	        		// Comprobar si el vibrador esta activado o no
	        		if(pl.vibration) {
	        			pl.vibrate(tabHost.getCurrentView());
	        		}
	        		// Comprobar si aplicamos un efecto o no
					if(pl.effects) {
						fadeEffect();
					}
	        	}
		        // Almacenar las ultimas pestaña seleccionada
		        pl.setLastTab(mTab);
		        
		        // Reset on every change, so an automatic switch suppresses feedback only once.
		        automatism = false;
		        Stations.respawn = false;
	        }
	    });
	    //Si el servicio se esta ejecutando entonces cargar última posición de la emisión
	    if(playing.isRunningService()) {
	    	// While the service plays, the stations tab is always shown so that the current
	    	// broadcast is visible.
	    	mTab = 0;
	    	automatism = false;
	    	tabHost.setCurrentTab(0);
	    } else {
	    	mTab = pl.getLastTab();
	    	// After the first addTab, tab 0 is already current, so restoring it raises no change
	    	// event and needs no flag. Any other tab raises the listener, which sees automatism
	    	// set and skips the feedback.
	    	if(mTab == 0) {
	    		automatism = false;
	    	} else {
	    		automatism = true;
	    	}
	    	tabHost.setCurrentTab(pl.getLastTab());
	    }
	    
	    FirstRun firstRun = new FirstRun(ctx);
    	// The purpose dialog is shown at most once: show() does not block, and the first-run mark
    	// is cleared right after it is displayed, whichever button the user presses.
    	if(firstRun.isFirstRun()) {
    		new AlertDialog.Builder(ctx)
        	.setMessage(getString(R.string.purpose))
        	.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			if(pl.clickSounds) {
						pl.playSound(Player.DOUBLE_CLICK);
					}
        			dialog.dismiss();
        		}
           	})
           	.setPositiveButton(R.string.upgradenow, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garviro.rplayer"));
                	if(pl.clickSounds) {
    					pl.playSound(Player.SINGLE_CLICK);
    				}
                	startActivity(websiteIntent);
                    dialog.dismiss();
                    }
            	}).show();
    		firstRun.setFirstRun(false);
    		// Insertar comandos de voz
    		final String lang = pl.getLang();
    		// Voice commands are written on a background thread so that the database inserts do
    		// not hold up the UI. The language is captured into a final local first so the thread
    		// can use it.
    		Thread th = new Thread() {
    			public void run() {
    				insertVoice(lang);
    			}
    		};
    		th.start();
    	}
    	/**
    	 * Botón de ayuda
    	 **/
    	Configuration c = getResources().getConfiguration();
    	// The help button is wired only in portrait, the same orientation check used for the skin
    	// and the ad.
    	if(c.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        Button bHelp = (Button)findViewById(R.id.help);
		    bHelp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		        	if(pl.vibration) pl.vibrate(v);
		        	if(pl.clickSounds) pl.playSound(Player.SINGLE_CLICK);
		    		showDialog(HELP_DIALOG);
		    	}
		    });
    	}
    }
    
	/**
	 * Crear el OptionsMenu
	 **/
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Actualizar ahora
		menu.add(0, 0, 0, getString(R.string.upgradenow));
    	return true;
	}
	  
	/**
	 * Acciones para cada elemento del OptionsMenu
	 **/
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch(item.getItemId()) {
	    // Every item falls to default, so any menu choice opens the store page of the full app.
	    default:
	    	Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garviro.rplayer"));
        	if(pl.clickSounds) {
				pl.playSound(Player.SINGLE_CLICK);
			}
        	startActivity(websiteIntent);
	    	break;
	    }
	    return true;
	}
	
    /**
     * Creamos los dialogos
     * */
    protected Dialog onCreateDialog(int id) {
		// Each case builds and shows its own Dialog instead of handing one back for the activity
		// to manage, and then returns null.
		switch(id) {
		/**
		 * Dialogo de ayuda
		 **/
		case HELP_DIALOG:
			// Tema
			final Dialog helpDialog = new Dialog(this, R.style.popup);
			LayoutInflater help_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 	View layout_help = help_inflater.inflate(R.layout.dialog_help, (ViewGroup) findViewById(R.id.help_root));
		 	// Definir contenido de la ayuda
		 	TextView tHelpContent = (TextView) layout_help.findViewById(R.id.thelp_content);
	 	 	// Help text depends on the tab and its sub-state. On stations, flipper child 0 gives
	 	 	// help1 and child 1 gives the now-playing help. On favorites, the community flag picks
	 	 	// help2 or help3.
	 	 	switch(mTab) {
	 	 	case 0:
	 	 		if(Stations.flipper.getDisplayedChild() == 0) {
		 	 		tHelpContent.setText(getString(R.string.help1));
	 	 		} else if(Stations.flipper.getDisplayedChild() == 1) {
		 	 		tHelpContent.setText(getString(R.string.helpplaying));
	 	 		} else {
	 	 			tHelpContent.setText(getString(R.string.nohelpavailable));
	 	 		}
	 	 		break;
	 	 	case 1:
	 	 		if(Favorites.imOnCommunity) {
		 	 		tHelpContent.setText(getString(R.string.help2));
	 	 		} else if(!Favorites.imOnCommunity) {
		 	 		tHelpContent.setText(getString(R.string.help3));
	 	 		} else {
	 	 			tHelpContent.setText(getString(R.string.nohelpavailable));
	 	 		}
	 	 		break;
	 	 	case 2:
	 	 		tHelpContent.setText(getString(R.string.help4));
	 	 		break;
	 	 	case 3:
	 	 		tHelpContent.setText(getString(R.string.helpmain));
	 	 		break;
	 	 	default:
	 	 		// Por si acaso...
	 	 		tHelpContent.setText(getString(R.string.nohelpavailable));
	 	 		break;
	 	 	}
		 	// Definir botón de reportar error
		 	Button bHelpReportBug = (Button) layout_help.findViewById(R.id.bhelp_reportbug);
		 	bHelpReportBug.setOnClickListener(new View.OnClickListener() {
		     	public void onClick(View v) {
		         	if(pl.vibration) pl.vibrate(v);
		         	if(pl.clickSounds) pl.playSound(Player.DOUBLE_CLICK);
		     		Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garviro.rplayer"));
		     		startActivity(websiteIntent);
		     	}
		    });
		 	// Definir botón de más información
		 	Button bHelpAboutUs = (Button) layout_help.findViewById(R.id.bhelp_aboutus);
		 	bHelpAboutUs.setOnClickListener(new View.OnClickListener() {
		     	public void onClick(View v) {
		         	if(pl.vibration) pl.vibrate(v);
		         	if(pl.clickSounds) pl.playSound(Player.DOUBLE_CLICK);
		         	// Builds, for example, "<app name> v<VERSION> - <VERSIONTYPE>", then a blank
		         	// line, then the about text.
		         	String finalAbout = getString(R.string.app_name) + " v" + Player.VERSION + " - " + Player.VERSIONTYPE + "\n\n" + getString(R.string.aboutinfo);
		         	AlertDialog.Builder dialogAbout = new AlertDialog.Builder(ctx)
		         	.setMessage(finalAbout)
		         	.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
		         		public void onClick(DialogInterface dialog, int which) {
		         			if(pl.clickSounds) {
								pl.playSound(Player.DOUBLE_CLICK);
							}
		         			dialog.dismiss();
		         		}
		            })
		            .setNeutralButton(R.string.twitter, new DialogInterface.OnClickListener() {
		         		public void onClick(DialogInterface dialog, int which) {
		         			Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/androidrplayer"));
		                	if(pl.clickSounds) {
		    					pl.playSound(Player.SINGLE_CLICK);
		    				}
		                	startActivity(twitterIntent);
		         			dialog.dismiss();
		         		}
		            }).setPositiveButton(R.string.website, new DialogInterface.OnClickListener() {
		         		public void onClick(DialogInterface dialog, int which) {
		         			Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.rplayer.net"));
		                	if(pl.clickSounds) {
		    					pl.playSound(Player.SINGLE_CLICK);
		    				}
		                	startActivity(websiteIntent);
		         			dialog.dismiss();
		         		}
		            });
		         	dialogAbout.show();
		     	}
		    });
		 	// Referenciar imagen de cerrar
		 	ImageView iHelpClose = (ImageView) layout_help.findViewById(R.id.ihelp_close);
		 	iHelpClose.setOnClickListener(new View.OnClickListener() {
		 		public void onClick(View v) {
		         	if(pl.vibration) pl.vibrate(v);
		         	if(pl.clickSounds) pl.playSound(Player.DOUBLE_CLICK);
		         	helpDialog.dismiss();
		     	}
		    });
		 	// Content is set after every child view has been looked up and wired on the inflated
		 	// layout.
		 	helpDialog.setContentView(layout_help);
		 	helpDialog.show();
			break;
		
		/**
		 * Dialogo de 'gestión de errores'
		 **/
		case ERROR_DIALOG:
			// Tema
			final Dialog errorDialog = new Dialog(this, R.style.popup);
			LayoutInflater error_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 	View layout_error = error_inflater.inflate(R.layout.dialog_error, (ViewGroup) findViewById(R.id.error_root));
		 	// Definir título del mensaje
		 	TextView teTitle = (TextView) layout_error.findViewById(R.id.terror_title);
		 	// Shows whatever errorTitle and errorMessage hold when the dialog is built; null
		 	// leaves the text empty.
		 	teTitle.setText(this.errorTitle);
		 	// Definir contenido del mensaje
		 	TextView teMessage = (TextView) layout_error.findViewById(R.id.terror_message);
		 	teMessage.setText(this.errorMessage);
		 	// Definir botón para salir
		    final Button errorClose = (Button) layout_error.findViewById(R.id.berror_close);
		    errorClose.setOnClickListener(new View.OnClickListener() {
		     	public void onClick(View v) {
		         	if(pl.vibration) pl.vibrate(errorClose);
		         	if(pl.clickSounds) pl.playSound(Player.DOUBLE_CLICK);
		         	// Dismiss is wrapped so that a failure, for example once the window has gone,
		         	// is only logged.
		         	try {
		         		errorDialog.dismiss();
		         	} catch(Exception e) {
		         		e.printStackTrace();
		         	}
		        }
		    });
		    errorDialog.setContentView(layout_error);
		    errorDialog.show();
		    break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Insertar comandos de voz
	 * */
	public void insertVoice(String lang) {
	    // Runs on the first-run thread with its own DBAdapter, opened and closed here. Any
	    // exception stops the remaining inserts at that point and is only logged.
	    try {
		    Resources res = getResources();
		    String[] comando_play = res.getStringArray(R.array.play);
		    String[] comando_stop = res.getStringArray(R.array.stop);
		    String[] comando_next = res.getStringArray(R.array.next);
		    String[] comando_prev = res.getStringArray(R.array.prev);
		    
			DBAdapter dbi = new DBAdapter(ctx);
			dbi.open();
			
			// Insertar comandos
			for(String comando1 : comando_play) {
				// Each localized phrase in the four resource arrays is stored with a fixed command
				// tag (PLAY, STOP, NEXT or PREV) and the language it was written for.
				dbi.insertVoice(comando1, "PLAY", lang);
			}
			for(String comando2 : comando_stop) {
				dbi.insertVoice(comando2, "STOP", lang);
			}
			for(String comando3 : comando_next) {
				dbi.insertVoice(comando3, "NEXT", lang);
			}
			for(String comando4 : comando_prev) {
				dbi.insertVoice(comando4, "PREV", lang);
			}
			dbi.close();
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	}

	/**
 	 * Esconder el teclado
     **/
	public void hideKeyboard() {
    	// Uses the tab host's window token; flag 0 hides the soft keyboard whichever way it was
    	// opened.
    	iMm.hideSoftInputFromWindow(tabHost.getApplicationWindowToken(), 0);
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only on API level 8 and below does the window ask for a 32-bit RGBA surface; later
		// versions keep their default format.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			// Configurar formato de ventana cuantos más colores perfecto
		    	try {
			        	getWindow().setFormat(PixelFormat.RGBA_8888);
		        } catch(Exception e) {
		        	e.printStackTrace();
		        }
		}
	}
	
	/**
	 * Efecto para cargardar un layout (view)
	 * fade-in
	 * */
	public void fadeEffect() {
		try {
	        // Animates the shared tab content frame, so the fade runs whichever tab was chosen;
	        // failures are only logged.
	        Animation aFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
	        // Cargar el TabHost para que tenga efecto visual
	        FrameLayout fLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
	        fLayout.startAnimation(aFade);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Se notifica siempre como ventana sin foco
	 **/
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(false);
	}
	
	/**
	 * Liberar recursos al destruir la actividad
	 **/
	public void onDestroy() {
		/**
		 * Cerrar wakelock independientemente de cómo se cierre
		 ***/
		if(pl.keepScreenOn) pl.releaseKeepScreenOn();
		/**
		 * Descargar mTts
		 **/
		if(mTts != null) {
			// The engine is stopped before shutdown so that any speech still playing ends before
			// the engine is released.
			try {
				mTts.stop();
				mTts.shutdown();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// The superclass is called last, after the player and TTS resources have been released.
		super.onDestroy();
	}
}
