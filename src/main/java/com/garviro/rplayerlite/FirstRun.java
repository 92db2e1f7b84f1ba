/*
 * Stores the first-run flag in shared preferences; isFirstRun returns true until setFirstRun has
 * stored a value.
 */
package com.garviro.rplayerlite;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRun {
	
	public static final String PREFS_NAME = "rplayer_settings";
	boolean firstRun;	
	Context ctx;

	public FirstRun(Context c)
	{
		ctx = c;
		firstRun = true;
	}

	public void setFirstRun(boolean what)
	{
		SharedPreferences.Editor prefs = ctx.getSharedPreferences(PREFS_NAME, 0).edit();
		prefs.putBoolean("firstRun", what);
		// commit writes synchronously, so a following isFirstRun call sees the new value.
		prefs.commit();
	}
	
	public boolean isFirstRun()
	{		
	    return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean("firstRun", true);		
	}
	
	
}
