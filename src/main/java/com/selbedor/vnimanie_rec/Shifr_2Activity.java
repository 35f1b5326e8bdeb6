/*
 * Runs a cipher puzzle on a clock face: twelve labels are placed on a circle around an image, a
 * random word from string-array resources is chosen, its distinct letters plus random fillers are
 * shuffled onto the twelve positions, and the word is shown written as the Roman numerals of those
 * positions. Layout is staged through handler: threads started by proverka_razmera poll uslovie
 * every 100 ms until a view has been measured, then post the next status to the main thread.
 * list_id, koord and razm are filled by the dial and centring steps and read by every later step.
 * A tap reveals the word and deals another after 1.5 s; the first back press reveals it and closes
 * the screen 1.5 s later.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Shifr_2Activity extends Activity {
	
	private static final String TAG = "myLogs";
	
	SharedPreferences sp;
	public static final  String VNIMANIE = "vnimanie";
	public static final  String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	public static final  String VNIMANIE_ADS = "vnimanie_ads";
	public static final  String NASTR_NO_REKLAMA = "no_reklama";
	boolean isNoReklama = false;
	int ads = 0;
	
	private InterstitialAd interstitial;
	
	final int STATUS_CIFERBLAT = 1;
	final int STATUS_POPRAVKA = 2;
	final int STATUS_OBNOVIT = 4;
	final int STATUS_STOP = 5;
	final int STATUS_POPRAVKA_BUKV = 6;
	
	RelativeLayout rl;
	
	/**
	 * Ids of the twelve dial labels, equal to their indices 0..11, so list_id.get(i) is the label
	 * placed at angle mass_ugol[i].
	 */
	ArrayList<Integer> list_id = new ArrayList<Integer>();
	
	/**
	 * Centre point of each label inside the dial container, added by narisovat_ciferblat in label
	 * order.
	 */
	ArrayList<Koord> koord =new ArrayList <Koord>();
	
	/**
	 * Half-width of each label at its last centring; doble_uslovie compares current widths with
	 * these to notice new text.
	 */
	ArrayList<Float> razm = new ArrayList<Float>();
	
	/**
	 * Angles in degrees for labels I..XII; screen y grows downwards, so 270 is straight up (XII)
	 * and 300 is one step clockwise from it (I).
	 */
	int[] mass_ugol = {300, 330, 360, 30, 60, 90, 120, 150, 180,
			210, 240, 270};
	
	String[] mass_cifri = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII",
			"IX", "X", "XI", "XII"};
	
	/**
	 * Numerals with a leading space, used when writing the cipher so consecutive numerals stay
	 * apart.
	 */
	String[] mass_cifri_dop = {" I", " II", " III", " IV", " V", " VI", " VII", " VIII",
			" IX", " X", " XI", " XII"};
	
	/**
	 * The twelve letters still to be dealt; emptied as they are placed on the dial.
	 */
	ArrayList<String> bukvi = new ArrayList<String>();
	
	String [] alfavit = {"а", "б", "в", "г", "д", "е", "ж", "з", "и", "й",
			"к", "л","м", "н", "о", "п", "р", "с", "т", "у", "ф", "х", "ц",
			"ч", "ш", "щ", "ь", "ы", "ъ", "э", "ю", "я"};
	
	/**
	 * String-array resources of candidate words; podbor_slov picks one array at random, then one
	 * word from it.
	 */
	int [] mass_ssilok = {R.array.bukva_a, R.array.bukva_b, R.array.bukva_v,
			R.array.bukva_g, R.array.bukva_d, R.array.bukva_j, R.array.bukva_z,
			R.array.bukva_i, R.array.bukva_k, R.array.bukva_l, R.array.bukva_m,
			R.array.bukva_n, R.array.bukva_o};
	
	/**
	 * Plain word of the current round, shown by setOtvet as the answer.
	 */
	String slovo;
	
	Random r;
	
	final int DIALOG_START = 1;
	
	/**
	 * Keeps finish() to one call when both the delayed STATUS_STOP and a second back press arrive.
	 */
	boolean is_stop = false;
	
	boolean is_click_back = false;
	
	/**
	 * Set once labels are centred; the stage-2 wait polls it so the first word is not dealt before
	 * the dial exists.
	 */
	boolean is_gotovo = false;
	
	TextView text;
	
	Handler handler;
	
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				proverka_razmera(2);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shifr_2);
		
		r = new Random();
		
		rl = (RelativeLayout)findViewById(R.id.shifr_2_rl);
		
		text = (TextView)findViewById(R.id.shifr_2_text);
		
		// Stages run in this order: ind 0 waits for rl width, then draws the dial (STATUS_CIFERBLAT);
		// ind 1 waits for the first label's width, then centres labels (STATUS_POPRAVKA) and sets
		// is_gotovo; ind 2 waits for is_gotovo, then picks a word (STATUS_OBNOVIT); ind 3 waits until
		// label widths change, then re-centres (STATUS_POPRAVKA_BUKV).
		handler = new Handler() {
	        // The handler is created on the UI thread, so each status posted from the polling
	        // threads does its view work there.
	        public void handleMessage(Message msg) {
	        	switch (msg.what){
	        		case STATUS_CIFERBLAT:
	        			narisovat_ciferblat();
	        			// Labels were just added and are still unmeasured, so centring waits until
	        			// the first one has a real width.
	        			proverka_razmera(1);
	        			break;
	        		case STATUS_POPRAVKA:
	        			popravka_texta();
	        			
	        			is_gotovo = true;
	        			
	        			break;
	        		case STATUS_OBNOVIT:
	        			podbor_slov();
	        			
	        			proverka_razmera(3);
	        			
	        			break;
	        		case STATUS_STOP:
	        			
	        			if(!is_stop){
	        				is_stop = true;
	        				finish();
	        			}
	        			
	        			break;
	        		case STATUS_POPRAVKA_BUKV:
	        			popravka_texta();
	        			break;
	        	}
	        }
		};	
		
		proverka_razmera(0);
		
		showDialog (DIALOG_START);
		
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		if(sp.contains(NASTR_NO_REKLAMA)){
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}
		
		if(isNoReklama==false){
			interstitial = new InterstitialAd(this);
	        
	        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	        
	        AdRequest adRequest = new AdRequest.Builder().build();
	        
			sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);

			if(sp.contains(VNIMANIE_ADS)){
				ads = sp.getInt(VNIMANIE_ADS, 0);
			}
			
			// The stored count cycles 1, 2, 3: a stored 3 resets to 0 and becomes 1, a stored 2
			// becomes 3, so loadAd runs on every third creation.
			if(ads >= 3){
				ads = 0;
			}
			ads++;
	        
		        if(ads>=3 ){
		        	interstitial.loadAd(adRequest);
		        }
			
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt(VNIMANIE_ADS, ads);
			ed.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(isNoReklama==false){
			// interstitial exists only when isNoReklama was false, matching this check; the ad
			// shows only if loading finished before the screen closed.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
		
	}
	
	/**
	 * Sleeps in 100 ms steps on its own thread while uslovie(ind) holds, then posts the status for
	 * that stage; an ind outside 0..3 posts nothing.
	 */
	public void proverka_razmera(final int ind){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(uslovie(ind)){
					try {
						TimeUnit.MILLISECONDS.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(ind == 0){
					handler.sendEmptyMessage(STATUS_CIFERBLAT);
				}else if(ind == 1){
					handler.sendEmptyMessage(STATUS_POPRAVKA);
				}else if(ind == 2){
					handler.sendEmptyMessage(STATUS_OBNOVIT);
				}else if(ind == 3){
					handler.sendEmptyMessage(STATUS_POPRAVKA_BUKV);
				}
			}
		}).start();
	}
	
	/**
	 * Returns true while stage ind must keep waiting. Stage 1 reads list_id.get(0), so it is valid
	 * only after the dial was drawn; stage 3 waits until doble_uslovie sees a changed label width.
	 */
	public boolean uslovie(int ind){
		boolean uslovie = true;
		
		if(ind==0){
			if(rl.getWidth()==0){
				uslovie = true;
			}else{
				uslovie = false;
			}
		}else if(ind==1){
			
			TextView tv = (TextView)findViewById(list_id.get(0));
			
			if(tv.getWidth()==0){
				uslovie = true;
			}else{
				uslovie = false;
			}
		}else if(ind==2){
			if(is_gotovo){
				uslovie = false;
			}else{
				uslovie = true;
			}
		}else if(ind==3){
			if(doble_uslovie()){
				uslovie = false;
			}else{
				uslovie = true;
			}
		}
		
		return uslovie;
	}
	
	public void narisovat_ciferblat(){
		
		ImageView chasi = (ImageView)findViewById(R.id.shifr_2_chasi);
		
		// Example: an image 400 px high gives radius 200+24 = 224, a 600 px container and centre
		// (300, 300); XII at 270 lands at (300, 76) and III at 360 at (524, 300).
		float radius = chasi.getHeight()/2+24;
		
		RelativeLayout rl_add = new RelativeLayout (this);;
		RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
				(int)(chasi.getHeight()*1.5),
				(int)(chasi.getHeight()*1.5)
			);
		params_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl_add.setLayoutParams(params_rl);
		
		rl.addView(rl_add);
		
		float x_0 = (float)((chasi.getHeight()*1.5)/2);
		float y_0 = (float)((chasi.getHeight()*1.5)/2);
		
		for(int i=0; i<mass_ugol.length; i++){
			// degrees to radians
			double pi_popr = 0.017453292519444445;
			
			koord.add(new Koord(
					(float) (x_0+radius*Math.cos(mass_ugol[i]*pi_popr)),
					(float) (y_0+radius*Math.sin(mass_ugol[i]*pi_popr))
				));
			
			TextView tv = new TextView(this); 

			RelativeLayout.LayoutParams params_tv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params_tv.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
			params_tv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			// These margins put each label's top-left corner on its point; popravka_texta shifts
			// it by half its size once it is measured.
			params_tv.topMargin = (int)koord.get(i).y;
			
			params_tv.leftMargin = (int)koord.get(i).x;
			
			
			tv.setLayoutParams(params_tv);			
			
			tv.setTextColor(Color.BLACK); 
			
			tv.setTextSize(24);
			
			tv.setGravity(Gravity.CENTER);

			tv.setText(mass_cifri[i]); 
			
			tv.setId(i);
			
			list_id.add(i);
			
			rl_add.addView(tv);
		}
	}
	
	/**
	 * Moves each label left and up by half its measured width and height so its centre sits on
	 * koord; both halves use integer division, so width 31 gives 15.
	 */
	public void  popravka_texta(){
		for(int i=0; i<list_id.size(); i++){
			TextView tv = (TextView)findViewById(list_id.get(i));
			
			float y_popr = tv.getHeight()/2;
			
			float x_popr = tv.getWidth()/2;
			
			// The entry of label i is replaced on every call, so doble_uslovie compares against
			// the widths of the last centring.
			if (i < razm.size()) razm.set(i, x_popr); else razm.add(x_popr);
			
			
			RelativeLayout.LayoutParams params_tv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params_tv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params_tv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			params_tv.topMargin = (int)(koord.get(i).y - y_popr);
			
			params_tv.leftMargin = (int)(koord.get(i).x - x_popr);
			
			tv.setLayoutParams(params_tv);
		}
	}
	
	
	/**
	 * True as soon as any label's current half-width differs from the value razm kept from the
	 * last centring.
	 */
	public boolean doble_uslovie(){
		boolean uslovie = false;
		
		for(int i=0; i<list_id.size(); i++){
			
			TextView tv = (TextView)findViewById(list_id.get(i));
			
			if(razm.get(i)!=(tv.getWidth()/2))
				uslovie = true;
		}
		
		return uslovie;
	}
	
	/**
	 * Example: a word with 5 distinct letters gets 7 filler letters, the 12 are dealt at random
	 * onto I..XII, and each word letter is replaced by the spaced numeral of the label it landed
	 * on.
	 */
	public void podbor_slov(){
		slovo = "";
		
		bukvi.clear();
		
		int index = r.nextInt(mass_ssilok.length);
		
		String[] mass_slovo = getResources().
				getStringArray(mass_ssilok[index]);
		
		Log.d(TAG, "index = " + index);
		
		String slovo_prom = mass_slovo[r.nextInt(mass_slovo.length)];
		
		ArrayList<String> bukvi_prom = perebor_bukv(slovo_prom);
		
		Log.d(TAG, "slovo_prom = " + slovo_prom);
		Log.d(TAG, "bukvi_prom.size() = " + bukvi_prom.size());
		
		// Redraws from the same array until the word has at most 12 distinct letters, since the
		// dial has only 12 places.
		while(bukvi_prom.size()>12){
			
			slovo_prom = mass_slovo[r.nextInt(mass_slovo.length)];
			
			bukvi_prom.clear();
			
			bukvi_prom = perebor_bukv(slovo_prom);
			
			Log.d(TAG, "slovo_prom = " + slovo_prom);
			Log.d(TAG, "bukvi_prom.size() = " + bukvi_prom.size());
		}
		
		bukvi.addAll(bukvi_prom);
		
		Log.d(TAG, "bukvi.size() = " + bukvi.size());
		
		slovo = new String (slovo_prom);
		
		int l = bukvi.size();
		
		// Pads to exactly 12 letters with alphabet letters the word does not use, so the dealing
		// loop below has one letter per label.
		if(l<12){
			ArrayList<String> alf = 
					new ArrayList<String>(Arrays.asList(alfavit));
			
			// Removes the first match of each word letter from alf; a letter not in alfavit
			// removes nothing.
			for(int v=0; v<l; v++)
				for(int z=0; z<alf.size(); z++){
					if(bukvi.get(v).equals(alf.get(z))){
						alf.remove(z);
						break;
					}
				}
			
			int count_dop = 12-l;
			
			for(int v=0; v<count_dop; v++){
				
				int c = r.nextInt(alf.size());
				
				bukvi.add(alf.get(c));
				
				alf.remove(c);
			}
		}
		
		ArrayList<String> porydok_bukv = new ArrayList<String>();
		
		// Deals a random remaining letter onto label v, so porydok_bukv.get(v) is the letter shown
		// at numeral mass_cifri[v].
		for(int v=0; v<12; v++){
			int c = r.nextInt(bukvi.size());
			
			
			TextView tv = (TextView)findViewById(list_id.get(v));
			
			
			tv.setText(bukvi.get(c));
			
			porydok_bukv.add(bukvi.get(c));
			bukvi.remove(c);
		}
		
		
		
		String slova_prom = new String (slovo);
		
		// uslovie starts false and nothing in the loop sets it true, so each letter takes its
		// spaced numeral; replace covers every occurrence, so a repeated letter on label index 2
		// becomes " III" each time.
		boolean uslovie = false;
		
		for(int v=0; v<12; v++){
			if(slova_prom.contains(porydok_bukv.get(v)))
				if(uslovie){
					uslovie = false;
					slova_prom = slova_prom.replace(porydok_bukv.get(v), mass_cifri[v]);
				}else{
					slova_prom = slova_prom.replace(porydok_bukv.get(v), mass_cifri_dop[v]);
				}
			
		}
		
		Log.d(TAG, "slova_prom = " + slova_prom);
		
		
		text.setText(slova_prom);
	}
	
	/**
	 * Returns the distinct characters of slovo in order of first appearance, so "abab" gives [a,
	 * b].
	 */
	public ArrayList<String> perebor_bukv(String slovo){
		ArrayList<String> bukvi_prom = new ArrayList<String>();
		
		
		for(int i=0; i<slovo.length(); i++){
			String bukva = slovo.substring(i, i+1);
			
			boolean sovpadenie = false;
			
			for(int z=0; z<bukvi_prom.size(); z++){
				if(bukva.equals(bukvi_prom.get(z)))
					sovpadenie = true;
			}
			
			if(!sovpadenie)
				bukvi_prom.add(bukva);
		}
		
		
		return bukvi_prom;
	}
	
	/**
	 * Posts STATUS after a 1.5 s pause on a separate thread, leaving the revealed answer on screen
	 * meanwhile.
	 */
	public void obnovit(final int STATUS){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(STATUS);
			}
		}).start();
	}
	
	/**
	 * Reveals the answer, then deals a new word after the pause; podbor_slov's stage-3 wait
	 * re-centres the new letters.
	 */
	public void onClick(View v){
		setOtvet();
		
		obnovit(STATUS_OBNOVIT);
	}
	
	/**
	 * The first press reveals the answer and schedules closing; another press before then finishes
	 * at once.
	 */
	public void onBackPressed() {
	    
		if(!is_click_back){
			is_click_back = true;
			
			setOtvet();
			
			obnovit(STATUS_STOP);
		
   } else if(!is_stop){
	   is_stop = true;
	   
	    finish();
    }
   }
	
	
	public void setOtvet(){
		text.setText(slovo);
	}
	
	/**
	 * Confirming and cancelling the intro both start the stage-2 wait, so the first word is dealt
	 * either way.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder (this);
		switch(id){
		case DIALOG_START:
			adb.setTitle(R.string.prochitai_slova);
			adb.setMessage(R.string.koment_5_0);
			adb.setPositiveButton(R.string.da, myClickListener_start);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					proverka_razmera(2);
				}
			});
			break;
		default:
			break;
		}
		return adb.create();
	}
	
	
	/**
	 * A point in the dial container's pixel coordinates.
	 */
	public class Koord {
		float x;
		float y;
		
		public Koord(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	
}
