/*
 * Holds a command name and an int icon value through plain setters and getters; until set, the
 * name is null and the icon 0.
 */
package com.garviro.rplayerlite;

public class SettingsVoice {
	private String commandName = null;
	private int iconVoiceDelete = 0;
    
	public SettingsVoice(){	}
		
	public void setCommandName(String name) {
		this.commandName = name;
	}
	
	public void setIconVoiceDelete(int icon) {
		this.iconVoiceDelete = icon;
	}
	
	public String getCommandName()
	{
		return commandName;
	}
	
	public int getIconVoiceDelete()
	{
		return iconVoiceDelete;
	}
}
