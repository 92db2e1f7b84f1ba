/*
 * Parses a community stations XML document with SAX into an array of ListStations entries. The
 * community element's count attribute sizes the array and fills it with empty entries. Each row
 * then names the entry at index count. While a desc, genre, bitrate, url or playlist tag is open,
 * characters() gathers its text into that tag's buffer, and endElement copies the buffer into the
 * current entry. Closing playlist moves count to the next entry, so playlist must come last in
 * each row; getStruct returns the filled array after parsing.
 */
package com.garviro.rplayerlite;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommunityStationsXmlHandler extends DefaultHandler {

	/**
	 * Only the desc, genre, bitrate, url and playlist flags steer characters(); the community and
	 * row flags are read and written only through their accessors.
	 */
	private boolean in_communitytag = false;
	private boolean in_rowtag = false;
	private boolean in_desctag = false;
	private boolean in_genretag = false;
	private boolean in_bitratetag = false;
	private boolean in_urltag = false;
	private boolean in_playlisttag = false;
	
	private ParsedXmlDataSet myParsedXmlDataSet = new ParsedXmlDataSet();
	/**
	 * Null until a community element is read; entries past the last parsed row remain the empty
	 * objects created there.
	 */
	public ListStations[] listaComunidad;
	
	/**
	 * Index of the entry being filled; reset to zero on each community element and advanced only
	 * when a playlist element closes.
	 */
	int count=0;
	
	StringBuffer sBufferDesc;
	StringBuffer sBufferGenre;
	StringBuffer sBufferBitrate;
	StringBuffer sBufferUrl;
	StringBuffer sBufferPlaylist;
	
	
	public CommunityStationsXmlHandler() {
	
	}
		
	public ListStations[] getStruct() {
		return listaComunidad;
	}

	public ParsedXmlDataSet getParsedData() {

		return this.myParsedXmlDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		this.myParsedXmlDataSet = new ParsedXmlDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	* <tag>
	* Can provide attribute(s), when xml was like:
	* <tag attribute="attributeValue">*/
	@Override
	
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		/** Start */
		if (localName.equals("community")) {			
			setIn_communitytag(true);
			// Extract an Attribute
			String attrCount = atts.getValue("count");
			// A missing count attribute passes null here, which makes Integer.parseInt throw
			// NumberFormatException out of the handler.
			int tCount = Integer.parseInt(attrCount);
			count = 0;
			listaComunidad = new ListStations[tCount];
			for(int i=0; i< tCount; i++) {
				listaComunidad[i] = new ListStations();		
			}
			
		} else if (localName.equals("row")) {
			setIn_rowtag(true);
			// Extract an Attribute
			String attrValue = atts.getValue("name");
			myParsedXmlDataSet.setExtractedString(attrValue);

			// If more rows arrive than count announced, the index runs past the array and the
			// exception is printed here instead of stopping the parse.
			try {
				listaComunidad[count].setList(false);
				listaComunidad[count].setName(attrValue);
				listaComunidad[count].setIsOnCommunity(true);
				listaComunidad[count].setIsListOnCommunity(false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}		
			
		} else if (localName.equals("desc")) {
			in_desctag = true;
			try {
				sBufferDesc = new StringBuffer();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if (localName.equals("genre")) {
			in_genretag = true;
			try {
				sBufferGenre = new StringBuffer();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if (localName.equals("bitrate")) {
			in_bitratetag = true;
			try {
				sBufferBitrate = new StringBuffer();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if (localName.equals("url")) {
			in_urltag = true;
			try {
				sBufferUrl = new StringBuffer();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if (localName.equals("playlist")) {
			in_playlisttag = true;
			try {
				sBufferPlaylist = new StringBuffer();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	/** Gets be called on closing tags like:
	* </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		/** End */
		if (localName.equals("community")) {
			setIn_communitytag(false);
		} else if  (localName.equals("row")) {
			setIn_rowtag(false);
		} else if  (localName.equals("desc")) {
			listaComunidad[count].setRecentlyPlayed(sBufferDesc.toString());

			in_desctag = false;
		}  else if  (localName.equals("genre")) {
			listaComunidad[count].setGenre(sBufferGenre.toString());

			in_genretag = false;
		} else if  (localName.equals("bitrate")) {
			// Bitrate text must be a plain integer; surrounding whitespace such as " 128" makes
			// parseInt throw NumberFormatException.
			listaComunidad[count].setBitrate(Integer.parseInt(sBufferBitrate.toString()));

			in_bitratetag = false;
		} else if  (localName.equals("url")) {
			String bufferUrl = sBufferUrl.toString();
			listaComunidad[count].setUrl(bufferUrl);
			listaComunidad[count].setShoutcastUrl(bufferUrl);

			in_urltag = false;
		} else if (localName.equals("playlist")) {
			
			// Playlist text is upper-cased, so "pls" becomes "PLS"; closing this tag then advances
			// count, so a row's other children must come before it.
			listaComunidad[count].setPlaylist((sBufferPlaylist.toString()).toUpperCase());
	
			in_playlisttag = false;
			count++;
		}
	}

	/** Gets be called on the following structure:
	* <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so each chunk is appended to the
		// open buffer rather than replacing it; text outside the five tracked tags is ignored.
		if(in_desctag){
			try{
				sBufferDesc.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if(in_genretag){
			try{
				sBufferGenre.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if(in_bitratetag) {
			try{
				sBufferBitrate.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if(in_urltag) {
			try{
				sBufferUrl.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if(in_playlisttag) {
			try{
				sBufferPlaylist.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}


	public void setIn_communitytag(boolean in_communitytag) {
		this.in_communitytag = in_communitytag;
	}


	public boolean isIn_communitytag() {
		return in_communitytag;
	}


	public void setIn_rowtag(boolean in_rowtag) {
		this.in_rowtag = in_rowtag;
	}


	public boolean isIn_rowtag() {
		return in_rowtag;
	}

}
