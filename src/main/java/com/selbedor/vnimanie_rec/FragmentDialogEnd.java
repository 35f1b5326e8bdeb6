/*
 * Shows a results dialog built from values handed to it as fragment arguments. newInstance packs a
 * category, an exercise number, three totals and up to seven per-level result lists with their
 * accuracies into a Bundle, and onCreate copies them back into fields. onCreateView fills in the
 * totals and calls DatabaseConnector.stopUpr on first creation. It then uses kateg and upr to pick
 * a title, a zapolnitNameVar method that fills nameUr and the suffixes, and one display helper
 * that reads them, so the name method must run first. When the helper reports a shown result, one
 * database row is saved, and the buttons and plain dismissal report back through
 * OnDialogEndListener.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link FragmentDialogEnd#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentDialogEnd extends DialogFragment implements View.OnClickListener {
    /**
     * Log tag shared by the Log.d calls in onCreate and onCreateView.
     */
    private static final String TAG = "myLogs";
    /**
     * Bundle keys that newInstance writes and onCreate reads; both sides must use the same
     * constant, or onCreate gets 0 for an int and null for a list.
     */
    private static final String ARG_PARAM1 = "kateg";
    private static final String ARG_PARAM2 = "upr";
    private static final String ARG_PARAM3 = "oshibki";
    private static final String ARG_PARAM4 = "verno";
    private static final String ARG_PARAM5 = "vsego";
    private static final String ARG_PARAM6 = "rez_one";
    private static final String ARG_PARAM7 = "rez_two";
    private static final String ARG_PARAM8 = "rez_three";
    private static final String ARG_PARAM9 = "rez_four";
    private static final String ARG_PARAM10 = "rez_five";
    private static final String ARG_PARAM11 = "rez_six";
    private static final String ARG_PARAM12 = "rez_seven";
    private static final String ARG_PARAM16 = "varBaza";
    private static final String ARG_PARAM17 = "tochn1";
    private static final String ARG_PARAM18 = "tochn2";
    private static final String ARG_PARAM19 = "tochn3";
    private static final String ARG_PARAM20 = "tochn4";
    private static final String ARG_PARAM21 = "tochn5";
    private static final String ARG_PARAM22 = "tochn6";
    private static final String ARG_PARAM23 = "tochn7";



    /**
     * Copied from the arguments in onCreate and left at 0 when there are none. tochn1 to tochn7
     * pair with rez_one to rez_seven by level, and showAccuracy, showValuesWithErrors and the save
     * step read them.
     */
    int kateg, upr, oshibki, verno, vsego, varBaza, tochn1, tochn2, tochn3, tochn4, tochn5, tochn6, tochn7;
    /**
     * Per-level results, rez_one for level 0 through rez_seven for level 6. onCreate replaces
     * these empty lists with the argument lists, and getIntegerArrayList returns null for a
     * missing key, which is why most readers below check for null before size().
     */
    ArrayList<Integer> rez_one = new ArrayList<>();
    ArrayList<Integer> rez_two = new ArrayList<>();
    ArrayList<Integer> rez_three = new ArrayList<>();
    ArrayList<Integer> rez_four = new ArrayList<>();
    ArrayList<Integer> rez_five = new ArrayList<>();
    ArrayList<Integer> rez_six = new ArrayList<>();
    ArrayList<Integer> rez_seven = new ArrayList<>();
    /**
     * Parallel view-id tables where index i belongs to level i (the same order as the rez lists),
     * so the display helpers can loop over levels 1 to 6 and then handle level 0.
     */
    int[] idTvRez = {R.id.final_dialog_tv_rez1, R.id.final_dialog_tv_rez2, R.id.final_dialog_tv_rez3,
            R.id.final_dialog_tv_rez4, R.id.final_dialog_tv_rez5, R.id.final_dialog_tv_rez6, R.id.final_dialog_tv_rez7};
    /**
     * Level-name label per level; the helpers write nameUr[i] into idTvUrov[i].
     */
    int[] idTvUrov = {R.id.final_dialog_tv_urov1, R.id.final_dialog_tv_urov2, R.id.final_dialog_tv_urov3,
            R.id.final_dialog_tv_urov4, R.id.final_dialog_tv_urov5, R.id.final_dialog_tv_urov6, R.id.final_dialog_tv_urov7};
    /**
     * Whole row per level, children of final_dialog_ll_rez; a helper removes a level's row when
     * that level has no results.
     */
    int[] idLlRez = {R.id.final_dialog_ll1, R.id.final_dialog_ll2, R.id.final_dialog_ll3,
            R.id.final_dialog_ll4, R.id.final_dialog_ll5, R.id.final_dialog_ll6, R.id.final_dialog_ll7};

    /**
     * spis_kateg stays null until onCreate loads it. nameUr holds one name per level, in the same
     * order as idTvUrov, and a zapolnitNameVar method must write it before a display helper reads
     * it.
     */
    String[] spis_kateg, nameUr = new String[7];

    /**
     * Built from rez_one in onCreateView just before showGraph is called, because showGraph only
     * attaches it and does not create it.
     */
    GrafikView grafikView;
    TextView tittle;

    /**
     * okonchanie is the suffix after each shown value or accuracy, and okonchanie2 sits between
     * the value and the accuracy in showValuesWithErrors. Both stay "ms" unless a zapolnitNameVar
     * method changes them.
     */
    String okonchanie = "ms", okonchanie2 = "ms";

    /**
     * Set in onAttach and cleared in onDetach; the click and dismiss handlers call through it.
     */
    private OnDialogEndListener mListener;

    /**
     * Android recreates fragments through this no-argument constructor, so all inputs have to
     * travel in the argument Bundle.
     */
    public FragmentDialogEnd() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentDialogEnd.
     */
    public static FragmentDialogEnd newInstance(int kateg, int upr, int oshibki, int verno, int vsego, ArrayList<Integer> rez_one, ArrayList<Integer> rez_two, ArrayList<Integer> rez_three, ArrayList<Integer> rez_four, ArrayList<Integer> rez_five, ArrayList<Integer> rez_six, ArrayList<Integer> rez_seven, int varBaza, int tochn1, int tochn2, int tochn3, int tochn4, int tochn5, int tochn6, int tochn7) {
        // Because the values are stored as arguments, the framework can give them back to a
        // recreated fragment. The three int totals, the seven lists and eight more ints each go
        // under their own key.
        FragmentDialogEnd fragment = new FragmentDialogEnd();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, kateg);
        args.putInt(ARG_PARAM2, upr);
        args.putInt(ARG_PARAM3, oshibki);
        args.putInt(ARG_PARAM4, verno);
        args.putInt(ARG_PARAM5, vsego);
        args.putIntegerArrayList(ARG_PARAM6, rez_one);
        args.putIntegerArrayList(ARG_PARAM7, rez_two);
        args.putIntegerArrayList(ARG_PARAM8, rez_three);
        args.putIntegerArrayList(ARG_PARAM9, rez_four);
        args.putIntegerArrayList(ARG_PARAM10, rez_five);
        args.putIntegerArrayList(ARG_PARAM11, rez_six);
        args.putIntegerArrayList(ARG_PARAM12, rez_seven);
        args.putInt(ARG_PARAM16, varBaza);
        args.putInt(ARG_PARAM17, tochn1);
        args.putInt(ARG_PARAM18, tochn2);
        args.putInt(ARG_PARAM19, tochn3);
        args.putInt(ARG_PARAM20, tochn4);
        args.putInt(ARG_PARAM21, tochn5);
        args.putInt(ARG_PARAM22, tochn6);
        args.putInt(ARG_PARAM23, tochn7);
        // Must be set before the fragment is attached; onCreate reads these arguments.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreateView, so every field the view code reads is already filled from the
     * arguments here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every int stays 0 and the lists stay empty, so onCreateView would
        // show zeros and find no results.
        if (getArguments() != null) {
            kateg = getArguments().getInt(ARG_PARAM1);
            upr = getArguments().getInt(ARG_PARAM2);
            oshibki = getArguments().getInt(ARG_PARAM3);
            verno = getArguments().getInt(ARG_PARAM4);
            vsego = getArguments().getInt(ARG_PARAM5);
            rez_one = getArguments().getIntegerArrayList(ARG_PARAM6);
            rez_two = getArguments().getIntegerArrayList(ARG_PARAM7);
            rez_three = getArguments().getIntegerArrayList(ARG_PARAM8);
            rez_four = getArguments().getIntegerArrayList(ARG_PARAM9);
            rez_five = getArguments().getIntegerArrayList(ARG_PARAM10);
            rez_six = getArguments().getIntegerArrayList(ARG_PARAM11);
            rez_seven = getArguments().getIntegerArrayList(ARG_PARAM12);
            varBaza = getArguments().getInt(ARG_PARAM16);
            tochn1 = getArguments().getInt(ARG_PARAM17);
            tochn2 = getArguments().getInt(ARG_PARAM18);
            tochn3 = getArguments().getInt(ARG_PARAM19);
            tochn4 = getArguments().getInt(ARG_PARAM20);
            tochn5 = getArguments().getInt(ARG_PARAM21);
            tochn6 = getArguments().getInt(ARG_PARAM22);
            tochn7 = getArguments().getInt(ARG_PARAM23);
        }
        // Logs the category, exercise and mode values that select the display and save branches
        // below.
        Log.d(TAG, "kateg = " + kateg);
        Log.d(TAG, "upr = " + upr);
        Log.d(TAG, "varBaza = " + varBaza);

        spis_kateg = getResources().getStringArray(R.array.osnovnoe_menu);

    }


    /**
     * Builds the dialog content, strips rows for levels that have no results and, on first
     * creation only, writes the run to the database before returning the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dialog_end, null);
        ((TextView) v.findViewById(R.id.final_dialog_tv_verno_rez)).setText("" + verno);
        ((TextView) v.findViewById(R.id.final_dialog_tv_oshib_rez)).setText("" + oshibki);
        ((TextView) v.findViewById(R.id.final_dialog_tv_popit_rez)).setText("" + vsego);

        // Has to be requested before the dialog's content is shown. getDialog() is non-null only
        // when the fragment is shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title is set inside the kateg/upr switch below; with no matching case it keeps the
        // layout's own text.
        tittle = (TextView) v.findViewById(R.id.tv_title);

        // Both buttons share onClick, which tells them apart by view id.
        v.findViewById(R.id.button).setOnClickListener(this);
        v.findViewById(R.id.buttonOk).setOnClickListener(this);

        // Turns true only when the chosen display helper found at least one level with results,
        // and it decides whether anything is saved below.
        boolean usl = false;
        // One connector serves both the stopUpr call and the insert after the switch.
        DatabaseConnector databaseConnector = new DatabaseConnector(getActivity());
        // stopUpr runs when the view is first created, before and independently of whether any
        // result is shown or saved; a view recreated from saved state (a configuration change)
        // stores nothing again.
        if (savedInstanceState == null) databaseConnector.stopUpr(kateg, upr, oshibki, verno, vsego);


        // kateg chooses the resource array of titles, and upr indexes it and also chooses the name
        // method and display helper. A pair with no case leaves the title and rows as inflated and
        // usl false, so nothing is saved.
        switch (kateg){
            case 0:{ // Гибкость мысли
                String[] name = getResources().getStringArray(R.array.gibkost_misli);
                switch (upr){
                    case 1:{
                        tittle.setText(name[1]);
                        // The graph must exist before showGraph runs, since showGraph adds
                        // grafikView to the first row.
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                    case 2:{
                        tittle.setText(name[2]);
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                    case 4:{
                        tittle.setText(name[4]);
                        // The level names have to be filled before showValues copies nameUr into
                        // the labels.
                        zapolnitNameVar1();
                        usl = showValues(v);
                        break;
                    }
                    case 5:{
                        tittle.setText(name[5]);
                        zapolnitNameVar1();
                        usl = showValues(v);
                        break;
                    }
                }
                break;
            }
            case 1:{ // Концентрация внимания
                String[] name = getResources().getStringArray(R.array.koncentraciy_vnimaniy);
                switch (upr){
                    case 2:{
                        tittle.setText(name[2]);
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                    case 3:{
                        tittle.setText(name[3]);
                        // zapolnitNameVar2 sets the suffix to a space plus the hodov string, so a
                        // first result of 12 shows as "12" followed by that suffix.
                        zapolnitNameVar2();
                        usl = showValues(v);
                        break;
                    }
                    case 4:{
                        tittle.setText(name[4]);
                        zapolnitNameVar3();
                        usl = showValues(v);
                        break;
                    }

                }
                break;
            }
            case 2:{ //Память
                String[] name = getResources().getStringArray(R.array.pamyat);
                switch (upr){
                    case 0:{
                        tittle.setText(name[0]);
                        zapolnitNameVar4();
                        usl = showValues(v);
                        break;
                    }
                    case 1:{
                        tittle.setText(name[1]);
                        zapolnitNameVar5();
                        // showValuesWithErrors prints the value, okonchanie2, the accuracy and
                        // okonchanie. After zapolnitNameVar5, a level with first result 12 and
                        // accuracy 80 shows "12sek 80 %".
                        usl = showValuesWithErrors(v);
                        break;
                    }
                    case 2:{
                        tittle.setText(name[2]);
                        zapolnitNameVar9();
                        usl = showValuesWithErrors(v);
                        break;
                    }
                    case 3:{
                        tittle.setText(name[3]);
                        zapolnitNameVar9();
                        usl = showValuesWithErrors(v);
                        break;
                    }
                    case 4:{
                        tittle.setText(name[4]);
                        zapolnitNameVar10();
                        // zapolnitNameVar10 sets okonchanie to " %", so an accuracy of 75 shows as
                        // "75 %".
                        usl = showAccuracy(v);
                        break;
                    }

                }
                break;
            }
            case 3:{ // Реакция
                String[] name = getResources().getStringArray(R.array.reakciy);
                switch (upr){
                    case 0:{
                        tittle.setText(name[0]);
                        zapolnitNameVar8();
                        usl = showValues(v);
                        break;
                    }
                    case 1:{
                        tittle.setText(name[1]);
                        zapolnitNameVar7();
                        // showGraphs builds a separate GrafikView for each level, so grafikView is
                        // not needed here.
                        usl = showGraphs(v);
                        break;
                    }
                    case 2:{
                        tittle.setText(name[2]);
                        zapolnitNameVar7();
                        usl = showGraphs(v);
                        break;
                    }
                }
                break;
            }
            case 4:{
                String[] name = getResources().getStringArray(R.array.tbl_vnimaniy);
                switch (upr){
                    case 1:{
                        tittle.setText(name[1]);
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                    case 2:{
                        tittle.setText(name[2]);
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                }
                break;
            }
            case 6:{ // Числа
                String[] name = getResources().getStringArray(R.array.upr_chisla);
                switch (upr){
                    case 0:{
                        tittle.setText(name[0]);
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                    case 1:{
                        tittle.setText(name[1]);
                        grafikView = new GrafikView(getActivity(), rez_one, true);
                        usl = showGraph(v);
                        break;
                    }
                    case 2:{
                        tittle.setText(name[2]);
                        zapolnitNameVar6();
                        usl = showValues(v);
                        break;
                    }
                    case 3:{
                        tittle.setText(name[3]);
                        zapolnitNameVar7();
                        // Uses the seven generic level names with the default "ms" suffix.
                        usl = showValues(v);
                        break;
                    }

                }
                break;
            }
        }

        // Saving only when savedInstanceState is null means a recreated dialog does not insert the
        // same run a second time.
        if (usl && savedInstanceState == null){
            // varBaza 0 saves one averaged value for the exercise, and any other value saves the
            // first result of each of the seven levels.
            if (varBaza == 0){
                int rez=0;
                for (Integer c :rez_one) {
                    rez += c;
                }
                // Integer division truncates the mean of rez_one, e.g. 10+11+12 = 33 / 3 = 11, and
                // 10+11 = 21 / 2 = 10. This branch runs only when usl is true; for showGraph that
                // means rez_one is non-empty, but the value helpers also return true when only
                // later levels have results, so an empty rez_one stores no average.
                if (rez_one.size() > 0) {
                    rez = rez/rez_one.size();
                    databaseConnector.insertVarPerv(kateg, upr, rez, tochn1);
                }
            } else {
                Log.d(TAG, "varBaza = " + varBaza);
                // A level with no results is stored as -1. For example, rez_one [420] with rez_two
                // empty gives rez1 420 and rez2 -1.
                int rez1,rez2,rez3,rez4,rez5,rez6,rez7;
                if (rez_one!= null && rez_one.size()>0){
                    rez1 = rez_one.get(0);
                } else rez1 = -1;
                if (rez_two!= null && rez_two.size()>0){
                    rez2 = rez_two.get(0);
                } else rez2 = -1;
                if (rez_three!= null && rez_three.size()>0){
                    rez3 = rez_three.get(0);
                } else rez3 = -1;
                if (rez_four!= null && rez_four.size()>0){
                    rez4 = rez_four.get(0);
                } else rez4 = -1;
                if (rez_five!= null && rez_five.size()>0){
                    rez5 = rez_five.get(0);
                } else rez5 = -1;
                if (rez_six!= null && rez_six.size()>0){
                    rez6 = rez_six.get(0);
                } else rez6 = -1;
                if (rez_seven!= null && rez_seven.size()>0){
                    rez7 = rez_seven.get(0);
                } else rez7 = -1;
                // Accuracy uses the same rule as the result: a level's tochn value is saved only
                // when its list has entries and -1 otherwise, so a row never holds an accuracy
                // without a matching result.
                int toch1,toch2,toch3,toch4,toch5,toch6,toch7;
                if (rez_one!= null && rez_one.size()>0){
                    toch1 = tochn1;
                } else toch1 = -1;
                if (rez_two!= null && rez_two.size()>0){
                    toch2 = tochn2;
                } else toch2 = -1;
                if (rez_three!= null && rez_three.size()>0){
                    toch3 = tochn3;
                } else toch3 = -1;
                if (rez_four!= null && rez_four.size()>0){
                    toch4 = tochn4;
                } else toch4 = -1;
                if (rez_five!= null && rez_five.size()>0){
                    toch5 = tochn5;
                } else toch5 = -1;
                if (rez_six!= null && rez_six.size()>0){
                    toch6 = tochn6;
                } else toch6 = -1;
                if (rez_seven!= null && rez_seven.size()>0){
                    toch7 = tochn7;
                } else toch7 = -1;
                // Passes the seven results and then the seven accuracies, each group in level
                // order.
                databaseConnector.insertVarVtor(kateg, upr, rez1, rez2, rez3, rez4, rez5, rez6, rez7, toch1, toch2, toch3, toch4, toch5, toch6, toch7);
            }
        }

        return v;
    }

    /**
     * Fills only the first three level names with grid sizes and changes the value suffix from
     * "ms" to a space plus the hodov string.
     */
    public void zapolnitNameVar2(){
        nameUr[0] = "3 x 3";
        nameUr[1] = "5 x 5";
        nameUr[2] = "7 x 7";
        okonchanie = " "+ getResources().getString(R.string.hodov);
    }

    /**
     * Fills level names 0 to 4 from resources and leaves the suffix at "ms".
     */
    public void zapolnitNameVar3(){
             nameUr[0] = getResources().getString(R.string.skor1);
             nameUr[1] = getResources().getString(R.string.skor2);
             nameUr[2] = getResources().getString(R.string.skor3);
             nameUr[3] = getResources().getString(R.string.skor4);
             nameUr[4] = getResources().getString(R.string.skor5);
    }
    public void zapolnitNameVar1(){ // level names by number of colours
        // Levels 0 and 1 get "3 " and "4 " with the cveta string, and levels 2 to 6 get "5 "
        // through "9 " with the cvetov string.
        for (int i = 0; i < 7; i++) {
            if (i<2) {
                nameUr[i] = Integer.toString(i + 3)+" "+ getResources().getString(R.string.cveta);
            }else {
                nameUr[i] = Integer.toString(i + 3)+" "+ getResources().getString(R.string.cvetov);
            }
        }
    }
    public void zapolnitNameVar4(){ // level names by number of figures
        // Level 0 gets "4 " with the figuri string, and levels 1 to 6 get "5 " through "10 " with
        // the figur string.
        for (int i = 0; i < 7; i++) {
            if (i==0) {
                nameUr[i] = Integer.toString(i + 4) + " " + getResources().getString(R.string.figuri);
            } else {
                nameUr[i] = Integer.toString(i + 4) + " " + getResources().getString(R.string.figur);
            }
        }
    }

    /**
     * Grid-size names for three levels. In showValuesWithErrors, okonchanie2 "sek " follows the
     * first value and okonchanie " %" follows the accuracy.
     */
    public void zapolnitNameVar5(){
        nameUr[0] = "3 x 3";
        nameUr[1] = "4 x 4";
        nameUr[2] = "5 x 5";
        okonchanie = " %";
        okonchanie2 = "sek ";
    }

    public void zapolnitNameVar6(){ // level names by digit count
        // Level i becomes the razr string, a space and i + 3, so the numbers run from 3 at level 0
        // to 9 at level 6.
        for (int i = 0; i < 7; i++) {
                nameUr[i] = getResources().getString(R.string.razr)+" "+Integer.toString(i + 3);
        }
    }

    /**
     * Fills all seven level names from resources and leaves both suffixes unchanged.
     */
    public void zapolnitNameVar7(){
        nameUr[0] = getResources().getString(R.string.uroven1);
        nameUr[1]  = getResources().getString(R.string.uroven2);
        nameUr[2]  = getResources().getString(R.string.uroven3);
        nameUr[3]  = getResources().getString(R.string.uroven4);
        nameUr[4]  = getResources().getString(R.string.uroven5);
        nameUr[5]  = getResources().getString(R.string.uroven6);
        nameUr[6]  = getResources().getString(R.string.uroven7);
    }

    /**
     * Fills three level names from resources and keeps the default "ms" suffix used by showValues.
     */
    public void zapolnitNameVar8(){
        nameUr[0] = getResources().getString(R.string.brosok1);
        nameUr[1] = getResources().getString(R.string.brosok2);
        nameUr[2] = getResources().getString(R.string.brosok3);
    }

    /**
     * Same names as zapolnitNameVar5, but the value is followed by "ms " instead of "sek ".
     */
    public void zapolnitNameVar9(){
        nameUr[0] = "3 x 3";
        nameUr[1] = "4 x 4";
        nameUr[2] = "5 x 5";
        okonchanie = " %";
        okonchanie2 = "ms ";
    }

    /**
     * Fills three level names for showAccuracy and changes only okonchanie.
     */
    public void zapolnitNameVar10(){
        nameUr[0] = getResources().getString(R.string.uroven1);
        nameUr[1] = getResources().getString(R.string.uroven2);
        nameUr[2] = getResources().getString(R.string.uroven3);
        okonchanie = " %";
    }


    // Shows a single graph of rez_one in the first row and removes the other rows
    public boolean showGraph(View v){
        // Returns true only when rez_one has entries. Rows 2 to 7 are removed either way, so at
        // most the first row stays.
        boolean usl = false;
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez);
        int count = ll.getChildCount();
        // Walks backwards so that removing a child does not shift the children still to be
        // checked. Index 0 is never examined.
        for (int i = count - 1; i > 0; i--) {
            if (ll.getChildAt(i).getId()==R.id.final_dialog_ll2 ||
                    ll.getChildAt(i).getId()==R.id.final_dialog_ll3 ||
                    ll.getChildAt(i).getId()==R.id.final_dialog_ll4 ||
                    ll.getChildAt(i).getId()==R.id.final_dialog_ll5 ||
                    ll.getChildAt(i).getId()==R.id.final_dialog_ll6 ||
                    ll.getChildAt(i).getId()==R.id.final_dialog_ll7) {
                ll.removeViewAt(i);
            }
        }
        if (rez_one.size()>0){
            usl = true;
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll1);
            // Clears the first row's inflated content so that the graph replaces it.
            llRez.removeAllViews();
            llRez.addView(grafikView);
        } else {
            // With no results, row 1 loses its result text and its level label shows the
            // net_rezult string instead.
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_param1);
            count = llRez.getChildCount();
            for (int i = count - 1; i >=0; i--) {
                if (llRez.getChildAt(i).getId()==R.id.final_dialog_tv_rez1){
                    llRez.removeViewAt(i);
                }
            }
            ((TextView) v.findViewById(R.id.final_dialog_tv_urov1)).setText(getResources().getString(R.string.net_rezult));
        }
        return usl;
    }
    // Shows a graph for every level that has results
    public boolean showGraphs(View v) {
        // Here usl means "nothing shown yet": it starts true, turns false once any level has
        // results, and the method returns its negation.
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez);
        boolean usl = true;
        int count;
        // Levels 1 to 6 are handled first, so that when level 0 comes up, usl tells whether any
        // later level was shown.
        for (int i = 1; i < 7; i++) {
            if (i == 1 && rez_two != null && rez_two.size() > 0) {
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                ((TextView) v.findViewById(idTvRez[i])).setText("");
                // Each level with results gets its own GrafikView in that level's inner container,
                // and its result text is blanked because the graph takes its place.
                GrafikView grafikView1 = new GrafikView(getActivity(), rez_two, true);
                LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez2);
                llRez.addView(grafikView1);
                usl = false;
            } else if (i == 2 && rez_three != null && rez_three.size() > 0) {
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                ((TextView) v.findViewById(idTvRez[i])).setText("");
                GrafikView grafikView1 = new GrafikView(getActivity(), rez_three, true);
                LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez3);
                llRez.addView(grafikView1);
                usl = false;
            } else if (i == 3 && rez_four != null && rez_four.size() > 0) {
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                ((TextView) v.findViewById(idTvRez[i])).setText("");
                GrafikView grafikView1 = new GrafikView(getActivity(), rez_four, true);
                LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez4);
                llRez.addView(grafikView1);
                usl = false;
            } else if (i == 4 && rez_five != null && rez_five.size() > 0) {
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                ((TextView) v.findViewById(idTvRez[i])).setText("");
                GrafikView grafikView1 = new GrafikView(getActivity(), rez_five, true);
                LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez5);
                llRez.addView(grafikView1);
                usl = false;
            } else if (i == 5 && rez_six != null && rez_six.size() > 0) {
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                ((TextView) v.findViewById(idTvRez[i])).setText("");
                GrafikView grafikView1 = new GrafikView(getActivity(), rez_six, true);
                LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez6);
                llRez.addView(grafikView1);
                usl = false;
            } else if (i == 6 && rez_seven != null && rez_seven.size() > 0) {
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                ((TextView) v.findViewById(idTvRez[i])).setText("");
                GrafikView grafikView1 = new GrafikView(getActivity(), rez_seven, true);
                LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez7);
                llRez.addView(grafikView1);
                usl = false;
            } else {
                // A level without results loses its whole row from final_dialog_ll_rez. The search
                // stops at the first match and, like showGraph, skips index 0.
                count = ll.getChildCount();
                for (int z = count - 1; z > 0; z--) {
                    if (ll.getChildAt(z).getId() == idLlRez[i]) {
                        ll.removeViewAt(z);
                        break;
                    }
                }
            }
        }
        // Example: rez_one empty and only rez_three filled. The loop removes rows 2 and 4 to 7 and
        // gives level 2 a graph, then row 1 is removed here and the method returns true.
        if (rez_one != null && rez_one.size() > 0){
            ((TextView) v.findViewById(idTvUrov[0])).setText(nameUr[0]);
            ((TextView) v.findViewById(idTvRez[0])).setText("");
            GrafikView grafikView1 = new GrafikView(getActivity(), rez_one, true);
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez1);
            llRez.addView(grafikView1);
            usl = false;
        }else if (!usl ){
            // A later level was shown, so the empty first row is dropped rather than showing the
            // net_rezult message.
            count = ll.getChildCount();
            for (int z = count - 1; z >= 0; z--) {
                if (ll.getChildAt(z).getId() == idLlRez[0]) {
                    ll.removeViewAt(z);
                    break;
                }
            }
        } else {
            // No level had results, so row 1 stays to carry the net_rezult message and only its
            // result text is removed.
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_param1);
            count = llRez.getChildCount();
            for (int i = count - 1; i >=0; i--) {
                if (llRez.getChildAt(i).getId()==R.id.final_dialog_tv_rez1){
                    llRez.removeViewAt(i);
                }
            }
            ((TextView) v.findViewById(R.id.final_dialog_tv_urov1)).setText(getResources().getString(R.string.net_rezult));
        }
        // True when at least one level, level 0 included, had results.
        return !usl;
    }


    // Shows the accuracy of every level that has results
    public boolean showAccuracy(View v) {
        // Same row rules as showGraphs, but a shown level gets its tochn value plus okonchanie as
        // text instead of a graph.
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez);
        boolean usl = true;
        int count;
        for (int i = 1; i < 7; i++) {
            if (i == 1 && rez_two != null && rez_two.size() > 0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(tochn2+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i == 2 && rez_three != null && rez_three.size() > 0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(tochn3+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i == 3 && rez_four != null && rez_four.size() > 0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(tochn4+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i == 4 && rez_five != null && rez_five.size() > 0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(tochn5+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i == 5 && rez_six != null && rez_six.size() > 0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(tochn6+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i == 6 && rez_seven != null && rez_seven.size() > 0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(tochn7+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else {
                count = ll.getChildCount();
                // Unlike showGraphs, this search also checks index 0.
                for (int z = count - 1; z >= 0; z--) {
                    if (ll.getChildAt(z).getId() == idLlRez[i]) {
                        ll.removeViewAt(z);
                        break;
                    }
                }
            }
        }
        // Level 0 shows tochn1 with the suffix. Otherwise its row is removed if a later level was
        // shown, or it keeps the net_rezult message when none was.
        if (rez_one != null && rez_one.size() > 0){
            ((TextView) v.findViewById(idTvRez[0])).setText(tochn1+okonchanie);
            ((TextView) v.findViewById(idTvUrov[0])).setText(nameUr[0]);
            usl = false;
        }else if (!usl) {
            count = ll.getChildCount();
            for (int z = count - 1; z >=0; z--) {
                if (ll.getChildAt(z).getId() == idLlRez[0]) {
                    ll.removeViewAt(z);
                    break;
                }
            }
        } else {
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_param1);
            count = llRez.getChildCount();
            for (int i = count - 1; i >=0; i--) {
                if (llRez.getChildAt(i).getId()==R.id.final_dialog_tv_rez1){
                    llRez.removeViewAt(i);
                }
            }
            ((TextView) v.findViewById(R.id.final_dialog_tv_urov1)).setText(getResources().getString(R.string.net_rezult));
        }
        // True when any level had results, which lets onCreateView save the row.
        return !usl;
    }



    // Shows the first result of every level that has results
    public boolean showValues(View v){
        // Shows each level's first result. Rows of empty levels are removed, and when no level has
        // results, row 1 stays with the net_rezult message.
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez);
        boolean usl = true;
        int count;
        for (int i = 1; i < 7; i++) {
            // For example, rez_two [350, 410] with the default suffix shows "350ms"; entries after
            // the first are not displayed.
            if (i== 1 && rez_two!= null && rez_two.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_two.get(0)) + okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 2 && rez_three!= null && rez_three.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_three.get(0)) + okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 3 && rez_four!= null && rez_four.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_four.get(0)) + okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 4 && rez_five!= null && rez_five.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_five.get(0)) + okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 5 && rez_six!= null && rez_six.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_six.get(0)) + okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 6 && rez_seven!= null && rez_seven.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_seven.get(0))+ okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else {
                count = ll.getChildCount();
                for (int z = count - 1; z >= 0; z--) {
                    if (ll.getChildAt(z).getId() == idLlRez[i]) {
                        ll.removeViewAt(z);
                        break;
                    }
                }
            }
        }
        // Level 0 is handled last. When it is empty but a later level was shown, its row is
        // removed by passing the found view to removeView, which works only while the row is a
        // direct child of final_dialog_ll_rez.
        if (rez_one!= null && rez_one.size()>0){
            ((TextView) v.findViewById(idTvRez[0])).setText(String.valueOf(rez_one.get(0)) + okonchanie);
            ((TextView) v.findViewById(idTvUrov[0])).setText(nameUr[0]);
            usl = false;
        }else if (usl) {
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_param1);
            count = llRez.getChildCount();
            for (int i = count - 1; i >=0; i--) {
                if (llRez.getChildAt(i).getId()==R.id.final_dialog_tv_rez1){
                    llRez.removeViewAt(i);
                }
            }
            ((TextView) v.findViewById(R.id.final_dialog_tv_urov1)).setText(getResources().getString(R.string.net_rezult));
        } else ll.removeView(v.findViewById(idLlRez[0]));
        // True when at least one level had a first result to show.
        return !usl;
    }

    // Shows the first result together with the accuracy of every level that has results
    public boolean showValuesWithErrors(View v){
        // Works like showValues, but each text joins the first result with that level's accuracy.
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.final_dialog_ll_rez);
        boolean usl = true;
        int count;
        for (int i = 1; i < 7; i++) {
            if (i== 1 && rez_two!= null && rez_two.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_two.get(0))+ okonchanie2 + tochn2+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 2 && rez_three!= null && rez_three.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_three.get(0))+ okonchanie2 + tochn3+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 3 && rez_four!= null && rez_four.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_four.get(0))+ okonchanie2 + tochn4+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 4 && rez_five!= null && rez_five.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_five.get(0))+ okonchanie2 + tochn5+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 5 && rez_six!= null && rez_six.size()>0){
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_six.get(0))+ okonchanie2 + tochn6+okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else if (i== 6 && rez_seven!= null && rez_seven.size()>0) {
                ((TextView) v.findViewById(idTvRez[i])).setText(String.valueOf(rez_seven.get(0)) + okonchanie2 + tochn7 + okonchanie);
                ((TextView) v.findViewById(idTvUrov[i])).setText(nameUr[i]);
                usl = false;
            } else {
                count = ll.getChildCount();
                for (int z = count - 1; z >= 0; z--) {
                    if (ll.getChildAt(z).getId() == idLlRez[i]) {
                        ll.removeViewAt(z);
                        break;
                    }
                }
            }
        }
        // For example, rez_one [12] with tochn1 80 after zapolnitNameVar9 shows "12ms 80 %".
        if (rez_one!= null && rez_one.size()>0){
            ((TextView) v.findViewById(idTvRez[0])).setText(String.valueOf(rez_one.get(0)) + okonchanie2 + tochn1 + okonchanie);
            ((TextView) v.findViewById(idTvUrov[0])).setText(nameUr[0]);
            usl = false;
        }else if (!usl) {
            count = ll.getChildCount();
            for (int z = count - 1; z >= 0; z--) {
                if (ll.getChildAt(z).getId() == idLlRez[0]) {
                    ll.removeViewAt(z);
                    break;
                }
            }
        } else {
            LinearLayout llRez = (LinearLayout) v.findViewById(R.id.final_dialog_ll_param1);
            count = llRez.getChildCount();
            for (int i = count - 1; i >=0; i--) {
                if (llRez.getChildAt(i).getId()==R.id.final_dialog_tv_rez1){
                    llRez.removeViewAt(i);
                }
            }
            ((TextView) v.findViewById(R.id.final_dialog_tv_urov1)).setText(getResources().getString(R.string.net_rezult));
        }
        // True when any level had results.
        return !usl;
    }


    /**
     * The host activity must implement OnDialogEndListener. Any other host fails with a
     * RuntimeException at attach time instead of later at a button press or dismissal.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnDialogEndListener) {
            mListener = (OnDialogEndListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnDialogEndListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment no longer holds on to the activity it left.
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog without a button (back press or outside touch) still reports finish
        // to the listener; obrabotano stops a second onDialogFinish after the OK button, whose
        // cancel also leads here. A dismissal after the fragment left the resumed state comes from
        // its view being destroyed (a configuration change), not from the user, and reports nothing.
        if (!obrabotano && isResumed()) mListener.onDialogFinish();
    }

    /**
     * Set by any button press and never reset, so onDismiss skips its own onDialogFinish for the
     * rest of this instance's life.
     */
    boolean obrabotano= false;
    @Override
    public void onClick(View view) {
        // Set before the callbacks and cancel() because cancel leads to onDismiss; without it, a
        // restart would be followed by an extra onDialogFinish.
        obrabotano = true;
        switch (view.getId()){
            case R.id.buttonOk:{
                mListener.onDialogFinish();
                // Closes the dialog after the listener has already been told, so the host hears
                // first.
                getDialog().cancel();
                break;
            }
            case R.id.button:{
                // The second button asks the host to restart instead of finishing; it still closes
                // the dialog the same way.
                mListener.onDialogRestart();
                getDialog().cancel();
                break;
            }
        }
    }

    /**
     * Implemented by the host activity: onDialogFinish comes from the OK button or a plain
     * dismissal, and onDialogRestart comes from the other button.
     */
    public interface OnDialogEndListener {
        void onDialogFinish();
        void  onDialogRestart();
    }

}
