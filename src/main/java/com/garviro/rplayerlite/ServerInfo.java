/*
 * Holds a server's URL and name with read and connection timeouts, which the constructor sets to
 * 20000 and 5000.
 */
package com.garviro.rplayerlite;

public class ServerInfo {
	int readTimeout, connectionTimeOut;
	String url, name;
	
	public void setUrl(String urlServer) {
		this.url = urlServer;
	}
	public String getUrl() {
		return url;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public ServerInfo() {
		readTimeout = 20000;
		connectionTimeOut = 5000;
	}
	
	
}
