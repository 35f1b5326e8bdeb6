package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** The start dialog of an exercise: its title and instruction; its button, or Back, starts the game. */
class Dialogi {

	static Dialog nachalo(Activity activity, int title, int message, final Runnable start) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle(title);
		adb.setMessage(message);
		adb.setPositiveButton(R.string.da, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				start.run();
			}
		});
		// Back cancels the dialog and starts the game too, so an exercise never waits behind a
		// dismissed start dialog.
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				start.run();
			}
		});
		return adb.create();
	}
}
