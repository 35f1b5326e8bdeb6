/*
 * Shows the rows of one translation table, named by the ssilka extra, and lets the user edit each
 * row or send the edited ones. Zagr loads the rows into parallel arrays indexed by list position
 * and lists shortened translations. Tapping a row passes its original, translation and comment to
 * VvodPerevodActivity, and onActivityResult writes changes back and reloads. onClick builds a
 * numbered plain-text summary from the same table and hands it to an email app.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class PerevodActivity extends Activity {
	DatabaseConnector databaseConnector = new DatabaseConnector(this);;
	TextView tv;
	Cursor result;
	String[] slova = null, title = null, perev_slova = null, title_perev = null, koment = null;
	int id_tbl[] = null, id = -1;
	  private ArrayAdapter<String> adapter;
	  private static final String TAG = "myLogs";
	  Button but;
	  String ssilka_perev, perev;

		  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Reuses the list layout of AddPerevodActivity; only the button label is replaced, so the
	    // button now sends.
	    setContentView(R.layout.activity_add_perevod);
	    but = (Button) findViewById(R.id.perevod_but);
        but.setText(getResources().getString(R.string.otpravit_perevod));
	    Bundle extras = getIntent().getExtras();
        perev = extras.getString("text");
        ssilka_perev = extras.getString("ssilka");
	    tv = (TextView) findViewById(R.id.perevod_tv);
        Zagr();
	  }
	  protected void onResume() {
		    super.onResume();
	       Zagr();
	  }
	  

	  public void onClick(View v) {
		  // Row numbers start at 1 and follow cursor order, so each line of the summary can be
		  // matched to its source string.
		  String prom = "";
			 int uslovie_col_index ,perev_col_index, koment_col_index, i ;
			  databaseConnector.open();
		      result = databaseConnector.getPerev(ssilka_perev);
		  if (result != null && result.moveToFirst()) {
		      uslovie_col_index = result.getColumnIndex("uslovie");
		      perev_col_index  = result.getColumnIndex("perevod_slova");
		      koment_col_index  = result.getColumnIndex("koment_slova");
		      i = 0;
		  do {
			  i++;
				// Only rows with uslovie 1, which onActivityResult sets on an edited translation,
				// contribute their translation. Any row with a non-empty comment contributes the
				// comment under the same number, e.g. "3 text" followed by "3 note".
				if (result.getInt(uslovie_col_index) == 1) {
					prom +=  Integer.toString(i)+" "+ result.getString(perev_col_index)+"\n";
				}
				if (result.getString(koment_col_index).length() > 0) {
					prom += Integer.toString(i)+" "+ result.getString(koment_col_index)+"\n";
				}
		  } while (result.moveToNext()); 
		  	}
		  if (result != null) result.close();
	      databaseConnector.close();
	      // An empty summary means nothing was translated or commented, so a toast shows the
	      // oshibka string instead of opening a mail app.
	      if (prom.length() != 0) {
	      final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"translations@mail.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Перевод к приложению Внимание");
			emailIntent.putExtra(Intent.EXTRA_TEXT, prom);
			// The message/rfc822 type limits the chooser to apps that handle email.
			emailIntent.setType("message/rfc822");
			startActivity(emailIntent);}
	      else Toast.makeText(PerevodActivity.this, getResources().getString(R.string.oshibka) , Toast.LENGTH_LONG).show();
	  }
	  
	  public void Zagr() {
			  ListView lvMain = (ListView) findViewById(R.id.perevod_lv);
			  databaseConnector.open();
		         result = databaseConnector.getPerev(ssilka_perev);
		        if (result != null) {
		        	slova = new String[result.getCount()];
		        	 title = new String[result.getCount()];
		        	perev_slova = new String[result.getCount()];
		        	 title_perev = new String[result.getCount()];
		        	koment = new String[result.getCount()];
		        	 id_tbl = new int[result.getCount()];
		        	 id = result.getCount();
		        	if (result.moveToFirst()) {
		        		int slova_col_index = result.getColumnIndex("nazv_slova");
		        		int perev_col_index  = result.getColumnIndex("perevod_slova");
		        		int koment_col_index  = result.getColumnIndex("koment_slova");
		        		int id_col_index = result.getColumnIndex("_id");
		        		int i = 0;
		        		do {
		        			slova[i] = result.getString(slova_col_index);
		        			title[i] = result.getString(slova_col_index);
		        			// Labels longer than 15 characters are cut to the first 14 plus "...",
		        			// so a 20-character text shows as 17 characters; the full texts stay
		        			// in slova and perev_slova for the editor.
		        			if (title[i].length() > 15) title[i] = title[i].substring(0, 14)+"...";
		        			perev_slova[i] = result.getString(perev_col_index);
		        			title_perev[i] = result.getString(perev_col_index);
		        			if (title_perev[i].length() > 15) title_perev[i] = title_perev[i].substring(0, 14)+"...";
		        			koment[i] = result.getString(koment_col_index);
		        			id_tbl[i] = result.getInt(id_col_index);
		        			i++;
		        		} while (result.moveToNext()); 
		        		}
	            } else tv.setText(getResources().getString(R.string.blagodarnost));
		        
		        if (result != null) result.close();
		         databaseConnector.close();
			    adapter = new ArrayAdapter<String>(this,
			            android.R.layout.simple_list_item_1, title_perev);
			        lvMain.setAdapter(adapter);
			        lvMain.setOnItemClickListener(viewListener);
		         }
	
	
	
	AdapterView.OnItemClickListener viewListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        	Intent intent = new Intent(PerevodActivity.this, VvodPerevodActivity.class);
        	// rowId equals the list position; it comes back unchanged as id in onActivityResult
        	// and selects the row's _id in id_tbl.
        	intent.putExtra("id", (int)rowId);
        	intent.putExtra("slovo", slova[(int)rowId]);
        	intent.putExtra("perev_slova", perev_slova[(int)rowId]);
        	intent.putExtra("koment", koment[(int)rowId]);
        	startActivityForResult(intent, 1);
        }
      };
      
      
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
          return;
        }
     	    
	    String slovo_rez = data.getStringExtra("slovo");
	    String perev_slova_rez = data.getStringExtra("perev_slova");
	    String koment_rez = data.getStringExtra("koment");
        int id = data.getExtras().getInt("id");

        DatabaseConnector databaseConnector = new DatabaseConnector(this);
        // A translation still equal to the original counts as untouched and is not written.
        // Otherwise it is saved with uslovie 1 together with the comment, so that it appears in
        // the summary sent by onClick.
        if (!slovo_rez.equals(perev_slova_rez)) {

        databaseConnector.open();
        databaseConnector.updatePerev(ssilka_perev,id_tbl[id],1, perev_slova_rez,koment_rez );
             databaseConnector.close();
	         }
        Zagr();
	  }
    }
