/*
 * Describes one options-list entry: a name, description, icon id, boolean value and a titulo flag
 * set by setTitulo and read by esTitulo. Until set, strings are null, the icon is zero and both
 * flags are false.
 */
package com.garviro.rplayerlite;

public class Options 
{

	private String optionName = null;
	boolean titulo = false;
	/**
	 * Stays 0 until setIcon is called.
	 */
	int icon = 0;
	String desc = null;
	boolean value = false;
	
	public Options()
	{
		
	}
	
	public void setValue(boolean v)
	{
		this.value = v;
	}
	
	public boolean getValue()
	{
		return this.value;
	}
	
	public void setIcon(int icono)
	{
		this.icon = icono;
	}
	
	public int getIcon()
	{
		return this.icon;
	}	
	
	
	public void setOptionName(String s)
	{
		this.optionName = s;
	}
	
	public void setTitulo(boolean esTitulo)
	{
		this.titulo = esTitulo;
	}
	
	public boolean esTitulo()
	{
		return this.titulo;
	}	
	
	public void setDesc(String d)
	{
		this.desc = d;
	}
	
	public String getDesc()
	{
		return this.desc;
	}
	
	public String getOptionName()
	{
		return this.optionName;
	}
	
}
