/*
 * Shows a dialog that draws stored results as a graph, chosen by the codes kateg, upr and varBaza,
 * with arrow buttons to switch between indicators and levels. onCreate reads the database rows
 * into seven result lists and seven accuracy lists, one pair per level. onCreateView then sets the
 * title and fills pokazat and urovni for the kateg/upr pair, offering only levels whose result
 * list has data. sozdatGraf builds the GrafikViewStat from the list picked by the positions pokaz
 * and urov. Each arrow click moves one position with wraparound and calls obnovitGraf, which
 * redraws that same view with the newly picked list.
 */
package com.selbedor.vnimanie_rec;

import android.app.DialogFragment;
import android.database.Cursor;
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
 * The fragment is its own click listener, so one onClick handles all five buttons wired in
 * onCreateView by switching on the view id.
 */
public class FragmentDialogStat extends DialogFragment implements View.OnClickListener{

    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use these same
     * constants.
     */
    private static final String ARG_KATEG = "kateg";
    private static final String ARG_UPR = "upr";
    private static final String ARG_VAR_BAZA = "varBaza";
    /**
     * Log tag for the argument and cursor trace messages written in onCreate.
     */
    private static final String TAG = "myLogs";
    /**
     * kateg and upr choose the query rows and, in onCreateView, the title array and level labels.
     * A varBaza of zero reads one rez/tochn pair per row; any other value reads seven column pairs
     * per row.
     */
    int kateg, upr, varBaza;

    TextView tittle, tvPok, tvUr;
    GrafikViewStat grafikView;

    /**
     * Results per level: rez_one is level index 0 and rez_seven is level index 6, matching
     * Index.index in urovni. With varBaza 0, only rez_one is filled.
     */
    ArrayList<Integer> rez_one = new ArrayList<Integer>(),
            rez_two = new ArrayList<Integer>(),
            rez_three = new ArrayList<Integer>(),
            rez_four = new ArrayList<Integer>(),
            rez_five = new ArrayList<Integer>(),
            rez_six = new ArrayList<Integer>(),
            rez_seven = new ArrayList<Integer>();

    /**
     * Accuracy values per level, paired with the rez lists by the same level index; obnovitGraf
     * and sozdatGraf read these when the selected indicator has index 1. A tochn list's length can
     * differ from its rez list, because -1 entries are dropped separately for each.
     */
    ArrayList<Integer> tochn1 = new ArrayList<Integer>(),
            tochn2 = new ArrayList<Integer>(),
            tochn3 = new ArrayList<Integer>(),
            tochn4 = new ArrayList<Integer>(),
            tochn5 = new ArrayList<Integer>(),
            tochn6 = new ArrayList<Integer>(),
            tochn7 = new ArrayList<Integer>();

    /**
     * Indicator entries: Index.index 0 selects a rez list and 1 selects a tochn list. sozdatGraf
     * calls get(pokaz) on this list, so a case in onCreateView must add at least one entry before
     * that call.
     */
    ArrayList<Index> pokazat = new ArrayList<FragmentDialogStat.Index>();
    /**
     * Level entries, one per non-empty rez list, in ascending index order. A list position is not
     * the level index when a lower level has no data: an empty rez_one with data in rez_two and
     * rez_three gives index 1 at position 0 and index 2 at position 1.
     */
    ArrayList<Index> urovni = new ArrayList<FragmentDialogStat.Index>();

    /**
     * Current positions in urovni and pokazat, not Index.index values; onClick moves them with
     * wraparound.
     */
    int urov=0, pokaz=0;
    /**
     * Set to true on every click, before the id switch in onClick.
     */
    boolean obrabotano = false;

    /**
     * Stores the selectors in the arguments Bundle because the framework keeps fragment arguments
     * when it recreates the fragment through the no-argument constructor.
     */
    public static FragmentDialogStat newInstance(int kateg, int upr, int varBaza) {
        FragmentDialogStat fragment = new FragmentDialogStat();
        Bundle args = new Bundle();
        args.putInt(ARG_KATEG, kateg);
        args.putInt(ARG_UPR, upr);
        args.putInt(ARG_VAR_BAZA, varBaza);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Public no-argument constructor that the framework needs to recreate the fragment; the values
     * arrive through the arguments set by newInstance.
     */
    public FragmentDialogStat() {
    }
    /**
     * Loads every stored value into the rez and tochn lists. This runs before onCreateView, which
     * decides the available levels from the list sizes. Without arguments, nothing is loaded and
     * every list stays empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kateg = getArguments().getInt(ARG_KATEG);
            upr = getArguments().getInt(ARG_UPR);
            varBaza = getArguments().getInt(ARG_VAR_BAZA);
            Log.d(TAG, "kateg = "+kateg);
            Log.d(TAG, "upr = "+upr);
            Log.d(TAG, "varBaza = "+varBaza);

            // The connection is opened here and closed at the end of this block, after the cursor
            // is closed; every read happens between those two calls.
            DatabaseConnector databaseConnector = new DatabaseConnector(getActivity());
            databaseConnector.open();

            int rez1_ind, rez2_ind, rez3_ind, rez4_ind, rez5_ind, rez6_ind, rez7_ind;
            int tochn1_ind, tochn2_ind, tochn3_ind, tochn4_ind, tochn5_ind, tochn6_ind, tochn7_ind;

            Cursor cursor;

            // Single-column variant: every row adds one result to rez_one and one accuracy value
            // to tochn1. The -1 filter used by the other branch is not applied here.
            if(varBaza==0){
                cursor = databaseConnector.getVarPerv(kateg, upr);
                // moveToFirst returns false on an empty result, so the loop is skipped and the
                // lists stay empty. When it succeeds, the cursor already sits on row 0, which is
                // why each pass reads before it advances.
                if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    int rez_ind = cursor.getColumnIndex("rez");
                    int tochn_ind = cursor.getColumnIndex("tochn");

                    // Loops getCount() times instead of testing moveToNext: it reads the current
                    // row first and advances last.
                    for (int i = 0; i < count; i++) {
                        rez_one.add(cursor.getInt(rez_ind));
                        tochn1.add(cursor.getInt(tochn_ind));

                        cursor.moveToNext();
                    }
                }
            }else{
                // Multi-column variant: each row holds one result column and one accuracy column
                // per level, seven of each.
                cursor = databaseConnector.getVarVtor(kateg, upr);
                if (cursor.moveToFirst()) {
                    Log.d(TAG, "cursor.moveToFirst()");
                    int count = cursor.getCount();
                    // Column indices are looked up once, outside the row loop, and reused for
                    // every row.
                    rez1_ind = cursor.getColumnIndex("rez_one");
                    rez2_ind = cursor.getColumnIndex("rez_two");
                    rez3_ind = cursor.getColumnIndex("rez_three");
                    rez4_ind = cursor.getColumnIndex("rez_four");
                    rez5_ind = cursor.getColumnIndex("rez_five");
                    rez6_ind = cursor.getColumnIndex("rez_six");
                    rez7_ind = cursor.getColumnIndex("rez_sseven");
                    tochn1_ind = cursor.getColumnIndex("tochn_one");
                    tochn2_ind = cursor.getColumnIndex("tochn_two");
                    tochn3_ind = cursor.getColumnIndex("tochn_three");
                    tochn4_ind = cursor.getColumnIndex("tochn_four");
                    tochn5_ind = cursor.getColumnIndex("tochn_five");
                    tochn6_ind = cursor.getColumnIndex("tochn_six");
                    tochn7_ind = cursor.getColumnIndex("tochn_sseven");

                    // Each row can fill any subset of the fourteen lists, so a level's list grows
                    // only by the rows that hold a value for that level.
                    for (int i = 0; i < count; i++) {
                        int rez;

                        // Values of -1 or below are skipped. A row with rez_one 12 and rez_two -1
                        // adds 12 to rez_one and leaves rez_two unchanged. A level whose column is
                        // -1 in every row ends with an empty list and gets no entry in urovni.
                        rez = cursor.getInt(rez1_ind);
                        if(rez > -1)
                            rez_one.add(rez);

                        rez = cursor.getInt(rez2_ind);
                        if(rez > -1)
                            rez_two.add(rez);

                        rez = cursor.getInt(rez3_ind);
                        if(rez > -1)
                            rez_three.add(rez);

                        rez = cursor.getInt(rez4_ind);
                        if(rez > -1)
                            rez_four.add(rez);

                        rez = cursor.getInt(rez5_ind);
                        if(rez > -1)
                            rez_five.add(rez);

                        rez = cursor.getInt(rez6_ind);
                        if(rez > -1)
                            rez_six.add(rez);

                        rez = cursor.getInt(rez7_ind);
                        if(rez > -1)
                            rez_seven.add(rez);

                        // Accuracy columns get the same filter independently of the result
                        // columns, so tochnK can hold a different count than the matching rez
                        // list.
                        int tochnost;
                        tochnost = cursor.getInt(tochn1_ind);
                        if(tochnost > -1)
                            tochn1.add(tochnost);

                        tochnost = cursor.getInt(tochn2_ind);
                        if(tochnost > -1)
                            tochn2.add(tochnost);

                        tochnost = cursor.getInt(tochn3_ind);
                        if(tochnost > -1)
                            tochn3.add(tochnost);

                        tochnost = cursor.getInt(tochn4_ind);
                        if(tochnost > -1)
                            tochn4.add(tochnost);

                        tochnost = cursor.getInt(tochn5_ind);
                        if(tochnost > -1)
                            tochn5.add(tochnost);

                        tochnost = cursor.getInt(tochn6_ind);
                        if(tochnost > -1)
                            tochn6.add(tochnost);

                        tochnost = cursor.getInt(tochn7_ind);
                        if(tochnost > -1)
                            tochn7.add(tochnost);

                        // Advances only after all fourteen reads, so every value added in one pass
                        // comes from the same row.
                        cursor.moveToNext();
                    }
                }
            }
            // Reached by both branches and by an empty result, so the cursor is closed whichever
            // path ran.
            cursor.close();

            databaseConnector.close();
        }
    }

    /**
     * Wires the buttons, sets the title, and fills pokazat and urovni for the kateg/upr pair. It
     * then creates the graph for the starting positions and switches to a no-results layout when
     * urovni is empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dialog_stat, null);
        // fr_stat_left and fr_stat_right move through pokazat, fr_stat_left_ur and
        // fr_stat_right_ur move through urovni, and buttonOk closes the dialog; all of them route
        // to onClick.
        v.findViewById(R.id.fr_stat_left).setOnClickListener(this);
        v.findViewById(R.id.fr_stat_right).setOnClickListener(this);
        v.findViewById(R.id.fr_stat_left_ur).setOnClickListener(this);
        v.findViewById(R.id.fr_stat_right_ur).setOnClickListener(this);
        v.findViewById(R.id.buttonOk).setOnClickListener(this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//убираем заголовок

        tittle = (TextView) v.findViewById(R.id.tv_title);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_niz);

        // tvPok and tvUr must be found here, before sozdatGraf runs at the end of this method,
        // because sozdatGraf writes the current labels into them.
        tvPok = (TextView) v.findViewById(R.id.fr_stat_tv_nazv);
        tvUr = (TextView) v.findViewById(R.id.fr_stat_tv_nazv_ur);

        // Each case takes the title from a string array by upr, adds the indicator entries and
        // resets both positions to 0. Cases that call ll.removeAllViews() add one unlabeled level
        // 0 when rez_one has data, which matches the varBaza 0 branch that stores every row there.
        // The other cases call a zapolnitNameVar method that labels each non-empty level.
        switch (kateg) {
            case 0:
                // The array is indexed by upr, so upr selects both the title and the level set
                // chosen below.
                String[] name = getResources().getStringArray(R.array.gibkost_misli);
                switch (upr) {
                    case 1:
                        tittle.setText(name[1]);
                        ll.removeAllViews();
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }
                        break;
                    case 2:
                        tittle.setText(name[2]);
                        ll.removeAllViews();
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }
                        break;
                    case 4:
                        tittle.setText(name[4]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar1();
                        break;
                    case 5:
                        tittle.setText(name[5]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar1();

                        break;
                    default:
                        break;
                }
                break;
            case 1:

                String[] nameKonc = getResources().getStringArray(R.array.koncentraciy_vnimaniy);
                switch (upr) {
                    case 2:
                        tittle.setText(nameKonc[2]);
                        ll.removeAllViews();

                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }
                        break;
                    case 3:
                        tittle.setText(nameKonc[3]);

                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar2();
                        break;
                    // Only the index-0 indicator is added, so pokazat has a single entry and both
                    // indicator arrows keep pokaz at 0.
                    case 4:
                        tittle.setText(nameKonc[4]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar3();

                        break;
                    default:
                        break;
                }
                break;
            case 2:
                String[] namePamyat = getResources().getStringArray(R.array.pamyat);
                switch (upr) {
                    case 0:
                        tittle.setText(namePamyat[0]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar4();
                        break;
                    case 1:
                        tittle.setText(namePamyat[1]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar5();
                        break;
                    case 2:
                        tittle.setText(namePamyat[2]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar9();
                        break;
                    case 3:
                        tittle.setText(namePamyat[3]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar9();

                        break;
                    // Only the index-1 indicator is added, so the graph always reads tochn lists.
                    // With a single entry the indicator arrows have nothing to switch, and they
                    // are hidden.
                    case 4:
                        tittle.setText(namePamyat[4]);
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        v.findViewById(R.id.fr_stat_left).setVisibility(View.INVISIBLE);
                        v.findViewById(R.id.fr_stat_right).setVisibility(View.INVISIBLE);
                        zapolnitNameVar10();

                        break;
                    default:
                        break;
                }
                break;
            case 3:
                String[] nameReacciy = getResources().getStringArray(R.array.reakciy);
                switch (upr) {
                    case 0:
                        tittle.setText(nameReacciy[0]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar8();
                        break;
                    case 1:
                        tittle.setText(nameReacciy[1]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar7();
                        break;
                    case 2:
                        tittle.setText(nameReacciy[2]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar7();
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                String[] nameTbl = getResources().getStringArray(R.array.tbl_vnimaniy);
                switch (upr) {
                    case 1:
                        tittle.setText(nameTbl[1]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        ll.removeAllViews();
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }
                        break;
                    case 2:
                        tittle.setText(nameTbl[2]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        ll.removeAllViews();
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }

                        break;

                    default:
                        break;
                }
                break;
            case 6:
                String[] nameChisla = getResources().getStringArray(R.array.upr_chisla);
                switch (upr) {
                    case 0:
                        tittle.setText(nameChisla[0]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        ll.removeAllViews();
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }
                        break;
                    case 1:
                        tittle.setText(nameChisla[1]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        ll.removeAllViews();
                        if (rez_one.size() > 0) {
                            urovni.add(new Index("", 0));
                        }
                        break;
                    case 2:
                        tittle.setText(nameChisla[2]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar6();
                        break;
                    case 3:
                        tittle.setText(nameChisla[3]);
                        pokazat.add(new Index(getResources().getString(R.string.prin_reshen), 0));
                        pokazat.add(new Index(getResources().getString(R.string.toch), 1));
                        pokaz = 0;
                        urov = 0;
                        zapolnitNameVar7();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        // Must run after the switch, because it reads pokazat and urovni at the current positions.
        // It must also run before addView, which needs the graph it creates.
        sozdatGraf();

        LinearLayout llRez = (LinearLayout) v.findViewById(R.id.ll_rez);

        // The graph view is created in code and placed in ll_rez. Later clicks redraw this same
        // instance through obnovitGraf instead of adding a new one.
        llRez.addView(grafikView);

        //если нет результатов в бд
        if (urovni.size() == 0) {
            // Runs after sozdatGraf, so the no-results text replaces the indicator name already
            // written into tvPok, which is the same fr_stat_tv_nazv view. The graph stays in
            // ll_rez, built from the level-0 list of the current indicator.
            ll.removeAllViews();
            v.findViewById(R.id.fr_stat_left).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.fr_stat_right).setVisibility(View.INVISIBLE);
            ((TextView) v.findViewById(R.id.fr_stat_tv_nazv)).setText(getResources().getString(R.string.net_rezult));

        }
        return v;
    }

    /**
     * Pairs a display label with a numeric selector. In pokazat the number picks rez (0) or tochn
     * (1) lists; in urovni it picks a level from 0 to 6. Each instance, being a non-static inner
     * class, holds a reference to its fragment.
     */
    public class Index{
        String uroven;
        int index;
        public Index(String uroven, int index) {
            this.uroven = uroven;
            this.index = index;
        }
    }

    /**
     * Checks only the first three levels, so data in rez_four to rez_seven gets no entry and
     * cannot be selected. A level gets an entry only when its rez list has data.
     */
    public void zapolnitNameVar2() {
        if (rez_one.size() > 0) {
            urovni.add(new Index("3 x 3", 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index("5 x 5", 1));
        }
        if (rez_three.size() > 0) {
            urovni.add(new Index("7 x 7", 2));
        }
    }

    /**
     * Checks five levels and takes their labels from the skor1 to skor5 resources; rez_six and
     * rez_seven are not consulted.
     */
    public void zapolnitNameVar3() {
        if (rez_one.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.skor1), 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.skor2), 1));
        }
        if (rez_three.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.skor3), 2));
        }
        if (rez_four.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.skor4), 3));
        }
        if (rez_five.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.skor5), 4));
        }
    }

    /**
     * Checks all seven levels. The number in each label is the index plus 3, running from 3 at
     * index 0 to 9 at index 6. The appended resource switches from cveta to cvetov at index 2.
     */
    public void zapolnitNameVar1() {
        if (rez_one.size() > 0) {
            urovni.add(new Index("3 " + getResources().getString(R.string.cveta),
                    0));
        }

        if (rez_two.size() > 0) {
            urovni.add(new Index("4 " + getResources().getString(R.string.cveta),
                    1));
        }

        if (rez_three.size() > 0) {
            urovni.add(new Index("5 " + getResources().getString(R.string.cvetov),
                    2));
        }
        if (rez_four.size() > 0) {
            urovni.add(new Index("6 " + getResources().getString(R.string.cvetov),
                    3));
        }

        if (rez_five.size() > 0) {
            urovni.add(new Index("7 " + getResources().getString(R.string.cvetov),
                    4));
        }

        if (rez_six.size() > 0) {
            urovni.add(new Index("8 " + getResources().getString(R.string.cvetov),
                    5));
        }

        if (rez_seven.size() > 0) {
            urovni.add(new Index("9 " + getResources().getString(R.string.cvetov),
                    6));
        }
    }

    /**
     * Checks seven levels with label numbers equal to the index plus 4, from 4 to 10; index 0 uses
     * the figuri resource and the others use figur.
     */
    public void zapolnitNameVar4() {
        if (rez_one.size() > 0) {
            urovni.add(new Index("4 " + getResources().getString(R.string.figuri),
                    0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index("5 " + getResources().getString(R.string.figur),
                    1));
        }

        if (rez_three.size() > 0) {
            urovni.add(new Index("6 " + getResources().getString(R.string.figur),
                    2));
        }
        if (rez_four.size() > 0) {
            urovni.add(new Index("7 " + getResources().getString(R.string.figur),
                    3));
        }

        if (rez_five.size() > 0) {
            urovni.add(new Index("8 " + getResources().getString(R.string.figur),
                    4));
        }

        if (rez_six.size() > 0) {
            urovni.add(new Index("9 " + getResources().getString(R.string.figur),
                    5));
        }

        if (rez_seven.size() > 0) {
            urovni.add(new Index("10 " + getResources().getString(R.string.figur),
                    6));
        }
    }

    /**
     * Checks three levels with label sizes equal to the index plus 3; it builds the same entries
     * as zapolnitNameVar9.
     */
    public void zapolnitNameVar5() {
        if (rez_one.size() > 0) {
            urovni.add(new Index("3 x 3", 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index("4 x 4", 1));
        }
        if (rez_three.size() > 0) {
            urovni.add(new Index("5 x 5", 2));
        }
    }

    /**
     * Checks seven levels, each labelled with the razr text followed by the index plus 3; for
     * example, index 4 gives the razr text followed by " 7".
     */
    public void zapolnitNameVar6() {
        if (rez_one.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 3", 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 4", 1));
        }

        if (rez_three.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 5", 2));
        }
        if (rez_four.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 6", 3));
        }

        if (rez_five.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 7", 4));
        }

        if (rez_six.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 8", 5));
        }

        if (rez_seven.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.razr) + " 9", 6));
        }

    }

    /**
     * Checks seven levels labelled from the uroven1 to uroven7 resources; three kateg/upr cases in
     * onCreateView share it.
     */
    public void zapolnitNameVar7() {
        if (rez_one.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven1), 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven2), 1));
        }

        if (rez_three.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven3), 2));
        }
        if (rez_four.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven4), 3));
        }

        if (rez_five.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven5), 4));
        }

        if (rez_six.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven6), 5));
        }

        if (rez_seven.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven7), 6));
        }
    }

    /**
     * Checks three levels labelled from the brosok1 to brosok3 resources.
     */
    public void zapolnitNameVar8() {
        if (rez_one.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.brosok1), 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.brosok2), 1));
        }

        if (rez_three.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.brosok3), 2));
        }
    }

    /**
     * Builds the same entries as zapolnitNameVar5; two cases in onCreateView use it.
     */
    public void zapolnitNameVar9() {
        if (rez_one.size() > 0) {
            urovni.add(new Index("3 x 3", 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index("4 x 4", 1));
        }
        if (rez_three.size() > 0) {
            urovni.add(new Index("5 x 5", 2));
        }
    }

    /**
     * Uses the same first three labels as zapolnitNameVar7 but stops at index 2, so data in higher
     * levels is not offered.
     */
    public void zapolnitNameVar10() {
        if (rez_one.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven1), 0));
        }
        if (rez_two.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven2), 1));
        }

        if (rez_three.size() > 0) {
            urovni.add(new Index(getResources().getString(R.string.uroven3), 2));
        }

    }

    /**
     * Repeats the selection done in sozdatGraf but passes the result to grafikView.obnovit.
     * sozdatGraf must therefore have run first so that grafikView exists.
     */
    public void obnovitGraf(){
        // pokaz and urov are list positions; the Index.index they lead to, not the position
        // itself, picks the list.
        int pok = pokazat.get(pokaz).index;
        int ur = 0;
        // With no level entries, the level-0 lists are used. This also keeps a urov of -1 (the
        // left level arrow pressed on an empty urovni) from being read.
        if(urovni.size() > 0){
            ur = urovni.get(urov).index;
        }
        tvPok.setText(pokazat.get(pokaz).uroven);
        // The level label is written only when varBaza is exactly 1, although onCreate reads
        // per-level columns for any non-zero varBaza.
        if(varBaza == 1 && urovni.size() > 0){
            tvUr.setText(urovni.get(urov).uroven);
        }
        int c;
        ArrayList<Integer> prom = new ArrayList<Integer>();

        // c is 0 for the rez indicator and 2 for the tochn indicator, and it is passed to the
        // graph together with the list.
        if(pok == 0){
            c = 0;
        }else{
            c = 2;
        }
        // Maps the level index to its pair of lists; for example, pok 1 with ur 3 draws tochn4
        // with c 2. The indices added in this class run from 0 to 6, so one case always matches;
        // only the default would leave prom as the empty new list.
        switch (ur) {
            case 0:
                if(pok == 0){
                    prom = rez_one;
                } else{
                    prom = tochn1;
                }
                break;
            case 1:
                if(pok == 0){
                    prom = rez_two;
                } else{
                    prom = tochn2;
                }
                break;
            case 2:
                if(pok == 0){
                    prom = rez_three;
                } else{
                    prom = tochn3;
                }
                break;
            case 3:
                if(pok == 0){
                    prom = rez_four;
                } else{
                    prom = tochn4;
                }
                break;
            case 4:
                if(pok == 0){
                    prom = rez_five;
                } else{
                    prom = tochn5;
                }
                break;
            case 5:
                if(pok == 0){
                    prom = rez_six;
                } else{
                    prom = tochn6;
                }
                break;
            case 6:
                if(pok == 0){
                    prom = rez_seven;
                } else{
                    prom = tochn7;
                }
                break;

            default:
                break;
        }
        grafikView.obnovit(prom, c);

    }

    /**
     * Makes the same choice as obnovitGraf but constructs the GrafikViewStat that onCreateView
     * adds to the layout. It is called once, before any click can reach obnovitGraf.
     */
    public void sozdatGraf(){
        int pok = pokazat.get(pokaz).index;
        int ur = 0;
        if(urovni.size() > 0){
            ur = urovni.get(urov).index;
        }
        tvPok.setText(pokazat.get(pokaz).uroven);
        if(varBaza == 1 && urovni.size() > 0){
            tvUr.setText(urovni.get(urov).uroven);
        }
        int c;
        ArrayList<Integer> prom = new ArrayList<Integer>();

        if(pok == 0){
            c = 0;
        }else{
            c = 2;
        }
        switch (ur) {
            case 0:
                if(pok == 0){
                    prom = rez_one;
                } else{
                    prom = tochn1;
                }
                break;
            case 1:
                if(pok == 0){
                    prom = rez_two;
                } else{
                    prom = tochn2;
                }
                break;
            case 2:
                if(pok == 0){
                    prom = rez_three;
                } else{
                    prom = tochn3;
                }
                break;
            case 3:
                if(pok == 0){
                    prom = rez_four;
                } else{
                    prom = tochn4;
                }
                break;
            case 4:
                if(pok == 0){
                    prom = rez_five;
                } else{
                    prom = tochn5;
                }
                break;
            case 5:
                if(pok == 0){
                    prom = rez_six;
                } else{
                    prom = tochn6;
                }
                break;
            case 6:
                if(pok == 0){
                    prom = rez_seven;
                } else{
                    prom = tochn7;
                }
                break;

            default:
                break;
        }
        // getActivity() supplies the context, so this call needs the fragment attached, as it is
        // during onCreateView.
        grafikView = new GrafikViewStat(getActivity(), prom, c);

    }

    /**
     * Each arrow moves one position with wraparound and then redraws. With two indicators and
     * pokaz 0, the left arrow sets pokaz to 1, and the right arrow from 1 returns it to 0.
     */
    @Override
    public void onClick(View view) {
        obrabotano = true;
        switch (view.getId()) {

            case R.id.buttonOk:
                getDialog().cancel();
                break;
            case R.id.fr_stat_left:
                if(pokaz > 0){
                    pokaz--;
                } else{
                    pokaz = pokazat.size() - 1;
                }
                obnovitGraf();
                break;
            case R.id.fr_stat_right:
                if(pokaz < pokazat.size() - 1){
                    pokaz++;
                } else{
                    pokaz = 0;
                }
                obnovitGraf();
                break;
            // On an empty urovni this wraps urov to -1; obnovitGraf then ignores urov, and the
            // right level arrow later resets it to 0.
            case R.id.fr_stat_left_ur:
                if(urov > 0){
                    urov--;
                } else{
                    urov = urovni.size() - 1;
                }
                obnovitGraf();
                break;
            case R.id.fr_stat_right_ur:
                // When urovni has a single entry, both level arrows keep urov at 0, so the graph
                // is redrawn with the same list.
                if(urov < urovni.size() - 1){
                    urov++;
                } else{
                    urov = 0;
                }
                obnovitGraf();
                break;

            default:
                break;
        }
    }


}
