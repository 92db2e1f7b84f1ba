/*
 * Fetches a station directory page with Jsoup and turns it into lists of ListStations, and
 * downloads and parses PLS or M3U playlists into Playlist entries. setSearch must run before the
 * page fetch, because it builds the url field that buscar reads; start and searchStart supply the
 * paging offset. buscar first pairs each qualifying play link with a run of detail divs, then
 * copies the filled entries into one of four public lists, chosen by its more and tipo arguments.
 * getPlaylist records the detected playlist format in tipoPlaylist as a side effect.
 */
package com.garviro.rplayerlite;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Shoutcast {

	/**
	 * Base endpoints; setSearch appends the URL-encoded term and the paging query to these.
	 */
	private static String SHOUTCAST_URL="http://www.shoutcast.com/search-ajax/";
	private static String GENRE_URL="http://www.shoutcast.com/genre-ajax/";
	
	
	public String toSearch="http://yp.shoutcast.com/";
	public String tagFilter="playbutton playimage";
	public String tagFilter1="playbutton1 playimage";
	
	String url=null;
	String search=null;
	int start=0;
	public String tipoPlaylist=null;
	int startCommunity=0;
	String searchText=null;
	int searchStart=0;
	/**
	 * emisoras and masemisoras hold first-page and follow-up results of non-search lookups; the
	 * two search lists play the same roles when tipo is "SEARCH".
	 */
	public ArrayList<ListStations> emisoras=new ArrayList<ListStations>();
	public ArrayList<ListStations> masemisoras=new ArrayList<ListStations>();
	public ArrayList<ListStations> searchemisoras=new ArrayList<ListStations>();
	public ArrayList<ListStations> searchmasemisoras=new ArrayList<ListStations>();
	
	public ArrayList<ListStations> searchemisorasEncontradas()
	{
		return searchemisoras;
	}
	
	public ArrayList<ListStations> searchmasEmisoras()
	{
		return searchmasemisoras;
	}
	
	public ArrayList<ListStations> emisorasEncontradas()
	{
		return emisoras;
	}
	
	public ArrayList<ListStations> masEmisoras()
	{
		return masemisoras;
	}
	
	/**
	 * Returns -1 if the page fetch throws IOException, -2 for any other fetch failure, and 1
	 * otherwise, even when no station is found.
	 */
	public int buscar(String b, String method, boolean more, String tipo)
	{
			// Only the non-search first-page list is reset up front; the follow-up lists are reset
			// after parsing, just before they are refilled.
			if (!more)
				if (!tipo.equals("SEARCH")) emisoras.clear();			
			setSearch(b, method);
			Document doc = null;

			try {
				doc = Jsoup.connect(this.getUrl()).userAgent("Mozilla").timeout(main.pl.timeout).get();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
			catch(Exception e3)
			{
				e3.printStackTrace();
				return -2;
			}
			Elements links = doc.select("a"); 
			String busca = getToSearch(); // "http://yp.shoutcast.com/";
			String tagFilter = getTagFilter(); // "playbutton playimage";
			String tagFilter1 = getTagFilter1(); // "playbutton1 playimage";
			int max = main.pl.getMaxResults();
			// Slots are created before scraping so that the link pass and the div pass can fill
			// the same entry by index; the final copy keeps only slots whose getName() is
			// non-null.
			ListStations temp_array[]=new ListStations [max];
			for (int j=0;j<max;j++)
			{
				temp_array[j]=new ListStations();
			}
			int i=0;
			try {
				for (Element link : links) {
					String href = link.attr("href");
					String clase = link.attr("class");
					// A link counts as a station only if its href starts with the toSearch prefix
					// and its class is exactly one of the two filter strings.
					boolean encontrado = href.startsWith(busca);
					if (encontrado) {
						if ( ( clase.equals(tagFilter)) || (clase.equals(tagFilter1) )) {
							temp_array[i].setUrl(href);
							temp_array[i].shoutcastUrl=href;							
							temp_array[i].setName(link.attr("name"));
							i++;
						}
						
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	
			
			// Restarts at slot 0 so that the i-th group of detail divs lands on the i-th station
			// link found above.
			i=0;
			
			
			boolean someRadio = false;
			
			// Scrape the station details (recently played, genre, listeners, bitrate, codec) from the div elements
			Elements prop = doc.select("div");
			for (Element link : prop) {
				String clase = link.attr("class");
				if (clase.equals("playingtext"))
				{
					try
					{
							String recently = link.text();
							// "Recently played:" is 16 characters, so substring(17) also drops the
							// following space: "Recently played: Song" gives "Song". Text of
							// exactly 17 characters or fewer stores "".
							if (recently.startsWith("Recently played:"))
							{
								String newrecently;
								if (recently.length()>17)
								{
								newrecently = recently.substring(17);
								temp_array[i].setRecentlyPlayed(newrecently);
								}
								else
									temp_array[i].setRecentlyPlayed("");
							}
							else
								temp_array[i].setRecentlyPlayed(recently);
					}catch(Exception e)
					{
						temp_array[i].setRecentlyPlayed("");
					}
				}
				else if (clase.equals("dirgenre"))
				{
					temp_array[i].setGenre(link.text());
				}
				else if (clase.equals("dirlistners"))
				{
					// Digits only: a number may come with separators ("1,234") or empty
					int aInt = Integer.parseInt("0" + link.text().replaceAll("[^0-9]", ""));
					temp_array[i].setListeners(aInt);
				}
				else if (clase.equals("dirbitrate"))
				{
					// Same digit-only parse as for listeners: "128 kbps" becomes "0128", which is
					// 128.
					int aInt = Integer.parseInt("0" + link.text().replaceAll("[^0-9]", ""));
					temp_array[i].setBitrate(aInt);
				}
				else if (clase.equals("dirtype"))
				{
					// The type text is upper-cased, so "mp3" is stored as "MP3".
					String miCodec="";
					if (link.text()!=null)
						miCodec=link.text().toUpperCase();
					else
						miCodec="MP3";
					temp_array[i].setCodec(miCodec);
					someRadio = true;
				}
				// The codec is the last field of a station, so move on to the next one
				if (someRadio)
				{
					i++;
				}
				// Cleared for every div, so the index moves only on a dirtype div.
				someRadio=false;

			}

	// Follow-up fetches replace both follow-up lists, then refill the one chosen by tipo.
	if (more) 
	{
		if (masemisoras != null)
		{
			masemisoras.clear();
		}
		if (searchmasemisoras != null)
		{
			searchmasemisoras.clear();
		}
		
		if (tipo.equals("SEARCH"))
		{
		for (int j=0;j<max ;j++)
		{
			if ( (temp_array[j]!= null) && (temp_array[j].getName() !=null) )
				searchmasemisoras.add(temp_array[j]);

		}
		}
		else
		{
		for (int j=0;j<max ;j++)
		{
			if ((temp_array[j]!=null) && (temp_array[j].getName() !=null) )
			{
				masemisoras.add(temp_array[j]);
			}
		}
		}
	}
	else
	{
		if (tipo.equals("SEARCH"))
		{
			for (int j=0;j<max;j++)
			{
				if ((temp_array[j] != null) && (temp_array[j].getName() !=null) )
					searchemisoras.add(temp_array[j]);
			}
		}
		else
		{
			for (int j=0;j<max;j++)
			{
				if ((temp_array[j]!= null) && (temp_array[j].getName() !=null) )
				{
					emisoras.add(temp_array[j]);
				}							
			}
		}
	}
	return 1;
	}

	public ArrayList<Playlist> getPlaylist(String puntero, String playlist) throws IOException, MalformedURLException, Exception
	{
		ArrayList<Playlist> miLista = new ArrayList<Playlist>();
		String direccion=puntero;
		if (direccion.contains(".pls") || direccion.contains(".m3u") ) // Tunein
		{}
		else // ShoutCast
		{
			if (direccion.substring(direccion.length() -1, direccion.length()).equals("/"))
			{
				if (playlist.equals("PLS"))
				{
					direccion = direccion + "listen.pls";
				}
				else
				{
					direccion = direccion + "listen.m3u";
				}
			}
			else
			if (playlist.equals("PLS"))
			{
				direccion = direccion + "/" +"listen.pls";
			}
			else
			{
				direccion = direccion + "/" + "listen.m3u";
			}
		}

    	URL url = new URL(direccion);
    	
       // The same timeout value applies to connecting and to each read.
       URLConnection urlConn = url.openConnection();//connect
       urlConn.setDoInput(true);
       urlConn.setUseCaches(false);
       urlConn.setConnectTimeout(main.pl.timeout);
       urlConn.setReadTimeout(main.pl.timeout);
       //read the playlist file line by line
       DataInputStream dis = new DataInputStream(urlConn.getInputStream());        
       try {
 	  Playlist aux = new Playlist();
		int linea=0;
		String s;
		boolean haveLength=false;
			while ((  ( (s = dis.readLine()) != null ) )) {
					// The first line decides the format: "[playlist]" (any case) means PLS,
					// "#EXTM3U" means M3U, and anything else means "M3US", in which case that
					// first line is itself a stream URL.
					if (linea==0) // First Line
					{
						if (s.toLowerCase().equals("[playlist]"))
							tipoPlaylist = "PLS";
						else if (s.toUpperCase().equals("#EXTM3U")) // M3U
							tipoPlaylist = "M3U";
						else
						{
							tipoPlaylist="M3US";
							aux.setUrl(s);
							miLista.add(aux);
							aux=new Playlist();
						}
					}
					else
					{
						if (tipoPlaylist.equals("PLS"))
						{
						if (s.toLowerCase().startsWith("file"))
						{
							if (aux.getUrl() != null) // an entry without a Length line
							{
								miLista.add(aux);
								aux = new Playlist();
							}
							aux.setUrl(s.split("=", 2)[1]);
						}
						else if (s.toLowerCase().startsWith("title"))
						{
							aux.setName(s.split("=", 2)[1]);
						}
						else if (s.toLowerCase().startsWith("length"))
						{
							// A Length line completes the entry, so it is added here and a fresh
							// one is started; "Length1=-1" stores -1.
							Integer len = Integer.parseInt(s.split("=")[1]);
							aux.setLength(len.intValue());
							haveLength=true;
							miLista.add(aux);
							aux = new Playlist();
						}							
						}
						else if (tipoPlaylist.equals("M3U"))
						{
							// "#EXTINF:123,Title" becomes "123,Title" after the 8-character tag,
							// giving length 123 and name "Title". The next line that is not an
							// EXTINF line supplies the URL and completes the entry.
							if (s.startsWith("#EXTINF:"))
							{
								String[] divide = s.substring(8).split(",", 2);
								aux.setName(divide[1]);
								Integer len = Integer.parseInt(divide[0]);
								aux.setLength(len.intValue());
								haveLength = true;
							}
							else
							{	
								aux.setUrl(s);	
								miLista.add(aux);
								aux = new Playlist();
							}
						}
						else
						{
							// For M3US, every later line is a bare URL and becomes its own entry.
							aux.setUrl(s);
							miLista.add(aux);
							haveLength=true;
							aux = new Playlist();
						}
					}
			
					linea++;
			}
			// Saves a pending entry that got a URL but no closing line, such as a final PLS File
			// without a Length.
			if (aux.getUrl() != null)
				miLista.add(aux);
       } finally {
    	   dis.close();
       }
			
		return miLista;
	}
	 
	/**
	 * The paging offset used in "GENRE" URLs; set it before setSearch or buscar.
	 */
	public void setStart(int start) {
		this.start = start;
	}

	public String getToSearch() {
		return this.toSearch;
	}

	public String getTagFilter() {
		return this.tagFilter;
	}

	public String getTagFilter1() {
		return this.tagFilter1;
	}

	/**
	 * search1 is URL-encoded as UTF-8, so "classic rock" becomes "classic+rock". With "GENRE",
	 * start 0 and a maximum of 20 results, the url is GENRE_URL +
	 * "classic+rock?strIndex=0&count=20&ajax=true". "GENRESEARCH" uses searchStart instead of
	 * start, and "SEARCH" uses searchText. Any other metodo leaves url unchanged. On an exception,
	 * the url and term fields are set to null.
	 */
	public void setSearch(String search1, String metodo) {
		try {
			int max = main.pl.getMaxResults();
			search = URLEncoder.encode(search1,"UTF-8");
				if (metodo.equals("GENRE"))
				this.url = GENRE_URL + search + "?strIndex=" + this.start + "&count=" + max + "&ajax=true";
				else if (metodo.equals("GENRESEARCH"))
					this.url = GENRE_URL + search + "?strIndex=" + this.searchStart + "&count=" + max + "&ajax=true";
				else if (metodo.equals("SEARCH"))
					this.url = SHOUTCAST_URL+searchText+"?strIndex="+this.searchStart+"&count=" +max+"&filter=mp3&ajax=true";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			this.searchText = null;
			this.search = null;
			this.url = null;			
		} catch (Exception e) {
			e.printStackTrace();
			this.searchText = null;
			this.search = null;
			this.url = null;
		}


	}

	public String getUrl() {
		return this.url;
	}

	public String getSearch() {
		return this.search;
	}

	public int getStart() {
		return this.start;
	}
}
