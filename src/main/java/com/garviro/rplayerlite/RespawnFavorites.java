/*
 * Holds two public station lists: favorites and a community cache.
 */
package com.garviro.rplayerlite;

import java.util.ArrayList;

public class RespawnFavorites
{
	public ArrayList<ListStations> lFavStations;
    public ArrayList<ListStations> CommunityCache;
}
