package com.garviro.rplayerlite;

/**
 * Datos extraidos por los manejadores SAX (XmlHandler, CommunityXmlHandler, CommunityStationsXmlHandler)
 * */
public class ParsedXmlDataSet {
	/**
	 * Both fields keep these defaults, null and 0, until a SAX handler sets them.
	 */
	private String extractedString = null;
	private int extractedInt = 0;

	public void setExtractedString(String extractedString) {
		this.extractedString = extractedString;
	}

	public void setExtractedInt(int extractedInt) {
		this.extractedInt = extractedInt;
	}
}
