package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** The answer flash of an exercise: its strip blinks three times, green after a right answer, red after a wrong one. */
class Vspyshka implements Animation.AnimationListener {
	final View polosa;
	final Animation anim;
	boolean verno;

	Vspyshka(Activity activity, int id_polosy) {
		polosa = activity.findViewById(id_polosy);
		anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.blink1);
		// Two repeats give three blinks in all.
		anim.setRepeatCount(2);
		anim.setAnimationListener(this);
	}

	void pokazat(boolean verno) {
		// This must be set before the start, because onAnimationStart reads it for the color.
		this.verno = verno;
		polosa.startAnimation(anim);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		polosa.setBackgroundColor(verno ? Color.GREEN : Color.RED);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The strip goes clear after the last blink.
		polosa.setBackgroundColor(Color.TRANSPARENT);
	}
}
