/*
 * Holds the station being played plus a pending copy of the same fields prefixed To, and persists
 * each set under separate upper-case keys in the rplayer_settings preferences. save and load
 * handle the current set, including runningService, while ToSave and Toload handle only the
 * pending set. Setters and getters touch fields only, so nothing reaches storage until a save
 * call. The four persistence methods are synchronized on this object, so on one instance none of
 * them interleaves with another; mLista stays in memory only.
 */
package com.garviro.rplayerlite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class Playing
{

	Context ctx = null;
	/**
	 * This has the same value as Player.PREFS_NAME, so both classes share one file and
	 * Player.clearPrefs erases these keys too.
	 */
	private static final String PREFS_NAME = "rplayer_settings";

	// Datos de reproduccion
	public String url;
	public String title;
	public String program;
	public String genre;
	public int bitRate;
	public String shoutcastUrl;
	public String playlist;
	// Donde estoy en la playlist
	public int itemPlaying = 0;
	// Al cambiar de link guardo datos provisionalmente por si falla o viene
	// mezcla
	public String Tourl;
	public String Totitle;
	public String Toprogram;
	public String Togenre;
	public int TobitRate;
	public String ToshoutcastUrl;
	public String Toplaylist;
	public int ToitemPlaying = 0;

	/**
	 * Only save and load persist this, not the To methods.
	 */
	public boolean runningService;

	// Todas las playlist
	public ArrayList<Playlist> mLista = new ArrayList<Playlist>();

	public Playing(Context c)
	{

		this.ctx = c;

	}

	/**
	 * Writes every current field in one commit. putString with a null value removes that key, so
	 * load later returns null for it.
	 */
	public synchronized void save()
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();

		prefs.putString("URL", this.url);
		prefs.putString("TITLE", this.title);
		prefs.putString("PROGRAM", this.program);
		prefs.putString("GENRE", this.genre);
		prefs.putInt("BITRATE", this.bitRate);
		prefs.putString("SHOUTCASTURL", this.shoutcastUrl);
		prefs.putString("PLAYLIST", this.playlist);
		prefs.putInt("ITEMPLAYING", this.itemPlaying);
		prefs.putBoolean("RUNNINGSERVICE", this.runningService);
		
		
		// commit writes synchronously, so the values are on disk when save returns.
		prefs.commit();

	}

	public boolean isRunningService()
	{
		
		return this.runningService;
	}

	/**
	 * Writes only the pending To fields; runningService is not part of this set.
	 */
	public  synchronized void ToSave()
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefs = settings.edit();

		prefs.putString("TOURL", this.Tourl);
		prefs.putString("TOTITLE", this.Totitle);
		prefs.putString("TOPROGRAM", this.Toprogram);
		prefs.putString("TOGENRE", this.Togenre);
		prefs.putInt("TOBITRATE", this.TobitRate);
		prefs.putString("TOSHOUTCASTURL", this.ToshoutcastUrl);
		prefs.putString("TOPLAYLIST", this.Toplaylist);
		prefs.putInt("TOITEMPLAYING", this.ToitemPlaying);
		prefs.commit();
	}

	public  synchronized void Toload()
	{
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);

		String ToUrl = prefs.getString("TOURL", null);
		String Totitulo = prefs.getString("TOTITLE", null);
		String Toprograma = prefs.getString("TOPROGRAM", null);
		String Togenero = prefs.getString("TOGENRE", null);
		// A missing key yields null for strings and 0 for the bit rate and playlist position.
		Integer Tobitrate = prefs.getInt("TOBITRATE", 0);
		String ToshoutcastUrl = prefs.getString("TOSHOUTCASTURL", null);
		String Toplaylist = prefs.getString("TOPLAYLIST", null);
		Integer Toitemplaying = prefs.getInt("TOITEMPLAYING", 0);

		// Overwrites every pending field, discarding pending values that were set but not saved.
		this.Tourl = ToUrl;
		this.Totitle = Totitulo;
		this.Toprogram = Toprograma;
		this.Togenre = Togenero;
		this.TobitRate = Tobitrate;
		this.ToshoutcastUrl = ToshoutcastUrl;
		this.Toplaylist = Toplaylist;
		this.ToitemPlaying = Toitemplaying;

	}

	public synchronized void load()
	{
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);

		String Url = prefs.getString("URL", null);
		String titulo = prefs.getString("TITLE", null);
		String programa = prefs.getString("PROGRAM", null);
		String genero = prefs.getString("GENRE", null);
		Integer bitrate = prefs.getInt("BITRATE", 0);
		String shoutcasturl = prefs.getString("SHOUTCASTURL", null);
		String playlist = prefs.getString("PLAYLIST", null);
		Integer Sitemplaying = prefs.getInt("ITEMPLAYING", 0);
		// runningService reads as false when it was never saved.
		Boolean runningservice = prefs.getBoolean("RUNNINGSERVICE", false);

		// Every field is overwritten, so load discards changes made through the setters since the
		// last save.
		this.url = Url;
		this.title = titulo;
		this.program = programa;
		this.genre = genero;
		this.bitRate = bitrate;
		this.shoutcastUrl = shoutcasturl;
		this.playlist = playlist;
		this.itemPlaying = Sitemplaying;
		this.runningService = runningservice;
	}

	public void setToitemPlaying(int val)
	{
		this.ToitemPlaying = val;
	}

	public void setItemPlaying(int val)
	{
		this.itemPlaying = val;
	}

	public void setPlaylist(String plist)
	{
		this.playlist = plist;
	}

	public void setToPlaylist(String plist)
	{
		this.Toplaylist = plist;
	}

	public String getPlaylist()
	{
		return this.playlist;
	}

	public String getToplaylist()
	{
		return this.Toplaylist;
	}

	public String getShoutcastUrl()
	{
		return this.shoutcastUrl;
	}

	public void setShoutcastUrl(String n)
	{
		this.shoutcastUrl = n;
	}

	public void setUrl(String URL)
	{
		this.url = URL;
	}

	public String getUrl()
	{
		return this.url;
	}

	public void setTitle(String v)
	{
		this.title = v;
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setProgram(String v)
	{
		this.program = v;
	}

	public String getProgram()
	{
		return this.program;
	}

	public void setGenre(String v)
	{
		this.genre = v;
	}

	public String getGenre()
	{
		return this.genre;
	}

	public void setBitrate(int v)
	{
		this.bitRate = v;
	}

	public int getBitrate()
	{
		return this.bitRate;
	}

}
