/*
 * Runs a find-the-numbers exercise on a 4x3 grid of text cells. A random category picks target and
 * distractor tables, and each row gets exactly one target in a random column; the target positions
 * go to vernie_chisla. Taps on cell containers are checked against those positions: hits turn blue
 * and record the time since the previous hit, while misses turn red and add to the error count.
 * Finding all four targets, tapping refresh or pressing back opens FragmentDialogEnd with the
 * scores; its restart callback resets state and deals a new grid. Unless a saved preference
 * disables ads, an interstitial is loaded on every third start and shown on destroy.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class NaidiChisloActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener 
{
	Long corrTime;
	int ads=0;
	boolean isNoReklama=false;
	private InterstitialAd interstitial;
	private static final String TAG = "myLogs";

	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	public static final String NASTR_NO_REKLAMA = "no_reklama";
	public static final String VNIMANIE="vnimanie";
	public static final String VNIMANIE_ADS="vnimanie_ads";
	SharedPreferences sp;

	FragmentDialogEnd dialog;
	String i_text;
	String[] mass_text;
	TextView timer;

	/**
	 * The four table sets hold 14 categories in the same order as mass_text, so one index selects
	 * matching entries from each.
	 */
	Integer[][] mass_2h={ Mass.mass_2_end_3_2h,Mass.mass_2_end_4_2h,Mass.mass_2_end_6_2h,Mass.mass_2_end_7_2h,
			Mass.mass_2_end_8_2h,Mass.mass_2_end_9_2h,Mass.mass_3_end_4_2h,Mass.mass_3_end_7_2h,
			Mass.mass_3_end_8_2h,Mass.mass_3_end_9_2h,Mass.mass_4_end_6_2h,Mass.mass_4_end_7_2h,

			Mass.mass_4_end_8_2h,Mass.mass_4_end_9_2h};

	Integer[][] mass={ Mass.mass_2_end_3,Mass.mass_2_end_4,Mass.mass_2_end_6,Mass.mass_2_end_7,
			Mass.mass_2_end_8,Mass.mass_2_end_9,Mass.mass_3_end_4,Mass.mass_3_end_7,
			Mass.mass_3_end_8,Mass.mass_3_end_9,Mass.mass_4_end_6,Mass.mass_4_end_7,

			Mass.mass_4_end_8,Mass.mass_4_end_9};

	Integer[][] mass_dop_2h={ Mass.mass_dop_2_end_3_2h,Mass.mass_dop_2_end_4_2h,Mass.mass_dop_2_end_6_2h,Mass.mass_dop_2_end_7_2h,
			Mass.mass_dop_2_end_8_2h,Mass.mass_dop_2_end_9_2h,Mass.mass_dop_3_end_4_2h,Mass.mass_dop_3_end_7_2h,
			Mass.mass_dop_3_end_8_2h,Mass.mass_dop_3_end_9_2h,Mass.mass_dop_4_end_6_2h,Mass.mass_dop_4_end_7_2h,

			Mass.mass_dop_4_end_8_2h,Mass.mass_dop_4_end_9_2h};

	Integer[][] mass_dop={ Mass.mass_dop_2_end_3,Mass.mass_dop_2_end_4,Mass.mass_dop_2_end_6,Mass.mass_dop_2_end_7,
			Mass.mass_dop_2_end_8,Mass.mass_dop_2_end_9,Mass.mass_dop_3_end_4,Mass.mass_dop_3_end_7,
			Mass.mass_dop_3_end_8,Mass.mass_dop_3_end_9,Mass.mass_dop_4_end_6,Mass.mass_dop_4_end_7,

			Mass.mass_dop_4_end_8,Mass.mass_dop_4_end_9};

	/**
	 * Cell ids: mass_id_tetx holds the text views that are filled and coloured, and mass_id_ll
	 * holds the containers whose ids arrive in onClick().
	 */
	int[][] mass_id_tetx={ 	
			{R.id.naidi_chisla_11,R.id.naidi_chisla_12, R.id.naidi_chisla_13}, 
			{R.id.naidi_chisla_21,R.id.naidi_chisla_22, R.id.naidi_chisla_23},
			{R.id.naidi_chisla_31,R.id.naidi_chisla_32, R.id.naidi_chisla_33}, 
			{R.id.naidi_chisla_41,R.id.naidi_chisla_42, R.id.naidi_chisla_43},

	};
	int[][] mass_id_ll={ 	
			{R.id.naidi_chisla_ll_11,R.id.naidi_chisla_ll_12, R.id.naidi_chisla_ll_13}, 
			{R.id.naidi_chisla_ll_21,R.id.naidi_chisla_ll_22, R.id.naidi_chisla_ll_23},
			{R.id.naidi_chisla_ll_31,R.id.naidi_chisla_ll_32, R.id.naidi_chisla_ll_33}, 
			{R.id.naidi_chisla_ll_41,R.id.naidi_chisla_ll_42, R.id.naidi_chisla_ll_43},

	};

	TextView title;
	Random r;
	boolean is_clicked=false;
	/**
	 * One entry per row giving the target's row and column; naideno holds a parallel found flag
	 * for each.
	 */
	ArrayList<Chisla> vernie_chisla=new ArrayList<>();
	ArrayList<Boolean> naideno=new ArrayList<>();
	int count=0;
	/**
	 * Milliseconds between consecutive correct finds, passed to the result dialog.
	 */
	ArrayList<Integer> intervaly=new ArrayList<>();
	/**
	 * Number of targets in a grid, one per row, and the divisor of the percentage score.
	 */
	int countPopit=4;
	int verno=0;
	int oshibki=0;
	int upr=1;
	public class Chisla
	{
		int index1,index2;

		public Chisla(int index1, int index2)
		{
			this.index1=index1;
			this.index2=index2;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_naidi_chislo);

		//INIT
		i_text=getResources().getString(R.string.end);
		mass_text= new String[]{" 2 "+i_text+" 3.", " 2 "+i_text+" 4.", " 2 "+i_text+" 6.", " 2 "+i_text+" 7.",
				" 2 "+i_text+" 8.", " 2 "+i_text+" 9.", " 3 "+i_text+" 4.", " 3 "+i_text+" 7.",
				" 3 "+i_text+" 8.", " 3 "+i_text+" 9.", " 4 "+i_text+" 6.", " 4 "+i_text+" 7.",
				" 4 "+i_text+" 8.", " 4 "+i_text+" 9."};


		title=(TextView) findViewById(R.id.naidi_chisla_title);


		r=new Random();

		podbor_chisel();

		sp=getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		if (sp.contains(NASTR_NO_REKLAMA))
		{

			isNoReklama= sp.getBoolean(NASTR_NO_REKLAMA, false);
		}

		//реклама
		if (isNoReklama!=true) 
		{
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();

			sp =getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if (sp.contains(VNIMANIE_ADS)) 
			{
				ads = sp.getInt(VNIMANIE_ADS, 0);
			}
			// The stored counter cycles 1, 2, 3, 1 and so on; the ad is loaded only on the start
			// that reaches 3.
			if (ads>=3)
			{
				ads=0;
			}


			ads++;

			if (ads>=3)
			{
				interstitial.loadAd(adRequest);

			}
			SharedPreferences.Editor ed2 = sp.edit();
			ed2.putInt(VNIMANIE_ADS, ads);
			ed2.commit();
		}
		corrTime=System.currentTimeMillis();


	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		// Shows the interstitial only if loading finished before the activity closes.
		if (isNoReklama!=true) 
		{
			if (interstitial.isLoaded()) 
			{
				interstitial.show();
			} 
		}
	}
	/**
	 * Fills the grid for a random category from 0 to 13 and appends that category's text to the
	 * title. Each drawn value is removed from its list, so no value repeats within one grid. The
	 * tables must hold enough entries: row 0 takes one value from list_2h and two from
	 * list_dop_2h, later rows draw from list and list_dop. Random.nextInt throws if a list is
	 * empty when drawn from.
	 */
	public void podbor_chisel()
	{

		int index=r.nextInt(14);
		title.setText(getResources().getString(R.string.koment_6_1)+mass_text[index]);

		Integer[] mass_prom_2h= new Integer[mass_2h[index].length];
		System.arraycopy( mass_2h[index], 0, mass_prom_2h, 0, mass_2h[index].length);

		Integer[] mass_prom= new Integer[mass[index].length];
		System.arraycopy( mass[index], 0, mass_prom, 0, mass[index].length);

		Integer[] mass_dop_prom_2h= new Integer[mass_dop_2h[index].length];
		System.arraycopy( mass_dop_2h[index], 0, mass_dop_prom_2h, 0, mass_dop_2h[index].length);

		Integer[] mass_dop_prom= new Integer[mass_dop[index].length];
		System.arraycopy( mass_dop[index], 0, mass_dop_prom, 0, mass_dop[index].length);

		// Wrapping in ArrayList permits remove(); a bare Arrays.asList list is fixed-size.
		ArrayList<Integer> list_2h = new ArrayList<>(Arrays.asList(mass_prom_2h));
		ArrayList<Integer> list= new ArrayList<>(Arrays.asList(mass_prom));

		ArrayList<Integer> list_dop_2h= new ArrayList<>(Arrays.asList(mass_dop_prom_2h));
		ArrayList<Integer> list_dop= new ArrayList<>(Arrays.asList(mass_dop_prom));

		for (int i=0;i<4;i++)
		{
			// Column of this row's target.
			int ind = r.nextInt(3);

			for (int z=0;z<3;z++)
			{
				TextView tv = (TextView) findViewById(mass_id_tetx[i][z]);
				boolean uslovie=false;

				int c;

				if (ind==z)
				{
					if (i==0)
					{
						c=r.nextInt(list_2h.size());
						tv.setText(Integer.toString(list_2h.get(c)));
						list_2h.remove(c);
					}
					else if (i==1)
					{
						// Row 1 takes its target from list_2h only while more than one entry
						// remains, otherwise from list.
						if (list_2h.size()>1)
						{
							c=r.nextInt(list_2h.size());
							tv.setText(Integer.toString(list_2h.get(c)));
							list_2h.remove(c);
						}
						else 
						{
							c=r.nextInt(list.size());
							tv.setText(Integer.toString(list.get(c)));
							list.remove(c);
						}
					}
					else 
					{
						c=r.nextInt(list.size());
						tv.setText(Integer.toString(list.get(c)));
						list.remove(c);
					}

					vernie_chisla.add(new Chisla(i, z));
					naideno.add(false);
				}
				else 
				{
					if (i==0)
					{
						c=r.nextInt(list_dop_2h.size());
						tv.setText(Integer.toString(list_dop_2h.get(c)));
						list_dop_2h.remove(c);

					}
					else if (i==1)
					{
						if (uslovie)
						{
							c=r.nextInt(list_dop_2h.size());
							tv.setText(Integer.toString(list_dop_2h.get(c)));
							list_dop_2h.remove(c);
						}
						else
						{
							c=r.nextInt(list_dop.size());
							tv.setText(Integer.toString(list_dop.get(c)));
							list_dop.remove(c);
						}
					}
					else
					{
						c=r.nextInt(list_dop.size());
						tv.setText(Integer.toString(list_dop.get(c)));
						list_dop.remove(c);
					}
				}

			}
		}
		// Enables grid taps only once the grid is filled.
		is_clicked=true;
	}
	public void ochistit()
	{
		for (int i=0;i<4;i++)
		{
			for (int z=0;z<3;z++)
			{
				TextView t= (TextView) findViewById(mass_id_tetx[i][z]);
				t.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	/**
	 * The refresh button opens the result dialog at once. For a grid tap, the container id is
	 * matched to its row and column. A target cell counts once; a non-target cell counts as an
	 * error each time it is tapped. The loop returns after the first matching cell.
	 */
	public void  onClick(View v)
	{
		int id=v.getId();
		if (id==R.id.naidi_chisla_obnovit)
		{
			is_clicked=false;
			// Percentage of targets found, using float division: 3 of 4 gives 75, where integer
			// division would give 0.
			dialog=FragmentDialogEnd.newInstance(6, upr, oshibki, verno, countPopit, intervaly, null, null, null,
					null, null, null, 0, (int) ((float) verno / countPopit * 100), 0, 0, 0, 0, 0, 0);
			dialog.show(getFragmentManager(), "dialog");

		}
		if (is_clicked)
		{
			for (int i=0;i<4;i++)
			{

				for (int z=0;z<3;z++)
				{
					if (id==mass_id_ll[i][z])
					{
						boolean uslovie=false;

						for (int c=0;c<vernie_chisla.size();c++)
						{
							boolean b1=vernie_chisla.get(c).index1==i;
							boolean b2=vernie_chisla.get(c).index2==z;
							if (b1&b2)
							{
								uslovie=true;
								// A correct cell counts only once; clicking it again does nothing.
								if (!naideno.get(c))
								{
									count++;
									naideno.set(c, true);
								}
								else return;
								break;
							}
							
						}

						if (uslovie)
						{
							Animation animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink4);
							TextView oshibca=(TextView) findViewById(mass_id_tetx[i][z]);
							oshibca.setBackgroundColor( getResources().getColor( R.color.blue ) );
							oshibca.startAnimation(animoshibka);
							// The interval runs from the previous correct find, or from grid
							// creation or restart for the first one.
							intervaly.add((int) (System.currentTimeMillis()-corrTime));
							corrTime=System.currentTimeMillis();
							verno++;
							// Once all targets are found, taps are disabled and the results are
							// shown.
							if (count==vernie_chisla.size())
							{
								is_clicked=false;
								dialog=FragmentDialogEnd.newInstance(6, upr, oshibki, verno, countPopit, intervaly, null, null, null,
										null, null, null, 0, (int) ((float) verno / countPopit * 100), 0, 0, 0, 0, 0, 0);
								dialog.show(getFragmentManager(), "dialog");
							}

						}
						else 
						{
							Animation animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink4);
							TextView oshibca=(TextView) findViewById(mass_id_tetx[i][z]);
							oshibca.setBackgroundColor(Color.RED);
							oshibca.startAnimation(animoshibka);
							oshibki++;
						}
						return;

					}

				}

			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Back opens the result dialog instead of closing the activity, and taps are blocked
		// behind it.
		is_clicked=false;
		dialog=FragmentDialogEnd.newInstance(6, upr, oshibki, verno, countPopit, intervaly, null, null, null,
				null, null, null, 0, (int) ((float) verno / countPopit * 100), 0, 0, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onDialogRestart() 
	{
		// Clears every counter and the target lists before podbor_chisel() repopulates them, so
		// positions from the old grid cannot match.
		intervaly.clear();
		verno=0;
		oshibki=0;
		vernie_chisla.clear();
		count=0;
		naideno.clear();
		ochistit();
		// Regenerates the grid and re-enables taps; the timer then restarts so the first interval
		// starts from here.
		podbor_chisel();
		corrTime=System.currentTimeMillis();
	}
	@Override
	public void onDialogFinish()
	{
			finish();
	}
}
