/*
 * Builds the settings screen as a ViewFlipper whose child 0 is a menu of section buttons and whose
 * other children hold option lists, a skin and font picker, and maintenance actions. Each list is
 * filled by an Opciones method that wraps its own ArrayList field in an OptionsViewAdapter and, on
 * click, flips a flag through main.pl.setSetting or shows the demo dialog. Popups are built in
 * onCreateDialog from the public title and message fields, so callers set those fields before
 * calling showDialog. A spoken command goes from recordVoiceCommand through the speech recognizer
 * to onActivityResult, then to the save dialog, which writes it to main.db under voiceAction.
 * Backup and reset run as AsyncTasks that show a progress dialog and report the result through the
 * same popups.
 */
package com.garviro.rplayerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that keeps the shared flipper and context in static fields and reads every user
 * preference from the static main.pl object rather than from its own state.
 */
public class Settings extends Activity{
	
	/**
	 * Static, so the inner listeners and onBackPressed can all move it. Its displayed child index
	 * is the screen's only navigation state, and it is saved and restored across recreation.
	 */
	static ViewFlipper settingsFlipper;
	
	/**
	 * One adapter per section. Each wraps the matching lOptions list field, so adding an Options
	 * to the adapter also puts it into that list.
	 */
	private OptionsViewAdapter m_adapterGeneral;
	private OptionsViewAdapter m_adapterRadio;
	private OptionsViewAdapter m_adapterCarmode;
	private OptionsViewAdapter m_adapterMisc;
	private CommandsViewAdapter m_adapterVoiceCommands;
	
	/**
	 * Left null until onCreate creates it. Each list must exist before its Opciones method builds
	 * an adapter around it.
	 */
	private ArrayList<Options> lOptions = null;
	private ArrayList<Options> lOptions_Radio = null;
	private ArrayList<Options> lOptions_Carmode = null;
	private ArrayList<Options> lOptions_Misc = null;
	/**
	 * Created with the field rather than in onCreate, because each opening of the voice-commands
	 * dialog builds a new adapter over this same list.
	 */
	private ArrayList<SettingsVoice> lOptions_VoiceCommands = new ArrayList<SettingsVoice>();
	public ArrayList<SettingsVoice> lVoiceCommands = null;
	
	/**
	 * Read only when onCreateDialog builds ERROR_DIALOG_ID or BACKUP_DIALOG_ID. The fields keep
	 * their last values, so set both before every showDialog call or the previous text appears.
	 */
	public String errorTitle = null;
	public String errorMessage = null;
	public String backupTitle = null;
	public String backupMessage = null;
	
	/**
	 * voiceAction is the action a recorded command is saved under. The commands dialog labels only
	 * PLAY, STOP, NEXT and PREV. voiceCommand holds the recognizer's best match and prefills the
	 * save dialog.
	 */
	public String voiceAction = null;
	public String voiceCommand = null;
	
	/**
	 * Passed to startActivityForResult in recordVoiceCommand and matched in onActivityResult to
	 * pick out recognizer results.
	 */
	private static final int VOICE_REQUEST_CODE = 18049807;
	
	/**
	 * Static reference to this activity. Dialogs and progress dialogs built inside listeners and
	 * AsyncTasks use it as their Context. onCreate assigns it before any of them can be created.
	 */
	static Context ctx;
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	public static final int ERROR_DIALOG_ID = 0;
	public static final int VOICE_DIALOG_ID = 1;
	public static final int VOICE_COMMANDS_ID = 2;
	public static final int BACKUP_DIALOG_ID = 3;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewflippersettings);
        
        ctx = this;
        
        // The tab bar lives in main. Making it visible here lets the settings screen keep the tabs
        // shown.
        main.mTabWidget.setVisibility(View.VISIBLE);
        

        settingsFlipper = (ViewFlipper) findViewById(R.id.flippersettings);
        // The screen always opens on the section menu. onRestoreInstanceState runs later and can
        // move the flipper to the saved child.
        settingsFlipper.setDisplayedChild(0);
        
        
    	// These six title buttons all return to child 0. Each handler, like every other handler in
    	// this class, first plays the click sound and vibrates only when the matching main.pl flag
    	// is on.
    	final Button bsettingsTitleGeneral = (Button) findViewById(R.id.bsettings_title_general);
    	final Button bsettingsTitleRadio = (Button) findViewById(R.id.bsettings_title_radio);
    	final Button bsettingsTitleSkins = (Button) findViewById(R.id.bsettings_title_skins);
    	final Button bsettingsTitleCarmode = (Button) findViewById(R.id.bsettings_title_carmode);
    	final Button bsettingsTitleVoice = (Button) findViewById(R.id.bsettings_title_voice);
    	final Button bsettingsTitleMisc = (Button) findViewById(R.id.bsettings_title_misc);
    	
    	bsettingsTitleGeneral.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsTitleGeneral);
				settingsFlipper.setDisplayedChild(0);
				
			}
		});
    	
    	bsettingsTitleRadio.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsTitleRadio);
				settingsFlipper.setDisplayedChild(0);
				
			}
		});
    	
    	bsettingsTitleSkins.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsTitleSkins);
				settingsFlipper.setDisplayedChild(0);
				
			}
		});
    	
    	bsettingsTitleCarmode.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsTitleCarmode);
				settingsFlipper.setDisplayedChild(0);
				
			}
		});
    	
    	bsettingsTitleVoice.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsTitleVoice);
				settingsFlipper.setDisplayedChild(0);
				
			}
		});
    	
    	bsettingsTitleMisc.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsTitleMisc);
				settingsFlipper.setDisplayedChild(0);
				
			}
		});
    	
    	
    	// Section buttons map to flipper children: general opens 1, radio 2, skins 3 and misc 6.
    	// The car mode and voice buttons only show the demo dialog, so no button here displays
    	// children 4 or 5.
    	final Button bsettingsGeneral = (Button) findViewById(R.id.bsettings_general);
    	
    	bsettingsGeneral.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsGeneral);
				settingsFlipper.setDisplayedChild(1);
				
			}
		});
        
        final Button bsettingsRadio = (Button) findViewById(R.id.bsettings_radio);
    	
    	bsettingsRadio.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsRadio);
				settingsFlipper.setDisplayedChild(2);
				
				
			}
		});
        
        final Button bsettingsSkins = (Button) findViewById(R.id.bsettings_skins);
    	
    	bsettingsSkins.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsSkins);
				settingsFlipper.setDisplayedChild(3);
				
				
			}
		});
        
        final Button bsettingsCarmode = (Button) findViewById(R.id.bsettings_car);
    	
    	bsettingsCarmode.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsCarmode);
				dialogDemo();
				
			}
		});
        
        final Button bsettingsVoice = (Button) findViewById(R.id.bsettings_voice);
    	
    	bsettingsVoice.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsVoice);
        		dialogDemo();
				
			}
		});
        
        final Button bsettingsMisc = (Button) findViewById(R.id.bsettings_misc);
    	
    	bsettingsMisc.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
        		if (main.pl.vibration) main.pl.vibrate(bsettingsMisc);
				settingsFlipper.setDisplayedChild(6);
				
			}
		});
    	

        // Created just before OpcionesGenerales, because that method's adapter adds rows straight
        // into this list.
        lOptions = new ArrayList<Options>();
        
        OpcionesGenerales();
        
        //Opciones de Radio
        lOptions_Radio = new ArrayList<Options>();
        
        OpcionesRadio();
        
       
    	final TextView textSample = (TextView) findViewById(R.id.textsample);
    	
    	final Spinner sFontStyle = (Spinner) findViewById(R.id.sFontstyle);
    	
    	Typeface estiloFuente;
		// With the default style the sample keeps the system typeface. Otherwise the asset from
		// getFontTypeface is loaded, and the spinner moves to the index whose R.array.filterthemes
		// entry equals main.pl.fontStyle. For example, a match on the third entry selects position
		// 2. If nothing matches, the selection stays where it was.
		if(main.pl.getFontStyle().equals("default")) {
   			
   			textSample.setTypeface(null);
   			
   		}else{
   			
   			estiloFuente = Typeface.createFromAsset(getAssets(), main.pl.getFontTypeface());
   			textSample.setTypeface(estiloFuente);
   			
   			Resources res = getResources();
        	String[] rstyles = res.getStringArray(R.array.filterthemes);
        	
        	int pos = 0;
        	for (String style:rstyles) {
        		
        		if (style.equals(main.pl.fontStyle)) sFontStyle.setSelection(pos);
        		
        		pos++;
        		
        	}
    		
    	}
		
		// Maps the chosen label to a bundled font file. Only Urban, Future, Carbon and Clean load
		// an asset; any other label leaves estiloFuente null. A failed load is only logged, and
		// the views then get a null typeface.
		sFontStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                    View view, int position, long id) {
                
            	
            	Typeface estiloFuente = null;
            	
            	String seleccion = parent.getItemAtPosition(position).toString();
            	
            	if (seleccion.equals("Urban")) {
            		
            		try {
						estiloFuente = Typeface.createFromAsset(getAssets(), "base02.ttf");
					} catch (Exception e) {
						e.printStackTrace();
					}
            		
            	}else if (seleccion.equals("Future")) {
            		
            		try {
						estiloFuente = Typeface.createFromAsset(getAssets(), "actionforcenormal.ttf");
					} catch (Exception e) {
						e.printStackTrace();
					}
            		
            	}else if (seleccion.equals("Carbon")) {
            		
            		try {
						estiloFuente = Typeface.createFromAsset(getAssets(), "carbon.ttf");
					} catch (Exception e) {
						e.printStackTrace();
					}
            		
            	} else if (seleccion.equals("Clean")) {
            		
            		try {
						estiloFuente = Typeface.createFromAsset(getAssets(), "forgottb.ttf");
					} catch (Exception e) {
						e.printStackTrace();
					}
            		
            	}
            	
            	// The label itself, not the asset name, is what gets saved. It is saved before any
            	// view changes.
            	main.pl.saveFontStyle(seleccion);
            	
            	// The typeface goes to the sample and to the static title and program views owned
            	// by Stations, so those views must already exist when the spinner fires.
            	if (seleccion.equals("default")) {
            		
            		textSample.setTypeface(null);
            		Stations.tRadioTitle.setTypeface(null);
            		Stations.tRadioProgram.setTypeface(null);
		
            	}else {
            		
            		textSample.setTypeface(estiloFuente);
            		Stations.tRadioTitle.setTypeface(estiloFuente);
            		Stations.tRadioProgram.setTypeface(estiloFuente);
        		
            	}
                
            }

            public void onNothingSelected(AdapterView<?> parent) {
            	
                
            }
        });
        
        final RelativeLayout rSkins = (RelativeLayout) findViewById(R.id.settings_skins);
        // Both panels take the skin's MIDDLE background here. changeSkin repeats the same two
        // calls after a switch.
        rSkins.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
        
        LinearLayout mainSettings = (LinearLayout) findViewById(R.id.itemsettings);
        mainSettings.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
        
        final Button bDefault_theme = (Button) findViewById(R.id.bdefault_theme);
        final Button bWinter_theme = (Button) findViewById(R.id.bwinter_theme);
        
        // The tick marks the active theme. Only default and winter have buttons, so the deepblue
        // and nature skins clear both marks and use a black sample colour.
        final Drawable ticker = ctx.getResources().getDrawable(R.drawable.tick);
        
        if (main.pl.skin.equals("default")) {
        	
        	bDefault_theme.setCompoundDrawablesWithIntrinsicBounds(ticker, null, null, null);
        	bWinter_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        	textSample.setTextColor(ctx.getResources().getColor(R.color.background));
        	
		} else if (main.pl.skin.equals("winter")) {
			
	        	bDefault_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	        	bWinter_theme.setCompoundDrawablesWithIntrinsicBounds(ticker, null, null, null);
	        	textSample.setTextColor(Color.parseColor("#000000"));
	        	
	    }else if (main.pl.skin.equals("deepblue")) {
			
	        	bDefault_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	        	bWinter_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	        	textSample.setTextColor(Color.parseColor("#000000"));
	        	
	    }else if (main.pl.skin.equals("nature")) {
			
    			bDefault_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    			bWinter_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    			textSample.setTextColor(Color.parseColor("#000000"));
     	
	    }
    	
    	bDefault_theme.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				if (main.pl.vibration) main.pl.vibrate(bDefault_theme);
	        	
	        	if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
	        	
	        	// changeSkin saves and reloads the skin across screens but leaves the sample
	        	// colour and tick marks alone, so those are set here right after it.
	        	changeSkin("default");
	        	textSample.setTextColor(ctx.getResources().getColor(R.color.background));
	        	bDefault_theme.setCompoundDrawablesWithIntrinsicBounds(ticker, null, null, null);
	        	bWinter_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				
			}
		});
    	
    	bWinter_theme.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				if (main.pl.vibration) main.pl.vibrate(bWinter_theme);
				
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
				
				changeSkin("winter");
				textSample.setTextColor(Color.parseColor("#000000"));
				bDefault_theme.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				bWinter_theme.setCompoundDrawablesWithIntrinsicBounds(ticker, null, null, null);
				
			}
		});
    	
    	// The car mode and misc lists are built last. Each list field is still created immediately
    	// before the method that fills it.
    	lOptions_Carmode = new ArrayList<Options>();

    	OpcionesCarmode();
    	
    	lOptions_Misc = new ArrayList<Options>();
    	
		OpcionesMisc();
    	
    	TextView getMore = (TextView) findViewById(R.id.getmore);
    	
    	getMore.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// Opens the store page through ACTION_VIEW. The click sound is started before the
				// activity switch.
				Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.garviro.rplayer"));
				
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
				startActivity(websiteIntent);
				
			}
		});

    }
    
    
    /** Called with the activity result of starting the recognizer. Stores
     *  the best-match string in voiceCommand, resumes playback if needed
     *  and opens the dialog to save the command.
     */
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both recognizer outcomes send a sticky REANUDAR broadcast when something is playing,
        // which undoes the PAUSE sent by recordVoiceCommand. Only RESULT_OK goes on to the save
        // dialog. Any other result code sends nothing, and playback stays paused.
        if ((requestCode == VOICE_REQUEST_CODE) && (resultCode == RESULT_OK)) 
            {
            // The recognizer returns its candidates best first under EXTRA_RESULTS. Only index 0
            // is used.
            ArrayList<String> matches = data
                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            
            
            // We'll just take the best match.
            voiceCommand = matches.get(0).toString();
           
            if (main.pl.isPlaying || main.playing.isRunningService()) {
	    		Intent commandBroadcast = new Intent("com.garviro.rplayer.COMMAND");
	    		commandBroadcast.putExtra("command", "REANUDAR");
			    getApplicationContext().sendStickyBroadcast(commandBroadcast);
	    	}
            // The save dialog is built anew in onCreateDialog and reads voiceCommand at that
            // moment, which is why the field is assigned above first.
            showDialog(VOICE_DIALOG_ID);
            
        } else if ((requestCode == VOICE_REQUEST_CODE) && (resultCode == RESULT_CANCELED)) {
        	
        	 if (main.pl.isPlaying || main.playing.isRunningService()) {
        		 Intent commandBroadcast = new Intent("com.garviro.rplayer.COMMAND");
        		 commandBroadcast.putExtra("command", "REANUDAR");
        		 getApplicationContext().sendStickyBroadcast(commandBroadcast);
        	 } 
        	 
        }
    }
    
/**
 * Each case builds and shows its own Dialog, and the method then returns null. With null the
 * activity keeps no managed dialog, so every showDialog call runs this method again and picks up
 * the current field values.
 */
protected Dialog onCreateDialog(int id) {
    	
switch(id) {

case ERROR_DIALOG_ID:
		
	// Uses the popup style and the dialog_error layout. The title and message are copied from
	// errorTitle and errorMessage only when the dialog is built.
	final Dialog errorDialog = new Dialog(this, R.style.popup);
	
	LayoutInflater error_inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
	View layout_error = error_inflater.inflate(R.layout.dialog_error, (ViewGroup) findViewById(R.id.error_root));
	  
	TextView teTitle = (TextView) layout_error.findViewById(R.id.terror_title);
	teTitle.setText(errorTitle);
	 
	TextView teMessage = (TextView) layout_error.findViewById(R.id.terror_message);
	teMessage.setText(errorMessage);
	  
	final Button errorClose = (Button) layout_error.findViewById(R.id.berror_close);
	errorClose.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			
			 if (main.pl.vibration) main.pl.vibrate(errorClose);
	        	
	         if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
			 
			 // A failing dismiss is only logged, so a close click cannot end the activity.
			 try {
					
				 errorDialog.dismiss();
					
			 }catch(Exception e) {
					
				 e.printStackTrace();
					
				}
	     }
	});
		
	errorDialog.setContentView(layout_error);
	errorDialog.show();
		
		break;
		
// Save dialog for a recognized command. The editable text starts as voiceCommand, so the user can
// correct the recognizer's result before saving.
case VOICE_DIALOG_ID:
	
	final Dialog Vdialog = new Dialog(this, R.style.popup);
	
	LayoutInflater voice_inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
	View layout_voice = voice_inflater.inflate(R.layout.dialog_settingsaddvoice, (ViewGroup) findViewById(R.id.settingsaddvoice_root));
	
	final EditText esettingsaddvoice_command = (EditText) layout_voice.findViewById(R.id.esettingsaddvoice_command);
	esettingsaddvoice_command.setText(voiceCommand);
	
	final Button bsettingsaddvoice_save = (Button) layout_voice.findViewById(R.id.bsettingsaddvoice_save);
	
	final ImageView isettingsaddvoice_play = (ImageView) layout_voice.findViewById(R.id.isettingsaddvoice_play);
	
	final Button bsettingsaddvoice_cancel = (Button) layout_voice.findViewById(R.id.bsettingsaddvoice_cancel);
	
	// The play icon appears only while text to speech is enabled. Its handler checks the flag
	// again and speaks the current field text through main.mTts, dropping anything still queued.
	if (main.pl.textToSpeech) isettingsaddvoice_play.setVisibility(View.VISIBLE);
	else isettingsaddvoice_play.setVisibility(View.GONE);
	
	isettingsaddvoice_play.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			
			if (main.pl.vibration) main.pl.vibrate(v);
      		
            if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
			
			if (main.pl.textToSpeech){
        	
	        	String whatToSay = esettingsaddvoice_command.getText().toString();
	        	
	        	// Empty text is not spoken.
	        	if (whatToSay != null && whatToSay.length()>0){
	        		
	        		main.mTts.speak(whatToSay,
			                TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.
			                null);
	        		
	        	}
        	
			} 
			
		}
	});
	
	bsettingsaddvoice_save.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			
			if (main.pl.vibration) main.pl.vibrate(v);
      		
            if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
    		
    				try {
    					
    					main.db.open();
    														
						// Commands are stored lowercased and trimmed, so " Play " and "play" are
						// the same command. toString never returns null, so only the length check
						// filters out blank input.
						String newCommand = esettingsaddvoice_command.getText().toString().toLowerCase().trim();
						
						if (newCommand != null && newCommand.length()>0) {
							
							String lang = main.pl.getLang();
							
							// The lookup key is the command plus the current language from
							// main.pl.getLang(), so the same words may exist once per language.
							Cursor voz = main.db.getVoiceByCommandAndLanguage(newCommand, lang);
							voz.moveToFirst();
							
							// A match blocks the insert and shows the error popup over the
							// still-open save dialog. Only a successful insert dismisses the save
							// dialog, and it stores the command with voiceAction.
							if(voz.getCount()>0) {
								
								errorTitle = getString(R.string.erraddvoicecommand_title);
				        		errorMessage = getString(R.string.erraddvoicecommand_exists);
				        		showDialog(ERROR_DIALOG_ID);
								
							}else {
								
								main.db.insertVoice(newCommand, voiceAction, lang);
								
								Vdialog.dismiss();
								
							}
							
							// The cursor is closed on both branches, before the database is
							// closed.
							voz.close();
							
						}else {
							
							errorTitle = getString(R.string.erraddvoicecommand_title);
			        		errorMessage = getString(R.string.erraddvoicecommand_empty);
			        		showDialog(ERROR_DIALOG_ID);
							
						}
					
    				
    				main.db.close();
    				
    				}catch(Exception e) {
    					
    					
    					// Any exception, including one from opening or inserting, shows the
    					// "already exists" message under the add-command title.
    					errorTitle =  getString(R.string.erraddvoicecommand_title);
    					errorMessage = getString(R.string.erraddvoicecommand_exists);
    					showDialog(ERROR_DIALOG_ID);
    					e.printStackTrace();
    				}
			
		}
	});
	
	bsettingsaddvoice_cancel.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			
			if (main.pl.vibration) main.pl.vibrate(v);
      		
            if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
            
            Vdialog.dismiss();
			
		}
	});
	  
	Vdialog.setContentView(layout_voice);
	
	Vdialog.show();
	
	break;
	
case VOICE_COMMANDS_ID: 
	
	// Lists the stored commands for voiceAction in the current language, each row with a delete
	// icon.
	final Dialog Cdialog = new Dialog(this, R.style.popup);
	
	LayoutInflater voicec_inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
	View layout_voicec = voicec_inflater.inflate(R.layout.dialog_settingsvoicecommands, (ViewGroup) findViewById(R.id.settingsvoicecommands_root));
	
	final TextView tsettingsvoicecommands_command = (TextView) layout_voicec.findViewById(R.id.tsettingsvoicecommands_command);
	
	String toAdd = null;
	
	// voiceAction must be one of these four values when this dialog is shown, because the label
	// string is chosen from them and then lowercased for the header.
	if (voiceAction.equals("PLAY")) toAdd =  getString(R.string.voice_play_title);
	else if (voiceAction.equals("STOP")) toAdd = getString(R.string.voice_stop_title);
	else if (voiceAction.equals("NEXT")) toAdd = getString(R.string.skipforward);
	else if (voiceAction.equals("PREV")) toAdd = getString(R.string.skipbackward);
	
	tsettingsvoicecommands_command.setText(getString(R.string.commandsby)+" "+toAdd.toLowerCase());
	
	final ListView listacomandos = (ListView) layout_voicec.findViewById(R.id.lsettingsvoicecommands_list);

	 // The old adapter wraps the same lOptions_VoiceCommands list, so clearing it empties that
	 // list. The new adapter then starts without rows from an earlier opening.
	 if (m_adapterVoiceCommands != null) m_adapterVoiceCommands.clear();
	 m_adapterVoiceCommands = new CommandsViewAdapter(this, R.layout.settings_radio,lOptions_VoiceCommands);
	 
	 lVoiceCommands = new ArrayList<SettingsVoice>();
	 
	 Cursor comandos_disponibles = null;
	 
	 try {
		 
		 main.db.open();
		 
		 // Each row's column 0 is read as the command text. The list view gets its adapter only
		 // when at least one row exists; otherwise the list is left without one.
		 comandos_disponibles = main.db.getVoiceByActionAndLanguage(voiceAction, main.pl.getLang());
		 
		 if (comandos_disponibles.getCount()>0) {
		 	
			
			comandos_disponibles.moveToFirst();
			  
			 
	        	while(!comandos_disponibles.isAfterLast()) {
	        		
	        		SettingsVoice op = new SettingsVoice();
	        		op.setCommandName(comandos_disponibles.getString(0));
	
	        		m_adapterVoiceCommands.add(op);
	        		
	                comandos_disponibles.moveToNext();
	              
	              
	             }
			
	        listacomandos.setAdapter(m_adapterVoiceCommands);
		 
		}
		 
	 } catch(Exception e) {
		 
		 e.printStackTrace();
		 
	 } finally {
		 
		// Cursor and database are closed on every path, including when the query throws.
		if (comandos_disponibles != null) comandos_disponibles.close();
		 
		main.db.close();
		 
	 }
	
		 
	
	
	final Button bsettingsvoicecommands_close = (Button) layout_voicec.findViewById(R.id.bsettingsvoicecommands_close);
	bsettingsvoicecommands_close.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			

			 if (main.pl.vibration) main.pl.vibrate(v);
	        	
	         if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
			 
			Cdialog.dismiss();
			
		}
	});
	
	Cdialog.setContentView(layout_voicec);
	
	Cdialog.show();
	
	break;
	
// Success popup for the backup. It reuses the error layout but fills it from backupTitle and
// backupMessage.
case BACKUP_DIALOG_ID:
	
	final Dialog backupDialog = new Dialog(this, R.style.popup);
	
	LayoutInflater backup_inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
	View layout_backup = backup_inflater.inflate(R.layout.dialog_error, (ViewGroup) findViewById(R.id.error_root));
	  
	TextView tebTitle = (TextView) layout_backup.findViewById(R.id.terror_title);
	tebTitle.setText(backupTitle);
	 
	TextView tebMessage = (TextView) layout_backup.findViewById(R.id.terror_message);
	tebMessage.setText(backupMessage);
	
	// The tick icon replaces the layout's error image, which is what marks this popup as a
	// success.
	ImageView iebIcon = (ImageView) layout_backup.findViewById(R.id.ierror_image);
	iebIcon.setImageResource(R.drawable.tick);
	  
	final Button bbackupClose = (Button) layout_backup.findViewById(R.id.berror_close);
	bbackupClose.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			
			if (main.pl.vibration) main.pl.vibrate(bbackupClose);
			
	        if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
	         
			 
			try{
					
				backupDialog.dismiss();

			 }catch(Exception e) {
					
				 e.printStackTrace();
				 
			 }
		}
	});
		
	backupDialog.setContentView(layout_backup);
	backupDialog.show();
	
	break;
		
}

return null;
    	
}

   /**
    * Saves the action first, so onActivityResult and the save dialog can use it after the
    * recognizer returns. The recognizer runs in free-form mode with the talk-to-mic prompt.
    */
   public void recordVoiceCommand(String action) {
    	
	   voiceAction = action;
       Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
       intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
       intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.talktomic));
       
       // Playback is paused with a sticky PAUSE broadcast while the microphone listens, if either
       // the player flag or the service shows it is running. onActivityResult sends the matching
       // resume.
       if (main.pl.isPlaying || main.playing.isRunningService()) {
			
			Intent commandBroadcast = new Intent("com.garviro.rplayer.COMMAND");
		    commandBroadcast.putExtra("command", "PAUSE");
		    getApplicationContext().sendStickyBroadcast(commandBroadcast);
			
		}
      
       // The result comes back to onActivityResult under VOICE_REQUEST_CODE. The activity may be
       // recreated meanwhile, which is why voiceAction is kept in saved state.
       startActivityForResult(intent, VOICE_REQUEST_CODE);
       
    }
   
   /**
    * Saves the skin name, then reapplies the MIDDLE background to this screen's two panels.
    */
   public void changeSkin(final String whatSkin) {
	   
	   main.pl.saveSkin(whatSkin);
	   
	   final RelativeLayout rtSkins = (RelativeLayout) findViewById(R.id.settings_skins);
       rtSkins.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
       
       LinearLayout mainSettings = (LinearLayout) findViewById(R.id.itemsettings);
       mainSettings.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
       
       // Reloads the skin in main, Search, Favorites and Stations through their static methods,
       // then refreshes Stations' playing background. Those screens' static views must already be
       // created.
       main.loadSkin();
       Search.loadSkin();
       Favorites.loadSkin();
       Stations.loadSkin();
       
       Stations.fondoPlaying.setBackgroundResource(main.pl.getSkinResource("MIDDLE"));
	   
	   
   }
   
   /**
    * Keeps the flipper position and voiceAction across recreation, such as a rotation while the
    * recognizer or a section is open.
    */
   public void onSaveInstanceState(Bundle outState) {
    	
        super.onSaveInstanceState(outState);
        
        // The child index is an int such as 2 for the radio list.
        outState.putInt("flipperSettingsFrame", settingsFlipper.getDisplayedChild());
        outState.putString("voiceAction", voiceAction);
        
    }
    
    /**
     * Runs after onCreate has shown child 0, so the saved child replaces it.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	
        super.onRestoreInstanceState(savedInstanceState);
        
        int mSFlipper = savedInstanceState.getInt("flipperSettingsFrame");
        // voiceAction comes back null if no command had been started before the state was saved.
        settingsFlipper.setDisplayedChild(mSFlipper);
        voiceAction = savedInstanceState.getString("voiceAction");
        
    }
    
    /**
     * Builds the misc list of three action rows: backup, restore and reset. All three have value
     * false because they act rather than toggle.
     */
    public void OpcionesMisc() {
    	
    		// Uses the settings_misc layout id, but each row's view is still inflated from
    		// settingsrow in getView.
    		m_adapterMisc = new OptionsViewAdapter(this, R.layout.settings_misc,lOptions_Misc);

    		ListView listViewMisc = (ListView)findViewById(R.id.lista_settings_misc);
    		
    		Options o1 = new Options();
    		o1.setOptionName(getString(R.string.makebackup_title));
    		o1.setDesc(getString(R.string.makebackup_desc));
    		o1.setValue(false);
    		
    		Options o2 = new Options();
    		o2.setOptionName(getString(R.string.makerestore_title));
    		o2.setDesc(getString(R.string.makerestore_desc));
    		o2.setValue(false);
    		
    		Options o3 = new Options();
    		o3.setOptionName(getString(R.string.makereset_title));
    		o3.setDesc(getString(R.string.makereset_desc));
    		o3.setValue(false);
    		
    		m_adapterMisc.add(o1);
    		m_adapterMisc.add(o2);
    		m_adapterMisc.add(o3);

    		listViewMisc.setAdapter(m_adapterMisc);
    		
    		listViewMisc.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
    			
    			public void onItemClick(
    		              AdapterView<?> l, 
    		              View v, int position, long id) 
    		    {
    		        // Clicks are dispatched by comparing the row's display name with the same
    		        // string resource, so row names must be unique within the list.
    		        Options sOptions =(Options) (l.getItemAtPosition(position));
    		        
    		        // Rows whose esTitulo() is true ignore clicks, with no feedback.
    		        if (!sOptions.esTitulo()) {
    		        
    		        if (main.pl.vibration) main.pl.vibrate(v);
    	        	
    	        	if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
    		        
    		        
    		        	// Backup starts only after the user confirms. "No" just closes the
    		        	// question.
    		        	if (sOptions.getOptionName().equals(getString(R.string.makebackup_title))){
    		        		
    		        		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setMessage(R.string.surebackup).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    			    			
    			    			public void onClick(DialogInterface dialog, int which) {
    			    				
    			    				// Each confirmation creates a new task, since an AsyncTask
    			    				// instance can be executed only once.
    			    				new ExportDatabaseFileTask().execute();
    			    				
    			    			
    			    			}
    			    		}).setNegativeButton(R.string.no, null);
    			    		dialog.show();
    		        		
    		        	}else if(sOptions.getOptionName().equals(getString(R.string.makerestore_title))){
    		        		
    		        		// Restore only shows the demo dialog.
    		        		dialogDemo();
    		        		
    		        	}else if(sOptions.getOptionName().equals(getString(R.string.makereset_title))){
    		        		
    		        		// Reset also needs confirmation, because the task drops the tables and
    		        		// clears the preferences.
    		        		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setMessage(R.string.surereset).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    			    			
    			    			public void onClick(DialogInterface dialog, int which) {
    			    				
    			    				new ResetDatabaseFileTask().execute();
    			    				
    			    			
    			    			}
    			    		}).setNegativeButton(R.string.no, null);
    			    		dialog.show();
    		        		
    		        	}
    		        	
    		        }
    		        
    		    }
    		});
    		
    }
    
    /**
     * Copies the database file and the settings XML from the app's data directory to external
     * storage. It returns true only if both copies finish.
     */
    private class ExportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
		
    	
		/**
		 * Built with ctx when the task object is constructed, so ctx must already point at this
		 * activity.
		 */
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		
		@Override
		// can use UI thread here
		protected void onPreExecute() {
			
			this.dialog.setMessage(getString(R.string.exporting));
			this.dialog.show();
			
		}

		@Override
		// automatically done on worker thread (separate from UI thread)
		protected Boolean doInBackground(final String... args) {
			
			// Starts false, so an unmounted card or any exception yields the failure popup.
			Boolean success = false;
			
			// Nothing is attempted unless external storage is mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				File dbFile = new File(getApplicationInfo().dataDir
						+ "/databases/rplayer.db");
				
				File sharedFile = new File(getApplicationInfo().dataDir
						+ "/shared_prefs/rplayer_settings.xml");
				
				
				// An empty child name makes exportDir the external storage directory itself.
				// mkdirs runs only if that directory is missing.
				File exportDir = new File(Environment.getExternalStorageDirectory(), "");
				
				if (!exportDir.exists()) {
					
					exportDir.mkdirs();
					
				}

				// The copies keep the source file names, so a new backup replaces the files of the
				// previous one.
				File file = new File(exportDir, dbFile.getName());
				
				File newShared = new File(exportDir, sharedFile.getName());

				try {
					
					// createNewFile does nothing when the file exists, and the FileOutputStream
					// inside copyFile truncates it anyway. The prefs copy runs only if the
					// database copy did not throw.
					file.createNewFile();
					copyFile(dbFile, file);
					
					newShared.createNewFile();
					copyFile(sharedFile, newShared);

					success = true;
					
				} catch (IOException e) {
					
					e.printStackTrace();

				} catch(Exception e) {
					
					e.printStackTrace();
					
				}
				
			}
			
			return success;
		}

		@Override
		// can use UI thread here
		protected void onPostExecute(final Boolean success) {
			
			// The progress dialog is dismissed only if it is still showing. A dismiss failure is
			// only logged, so the result popup still appears.
			if (this.dialog.isShowing()) {
				
				try {
					
					this.dialog.dismiss();
					
				}catch(Exception e) {
					
					e.printStackTrace();
					
				}
				
			}
			
			// Success fills the backup fields and shows the tick popup. Failure fills the error
			// fields instead, each pair just before its showDialog call.
			if (success) {
				
				backupTitle = getString(R.string.exportfailed_title);
				backupMessage = getString(R.string.exportok);
				showDialog(BACKUP_DIALOG_ID);

			} else {
				
				errorTitle = getString(R.string.exportfailed_title);
				errorMessage = getString(R.string.exportfailed_desc);
				showDialog(ERROR_DIALOG_ID);
				
			}
		}
		
		/**
		 * Copies the whole of src into dst with one transferTo call from offset 0 to the source
		 * size. If src cannot be opened, the IOException is thrown before dst is touched.
		 */
		void copyFile(File src, File dst) throws IOException {
			
		    FileChannel inChannel = new FileInputStream(src).getChannel();
		    FileChannel outChannel = null;
		    
		    try{
		    	
		        outChannel = new FileOutputStream(dst).getChannel();
		        inChannel.transferTo(0, inChannel.size(), outChannel);
		        
		    } finally {
		    	
		        // Both channels are closed in finally whether or not the transfer throws. Closing
		        // a channel also closes the stream it came from.
		        if (inChannel != null) inChannel.close();
		        if (outChannel != null) outChannel.close();
		        
		    }
		}
    	
    }
    
    /**
     * Resets the app on the worker thread: it drops the database tables, stops playback if
     * running, and clears the preferences. Any exception makes it return false and show the error
     * popup.
     */
    private class ResetDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
		
		private final ProgressDialog dialog = new ProgressDialog(ctx);
		
		@Override
		// can use UI thread here
		protected void onPreExecute() {
			
			this.dialog.setMessage(getString(R.string.loadingreset));
			this.dialog.show();
			
		}

		@Override
		// automatically done on worker thread (separate from UI thread)
		protected Boolean doInBackground(final String... args) {
			
			Boolean success = false;
			
			// The steps run in order inside one try. A throw from dropTables leaves playback and
			// preferences untouched.
			try {
				
				main.db.open();
				main.db.dropTables();
				main.db.close();
				
				// Stops the stream only if the player flag or the running service shows something
				// is playing.
				if (main.pl.isPlaying || main.playing.isRunningService()) {
					
					Stations.doStop();
					
				}

				// Preferences are cleared after the database, so success means both were wiped.
				main.pl.clearPrefs();
				
				success = true;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
			}

			
			return success;
		}

		@Override
		// can use UI thread here
		protected void onPostExecute(final Boolean success) {
			
			if (this.dialog.isShowing()) {
				
				try {
					
					this.dialog.dismiss();
					
				}catch(Exception e) {
					
					e.printStackTrace();
					
				}
				
			}
			
			// On success the user is asked to restart. "No" leaves this activity open over the
			// reset data.
			if (success) {
				
				// Built with ctx, because inside the task "this" is the task, not a Context.
				AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setMessage(R.string.resetok).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	    			
	    			public void onClick(DialogInterface dialog, int which) {
	    			
	    				rebootApp();
	    				
	    			}
	    		}).setNegativeButton(R.string.no, null);
	    		dialog.show();

			} else {
				
				errorTitle = getString(R.string.makereset_title);
				errorMessage = getString(R.string.resetfailed);
				showDialog(ERROR_DIALOG_ID);
				
			}
		}	
    	
    }
    
    /**
     * Restarts the app by scheduling the main activity on a Timer thread, then finishing this
     * activity at once.
     */
    public void rebootApp() {
    	
    	Timer tReboot = new Timer();
    	
    	TimerTask reboot = new TimerTask() {
			 
			@Override
			public void run() {
				
				Intent rebootIntent = new Intent(Settings.this, com.garviro.rplayerlite.main.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(rebootIntent);
				
			}
    	};
    	
    	// A one-shot delay of 1000 ms. By the time the task starts main, this activity is already
    	// finishing, and main opens without animation.
    	tReboot.schedule(reboot, 1000);
    	
    	// Runs immediately, before the scheduled start.
    	finish();
    	
    }
    
    /**
     * Builds the radio list with five rows: autoplay, skip intro, max results, timeout and program
     * updates.
     */
    public void OpcionesRadio() {
    	
		m_adapterRadio = new OptionsViewAdapter(this, R.layout.settings_radio,lOptions_Radio);

		ListView listViewRadio = (ListView)findViewById(R.id.lista_settings_radio);
		
		Options o1 = new Options();
		o1.setOptionName(getString(R.string.autoplay));
		o1.setDesc(getString(R.string.autoplay_desc));
		// Only the first two rows get a value from main.pl. The other three keep the Options
		// default, because their icons come only from getView.
		o1.setValue(main.pl.autoPlay);
		
		Options o2 = new Options();
		o2.setOptionName(getString(R.string.skipshoutcastintro));
		o2.setDesc(getString(R.string.skipshoutcastintro_desc));
		o2.setValue(main.pl.skipShoutcastIntros);
		
		Options o5 = new Options();
		o5.setOptionName(getString(R.string.optmaxresultstitle));
		o5.setDesc(getString(R.string.optmaxresultsdesc));
		
		Options o3 = new Options();
		o3.setOptionName(getString(R.string.opttimeouttitle));
		o3.setDesc(getString(R.string.opttimeoutmsg));
		
		Options o4 = new Options();
		o4.setOptionName(getString(R.string.optupdateprogramtitle));
		o4.setDesc(getString(R.string.optupdateprogrammsg));
		
		
		// Display order is o1, o2, o5, o3, o4, so max results appears before timeout.
		m_adapterRadio.add(o1);
		m_adapterRadio.add(o2);
		m_adapterRadio.add(o5);
		m_adapterRadio.add(o3);
		m_adapterRadio.add(o4);
		

		listViewRadio.setAdapter(m_adapterRadio);
		
		listViewRadio.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			
			public void onItemClick(
		              AdapterView<?> l, 
		              View v, int position, long id) 
		    {
				
		        Options sOptions =(Options) (l.getItemAtPosition(position));
		        
		        // Title rows are skipped. Every other click computes the flipped value first.
		        if (!sOptions.esTitulo()) {
		        
		        String valor; 
		        boolean nuevoValor;
		        
		        // Toggle rule shared by the three switch lists: false becomes the string "S" and
		        // true, and true becomes "N" and false. The string goes to setSetting and the
		        // boolean back into the row.
		        if (!sOptions.value){
		        	
		        	valor = "S";
		        	nuevoValor = true;
		        	
		        }else{
		        	
		        	valor = "N";
		        	nuevoValor = false;
		        	
		        }
	        	
	        	// Only autoplay writes a setting here. The other four rows show the demo dialog,
	        	// but their row value is still flipped below.
	        	if (sOptions.getOptionName().equals(getString(R.string.autoplay)))  main.pl.setSetting("autoPlay", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.skipshoutcastintro))){
	        		
	        		dialogDemo();
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.optmaxresultstitle))) {
	        		
	        		dialogDemo();
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.opttimeouttitle))) {
	        		
	        		dialogDemo();
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.optupdateprogramtitle))) {
	        		
	        		dialogDemo();
	        		
	        	}
	        	
	        	sOptions.setValue(nuevoValor);
		        
	        	if (main.pl.vibration) main.pl.vibrate(v);
	        	
	        	if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);

	        	// Redraws the rows. Each switch icon is read from the live main.pl flag in
	        	// getView, not from sOptions.value.
	        	m_adapterRadio.notifyDataSetChanged();
	        	
		       }  
		        
		    }
		});
		
}
    
    /**
     * Builds the car mode list. Every row writes its own key through setSetting when clicked.
     */
    public void OpcionesCarmode() {
    	
		m_adapterCarmode = new OptionsViewAdapter(this, R.layout.settings_radio,lOptions_Carmode);

		ListView listViewCarmode = (ListView)findViewById(R.id.lista_settings_carmode);
		
		Options o1 = new Options();
		o1.setOptionName(getString(R.string.autocardetect_title));
		o1.setDesc(getString(R.string.autocardetect_desc));
		o1.setValue(main.pl.autoCarMode);
		
		Options o2 = new Options();
		o2.setOptionName(getString(R.string.sgrowicons_title));
		o2.setDesc(getString(R.string.sgrowicons_desc));
		o2.setValue(main.pl.growIconsCarMode);
		
		Options o3 = new Options();
		o3.setOptionName(getString(R.string.carbrillo_title));
		o3.setDesc(getString(R.string.carbrillo_desc));
		o3.setValue(main.pl.carBrillo);
		
		Options o4 = new Options();
		o4.setOptionName(getString(R.string.tts_title));
		o4.setDesc(getString(R.string.tts_desc));
		o4.setValue(main.pl.textToSpeech);
		
		Options o5 = new Options();
		o5.setOptionName(getString(R.string.welcometts_title));
		o5.setDesc(getString(R.string.welcometts_desc));
		o5.setValue(main.pl.welcomeTTS);
		
		Options o6 = new Options();
		o6.setOptionName(getString(R.string.dimetts_title));
		o6.setDesc(getString(R.string.dimetts_desc));
		o6.setValue(main.pl.dimeTTS);
		
		// The auto-detect row is added only on Froyo or later. On older versions the list starts
		// with the grow-icons row, and the other rows move up one position.
		if (main.pl.getSDKVersion()>=Build.VERSION_CODES.FROYO) m_adapterCarmode.add(o1);
		m_adapterCarmode.add(o2);
		m_adapterCarmode.add(o3);
		m_adapterCarmode.add(o4);
		m_adapterCarmode.add(o5);
		m_adapterCarmode.add(o6);

		listViewCarmode.setAdapter(m_adapterCarmode);
		
		listViewCarmode.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			
			public void onItemClick(
		              AdapterView<?> l, 
		              View v, int position, long id) 
		    {
		        Options sOptions =(Options) (l.getItemAtPosition(position));
		        
		        if (!sOptions.esTitulo()) {
		        
		        String valor; 
		        boolean nuevoValor;
		        
		        if(!sOptions.value){
		        	
		        	valor = "S";
		        	nuevoValor = true;
		        	
		        }else{
		        	
		        	valor = "N";
		        	nuevoValor = false;
		        	
		        }
	        	
	        	// Each row name maps to one preference key: growIconsCarMode, autoCarMode,
	        	// carBrillo, welcomeTTS, dimeTTS or textToSpeech.
	        	if (sOptions.getOptionName().equals(getString(R.string.sgrowicons_title)))  main.pl.setSetting("growIconsCarMode", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.autocardetect_title))) main.pl.setSetting("autoCarMode", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.carbrillo_title))) main.pl.setSetting("carBrillo", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.welcometts_title))) main.pl.setSetting("welcomeTTS", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.dimetts_title))) main.pl.setSetting("dimeTTS", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.tts_title))) main.pl.setSetting("textToSpeech", valor);
	        	
	        	sOptions.setValue(nuevoValor);
	        	
	        	if (main.pl.vibration) main.pl.vibrate(v);
	        	
	        	if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
		        
	        	m_adapterCarmode.notifyDataSetChanged();
	        	
		       }  
		        
		    }
		});
		
}
    
    /**
     * Builds the general list of seven rows. Vibration, click sounds and one-click-go write
     * settings; the rest show the demo dialog.
     */
    public void OpcionesGenerales() {

		m_adapterGeneral = new OptionsViewAdapter(this, R.layout.settings_general,lOptions);

		ListView listViewGeneral = (ListView)findViewById(R.id.lista_settings_general);

		Options o1 = new Options();
		// Only this row sets an icon. In getView a nonzero icon becomes the vibration-method
		// picker.
		o1.setIcon(R.drawable.ic_config_icon);
		o1.setOptionName(getString(R.string.vibracion));
		o1.setDesc(getString(R.string.vibracion_desc));
		o1.setValue(main.pl.vibration);
		
		Options o2 = new Options();
		o2.setOptionName(getString(R.string.clicksounds));
		o2.setDesc(getString(R.string.clicksounds_desc));
		o2.setValue(main.pl.clickSounds);
		
		Options o3 = new Options();
		o3.setOptionName(getString(R.string.visualeffects));
		o3.setDesc(getString(R.string.visualeffects_desc));
		o3.setValue(main.pl.effects);
		
		Options o4 = new Options();
		o4.setOptionName(getString(R.string.fullscreen));
		o4.setDesc(getString(R.string.fullscreen_desc));
		o4.setValue(main.pl.fullScreen);
		
		Options o5 = new Options();
		o5.setOptionName(getString(R.string.keepscreen));
		o5.setDesc(getString(R.string.keepscreen_desc));
		o5.setValue(main.pl.keepScreenOn);
		
		Options o6 = new Options();
		o6.setOptionName(getString(R.string.oneclickgo));
		o6.setDesc(getString(R.string.oneclickgo_desc));
		o6.setValue(main.pl.oneClickGo);
		
		Options o7 = new Options();
		o7.setOptionName(getString(R.string.debugtitle));
		o7.setDesc(getString(R.string.debugdesc));
		// The debug row always starts false, since it is not read from main.pl.
		o7.setValue(false);
		
		// Display order is vibration, one-click-go, click sounds, effects, full screen, keep
		// screen on, then debug.
		m_adapterGeneral.add(o1);
		m_adapterGeneral.add(o6);
		m_adapterGeneral.add(o2);
		m_adapterGeneral.add(o3);
		m_adapterGeneral.add(o4);
		m_adapterGeneral.add(o5);
		m_adapterGeneral.add(o7);

		listViewGeneral.setAdapter(m_adapterGeneral);
		
		listViewGeneral.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			
			public void onItemClick(
		              AdapterView<?> l, 
		              View v, int position, long id) 
		    {
		        Options sOptions =(Options) (l.getItemAtPosition(position));
		        
		        if (!sOptions.esTitulo()) {
		        
		        String valor; 
		        boolean nuevoValor;
		        
		        if(!sOptions.value){
		        	
		        	valor = "S";
		        	nuevoValor = true;
		        	
		        }else{
		        	
		        	valor = "N";
		        	nuevoValor = false;
		        	
		        }
	        	
	        	// Vibration and click sounds change the flags that every handler in this class
	        	// checks before giving feedback. They take effect on the very next click.
	        	if (sOptions.getOptionName().equals(getString(R.string.vibracion)))  main.pl.setSetting("vibration", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.clicksounds))) main.pl.setSetting("clickSounds", valor);
	        	else if (sOptions.getOptionName().equals(getString(R.string.visualeffects))) {
	        		
	        		dialogDemo();
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.fullscreen))) {
	        		
	        		dialogDemo();
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.keepscreen))) {
	        		
	        		dialogDemo();
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.oneclickgo))) {
	        		
	        		main.pl.setSetting("oneClickGo", valor);
	        		
	        	}else if (sOptions.getOptionName().equals(getString(R.string.debugtitle))) { 
	        		
	        		dialogDemo();
	        		
	        	}
	        	
	        	sOptions.setValue(nuevoValor);
		        
	        	if (main.pl.vibration) main.pl.vibrate(v);
	        	
	        	if (main.pl.clickSounds) main.pl.playSound(Player.DOUBLE_CLICK);
	        	
	        	m_adapterGeneral.notifyDataSetChanged();
	        	
		       }  
		        
		    }
		});
		
}
    
   /**
    * Shows the "option is in the full version" message with a single button. The button opens the
    * store page through ACTION_VIEW and then dismisses the dialog. There is no negative button, so
    * the back key is the other way out.
    */
   public void dialogDemo() {
	    	
    	AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setMessage(ctx.getString(R.string.optiondemo)).setPositiveButton(R.string.upgradenow, new DialogInterface.OnClickListener() {
    			
			public void onClick(DialogInterface dialog, int which) {
				
				Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.garviro.rplayer"));
				
				if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
				startActivity(websiteIntent);
				dialog.dismiss();
    				
    			}
    		});
    		dialog.show();
    	
    }
    
    /**
     * Plays the click sound first, then either asks before leaving or goes back to the menu.
     */
    public void onBackPressed() {
    	
    	if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
    	
    	// On the menu, back asks for confirmation before finish(). In any section it returns to
    	// child 0 instead of leaving.
    	if (settingsFlipper.getDisplayedChild() == 0) {
    		
    		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(R.string.really_quit).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    			
    			public void onClick(DialogInterface dialog, int which) {
    			
    				finish();
    				
    			}
    		}).setNegativeButton(R.string.no, null);
    		dialog.show();
    		
    	}else{
    		
    		settingsFlipper.setDisplayedChild(0);
    		
    	}

    }
    
    /**
     * Caches the two row views of a voice-command row, so recycled rows skip findViewById.
     */
    static class CommandsHolder {
		
		 ImageView iVoiceDelete;
		 TextView tVoiceCommand;
	 
 }
    
    /**
     * Adapter for the voice-commands dialog. Its item list is the shared lOptions_VoiceCommands,
     * and each row has a delete action.
     */
    public class CommandsViewAdapter extends ArrayAdapter<SettingsVoice> {
	 	
    	private ArrayList<SettingsVoice> items;

	  	/**
	  	 * Keeps a reference to the same list that is passed to ArrayAdapter, so
	  	 * items.get(position) reads exactly what add and remove change.
	  	 */
	  	public CommandsViewAdapter(Context context, int textViewResourceId, ArrayList<SettingsVoice> items) {
	  		
	  		super(context, textViewResourceId, items);
	  		this.items = items;
	  		
	  	}

	  	@Override
	  	public View getView(int position, View convertView, ViewGroup parent) {
	  		
	  		View v = convertView;
	  		CommandsHolder holder;
	  		
	  		// A new row is inflated from settingsvoicerow and its holder stored in the view tag. A
	  		// recycled row reuses the holder from its tag.
	  		if (v == null) {
	  			
	  			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  			v = vi.inflate(R.layout.settingsvoicerow, null);
	  			holder = new CommandsHolder();
	  			
	  			holder.tVoiceCommand = (TextView) v.findViewById(R.id.rowTitleSettingsVoice);
	  			holder.iVoiceDelete = (ImageView) v.findViewById(R.id.iconVoiceDelete);
	  			
	  			v.setTag(holder);
	  			
	  		} else {
	  			holder = (CommandsHolder) v.getTag();
	  		}

	  		final SettingsVoice o = items.get(position);
	  		
	  		 if (o != null) {
	  			 
	  			holder.tVoiceCommand.setText(o.getCommandName());
	  			 
	  			 // A new listener is set on each bind and captures this position's item, so a
	  			 // recycled view deletes the command it currently shows.
	  			 holder.iVoiceDelete.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						 if (main.pl.vibration) main.pl.vibrate(v);
      		        	
      		             if (main.pl.clickSounds) main.pl.playSound(Player.SINGLE_CLICK);
      		             
      		           // Confirms with the command name shown in parentheses, for example "(play
      		           // music)".
      		           new AlertDialog.Builder(ctx).setMessage(getString(R.string.reallydelete)+" ("+o.getCommandName()+")").setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    			    			
    			    			public void onClick(DialogInterface dialog, int which) {
    			    				
    			    				try {

    			    					// The row is deleted by command and current language, then
    			    					// removed from the adapter, which also removes it from the
    			    					// shared list. On any exception it stays in the list.
    			    					main.db.open();
       									main.db.deleteVoiceByCommandAndLanguage(o.getCommandName(), main.pl.getLang());
       									main.db.close();
       									
       									m_adapterVoiceCommands.remove(o);
       									m_adapterVoiceCommands.notifyDataSetChanged();
       									
    			    				}catch(Exception e) {
    			    					
    			    					e.printStackTrace();
    			    					
    			    				}
    			    				
    			    			}
    			    		}).setNegativeButton(R.string.no, null).show();
						
					}
				});

	  			
	  		}
	  		
	  		return v;

	  	}
	  	
	}
    
    /** Holder pattern vars **/
	 static class OptionsHolder {
		
		 /**
		  * Cached views of one settings row: left icon, switch image, title, option name and
		  * description.
		  */
		 ImageView iconoIzquierda;
		 ImageView imagenValor;
		 TextView tTitle;
		 TextView tOption;
		 TextView tDesc;
	 
 }
    
    /**
     * Shared adapter for all option lists. It draws each row from its Options and from the live
     * main.pl flags.
     */
    public class OptionsViewAdapter extends ArrayAdapter<Options> {
	 	
    	private ArrayList<Options> items;

	 	public OptionsViewAdapter(Context context, int textViewResourceId,ArrayList<Options> items) {
	 		
		 super(context, textViewResourceId, items);
		 this.items = items;
		 
	 	}

	 	@Override
	 	public View getView(int position, View convertView, ViewGroup parent) {
	 		
	 		View v = convertView;
	 		OptionsHolder holder;
	 		
		 	// A new row is inflated from settingsrow and its holder stored in the tag. A recycled
		 	// row reuses the holder.
		 	if (v == null) {
		 		
			 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 v = vi.inflate(R.layout.settingsrow, null);
			 holder = new OptionsHolder();
			 
			 holder.tTitle = (TextView) v.findViewById(R.id.rowTitleSettings);
			 holder.tOption = (TextView) v.findViewById(R.id.rowOptionSettings);
			 holder.tDesc = (TextView) v.findViewById(R.id.rowDescSettings);
			 holder.imagenValor = (ImageView) v.findViewById(R.id.valueSettings);
			 holder.iconoIzquierda = (ImageView) v.findViewById(R.id.iconSettings);
			 
			 v.setTag(holder);
			 
		 	} else {
		 		holder = (OptionsHolder) v.getTag();
		 	}

		 	// Rows are read from the list passed to the constructor, which is the same list the
		 	// adapter adds into.
		 	final Options o = items.get(position);
		 	
		 	 if (o != null) {
		 		
		 		v.setBackgroundResource(R.layout.customsettingsrow);
		 		
			      // A nonzero icon makes the left image open a single-choice dialog for the
			      // vibration method. The item checked at start is 1 when hapticFeedback is set,
			      // otherwise 0.
			      if(o.getIcon() != 0) {
			    	  
			    	 holder.iconoIzquierda.setBackgroundResource(o.getIcon());
			    	 holder.iconoIzquierda.setVisibility(View.VISIBLE);
			    	 
			    	 holder.iconoIzquierda.setOnClickListener(new OnClickListener() {
							
						public void onClick(View v) {
							
							final CharSequence[] items = {getString(R.string.vibrateallphone), getString(R.string.vibrationhaptic)};

							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							builder.setTitle(getString(R.string.vibrationmethod));
							int guardado;
							if(main.pl.getSetting("hapticFeedback")) guardado = 1;
							else guardado = 0;
							builder.setSingleChoiceItems(items, guardado, new DialogInterface.OnClickListener() {
							    
								public void onClick(DialogInterface dialog, int item) {
								        
										// The first label saves hapticFeedback as "N", and any
										// other choice saves "S". The dialog closes as soon as a
										// choice is made.
										if(items[item].toString().equals(getString(R.string.vibrateallphone))) main.pl.setSetting("hapticFeedback", "N");
										else main.pl.setSetting("hapticFeedback", "S");
								        
										dialog.dismiss();
								    }
								    
							});
							
							AlertDialog alert = builder.create();
							alert.show();
							
							
						}
					});
			    	 
			     }else {
			    	 
			    	 holder.iconoIzquierda.setVisibility(View.GONE);
			    	 
			     }
					// The title view is hidden on every row, while the option name, description
					// and switch image are always shown.
					holder.tTitle.setVisibility(View.GONE);
					holder.tOption.setVisibility(View.VISIBLE);
					holder.tDesc.setVisibility(View.VISIBLE);
					holder.imagenValor.setVisibility(View.VISIBLE);
					holder.tOption.setText(o.getOptionName());
					holder.tDesc.setText(o.getDesc());
					
					
					// The switch image is chosen by matching the row name against each option's
					// string resource. Live toggles show turn_off64 when their main.pl flag is
					// true and turn_on64 when it is false. Rows that only show the demo dialog
					// display the locked image.
					if (o.getOptionName().equals(getString(R.string.vibracion))) {
			    		
			    		if (main.pl.vibration) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	}else if (o.getOptionName().equals(getString(R.string.clicksounds))) {
			    		
			    		if (main.pl.clickSounds) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64); 
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.visualeffects))) {
			    		
			    			holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.fullscreen))) {
			    		
			    		holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.keepscreen))) {
			    		
			    			holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.oneclickgo))) {
			    		
			    		if (main.pl.oneClickGo) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	}  else if (o.getOptionName().equals(getString(R.string.debugtitle))) { 
			    		
			    		holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.autoplay))) {
			    		
			    		if (main.pl.autoPlay) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	}  else if (o.getOptionName().equals(getString(R.string.skipshoutcastintro))) { 
			    		
			    		holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.optmaxresultstitle))) {
			    		
			    		holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	}  else if (o.getOptionName().equals(getString(R.string.opttimeouttitle))) {
			    		
			    		holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	}  else if (o.getOptionName().equals(getString(R.string.optupdateprogramtitle))) {
			    		
			    		holder.imagenValor.setBackgroundResource(R.drawable.locked);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.sgrowicons_title))) {
			    		
			    		if (main.pl.growIconsCarMode) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.autocardetect_title))) {
			    		
			    		if (main.pl.autoCarMode) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64); 
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.carbrillo_title))) {
			    		
			    		if (main.pl.carBrillo) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64); 
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.tts_title))) {
			    		
			    		if (main.pl.textToSpeech) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.welcometts_title))) {
			    		
			    		if (main.pl.welcomeTTS) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	} else if (o.getOptionName().equals(getString(R.string.dimetts_title))) {
			    		
			    		if (main.pl.dimeTTS) holder.imagenValor.setBackgroundResource(R.drawable.turn_off64);
			    		else holder.imagenValor.setBackgroundResource(R.drawable.turn_on64);
			    		
			    	} 
		    	     
			 
		 	}
		 
		 	return v;

	 	}
	 	
 	}
    
   
}
