/*
 * Keeps the player's settings as fields with built-in defaults, mirrors them to the shared
 * preferences file PREFS_NAME, and bundles device helpers for wake locks, vibration, click sounds,
 * connectivity checks and the HTTP user agent. Boolean settings are stored as strings, where "S"
 * means true. A key never saved falls back to its matching field, so loadSettings run after the
 * constructor keeps the constructor defaults for anything unsaved. setSetting and setSettingInt
 * write the preference first and then update the field. getSkinResource and getFontTypeface read
 * the skin and fontStyle fields, so they show saved choices only after loadSettings, saveSkin or
 * saveFontStyle.
 */
package com.garviro.rplayerlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;

public class Player
{

	/**
	 * setUserAgent joins this into the user agent; as a float, 1.4 prints as "1.4".
	 */
	public static float VERSION = (float) 1.4;
	
	public static String VERSIONTYPE = "lite";

	/**
	 * Playing uses the same file name, so clearPrefs here also erases its saved playback keys.
	 */
	public static final String PREFS_NAME = "rplayer_settings";

	// Vibration
	boolean vibration;
	// Haptic Feedback
	boolean hapticFeedback;
	// Click Sounds
	boolean clickSounds;
	// Effects
	boolean effects;
	// Full Screen
	boolean fullScreen;
	// One Click Go
	boolean oneClickGo;
	// Auto Play
	boolean autoPlay;
	// Skip Shoutcast Intros
	boolean skipShoutcastIntros;
	// Max Results
	int maxResults;
	// Timeout
	int timeout;
	// Update program frequency in minutes
	int updateProgramFrequency;

	// Font Style
	String fontStyle;

	// keep Screen On
	boolean keepScreenOn;

	// Skin
	String skin;

	// Car Mode
	boolean carMode;
	// Automatic Car Mode
	boolean autoCarMode;
	// Car Mode - GrowIcons
	boolean growIconsCarMode;
	// Car Mode - Brillo
	float brillo;
	// Car Mode - use brillo
	boolean carBrillo;
	// Text to Speech
	boolean textToSpeech;
	// welcome TTS
	boolean welcomeTTS;
	// dime TTS
	boolean dimeTTS;

	// Save last playing
	boolean saveLastAction;

	// Is is playing?
	boolean isPlaying;
	// Is it connecting?
	boolean isConnecting;

	// Wehere did he come from?
	String whereCome;

	String lastFavList;

	// Si hay bluetooth
	boolean hayBluetooth;

	// is Bluetooth conectado?
	boolean bluetoothConectado;

	// is first time in community?
	boolean firstTimeCommunity = true;

	PowerManager pm;
	/**
	 * Holds the lock from the latest keepScreenOn call, and releaseKeepScreenOn acts on this
	 * reference only.
	 */
	PowerManager.WakeLock wl;
	Context ctx;
	/**
	 * Keys into soundPoolMap, passed to playSound.
	 */
	public final static int SINGLE_CLICK = 1;
	public final static int DOUBLE_CLICK = 2;
	public static float CARBRILLO = 0.15f;
	// CONSTRUCTOR
	public Player(Context context)
	{

		// getSetting and getSettingInt return these values for keys never saved, so they must be
		// set before loadSettings runs.
		this.ctx = context;
		this.vibration = false;
		this.hapticFeedback = false;
		this.clickSounds = true;
		this.effects = true;
		this.fullScreen = false;
		this.keepScreenOn = false;
		this.oneClickGo = true;
		this.autoPlay = true;
		this.skipShoutcastIntros = false;
		this.maxResults = 10;
		this.timeout = 10000;
		this.updateProgramFrequency = 5;
		this.fontStyle = "default";
		this.skin = "default";
		this.carMode = false;
		this.autoCarMode = true;
		this.growIconsCarMode = true;
		this.brillo = 0.0f;
		this.carBrillo = true;
		this.textToSpeech = true;
		this.welcomeTTS = true;
		this.dimeTTS = true;
		this.saveLastAction = true;
		this.isPlaying = false;
		this.isConnecting = false;
		this.whereCome = null;
		this.lastFavList = null;
		this.hayBluetooth = false;
		this.bluetoothConectado = false;
		this.firstTimeCommunity = true;

		// Sound loading starts here, so ctx must already be set.
		initSounds();
	}
	
	public String getLang() {
		String lang;
		// Compares the three-letter language code of the default locale: "spa" gives "ES", and any
		// other language, such as "eng", gives "US".
		if (Locale.getDefault().getISO3Language().toString().toLowerCase().equals("spa")) {
			lang = "ES";
		} else {
			lang = "US";
		}		
		return lang;
	}

	public String getLastFavList()
	{
		return this.lastFavList;
	}

	public String getWhereCome()
	{
		return this.whereCome;
	}

	public int getUpdateProgramFrequency()
	{
		return this.updateProgramFrequency;
	}

	public void setUpdateProgramFrequency(int minutos)
	{
		this.updateProgramFrequency = minutos;
	}

	/**
	 * Only the in-memory field changes: nothing is written to preferences, and loadSettings does
	 * not read it back.
	 */
	public void guardarBrillo(float cantidad)
	{
		this.brillo = cantidad;
	}

	// Funcion para guardar Ultimo TAB
	public void setLastTab(int tab)
	{
		// Stored as an int under LASTTAB, and getLastTab returns 0 when nothing was saved.
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();
		prefs.putInt("LASTTAB", tab);
		// commit writes synchronously before returning.
		prefs.commit();
	}

	// Funcion para guardar Clear prefs
	public void clearPrefs()
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();
		// Removes every key in the file, including those from setSetting, saveSkin and
		// Playing.save. The fields here keep their current values, so a later loadSettings falls
		// back to those values, not to the constructor defaults.
		prefs.clear();
		prefs.commit();

	}

	public int getLastTab()
	{
		int valor = 0;
		SharedPreferences prefs = this.ctx.getSharedPreferences(PREFS_NAME, 0);
		valor = prefs.getInt("LASTTAB", 0);
		return valor;
	}

	public void keepScreenOn()
	{
		try
		{
			pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			// Each call creates and acquires a new lock and replaces wl. A failure, such as a
			// missing wake-lock permission, is caught and only printed.
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "RPLAYER");
			wl.acquire();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void releaseKeepScreenOn()
	{
		try
		{
			// If keepScreenOn never ran, wl is null, and the resulting exception is caught and
			// printed.
			wl.release();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setUserAgent()
	{
		try
		{
			// set global user-agent
			System.setProperty("http.agent", "rplayer " + VERSION + " " + VERSIONTYPE + " (Android " + android.os.Build.VERSION.RELEASE.toString() + ")");
		} catch (java.lang.SecurityException se)
		{
			// ignore
		} catch (Exception e)
		{
			// ignore
		}
	}

	// getSetting - options boolean
	public boolean getSetting(String setting)
	{
		// Returns true only when the stored string is "S"; any other stored string gives false.
		boolean devolver = false;
		try
		{
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
			String valor = prefs.getString(setting, null);

			// With no stored value, the method falls back to the matching field, which holds the
			// constructor default or the last value set. A key not listed here, such as "effects",
			// yields false.
			if (valor == null)
			{
				if (setting.equals("vibration"))
				{
					devolver = vibration;
				} else if (setting.equals("clickSounds"))
				{
					devolver = clickSounds;
				} else if (setting.equals("fullScreen"))
				{
					devolver = fullScreen;
				} else if (setting.equals("keepScreenOn"))
				{
					devolver = keepScreenOn;
				} else if (setting.equals("oneClickGo"))
				{
					devolver = oneClickGo;
				} else if (setting.equals("hapticFeedback"))
				{
					devolver = hapticFeedback;
				} else if (setting.equals("autoPlay"))
				{
					devolver = autoPlay;
				} else if (setting.equals("skipShoutcastIntros"))
				{
					devolver = skipShoutcastIntros;
				} else if (setting.equals("growIconsCarMode"))
				{
					devolver = growIconsCarMode;
				} else if (setting.equals("autoCarMode"))
				{
					devolver = autoCarMode;
				} else if (setting.equals("carBrillo"))
				{
					devolver = carBrillo;
				} else if (setting.equals("welcomeTTS"))
				{
					devolver = welcomeTTS;
				} else if (setting.equals("dimeTTS"))
				{
					devolver = dimeTTS;
				}
				else if (setting.equals("textToSpeech"))
				{
					devolver = textToSpeech;
				}
				else if (setting.equals("firstTimeCommunity"))
				{
					devolver = firstTimeCommunity;
				}
			} else if (valor.equals("S"))
			{
				devolver = true;
			} else
			{
				devolver = false;
			}

		} catch (Exception e)
		{
			// getString throws ClassCastException when the key holds a non-string value, such as
			// the int under LASTTAB, so that case returns false.
			devolver = false;
		}

		return devolver;

	}

	// getSetting - options string
	public String getSettingString(String setting)
	{
		String valor = null;

		try
		{
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
			// Returns null when the key is missing or holds a non-string value.
			valor = prefs.getString(setting, null);
		} catch (Exception E)
		{
			valor = null;
		}

		return valor;

	}

	// getSetting - options integer
	public int getSettingInt(String setting, int defaultValue)
	{
		int valor = defaultValue;

		try
		{
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
			// A missing key, or one saved as a string by setSetting, yields defaultValue.
			valor = prefs.getInt(setting, defaultValue);
		} catch (Exception E)
		{
			valor = defaultValue;
		}

		return valor;

	}

	public int getMaxResults()
	{
		return this.maxResults;
	}

	// Cargar preferencias rplayer MAIN
	public void loadSettings()
	{

		// Each getSetting call falls back to the field's current value, so unsaved booleans keep
		// the constructor defaults. The int reads pass their current field as the default for the
		// same reason.
		this.vibration = getSetting("vibration");
		this.clickSounds = getSetting("clickSounds");
		this.fullScreen = getSetting("fullScreen");

		this.keepScreenOn = getSetting("keepScreenOn");

		this.oneClickGo = getSetting("oneClickGo");
		this.hapticFeedback = getSetting("hapticFeedback");
		this.autoPlay = getSetting("autoPlay");
		this.skipShoutcastIntros = getSetting("skipShoutcastIntros");
		this.maxResults = getSettingInt("maxResults", this.maxResults);
		this.timeout = getSettingInt("timeout", this.timeout);
		this.updateProgramFrequency = getSettingInt("updateProgramFrequency", this.updateProgramFrequency);

		// These two string settings become null when never saved.
		this.whereCome = getSettingString("whereCome");

		this.lastFavList = getSettingString("lastFavList");

		// These read the FONTSTYLE and SKIN keys written by saveFontStyle and saveSkin.
		this.fontStyle = getFontStyle();
		this.skin = getSkin();

		this.growIconsCarMode = getSetting("growIconsCarMode");
		this.autoCarMode = getSetting("autoCarMode");
		this.carBrillo = getSetting("carBrillo");
		this.welcomeTTS = getSetting("welcomeTTS");
		this.dimeTTS = getSetting("dimeTTS");
		this.textToSpeech = getSetting("textToSpeech");
		this.firstTimeCommunity = getSetting("firstTimeCommunity");

	}

	public int getSkinResource(String which)
	{
		// This is the result for an unknown which or skin name, and matching is case-sensitive.
		// For example, skin "winter" with which "LOGO" gives customlogobackgroundwinter, while
		// which "logo" gives customradial.
		int Rreturn = R.layout.customradial;

		if (which.equals("MIDDLE"))
		{
			if (this.skin.equals("default"))
			{
				Rreturn = R.layout.customradial;
			} else if (this.skin.equals("winter"))
			{
				Rreturn = R.layout.customradialwinter;
			}else if (this.skin.equals("deepblue"))
			{
				Rreturn = R.layout.customradialdeepblue;
			}else if (this.skin.equals("nature"))
			{
				Rreturn = R.layout.customradialnature;
			}

		} else if (which.equals("LOGO"))
		{
			if (this.skin.equals("default"))
			{
				Rreturn = R.layout.customlogobackground;
			} else if (this.skin.equals("winter"))
			{
				Rreturn = R.layout.customlogobackgroundwinter;
			}else if (this.skin.equals("deepblue"))
			{
				Rreturn = R.layout.customlogobackgrounddeepblue;
			}else if (this.skin.equals("nature"))
			{
				Rreturn = R.layout.customlogobackgroundnature;
			}

		} else if (which.equals("TAB"))
		{
			if (this.skin.equals("default"))
			{
				Rreturn = R.layout.customlistviewsettingsbackground;
			} else if (this.skin.equals("winter"))
			{
				Rreturn = R.layout.customlistviewsettingsbackground;
			}else if (this.skin.equals("deepblue"))
			{
				Rreturn = R.layout.customlistviewsettingsbackground;
			}else if (this.skin.equals("nature"))
			{
				Rreturn = R.layout.customlistviewsettingsbackground;
			}

		}else if (which.equals("TOPBAR"))
		{
			if (this.skin.equals("default"))
			{
				Rreturn = R.layout.customplayertopbar;
			} else if (this.skin.equals("winter"))
			{
				Rreturn = R.layout.customlogobackgroundwinter;
			}else if (this.skin.equals("deepblue"))
			{
				Rreturn = R.layout.customlogobackgrounddeepblue;
			}else if (this.skin.equals("nature"))
			{
				Rreturn = R.layout.customlogobackgroundnature;
			}

		}

		return Rreturn;

	}

	public String getFontTypeface()
	{

		// Returns an asset font file name, or null for "default" and any unrecognised style. Names
		// match case-sensitively, so "Urban" gives base02.ttf while "urban" gives null.
		String typeReturn = null;

		if (this.fontStyle.equals("default"))
		{
			typeReturn = null;
		} else if (this.fontStyle.equals("Urban"))
		{
			typeReturn = "base02.ttf";
		} else if (this.fontStyle.equals("Future"))
		{
			typeReturn = "actionforcenormal.ttf";
		} else if (this.fontStyle.equals("Carbon"))
		{
			typeReturn = "carbon.ttf";
		} else if (this.fontStyle.equals("Clean"))
		{
			typeReturn = "forgottb.ttf";
		} else if (this.fontStyle.equals("Machine"))
		{
			typeReturn = "pirulen.ttf";
		} else if (this.fontStyle.equals("Pointed"))
		{
			typeReturn = "pointed.ttf";
		} else if (this.fontStyle.equals("Monkey"))
		{
			typeReturn = "pudmonkey.ttf";
		} else if (this.fontStyle.equals("Newspaper"))
		{
			typeReturn = "print.ttf";
		}

		return typeReturn;

	}

	// Funcion para guardar la skin
	public void saveSkin(String Skin)
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();
		prefs.putString("SKIN", Skin);
		prefs.commit();
		// Updating the field lets getSkinResource use the new skin without a loadSettings call.
		this.skin = Skin;
	}

	public void saveFontStyle(String style)
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();
		prefs.putString("FONTSTYLE", style);
		prefs.commit();
		// Updating the field lets getFontTypeface use the new style at once.
		this.fontStyle = style;

	}

	public String getSkin()
	{
		String valor = "default";
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		// Reads the stored skin directly, returning "default" when none was saved; the skin field
		// is not updated here.
		valor = prefs.getString("SKIN", "default");
		return valor;
	}

	public String getFontStyle()
	{
		String valor = "default";
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		valor = prefs.getString("FONTSTYLE", "default");
		return valor;
	}

	// setSetting - options integer
	public void setSettingInt(String setting, int valor)
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();
		// Written as an int, so getSettingInt reads it back, while getSetting and getSettingString
		// see a type mismatch and return false or null.
		prefs.putInt(setting, valor);
		prefs.commit();

		// Only these three keys have fields to update; any other key is only stored.
		if (setting.equals("timeout"))
		{
			this.timeout = valor;
		} else if (setting.equals("updateProgramFrequency"))
		{
			this.updateProgramFrequency = valor;
		} else if (setting.equals("maxResults"))
		{
			this.maxResults = valor;
		}

	}

	// setSetting
	public void setSetting(String setting, String valor)
	{

		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();
		// valor must not be null, because equals is called on it right after it is stored.
		prefs.putString(setting, valor);
		prefs.commit();

		boolean bValor = false;

		// Only exactly "S" counts as true; "s", "Y" or "true" all give false, the same rule
		// getSetting uses.
		if (valor.equals("S"))
		{
			bValor = true;
		}

		if (setting.equals("vibration"))
		{
			this.vibration = bValor;

		} else if (setting.equals("clickSounds"))
		{
			this.clickSounds = bValor;

		} else if (setting.equals("fullScreen"))
		{
			this.fullScreen = bValor;

		} else if (setting.equals("keepScreenOn"))
		{
			this.keepScreenOn = bValor;

			// Turning this setting on acquires the wake lock at once, and turning it off releases
			// it.
			if (bValor)
			{
				keepScreenOn();
			} else
			{
				releaseKeepScreenOn();
			}

		} else if (setting.equals("oneClickGo"))
		{
			this.oneClickGo = bValor;

		} else if (setting.equals("hapticFeedback"))
		{
			this.hapticFeedback = bValor;

		} else if (setting.equals("autoPlay"))
		{
			this.autoPlay = bValor;

		} else if (setting.equals("skipShoutcastIntros"))
		{
			this.skipShoutcastIntros = bValor;

		} else if (setting.equals("whereCome"))
		{
			// These two keep the raw string instead of a boolean.
			this.whereCome = valor;

		} else if (setting.equals("lastFavList"))
		{
			this.lastFavList = valor;

		} else if (setting.equals("growIconsCarMode"))
		{
			this.growIconsCarMode = bValor;
		} else if (setting.equals("autoCarMode"))
		{
			this.autoCarMode = bValor;
		} else if (setting.equals("carBrillo"))
		{
			this.carBrillo = bValor;
		} else if (setting.equals("welcomeTTS"))
		{
			this.welcomeTTS = bValor;
		} else if (setting.equals("dimeTTS"))
		{
			this.dimeTTS = bValor;
		}else if (setting.equals("textToSpeech"))
		{
			this.textToSpeech = bValor;
		}
		else if (setting.equals("firstTimeCommunity"))
		{
			this.firstTimeCommunity = bValor;
		}

	}

	public int getSDKVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}

	public void vibrate(View vista)
	{
		// Only hapticFeedback picks the path; the vibration field is not read here.
		if (hapticFeedback)
		{
			try
			{
				// FLAG_IGNORE_GLOBAL_SETTING makes the feedback happen even when the system-wide
				// haptic setting is off.
				vista.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			// The fallback is a 75 ms buzz from the system vibrator, and failures such as a
			// missing permission are caught and printed.
			try
			{

				((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(75);
			} catch (Exception E)
			{
				E.printStackTrace();
			}

		}
	}

	// SOUNDS
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;

	private void initSounds()
	{
		// At most 4 sounds play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// load runs asynchronously and returns a sound ID at once, and the map keeps those IDs
		// under SINGLE_CLICK and DOUBLE_CLICK. A play issued before loading finishes may be
		// silent.
		soundPoolMap.put(SINGLE_CLICK, this.soundPool.load(ctx, R.raw.click, 1));
		soundPoolMap.put(DOUBLE_CLICK, this.soundPool.load(ctx, R.raw.doubleclick, 2));
	}

	public void playSound(int tipoSonido)
	{

		try
		{
			AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			// The music stream's current volume index is used as both channel volumes.
			float volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			// A tipoSonido other than SINGLE_CLICK or DOUBLE_CLICK gets null from the map, and the
			// unboxing exception is caught and printed. The call plays at priority 1, with no loop
			// and at normal rate.
			soundPool.play(soundPoolMap.get(tipoSonido), volume, volume, 1, 0, 1f);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean checkInternet()
	{
		boolean isEnabled = false;

		try
		{
			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// True only when an active network exists and reports available,
			// connected-or-connecting and connected. The first failing check gives false, and any
			// exception leaves the result false.
			isEnabled = connectivity.getActiveNetworkInfo() != null ? connectivity.getActiveNetworkInfo().isAvailable() ? connectivity.getActiveNetworkInfo().isConnectedOrConnecting() ? connectivity.getActiveNetworkInfo()
					.isConnected() : false : false : false;
		} catch (Exception E)
		{
			E.printStackTrace();
		}
		return isEnabled;
	}

}
