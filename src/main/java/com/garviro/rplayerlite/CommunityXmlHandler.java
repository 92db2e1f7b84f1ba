/*
 * Parses a community lists XML document with SAX into an array of ListStations entries marked as
 * lists. The community element's count attribute sizes the array and fills it with empty entries.
 * Each row names the entry at index count and records its own count attribute. Text of desc and
 * author children is gathered by characters() and stored when each closes; closing author advances
 * count, so author must come last in each row. A separate more element sets the flag returned by
 * moreResults.
 */
package com.garviro.rplayerlite;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommunityXmlHandler extends DefaultHandler {

	private boolean in_communitytag = false;
	private boolean in_rowtag = false;
	private boolean in_desctag = false;
	private boolean in_authortag = false;
	private boolean in_more = false;

	private ParsedXmlDataSet myParsedXmlDataSet = new ParsedXmlDataSet();
	public ListStations[] listaComunidad;
	
	/**
	 * Index of the entry being filled; reset on each community element and advanced only when an
	 * author element closes.
	 */
	int count=0;
	
	StringBuffer sBufferDesc;
	StringBuffer sBufferAuthor;
	StringBuffer sBufferMore;
	
	/**
	 * Holds the result of the last more element closed, and stays false if none has been seen.
	 */
	private boolean moreResults = false;
	
	public CommunityXmlHandler() {
	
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
			
			String attrSCount = atts.getValue("count");
			// Each row needs a numeric count attribute; a missing or non-numeric one makes
			// parseInt throw NumberFormatException before the entry is touched.
			int tSCount = Integer.parseInt(attrSCount);

			// When rows outnumber the community count, the out-of-range index is caught and
			// printed here rather than ending the parse.
			try {
				listaComunidad[count].setList(true);
				listaComunidad[count].setName(attrValue);
				listaComunidad[count].setIsOnCommunity(true);
				listaComunidad[count].setIsListOnCommunity(true);
				listaComunidad[count].setCuantosHay(tSCount);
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
		} else if (localName.equals("author")) {
			in_authortag = true;
			try {
				sBufferAuthor = new StringBuffer();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if (localName.equals("more")) {
			in_more = true;
			try {
				sBufferMore = new StringBuffer();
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
		}  else if  (localName.equals("author")) {
			listaComunidad[count].setAuthor(sBufferAuthor.toString());
			in_authortag = false;
			// Author closes each row, so the next desc and author go to the following entry.
			count++;
		} else if (localName.equals("more")) {
			// The comparison is exact and case-sensitive: "yes" gives true, while "Yes" or " yes"
			// give false.
			if(sBufferMore.toString().equals("yes"))
				moreResults = true;
			else
				moreResults = false;
			in_more = false;
		}
	}

	/** Gets be called on the following structure:
	* <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) {
		// Text arriving in several chunks is appended to whichever of the three buffers is open;
		// other text is dropped.
		if(in_desctag) {
			try{
				sBufferDesc.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if(in_authortag) {
			try{
				sBufferAuthor.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else if(in_more) {
			try{
				sBufferMore.append(ch, start, length);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean moreResults() {
		return moreResults;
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
