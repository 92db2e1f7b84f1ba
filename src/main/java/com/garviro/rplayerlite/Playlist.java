/*
 * Mutable record of one playlist's url, name, version and length. A new instance starts with null
 * strings and zero counts, and the setters change fields without checks.
 */
package com.garviro.rplayerlite;

public class Playlist {

	String url;
	String name;
	int version;
	int length;
	
	public Playlist() {
		this.url=null;
		this.name=null;
		this.version=0;
		this.length=0;
	}
	
	public void setUrl(String u) {
		this.url=u;
	}
	
	public void setName(String n) {
		this.name=n;
	}
	
	public void setLength(int len) {
		this.length=len;
	}
	
	public void setVersion(int v) {
		this.version=v;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getLength() {
		return this.length;
	}
	
	public int getVersion() {
		return this.version;
	}
}
