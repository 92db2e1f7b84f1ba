/*
 * Holds one sub-genre name, null until setName is called.
 */
package com.garviro.rplayerlite;

public class ListSubGenres {

	String name=null;

	public String getName()
	{
		return this.name;
	}	
	
	public void setName(String value)
	{
		this.name = value;
	}
	
}
