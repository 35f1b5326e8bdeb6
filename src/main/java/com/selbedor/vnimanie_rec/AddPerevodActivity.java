/*
 * Lists the stored translations and lets the user add, rename, delete or open them. Zagr fills the
 * parallel arrays perev, ssilka and id_tbl from getPerevodi, and tap, long-tap and result handling
 * all index them by list position, so they must be reloaded after each database change. Adding and
 * renaming both go through AddActivity with request code 1. On return, onActivityResult either
 * creates a new key table seeded with the app's strings or renames the entry. Tapping an entry
 * opens PerevodActivity on that entry's key.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AddPerevodActivity extends Activity {
	DatabaseConnector databaseConnector = new DatabaseConnector(this);;
	TextView tv;
	Cursor result;
	String[] perev = null, ssilka = null;
	/**
	 * id holds the row count after Zagr, raised past every key suffix in use, and onClick passes
	 * it as the new entry's index, so a new translation never shares an existing table.
	 */
	int id_tbl[] = null, id = -1;
	int DIALOG = 1 , cor_position  = -1; 
	  private ArrayAdapter<String> adapter;
	  private static final String TAG = "myLogs";
	  /**
	   * Each string resource here becomes one row of a new translation table, with its own text as
	   * both original and translation.
	   */
	  int[] mass_string = {R.string.time,R.string.naideno,R.string.iz,R.string.narisui_figurki,R.string.povtorit,R.string.poprobovat_eshe,R.string.nastr,
			  		R.string.kolvo_cvetov,R.string.vrem_otobr,R.string.ot,R.string.doo,R.string.sek,R.string.obnovit,
			  		R.string.vibrat_video,R.string.net_video,R.string.sec_strelka,R.string.otvleksy,R.string.upr_liniy,R.string.upr_strelki,R.string.titl_muha,R.string.vlevo,R.string.vpravo,R.string.vverh,R.string.vniz,
			  		R.string.napravlenie, R.string.gde_muha,R.string.verno,R.string.neverno,R.string.upr_muha,R.string.kolvo_hodov,
			  		R.string.vibrat_uroven,R.string.naidi_izmeneniy,R.string.zadat_skor,R.string.izmenit_skor,R.string.otmena,R.string.zapomni_ryd,
			  		R.string.zapomni_fig,R.string.pokaz_simvoli,R.string.sprytat_simvoli,R.string.minuta,R.string.zapomni_raspoloj,R.string.matrica,R.string.vrash_matrica,R.string.sledi_za_pricelom,
			  		R.string.poimai_mych,R.string.vity,R.string.vashi_rezul,R.string.brosok1,R.string.brosok2,R.string.brosok3,R.string.sredn_skor_reakc,R.string.end,R.string.zapomni_chisla,
			  		R.string.posledovat_chisel,R.string.zapomni_chislo,R.string.vremy,R.string.uspeshn_popitok,R.string.vsego,R.string.snachala_vvedite,R.string.vi_zapomin_chisla,R.string.vibrat_razr_chisla,R.string.ukagite_razr,
			  		R.string.net_rezult,R.string.razryda,R.string.prochitai_slova,R.string.shifr,R.string.prochitai_slovo,R.string.sledi_za_lampoi,R.string.upr_lampa,
			  		R.string.skor1,R.string.tbl_vnim,R.string.tbl_shulte,R.string.naidi_nedost_chisla,R.string.nedost_chisla,R.string.ustanovit,R.string.povtori_cvet,R.string.add_perevod,
			  		R.string.otpravit_perevod,R.string.udolit,R.string.add,R.string.add_perev,R.string.save,R.string.redakt,R.string.perevod,R.string.koment,R.string.blagodarnost,
			  		R.string.oshibka,R.string.ukaj_yazik,R.string.o_pril,R.string.mozg_shturm,R.string.o_rekl,R.string.opisan,R.string.ustan_bez_rec,
			  		R.string.koment_0_0, R.string.koment_0_1, R.string.koment_0_2, R.string.koment_0_3, R.string.koment_0_4, R.string.koment_0_5,
			  		R.string.koment_1_0, R.string.koment_1_1, R.string.koment_1_2, R.string.koment_1_3, R.string.koment_1_4,
			  		R.string.koment_2_0, R.string.koment_2_1, R.string.koment_2_2, R.string.koment_2_3, R.string.koment_2_4,
			  		R.string.koment_3_0, R.string.koment_3_1, R.string.koment_3_2,
			  		R.string.koment_4_0, R.string.koment_4_1, R.string.koment_4_2,
			  		R.string.koment_5_0,
			  		R.string.koment_6_0, R.string.koment_6_1, R.string.koment_6_2, R.string.koment_6_3};
	  
		/**
		 * Each item of each of these string arrays is also copied into a new translation table,
		 * after the single strings above.
		 */
		int[] mass_array =	{R.array.osnovnoe_menu, R.array.koncentraciy_vnimaniy,R.array.gibkost_misli,R.array.pamyat,R.array.reakciy,R.array.tbl_vnimaniy,R.array.upr_shifr,R.array.upr_chisla,R.array.cveta,R.array.opisanie_app};
		
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_add_perevod);
	    tv = (TextView) findViewById(R.id.perevod_tv);
        Zagr();
	  }
	  /**
	   * Reloading on resume keeps the list and arrays current after returning from PerevodActivity
	   * or AddActivity; on first start Zagr therefore runs twice, once from onCreate and once
	   * here.
	   */
	  protected void onResume() {
		    super.onResume();
	       Zagr();
	  }
	  
	  /**
	   * New entry: the id computed in Zagr becomes the key suffix in AddActivity, and mode 0 marks
	   * the result as an insert.
	   */
	  public void onClick(View v) {
		    Intent intent = new Intent(this, AddActivity.class);
		    intent.putExtra("id", id);
		    intent.putExtra("indikator_zapolnen", 0);
		    intent.putExtra("text1", getResources().getText(R.string.ukaj_yazik));
		    intent.putExtra("text2", "perevod");
		    intent.putExtra("text3", getResources().getText(R.string.perevod));   
		    startActivityForResult(intent, 1);
		  }
		  
		  public void Zagr() {
			  ListView lvMain = (ListView) findViewById(R.id.perevod_lv);
			  databaseConnector.open();
		         result = databaseConnector.getPerevodi();
		        if (result != null) {
		        	perev = new String[result.getCount()];
		        	 ssilka = new String[result.getCount()];
		        	 id_tbl = new int[result.getCount()];
		        	 id = result.getCount();
		        	if (result.moveToFirst()) {
		        		int perev_col_index = result.getColumnIndex("nazv_perevod");
		        		int ssilka_col_index = result.getColumnIndex("ssilka_tbl_perevod");
		        		int id_col_index = result.getColumnIndex("_id");
		        		int i = 0;
		        		do {
		        			perev[i] = result.getString(perev_col_index);
		        			ssilka[i] = result.getString(ssilka_col_index);
		        			id_tbl[i] = result.getInt(id_col_index);
		        			i++;
		        		} while (result.moveToNext()); 
		        		}
		        	while (java.util.Arrays.asList(ssilka).contains("perevod_" + id)) id++;
	            }
		        
		        result.close();
		         databaseConnector.close();
		         // A count of zero means no translations exist yet, so the text view shows the
		         // blagodarnost string.
		         if (id == 0) tv.setText(getResources().getString(R.string.blagodarnost));
			    adapter = new ArrayAdapter<String>(this,
			            android.R.layout.simple_list_item_1, perev);
			        lvMain.setAdapter(adapter);
			        lvMain.setOnItemClickListener(viewListener);
			        lvMain.setOnItemLongClickListener(viewLongListener);
		         }
	
	
	
	/**
	 * For an ArrayAdapter the item id equals the list position, so rowId indexes the parallel
	 * arrays directly.
	 */
	AdapterView.OnItemClickListener viewListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        	Intent intent = new Intent(AddPerevodActivity.this, PerevodActivity.class);
        	intent.putExtra("text", perev[(int)rowId]);
        	intent.putExtra("ssilka", ssilka[(int)rowId]);
        	
        	startActivity(intent);
        }
      };
      
      AdapterView.OnItemLongClickListener viewLongListener = new AdapterView.OnItemLongClickListener(){
          @Override
          public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
        	  // The position is kept in a field because the dialog's listener runs later and reads
        	  // it from there.
        	  cor_position  = (int)rowId;
        	  showDialog(DIALOG);
        	  return true;
          }
        };
        
        @Override
        protected Dialog onCreateDialog(int id) {
          AlertDialog.Builder adb = new AlertDialog.Builder(this);
         String[] data = {getResources().getString(R.string.redakt),getResources().getString(R.string.udolit)};
          // заголовок
          adb.setTitle(R.string.udolit);
          // пункты списка
          adb.setItems(data, myClickListener);
          return adb.create();
        }
        
        DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
              // Rename: AddActivity gets the position as id and mode 1, and its field is prefilled
              // with the current name; onActivityResult ignores the key it returns and keeps the
              // entry's stored key.
              case 0:
            	  Intent intent = new Intent(AddPerevodActivity.this, AddActivity.class);
            	   intent.putExtra("id", cor_position);
            	   intent.putExtra("indikator_zapolnen", 1);
            	   intent.putExtra("text1", getResources().getText(R.string.add_perev));
            	   intent.putExtra("text2", "perevod");
            	   intent.putExtra("text3", getResources().getText(R.string.perevod));
            	   intent.putExtra("text4", perev[cor_position]);
            	   startActivityForResult(intent, 1);
              	break;
              // Delete removes the list row by its _id and drops the entry's own table by key,
              // then reloads so that positions match the arrays again.
              case 1:
            	  databaseConnector.open();
         		databaseConnector.deletePerevodi(id_tbl[cor_position]);
          		databaseConnector.deleteTbl(ssilka[cor_position]);
          		databaseConnector.close();
          		Zagr();
              	break;
              }
            }
          };
       
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Leaving AddActivity with Back returns no data, so only a confirmed entry reaches the
	    // database.
	    if (data == null) {
	      return;
	    }
	    
	    String text = data.getStringExtra("text");
	    // This local ssilka is the key built by AddActivity; the field with the same name is
	    // reached as this.ssilka in the rename branch.
	    String ssilka = data.getStringExtra("ssilka");
	    int indikator_zapolnen = data.getExtras().getInt("indikator_zapolnen");
        int id  = data.getExtras().getInt("id");

        DatabaseConnector databaseConnector = new DatabaseConnector(this);
        // Insert: register the name and key and create the key table. Then fill it with one row
        // per string resource and per array item, each with uslovie 0, the same text as original
        // and translation, and an empty comment. Finally open the new entry for translating.
        if (indikator_zapolnen == 0) {

        databaseConnector.open();
        databaseConnector.insertPerevodi(text,ssilka);
        databaseConnector.createTable(ssilka);
        databaseConnector.close();
        databaseConnector.open();
        
        for (int i=0;i<mass_string.length;i++) {
        	
        	databaseConnector.insertPerev(ssilka,0,getResources().getString(mass_string[i]),getResources().getString(mass_string[i]),"");
	          }
        
        for (int d=0;d<mass_array.length;d++) {
        	String[] prom = getResources().getStringArray(mass_array[d]);
        	for (int z=0;z<prom.length;z++) {
            	databaseConnector.insertPerev(ssilka,0,prom[z],prom[z],"");
            	
    	          }
         }
        
        
         databaseConnector.close();
	        Intent intent = new Intent(this, PerevodActivity.class);
    	   intent.putExtra("text", text);
    	   intent.putExtra("ssilka", ssilka);
    	   startActivity(intent);
    	   
	       
        } else if (indikator_zapolnen == 1) {
        	databaseConnector.open();
    		// Rename keeps the entry's _id and existing key and changes only the name; both values
    		// are taken from the arrays at the position that travelled through AddActivity as id.
    		databaseConnector.updatePerevodi(id_tbl[id],text,this.ssilka[id]);
             databaseConnector.close();
	         Zagr();	
        }
	  }
}
