package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/** About the app: its description, the paragraphs of opisanie_app, and a word about the ads. */
public class OPrilActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The paragraphs of opisanie_app are joined with a blank line between each two.
		setContentView(R.layout.activity_o_pril);
		((TextView) findViewById(R.id.o_pril_opisanie)).setText(
				TextUtils.join("\n\n", getResources().getStringArray(R.array.opisanie_app)));
	}
}
