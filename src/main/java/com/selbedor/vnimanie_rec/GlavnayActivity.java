/*
 * Builds the start screen: a button list in ll_add that switches between a main menu and seven
 * category submenus, and launches exercise activities or statistics dialogs from it. The field
 * pos_menu is the shared state. addButton fills the list from a string array, onClick reads
 * pos_menu plus the tapped view's tag to choose an action, and onResume and onBackPressed rebuild
 * the list from it. onCreate also keeps a launch counter and an ad-free flag in shared
 * preferences. When ads are on, it starts the billing helper, whose inventory and purchase
 * callbacks write that flag back, and it loads a banner ad.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;

public class GlavnayActivity extends Activity {
	/**
	 * Button labels read from string-array resources in onCreate, one array for the main menu and
	 * one for each submenu; the array index of a label becomes its button's tag.
	 */
	String[] osnovnoe_mennu, gibkost_misli, koncentraciy_vnimaniy, pamyat,
			reakciy, tbl_vnimaniy, upr_shifr, upr_chisla;
	LinearLayout ll_add;
	/**
	 * Which list is on screen: -1 for the main menu, 0 to 6 for the submenu passed to addButton
	 * with that category number.
	 */
	int pos_menu = -1;
	/**
	 * VNIMANIE names the preferences file; the other two are keys in it, one for the launch
	 * counter and one for the ad-free flag.
	 */
	public static final String VNIMANIE = "vnimanie",
			VNIMANIE_ZAPUSK = "vnimanie_zapusk", NASTR_NO_REKLAMA = "no_reklama";
	/**
	 * True only when the device language is Russian; addButton hides main-menu item 6 otherwise.
	 */
	boolean uslShifr = true;
	final int DIALOG_PRIVETSTV = 1, DIALOG_OTKL = 2;
	SharedPreferences sp;
	AdRequest adRequest;

	/**
	 * Read from preferences in onCreate and overwritten by both billing callbacks, which persist
	 * each new value under NASTR_NO_REKLAMA.
	 */
	boolean isNoReklama = false;
	/**
	 * Sent as the developer payload when a purchase starts, and compared against it in
	 * verifyDeveloperPayload.
	 */
	String gmail = "com.selbedor.vnimanie_rec";

	/**
	 * Created only in onCreate when ads are on, so it stays null for a user already marked
	 * ad-free.
	 */
	IabHelper mHelper;
	static final String SKU_NO_REKLAMA = "no_reklama";
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glavnay);
		// The stored flag is read before anything else, because it decides whether billing is set
		// up, whether the counter dialog can appear, and whether the ad view is kept.
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		if (sp.contains(NASTR_NO_REKLAMA))
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		if (!isNoReklama) {
			String base64EncodedPublicKey = KeyPublic.getKey();

			mHelper = new IabHelper(this, base64EncodedPublicKey);

			// enable debug logging (for a production application, you should
			// set
			// this to false).
			mHelper.enableDebugLogging(false);
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				// Runs later on the helper's own schedule; a failed setup simply leaves the stored
				// flag as it was.
				public void onIabSetupFinished(IabResult result) {

					// Have we been disposed of in the meantime? If so, quit.
					if (!result.isSuccess() || mHelper == null)
						return;

					// IAB is fully set up. Now, let's get an inventory of stuff
					// we own.

					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});
		}
		// A missing counter key marks the first launch: results are seeded through
		// DatabaseConnector, the counter starts at 1, and the welcome dialog is shown instead of
		// the counter logic.
		if (!sp.contains(VNIMANIE_ZAPUSK)) {
			DatabaseConnector dbc = new DatabaseConnector(this);
			dbc.insertObshieRez();
			Editor ed = sp.edit();
			ed.putInt(VNIMANIE_ZAPUSK, 1);
			ed.commit();
			showDialog(DIALOG_PRIVETSTV);
		} else {
			if (!isNoReklama) {
				// The counter only advances while ads are on. Example: the stored value goes 2, 3
				// … 10, and at 10 the dialog appears. It shows again when the value reaches 110,
				// which is then reset to 10, so later prompts come every 100 launches.
				int kolZap = sp.getInt(VNIMANIE_ZAPUSK, 0);
				kolZap += 1;
				if (kolZap == 10) {
					showDialog(DIALOG_OTKL);
				} else if (kolZap == 110) {
					showDialog(DIALOG_OTKL);
					kolZap = 10;
				}
				Editor ed = sp.edit();
				ed.putInt(VNIMANIE_ZAPUSK, kolZap);
				ed.commit();
			}
		}

		// The ad-free branch drops the banner from the ll_glavn layout instead of loading it; a
		// purchase made in this session only takes effect here on a later onCreate.
		if (isNoReklama) {
			try {
				mAdView = (AdView) findViewById(R.id.adView);
			} catch (Exception e) {
			}
			// The loop compares each child's id with the ad view's id and removes the match.
			if (mAdView != null) {
				LinearLayout ll_vsp = (LinearLayout) findViewById(R.id.ll_glavn);
				int x = mAdView.getId();
				int count = ll_vsp.getChildCount();
				for (int i = 0; i < count; i++) {
					if (ll_vsp.getChildAt(i).getId() == x) {
						ll_vsp.removeViewAt(i);
					}
				}
			}
		} else {
			// Billing is not awaited here; the banner loads on this launch even if the inventory
			// query later marks the user as ad-free.
			MobileAds.initialize(this,
					"ca-app-pub-0000000000000000~0000000000");
			mAdView = (AdView) findViewById(R.id.adView);
			adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		osnovnoe_mennu = getResources().getStringArray(R.array.osnovnoe_menu);
		gibkost_misli = getResources().getStringArray(R.array.gibkost_misli);
		koncentraciy_vnimaniy = getResources().getStringArray(
				R.array.koncentraciy_vnimaniy);
		pamyat = getResources().getStringArray(R.array.pamyat);
		reakciy = getResources().getStringArray(R.array.reakciy);
		tbl_vnimaniy = getResources().getStringArray(R.array.tbl_vnimaniy);
		upr_shifr = getResources().getStringArray(R.array.upr_shifr);
		upr_chisla = getResources().getStringArray(R.array.upr_chisla);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		String langv = getResources().getConfiguration().locale.getLanguage();
		// The comparison accepts "ru" or "RU".
		uslShifr = langv.equals("ru")|langv.equals("RU");
		// The first fill always shows the main menu, matching pos_menu's starting value of -1.
		addButton(osnovnoe_mennu, -1);
	}

	AdView mAdView;
	/**
	 * Shared by the welcome dialog's button and the negative button of the ad-off dialog; it just
	 * closes the dialog.
	 */
	OnClickListener myClickListener_otm = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};

	/**
	 * showDialog calls this once per id and reuses the dialog it returns. The two ids are the
	 * first-launch welcome and the offer to turn ads off, whose positive button starts the
	 * purchase through buy().
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Builder adb = new Builder(this);
		switch (id) {
		case DIALOG_PRIVETSTV:
			adb.setTitle(R.string.app_name);
			adb.setMessage(R.string.privetstv);
			adb.setPositiveButton(R.string.horosho, myClickListener_otm);
			adb.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.cancel();
				}
			});
			break;
		case DIALOG_OTKL:
			adb.setTitle(R.string.otkl_rekl);
			adb.setMessage(R.string.otkl_rekl1);
			adb.setPositiveButton(R.string.otkl, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case Dialog.BUTTON_POSITIVE:
						buy();
						break;
					default:
						break;
					}
				}
			});
			adb.setNegativeButton(R.string.otmena, myClickListener_otm);
			adb.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.cancel();
				}
			});
			break;
		}
		return adb.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// убираем пункты, добавляем другие
		if (pos_menu != -1) {
			// Rebuilding here rereads the results through addButton, so counts stored while an
			// exercise activity was in front show up on return; the main menu needs no rebuild.
			ll_add.removeAllViews();
			switch (pos_menu) {
			case 0:
				addButton(gibkost_misli, 0);
				break;
			case 1:
				addButton(koncentraciy_vnimaniy, 1);
				break;
			case 2:
				addButton(pamyat, 2);
				break;
			case 3:
				addButton(reakciy, 3);
				break;
			case 4:
				addButton(tbl_vnimaniy, 4);
				break;
			case 5:
				addButton(upr_shifr, 5);
				break;
			case 6:
				addButton(upr_chisla, 6);
				break;
			}
		}
	}

	/**
	 * Relies on mHelper having been created, which happens only when ads were on at onCreate; the
	 * dialog that calls this is likewise shown only then.
	 */
	public void buy() {
		mHelper.launchPurchaseFlow(this, SKU_NO_REKLAMA, RC_REQUEST,
				mPurchaseFinishedListener, gmail);
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null || result.isFailure())
				return;

			// Do we have the premium upgrade?
			Purchase noreklamaPurchase = inv.getPurchase(SKU_NO_REKLAMA);
			// The flag becomes true only if the store lists the item and its payload matches, and
			// false otherwise. Writing it on every successful query makes the stored value follow
			// the store's inventory.
			isNoReklama = ((noreklamaPurchase != null) && verifyDeveloperPayload(noreklamaPurchase));
			Editor ed = sp.edit();
			ed.putBoolean(NASTR_NO_REKLAMA, isNoReklama);
			ed.commit();
		}
	};
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Any failure, a payload mismatch or another SKU leaves the flag and preferences
		// unchanged.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			if (purchase.getSku().equals(SKU_NO_REKLAMA)) {
				isNoReklama = true;
				Editor ed = sp.edit();
				ed.putBoolean(NASTR_NO_REKLAMA, isNoReklama);
				ed.commit();
			}
		}
	};

	/**
	 * Adds one view to ll_add per entry of mass; callers clear ll_add first. With kateg -1 it
	 * builds the main menu. Otherwise it asks the database for each exercise i of category kateg:
	 * no row gives a plain button, and a row gives the butt2 layout showing its stored counts.
	 */
	public void addButton(String[] mass, int kateg) {
		DatabaseConnector dbc = new DatabaseConnector(this);
		Cursor c = null;
		dbc.open();
		for (int i = 0; i < mass.length; i++) {
			boolean usl = true;
			// usl stays true for the main menu, where no query is made and c keeps its old value.
			if (kateg > -1) {
				c = dbc.getObshieRez(kateg, i);
				if (c.moveToFirst()) {
					usl = false;
				}
			}
			if (usl) {
				if (kateg == -1) {
					// Every main-menu index but 6 is shown, and 6 only when uslShifr. Tags are
					// still the array index, so onClick's mapping does not shift when item 6 is
					// hidden.
					if ((i != 6 | (uslShifr & i == 6))) {
						LayoutInflater ltInflater = getLayoutInflater();
						View item = ltInflater.inflate(R.layout.butt,
								ll_add, false);
						Button btnNew = (Button) item.findViewById(R.id.butt);
						btnNew.setText(mass[i]);
						btnNew.setTag(i);
						ll_add.addView(item);
					}
					// The ad-off button goes right after main-menu item 0 and carries tag 10,
					// which no array index in onClick's main-menu switch uses.
					if (!isNoReklama) {
						if (i == 0) {
							LayoutInflater ltInflater = getLayoutInflater();
							View item = ltInflater.inflate(R.layout.butt,
									ll_add, false);
							Button btnNew = (Button) item
									.findViewById(R.id.butt);
							btnNew.setText(getResources().getString(
									R.string.otkl_rekl));
							btnNew.setTag(10);
							ll_add.addView(item);
						}
					}
				} else {
					LayoutInflater ltInflater = getLayoutInflater();
					View item = ltInflater.inflate(R.layout.butt,
							ll_add, false);
					Button btnNew = (Button) item.findViewById(R.id.butt);
					btnNew.setText(mass[i]);
					btnNew.setTag(i);
					ll_add.addView(item);
				}
			} else {
				// Here c holds a row for this exercise, with the columns read below.
				LayoutInflater ltInflater = getLayoutInflater();
				View item = ltInflater.inflate(R.layout.butt2, ll_add,
						false);
				Button btnNew = (Button) item.findViewById(R.id.butt);
				btnNew.setText(mass[i]);
				int vsego = c.getColumnIndex("vsego");
				int verno = c.getColumnIndex("verno");
				int oshibki = c.getColumnIndex("oshibki");
				((TextView) item.findViewById(R.id.tv_verno_rez)).setText(""
						+ c.getInt(verno));
				((TextView) item.findViewById(R.id.tv_oshib_rez)).setText(""
						+ c.getInt(oshibki));
				((TextView) item.findViewById(R.id.tv_popit_rez)).setText(""
						+ c.getInt(vsego));

				// The statistics view inside the row gets tag 100 + i, so onClick can tell it from
				// the exercise button (tag i). Example: exercise 2 uses tags 2 and 102.
				item.findViewById(R.id.stat).setTag(100 + i);
				btnNew.setTag(i);
				ll_add.addView(item);
			}
			// Only submenu passes open a cursor, so only they close one; each cursor is closed
			// before the next iteration replaces c.
			if(kateg>-1)c.close();
		}
		dbc.close();
	}

	/**
	 * Returns true only when the purchase payload equals gmail, the string passed in when the
	 * purchase flow starts.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		boolean uslovie = false;
		if (payload.equals(gmail)) {
			uslovie = true;
		}
		return uslovie;
	}
	FragmentDialogStat dialog;
	/**
	 * Dispatches on two keys: pos_menu picks the current list, and the view tag picks the item.
	 * Tags 0 to 7 are buttons and 100 and up are statistics views. Tags with no case do nothing.
	 */
	public void onClick(View view) {
		Intent intent;
		switch (pos_menu) {
		case -1:
			// In the main menu, tags 1 to 7 open submenus 0 to 6 (tag minus one); each clears the
			// list, sets pos_menu, refills it and scrolls to the top.
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, OPrilActivity.class);
				startActivity(intent);
				break;
			case 1:
				ll_add.removeAllViews();
				pos_menu = 0;
				addButton(gibkost_misli, pos_menu);
				// Прокрутить сверху экран
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			case 2:
				ll_add.removeAllViews();
				pos_menu = 1;
				addButton(koncentraciy_vnimaniy, pos_menu);
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			case 3:
				ll_add.removeAllViews();
				pos_menu = 2;
				addButton(pamyat, pos_menu);
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			case 4:
				ll_add.removeAllViews();
				pos_menu = 3;
				addButton(reakciy, pos_menu);
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			case 5:
				ll_add.removeAllViews();
				pos_menu = 4;
				addButton(tbl_vnimaniy, pos_menu);
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			case 6:
				ll_add.removeAllViews();
				pos_menu = 5;
				addButton(upr_shifr, pos_menu);
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			case 7:
				ll_add.removeAllViews();
				pos_menu = 6;
				addButton(upr_chisla, pos_menu);
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
				break;
			// Opens the store's developer page through an ACTION_VIEW intent.
			case 8:
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000")));
				break;
			// Same purchase call as buy(), reached from the button addButton tags 10.
			case 10:
				mHelper.launchPurchaseFlow(this, SKU_NO_REKLAMA, RC_REQUEST,
						mPurchaseFinishedListener, gmail);
				break;
			}
			break;
		case 0:// Гибкость мысли
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, NazoviCvetActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, NaidiSovpadenActivity.class);
				intent.putExtra("stadiy", 0);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, NaidiSovpadenActivity.class);
				intent.putExtra("stadiy", 1);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(this, NarisuiActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(this, PovtoriCvetActivity.class);
				intent.putExtra("stadiy", 0);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(this, PovtoriCvetActivity.class);
				intent.putExtra("stadiy", 1);
				startActivity(intent);
				break;
			// Statistics cases pass the category, the exercise index (tag minus 100) and a third
			// flag to FragmentDialogStat. Only exercises listed here open a dialog; the others
			// ignore the tap.
			case 101:
				dialog = FragmentDialogStat.newInstance(0, 1, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 102:
				dialog = FragmentDialogStat.newInstance(0, 2, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 104:
				dialog = FragmentDialogStat.newInstance(0, 4, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 105:
				dialog = FragmentDialogStat.newInstance(0, 5, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			}
			break;
		case 1:// Концентрация внимания
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, SekStrelkaActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, LiniyActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, SlediZaStrelkoiActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(this, UprMuhaActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(this, NaidiIzmeneniyActivity.class);
				startActivity(intent);
				break;
			case 102:
				dialog = FragmentDialogStat.newInstance(1, 2, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 103:
				dialog = FragmentDialogStat.newInstance(1, 3, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 104:
				dialog = FragmentDialogStat.newInstance(1, 4, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			}
			break;
		case 2:// Память

			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, ZapomniFifuryActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, ZapomniFiguri2Activity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, MatricaActivity.class);
				intent.putExtra("stadiy", 0);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(this, MatricaActivity.class);
				intent.putExtra("stadiy", 1);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(this, MishenActivity.class);
				startActivity(intent);
				break;
			case 100:
				dialog = FragmentDialogStat.newInstance(2, 0, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 101:
				dialog = FragmentDialogStat.newInstance(2, 1, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 102:
				dialog = FragmentDialogStat.newInstance(2, 2, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 103:
				dialog = FragmentDialogStat.newInstance(2, 3, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 104:
				dialog = FragmentDialogStat.newInstance(2, 4, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			}
			break;
		case 3:// Реакция
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, FootballActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, LampaActivity.class);
				intent.putExtra("stadiy", 0);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, LampaActivity.class);
				intent.putExtra("stadiy", 1);
				startActivity(intent);
				break;
			case 100:
				dialog = FragmentDialogStat.newInstance(3, 0, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 101:
				dialog = FragmentDialogStat.newInstance(3, 1, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 102:
				dialog = FragmentDialogStat.newInstance(3, 2, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			}
			break;
		case 4:// Таблицы внимания
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, TablVnimaniyActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, ShulteActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, NedostauchChislaActivity.class);
				startActivity(intent);
				break;
			case 101:
				dialog = FragmentDialogStat.newInstance(4, 1, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 102:
				dialog = FragmentDialogStat.newInstance(4, 2, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			}
			break;
		case 5:// Упражнения с шифрами
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, Shifr_1Activity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, Shifr_2Activity.class);
				startActivity(intent);
				break;
			}
			break;
		case 6:// Упражнения с числами
			switch ((int) view.getTag()) {
			case 0:
				intent = new Intent(this, TriCifriActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, NaidiChisloActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, ZapomniChisloActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(this, PosledovatChiselActivity.class);
				startActivity(intent);
				break;
			case 100:
				dialog = FragmentDialogStat.newInstance(6, 0, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 101:
				dialog = FragmentDialogStat.newInstance(6, 1, 0);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 102:
				dialog = FragmentDialogStat.newInstance(6, 2, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			case 103:
				dialog = FragmentDialogStat.newInstance(6, 3, 1);
				dialog.show(getFragmentManager(), "dialog");
				break;
			}
			break;
		}
	}

	/**
	 * Inside a submenu, Back returns to the main menu and resets pos_menu to -1 instead of closing
	 * the screen; only from the main menu does it finish the activity.
	 */
	public void onBackPressed() {
		if (pos_menu == -1) {
			finish();
		} else {
			ll_add.removeAllViews();
			// Прокрутить сверху экран
			((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0, 0);
			pos_menu = -1;
			addButton(osnovnoe_mennu, pos_menu);
		}
	}
}
