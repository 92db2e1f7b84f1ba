/*
 * Holds one public list of stations from a search.
 */
package com.garviro.rplayerlite;

import java.util.ArrayList;

public class RespawnSearch
{
    public ArrayList<ListStations> lSearch;
}
