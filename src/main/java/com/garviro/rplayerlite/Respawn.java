/*
 * Bundle of station lists, playlists and the current sub-genre in public fields.
 */
package com.garviro.rplayerlite;

import java.util.ArrayList;

public class Respawn
{
	public ArrayList<ListStations> lStations;
	public ArrayList<Playlist> mLista;
	public Genres currentsubGenre = null;
	public String currentsubGenreName = null;
}
