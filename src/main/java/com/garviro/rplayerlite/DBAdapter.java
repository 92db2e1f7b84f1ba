package com.garviro.rplayerlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/// <summary>
/// Wraps the SQLite database used by the app (favorites, favorite lists, alarm and voice commands).
/// </summary>

public class DBAdapter {

	/// <summary>
	/// Defines the table where the voice commands are stored.
	/// </summary>
	/// <seealso cref="DATABASE_CREATE_VOICE"/>
	private static final String DATABASE_TABLE_VOICE = "voice";

	/// <summary>
	/// Defines the SQL query to create the voice command table.
	/// <remarks>Check what this table contains with "getAllVoices".</remarks>
	/// </summary>
	/// <seealso cref="DATABASE_TABLE_VOICE"/>
	private static final String DATABASE_CREATE_VOICE =
	"create table " + DATABASE_TABLE_VOICE + " (command text not null, action text not null, language text not null);";

	/// <summary>
	/// Defines the table where the favorite list categories are stored.
	/// </summary>
	/// <seealso cref="DATABASE_CREATE_FAVLIST"/>
	private static final String DATABASE_TABLE_FAVLIST = "favlist";

	/// <summary>
	/// Defines the SQL query to create the favorite lists category table, no matter if they are empty or not.
	/// <remarks>To check what this table contains, execute "getAllFavList".</remarks>
	/// </summary>
	/// <seealso cref="DATABASE_TABLE_FAVLIST"/>
	private static final String DATABASE_CREATE_FAVLIST =
	"create table " + DATABASE_TABLE_FAVLIST + " (name text not null primary key, desc text null);";

    /**
     * Alarm table. The url is the primary key, so each station can have at most one alarm row.
     * Every column from time through sunday is not null, so an insert must supply all of them.
     * SQLite ignores the 5 in varchar(5), so longer time text is still stored.
     */
    private static final String DATABASE_TABLE_ALARM = "alarm";
    private static final String DATABASE_CREATE_ALARM =
	"create table " + DATABASE_TABLE_ALARM + " (url text not null primary key, " +
	"name text not null, recently_played text null, genre text null, " +
	"bitrate int null, website text null, time varchar(5) not null," +
	"monday int not null, tuesday int not null, wednesday int not null, " +
	"thursday int not null, friday int not null, saturday int not null, " +
	"sunday int not null );";

    /**
     * Favorites table, keyed by url. Favorites that belong to no list keep category as NULL, and
     * getAllFavorites relies on that.
     */
    private static final String DATABASE_TABLE = "favorites";
    /**
     * The 'PLS' default only applies when the playlist column is left out. insertFavorite always
     * sets it, so a null playlist there fails the not null rule.
     */
    private static final String DATABASE_CREATE =
	"create table " + DATABASE_TABLE + " (url text not null primary key, " +
	"name text not null, recently_played text null, genre text null, " +
	"bitrate int null, website text null, category text null, " +
	"playlist varchar(3) default 'PLS' not null);";
	/**
	 * These constants define the headers for the favorite table, also used by the alarm table.
	 * <br/><br/>
	 * Please, note a value must be attached to each header when calling a public method, if the
	 * method accepts it.<br/>
	 * <remarks><i>Except those ones specifically declared as "null", these values can not be empty.</i></remarks>
     */

    /// Defines the header for the radio URL. Accepts a text value.
    public static final String KEY_URL = "url";

    /// Defines the header for the radio name. Accepts a text value.
    public static final String KEY_NAME = "name";

    /// Defines the header for the "Recently played" value. Accepts a text value. Can be empty.
    public static final String KEY_RECENTLY_PLAYED = "recently_played";

    /// Defines the header for the radio genre. Accepts a text value. Can be empty.
    public static final String KEY_GENRE = "genre";

    /// Defines the header for the radio bitrate. Accepts an integer value. Can be empty.
    public static final String KEY_BITRATE = "bitrate";

    /// Defines the header for the radio website. Accepts a text value. Can be empty.
    public static final String KEY_WEBSITE = "website";

    /* These values are used only to define the different days in the alarm table */
    public static final String KEY_MONDAY = "monday";
    public static final String KEY_TUESDAY = "tuesday";
    public static final String KEY_WEDNESDAY = "wednesday";
    public static final String KEY_THURSDAY = "thursday";
    public static final String KEY_FRIDAY = "friday";
    public static final String KEY_SATURDAY = "saturday";
    public static final String KEY_SUNDAY = "sunday";

    /// Defines the header for the time value in the alarm. Accepts a text value.
    public static final String KEY_TIME = "time";

    /// Defines the header for a voice command and its value. Accepts a text value.
    public static final String KEY_COMMAND = "command";
    /// Defines the header for a voice command action. Accepts a text value.
    public static final String KEY_ACTION = "action";
    /// Defines the header for a voice command language. Accepts a text value.
    public static final String KEY_LANGUAGE = "language";

    /// Defines the header for the radio category header. Accepts a text value. Can be empty.
    public static final String KEY_CATEGORY = "category";

    /// Defines the header for the favorite list description. Accepts a text value. Can be empty.
    public static final String KEY_DESC = "desc";

    /// <summary>
    /// Defines the header for the file type.
    /// <br/><i>Defaults to "<b>PLS</b>".</i>
    /// </summary>
    public static final String KEY_PLAYLIST = "playlist";

    /// <summary>Defines the SQLite database name.</summary>
    public static final String DATABASE_NAME = "rplayer.db";
    /**
     * Raising this number makes onUpgrade run on existing installs. That drops every table and
     * erases all stored favorites, lists, alarms and voice commands.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * db stays null until open() is called. Every query and update method below uses it directly.
     */
    private DatabaseHelper DBHelper;
    private final Context context;
    private SQLiteDatabase db;

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet. The four tables do not reference
         * each other, so their creation order carries no dependency.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
                db.execSQL(DATABASE_CREATE);
                // Create then the favlist table
                db.execSQL(DATABASE_CREATE_FAVLIST);
                // Create then the alarm table
                db.execSQL(DATABASE_CREATE_ALARM);
                // Finally create the voice table
                db.execSQL(DATABASE_CREATE_VOICE);
        }

        /**
         * There is no data migration: any version change wipes all four tables and rebuilds them
         * empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAVLIST);
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ALARM);
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_VOICE);
                onCreate(db);
        }
    }

    /// <summary>Defines the base constructor method for the "DBAdapter" class.</summary>
    public DBAdapter(Context ctx) 
    {
            this.context = ctx;
            DBHelper = new DatabaseHelper(context);
    }
    
    /** 
     * <summary>
     * This method drops all tables in the SQL database and recreates them right now.
     * </summary>
    */
    public void dropTables() 
    {
       	// Does the same as onUpgrade, but on the already opened db, so open() must come first.
       	// When a table is added, keep this list, onUpgrade and onCreate in step.
       	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAVLIST);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ALARM);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_VOICE);
	db.execSQL(DATABASE_CREATE);
    	db.execSQL(DATABASE_CREATE_FAVLIST);
    	db.execSQL(DATABASE_CREATE_ALARM);
    	db.execSQL(DATABASE_CREATE_VOICE);
    }

    /** 
     * <summary>Opens the database.</summary>
     * <returns>This adapter.</returns>
     * <exception cref="SQLException">throws SQLException if the database could be neither opened or created.</exception>
     * <remarks>Use this method before <b>any</b> databases call is made.</remarks>
     */
    public DBAdapter open() throws SQLException 
    {
                // The first call creates or upgrades the file through DatabaseHelper. Later calls
                // return the helper's cached database.
                this.db = DBHelper.getWritableDatabase();
                return this;
    }

    /// <summary>Closes the opened database. Note it can not be used unless another "open" is called.</summary>
    public void close() 
    {
            // The db field keeps pointing at the closed database. Any call made before the next
            // open() fails on it.
            DBHelper.close();
    }

    /**
     * <summary>Inserts a new voice command and its action in the database.</summary>
     * <param name="command">The new voice command.</param>
     * <param name="action">The action associated with the new voice command.</param>
     * <param name="language">The voice command language (in the locale format).</param>
     * <returns>The row ID of the new row.</returns>
     */
    public long insertVoice(String command, String action, String language) 
    {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_COMMAND, command);
            initialValues.put(KEY_ACTION, action);
            initialValues.put(KEY_LANGUAGE, language);
            // Unlike the other inserts, this throws SQLException on failure instead of returning
            // -1. The voice table has no key, so identical command, action and language rows are
            // all accepted.
            return db.insertOrThrow(DATABASE_TABLE_VOICE, null, initialValues);
    }

    /**
     * <summary>Deletes a voice action from the database using both command and language.</summary>
     * <param name="command">The voice command title to remove.</param>
     * <param name="language">The voice command language (in the locale format).</param>
     * <returns> <b>true</b> if any row was deleted.<br/><b>false</b> otherwise.</returns>
     */
    public boolean deleteVoiceByCommandAndLanguage(String command, String language) 
    {
            // String.valueOf turns a null language into the text "null". sqlEscapeString then
            // quotes it, so a null language only matches rows stored with that literal text.
            return db.delete(DATABASE_TABLE_VOICE, KEY_COMMAND + "=" + DatabaseUtils.sqlEscapeString(command) + " AND " + KEY_LANGUAGE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(language)), null) > 0;
    }

    /**
     * <summary>Returns the command names associated with an action and a language.</summary>
     * <param name="action">The action to get the command name for.</param>
     * <param name="language">The voice command language (in the locale format).</param>
     * <remarks>This method would be useful to check if the action was already added to the database.</remarks>
     * <returns>The command names, if found.</returns>
     */
    public Cursor getVoiceByActionAndLanguage (String action, String language) throws SQLException 
    {
            // DISTINCT drops repeated commands. On an empty result moveToFirst returns false, so
            // callers should check getCount() before reading a row. The caller must close the
            // returned cursor.
            Cursor mCursor = db.query(true, DATABASE_TABLE_VOICE, new String[] {KEY_COMMAND}, 
									KEY_ACTION + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(action)) + " AND " + KEY_LANGUAGE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(language)), 
									null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }

    /**
     * <summary>Returns the actions associated with a voice command.</summary>
     * <param name="command">The voice command name to know the action for.</param>
     * <param name="language">The voice command language (in the locale format).</param>
     * <remarks>This method would be useful to check if the command was already added to the database.</remarks>
     * <returns>The action associated with the desired voice command, if found, in the language desired.</returns>
     */
    public Cursor getVoiceByCommandAndLanguage(String command, String language) throws SQLException 
    {
            Cursor mCursor = db.query(true, DATABASE_TABLE_VOICE, new String[] {KEY_ACTION, }, 
                            KEY_COMMAND + "=" + DatabaseUtils.sqlEscapeString(command) + " AND " + KEY_LANGUAGE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(language)), 
                            null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }

    /**
     * <summary>Checks if a certain text is contained in a voice command title. <b>This is a LIKE version</b>.</summary>
     * <param name="language">The voice command language (in the locale format).</param>
     * <param name="like">The string to search for into the voice command title.</param>
     * <remarks>This method is suitable to perform "multiple" matching searches.</remarks>
     * <returns>A list of voice commands and its actions which title may contain the search filter.</returns>
     */
    public Cursor getVoiceByLike(String language, String like) throws SQLException 
    {
	// Example: "radio" becomes "%radio%", which matches "play radio one". The value is bound as an
	// argument, so quotes need no escaping. Any % or _ inside it still act as wildcards, and
	// SQLite LIKE ignores ASCII case.
	like = "%" + like + "%";
    	Cursor mCursor = db.rawQuery("SELECT " + KEY_COMMAND + ", " + KEY_ACTION + " FROM " + DATABASE_TABLE_VOICE
			+ " WHERE " + KEY_LANGUAGE +" =" + DatabaseUtils.sqlEscapeString(String.valueOf(language)) + " AND " + KEY_COMMAND +" LIKE ?",
			new String[] { like });
    	if (mCursor != null) mCursor.moveToFirst();
    	return mCursor;
    }

    /**
     * <summary>Checks just if a string exists as voice command title.</summary>
     * <param name="language">The voice command language (in the locale format).</param>
     * <param name="buscar">The string to search for into the voice command title.</param>
     * <remarks>This method is suitable to perform "exact" matching searches.</remarks>
     * <returns>The required voice command, if exists.</returns>
     */
    public Cursor getVoiceByString (String language, String buscar) throws SQLException 
    {
            // Exact comparison: "=" uses binary collation, so a command that differs only in
            // letter case does not match.
            Cursor mCursor = db.query(true, DATABASE_TABLE_VOICE, new String[] {KEY_COMMAND, KEY_ACTION },
									KEY_LANGUAGE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(language)) + " AND " + KEY_COMMAND + "=" + DatabaseUtils.sqlEscapeString(buscar),
									null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }

    /**
     * <summary>Returns all voice commands registered for a certain language from the voices table.</summary>
     * <param name="language">The voice command language required (in the locale format).</param>
     * <returns>A list of voice commands and actions.</returns>
     */
    public Cursor getAllVoicesByLanguage(String language) throws SQLException 
    {
            Cursor mCursor = db.query(true, DATABASE_TABLE_VOICE, new String[] {KEY_COMMAND, KEY_ACTION },
									KEY_LANGUAGE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(language)),
									null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }

    /**
     * <summary>Returns all voice commands registered for all languages in the voices table.</summary>
     * <returns>A list of voice commands, actions and languages.</returns>
     */
    public Cursor getAllVoices() throws SQLException 
    {
        // No filter, but DISTINCT folds rows that are identical in all three columns.
        Cursor mCursor = db.query(true, DATABASE_TABLE_VOICE, new String[] { KEY_COMMAND, KEY_ACTION, KEY_LANGUAGE },
									null, 
									null, null, null, null, null);
    	if (mCursor != null) mCursor.moveToFirst();
    	return mCursor;
    }

    /**
     * A second alarm with the same url breaks the primary key. db.insert then returns -1 instead
     * of throwing. bitrate is always stored, even when it is 0.
     */
    public long insertAlarm(String url, String name, String recently_played, String genre, 
                               int bitrate, String website, String time, int monday, int tuesday, 
                               int wednesday, int thursday, int friday, int saturday, int sunday) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_RECENTLY_PLAYED, recently_played);
        initialValues.put(KEY_GENRE, genre);
        initialValues.put(KEY_BITRATE, bitrate);
        initialValues.put(KEY_WEBSITE, website);
        initialValues.put(KEY_TIME, time);
        initialValues.put(KEY_MONDAY, monday);
        initialValues.put(KEY_TUESDAY, tuesday);
        initialValues.put(KEY_WEDNESDAY, wednesday);
        initialValues.put(KEY_THURSDAY, thursday);
        initialValues.put(KEY_FRIDAY, friday);
        initialValues.put(KEY_SATURDAY, saturday);
        initialValues.put(KEY_SUNDAY, sunday);
        return db.insert(DATABASE_TABLE_ALARM, null, initialValues);
    }

    // Updates every row of the alarm table
    public boolean updateAlarm(String url, String name, String recently_played, String genre, 
                               int bitrate, String website, String time, int monday, int tuesday, 
                               int wednesday, int thursday, int friday, int saturday, int sunday)
    {
        // Every row receives the same url. Because url is the primary key, the update can only
        // succeed while the table holds at most one row. It returns false when the table is empty,
        // so insertAlarm has to run first.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_RECENTLY_PLAYED, recently_played);
        initialValues.put(KEY_GENRE, genre);
        initialValues.put(KEY_BITRATE, bitrate);
        initialValues.put(KEY_WEBSITE, website);
        initialValues.put(KEY_TIME, time);
        initialValues.put(KEY_MONDAY, monday);
        initialValues.put(KEY_TUESDAY, tuesday);
        initialValues.put(KEY_WEDNESDAY, wednesday);
        initialValues.put(KEY_THURSDAY, thursday);
        initialValues.put(KEY_FRIDAY, friday);
        initialValues.put(KEY_SATURDAY, saturday);
        initialValues.put(KEY_SUNDAY, sunday);
        return db.update(DATABASE_TABLE_ALARM, initialValues, null, null) > 0;
    }

    public Cursor getAllAlarms() 
    {
            // Unlike the voice queries, this cursor is not moved: it starts before the first row.
            return db.query(DATABASE_TABLE_ALARM, new String[] { KEY_URL, KEY_NAME, KEY_RECENTLY_PLAYED,
			KEY_GENRE, KEY_BITRATE, KEY_WEBSITE, KEY_TIME, KEY_MONDAY, KEY_TUESDAY, 
			KEY_WEDNESDAY, KEY_THURSDAY, KEY_FRIDAY, KEY_SATURDAY, KEY_SUNDAY }, null, 
			null, null, null, null);
    }

    public boolean deleteAllAlarms() 
    {
        // Returns false when there were no alarms. That is not an error.
        return db.delete(DATABASE_TABLE_ALARM, null, null) > 0;
    }
    /**
     * <summary>Inserts a new category name.</summary>
     * <remarks>This saves the new category name and a description about the category.</remarks>
     * <returns>The row ID of the new row, or -1 if an error occurred.</returns>
     */
    public long insertNewList(String name, String desc) 
    {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_NAME, name);
            initialValues.put(KEY_DESC, desc);
            // name is the primary key, so a duplicate list name returns -1 rather than throwing.
            return db.insert(DATABASE_TABLE_FAVLIST, null, initialValues);
    }
    /**
     * <summary>Returns all the categories list.</summary>
     * <returns>Returns all the categories with their names and description inside.</returns>
    */
    public Cursor getAllFavList() 
    {
            // The cursor starts before the first row, as with every query here that does not call
            // moveToFirst.
            return db.query(DATABASE_TABLE_FAVLIST, new String[] {KEY_NAME, KEY_DESC }, 
			null, 
			null, null, null, null);
    }

    /**
     * <summary>Checks if a category exists already in the lists table.</summary>
     * <param name="name">The category name to search for.</param>
     * <returns>If found, the category name.</returns>
    */
    public Cursor getFavList(String name) throws SQLException 
    {
            // Exact, case-sensitive match: "Rock" and "rock" count as different lists.
            Cursor mCursor = db.query(true, DATABASE_TABLE_FAVLIST, new String[] { KEY_NAME }, 
									KEY_NAME + "=" + DatabaseUtils.sqlEscapeString(name), 
									null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }

    /**
     * <summary>Changes the category of a certain favorite.</summary>
     * <param name="url">The radio url to change category for.</param>
     * <param name="nuevaLista">The category name to assign.</param>
     * <returns> <b>true</b> if any row was updated.<br/><b>false</b> otherwise.</returns>
    */
    public boolean changeFavList(String url, String nuevaLista) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_CATEGORY, nuevaLista);
        // Nothing checks that nuevaLista exists in the favlist table. Passing null clears the
        // category, and the favorite then shows up in getAllFavorites again.
        return db.update(DATABASE_TABLE, args, KEY_URL + "=" + DatabaseUtils.sqlEscapeString(url),null) > 0;
    }

    /**
     * <summary>Updates favorites for a certain category.</summary>
     * <param name="oldcategory">The old category name to update.</param>
     * <param name="newcategory">The new category name to assign.</param>
     * <remarks>All favorites in the old category will be moved into the new one.</remarks>
     * <returns> <b>true</b> if any row was updated.<br/><b>false</b> otherwise.</returns>
    */
    public boolean updateFavCategoryByCategory(String oldcategory, String newcategory) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_CATEGORY, newcategory);
        // This only relabels favorites. The favlist row itself is renamed by updateFavListByName,
        // so a rename needs both calls.
        return db.update(DATABASE_TABLE, args, KEY_CATEGORY + "=" + DatabaseUtils.sqlEscapeString(oldcategory),null) > 0;
    }

    /**
     * <summary>Renames a category.</summary>
     * <param name="name">The category name to change.</param>
     * <param name="newname">The new category name to assign.</param>
     * <param name="newdesc">The new description to assign to the category (old desc will vanish).</param>
     * <returns> <b>true</b> if any row was updated.<br/><b>false</b> otherwise.</returns>
    */
    public boolean updateFavListByName(String name, String newname, String newdesc) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, newname);
        args.put(KEY_DESC, newdesc);
        // If newname already exists, the primary key is broken and the update throws. Favorites
        // keep the old category text until updateFavCategoryByCategory runs.
        return db.update(DATABASE_TABLE_FAVLIST, args, KEY_NAME + "=" + DatabaseUtils.sqlEscapeString(name),null) > 0;
    }

    /**
     * <summary>Deletes a category name.</summary>
     * <param name="name">The category name to delete.</param>
     * <remarks>This operation does not modify the favorites inside the category. See "changeFavList" to move them.</remarks>
     * <returns> <b>true</b> if any row was deleted.<br/><b>false</b> otherwise.</returns>
    */
    public boolean deleteFavList(String name) 
    {
        // Favorites keep the deleted name in their category column. Since it is not NULL, they
        // also stop appearing in getAllFavorites until they are moved or removed with
        // deleteFavByCategory.
        return db.delete(DATABASE_TABLE_FAVLIST, KEY_NAME + "=" + DatabaseUtils.sqlEscapeString(name), null) > 0;
    }

    /**
     * <summary>Deletes favorites from a certain category.</summary>
     * <param name="category">The category which favorites are to be deleted.</param>
     * <remarks>If no favorite belongs to this category, nothing will happen.</remarks>
     * <returns> <b>true</b> if any row was deleted.<br/><b>false</b> otherwise.</returns>
    */
    public boolean deleteFavByCategory(String category) 
    {
        return db.delete(DATABASE_TABLE, KEY_CATEGORY + "=" + DatabaseUtils.sqlEscapeString(category), null) > 0;
    }

    /**
     * <summary>Clears all saved categories. <b>Be careful</b> with this!</summary>
     * <remarks>Use with caution as there is no way for recovering this data.</remarks>
     * <returns> <b>true</b> if any row was deleted.<br/><b>false</b> otherwise.</returns>
    */
    public boolean deleteAllFavList()
    {
            // Favorites keep their category text, so after this call they appear neither in a list
            // nor in getAllFavorites.
            return db.delete(DATABASE_TABLE_FAVLIST, null, null) > 0;
    }

    /**
     * <summary>Inserts a favorite radio.</summary>
     * <param name="name">The radio name.</param>
     * <param name="url">The radio url.</param>
     * <param name="recently_played">Current playing track for this radio, if available.</param>
     * <param name="genre">Radio genre.</param>
     * <param name="bitrate">Radio bitrate.</param>
     * <param name="website">Radio website.</param>
     * <param name="category">Radio category, if existing.</param>
     * <param name="playlist">The type of favorite list.</param>
     * <returns>The row ID of the new row, or -1 if an error occurred.</returns>
    */
    public long insertFavorite(String name, String url, String recently_played, String genre, 
                               int bitrate, String website, String category, String playlist)
    {
            // A url that is already saved breaks the primary key and returns -1. So does a null
            // name, url or playlist, because those columns are not null.
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_URL, url);
            initialValues.put(KEY_NAME, name);
            initialValues.put(KEY_RECENTLY_PLAYED, recently_played);
            initialValues.put(KEY_GENRE, genre);
            initialValues.put(KEY_BITRATE, bitrate);
            initialValues.put(KEY_WEBSITE, website);
            initialValues.put(KEY_CATEGORY, category);
            initialValues.put(KEY_PLAYLIST, playlist);
            return db.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * <summary>Deletes all favorites.</summary>
     * <returns> <b>true</b> if any row was deleted.<br/><b>false</b> otherwise.</returns>
    */
    public boolean deleteAllFavorites() 
    {
            return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    /**
     * <summary>Deletes a certain favorite.</summary>
     * <param name="url">The radio url to delete from favorites.</param>
     * <remarks>Only its record in the database is deleted.</remarks>
     * <returns> <b>true</b> if any row was deleted.<br/><b>false</b> otherwise.</returns>
    */
    public boolean deleteFavorite(String url) 
    {
            return db.delete(DATABASE_TABLE, KEY_URL + "=" + DatabaseUtils.sqlEscapeString(url), null) > 0;
    }

    /**
     * <summary>Returns all favorites registered, excluding those being part of a category (favlist).</summary>
     * <returns>A list of favorite radios with all their characteristics.</returns>
    */
    public Cursor getAllFavorites() 
    {
            // "IS NULL" is needed because "= NULL" never matches in SQL. A favorite whose category
            // is an empty string is not NULL, so it is excluded too.
            return db.query(DATABASE_TABLE, new String[] {KEY_URL, KEY_NAME, KEY_RECENTLY_PLAYED,
			KEY_GENRE, KEY_BITRATE, KEY_WEBSITE, KEY_CATEGORY, KEY_PLAYLIST }, KEY_CATEGORY + " IS NULL", 
			null, null, null, null, null);
    }

    /**
     * <summary>Returns the favorites for a certain category.</summary>
     * <param name="category">Category name the favorites belongs to.</param>
     * <remarks>The cursor is empty if no favorite belongs to the category.</remarks>
     * <returns>A list of favorite radios with all their characteristics.</returns>
    */
    public Cursor getAllFavoritesByCategory(String category) 
    {
            return db.query(DATABASE_TABLE, new String[] {KEY_URL, KEY_NAME, KEY_RECENTLY_PLAYED,
			KEY_GENRE, KEY_BITRATE, KEY_WEBSITE, KEY_CATEGORY, KEY_PLAYLIST }, KEY_CATEGORY + "=" + DatabaseUtils.sqlEscapeString(category), 
			null, null, null, null, null);
    }

    /**
     * <summary>Returns the urls of the favorites in a specific category.</summary>
     * <param name="category">Category name.</param>
     * <remarks>The cursor is empty if no favorite belongs to the category; its count is the number of favorites in it.</remarks>
     * <returns>The radio urls, if found.</returns>
    */
    public Cursor getCountFavoritesOnList(String category) 
    {
            // Only the url column is fetched. The result is meant to be counted with getCount();
            // for example, 3 favorites in the list gives 3.
            return db.query(DATABASE_TABLE, new String[] {KEY_URL },
								KEY_CATEGORY + "=" + DatabaseUtils.sqlEscapeString(category), 
								null, null, null, null, null);
    }

    /**
     * <summary>Returns all the favorites with the desired name.</summary>
     * <param name="name">Radio name.</param>
     * <returns>A list of favorites with all their characteristics.</returns>
    */
    public Cursor getFavoriteByName(String name) throws SQLException 
    {
            // Names are not unique, so several favorites can come back. The first one is already
            // selected when there is at least one row.
            Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_URL, KEY_NAME, KEY_RECENTLY_PLAYED,
				KEY_GENRE, KEY_BITRATE, KEY_WEBSITE, KEY_CATEGORY, KEY_PLAYLIST }, KEY_NAME + "=" + DatabaseUtils.sqlEscapeString(name),
                                null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }

    /**
     * <summary>Updates the recently played feature for a certain radio.</summary>
     * <param name="url">The id (or url address) for the radio to update track to.</param>
     * <param name="program">The current track playing for the radio the url belongs to.</param>
     * <remarks>Nothing will happen if the url does not belong to a favorite, and it won't
     * raise an exception nor error.</remarks>
    */
    public boolean updateProgramByUrl(String url, String program) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_RECENTLY_PLAYED, program);
        // Returns false when no favorite has this url. A null program stores NULL.
        return db.update(DATABASE_TABLE, args, KEY_URL + "=" + DatabaseUtils.sqlEscapeString(url), null) > 0;
    }

    /**
     * <summary>Returns all data for just one favorite with the desired url as ID (so, just one).</summary>
     * <param name="url">The id (or url address) for the radio to return info for.</param>
     * <remarks>The url is the record ID, that's why it is enough to search by url
     * to get all the data for this favorite.</remarks>
     * <returns>A favorite with all its characteristics.</returns>
    */
    public Cursor getFavorite(String url) throws SQLException 
    {
            // url is the primary key, so the cursor holds zero or one row.
            Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_URL, KEY_NAME, KEY_RECENTLY_PLAYED,
				KEY_GENRE, KEY_BITRATE, KEY_WEBSITE, KEY_CATEGORY, KEY_PLAYLIST }, KEY_URL + "=" + DatabaseUtils.sqlEscapeString(url),
                                null, null, null, null, null);
            if (mCursor != null) mCursor.moveToFirst();
            return mCursor;
    }
    
    /**
     * <summary>Updates a favorite.</summary>
     * <param name="old_url">The current url address, used to find the favorite.</param>
     * <param name="url">The new radio url.</param>
     * <param name="name">The new radio name.</param>
     * <param name="genre">The new genre.</param>
     * <param name="bitrate">The new bitrate.</param>
     * <param name="playlist">The file type.</param>
     * <returns> <b>true</b> if any row was updated.<br/><b>false</b> otherwise.</returns>
    */
    public boolean updateFavorite(String old_url, String url, String name, String genre, 
                           			 int bitrate, String playlist) 
    {
        // recently_played, website and category are left unchanged. Moving to a url that another
        // favorite already uses breaks the primary key and throws.
        ContentValues args = new ContentValues();
	        args.put(KEY_URL, url);
        args.put(KEY_NAME, name);
        args.put(KEY_GENRE, genre);
        args.put(KEY_BITRATE, bitrate);
        args.put(KEY_PLAYLIST, playlist);
        return db.update(DATABASE_TABLE, args, KEY_URL + "=" + DatabaseUtils.sqlEscapeString(old_url), null) > 0;
    }
}
