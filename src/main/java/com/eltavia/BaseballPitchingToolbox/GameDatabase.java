/*
 * Lists the saved games, one list row per game name, showing the date and the pitchers joined into
 * one string. onCreate opens a DBAdapter that onDestroy closes. Extra "option" 0 shows only the
 * list; 1 also opens the new-game dialog. A row tap or the View context item opens GameView with
 * that row's id. Delete asks for confirmation and then removes every row of the game. The new-game
 * dialog gathers a name, date and pitcher, starts NewGame for a result, and the list is refilled
 * when it returns.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GameDatabase extends ListActivity {
	private DBAdapter db;
  
    /**
     * Shared by two dialogs: the pitcher spinner stores a pitcher row id here, and
     * ConfirmDeleteGameDialog stores a game row id. Each dialog reads the value its own handler
     * last set.
     */
    private long _id;
    private String _gamename;
    private String _date;
    private String _pitcher;
    private int _requestCode;
  
    private static final int VIEW_ID 		= Menu.FIRST+1;
    private static final int DELETE_ID 		= Menu.FIRST+2;
    private static final int NEW_ID 		= Menu.FIRST+3;
    private static final int CANCEL_ID 		= Menu.FIRST+4;
    
    /**
     * Reused for the game list and for the pitcher spinner; each cursor it holds is handed to
     * startManagingCursor.
     */
    private Cursor cursor;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.database_main);
    db = new DBAdapter(this);
    db.open();
    
    // NewGame or ListView
    switch(getIntent().getExtras().getInt("option")) { 
    	case 0:
    		fillList();
    		break;
      
    	case 1: 
    		fillList();
    		NewGameDialog();
    		break;
    }
    registerForContextMenu(getListView());
  }
  
  @Override
  public void onDestroy() {
	  db.close();
	  super.onDestroy();
  }
  
  @Override
  protected void onResume() {
	  super.onResume();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result code is ignored, so the list refreshes even when NewGame returns without saving.
    if(requestCode==_requestCode) {
    	fillList(); }
  }
  
  //---MENU FUNCTIONS---
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.game_database, menu);
    return true;
  }
	
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      
	  switch (item.getItemId()) {
      
	  case R.id.game_database_yesdeletegame:
		  // Drops and recreates only the games table; pitchers are kept.
		  db.emptyDatabase(Constants.DATABASE_TABLE_NAME_GAMES);
		  Toast.makeText(GameDatabase.this, "Database deleted", Toast.LENGTH_SHORT).show();
		  fillList();
		  return true;
        
		// The "no" menu entry just consumes the selection and leaves the data unchanged.
		case R.id.game_database_nodeletegame:
			return true;
      
		case R.id.game_database_newgame:
			NewGameDialog();
			return true;
        
		default:
			return false; 
	  }
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
	  switch(item.getItemId()) {
      case VIEW_ID:
      
    	  AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    	  Intent mIntent = new Intent(this, GameView.class);
    	  // info.id is the _id value of the clicked row, which SimpleCursorAdapter reads from the
    	  // cursor; GameView receives it as a long under "option".
    	  mIntent.putExtra("option", info.id);
    	  startActivity(mIntent);  
    	  return true;
      
    	  case DELETE_ID:
      
    		  info= (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    		  ConfirmDeleteGameDialog(info.id);
    		  return true;
      
    	  case NEW_ID:
    		  NewGameDialog();
    		  return true;
    	  default:
    		  // CANCEL_ID has no case, so it falls through here and the menu simply closes.
    		  return super.onContextItemSelected(item);
	  }
  }
  
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      
      Intent mIntent = new Intent(this, GameView.class);
      mIntent.putExtra("option", id);
      startActivity(mIntent);
    }
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
    ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.add(0, VIEW_ID, 0, R.string.menu_game_view);
      menu.add(0, DELETE_ID, 1, R.string.menu_game_delete);
      menu.add(0, NEW_ID, 3, R.string.menu_game_new);
      // CANCEL_ID shares order 3 with NEW_ID.
      menu.add(0, CANCEL_ID, 3, R.string.menu_game_cancel);
  }
  
  private void fillList() {
    cursor = db.fetchAllGames();
    // Managing the cursor ties its deactivation and closing to the activity's lifecycle.
    startManagingCursor(cursor);

    // The temp alias carries the " / "-joined pitcher names into the game_pitcher view.
    String[] from = new String[] { Constants.GAME_NAME, Constants.GAME_DATE, Constants.GAME_TEMP };
    int[] to = new int[] { R.id.game_name, R.id.game_date, R.id.game_pitcher };
    
    SimpleCursorAdapter games = 
      new SimpleCursorAdapter(this, R.layout.gamerow, cursor, from, to);
    setListAdapter(games);
  }

	public void NewGameDialog() {
		
		// With no pitchers stored, a game cannot be started, so the else branch explains this and
		// its button closes the activity.
		if(db.rowCountPitcher() > 0) //if there are pitchers to choose from do the following
		{
			// Create layout of Dialog
			LayoutInflater factory = LayoutInflater.from(this);
			final View yourCustomView = factory.inflate(R.layout.dlg_game_entry, null);
			
			// Gamename EditText
			final EditText gamename = (EditText) yourCustomView.findViewById(R.id.gamename);
			gamename.setText("");
			
			// Date EditText
			final EditText gamedate = (EditText) yourCustomView.findViewById(R.id.gamedate);
			// Prefills today's date in month-day-year form with dashes.
			gamedate.setText(DateNow("MM-dd-yyyy"));
			
			// Pitcher Spinner
			Spinner s1 = (Spinner) yourCustomView.findViewById(R.id.spinner1);
			cursor = db.fetchAllPitcherFullNames();
			startManagingCursor(cursor);
			SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item,cursor, new String[] { Constants.PITCHERS_FULLNAME }, new int[]{ android.R.id.text1 });
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s1.setAdapter(adapter1);
	    
			s1.setOnItemSelectedListener(new OnItemSelectedListener() 
			    {
			        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			        {
		        		// The spinner's cursor comes from select *, so id is the pitcher's _id,
		        		// which the Add button later uses to look the pitcher up.
		        		_id = id;
			        }
			 
			        public void onNothingSelected(AdapterView<?> parent) { }
			    });
			
			// New game dialog
			AlertDialog dialog = new AlertDialog.Builder(GameDatabase.this)
			.setTitle("New Game")
			.setView(yourCustomView)
			.setPositiveButton("Add", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Cursor c = db.fetchOnePitcher(_id);
						startManagingCursor(c);
						// Builds "First Last", unlike the "First, Last" form shown in the spinner.
						String pitcherName = c.getString(c.getColumnIndex(Constants.PITCHERS_FIRST_NAME));
						pitcherName = pitcherName + " " + c.getString(c.getColumnIndex(Constants.PITCHERS_LAST_NAME));

						// remember the game details and start the new game
						_gamename 	= gamename.getText().toString();
						_date		= gamedate.getText().toString();
						_pitcher	= pitcherName;
						Intent mIntent = new Intent(GameDatabase.this, NewGame.class);
				    	// NewGame receives the name, date and pitcher under the same keys as the
				    	// games columns.
				    	mIntent.putExtra(Constants.GAME_NAME, _gamename);
				    	mIntent.putExtra(Constants.GAME_DATE, _date);
				    	mIntent.putExtra(Constants.GAME_PITCHER, _pitcher);
				  		// The matching request code makes onActivityResult refill the list once
				  		// NewGame finishes.
				  		GameDatabase.this.startActivityForResult(mIntent, _requestCode);

					}})
			.setNegativeButton("Cancel", null)
			.create();
	    
		dialog.show();
	    }
		else
	    {
			AlertDialog dialog = new AlertDialog.Builder(GameDatabase.this)
			.setTitle("You must enter a pitcher before you can create a game.")
			.setPositiveButton("Continue", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GameDatabase.this.finish();
						}})
			.setNegativeButton("", null)
			.create();
	    
		dialog.show();
	    }
	}
	
	// Dialog - Confirm delete
	public void ConfirmDeleteGameDialog(long id) {
		// The id is copied to the field because the Yes handler's own int id parameter shadows it.
		_id = id;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Confirm delete.")
			   .setCancelable(false)
			   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			  		       // Removes every row that shares this row's game name, then reloads the
			  		       // grouped list.
			  		       db.deleteGame(_id);
			  		       fillList();							
			           }
			       })
			   .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();	
			           }
			    });
			    AlertDialog alert = builder.create();
			    alert.show();
	}
	
	/**
	 * Formats the current time with the default locale and time zone using the given
	 * SimpleDateFormat pattern.
	 */
	public static String DateNow(String dateFormat) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(cal.getTime());
	}
  
}
