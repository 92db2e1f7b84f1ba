/*
 * Public-field station record whose constructor fills every field, numbers included, with fixed
 * string values.
 */
package com.garviro.rplayerlite;

public class Radio {

	public String name;
	public String id;
	public String ip;
	public String listeners;
	public String bitrate;
	public String genre;
	public String nowplaying;
	
	public Radio() {
		name="Radio";
		id="1";
		ip="127.0.0.1";
		listeners="169";
		bitrate="128";
		genre="Trance";
		nowplaying="Tema de prueba";	
	}
	
	
}
