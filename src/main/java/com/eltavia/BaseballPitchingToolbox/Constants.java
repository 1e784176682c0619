/*
 * Holds the shared names and settings for the app's SQLite storage: the preferences name, the
 * database file and version, the table and column names, and the create statements that DBAdapter
 * runs. It also holds two unit factors for speed conversion.
 */
package com.eltavia.BaseballPitchingToolbox;

public class Constants {
	
	// Database, bundle extras and column names
	public static final String PREFERENCES 						= "myPreferences";
	public static final String DATABASE_NAME 					= "PitchCalculator.sqlite";
	
	public static final String DATABASE_TABLE_NAME_PITCHERS 	= "pitchers";
	public static final String DATABASE_TABLE_NAME_GAMES 		= "games";
  
	public static final String PITCHERS_FIRST_NAME 				= "fname";
	public static final String PITCHERS_LAST_NAME 				= "lname";
  	public static final String PITCHERS_FULLNAME 				= "fullname";
	public static final String PITCHERS_JERSEY_NUMBER 			= "jnumber";
	
  	public static final String GAME_NAME						= "gamename";
  	public static final String GAME_DATE 						= "date";
  	public static final String GAME_PITCHER 					= "pitcher";
  	public static final String GAME_BALLS 						= "balls";
  	public static final String GAME_STRIKES 					= "strikes";
  	public static final String GAME_STRIKE_PERCENT 				= "strikepercent";
  	public static final String GAME_STREAK 						= "streak";
  	public static final String GAME_PITCH_COUNT 				= "pitchcount";
  	public static final String GAME_PITCH_SPEEDS 				= "pitchspeeds";
  	/**
  	 * Not a column of the games table, since DATABASE_CREATE_GAMES does not create it;
  	 * DBAdapter.fetchAllGames uses it as the alias for the joined pitcher names.
  	 */
  	public static final String GAME_TEMP 						= "temp";
	
  	/**
  	 * Android cursor adapters need a column named _id, and both create statements declare it as an
  	 * autoincrement primary key.
  	 */
  	public static final String KEY_ROWID 						= "_id";
  	public static final String DBTAG 							= "PitchCalculatorDBAdapter";
	/**
	 * Raising this number makes DBAdapter's helper run onUpgrade, which drops both tables.
	 */
	public static final int DATABASE_VERSION 					= 1;
  
	public static final String DATABASE_CREATE_PITCHERS			= "create table pitchers (_id integer primary key autoincrement, lname text not null, fname text not null, jnumber integer);";
	/**
	 * Every game value is stored as text, counts and percentages included, so callers pass and
	 * read strings.
	 */
	public static final String DATABASE_CREATE_GAMES 			= "create table games (_id integer primary key autoincrement, " 
		+ GAME_NAME + " text not null, "
		+ GAME_DATE + " text not null, " 
		+ GAME_PITCHER	+ " text not null, " 
		+ GAME_BALLS + " text not null, "
		+ GAME_STRIKES	+ " text not null, " 
		+ GAME_STRIKE_PERCENT + " text not null, " 
		+ GAME_STREAK	+ " text not null, " 
		+ GAME_PITCH_SPEEDS	+ " text not null, " 
		+ GAME_PITCH_COUNT + " text not null);";
	
	
	// Unit Conversion Factors
	public static final double fpm = 5280.0; 		// Feet Per Mile
	/**
	 * Together with fpm, this converts feet per second to miles per hour as value * sph / fpm; for
	 * example 88 * 3600 / 5280 = 60.
	 */
	public static final double sph = 3600.0;		// Seconds Per Hour
}
