/*
 * Holds a genre name and an array of sub-genres. initSubGenres must run before mSubGenres is read,
 * since it creates the array and fills every slot with an empty subGenres.
 */
package com.garviro.rplayerlite;

public class Genres 
{

	String name = null;
	public subGenres[] mSubGenres;

	/**
	 * Inner non-static class, so each instance needs an enclosing Genres, as initSubGenres
	 * supplies.
	 */
	public class subGenres
	{
		String name = null;
		
		public void setName(String v)
		{
			this.name = v;
		}			
		
		public String getName()
		{
			return this.name;
		}
		
	}	
	
	public void setName(String value)
	{
		this.name = value;
	}
	
	public String getName()
	{
		return this.name;
	}

	public Genres(){ }	
	public Genres(String attr)
	{
		this.name = attr;
	}

	public void initSubGenres(int tSubGenres)
	{
		this.mSubGenres = new subGenres[tSubGenres];

		for (int z = 0; z < tSubGenres; z++)
		{
			this.mSubGenres[z] = new subGenres();
		}
	}
	
}
