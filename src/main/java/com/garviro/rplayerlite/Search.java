/*
 * Lets the user search radio stations by text and filter, running the query on a worker thread and
 * showing the stations in a list that grows page by page. doSearch starts the thread, which calls
 * main.shoutcast.buscar and posts searchUpdateResults to the UI handler; that runnable dismisses
 * the progress dialog and then shows an error or calls populateResults. The results live in the
 * static sStations, which the adapter also uses as its backing list, so clearing or adding through
 * the adapter changes sStations too. A trailing marker row stands for more results: clicking it
 * pages through doSearch again, while clicking a station opens playback or fetches its playlist.
 */
package com.garviro.rplayerlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Search extends ListActivity {
	
	/**
	 * Static so the list outlives a rotated activity; onCreate redraws from it.
	 */
	public static ArrayList<ListStations> sStations = null;
    public static SearchAdapter m_searchAdapter;
	public String ultimaBusqueda,ultimoFiltro;
	public boolean moreResults = false;
    
	public static final int ERROR_DIALOG=0;
	Button bSearch;
	Spinner sFilter;
	EditText eSearch;
	public Thread ts;
	/**
	 * Status written by the worker thread: -1 leads to the no-internet dialog, 1 to
	 * populateResults(false), and any other value only dismisses the progress dialog.
	 */
	public int searchResults;
	/**
	 * Index of the clicked marker row; populateResults removes it before appending the next page.
	 */
	int positionToRemove;
	ProgressDialog pdSsearching;
	
	Context ctx;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the search thread run
	 * where views may be touched.
	 */
	final Handler searchHandler=new Handler();
	static RelativeLayout rSearch;
	
	/**
	 * Row armed by a first tap in two-tap mode; -1 means none is armed.
	 */
	int lastPosition = -1;
	
	
	/**
	 * Clase que contiene el runable para cargar los resultados en la lista
	 */
	
	final Runnable searchUpdateResults = new Runnable() {
		public void run() {
				
			if (pdSsearching != null){
	        	try{
	        		if (pdSsearching.isShowing()) {
		                pdSsearching.dismiss();
	        		}
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
				
			switch(searchResults){
				case -1:
					errorTitle = getString(R.string.adnointernettitle);
					errorMessage = getString(R.string.adnointernetext);
					showDialog(ERROR_DIALOG);
					break;
				case 1:
					try{
						populateResults(false);
					}catch (Exception e){
						e.printStackTrace();
					}
					break;					
			}
		}
	};
 
	String errorTitle = null;
	String errorMessage = null;
    
    /**
     * Muestra un cuadro de dialogo con un mensaje o confirmacion
     */
    @Override
	protected Dialog onCreateDialog(int id) {
    	// The dialog is built and shown here and null is returned, so the Activity keeps no
    	// managed copy: each showDialog call comes back here and reads the current errorTitle and
    	// errorMessage.
    	switch (id) {
	    	case ERROR_DIALOG:
	    		final Dialog errorDialog = new Dialog (this,R.style.popup);
				LayoutInflater error_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout_error = error_inflater.inflate(R.layout.dialog_error, (ViewGroup) findViewById(R.id.error_root));	
				
				TextView teTitle = (TextView) layout_error.findViewById(R.id.terror_title);
				teTitle.setText(errorTitle);
				TextView teMessage = (TextView) layout_error.findViewById(R.id.terror_message);
				teMessage.setText(errorMessage);
				final Button errorClose = (Button) layout_error.findViewById(R.id.berror_close);
				errorClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (main.pl.vibration){
							main.pl.vibrate(errorClose);
						}
						if (main.pl.clickSounds) {
							main.pl.playSound(Player.DOUBLE_CLICK);
						}
			    		try{
			    			errorDialog.dismiss();
			    		}catch (Exception e){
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
	 * Procedimiento que carga los resultados en la lista
	 * @param respawn si es true recarga el layout con la ultima lista
	 */
    
    public void populateResults(boolean respawn) {
    	// Paging appends the next page to the current list; otherwise a fresh search loads the
    	// whole result set, or a respawn reuses sStations as it stands.
    	if ((moreResults) && (!respawn)){
			ArrayList<ListStations> moreStations = new ArrayList<ListStations>();
			moreStations = main.shoutcast.searchmasEmisoras();
			// Removes the marker straight from the backing list so new stations follow the last
			// real one; adapter.add then appends to that same list.
			sStations.remove(positionToRemove);
			for (ListStations station : moreStations) {
				m_searchAdapter.add(station);
			}
    	}else{
	   		if (!respawn){
	   			sStations = main.shoutcast.searchemisorasEncontradas();
	   		}
	    	m_searchAdapter = new SearchAdapter(this, R.layout.stationsrow, sStations);
	        this.setListAdapter(m_searchAdapter);
    	}
    	
    	// A marker row is added when the count is a non-zero multiple of the page size. With a
    	// page size of 20, 20 rows get a marker (21 rows) and 27 rows do not; on respawn the 21
    	// rows already holding the marker give 21%20=1, so no second marker appears.
    	int tamanoTotal= sStations.size(),diferencia=tamanoTotal%main.pl.getMaxResults();
		if ((tamanoTotal>0) && (diferencia==0)) {
    		ListStations oMoreResults = new ListStations();
			oMoreResults.setName((getString(R.string.moreresults)));
			oMoreResults.setMoreResults(true);
			m_searchAdapter.add(oMoreResults);
		}
    	m_searchAdapter.notifyDataSetChanged();
		// After paging, scrolls to searchStart, where the new page begins, and clears the flag so
		// the next call is a fresh load.
		if (moreResults){
			try{
				setSelection(main.shoutcast.searchStart);
			}catch (Exception e){
				e.printStackTrace();
			}
			moreResults = false;
		}
		if (tamanoTotal==0){
			errorTitle = getString(R.string.searchemptytitle);
			errorMessage = getString(R.string.searchemptydesc);
			showDialog(ERROR_DIALOG);
		}
    }
    
	public void fadeEffect() {
		try {
			Animation aFade = AnimationUtils.loadAnimation(ctx,R.anim.fade);
			ListView lLayout = (ListView) findViewById(android.R.id.list);
			lLayout.startAnimation(aFade);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Procedimiento que carga el fondo de pantalla
	 */
	
	public static void loadSkin(){
		// Uses the static rSearch, so it affects the screen only between onCreate and onDestroy;
		// outside that span the null reference throws and is caught here.
		try{
			rSearch.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
		}catch (Exception e){
			e.printStackTrace();
		}	
	}
	
	/**
	 * Keeps the paging offset and last query and filter; the list itself travels through
	 * onRetainNonConfigurationInstance.
	 */
	public void onSaveInstanceState(Bundle outState) {
	    outState.putInt("shoutcastSearchStart", main.shoutcast.searchStart);
	    outState.putString("ultimaBusqueda", ultimaBusqueda);
	    outState.putString("ultimoFiltro", ultimoFiltro);
	    main.playing.save();
		super.onSaveInstanceState(outState);
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    ultimaBusqueda = savedInstanceState.getString("ultimaBusqueda");
	    ultimoFiltro = savedInstanceState.getString("ultimoFiltro");
	    main.shoutcast.searchStart = savedInstanceState.getInt("shoutcastSearchStart");
	}
	
	/**
	 * Procedimiento que evalua el position de la lista y actua en consecuencia
	 * Si es mas resultados carga mas resultados, si ya se esta escuchando la emisora
	 * muestra la reproduccion y si no busca su playlist
	 */
    
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Highlights the row before the tap is judged, so the first tap of a pair already shows
    	// the selection.
    	m_searchAdapter.setSelected(position);
    	
    	if (main.pl.vibration) {
			main.pl.vibrate(v);
		}
    	// A first tap on a new row only arms it; a second tap on the same row, or any tap when
    	// oneClickGo is set, acts on it. Tapping row 3 then row 5 re-arms row 5; tapping row 3
    	// twice opens it.
    	if ((lastPosition!=position) && (!main.pl.oneClickGo)) {
			if (main.pl.clickSounds) {
	    		main.pl.playSound(Player.SINGLE_CLICK);
	    	}
			lastPosition = position;
		}else{
			if (main.pl.clickSounds) {
				main.pl.playSound(Player.DOUBLE_CLICK);
			}
			lastPosition = -1;
			if (main.pl.checkInternet()){
				ListStations estacion = new ListStations();
				estacion = sStations.get(position);
				// Marker row: repeats the stored query and filter as a paged search instead of
				// playing anything.
				if (estacion.getMoreResults()){
					moreResults = true;
					main.shoutcast.searchStart = position; // "more results" is the row after the stations loaded: the next page starts at its position
					positionToRemove = position;
					doSearch(ultimaBusqueda,ultimoFiltro,true);
					Log.d("RECIBO","More results: " + main.shoutcast.searchStart);
				}else{
					Log.d("RECIBO","No more results");
					main.automatism = true;
					main.pl.setSetting("whereCome", "SEARCH");
					// If the service already plays this station's URL, it switches to the playback
					// view instead of fetching the playlist again, and whereCome is overwritten
					// with FAVORITES.
					if (main.playing.isRunningService() && main.playing.getShoutcastUrl().equals(estacion.getShoutcastUrl())){
						//Si estamos escuchando ya a esa emisora nos vamos automaticamente a mostrar la emisona
						main.automatism = true;
						main.pl.setSetting("whereCome", "FAVORITES");
						main.tabHost.setCurrentTab(0);
						main.mTabWidget.setVisibility(View.GONE);
						Stations.flipper.setDisplayedChild(1);
					}else{
						Stations.pdPlaylist = ProgressDialog.show(Search.this, getString(R.string.pdplaylisttitle), 
					            getString(R.string.pdplaylisttext), false, true);

						Stations.buscarPlaylist(estacion);
					}
				}
			}else{
				errorTitle = getString(R.string.adnointernettitle);
				errorMessage = getString(R.string.adnointernetext);
				showDialog(ERROR_DIALOG);
			}
		}
    }
    
    public void onBackPressed() {
    	if (main.pl.clickSounds) {
    		main.pl.playSound(Player.SINGLE_CLICK);
    	}
    	new AlertDialog.Builder(this)
		  .setMessage(R.string.really_quit)
		  .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
			    finish();              
		   }
		  })
		  .setNegativeButton(R.string.no, null)
		  .show();
	}
    
    /**
     * Necesario para que conserve el objeto lista al rotar el dispositivo
     */
    
    public Object onRetainNonConfigurationInstance() {
        // Only a non-empty retained list is checked in onCreate, which then draws sStations, not
        // this object's copy of the reference.
        final RespawnSearch reSpawnSearch = new RespawnSearch();
        reSpawnSearch.lSearch = sStations;
        return reSpawnSearch;
    }
    
    /**
     * Suelta la vista y el adaptador estaticos para que no retengan la actividad destruida
     */
    
    public void onDestroy() {
    	m_searchAdapter = null;
    	rSearch = null;
    	super.onDestroy();
    }
    
    /**
     * Procedimiento inicial, carga el objeto de la ultima busqueda en el caso de que ocurriese algun cambio
     * de layout
     */
	
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
	    ctx = this;
	    
	    rSearch = (RelativeLayout)findViewById(R.id.search_rootlayout);
		loadSkin();
	    
		main.mTabWidget.setVisibility(View.VISIBLE);
		
		Display display = getWindowManager().getDefaultDisplay(); 
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    wWidth = dm.widthPixels;
	    eSearch = (EditText)findViewById(R.id.eSearch);
	    eSearch.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	int x = (int)event.getX();
	        	// Touches whose x, measured from the field's left edge, lie past the screen width
	        	// minus 60 clear the text; on a 480-pixel screen that is x above 420. Returning
	        	// false lets the field still handle the touch.
	        	if (x > wWidth-60 && x < wWidth+60){
	        		eSearch.setText("");
	        	}
	        	return false; 
	        }
	    });
	    sFilter = (Spinner)findViewById(R.id.sFiltro);
	    bSearch = (Button)findViewById(R.id.bSearch);
	    try {
			RespawnSearch reSpawnSearch = new RespawnSearch();
			reSpawnSearch = (RespawnSearch) getLastNonConfigurationInstance();
			if ((reSpawnSearch != null) && (reSpawnSearch.lSearch != null) && (reSpawnSearch.lSearch.size() > 0)){
				try {
		        	populateResults(true);
				}catch (Exception e){
		        	e.printStackTrace();
		        }
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	    
	    // Reset after the respawn; onRestoreInstanceState runs after onCreate and puts back the
	    // saved offset.
	    main.shoutcast.searchStart = 0;
	    
	    bSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (main.pl.vibration) {
		    		main.pl.vibrate(v);
		    	}
				if (main.pl.clickSounds) {
					main.pl.playSound(Player.DOUBLE_CLICK);
				}
				String buscar = eSearch.getText().toString();
				// Empty text and a single space are ignored; any other text, even two spaces,
				// starts a new search.
				if (buscar!=null && buscar.length() > 0 && !buscar.equals(" ")){
					
					moreResults = false;
					
					final String filtro = sFilter.getSelectedItem().toString();
					
					doSearch(buscar,filtro,false);
					
				}
			}	        
	    });
    }

	int wWidth = 0;
	
	/**
	 * Procedimiento que hace las llamadas necesarias
	 * para realizar la busqueda y reportar los resultados
	 * @param buscar cadena de texto a buscar
	 * @param filtro filtro seleccionado
	 * @param moreResults buscar mas resultados
	 */
	
	public void doSearch(final String buscar, final String filtro, final boolean moreResults){        	
		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(main.tabHost.getApplicationWindowToken(), 0);
	    
		// A new search empties the adapter, and with it sStations, and resets the offset; paging
		// keeps both so rows are appended. The adapter is checked first, so sStations is read only
		// once an adapter exists.
		if ((m_searchAdapter != null) && (sStations.size() > 0) && (!moreResults)) {
	    	m_searchAdapter.clear();
	    	main.shoutcast.searchStart = 0;
	    }
		
		ultimaBusqueda = buscar;
		ultimoFiltro = filtro;
		
		try {
			pdSsearching = ProgressDialog.show(Search.this, getString(R.string.pdsearchtitle), 
		            getString(R.string.pdsearchtext), true, true);
			// Cancelling the dialog interrupts the worker, and the worker posts results only if it
			// was not interrupted.
			pdSsearching.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					try{
						if (ts!=null && ts.isAlive()){
							ts.interrupt();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}		        	
			});
		}catch (Exception e){
			e.printStackTrace();
		}
		
		ts = new Thread() 
        {
			public void run() {
				String tipo;
				// The filter is matched by its displayed text: the internet radio entry selects
				// SEARCH, every other entry GENRESEARCH.
				if (filtro.equals(getString(R.string.internet_radio))){
					tipo="SEARCH";
				}else{
					tipo="GENRESEARCH";
				}
				main.shoutcast.searchText = URLEncoder.encode(buscar);
				searchResults=main.shoutcast.buscar(buscar, tipo, moreResults, "SEARCH");
				if (!isInterrupted()){
					searchHandler.post(searchUpdateResults);
				}
			}
		};
		ts.start();
    	
    }
	
	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	class SearchHolder{
		TextView tTop,tChannels,tProgram,tMoreResults;
		ImageView iRadio, iIcon;
		RelativeLayout rLayout;
	}
	
	public class SearchAdapter extends ArrayAdapter<ListStations> {

		/**
		 * The list given to the superclass, so getView reads the same rows the adapter's add and
		 * clear change.
		 */
		private ArrayList<ListStations> items;
		public int selectedPos = -1;
		

		public SearchAdapter(Context context, int textViewResourceId, ArrayList<ListStations> items) {
				super(context, textViewResourceId, items);
				this.items = items;
		}

		private void setSelected(int pos){
			selectedPos = pos; 
			notifyDataSetChanged();
		} 
 
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final SearchHolder holder;
				
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.stationsrow, null);
				
				holder = new SearchHolder();
				holder.tTop=(TextView)v.findViewById(R.id.row_stationName);
				holder.tChannels=(TextView)v.findViewById(R.id.row_channels);
				holder.tProgram=(TextView)v.findViewById(R.id.row_programName);
				holder.tMoreResults=(TextView)v.findViewById(R.id.row_moreResults);
				holder.rLayout=(RelativeLayout)v.findViewById(R.id.itemstation);
				holder.iRadio = (ImageView)v.findViewById(R.id.iradio);
				holder.iIcon = (ImageView)v.findViewById(R.id.icon);
				v.setTag(holder);
				 
		    }else {
			    holder = (SearchHolder) v.getTag();
			}
			
			ListStations o = items.get(position);
			if (o != null) {
				// Both branches set every field because a recycled row may have shown the other
				// kind of row.
				if (!o.getMoreResults()){
					holder.tTop.setText(o.getName());
					holder.tChannels.setText(o.getBitrate() + " kbps");
					holder.tMoreResults.setText("");
					holder.iRadio.setVisibility(View.VISIBLE);
					holder.iIcon.setVisibility(View.VISIBLE);
					holder.tProgram.setText(o.getRecentlyPlayed());
				}else{
					holder.tTop.setText("");
					holder.tChannels.setText("");
					holder.tMoreResults.setText(o.getName());
					holder.iRadio.setVisibility(View.GONE);
					holder.iIcon.setVisibility(View.GONE);
					holder.tProgram.setText("");
				}
				
				if (selectedPos == position) {
					holder.rLayout.setBackgroundResource(R.layout.customselectedstationrow);
				}else {
					holder.rLayout.setBackgroundResource(R.layout.customstationrow);
				}
			}
			return v;
		}
	}
	
}
