/*
 * Plain mutable record for one station or list entry, filled through setters and read through
 * getters with no checks or derived values. Unset fields keep their defaults: null strings, zero
 * counts, false flags, playlist "PLS" and codec "MP3".
 */
package com.garviro.rplayerlite;

public class ListStations 
{

	String url=null;
	String name=null;
	String website=null;
	String genre=null;
	int bitrate=0;
	int listeners=0;
	String recentlyplayed=null;
	/**
	 * Stored as given by setMoreResults; nothing else in this class changes it.
	 */
	boolean moreResults = false;
	/**
	 * Kept apart from url; getShoutcastUrl and getUrl return different fields.
	 */
	String shoutcastUrl = null;
	/**
	 * isList and isCommunity are separate flags, read by isList and isCommunityList; neither
	 * changes the other or the OnCommunity flags below.
	 */
	boolean isList = false;	
	boolean isCommunity = false;
	/**
	 * Same "PLS" default as the playlist column of the favorites table in DBAdapter.
	 */
	String playlist = "PLS";
	/**
	 * Counter changed in place by setCuantosHay, addCuantosHay and delCuantosHay.
	 */
	int cuantosHay = 0;
	String author = null;
	boolean isOnCommunity = false;
	boolean isListOnCommunity = false;
	String codec = "MP3";

	public void setCodec(String cod)
	{
		this.codec = cod;
	}
	
	public String getCodec()
	{
		return this.codec;
	}
	
	public void setIsOnCommunity(boolean isOnCommunity)
	{
		this.isOnCommunity = isOnCommunity;
	}
	
	public void setIsListOnCommunity(boolean isList)
	{
		this.isListOnCommunity = isList;
	}	

	public boolean getIsOnCommunity()
	{
		return this.isOnCommunity;
	}	
	
	public boolean getIsListOnCommunity()
	{
		return this.isListOnCommunity;
	}	

	public void setAuthor(String autor)
	{
		this.author = autor;
	}

	public String getAuthor()
	{
		return this.author;
	}

	public void setCuantosHay(int cuantos)
	{
		this.cuantosHay = cuantos;
	}
	
	public int getCuantosHay()
	{
		return this.cuantosHay;
	}	
	
	/**
	 * Subtracts with no lower bound: a count of 2 minus 5 leaves -3.
	 */
	public void delCuantosHay(int cuantos)
	{
		this.cuantosHay -= cuantos;
	}	
	
	public void addCuantosHay(int cuantos)
	{
		// Plain int addition, so a sum past Integer.MAX_VALUE wraps to a negative value.
		this.cuantosHay += cuantos;
	}	
	
	public void setPlaylist(String plist)
	{
		this.playlist = plist;
	}
	
	public String getPlaylist()
	{
		return this.playlist;
	}
	
	public void setCommunityList(boolean set)
	{
		this.isCommunity = set;
	}
	
	public boolean isCommunityList()
	{
		return this.isCommunity;
	}	
	
	
	public void setList(boolean esLista)
	{
		this.isList = esLista;
	}
	
	public boolean isList()
	{
		return this.isList;
	}	
	
	
	public String getShoutcastUrl()
	{
		return this.shoutcastUrl;
	}	
	
	public void setShoutcastUrl(String n)
	{
		this.shoutcastUrl = n;
	}	

	public String getUrl()
	{
		return this.url;
	}	

	public String getName()
	{
		return this.name;
	}
	
	public int getBitrate()
	{
		return this.bitrate;
	}
	
	public String getWebsite()
	{
		return this.website;
	}
	
	public String getGenre()
	{
		return this.genre;
	}
	
	public int getListeners()
	{
		return this.listeners;
	}	
	
	public String getRecentlyPlayed()
	{
		return this.recentlyplayed;
	}	
	
	public boolean getMoreResults()
	{
		return this.moreResults;
	}
	
	public void setMoreResults(boolean what)
	{
		this.moreResults = what;
	}
	
	public void setUrl(String urladdress)
	{
		this.url = urladdress;
	}	

	public void setName(String value)
	{
		this.name = value;
	}

	public void setWebsite(String url) 
	{
		this.website = url;
	}
	
	public void setGenre(String gen)
	{
		this.genre = gen;
	}
	
	public void setBitrate(int bitr)
	{
		this.bitrate = bitr;
	}
	
	public void setListeners(int value)
	{
		this.listeners = value;
	}
	
	public void setRecentlyPlayed(String z)
	{
		this.recentlyplayed = z;
	}	
	
}
