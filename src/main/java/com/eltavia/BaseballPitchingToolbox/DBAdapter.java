/*
 * Wraps the app's SQLite database of pitchers and games, handing queries back as cursors already
 * moved to their first row. The constructor only builds the helper; open() must run before any
 * other method, because it sets db. Insert, update and delete calls log any SQLiteException and
 * return -1. A game is stored as several rows that share one game name, with one pitcher on each
 * row. fetchAllGames groups rows by that name, and fetchOneGame and deleteGame turn a row id into
 * its name and then act on every row with that name.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class DBAdapter {
  
  private DatabaseHelper DBHelper;
  /**
   * Stays null until open() runs; every query method uses it directly.
   */
  private SQLiteDatabase db;  
  

  private final Context context;

  public DBAdapter(Context ctx)
  {
    context = ctx;
    DBHelper = new DatabaseHelper(context);
  }
    
  //---opens the database---
  public DBAdapter open() throws SQLException
  {
    // The first call creates the file and runs DatabaseHelper.onCreate; a changed DATABASE_VERSION
    // runs onUpgrade instead. Returning this lets a caller write new DBAdapter(ctx).open().
    db = DBHelper.getWritableDatabase();
    return this;
  }

  //---closes the database---    
  public void close()
  {
    // Closes the helper's database; db still refers to it, so call open() again before any further
    // query.
    DBHelper.close();
  }
  
  /**
   * Drops the table and then recreates it only for the pitchers or games names; any other name is
   * dropped and not recreated. A failed drop is rethrown as an Error, so a catch of Exception will
   * not stop it.
   */
  public void emptyDatabase(String tableName){
	  try {
		  db.execSQL("DROP TABLE IF EXISTS " + tableName);}
	  	catch (SQLiteException e) {
	  	  throw new Error("Error dropping database: " + tableName);
	  	}
	  if(Constants.DATABASE_TABLE_NAME_PITCHERS.equals(tableName)) {
		  db.execSQL(Constants.DATABASE_CREATE_PITCHERS);
	  }
	  if(Constants.DATABASE_TABLE_NAME_GAMES.equals(tableName)) {
		  db.execSQL(Constants.DATABASE_CREATE_GAMES);
	  }
  }
  
  public Cursor getLastRow(String tableName) throws SQLException
	{
	  // For an INTEGER PRIMARY KEY, _id is the rowid, so max(rowid) is the most recently inserted
	  // row. The table name is pasted into the SQL, so it must be a real table name.
	  Cursor mCursor =	db.rawQuery("select * from " + tableName + " where rowid = (select max(rowid) from " + tableName + ")", null);
	  if (mCursor != null) {
	    // On an empty result moveToFirst finds no row, and reading a column from the cursor would
	    // then fail.
	    mCursor.moveToFirst();
	  }
	  return mCursor;
	}
  
  public Cursor getAllData(String DatabaseTableName) throws SQLException
  {
	  Cursor mCursor =	db.rawQuery("select * from " + DatabaseTableName, null);
	  if (mCursor != null) {
	    mCursor.moveToFirst();
	  }
	  return mCursor;
  }
  
  public long rowCountPitcher()
  {
  	String query = "select count(*) from " + Constants.DATABASE_TABLE_NAME_PITCHERS;
	SQLiteStatement q = db.compileStatement(query);
	// count(*) yields exactly one value, so simpleQueryForLong can return it directly; it is 0 for
	// an empty table.
	long count = q.simpleQueryForLong();
	q.close();
	return count;
  }
  
  //---fetch one pitcher from the database---
  public Cursor fetchOnePitcher(long rowID) {
	// rowID is a long, so it can be concatenated into the SQL without quoting.
	String Query = 	"select * from " + Constants.DATABASE_TABLE_NAME_PITCHERS + 
					" where " + Constants.KEY_ROWID + " = " + Long.toString(rowID);
	Cursor	mCursor = db.rawQuery(Query, null);
	if (mCursor != null) {
		mCursor.moveToFirst();}
	
	return mCursor;
  }
  
  public Cursor fetchAllPitchers(int option) {
	String Query = null;
	
	// Option 0 sorts by last name then first name, 1 by first name then last name, and 2 by jersey
	// number.
	switch (option) {
    	case 0:
    		Query = "select * from " + Constants.DATABASE_TABLE_NAME_PITCHERS + " order by " + Constants.PITCHERS_LAST_NAME + " asc, " + Constants.PITCHERS_FIRST_NAME + " asc";
    		break;

    	case 1:
    		Query = "select * from " + Constants.DATABASE_TABLE_NAME_PITCHERS + " order by " + Constants.PITCHERS_FIRST_NAME + " asc, " + Constants.PITCHERS_LAST_NAME + " asc";
    		break;
	        	
    	case 2:
    		Query = "select * from " + Constants.DATABASE_TABLE_NAME_PITCHERS + " order by " + Constants.PITCHERS_JERSEY_NUMBER + " asc";
    		break;
    	}
    	
	Cursor	mCursor = db.rawQuery(Query, null);
	if (mCursor != null) {
		mCursor.moveToFirst();
		}
	
	return mCursor;
  }

  public Cursor fetchAllPitcherFullNames() {
	// Builds fullname as "fname, lname", for example "Ann, Lee". Sorting by it therefore orders
	// pitchers by first name. GameDatabase's pitcher spinner shows this column.
	String Query = 	"select *, " + Constants.PITCHERS_FIRST_NAME + " || ', ' || " + Constants.PITCHERS_LAST_NAME + " as " + Constants.PITCHERS_FULLNAME +
	" from " + Constants.DATABASE_TABLE_NAME_PITCHERS + " order by " + Constants.PITCHERS_FULLNAME + " asc";
	Cursor	mCursor = db.rawQuery(Query, null);
	if (mCursor != null) { mCursor.moveToFirst(); }
	
	return mCursor;
  }

  //---INSERT a Pitcher into the database---
  public long insertPitcher(String lname, String fname, String jnumber) 
  {
	long success;
	  
	try {
	  ContentValues initialValues = new ContentValues();
	  initialValues.put(Constants.PITCHERS_LAST_NAME, lname);
	  initialValues.put(Constants.PITCHERS_FIRST_NAME, fname);
      // The jersey number arrives as text; the column's integer affinity makes SQLite store
      // numeric text such as "12" as the integer 12.
      initialValues.put(Constants.PITCHERS_JERSEY_NUMBER, jnumber);
      // insert returns the new row id, or -1 when the row could not be added.
      success = db.insert(Constants.DATABASE_TABLE_NAME_PITCHERS, null, initialValues);
      }
    catch (SQLiteException ex) {
        Log.v(Constants.DBTAG, "Insert into database " + Constants.DATABASE_TABLE_NAME_PITCHERS + " exception caught. " + ex.getMessage());
        success = -1;
       }
    return success;
  }  
  
  //---UPDATE Pitcher into database---
  public long updatePitcher(long rowID, String lname, String fname, String jnumber) 
  {
	long success;
		  
    try {  
      ContentValues updateValues = new ContentValues();
      updateValues.put(Constants.PITCHERS_LAST_NAME, lname);
      updateValues.put(Constants.PITCHERS_FIRST_NAME, fname);
      updateValues.put(Constants.PITCHERS_JERSEY_NUMBER, jnumber);

      // Returns the number of rows changed: 0 when no pitcher has that id, and -1 only after an
      // exception.
      success = db.update(Constants.DATABASE_TABLE_NAME_PITCHERS, updateValues, Constants.KEY_ROWID + "=" + rowID, null);
      }
      catch (SQLiteException ex) {
    	Log.v(Constants.DBTAG, "Update into database " + Constants.DATABASE_TABLE_NAME_PITCHERS + " exception caught. " + ex.getMessage());
        success = -1;
      }
      return success;
  }

  //---DELETE a pitcher---
  public long deletePitcher(long rowID) 
  {
	String DB_ROWID = Constants.KEY_ROWID + " = " + rowID;
	long success;
	
	try{
		// Returns the number of rows removed, 0 or 1, because _id is unique.
		success = db.delete(Constants.DATABASE_TABLE_NAME_PITCHERS, DB_ROWID, null);
	}
	catch(SQLiteException ex) {
	  Log.v(Constants.DBTAG, "Delete into database " + Constants.DATABASE_TABLE_NAME_PITCHERS + " exception caught. " + ex.getMessage());
      success = -1;
      }
	return success;
  }
  
  
  
  
  public Cursor fetchAllGames() {
	// Collapses the rows of each game name into one result row. GROUP_CONCAT joins the pitchers of
	// a game into temp, so rows "A B" and "C D" give "A B / C D". The other selected columns, _id
	// included, come from one row of the group. That is enough for callers, because any row of a
	// game leads back to the same name.
	String Query = 	"SELECT *, " +
					"GROUP_CONCAT(" + Constants.GAME_PITCHER + ",' / ') AS " + Constants.GAME_TEMP + " " +	
					"FROM " + Constants.DATABASE_TABLE_NAME_GAMES + " " +
					"GROUP BY " + Constants.GAME_NAME;
	
	Cursor	mCursor = db.rawQuery(Query, null);
	if (mCursor != null) { mCursor.moveToFirst();}
	
	return mCursor;
  }
  
  //---INSERT a Game into the database---
  public long insertGame(String _gamename, String _date, String _pitcher, String _balls, String _strikes, String _strikepercent, String _streak, String _pitchcount, String _pitchspeeds) 
  {
	long success;
	  
	try {
  	  ContentValues initialValues = new ContentValues();
      initialValues.put(Constants.GAME_NAME, _gamename);
  	  initialValues.put(Constants.GAME_DATE, _date);
  	  initialValues.put(Constants.GAME_PITCHER, _pitcher);
      initialValues.put(Constants.GAME_BALLS, _balls);
      initialValues.put(Constants.GAME_STRIKES, _strikes);
      initialValues.put(Constants.GAME_STRIKE_PERCENT, _strikepercent);
      initialValues.put(Constants.GAME_STREAK, _streak);
      initialValues.put(Constants.GAME_PITCH_COUNT, _pitchcount);
      initialValues.put(Constants.GAME_PITCH_SPEEDS, _pitchspeeds);
      // Every value goes into a text column, so numbers must already be formatted as strings.
      success = db.insert(Constants.DATABASE_TABLE_NAME_GAMES, null, initialValues);
      }
    catch (SQLiteException ex) {
        Log.v(Constants.DBTAG, "Insert into database " + Constants.DATABASE_TABLE_NAME_GAMES + " exception caught. " + ex.getMessage());
        success = -1;
        }
    return success;
    }

  // all rows sharing the game name of the given row
  public Cursor fetchOneGame(long rowID) {
	// Looks up the name on the given row first; if no row has this id, the cursor has no current
	// row and getString fails.
	Cursor c = fetchGameID(rowID);
	String _gamename = c.getString(c.getColumnIndex(Constants.GAME_NAME));
	c.close();
	
	String Query = 	"select * from " + Constants.DATABASE_TABLE_NAME_GAMES + 
					" where " + Constants.GAME_NAME + " = ?";
	Cursor	mCursor = db.rawQuery(Query, new String[] { _gamename });
	if (mCursor != null) {
		mCursor.moveToFirst();}
	
	return mCursor;
  }
  
  public Cursor fetchGameID(long id) { 
	String Query = 	"select * from " + Constants.DATABASE_TABLE_NAME_GAMES + 
					" where " + Constants.KEY_ROWID + " = " + Long.toString(id) +
					" LIMIT 1";
	Cursor	mCursor = db.rawQuery(Query, null);
	if (mCursor != null) {
		mCursor.moveToFirst();}
	
	return mCursor;
  }

  // deletes every row sharing the game name of the given row
  public long deleteGame(long rowID) 
  {
	long success;
	// As in fetchOneGame, the row id is turned into a game name so that every pitcher row of that
	// game is removed.
	Cursor c = fetchGameID(rowID);
	String _gamename = c.getString(c.getColumnIndex(Constants.GAME_NAME));
	c.close();
	String DB_GAMENAME = Constants.GAME_NAME + " = ?";
	
	
	try{
		// Returns how many rows were deleted, which is the number of pitcher rows the game had.
		success = db.delete(Constants.DATABASE_TABLE_NAME_GAMES, DB_GAMENAME, new String[] { _gamename });
	}
	catch(SQLiteException ex) {
	  Log.v(Constants.DBTAG, "Delete from database " + Constants.DATABASE_TABLE_NAME_PITCHERS + " exception caught. " + ex.getMessage());
      success = -1;
    }
	return success;
  }
  
  //---START Database Helper Class---
  
  private static class DatabaseHelper extends SQLiteOpenHelper 
  {
    DatabaseHelper(Context context) 
    {
      // The helper's file name and version come from Constants; only a version change triggers
      // onUpgrade.
      super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
      // Each create runs in its own try block, so a failure on pitchers still lets games be
      // created; failures are only logged.
      try{db.execSQL(Constants.DATABASE_CREATE_PITCHERS);} 
      catch(SQLiteException ex) {Log.v(Constants.DBTAG, "pitchers onCreate failed: " + ex.getMessage());}
      
      try{db.execSQL(Constants.DATABASE_CREATE_GAMES);} 
      catch(SQLiteException ex) {Log.v(Constants.DBTAG, "games onCreate failed: " + ex.getMessage());}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
      Log.w(Constants.DBTAG, "Upgrading database from version " + oldVersion 
      		+ " to " + newVersion + ", which will destroy all old data");
      
      // The upgrade keeps no data: both tables are dropped and then rebuilt empty by onCreate.
      db.execSQL("DROP TABLE IF EXISTS " + Constants.DATABASE_TABLE_NAME_PITCHERS);
      Log.w(Constants.DBTAG, "Upgrading database from version " + oldVersion 
    		  + " to " + newVersion + ", which will destroy all old data");
      
      db.execSQL("DROP TABLE IF EXISTS " + Constants.DATABASE_TABLE_NAME_GAMES);
      onCreate(db);
    }
  }

}
