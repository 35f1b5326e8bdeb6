/*
 * Edits the translation and comment of one string while showing the original above the fields, and
 * returns the id and original unchanged along with the edited values as the activity result.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class VvodPerevodActivity extends Activity {
	TextView title_slovo;
	EditText edPerev, edKoment;
	int id = -1;
	String slovo, perev_slova,koment;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_vvod_perevod);

	    Bundle extras = getIntent().getExtras();
	     id = extras.getInt("id");
	     slovo = extras.getString("slovo");
	     perev_slova = extras.getString("perev_slova");
	     koment = extras.getString("koment");
	     
	     title_slovo = (TextView) findViewById(R.id.vvod_perev_text);
	     edPerev = (EditText) findViewById(R.id.vvod_perev_perev);
	     edKoment = (EditText) findViewById(R.id.vvod_perev_koment);
	     title_slovo.setText(slovo);
	     // An untranslated row has its translation equal to the original, so that text is only
	     // shown as a hint and the field starts empty.
	     if (slovo.equals(perev_slova)) edPerev.setHint(perev_slova);
	     else edPerev.setText(perev_slova);
	     edKoment.setText(koment);
	  }

	  public void onClick(View v) {
		    Intent intent = new Intent();
		    
		    intent.putExtra("id", id);
		    intent.putExtra("slovo", slovo);
			// An empty field returns the stored translation; for an untranslated row this equals
			// the original, which makes PerevodActivity skip the database write.
			if (edPerev.getText().toString().equals("")) intent.putExtra("perev_slova", perev_slova);
			else  intent.putExtra("perev_slova", edPerev.getText().toString());
		    intent.putExtra("koment", edKoment.getText().toString());
		    setResult(RESULT_OK, intent);
		    finish();
		  }
}
