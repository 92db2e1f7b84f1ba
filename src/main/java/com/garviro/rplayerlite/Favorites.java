/*
 * Drives a list screen that shows locally stored stations grouped into named lists, plus a remote
 * community area whose shared lists can be browsed, played and copied in. All rows live in the
 * static favStations list behind a single favoritesAdapter. Navigation clears that list and
 * refills it, either from main.db (getFavorites for the top level, populateList for one list) or
 * from XML fetched by the community AsyncTasks. The flags imOnCommunity and imOnListCommunity,
 * together with currentFavList, record which level is shown and decide what taps, the back key and
 * the context menu do. Dialogs for adding or editing lists and stations write through main.db
 * first and then patch the matching row in place. Errors are reported by setting errorTitle and
 * errorMessage before calling showDialog(ERROR_DIALOG).
 */
package com.garviro.rplayerlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Favorites extends ListActivity {
	
	/**
	 * Holds whatever the last community parse produced, set from each task's background step
	 * through setParsedXmlDataSet; within this class it is only handed back out by the getter.
	 */
	private ParsedXmlDataSet parsedXmlDataSet;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; the values only need to be distinct.
	 */
	public static final int NEWLIST_DIALOG = 0;
    public static final int ERROR_DIALOG = 1;
    public static final int NEWSTATION_DIALOG = 2;
    public static final int UPDATELIST_DIALOG = 3;
    public static final int UPDATESTATION_DIALOG = 4;
    
	/**
	 * Shared with the static helpers and the static adapter, which inflate rows and read strings
	 * through it; onCreate assigns it before anything that uses it runs.
	 */
	static Context ctx;
	/**
	 * Shared row list and its adapter; each navigation step replaces mFavAdapter with a new
	 * adapter over favStations, so a reference to an older adapter stops reflecting the screen.
	 */
	public static favoritesAdapter mFavAdapter = null;
    public static ArrayList<ListStations> favStations = null;
	/**
	 * Position of the row tapped once, used by onListItemClick to treat a second tap on the same
	 * row as the action; -1 means no row is armed and is restored whenever the list is rebuilt.
	 */
	public static int lastPosition = -1;
	/**
	 * Name of the local list being shown, or null at the top level; inside a community list it
	 * holds the URL-encoded list name set by CommunityGetStationsByListTask.
	 */
	public static String currentFavList = null;
	/**
	 * Count of local list rows currently shown; the context menu offers Move to list only while it
	 * is above zero, and it drops to zero when a single list's stations are shown.
	 */
	public static int numeroListas = 0;
	static LinearLayout linearFavorites;
	/**
	 * imOnListCommunity is true only while the stations of one community list are shown;
	 * imOnCommunity is true for any community view. Together they select the branch taken by
	 * onBackPressed, taps and the context menu.
	 */
	boolean imOnListCommunity = false;
	static boolean imOnCommunity = false;
	/**
	 * Copy of the rows shown at the community top level, in the same order as favStations there,
	 * so backing out of a community list can restore them without another download and paging can
	 * remove the same index from both.
	 */
	public ArrayList<ListStations> CommunityCache = null;
	/**
	 * Snapshot of the list row being edited, filled by the Edit list context item before
	 * UPDATELIST_DIALOG is shown; updateListDialogIndex is the adapter position patched on save.
	 */
	public String updateListDialogName = null;
	public String updateListDialogDesc = null;
	public int updateListDialogIndex = 0;
	/**
	 * Snapshot of the station row targeted by Edit station or Report; UPDATESTATION_DIALOG reads
	 * it to prefill its fields and ReportStationTask reads it to build its query, so it must be
	 * filled before either starts.
	 */
	public String updateStationDialogUrl;
	public String updateStationDialogName;
	public String updateStationDialogGenre;
	public int updateStationDialogBitrate;
	public int updateStationDialogIndex = 0;
	public String updateStationDialogPlaylist;
	/**
	 * Description of the community list last opened or chosen, passed on to DownloadListTask so a
	 * copied list keeps it.
	 */
	public String lastDesc = null;
	/**
	 * Text for the next ERROR_DIALOG; set both fields before calling showDialog, since the dialog
	 * reads them when it is built.
	 */
	String errorTitle;
	String errorMessage;
	
	/**
	 * Paging state for community lists: positionToRemove is the index of the More results row that
	 * was tapped, and moreResults tells CommunityGetStationsTask to drop that row once the next
	 * page has been appended.
	 */
	public int positionToRemove = 0;
	boolean moreResults = false;
	
	// SaveInstanceState
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the navigation state and button visibilities; the rows themselves travel through
		// onRetainNonConfigurationInstance instead.
		outState.putString("currentFavList",currentFavList);
		outState.putString("lastDesc",lastDesc);
		outState.putBoolean("imOnCommunity", imOnCommunity);
		outState.putBoolean("imOnListCommunity", imOnListCommunity);
		// The community paging offset lives on main.shoutcast, so it is saved here to survive a
		// restart of this activity.
		outState.putInt("startCommunity", main.shoutcast.startCommunity);
		// Visibility is stored as the raw View constant and handed straight back to setVisibility
		// on restore.
		outState.putInt("bAddFav", bAddFav.getVisibility());
		outState.putInt("bNewList", bNewList.getVisibility());
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	// RestoreInstanceState
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores what onSaveInstanceState stored; this runs after onCreate, so the buttons found
		// there already exist.
		currentFavList = savedInstanceState.getString("currentFavList");
		imOnCommunity = savedInstanceState.getBoolean("imOnCommunity", false);
    	imOnListCommunity = savedInstanceState.getBoolean("imOnListCommunity", false);
    	main.shoutcast.startCommunity = savedInstanceState.getInt("startCommunity", 0);
    	lastDesc = savedInstanceState.getString("lastDesc");
    	// Missing keys fall back to VISIBLE for both buttons.
    	bAddFav.setVisibility(savedInstanceState.getInt("bAddFav", View.VISIBLE));
    	bNewList.setVisibility(savedInstanceState.getInt("bNewList", View.VISIBLE));
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
    // ReSpawn
    @Override
	public Object onRetainNonConfigurationInstance() {
	    // Hands the current rows and the community cache to the next instance after a
	    // configuration change; onCreate takes them back only when the row list is non-empty.
	    RespawnFavorites reSpawnFavorites = new RespawnFavorites();
	    reSpawnFavorites.lFavStations = favStations;
	    reSpawnFavorites.CommunityCache = CommunityCache;
		return reSpawnFavorites;
	}
	
	// Load Theme
	public static void loadSkin() {
		try {
			// Requires linearFavorites, which onCreate assigns before its first call; any failure,
			// including a null view, is caught and only logged.
			linearFavorites.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// OnCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.favorites);
	    
	    // ctx must be set before loadSkin, the adapter and getFavorites run, because they all read
	    // this static field.
	    ctx = this;
	    
	    linearFavorites = (LinearLayout) findViewById(R.id.general);
	    loadSkin();
	    
	    // Restores the tab bar, which playStation can hide when it switches to the station view.
	    main.mTabWidget.setVisibility(View.VISIBLE);
	    
	    // Opens NEWSTATION_DIALOG; a station saved there is filed under currentFavList, so inside
	    // a list it joins that list and at the top level it is saved with no list.
	    bAddFav = (Button) findViewById(R.id.badd_fav);
	    bAddFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (main.pl.vibration) {
			    	main.pl.vibrate(bAddFav);
				}
				if (main.pl.clickSounds) {
					main.pl.playSound(Player.DOUBLE_CLICK);
				}
				showDialog(NEWSTATION_DIALOG);
			}
		   });
	    
	    // Opens NEWLIST_DIALOG; clearFavList hides this button whenever a list is entered, and the
	    // back handling shows it again at the top level.
	    bNewList = (Button) findViewById(R.id.bnew_list);
	    bNewList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (main.pl.vibration) {
			    	main.pl.vibrate(bNewList);
				}
				if (main.pl.clickSounds) {
					main.pl.playSound(Player.DOUBLE_CLICK);
				}
				showDialog(NEWLIST_DIALOG);
			}
		   });
	    
	    // Long presses on rows open the menu built in onCreateContextMenu.
	    View lista = findViewById(android.R.id.list);
		registerForContextMenu(lista);
		
		// Fresh lists are needed because getFavorites only appends to favStations.
		favStations = new ArrayList<ListStations>();
		CommunityCache = new ArrayList<ListStations>();
		
		try {
			// After a rotation the previous instance's rows are reused instead of reread; a
			// retained object with a null row list throws here, and the catch below reloads from
			// main.db.
			RespawnFavorites reSpawnFavorites = (RespawnFavorites) getLastNonConfigurationInstance();
			if (reSpawnFavorites != null && reSpawnFavorites.lFavStations.size() > 0) {
				// The community cache is taken over only when it has content; otherwise the empty
				// list created above stays.
				if (reSpawnFavorites.CommunityCache != null && reSpawnFavorites.CommunityCache.size() > 0) {
					CommunityCache = reSpawnFavorites.CommunityCache;
				}
				favStations = reSpawnFavorites.lFavStations;
				mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
				setListAdapter(mFavAdapter);
			} else {
				// getFavorites builds mFavAdapter but does not attach it, so setListAdapter is
				// called here.
				getFavorites();
				setListAdapter(mFavAdapter);
			}
		} catch (Exception e) {
			getFavorites();
			setListAdapter(mFavAdapter);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// imOnCommunity is static and would otherwise outlive this activity instance, leaving the
		// next one in community mode.
		imOnCommunity = false;
		imOnListCommunity = false;
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Each case builds its own Dialog from a popup-styled layout, wires it and shows it
    	// directly, and the method returns null. The fields each case reads, such as errorTitle or
    	// the update snapshots, are taken at the moment showDialog is called.
    	switch(id) {
    	case NEWLIST_DIALOG:
    		final Dialog newListDialog = new Dialog(this,R.style.popup);
        	LayoutInflater newlist_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	View layout_newlist = newlist_inflater.inflate(R.layout.dialog_newfavlist, (ViewGroup) findViewById(R.id.newfavlist_root));
    		final EditText eFavLName = (EditText) layout_newlist.findViewById(R.id.tnewfavlist_name);
    		final EditText eFavLDesc = (EditText) layout_newlist.findViewById(R.id.tnewfavlist_desc);
    		final Button eFavLCancel = (Button) layout_newlist.findViewById(R.id.bnewfavlist_cancel);
    		eFavLCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavLCancel);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				newListDialog.dismiss();
    			}
    		   });
    		final Button eFavLSave = (Button) layout_newlist.findViewById(R.id.bnewfavlist_save);
    		eFavLSave.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavLSave);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				// A blank name skips the insert entirely, and the dialog is dismissed without
    				// any message.
    				String nuevaLista = eFavLName.getText().toString();
    				String nuevaDesc = eFavLDesc.getText().toString();
    				if (nuevaLista.length() > 0) {
    					try {
							main.db.open();
							// A result of -1 is taken as the list already existing and is shown as
							// the duplicate-list error.
							long haceInsert = main.db.insertNewList(nuevaLista, nuevaDesc);
							main.db.close();
							if (haceInsert != -1) {
								ListStations estacion = new ListStations();
		    					estacion.setName(nuevaLista);
		    					estacion.setRecentlyPlayed(nuevaDesc);
		    					estacion.setList(true);
		    					estacion.setCommunityList(false);
		    					favStations.add(estacion);
		    					
		    					// Reorder: community row first, then lists, then stations
				                ArrayList<ListStations> newStations = new ArrayList<ListStations>();
				                // Rebuilds the order after appending: row 0 is kept first, then
				                // list rows, then station rows, skipping any row flagged
				                // isCommunity. Example: [Community, ListA, Station1, ListB(new)]
				                // becomes [Community, ListA, ListB, Station1].
				                newStations.add(favStations.get(0));
				                for(ListStations registro: favStations) {
				                    if (registro.isList && !registro.isCommunity) {
				                        newStations.add(registro);
				                    }
				                }
				                for(ListStations registro: favStations) {
				                    if (!registro.isList && !registro.isCommunity) {
				                        newStations.add(registro);
				                    }
				                }
				                
				                // The old list is cleared and replaced, so the adapter below must
				                // be created over the replacement rather than reusing mFavAdapter.
				                favStations.clear();
				                favStations = newStations;
				                
		                        mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
		                        setListAdapter(mFavAdapter);
		                        mFavAdapter.notifyDataSetChanged();
		                        
		                        if (main.pl.effects) {
		                        	fadeEffect();
		                        }
		                        
		                        // Keeps the Move to list context item available now that a list
		                        // exists.
		                        numeroListas++;
							} else {
								errorTitle = getString(R.string.duplifavtitle);
								errorMessage = getString(R.string.duplifavlist);
								showDialog(ERROR_DIALOG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
    				}
    				// Reached on success and on failure, so the form closes even when the error
    				// dialog is shown.
    				try {
    					newListDialog.dismiss();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		   });
    		newListDialog.setContentView(layout_newlist);
            newListDialog.show();
            break;
    	case UPDATELIST_DIALOG:
    		final Dialog updateListDialog = new Dialog(this,R.style.popup);
        	LayoutInflater updatelist_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	View layout_updatelist = updatelist_inflater.inflate(R.layout.dialog_newfavlist, (ViewGroup) findViewById(R.id.newfavlist_root));
    		final EditText eFavULName = (EditText) layout_updatelist.findViewById(R.id.tnewfavlist_name);
    		eFavULName.setText(updateListDialogName);
    		// The old name is captured when the dialog is built because both updates use it as the
    		// key to find the records to rename.
    		final String oldUpdateListDialogName = updateListDialogName;
    		final EditText eFavULDesc = (EditText) layout_updatelist.findViewById(R.id.tnewfavlist_desc);
    		eFavULDesc.setText(updateListDialogDesc);
    		final Button eFavULCancel = (Button) layout_updatelist.findViewById(R.id.bnewfavlist_cancel);
    		eFavULCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavULCancel);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				updateListDialog.dismiss();
    			}
    		   });
    		final Button eFavULSave = (Button) layout_updatelist.findViewById(R.id.bnewfavlist_save);
    		eFavULSave.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavULSave);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				String nuevaLista = eFavULName.getText().toString();
    				String nuevaDesc = eFavULDesc.getText().toString();
    				
    				if (nuevaLista.length() > 0) {
    					try {
							main.db.open();
							// Stations filed under the old name move to the new name first; then
							// the list record itself is renamed and given the new description.
							main.db.updateFavCategoryByCategory(oldUpdateListDialogName,nuevaLista);
							main.db.updateFavListByName(oldUpdateListDialogName,nuevaLista,nuevaDesc);
							main.db.close();
							
							// Update the list row
							mFavAdapter.getItem(updateListDialogIndex).setName(nuevaLista);
							mFavAdapter.getItem(updateListDialogIndex).setRecentlyPlayed(nuevaDesc);
							mFavAdapter.notifyDataSetChanged();
							
							updateListDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
    				} else {
    					// An empty name keeps the edit dialog open and stacks the error dialog
    					// over it.
    					errorTitle = getString(R.string.errupdfavlisttitle);
    					errorMessage = getString(R.string.erremtpylistname);
    					showDialog(ERROR_DIALOG);
    				}
    			}
    		   });
    		updateListDialog.setContentView(layout_updatelist);
            updateListDialog.show();
            break;
    	case NEWSTATION_DIALOG:
    		final Dialog newStationDialog = new Dialog(this,R.style.popup);
        	LayoutInflater newstation_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	View layout_newstation = newstation_inflater.inflate(R.layout.dialog_newfavstation, (ViewGroup) findViewById(R.id.newfavstation_root));
    		final EditText eFavSUrl = (EditText) layout_newstation.findViewById(R.id.tnewfavstation_url);
    		final Spinner sFavSPlaylist = (Spinner) layout_newstation.findViewById(R.id.snewstationplaylist);
    		final EditText eFavSName = (EditText) layout_newstation.findViewById(R.id.tnewfavstation_name);
    		final Spinner sFavSGenre = (Spinner) layout_newstation.findViewById(R.id.snewstationgenre);
    		final Spinner sFavSBitrate = (Spinner) layout_newstation.findViewById(R.id.snewstationbitrate);
    		// Preselects the fourth bitrate entry as the default for new stations.
    		sFavSBitrate.setSelection(3);
    		final Button eFavSCancel = (Button) layout_newstation.findViewById(R.id.bnewfavstation_cancel);
    		eFavSCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavSCancel);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				newStationDialog.dismiss();
    			}
    		   });
    		final Button eFavSSave = (Button) layout_newstation.findViewById(R.id.bnewfavstation_save);
    		eFavSSave.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavSSave);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				String nuevaUrl = eFavSUrl.getText().toString();
    				String nuevaPlaylist = sFavSPlaylist.getSelectedItem().toString();
    				String nuevoNombre = eFavSName.getText().toString();
    				String nuevaDesc = null;
    				String nuevoGenre = sFavSGenre.getSelectedItem().toString();
    				String nuevoBitrate = sFavSBitrate.getSelectedItem().toString();
    				if (nuevaUrl.length() > 7 && nuevoNombre.length() > 0) {
    					try {
							main.db.open();
							// Takes the number before the first space of the spinner label, so an
							// entry such as "128 kbps" yields 128; a label that does not start
							// with digits throws and is caught below.
							int myBitrate = Integer.parseInt(nuevoBitrate.split(" ")[0]);
							// The description and website are passed as null, and the list is
							// currentFavList, which is null at the top level.
							long haceInsert = main.db.insertFavorite(nuevoNombre, nuevaUrl, nuevaDesc, nuevoGenre, myBitrate, null, currentFavList, nuevaPlaylist);
							main.db.close();
							if (haceInsert != -1) {
								// Insertion OK
								ListStations estacion = new ListStations();
		    					estacion.setUrl(nuevaUrl);
		    					estacion.setName(nuevoNombre);
		    					estacion.setRecentlyPlayed(nuevaDesc);
		    					estacion.setGenre(nuevoGenre);
		    					estacion.setBitrate(myBitrate);
		    					estacion.setCommunityList(false);
		    					estacion.setList(false);
		    					estacion.setShoutcastUrl(nuevaUrl);
		    					estacion.setPlaylist(nuevaPlaylist);
		    					// Appended at the end, which keeps the top-level order of lists
		    					// before stations without a reorder.
		    					favStations.add(estacion);
		    					mFavAdapter.notifyDataSetChanged();
		    					
		    					if (main.pl.effects) {
		                        	fadeEffect();
		                        }
		    					 
		    					// The dialog closes only after a successful insert; on a duplicate
		    					// it stays open behind the error dialog.
		    					try {
		                            newStationDialog.dismiss();
		                        } catch (Exception e) {
		                            e.printStackTrace();
		                        }
							} else {
								errorTitle = getString(R.string.duplifavstationtitle);
								errorMessage = getString(R.string.duplifavstation);
								showDialog(ERROR_DIALOG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
    				} else {
    					// Alert dialog
						errorTitle = getString(R.string.duplifavstationtitle);
						errorMessage = getString(R.string.erremptyfields);
						showDialog(ERROR_DIALOG);
    				}
    			}
    		   });
    		newStationDialog.setContentView(layout_newstation);
            newStationDialog.show();
            break;
    	case UPDATESTATION_DIALOG:
    		final Dialog updateStationDialog = new Dialog(this,R.style.popup);
        	LayoutInflater updatestation_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	View layout_updatestation = updatestation_inflater.inflate(R.layout.dialog_newfavstation, (ViewGroup) findViewById(R.id.newfavstation_root));
    		final EditText eFavSUUrl = (EditText) layout_updatestation.findViewById(R.id.tnewfavstation_url);
    		// The URL at open time is the key updateFavorite uses and the value compared with the
    		// playing stream, so it is captured before the user edits the field.
    		final String oldUrl = updateStationDialogUrl;
    		eFavSUUrl.setText(updateStationDialogUrl);
    		final Spinner sFavSUPlaylist = (Spinner) layout_updatestation.findViewById(R.id.snewstationplaylist);
    		// Requires a non-null playlist type; the comparison ignores case and maps PLS to entry
    		// 0 and everything else, M3U included, to entry 1.
    		if (updateStationDialogPlaylist.toUpperCase().equals("PLS")) {
    			sFavSUPlaylist.setSelection(0);
    		} else if (updateStationDialogPlaylist.toUpperCase().equals("M3U")) {
    			sFavSUPlaylist.setSelection(1);
    		} else {
    			// Any other playlist type -> Default M3U
    			sFavSUPlaylist.setSelection(1);
    		}
    		final EditText eFavSUName = (EditText) layout_updatestation.findViewById(R.id.tnewfavstation_name);
    		eFavSUName.setText(updateStationDialogName);
    		final Spinner sFavSUGenre = (Spinner) layout_updatestation.findViewById(R.id.snewstationgenre);
    		Resources res = getResources();
        	String[] rgenres = res.getStringArray(R.array.filtergenre);
        	// Scans the genre array and selects the last entry equal to the stored genre; with no
        	// match the spinner keeps its initial selection.
        	int pos = 0;
        	for(String genero : rgenres) {
        		if(genero.equals(updateStationDialogGenre)) {
					sFavSUGenre.setSelection(pos);
				}
        		pos++;
        	}
    		final Spinner sFavSUBitrate = (Spinner) layout_updatestation.findViewById(R.id.snewstationbitrate);
    		// A stored bitrate of 0 selects the same default entry used for new stations;
    		// otherwise the array entry whose leading number equals the bitrate is selected.
    		if (updateStationDialogBitrate == 0) {
    			sFavSUBitrate.setSelection(3);
    		} else {
    			String[] rbitrates = res.getStringArray(R.array.filterbitrate);
            	pos = 0;
            	for(String bitrate : rbitrates) {
            		if(Integer.parseInt(bitrate.split(" ")[0]) == updateStationDialogBitrate) {
    					sFavSUBitrate.setSelection(pos);
            		}
            		pos++;
            	}
    		}
    		final Button eFavSUCancel = (Button) layout_updatestation.findViewById(R.id.bnewfavstation_cancel);
    		eFavSUCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavSUCancel);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				updateStationDialog.dismiss();
    			}
    		   });
    		final Button eFavSUSave = (Button) layout_updatestation.findViewById(R.id.bnewfavstation_save);
    		eFavSUSave.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
    			    	main.pl.vibrate(eFavSUSave);
    				}
    				if (main.pl.clickSounds) {
    					main.pl.playSound(Player.DOUBLE_CLICK);
    				}
    				String nuevaUrl = eFavSUUrl.getText().toString();
    				String nuevaPlaylist = sFavSUPlaylist.getSelectedItem().toString();
    				String nuevoNombre = eFavSUName.getText().toString();
    				String nuevoGenre = sFavSUGenre.getSelectedItem().toString();
    				// Read before the validation check, with the same label format as in the
    				// new-station dialog.
    				int myBitrate = Integer.parseInt(sFavSUBitrate.getSelectedItem().toString().split(" ")[0]);
    				if (nuevaUrl.length() > 7 && nuevoNombre.length() > 0) {
    					try {
							main.db.open();
							// Any exception here, whether from the update or from patching the
							// row, is reported as a duplicate station.
							main.db.updateFavorite(oldUrl,nuevaUrl,nuevoNombre,nuevoGenre,myBitrate,nuevaPlaylist);
							main.db.close();
							
							// Modify Favorite
							mFavAdapter.getItem(updateStationDialogIndex).setName(nuevoNombre);
							mFavAdapter.getItem(updateStationDialogIndex).setShoutcastUrl(nuevaUrl);
							mFavAdapter.getItem(updateStationDialogIndex).setUrl(nuevaUrl);
							mFavAdapter.getItem(updateStationDialogIndex).setGenre(nuevoGenre);
							mFavAdapter.getItem(updateStationDialogIndex).setBitrate(myBitrate);
							mFavAdapter.getItem(updateStationDialogIndex).setPlaylist(nuevaPlaylist);
							mFavAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							errorTitle = getString(R.string.duplifavstationtitle);
							errorMessage = getString(R.string.duplifavstation);
							showDialog(ERROR_DIALOG);
						}
						
						// Runs after the update attempt whether or not it succeeded: when the
						// service is playing the station being edited, the ongoing notification,
						// the station screen labels and the saved playing title take the new name.
						if (main.playing.isRunningService() && main.playing.getShoutcastUrl().equals(oldUrl)) {
							// Update notification, playing info and UI for the edited station
						    NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
							Notification notification = new Notification(R.drawable.icon,null, System.currentTimeMillis());
							// FLAG_NO_CLEAR keeps the notification from being removed by a
							// clear-all, and the CLEAR_TOP | SINGLE_TOP intent brings the existing
							// main activity forward when the notification is tapped.
							notification.flags |= Notification.FLAG_NO_CLEAR;
							Intent notificationIntent = new Intent(ctx,main.class);
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							PendingIntent contentIntent = PendingIntent.getActivity(ctx,0, notificationIntent,0);
							notification.setLatestEventInfo(ctx, nuevoNombre, main.playing.getProgram(), contentIntent);
							
							// Posting with main.RPLAYER_ID replaces the notification already shown
							// under that id rather than adding another.
							mNotificationManager.notify(main.RPLAYER_ID,notification);
							
							Stations.tRadioTitle.setText(nuevoNombre);
							Stations.tPlayingBottom.setText(nuevoNombre);
							main.playing.setTitle(nuevoNombre);
							main.playing.save();
						}
						try {
							updateStationDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
    				} else {
    					errorTitle = getString(R.string.errupdfavtitle);
						errorMessage = getString(R.string.erremptyfields);
						showDialog(ERROR_DIALOG);
    				}
    			}
    		   });
    		updateStationDialog.setContentView(layout_updatestation);
            updateStationDialog.show();
            break;
    	
    	case ERROR_DIALOG:
    		// Shows the current errorTitle and errorMessage; because it is built on each call,
    		// every later error shows its own text.
    		final Dialog errorDialog = new Dialog(this,R.style.popup);
        	LayoutInflater error_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	View layout_error = error_inflater.inflate(R.layout.dialog_error, (ViewGroup) findViewById(R.id.error_root));
    		TextView teTitle = (TextView) layout_error.findViewById(R.id.terror_title);
    		teTitle.setText(errorTitle);
    		TextView teMessage = (TextView) layout_error.findViewById(R.id.terror_message);
    		teMessage.setText(errorMessage);
    		final Button errorClose = (Button) layout_error.findViewById(R.id.berror_close);
    		errorClose.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (main.pl.vibration) {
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
	
    // MAIN CODE
	public static void getFavorites() {
    	// Appends, in order, the community row, one row per stored list with its station count,
    	// then every stored favourite. It does not clear favStations, so callers clear it first,
    	// and it rebuilds mFavAdapter without attaching it.
    	try {
    		// Create a "ListStations" to create Community~related Row
    		ListStations estacion = new ListStations();
			estacion.setName(ctx.getString(R.string.community));
			estacion.setRecentlyPlayed(ctx.getString(R.string.communitydesc));
			estacion.setList(true);
			estacion.setCommunityList(true);
			favStations.add(estacion);
    		
	    	// Get All Lists
			main.db.open();
			// Lists come from column 0 (name) and column 1 (description); the description is shown
			// on the row's second line through setRecentlyPlayed.
			Cursor listas = main.db.getAllFavList();
			listas.moveToFirst();
			while (!listas.isAfterLast()) {
				ListStations estacion1 = new ListStations();
				String nombreLista = listas.getString(0);
				estacion1.setName(nombreLista);
				estacion1.setRecentlyPlayed(listas.getString(1));
				estacion1.setList(true);
				estacion1.setCommunityList(false);
				// Only the row count of this cursor is used, giving the station count shown under
				// the list name.
				Cursor cuantosHay = main.db.getCountFavoritesOnList(nombreLista);
				estacion1.setCuantosHay(cuantosHay.getCount());
				cuantosHay.close();
				favStations.add(estacion1);
				// Counts lists as they load; since it is not reset here, callers that reload rely
				// on clearFavList having set it to zero.
				numeroListas++;
				listas.moveToNext();
			}
			listas.close();
			
			// Get All Favorites
			Cursor favoritos = main.db.getAllFavorites();
			favoritos.moveToFirst();
			while (!favoritos.isAfterLast()) {
				ListStations estacion1 = new ListStations();
				estacion1.setUrl(favoritos.getString(0));
				estacion1.setShoutcastUrl(favoritos.getString(0));
				estacion1.setName(favoritos.getString(1));
				estacion1.setRecentlyPlayed(favoritos.getString(2));
				estacion1.setGenre(favoritos.getString(3));
				estacion1.setBitrate(favoritos.getInt(4));
				estacion1.setWebsite(favoritos.getString(5));
				estacion1.setPlaylist(favoritos.getString(7));
				estacion1.setList(false);
				estacion1.setCommunityList(false);
				favStations.add(estacion1);
				favoritos.moveToNext();
			}
			favoritos.close();
			main.db.close();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    // Runs even after a failure above, so the adapter shows whatever rows were added before
	    // the exception.
	    mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
	    mFavAdapter.notifyDataSetChanged();

	}
	
	// CODE GOES BACK
	@Override
	public void onBackPressed() {
        // Four cases: the top level asks to quit; inside a community list the cached community
        // lists return; at the community top level community mode ends and the favourites reload;
        // inside a local list the favourites reload.
        if (currentFavList == null && !imOnCommunity) {
        	// Exit Confirmation if we are not inside a list or community mode
        	if (main.pl.clickSounds) {
        		main.pl.playSound(Player.SINGLE_CLICK);
        	}
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(this)
	        .setMessage(R.string.really_quit)
	        .setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
	        	@Override
		     public void onClick(DialogInterface dialog, int which) {
	        	finish();
	     }})
	        .setNegativeButton(R.string.no, null);
	    	dialog.show();
        } else {
        	if (main.pl.clickSounds) {
        		main.pl.playSound(Player.DOUBLE_CLICK);
        	}
        	// Any armed first tap is discarded because the rows are about to change.
        	lastPosition = -1;
        	if (imOnCommunity) {
        		// Both buttons stay hidden while any community view is showing.
        		bNewList.setVisibility(View.GONE);
        		bAddFav.setVisibility(View.GONE);
        		// We are on Community
        		if (imOnListCommunity) {
    	  			// We are on Community List
    	  			imOnListCommunity = false;
    	  			// Return to the cached community lists
    	  			mFavAdapter.clear();
    	  			// Rows are copied out of CommunityCache rather than aliasing it, so later
    	  			// clears of favStations leave the cache intact.
    	  			favStations.clear();
    	  			for (ListStations stationCached : CommunityCache) {
    	  				favStations.add(stationCached);
    	  			}
    	  			mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
                    setListAdapter(mFavAdapter);
                    if (main.pl.effects) {
                    	fadeEffect();
                    }
    	  		} else {
    	  			// We are on Community but not into List -> exiting community
    	  			main.shoutcast.startCommunity = 0;
    	  			// Paging restarts from zero and the cache is emptied, so the next visit to
    	  			// community downloads from the first page.
    	  			CommunityCache.clear();
    	  			imOnCommunity = false;
    	  			// clearFavList(null) sets currentFavList to null and empties the rows before
    	  			// getFavorites appends the top level; it also hides the new-list button, which
    	  			// is shown again right after.
    	  			clearFavList(null);
    				getFavorites();
    				mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
                    setListAdapter(mFavAdapter);
                    bNewList.setVisibility(View.VISIBLE);
    	  		}
        	} else {
        		// We are not on Community
        		clearFavList(null);
				// Leaving a local list does the same reload as leaving community, returning to the
				// top level with the new-list button visible.
				getFavorites();
				mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
                setListAdapter(mFavAdapter);   
                bNewList.setVisibility(View.VISIBLE);
        	}
        }
		
	}
	
	// Fade Effect
	public void fadeEffect() {
		try {
			// Any failure loading or starting the animation is caught and only logged.
			Animation aFade = AnimationUtils.loadAnimation(ctx, R.anim.fade);
			ListView lLayout = (ListView) findViewById(android.R.id.list);
			lLayout.startAnimation(aFade);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the screen to an empty view for entering currentList (null for the top level):
	 * add-station visible, new-list hidden, rows cleared from the adapter and favStations, a new
	 * adapter attached, and the list count and armed tap reset. Callers fill favStations
	 * afterwards.
	 */
	public void clearFavList(String currentList) {
		if (main.pl.effects) {
        	fadeEffect();
        }
		
		bNewList.setVisibility(View.GONE);
		bAddFav.setVisibility(View.VISIBLE);
		currentFavList = currentList;
		mFavAdapter.clear();
		favStations.clear();
		mFavAdapter.notifyDataSetChanged();
		mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
        setListAdapter(mFavAdapter);
        numeroListas = 0;
        lastPosition = -1;	
	}
	
	/**
	 * Appends the stations filed under the named list, using the same column mapping as
	 * getFavorites, then attaches a new adapter. It does not clear first, so it follows
	 * clearFavList; on failure it logs and leaves whatever rows were added.
	 */
	public void populateList(String name) {
		try {
			main.db.open();
			Cursor listaFav = main.db.getAllFavoritesByCategory(name);
			listaFav.moveToFirst();
			while (!listaFav.isAfterLast()) {
				ListStations estacion = new ListStations();
				estacion.setUrl(listaFav.getString(0));
				estacion.setShoutcastUrl(listaFav.getString(0));
				estacion.setName(listaFav.getString(1));
				estacion.setRecentlyPlayed(listaFav.getString(2));
				estacion.setGenre(listaFav.getString(3));
				estacion.setBitrate(listaFav.getInt(4));
				estacion.setWebsite(listaFav.getString(5));
				estacion.setPlaylist(listaFav.getString(7));
				estacion.setList(false);
				estacion.setCommunityList(false);
				favStations.add(estacion);
				listaFav.moveToNext();
			}
			listaFav.close();
			main.db.close();
			// No list rows are shown inside a list, which hides Move to list from the context
			// menu.
			numeroListas = 0;
			mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
			mFavAdapter.notifyDataSetChanged();
	        setListAdapter(mFavAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * A row needs two taps on the same position unless oneClickGo is set. Example: tapping row 3
	 * with lastPosition -1 only highlights it and arms 3; tapping row 3 again acts on it, while
	 * tapping row 5 instead just re-arms to 5.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
    {
		if (main.pl.vibration) {
	    	main.pl.vibrate(v);
		}
		
		mFavAdapter.setSelected(position);
		
		if (lastPosition != position && !(main.pl.oneClickGo)) {
			if (main.pl.clickSounds) {
        		main.pl.playSound(Player.SINGLE_CLICK);
        	}
			lastPosition = position;
		} else {
			if (main.pl.clickSounds) {
        		main.pl.playSound(Player.DOUBLE_CLICK);
        	}
			ListStations estacion = new ListStations();
			// We get the row
			estacion = favStations.get(position);
			// A final copy is needed for use inside the dialog listeners below.
			final ListStations festacion = estacion;
			
			// Station rows play; in community mode the user first chooses between playing the
			// station and copying it into favourites.
			if (!(estacion.isList)) {
				if (imOnCommunity) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			        .setMessage(R.string.communitychoose)
			        .setPositiveButton(R.string.communitychooseplay,  new DialogInterface.OnClickListener() {
			        	@Override
				     public void onClick(DialogInterface dialog, int which) {
			        	// Tunear
			        	playStation(festacion);
				     }})
			        .setNeutralButton(R.string.communitychooseadd,  new DialogInterface.OnClickListener() {
			        	@Override
				     public void onClick(DialogInterface dialog, int which) {
			        	// Add to Favorites
			        	new SingleDownloadTask(festacion).execute();
				     }})
				    .setNegativeButton(R.string.cancel, null);
			    	dialog.show();
				} else {
					playStation(festacion);
				}
			} else {
				// List rows: a local list opens from main.db, a community list is downloaded, the
				// More results row fetches the next page, and the community row enters community
				// mode.
				if (!(estacion.isCommunity)) {
					if (!imOnCommunity) {
						// Going into regular list
						// Effect
						if (main.pl.effects) {
				        	fadeEffect();
				        }
						clearFavList(estacion.getName());
						populateList(estacion.getName());
					} else {
						// Community mode
						if (estacion.moreResults) {
							// We want 'More Results'
							moreResults = true;
							// Advances the offset by one page. Example with 20 results per page:
							// the first page fills indices 0-19 with More results at 20; tapping
							// it sets startCommunity to 20 and remembers index 20 for removal.
							positionToRemove = position;
							main.shoutcast.startCommunity = main.shoutcast.startCommunity + main.pl.getMaxResults();
							new CommunityGetStationsTask().execute();
						} else {
							// We are choosing some List
							favStations.clear();
							// Rows are emptied before the download so the task can append the
							// list's stations to a clean list; the buttons stay hidden while the
							// community view shows.
							mFavAdapter.clear();
			    			mFavAdapter.notifyDataSetChanged();
			    			// Hide the add station / new list buttons
			    			bAddFav.setVisibility(View.GONE);
							bNewList.setVisibility(View.GONE);
			    			// Kept so DownloadListTask can store the same description if this list
			    			// is later copied in.
			    			lastDesc = estacion.getRecentlyPlayed();
			    			// New AsyncTask
							new CommunityGetStationsByListTask(estacion.getName()).execute();
						}
					}
				} else {
					// The community row only acts outside community mode; entering it clears the
					// rows so CommunityGetStationsTask can append the first page.
					if (!imOnCommunity) {
						// Community mode
						bAddFav.setVisibility(View.GONE);
						bNewList.setVisibility(View.GONE);
			    		favStations.clear();
			    		mFavAdapter.clear();
			    		mFavAdapter.notifyDataSetChanged();
						new CommunityGetStationsTask().execute();
					} 
				}
			}
		}
    }
	
	// Play station from every favorite
	public void playStation(ListStations estacion) {
		// Playback needs connectivity; without it only the no-connection error is shown. whereCome
		// and lastFavList are stored as settings, with an empty string standing for the top level.
		if (main.pl.checkInternet()) {
			main.automatism = true;
			// Save rPlayer vars
			main.pl.setSetting("whereCome", "FAVORITES");
			if (currentFavList == null) {
				// We are not into some list
				main.pl.setSetting("lastFavList", "");
			} else {
				main.pl.setSetting("lastFavList", currentFavList);
			}
			// If the service is already playing this stream, the station tab is shown instead of
			// restarting playback.
			if (main.playing.isRunningService() && main.playing.getShoutcastUrl().equals(estacion.getShoutcastUrl())) {
				// Force station view
				main.tabHost.setCurrentTab(0);
				main.mTabWidget.setVisibility(View.GONE);
				Stations.flipper.setDisplayedChild(1);
			} else {
				// Save "Playing" settings
				main.playing.Tourl = estacion.getUrl();
				main.playing.Totitle = estacion.getName();
				main.playing.Toprogram = estacion.getRecentlyPlayed();
				main.playing.Togenre = estacion.getGenre();
				main.playing.TobitRate = estacion.getBitrate();
				main.playing.ToshoutcastUrl = estacion.getShoutcastUrl();
				main.playing.Toplaylist = estacion.getPlaylist();
				main.playing.ToSave();
				// Switch Station
				Stations.pdPlaylist = ProgressDialog.show(ctx, getString(R.string.pdplaylisttitle), getString(R.string.pdplaylisttext), false, true);
				Stations.buscarPlaylist(estacion);
			}
		} else {
			// No Internet Connection
			errorTitle = getString(R.string.adnointernettitle);
			errorMessage = getString(R.string.adnointernetext);
			showDialog(ERROR_DIALOG);
		}
	}

	/**
	 * Returns the index of the last row whose shoutcast URL equals Turl, or -1 when there is none
	 * or the rows are null or empty. Example: rows [list, A, B, A] with Turl A give 3. Rows with a
	 * null URL, such as list rows, are skipped.
	 */
	public static int getStationIndex(String Turl) {
		try {
			int toReturn = -1;
			int pos = 0;
			// Only if is not empty
			if (favStations != null) {
				if (favStations.size() > 0) {
					for(ListStations registro: favStations) {
						if (registro.getShoutcastUrl() != null) {
							if (registro.getShoutcastUrl().equals(Turl)) {
								toReturn = pos;
							}
						}
						pos++;
					}
				}
			}
			return toReturn;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns the index of the last list row named lista, or 0 when none matches, which is also
	 * the position of the first row. Example: rows [Community, Rock, Jazz] with lista Jazz give 2.
	 */
	public static int getListIndex(String lista) {
		int toReturn = 0;
		int pos = 0;
		// Only if is not empty
		if (favStations != null) {
			if (favStations.size() > 0) {
				for(ListStations registro: favStations) {
					if (registro.isList()) {
						if (registro.getName().equals(lista)) {
							toReturn = pos;
						}
					}
					pos++;
				}
			}
		}
		return toReturn;
	}
	
	// Options menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The single Delete all item is offered only outside community mode with at least one row.
		// getItem(0) throws IndexOutOfBoundsException on an empty menu, which is the cue to add
		// it, so repeated calls add it once; otherwise the menu is emptied.
		if (favStations.size() > 0 && !imOnCommunity) {
			try {
				menu.getItem(0);
			} catch(IndexOutOfBoundsException ex) {
				// Add the item only when the menu is still empty
				menu.add(1, 1, 1, R.string.deleteall);
			}
		} else {
			menu.clear();
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	// Delete ALL FAVORITES
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 1 is the Delete all entry added in onPrepareOptionsMenu.
		switch(item.getItemId()) {
		case 1:
			new AlertDialog.Builder(this)
			.setMessage(R.string.reallydeleteall)
			.setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
	        	@Override
		     public void onClick(DialogInterface dialog, int which) {
	        	// Delete Adapter
	        	mFavAdapter.clear();
	        	mFavAdapter.notifyDataSetChanged();
	        	// At the top level the community row is added back after the clear, so it stays as
	        	// the first row.
	        	if (currentFavList == null) {
		        	// The top level always keeps the community row
		    		ListStations estacion = new ListStations();
					estacion.setName(getString(R.string.community));
					estacion.setRecentlyPlayed(getString(R.string.communitydesc));
					estacion.setList(true);
					estacion.setCommunityList(true);
					favStations.add(estacion);
	        	}
	        	// Refresh Adapter
	        	setListAdapter(mFavAdapter);
	        	mFavAdapter.notifyDataSetChanged();
	        	
	        	// Deleting from Database.
	        	try {
	        		main.db.open();
	        		// Inside a list only that list's stations are deleted and the list record
	        		// stays; at the top level every favourite and every list is deleted.
	        		if (currentFavList != null) {
	        			main.db.deleteFavByCategory(currentFavList);
	  				} else {
	  					main.db.deleteAllFavorites();
	  					main.db.deleteAllFavList();
					}
	        		main.db.close();
		        	numeroListas = 0;
	        	} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	        	
	        	if (main.pl.effects) {
                	fadeEffect();
                }
	     }})
	        .setNegativeButton(R.string.no, null)
			.show();
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu,v,menuInfo);
		// The menu depends on the long-pressed row and the mode. Ids: 1 delete, 9 edit, 6 move to
		// list, 7 take out of list, 10 report, 12 copy station, 11 copy community list, 8 share, 3
		// edit list, 4 delete list. The community row gets no items.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		ListStations estacion = new ListStations();
		// We get the row
		estacion = favStations.get(info.position);
		
		if (!(estacion.isList)) {
			if (!imOnCommunity) {
				menu.add(1,1,1,R.string.delfavorite);
				menu.add(9,9,2,R.string.editstation);
				// Move to list is offered only while list rows are shown, and Take out of list
				// only inside a list.
				if (numeroListas > 0)
					menu.add(6,6,3,R.string.movetolist);
				if (currentFavList != null)
					menu.add(7,7,4,R.string.getoutfromlist);
				menu.add(10,10,5,R.string.reportstation);
			} else {
				// In community mode a station row can be reported, copied on its own, or have its
				// whole list copied.
				menu.add(10,10,1,R.string.reportstation);
				menu.add(12,12,2,R.string.downloadstation);
				menu.add(11,11,3,R.string.downloadlist);
			}
		} else {
			if (!estacion.isCommunity) {
				// Local lists can be shared, edited or deleted; community lists can only be copied
				// in.
				if (!estacion.isListOnCommunity) {
					menu.add(8,8,1,R.string.sharelist);
					menu.add(3,3,2,R.string.editlist);
					menu.add(4,4,3,R.string.dellist);
				} else {
					menu.add(11,11,1,R.string.downloadlist);
				}
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row; the dialog listeners below read favStations at
		// that index when they run, so the rows must not change in between.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId()) {
		// Delete Favorite
		case 1:
			new AlertDialog.Builder(ctx)
	        .setMessage(R.string.reallydel)
	        .setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
	        	@Override
		     public void onClick(DialogInterface dialog, int which) {
	        			// Delete
	        			try {
	    					ListStations estacion = new ListStations();
	    					// We get the row
	    					estacion = favStations.get(info.position);
	    					// Delete from DB
	    					main.db.open();
	    					// Deletes by the station's URL; loaded rows carry the same value in
	    					// both URL fields.
	    					main.db.deleteFavorite(estacion.getShoutcastUrl());
	    					main.db.close();

	    					// Delete from Adapter
	    					mFavAdapter.remove(estacion);
	    					mFavAdapter.notifyDataSetChanged();
	    					
	    					if (main.pl.effects) {
	                        	fadeEffect();
	                        }
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	     }})
	        .setNegativeButton(R.string.no, null)
	        .show();
			return true;
			
		case 10:
			// Report captures the same snapshot fields as Edit station, then asks for confirmation
			// before ReportStationTask sends them.
			ListStations stacion = new ListStations();
			// We get the row
			stacion = favStations.get(info.position);
			
			updateStationDialogIndex = info.position;
			updateStationDialogUrl = stacion.getShoutcastUrl();
			updateStationDialogPlaylist = stacion.getPlaylist();
			updateStationDialogName = stacion.getName();
			// A null genre becomes the text "null" so that URL-encoding the query receives a
			// non-null value.
			if (stacion.getGenre() == null) {
				updateStationDialogGenre = "null";
			} else {
				updateStationDialogGenre = stacion.getGenre();
			}
			updateStationDialogBitrate = stacion.getBitrate();
			
			reportDialog();
			return true;
			
		// Move to List
		case 6:
			try {
				main.db.open();
				Cursor curfavoritos = main.db.getAllFavList();
				// With no lists stored nothing is shown; otherwise the list names fill a
				// single-choice dialog.
				if (curfavoritos.getCount() > 0) {
					curfavoritos.moveToFirst();
					final ArrayAdapter<CharSequence> charAdapter = new ArrayAdapter<CharSequence>(ctx,android.R.layout.select_dialog_singlechoice);
					while (!curfavoritos.isAfterLast()) {
						charAdapter.add(curfavoritos.getString(0));
						curfavoritos.moveToNext();
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setTitle(getString(R.string.movetolist));
					// Choosing a list moves the station at once: the target list's station count
					// goes up by one, the row leaves the current view, and the station's list is
					// changed in main.db.
					builder.setSingleChoiceItems(charAdapter, -1, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    		try {
				    			ListStations estacion = new ListStations();
				    			// We get the row
				    			estacion = favStations.get(info.position);
				    			
				    			String destino = charAdapter.getItem(item).toString();
				    			
				    			// Add 1 to the list cuantosHay
				    			for(ListStations station: favStations) {
									// Only the first non-community list row with the chosen name
									// is incremented.
									if(station.getName().equals(destino) && station.isList && !station.isCommunity) { // One more Station in List
										station.addCuantosHay(1);
										break; 
									}
								}
				    			
				    			mFavAdapter.remove(estacion);
				    			mFavAdapter.notifyDataSetChanged();			    			
				    			// Move to Folder
								main.db.open();
								main.db.changeFavList(estacion.getUrl(), destino);
								main.db.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
				    		
				    		try {
				                dialog.dismiss();
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
				    		
				    		if (main.pl.effects) {
	                        	fadeEffect();
	                        }
				      }
				    });
	
					AlertDialog alert = builder.create();
				    alert.show();
				}
				curfavoritos.close();
				main.db.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			return true;
		// Get out from List
		case 7:
			// Clears the station's list in main.db, returning it to the top level, and removes it
			// from the current view.
			try {
				ListStations estacion = new ListStations();
    			estacion = favStations.get(info.position);
    			// Delete from Adapter
				mFavAdapter.remove(estacion);
				mFavAdapter.notifyDataSetChanged();
				
				main.db.open();
				main.db.changeFavList(estacion.getUrl(), null);
				main.db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (main.pl.effects) {
            	fadeEffect();
            }
			return true;
		// Delete List
		case 4:
			new AlertDialog.Builder(ctx)
	        .setMessage(R.string.reallydel)
	        .setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
	        	@Override
		     public void onClick(DialogInterface dialog, int which) {
	        			// Delete
	        			try {
	    					ListStations estacion = new ListStations();
	    					// We get the row
	    					estacion = favStations.get(info.position);
	    					// Delete from DB
	    					main.db.open();
	    					// The list record and every station filed under it are deleted, not
	    					// only the list.
	    					main.db.deleteFavList(estacion.getName());
	    					main.db.deleteFavByCategory(estacion.getName());
	    					main.db.close();
	    					// Keeps the list count in step, so Move to list disappears once no
	    					// lists remain.
	    					numeroListas--;
	    					// Delete from Adapter
	    					mFavAdapter.remove(estacion);
	    					mFavAdapter.notifyDataSetChanged();
	    					if (main.pl.effects) {
	                        	fadeEffect();
	                        }
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	     }})
	        .setNegativeButton(R.string.no, null)
	        .show();
			return true;
			
		// Edit List
		case 3:
			
			ListStations Uestacion = new ListStations();
			// We get the row
			Uestacion = favStations.get(info.position);
			
			// Captures the row's name, description and position before UPDATELIST_DIALOG is built
			// from them.
			updateListDialogIndex = info.position;
			updateListDialogName = Uestacion.getName();
			updateListDialogDesc = Uestacion.getRecentlyPlayed();
			
			showDialog(UPDATELIST_DIALOG);
			return true;
			
		// Edit Station
		case 9:
			ListStations eestacion = new ListStations();
			// We get the row
			eestacion = favStations.get(info.position);
			
			// Captures the row before UPDATESTATION_DIALOG is built; unlike Report, the genre is
			// kept as is, null included.
			updateStationDialogIndex = info.position;
			updateStationDialogUrl = eestacion.getShoutcastUrl();
			updateStationDialogPlaylist = eestacion.getPlaylist();
			updateStationDialogName = eestacion.getName();
			updateStationDialogGenre = eestacion.getGenre();
			updateStationDialogBitrate = eestacion.getBitrate();
			
			showDialog(UPDATESTATION_DIALOG);
			return true;
			
		case 8:
			// Asks for an author name, then uploads the long-pressed list with its description and
			// that name through ShareListTask.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.sharename));
			final EditText input = new EditText(this);
			input.setHint(getString(R.string.yourname));
			alert.setView(input);
			
			alert.setPositiveButton(getString(R.string.sharelist), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			  String shauthor = input.getText().toString();
			  ListStations shestacion = new ListStations();
			  // We get the row
			  shestacion = favStations.get(info.position);
			  new ShareListTask(shestacion.getName(),shestacion.getRecentlyPlayed(),shauthor).execute();
			  }
			});
			alert.show();
			
			return true;
			
		case 11:
			String listToAdd;
			
			// On the community lists view the long-pressed row names the list; inside a community
			// list, currentFavList already holds the encoded name and lastDesc the description
			// chosen on entry.
			if (!imOnListCommunity) {
				ListStations testacion = new ListStations();
				// We get the row
				testacion = favStations.get(info.position);
				
				listToAdd = testacion.getName();
				lastDesc = testacion.getRecentlyPlayed();
			} else {
				listToAdd = currentFavList;
			}
			
			// DownloadListTask encodes the name only outside a community list, so both branches
			// reach it in the form it expects.
			new DownloadListTask(listToAdd,lastDesc).execute();
			return true;
			
		case 12:
			ListStations festacion = new ListStations();
			// We get the row
			festacion = favStations.get(info.position);
			
			// Copies the single long-pressed community station into favourites at the top level.
			new SingleDownloadTask(festacion).execute();
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Confirms before sending; the report uses the updateStation snapshot fields captured by the
	 * Report menu item.
	 */
	public void reportDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
        .setMessage(R.string.surereport)
        .setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
        	@Override
	     public void onClick(DialogInterface dialog, int which) {
        		new ReportStationTask().execute();
      }})
        .setNegativeButton(R.string.no, null);
    	dialog.show();
	}
	
	/**
	 * Sends one report as a GET request and tells the user whether it went out.
	 */
	public class ReportStationTask extends AsyncTask<String, Void, Boolean> {
		
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		
		@Override
        protected void onPreExecute() {
        	dialog.setMessage(getString(R.string.sendingreport));
            dialog.show();
            
            // Dismissing the progress dialog cancels the task; if that happens before completion,
            // AsyncTask does not call onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            	@Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
		
		@Override
		protected Boolean doInBackground(final String... args) {
			if (main.pl.checkInternet()) {
				try {
					// Each value is URL-encoded into the query string; URLEncoder.encode throws on
					// a null value, which the catch-all below turns into a false result.
					String direccion = "http://community.example/scripts/reportstation.php?";
					direccion += "name=" + URLEncoder.encode(updateStationDialogName);
					direccion += "&url=" + URLEncoder.encode(updateStationDialogUrl);
					direccion += "&playlist=" + URLEncoder.encode(updateStationDialogPlaylist);
					direccion += "&genre=" + URLEncoder.encode(updateStationDialogGenre);
					direccion += "&bitrate=" + URLEncoder.encode(String.valueOf(updateStationDialogBitrate));
					direccion += "&code=REPORT_CODE";
					URL reportStation = new URL(direccion);
					// Opening and immediately closing the stream is enough to issue the request;
					// the response body is not read.
					reportStation.openStream().close();
				} catch (MalformedURLException e) {
				    e.printStackTrace();
				    return false;
				} catch (IOException e) {
				    e.printStackTrace();
				    return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			} else {
				// No Internet Connection
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
	            try {
	                dialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			// Any failure, including no connection, is shown with the community error text.
			if (success) {
				// Report Send OK
				AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
                .setMessage(R.string.reportsent)
                .setPositiveButton(R.string.close, null);
		    	dialog.show();
			} else {
				// Error
				errorTitle = getString(R.string.adnointernettitle);
				errorMessage = getString(R.string.communityerror);
				showDialog(ERROR_DIALOG);
			}
		}
		
	}
	
	/**
	 * Copies one community station into favourites in the background, with no list assigned.
	 */
	public class SingleDownloadTask extends AsyncTask<String, Void, Boolean> {
		
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		private ListStations estacion;
		
		public SingleDownloadTask(ListStations festacion) {
			estacion = festacion;
		}
		
		@Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.downloadingstation));
            dialog.show();
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
		
		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				main.db.open();
				// Website and list are passed as null, so the copy lands at the top level; a
				// result of -1 is reported as a failed download.
				long hayInsert = main.db.insertFavorite(estacion.getName(), estacion.getUrl(), estacion.getRecentlyPlayed(), estacion.getGenre(), estacion.getBitrate(), null, null, estacion.getPlaylist());
				main.db.close();
				if (hayInsert != -1) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
	            try {
	                dialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			if (success) {
				// Station added
				AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
                .setMessage(R.string.downloadsingleok)
                .setPositiveButton(R.string.close, null);
		    	dialog.show();
			} else {
				// Error
				errorTitle = getString(R.string.downloadsinglefailtitle);
				errorMessage = getString(R.string.downloadsinglefail);
				showDialog(ERROR_DIALOG);
			}
		}
		
	}
	
	/**
	 * Uploads every station of a local list to the community service as one XML document and
	 * reports the outcome.
	 */
	public class ShareListTask extends AsyncTask<String, Void, Boolean> {
		private String listName,descName,authorName;
		
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		
		public ShareListTask(String listname, String descname, String author) {
			listName = listname;
			descName = descname;
			authorName = author;
		}
		
		@Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.uploadinglist));
            dialog.show();
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
		
		@Override
		protected Boolean doInBackground(final String... args) {
			Cursor sharestation = null;
			try {
				main.db.open();
				// A list with no stations fails without contacting the server.
				sharestation = main.db.getAllFavoritesByCategory(listName);
				if (sharestation.getCount() > 0) {
					sharestation.moveToFirst();
					
					// The document is declared ISO-8859-1 to match the writer encoding used for
					// the POST body.
					String XMLhead = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
					String XMLroot = "<community>";
					String resultXML = XMLhead + XMLroot;
					while (!sharestation.isAfterLast()) {
						try {
							// Non-null URL, name and description values are URL-encoded before
							// being placed in the XML; a null value passes through and is written
							// as the text "null". Genre, playlist and the list fields are inserted
							// as they are.
							String mUrl = !(sharestation.getString(0) != null) ? sharestation.getString(0) : URLEncoder.encode(sharestation.getString(0)); // 0
							String mName = !(sharestation.getString(1) != null) ? sharestation.getString(1) : URLEncoder.encode(sharestation.getString(1)); // 1
							String mDesc = !(sharestation.getString(2) != null) ? sharestation.getString(2) : URLEncoder.encode(sharestation.getString(2)); // 2
							String mGenre = sharestation.getString(3); // 3
							String mPlaylist = sharestation.getString(7);
							
							String NodeStart = "<station>";
							String NodeURL = "<url>" + mUrl + "</url>";
							String NodeName = "<name>" + mName + "</name>";
							String NodeDesc = "<desc>" + mDesc + "</desc>";
							String NodeGenre = "<genre>" + mGenre + "</genre>";
							// Bitrate comes from column 4 as an int; the category, author and list
							// description are repeated in every station element.
							String NodeBitrate = "<bitrate>" + sharestation.getInt(4) + "</bitrate>"; // 4
							String NodeCategory = "<category>" + listName + "</category>";
							String NodeAuthor = "<author>" + authorName + "</author>";
							String NodePlaylist = "<playlist>" + mPlaylist + "</playlist>";
							String NodeListDesc = "<listdesc>" + descName + "</listdesc>";
							String NodeEnd = "</station>";
							
							resultXML += NodeStart + NodeURL + NodeName + NodeDesc + NodeGenre + NodeBitrate + NodeCategory + NodeAuthor + NodePlaylist + NodeListDesc + NodeEnd;
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}

						sharestation.moveToNext();
					}
					String XMLrootEnd = "</community>";
					resultXML += XMLrootEnd;
					String parsedXML = resultXML;
					
					// '&' parse
					try {
						// Each & not followed by "amp;" becomes %26 before posting. Example: "a&b"
						// becomes "a%26b", while "&amp;" is left unchanged.
						parsedXML = resultXML.replaceAll("&(?!amp;)", "%26");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (!main.pl.checkInternet()) {
						return false;
					}
					try {
					    // Send data
					    URL url = new URL("http://community.example/scripts/uploadlist.php");
					    URLConnection conn = url.openConnection();
					    HttpURLConnection connect=(HttpURLConnection)conn;
					    connect.setDoOutput(true);
					    connect.setDoInput (true);
					    // Force POST method...

				        connect.setRequestMethod ("POST");
				        OutputStream out = connect.getOutputStream();
				        OutputStreamWriter wout = new OutputStreamWriter(out, "ISO-8859-1");
				        wout.write("xml="+parsedXML);
				        wout.flush ();
				        out.close ();
	
				        // Get the response
				        InputStream in = connect.getInputStream();
				        while (true) {
				        	int c = in.read();
							if (c == -1) break;
							System.out.write(c);
						}
					    // Finish.
					    in.close ();
	                    out.close ();
	                    connect.disconnect ();
				        
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Runs on every exit, including the early false returns, so the cursor and main.db
				// are closed even when the upload fails.
				if (sharestation != null) sharestation.close();
				main.db.close();
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
	            try {
	                dialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			if (success) {
				new AlertDialog.Builder(ctx)
	            .setMessage(R.string.uploadok)
	            .setPositiveButton(R.string.close, null)
				.show();
			} else {
				// Error
				errorTitle = getString(R.string.adnointernettitle);
				errorMessage = getString(R.string.communityerror);
				showDialog(ERROR_DIALOG);
			}
		}
	}
	
	/**
	 * Copies a whole community list into local favourites: outside a list it downloads the list's
	 * stations first, and inside a list it reuses the stations already on screen.
	 */
	public class DownloadListTask extends AsyncTask<String, Void, Boolean> {
		
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		private CommunityStationsXmlHandler mCommunityXmlHandler;
		private String list,desc;
		
		public DownloadListTask(String lista, String Desc) {
			// Outside a community list the raw name is encoded here; inside one, currentFavList is
			// already encoded, so it is kept. Either way doInBackground or onPostExecute decodes
			// it before storing.
			if (!imOnListCommunity)
				try {
					list = URLEncoder.encode(lista);
				} catch (Exception e) {
					list = "";
					e.printStackTrace();
				}
			else {
				list = lista;
			}
			desc = Desc;
		}
		
		@Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.downloadinglist));
            dialog.show();
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
		
		@Override
	    protected Boolean doInBackground(final String... args) {
			// When the list is on screen all database work happens here in the background;
			// otherwise this step only downloads and parses, and onPostExecute stores the result.
			if (imOnListCommunity) {
			// Already downloaded community list here.
				try {
					main.db.open();
					// The decoded name becomes the local list name. The existing list record is
					// replaced, and each station is deleted by URL and then reinserted under that
					// list, so stations already stored elsewhere move into it.
					list = URLDecoder.decode(list);
					
					// First, Delete list from local DB if exists
					main.db.deleteFavList(list);

					// Second, insert list into database
					main.db.insertNewList(list, desc);
					
					// Then delete each station and insert it again
					for(ListStations currentstation: favStations) {
			        	// Station delete
						main.db.deleteFavorite(currentstation.getUrl());
						// Station insert
						main.db.insertFavorite(currentstation.getName(), currentstation.getUrl(), currentstation.getRecentlyPlayed(), currentstation.getGenre(), currentstation.getBitrate(), null, list, currentstation.getPlaylist());
			        }
					// Database close
					main.db.close();
					return true;
				} catch (Exception e) {
		        	e.printStackTrace();
		        	return false;
				}
			} else {
			if (main.pl.checkInternet()) {
				  try {
					// Downloads the stations of the named list; the parsed rows stay in
					// mCommunityXmlHandler for onPostExecute.
					URL url = new URL("http://community.example/scripts/getstationsbylist.php?list=" + list);
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					mCommunityXmlHandler = new CommunityStationsXmlHandler();
					xr.setContentHandler(mCommunityXmlHandler);
					InputSource mInputSource = new InputSource(url.openStream());
					mInputSource.setEncoding("ISO-8859-1");
					xr.parse(mInputSource);
					setParsedXmlDataSet(mCommunityXmlHandler.getParsedData());
				} catch (MalformedURLException e) {
				    e.printStackTrace();
				    return false;
				} catch (IOException e) {
				    e.printStackTrace();
				    return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
	            try {
	                dialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			if (success) {
				if (!imOnListCommunity) {
				//	Downloaded list ok
				try {
					// Stores the downloaded stations with the same replace sequence as the
					// on-screen branch, skipping array entries with a null name. Failures here are
					// only logged, and the success message still shows.
					int maxSize = mCommunityXmlHandler.listaComunidad.length;
					ListStations[] stationss = new ListStations[maxSize];
					ListStations[] mCommunityList = mCommunityXmlHandler.getStruct();
					
					main.db.open();
					list = URLDecoder.decode(list);
					
					// First, Delete list from local DB if exists
					main.db.deleteFavList(list);

					// Second, insert list into database
					main.db.insertNewList(list, desc);
					
					// Then delete each station and insert it again
					for (int i = 0; i < maxSize; i++) {
						if (mCommunityList[i].getName() != null) {
				        	// Station delete
							main.db.deleteFavorite(mCommunityList[i].getUrl());
							// Station insert
							main.db.insertFavorite(mCommunityList[i].getName(), mCommunityList[i].getUrl(), mCommunityList[i].getRecentlyPlayed(), mCommunityList[i].getGenre(), mCommunityList[i].getBitrate(), null, list, mCommunityList[i].getPlaylist());
						}
			        }
					// Database close
					main.db.close();
				} catch (Exception e) {
		        	e.printStackTrace();
				}
				}
				new AlertDialog.Builder(ctx)
	            .setMessage(R.string.downloadlistok)
	            .setPositiveButton(R.string.close, null)
				.show();
			} else {
				// Error
				imOnCommunity = false;
				// Besides showing the error, a failed copy has cleared imOnCommunity, so the next
				// back press and taps are handled as outside community mode.
				errorTitle = getString(R.string.adnointernettitle);
				errorMessage = getString(R.string.communityerror);
				showDialog(ERROR_DIALOG);
			}
		}
	}
	
	// ADAPTER HERE
	public static class favoritesAdapter extends ArrayAdapter<ListStations> {
        /**
         * The same list object the adapter was built on; getView reads rows from it by position.
         */
        private ArrayList<ListStations> items;
        /**
         * Index of the highlighted row, or -1 for none; set through setSelected, which also
         * redraws.
         */
        public int selectedPos = -1;		// Highlight purposes
        
        public favoritesAdapter(Context context, int textViewResourceId, ArrayList<ListStations> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        private void setSelected(int pos) {
        	selectedPos = pos;
        	notifyDataSetChanged();
        }
        
        /**
         * Recycles row views through a FavoritesHolder stored as the tag. Six row styles are
         * chosen from the flags: community entry, community list, More results, community station,
         * local list and local station. Each branch sets the visibility and text of the views it
         * uses, so a recycled row does not keep its previous content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                FavoritesHolder holder;
                // First time or updating row
                if (v == null) {
                        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.stationsrow, null);

                        holder = new FavoritesHolder();
                        holder.tTop = (TextView) v.findViewById(R.id.row_stationName);
                        holder.tChannels = (TextView) v.findViewById(R.id.row_channels);
                        holder.tProgram = (TextView) v.findViewById(R.id.row_programName);
                        holder.tMoreResults = (TextView) v.findViewById(R.id.row_moreResults);
                        holder.rLayout = (RelativeLayout) v.findViewById(R.id.itemstation);
                        holder.iRadio = (ImageView) v.findViewById(R.id.iradio);
                        holder.iIcon = (ImageView) v.findViewById(R.id.icon);
                        holder.tAuthor = (TextView) v.findViewById(R.id.row_author);
                        holder.tCommunityName = (TextView) v.findViewById(R.id.row_stationCommunityName);
                        // Starts blank because only the More results style uses this view.
                        holder.tMoreResults.setText("");
                        v.setTag(holder);
                } else {
                        holder = (FavoritesHolder) v.getTag();
                }
                
                ListStations o = items.get(position);
                if (o != null) {
                	if (o.isCommunity) {
                		holder.tChannels.setVisibility(View.GONE);
                		holder.iRadio.setVisibility(View.GONE);
                		holder.tProgram.setText(o.getRecentlyPlayed());
                		holder.iIcon.setImageResource(R.drawable.community);
                		holder.tAuthor.setVisibility(View.GONE);
                		holder.tTop.setVisibility(View.VISIBLE);
                		holder.tTop.setText(o.getName());
                		holder.tCommunityName.setVisibility(View.GONE);
                		holder.tMoreResults.setText("");
                		holder.iIcon.setVisibility(View.VISIBLE);
                	} else if (o.isOnCommunity) {
                		if (o.isListOnCommunity) {
                			holder.tChannels.setVisibility(View.VISIBLE);
	                		// Singular wording for exactly one station, plural otherwise. Example:
	                		// 1 uses favstation, while 0 and 5 use favstations.
	                		if (o.getCuantosHay() == 1) {
	        					holder.tChannels.setText(o.getCuantosHay() + " " + ctx.getString(R.string.favstation));
	        				} else {
	        					holder.tChannels.setText(o.getCuantosHay() + " " + ctx.getString(R.string.favstations));
	        				}
	                		holder.iRadio.setVisibility(View.GONE);
	                		holder.tProgram.setText(o.getRecentlyPlayed());
	                		holder.iIcon.setImageResource(R.drawable.list);
	                		holder.tAuthor.setText(o.getAuthor());
	                		holder.tAuthor.setVisibility(View.VISIBLE);
	                		holder.tTop.setVisibility(View.GONE);
	                		holder.tCommunityName.setVisibility(View.VISIBLE);
	                		holder.tCommunityName.setText(o.getName());
	                		holder.tMoreResults.setText("");
	                		holder.iIcon.setVisibility(View.VISIBLE);
                		} else {
							// The More results row shows only its label in tMoreResults and hides
							// or blanks every other view.
							if (o.moreResults) {
								holder.tTop.setText("");
		                		holder.tChannels.setText("");
		                		holder.tProgram.setText("");
		                		holder.tMoreResults.setText(o.getName());
		                		holder.iRadio.setVisibility(View.GONE);
		                		holder.iIcon.setVisibility(View.GONE);
		                		holder.tTop.setVisibility(View.GONE);
		                		holder.tCommunityName.setVisibility(View.GONE);
		                		holder.tAuthor.setVisibility(View.GONE);
							} else {
		                		holder.tChannels.setVisibility(View.VISIBLE);
		                		// A bitrate of 0 or less hides the bitrate label; the second line
		                		// shows the description, or the genre when the description is
		                		// null.
		                		if (o.getBitrate() > 0) {
		                			holder.tChannels.setText(o.getBitrate() + " kbps");
		                		} else {
		                			holder.tChannels.setVisibility(View.GONE);
		                		}
		                		holder.iRadio.setVisibility(View.VISIBLE);
		                		if (o.getRecentlyPlayed() != null) {
		                			holder.tProgram.setText(o.getRecentlyPlayed());
		                		} else {
		                			holder.tProgram.setText(o.getGenre());
		                		}
		                		holder.tProgram.setVisibility(View.VISIBLE);
		                		holder.iIcon.setImageResource(R.drawable.more);
		                		holder.tAuthor.setVisibility(View.GONE);
		                		holder.tTop.setVisibility(View.VISIBLE);
		                		holder.tTop.setText(o.getName());
		                		holder.tCommunityName.setVisibility(View.GONE);
		                		holder.tMoreResults.setText("");
		                		holder.iIcon.setVisibility(View.VISIBLE);
							}
                		}
                	} else if (o.isList) {
                		holder.tChannels.setVisibility(View.VISIBLE);
                		if (o.getCuantosHay() == 1) {
        					holder.tChannels.setText(o.getCuantosHay() + " " + ctx.getString(R.string.favstation));
        				} else {
        					holder.tChannels.setText(o.getCuantosHay() + " " + ctx.getString(R.string.favstations));
        				}
                		holder.iRadio.setVisibility(View.GONE);
                		holder.tProgram.setText(o.getRecentlyPlayed());
                		holder.iIcon.setImageResource(R.drawable.list);
                		holder.tAuthor.setVisibility(View.GONE);
                		holder.tTop.setVisibility(View.VISIBLE);
                		holder.tTop.setText(o.getName());
                		holder.tCommunityName.setVisibility(View.GONE);
                		holder.tMoreResults.setText("");
                		holder.iIcon.setVisibility(View.VISIBLE);
                	} else {
                		holder.tChannels.setVisibility(View.VISIBLE);
                		if (o.getBitrate() > 0) {
                			holder.tChannels.setText(o.getBitrate() + " kbps");
                		} else {
                			holder.tChannels.setVisibility(View.GONE);
                		}
                		holder.iRadio.setVisibility(View.VISIBLE);
                		if (o.getRecentlyPlayed() != null) {
                			holder.tProgram.setText(o.getRecentlyPlayed());
                		} else {
                			holder.tProgram.setText(o.getGenre());
                		}
                		holder.tProgram.setVisibility(View.VISIBLE);
                		holder.iIcon.setImageResource(R.drawable.more);
                		holder.tAuthor.setVisibility(View.GONE);
                		holder.tTop.setVisibility(View.VISIBLE);
                		holder.tTop.setText(o.getName());
                		holder.tCommunityName.setVisibility(View.GONE);
                		holder.tMoreResults.setText("");
                		holder.iIcon.setVisibility(View.VISIBLE);
                	}
                	 // Swap resource when a row is highlighted
					if (selectedPos == position){
					    // The highlighted row gets the selected background and all others get the
					    // normal one, so recycled rows lose an old highlight.
					    holder.rLayout.setBackgroundResource(R.layout.customselectedstationrow);
					}
					else{
					   holder.rLayout.setBackgroundResource(R.layout.customstationrow);
					}
                }
                return v;
        }
	}

	// ViewHolder
	public static class FavoritesHolder {
		/**
		 * Cached child views of one row, looked up once when the row is inflated.
		 */
		ImageView iIcon;
		ImageView iRadio;
		TextView tTop;
		TextView tChannels;
		TextView tProgram;
		TextView tMoreResults;
		RelativeLayout rLayout;
		TextView tAuthor;
		TextView tCommunityName;
	}

	/**
	 * Assigned in onCreate; clearFavList, the back key and the community paths toggle their
	 * visibility, and onSaveInstanceState stores it.
	 */
	static Button bAddFav;
	static Button bNewList;
	
	// Parser for COMMUNITY
	public class CommunityGetStationsTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Loads one page of community lists starting at main.shoutcast.startCommunity, appends it
		 * to the rows and the cache, and adds a More results row when the parser reports more.
		 */
		private CommunityXmlHandler mCommunityXmlHandler;
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		
		@Override
        protected void onPreExecute() {
			// Community mode is flagged before the request, so a failure that calls onBackPressed
			// takes the leave-community path.
			imOnCommunity = true;
            dialog.setMessage(getString(R.string.community_connecting));
            dialog.show();
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
		
		@Override
	    protected Boolean doInBackground(final String... args) {
			if (main.pl.checkInternet()) {
				  try {
					// ini is the offset and max the page size, both sent as query parameters.
					URL url = new URL("http://community.example/scripts/getlists.php?ini=" + main.shoutcast.startCommunity + "&max=" + main.pl.getMaxResults());
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					mCommunityXmlHandler = new CommunityXmlHandler();
					xr.setContentHandler(mCommunityXmlHandler);
					InputSource mInputSource = new InputSource(url.openStream());
					mInputSource.setEncoding("ISO-8859-1");
					xr.parse(mInputSource);
					setParsedXmlDataSet(mCommunityXmlHandler.getParsedData());
				} catch (MalformedURLException e) {
				    e.printStackTrace();
				    return false;
				} catch (IOException e) {
				    e.printStackTrace();
				    return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
	            try {
	                dialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			if (success) {
				
				int maxSize = mCommunityXmlHandler.listaComunidad.length;
				ListStations[] stationss = new ListStations[maxSize];
				ListStations[] mCommunityList = mCommunityXmlHandler.getStruct();
				for (int i = 0; i < maxSize; i++) {
					// Entries without a name are skipped; each kept entry goes to both favStations
					// and CommunityCache, so their indices stay aligned.
					if (mCommunityList[i].getName() != null) {
						favStations.add(mCommunityList[i]);
						CommunityCache.add(mCommunityList[i]);
					}
				}
				
				// Insert "More Results..." row
				if (mCommunityXmlHandler.moreResults()) {
					// The More results row is flagged as list, on-community and more-results so
					// that getView and onListItemClick recognise it; it is cached too.
					ListStations cMoreResults = new ListStations();
					cMoreResults.setName(getString(R.string.moreresults));
					cMoreResults.setList(true);
					cMoreResults.setIsOnCommunity(true);
					cMoreResults.setMoreResults(true);
					favStations.add(cMoreResults);
					CommunityCache.add(cMoreResults);
				}

				
				// -- Fill Adapter
				mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
                setListAdapter(mFavAdapter);
                // Continuing the paging example: the next 20 lists were appended at indices 21-40,
                // so removing index 20 shifts them to 20-39, and selecting startCommunity (20)
                // lands on the first new list. The same index is removed from the cache to keep
                // both aligned.
                if (moreResults) {
                    try {								
						favStations.remove(positionToRemove);
						mFavAdapter.notifyDataSetChanged();
						CommunityCache.remove(positionToRemove);
						
						mFavAdapter.setSelected(main.shoutcast.startCommunity);
						setSelection(main.shoutcast.startCommunity);
					} catch (Exception e) {
						e.printStackTrace();
					}
                	moreResults = false;
                }
                if (main.pl.effects) {
                	fadeEffect();
                }
                // Shown only on the first successful visit; the setting is stored as "N" before
                // the dialog appears.
                if (main.pl.firstTimeCommunity) {
					main.pl.setSetting("firstTimeCommunity", "N");
					AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
		            .setMessage(R.string.firsttimecommunity)
		            .setPositiveButton(R.string.close, null); 
			    	dialog.show();
				}
			} else {
				// Show the error and leave community mode
				errorTitle = getString(R.string.adnointernettitle);
				errorMessage = getString(R.string.communityerror);
				showDialog(ERROR_DIALOG);
				// With imOnCommunity set in onPreExecute and no list open, this resets paging,
				// empties the cache and reloads the local favourites.
				onBackPressed();
			}
		}
		
	}
	
	/**
	 * Downloads the stations of one community list and shows them, marking that a community list
	 * is open.
	 */
	public class CommunityGetStationsByListTask extends AsyncTask<String, Void, Boolean> {
		private CommunityStationsXmlHandler mCommunityXmlHandler;
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		private String list;
		
		public CommunityGetStationsByListTask(String lista) {
			try {
				// The name is URL-encoded for the query, and the same encoded value is later
				// stored in currentFavList.
				list = URLEncoder.encode(lista);
			} catch (Exception e) {
				list = "";
				e.printStackTrace();
			}
		}
		
		@Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.community_connecting));
            dialog.show();
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
		
		@Override
	    protected Boolean doInBackground(final String... args) {
			if (main.pl.checkInternet()) {
				  try {
					URL url = new URL("http://community.example/scripts/getstationsbylist.php?list=" + list);
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					mCommunityXmlHandler = new CommunityStationsXmlHandler();
					xr.setContentHandler(mCommunityXmlHandler);
					InputSource mInputSource = new InputSource(url.openStream());
					mInputSource.setEncoding("ISO-8859-1");
					xr.parse(mInputSource);
					setParsedXmlDataSet(mCommunityXmlHandler.getParsedData());
				} catch (MalformedURLException e) {
				    e.printStackTrace();
				    return false;
				} catch (IOException e) {
				    e.printStackTrace();
				    return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
	            try {
	                dialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			if (success) {
				// Named entries are appended to favStations only, not to CommunityCache, which
				// keeps holding the list overview for the back key.
				int maxSize = mCommunityXmlHandler.listaComunidad.length;
				ListStations[] stationss = new ListStations[maxSize];
				ListStations[] mCommunityList = mCommunityXmlHandler.getStruct();
				for (int i = 0; i < maxSize; i++) {
					if (mCommunityList[i].getName() != null) {
						favStations.add(mCommunityList[i]);
					}
				}
				// These two assignments let the back key return to the cached lists and let
				// DownloadListTask reuse the on-screen stations.
				imOnListCommunity = true;
				currentFavList = list;
				// -- Fill Adapter
				mFavAdapter = new favoritesAdapter(ctx, R.layout.stationsrow, favStations);
                setListAdapter(mFavAdapter);
                mFavAdapter.notifyDataSetChanged();
                
                if (main.pl.effects) {
                	fadeEffect();
                }
			} else {
				// Error
				imOnCommunity = false;
				// On failure imOnCommunity has been cleared just above, before the error is shown.
				errorTitle = getString(R.string.adnointernettitle);
				errorMessage = getString(R.string.communityerror);
				showDialog(ERROR_DIALOG);
			}
		}
	}
	
	/**
	 * Called from the background thread of each community task with the handler's parsed data.
	 */
	public void setParsedXmlDataSet(ParsedXmlDataSet parsedXmlDataSet) {
		this.parsedXmlDataSet = parsedXmlDataSet;
	}

	public ParsedXmlDataSet getParsedXmlDataSet() {
		return parsedXmlDataSet;
	}
	
}
