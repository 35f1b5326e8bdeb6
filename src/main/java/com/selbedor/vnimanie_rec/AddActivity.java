/*
 * Collects one name for a translation entry from a single text field and returns it to the caller
 * as an activity result. onCreate reads the caller's extras and derives a table key and a numbered
 * default hint from them. onClick returns the typed text, or that hint when nothing was typed,
 * together with the key and with the id and mode flag unchanged.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AddActivity extends Activity {
	EditText edText;
	String text1, text2, text3, text4, ssilka;
	/**
	 * indikator_zapolnen is 1 when an existing entry is being edited and 0 for a new one; it is
	 * echoed back so the caller knows which case the result belongs to.
	 */
	int id = -1, count = 0, indikator_zapolnen;
		private static final String TAG = "myLogs";
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_add);
	    
	    Bundle extras = getIntent().getExtras();
	    id = extras.getInt("id");
	    indikator_zapolnen = extras.getInt("indikator_zapolnen");
	    text1 = extras.getString("text1");
	    text2 = extras.getString("text2");
	    text3 = extras.getString("text3");
	    if (indikator_zapolnen == 1) {
		   	 text4 = extras.getString("text4");
		   	Button but = (Button) findViewById(R.id.edit_but_cancel);
		   	 but.setText(getResources().getString(R.string.save));
		}  
	    // Key and hint both come from id: with text2 "perevod" and id 4 the key is "perevod_4" and
	    // the hint is text3 followed by " 5"; a negative id gives "perevod_0" and " 1".
	    if (id < 0) {
	    	ssilka = text2 + "_0";
	    	text2 = text3 + " 1";
	    }
	    else {
	    	ssilka = text2+"_"+id;
	    	text2 = text3+" "+ (id + 1);
	    }
	   	setTitle(text1);	
	   	edText = (EditText) findViewById(R.id.editText_add);
	   	edText.setHint(text2);
	   	if (indikator_zapolnen == 1) edText.setText(text4);
	  }
  
	  public void onClick(View v) {
		    Intent intent = new Intent();
			// An empty field falls back to the hint, so the caller receives the numbered default
			// name when nothing was typed.
			if (edText.getText() != null) {
				if (edText.getText().toString().equals("")) intent.putExtra("text", edText.getHint().toString());
				else intent.putExtra("text", edText.getText().toString());
			} else intent.putExtra("text", edText.getHint().toString());
		    intent.putExtra("id", id);
		    intent.putExtra("indikator_zapolnen", indikator_zapolnen);
		    intent.putExtra("ssilka", ssilka);
		    setResult(RESULT_OK, intent);
		    finish();
		}
}
