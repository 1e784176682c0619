/*
 * Lists stored pitchers from a database table and lets the user add, edit and delete them through
 * dialogs, and sort the list by last name, first name or jersey number. Every change goes through
 * the DBAdapter opened in onCreate and then calls fillList, which reruns the query with the
 * current sort option and rebinds the list. The edit and delete dialogs keep the chosen row id in
 * the _id field until their button listener runs, so a listener acts on whichever id was stored
 * last.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class PitcherDatabase extends ListActivity {
	/**
	 * Context-menu item ids are offset from Menu.FIRST and kept distinct; onContextItemSelected
	 * switches on them.
	 */
	private static final int ADD_ID = Menu.FIRST+1;
	private static final int EDIT_ID = Menu.FIRST+2;
	private static final int DELETE_ID = Menu.FIRST+3;
	private static final int CANCEL_ID = Menu.FIRST+4;
	/**
	 * Holds the values last read from or typed into a dialog; each confirm overwrites them, and
	 * the toasts build their text from them.
	 */
	private String _LastName;
	private String _FirstName;
	private String _JerseyNumber;
	/**
	 * Row id of the pitcher being edited or deleted. It is written when a dialog opens and read
	 * when that dialog's positive button is pressed.
	 */
	private long _id;
    private DBAdapter db;  
    private Cursor cursor;
    private AdView adView;
    /**
     * Selects both the query order passed to fetchAllPitchers and the row layout that fillList
     * binds to.
     */
    private int _sortOption = 0; //0=last name,1-first name,2=jersey number

	/** Called when the activity is first created. */
    @Override
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        setContentView(R.layout.database_main);
        // The adapter stays open for the activity's whole life and is closed in onDestroy;
        // fillList and every dialog listener need it open.
        db = new DBAdapter(this);   
        db.open();
        fillList();
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
        // lookup the AdView in the view hierarchy
        adView = (AdView)findViewById(R.id.ad_pitcherrow);
        // initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
    }
    
	@Override
	public void onDestroy() {  
	  // Releases the ad view and the database before super.onDestroy.
	  adView.destroy();
	  db.close();
	  super.onDestroy();
	}    
	
	// menu definition
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pitcher_database, menu);
		return true;
	}

	// menu item selections
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.newpitcher:
			NewPitcherDialog();
			result = true;
			break;
		// Empties the whole pitcher table, then reruns fillList so the list shows no rows. The
		// nodelete entry only consumes the selection.
		case R.id.yesdelete:
			db.emptyDatabase(Constants.DATABASE_TABLE_NAME_PITCHERS);
			fillList();
			Toast.makeText(this, "Database deleted", Toast.LENGTH_SHORT).show();
			result = true;
			break;
		case R.id.nodelete:
			result = true;
			break;
		case R.id.sort_lastname:
			// A sort choice changes only the order and the row layout; fillList rebuilds the
			// adapter from a fresh query.
			_sortOption=0;
			fillList();
			result = true;
			break;
		case R.id.sort_firstname:
			_sortOption=1;
			fillList();
			result = true;
			break;
		case R.id.sort_jerseynumber:
			_sortOption=2;
			fillList();
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case ADD_ID:
			NewPitcherDialog();
			result = true;
			break;
		case EDIT_ID:
			// info.id is the row id the cursor adapter reports for the pressed item, which is the
			// database id passed to the dialogs.
			AdapterContextMenuInfo info2 = (AdapterContextMenuInfo) item.getMenuInfo();
			EditPitcherDialog(info2.id);
			result = true;
			break;
		case DELETE_ID:
			AdapterContextMenuInfo info3 = (AdapterContextMenuInfo) item.getMenuInfo();
			ConfirmDeletePitcherDialog(info3.id);
			result = true;
			break;
		// CANCEL_ID has no case, so it falls through to here and nothing changes.
		default:
			result = super.onContextItemSelected(item);
		}

		return result;
	}



	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		// A plain tap opens the same edit dialog as the context-menu Edit entry.
		EditPitcherDialog(id);
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The fourth argument sets display order: Add, Edit, Delete, Cancel.
		menu.add(0, ADD_ID, 0, R.string.menu_pitcher_add);
		menu.add(0, EDIT_ID, 1, R.string.menu_pitcher_edit);
		menu.add(0, DELETE_ID, 2, R.string.menu_pitcher_delete);
		menu.add(0, CANCEL_ID, 3, R.string.menu_pitcher_cancel);
	}
	
	public void NewPitcherDialog(){
		LayoutInflater factory = LayoutInflater.from(this);
		// Each call inflates a fresh layout and clears the three fields, so every new entry starts
		// empty.
		final View yourCustomView = factory.inflate(R.layout.dlg_pitcher_entry, null);
		final EditText lname = (EditText)yourCustomView.findViewById(R.id.lname);
		lname.setText("");
		final EditText fname = (EditText)yourCustomView.findViewById(R.id.fname);
		fname.setText("");
		final EditText jnumber = (EditText)yourCustomView.findViewById(R.id.jnumber);
		jnumber.setText("");

		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("New Pitcher")
		.setView(yourCustomView)
		.setPositiveButton("Add", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				_LastName = lname.getText().toString(); 
				_FirstName = fname.getText().toString();
				_JerseyNumber = jnumber.getText().toString();
				
				//insert into database only if it doesn't exist yet
				if (db.insertPitcher(_LastName, _FirstName, _JerseyNumber)>-1){
					Toast.makeText(getApplicationContext(), _JerseyNumber+" "+_FirstName+" "+_LastName+"  added to database", Toast.LENGTH_SHORT).show();
					fillList();
				}else{
					//insert failed because it already exists
					Toast.makeText(getApplicationContext(), "Pitcher already exists", Toast.LENGTH_SHORT).show();
				}
				fillList();
			}
		})
		.setNegativeButton("Cancel", null)
		.create();
		dialog.show();
	}
	
	public void EditPitcherDialog(long id){
		
		//retrieve pitcher info from database
		Cursor c = db.fetchOnePitcher(id);
		// Ties the cursor's deactivation and closing to the activity lifecycle. The three reads
		// below take values from the cursor's current row.
		startManagingCursor(c);
		_LastName = c.getString(c.getColumnIndex(Constants.PITCHERS_LAST_NAME));
		_FirstName = c.getString(c.getColumnIndex(Constants.PITCHERS_FIRST_NAME));
		_JerseyNumber = c.getString(c.getColumnIndex(Constants.PITCHERS_JERSEY_NUMBER));
		// Stored in the field because the click listener below runs later and reads
		// PitcherDatabase.this._id, not the parameter.
		_id=id;
		
		//setup the alert dialog
		LayoutInflater factory = LayoutInflater.from(this);
		final View yourCustomView = factory.inflate(R.layout.dlg_pitcher_entry, null);
		final EditText lname = (EditText)yourCustomView.findViewById(R.id.lname);
		lname.setText(_LastName);
		final EditText fname = (EditText)yourCustomView.findViewById(R.id.fname);
		fname.setText(_FirstName);
		final EditText jnumber = (EditText)yourCustomView.findViewById(R.id.jnumber);
		jnumber.setText(_JerseyNumber);

		//start edit dialog
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("Edit Pitcher")
		.setView(yourCustomView)
		.setPositiveButton("Change", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				_LastName = lname.getText().toString(); 
				_FirstName = fname.getText().toString();
				_JerseyNumber = jnumber.getText().toString();
				
				//UpdatePitcher
				long result = db.updatePitcher(PitcherDatabase.this._id, _LastName, _FirstName, _JerseyNumber);
				// A result of -1 is reported as a clash with an existing pitcher, and the list is
				// left as it was.
				if (result>-1){
					fillList();
					Toast.makeText(getApplicationContext(), _JerseyNumber+" "+_FirstName+" "+_LastName+"  changed", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "Pitcher already exists", Toast.LENGTH_SHORT).show();
				}
			
			}
		})
		.setNegativeButton("Cancel", null)
		.create();
		dialog.show();
	}
	
	public void ConfirmDeletePitcherDialog(long id){
		// Kept in _id because the Yes listener's own int parameter is also named id and shadows
		// this one.
		_id=id;
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) stops Back from dismissing the dialog, so the user must pick Yes or
		// No.
		builder.setMessage("Confirm delete.")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
						db.deletePitcher(_id);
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

    private void fillList() {
   	   // Each call runs a new query. startManagingCursor leaves the closing of each cursor to the
   	   // activity lifecycle, so earlier cursors are not closed here.
   	   cursor = db.fetchAllPitchers(_sortOption);
	   startManagingCursor(cursor);
       // from and to are matched by position, so last name goes to pitcher_row_lname, first name
       // to pitcher_row_fname and so on.
       String[] from = new String[]{Constants.PITCHERS_LAST_NAME, Constants.PITCHERS_FIRST_NAME, Constants.PITCHERS_JERSEY_NUMBER};
       int[] to = new int[]{ R.id.pitcher_row_lname, R.id.pitcher_row_fname, R.id.pitcher_row_jnumber};
       SimpleCursorAdapter pitchers = null;
       // All three row layouts bind the same three view ids; only the layout file differs per sort
       // order.
       switch (_sortOption)
       {
       case 0:
    	   pitchers = new SimpleCursorAdapter(this, R.layout.pitcherrow_sort0, cursor, from, to);
    	   break;
       case 1:
    	   pitchers = new SimpleCursorAdapter(this, R.layout.pitcherrow_sort1, cursor, from, to);
    	   break;
       case 2:
    	   pitchers = new SimpleCursorAdapter(this, R.layout.pitcherrow_sort2, cursor, from, to);
    	   break;
       }
       
       
       
       setListAdapter(pitchers);
    }

}
