/*
 * SAX handler that builds a Genres array from a genrelist document. Each genre element's name
 * attribute becomes one Genres entry, and the text of its subgenre children is collected and
 * attached when the genre closes. mytag text and the tagwithnumber attribute go into a
 * ParsedXmlDataSet instead. The handler's fields carry state between callbacks: count is the
 * current genre slot, and subNames holds the pending subgenre names. getStruct and getParsedData
 * are read after parsing ends.
 */
package com.garviro.rplayerlite;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {
	  /**
	   * count is the slot of the genre being parsed and advances on each closing genre tag;
	   * countSub counts that genre's subgenres and resets at each opening genre tag.
	   */
	  int count, countSub;
	  public Genres[] mGenres;
	  StringBuffer sBuffer, mBuffer;
	  /**
	   * Holds the current genre's subgenre names until its closing tag copies them into Genres;
	   * cleared at each opening genre tag.
	   */
	  private ArrayList<String> subNames = new ArrayList<String>();
	    // ===========================================================
	    // Fields
	    // =========================================================== 

	    private boolean in_outertag  = false;
	    private boolean in_innertag  = false;
	    private boolean in_subgenre  = false;
	    private boolean in_mytag  = false;

	    private ParsedXmlDataSet myParsedXmlDataSet = new ParsedXmlDataSet();
	   
	    public XmlHandler()
	    {
	    	countSub=0;
	    }
	    
	    // ===========================================================
	    // Getter & Setter
	    // ===========================================================

	    public Genres[] getStruct() { 
	    	return this.mGenres;
	    }    
	    
	    public ParsedXmlDataSet getParsedData() {
	            return this.myParsedXmlDataSet;
	    }       

	    // ===========================================================
	    // Methods
	    // =========================================================== 
	    @Override
	    public void startDocument() throws SAXException {
	            // A new data set per document; mGenres and count are reset only when a genrelist
	            // element opens.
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
	            // Matching uses localName, which SAX fills reliably only when the parser is
	            // namespace-aware.
	            if (localName.equals("genrelist")) {
	                    this.setIn_outertag(true);
	                    count=0;
	                    mGenres=new Genres[0];
	            }else if (localName.equals("genre")) {
	                    this.setIn_innertag(true);
	                    String attrValue=atts.getValue("name");
	                    this.myParsedXmlDataSet.setExtractedString(attrValue);
	                    try
	                    {
	                    // The array grows by one slot per genre: with count 0 and an empty array,
	                    // copyOf gives length 1, and a new Genres is placed at index 0.
	                    if (count >= mGenres.length)
	                    {
	                    mGenres = Arrays.copyOf(mGenres, count + 1);
	                    mGenres[count] = new Genres();
	                    }
	                    mGenres[count].setName(attrValue);
	                    subNames.clear();
	                    countSub=0;
	                    }catch(Exception e)
	                    {
	                    	e.printStackTrace();
	                    }
	            }else if (localName.equals("subgenre")) {
	                    this.in_subgenre=true;
	                    try
	                    {
	                    // Fresh buffer per subgenre, because characters() may deliver one text
	                    // node in several chunks.
	                    sBuffer = new StringBuffer();
	                    }catch(Exception e)
	                    {
	                    	e.printStackTrace();
	                    }
	            }else if (localName.equals("mytag")) {
	                    this.in_mytag=true;
	                    mBuffer = new StringBuffer();
	            }else if (localName.equals("tagwithnumber")) {
	                    String attrValue=atts.getValue("thenumber");
	                    // A missing or non-numeric thenumber attribute makes parseInt throw
	                    // NumberFormatException, which is not caught here.
	                    int i = Integer.parseInt(attrValue);
	                    this.myParsedXmlDataSet.setExtractedInt(i); 
	            }
	    }

	    /** Gets be called on closing tags like:
	     * </tag> */
	    @Override
	    public void endElement(String namespaceURI, String localName, String qName)
	                    throws SAXException {
	            if (localName.equals("genrelist")) {
	                    this.setIn_outertag(false);
	            }else if (localName.equals("genre")) {
	                    this.setIn_innertag(false);
	                    try
	                    {
	                    // initSubGenres gets the number of collected names, and then each
	                    // mSubGenres slot is named in document order. Any exception is printed,
	                    // and parsing continues.
	                    mGenres[count].initSubGenres(subNames.size());
	                    for (int k=0;k<subNames.size();k++)
	                    {
	                    mGenres[count].mSubGenres[k].setName(subNames.get(k));
	                    }
	                    }catch(Exception e)
	                    {
	                    	e.printStackTrace();
	                    }
	                    // Advances even if the block above failed, so the next genre always takes
	                    // the next slot.
	                    count++;
	            }else if (localName.equals("subgenre")) {
	            	// The subgenre's name is all text gathered since its opening tag.
	            	subNames.add(sBuffer.toString());
	            	this.in_subgenre=false;
	            	countSub++;
	            }else if (localName.equals("mytag")) {
	                    this.in_mytag=false;
	            }else if (localName.equals("tagwithnumber")) {
	            }
	    }

	    /** Gets be called on the following structure:
	     * <tag>characters</tag> */
	    @Override
	    public void characters(char[] ch, int start, int length) {
	            // Each chunk is appended, and the extracted string is reset to the whole text
	            // gathered so far, so after the closing tag it holds the full mytag text.
	            if(this.in_mytag){
	                    this.mBuffer.append(ch, start, length);
	                    this.myParsedXmlDataSet.setExtractedString(this.mBuffer.toString());        
	            }
	            if(this.in_subgenre){
	            	try
	            	{
	            	this.sBuffer.append(ch, start, length);
	            	}catch(Exception e)
	            	{
	            		e.printStackTrace();
	            	}
	            } 
	    }
		public void setIn_outertag(boolean in_outertag) {
			this.in_outertag = in_outertag;
		}
		public boolean isIn_outertag() {
			return in_outertag;
		}
		public void setIn_innertag(boolean in_innertag) {
			this.in_innertag = in_innertag;
		}
		public boolean isIn_innertag() {
			return in_innertag;
		}

	    
}
