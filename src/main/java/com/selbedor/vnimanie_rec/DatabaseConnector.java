/*
 * Stores exercise results and user translations in one SQLite database. The results tables
 * obshie_rez, var_perv and var_vtor come from DatabaseOpenHelper. insertObshieRez seeds one zeroed
 * counter row per category/exercise pair, stopUpr adds a finished round's counts to that row, and
 * the var_* methods append or rewrite detailed rows. Translations live in a perevodi index table
 * plus one word table per translation, named by the stored ssilka value. Each write method ends
 * with close(), which closes the helper's shared handle, so open() has to be called again after
 * any write before a get or translation method is used.
 */
package com.selbedor.vnimanie_rec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps one SQLite database; every results insert, update and stopUpr opens it and closes it again,
 * while the get methods and the translation members use whatever handle open() last set and need
 * open() called first.
 */
public class DatabaseConnector {


	private static final String TAG = "myLogs";
	
	// имя файла базы данных
	private static final String DATABASE_NAME = "Perevod";
	private SQLiteDatabase database; // объект базы данных
	private DatabaseOpenHelper databaseOpenHelper; // создает базу данных
	
	/**
	 * Must match the version onUpgrade handles; a database created at version 1 gets the 1-to-2
	 * migration when opened with this value.
	 */
	final int DB_VERSION = 2;

	/**
	 * Column names for the perevodi table and for each translation's word table, public so callers
	 * read cursor columns by the same strings.
	 */
	public static final String nazv_perevod = "nazv_perevod";
	public static final String perevod_slova = "perevod_slova";
	public static final String nazv_slova = "nazv_slova";
	public static final String koment_slova = "koment_slova";
	public static final String uslovie = "uslovie";
	public static final String ssilka_tbl_perevod = "ssilka_tbl_perevod";



	public DatabaseConnector(Context context) {
		// создание объекта для создания и управления версиями базы данных
		databaseOpenHelper =
				new DatabaseOpenHelper(context, DATABASE_NAME, null, DB_VERSION);

	} // конец конструктора DatabaseConnector

	// открыть соединение с базой данных
	public void open() throws SQLException {
		// создать или открыть базу данных
		database = databaseOpenHelper.getWritableDatabase();
	} // конец метода open

	// закрыть соединение с базой данных
	public void close() {
		if (databaseOpenHelper!= null)
			databaseOpenHelper.close();
	} // конец метода close
	
	/**
	 * Seeds 21 counter rows: category 0 with exercises 1, 2, 4 and 5; category 1 with 2 to 4;
	 * category 2 with 0 to 4; category 3 with 0 to 2; category 4 with 1 and 2; category 6 with 0
	 * to 3. Existing rows are not checked, so a second call duplicates them, and stopUpr then
	 * updates only the first match.
	 */
	public void insertObshieRez() {
		ContentValues newValues = new ContentValues();
		newValues.put("kateg", 0);
		newValues.put("upr", 1);
		newValues.put("oshibki", 0);
		newValues.put("verno", 0);
		newValues.put("vsego", 0);
		open();
		database.insert("obshie_rez", null, newValues);
		close();
		
		// The same ContentValues is reused, so oshibki, verno and vsego stay 0 and only kateg and
		// upr are overwritten for each row.
		newValues.put("kateg", 0);
		newValues.put("upr", 2);
		open();
		database.insert("obshie_rez", null, newValues);
		close();
		
		newValues.put("kateg", 0);
		newValues.put("upr", 4);
		open();
		database.insert("obshie_rez", null, newValues);
		close();
		
		newValues.put("kateg", 0);
		newValues.put("upr", 5);
		open();
		database.insert("obshie_rez", null, newValues);
		close();
		
		newValues.put("kateg", 1);
		for (int i = 2; i < 5 ; i++) {
			newValues.put("upr", i);
			open();
			database.insert("obshie_rez", null, newValues);
			close();
		}
		
		newValues.put("kateg", 2);
		for (int i = 0; i < 5 ; i++) {
			newValues.put("upr", i);
			open();
			database.insert("obshie_rez", null, newValues);
			close();
		}
		
		newValues.put("kateg", 3);
		for (int i = 0; i < 3 ; i++) {
			newValues.put("upr", i);
			open();
			database.insert("obshie_rez", null, newValues);
			close();
		}
		
		newValues.put("kateg", 4);
		for (int i = 1; i < 3 ; i++) {
			newValues.put("upr", i);
			open();
			database.insert("obshie_rez", null, newValues);
			close();
		}
		
		newValues.put("kateg", 6);
		for (int i = 0; i < 4 ; i++) {
			newValues.put("upr", i);
			open();
			database.insert("obshie_rez", null, newValues);
			close();
		}
		
	}
	
	/**
	 * The int arguments become string selection arguments; every matching row is returned and the
	 * caller must close the cursor.
	 */
	public Cursor getObshieRez(int kateg, int upr) {
		String zapros = Integer.toString(kateg);
		String zapros2 = Integer.toString(upr);
		return database.query("obshie_rez",
				null, "kateg = ? AND upr = ?", new String[] {zapros, zapros2}, null, null, null);
	}
		
	/**
	 * Appends a row with one result and one accuracy value; earlier rows for the pair are kept, so
	 * getVarPerv can return several.
	 */
	public void insertVarPerv(int kateg, int upr, int rez, int tochn) {
		ContentValues newValues = new ContentValues();
		newValues.put("kateg", kateg);
		newValues.put("upr", upr);
		newValues.put("rez", rez);
		newValues.put("tochn", tochn);
		open();
		database.insert("var_perv", null, newValues);
		close();
	} // конец метода insertVarPerv
	
	public Cursor getVarPerv(int kateg, int upr) {
		String zapros = Integer.toString(kateg);
		String zapros2 = Integer.toString(upr);
		return database.query("var_perv",
				null, "kateg = ? AND upr = ?", new String[] {zapros, zapros2}, null, null, null);
	}
	
	/**
	 * Appends a var_vtor row; the parameter rez_seven goes into the column spelled rez_sseven, as
	 * in the table definition.
	 */
	public void insertVarVtor(int kateg, int upr, 
			int rez_one, int rez_two, int rez_three, int rez_four, int rez_five, int rez_six, int rez_seven,
			int tochn_one, int tochn_two, int tochn_three, int tochn_four, int tochn_five, int tochn_six, int tochn_sseven) {
		ContentValues newValues = new ContentValues();
		newValues.put("kateg", kateg);
		newValues.put("upr", upr);
		newValues.put("rez_one", rez_one);
		newValues.put("rez_two", rez_two);
		newValues.put("rez_three", rez_three);
		newValues.put("rez_four", rez_four);
		newValues.put("rez_five", rez_five);
		newValues.put("rez_six", rez_six);
		newValues.put("rez_sseven", rez_seven);
		newValues.put("tochn_one", tochn_one);
		newValues.put("tochn_two", tochn_two);
		newValues.put("tochn_three", tochn_three);
		newValues.put("tochn_four", tochn_four);
		newValues.put("tochn_five", tochn_five);
		newValues.put("tochn_six", tochn_six);
		newValues.put("tochn_sseven", tochn_sseven);
		open();
		database.insert("var_vtor", null, newValues);
		close();
	} // конец метода insertVarVtor
	
	/**
	 * Rewrites the first six result columns of the row with this _id, leaving rez_sseven and all
	 * tochn columns as they were.
	 */
	public void updateVarVtor(long id,
			int rez_one, int rez_two, int rez_three, int rez_four, int rez_five, int rez_six, 
			int day, int mes, int god) {
		ContentValues editValues = new ContentValues();
		editValues.put("rez_one", rez_one);
		editValues.put("rez_two", rez_two);
		editValues.put("rez_three", rez_three);
		editValues.put("rez_four", rez_four);
		editValues.put("rez_five", rez_five);
		editValues.put("rez_six", rez_six);
		editValues.put("day", day);
		editValues.put("mes", mes);
		editValues.put("god", god);
		open();
		database.update("var_vtor", editValues, "_id=" + id, null);
		close();
	} // конец метода updateVarVtor
	
	public Cursor getVarVtor(int kateg, int upr) {
		String zapros = Integer.toString(kateg);
		String zapros2 = Integer.toString(upr);
		return database.query("var_vtor",
				null, "kateg = ? AND upr = ?", new String[] {zapros, zapros2}, null, null, null);
	}
	
	/**
	 * Adds a finished round's counts to the stored totals of the first obshie_rez row for the
	 * pair. For example, stored 2, 5, 7 plus 1, 3, 4 gives 3, 8, 11. The row must already exist,
	 * as insertObshieRez creates it, because the cursor is read right after moveToFirst.
	 */
	public void stopUpr(int kateg, int upr, int new_oshibki, int new_verno, int new_vsego) {
		int id;
		int oshibki;
		int verno;
		int vsego;
		open();
		Cursor c = database.query("obshie_rez", null, "kateg = ? AND upr = ?", new String[] {Integer.toString(kateg), Integer.toString(upr)}, null, null, null);
		// All values are copied into locals, so the cursor is closed before the database.
		c.moveToFirst();
		id = c.getInt(c.getColumnIndex("_id"));
		oshibki = c.getInt(c.getColumnIndex("oshibki"));
		verno = c.getInt(c.getColumnIndex("verno"));
		vsego = c.getInt(c.getColumnIndex("vsego"));
		c.close();
		close();

		ContentValues edit = new ContentValues();
		edit.put("oshibki", oshibki+new_oshibki);
		edit.put("verno", verno+new_verno);
		edit.put("vsego", vsego+new_vsego);
		open();
		// The update targets the _id read above, so only that one row changes even if the pair has
		// duplicate rows.
		database.update("obshie_rez", edit, "_id=" + id, null);
		close();
	}

	/*
	 * Переводы: таблица perevodi (название перевода и имя его таблицы) и по таблице на перевод со
	 * словами. Работают на открытом open() соединении, как и get-методы.
	 */
	private void sozdatPerevodi() {
		// onCreate never creates perevodi and the 1-to-2 upgrade drops it, so every perevodi
		// method runs this IF NOT EXISTS statement first to have the table on demand.
		database.execSQL("CREATE TABLE IF NOT EXISTS perevodi (_id integer primary key autoincrement, "
				+ nazv_perevod + " text, " + ssilka_tbl_perevod + " text)");
	}

	public Cursor getPerevodi() {
		sozdatPerevodi();
		// Ordered by the autoincrement _id, so translations come back in the order they were
		// added.
		return database.query("perevodi", null, null, null, null, null, "_id");
	}

	public void insertPerevodi(String nazv, String ssilka) {
		sozdatPerevodi();
		ContentValues newValues = new ContentValues();
		newValues.put(nazv_perevod, nazv);
		newValues.put(ssilka_tbl_perevod, ssilka);
		database.insert("perevodi", null, newValues);
	}

	public void updatePerevodi(int id, String nazv, String ssilka) {
		sozdatPerevodi();
		ContentValues editValues = new ContentValues();
		editValues.put(nazv_perevod, nazv);
		editValues.put(ssilka_tbl_perevod, ssilka);
		database.update("perevodi", editValues, "_id = ?", new String[] {Integer.toString(id)});
	}

	public void deletePerevodi(int id) {
		sozdatPerevodi();
		database.delete("perevodi", "_id = ?", new String[] {Integer.toString(id)});
	}

	// таблица слов одного перевода, по его ссылке
	public void createTable(String ssilka) {
		// The ssilka string is placed into the SQL unquoted as the table name, so it must be a
		// valid SQLite identifier. The same string is stored by insertPerevodi and passed as tbl
		// to the other word-table methods.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + ssilka + " (_id integer primary key autoincrement, "
				+ nazv_slova + " text, " + perevod_slova + " text, " + koment_slova + " text, " + uslovie + " integer)");
	}

	public void deleteTbl(String ssilka) {
		// Drops only the word table; the matching perevodi row is removed separately by
		// deletePerevodi.
		database.execSQL("DROP TABLE IF EXISTS " + ssilka);
	}

	public void insertPerev(String tbl, int uslovie, String nazv_slova, String perevod_slova, String koment_slova) {
		ContentValues newValues = new ContentValues();
		newValues.put(DatabaseConnector.uslovie, uslovie);
		newValues.put(DatabaseConnector.nazv_slova, nazv_slova);
		newValues.put(DatabaseConnector.perevod_slova, perevod_slova);
		newValues.put(DatabaseConnector.koment_slova, koment_slova);
		// Unlike the perevodi methods, the word-table methods do not create their table, so
		// createTable must have run for tbl first.
		database.insert(tbl, null, newValues);
	}

	public Cursor getPerev(String tbl) {
		return database.query(tbl, null, null, null, null, null, "_id");
	}

	/**
	 * Changes the condition, translation and comment of one word; nazv_slova is left unchanged.
	 */
	public void updatePerev(String tbl, int id, int uslovie, String perevod_slova, String koment_slova) {
		ContentValues editValues = new ContentValues();
		editValues.put(DatabaseConnector.uslovie, uslovie);
		editValues.put(DatabaseConnector.perevod_slova, perevod_slova);
		editValues.put(DatabaseConnector.koment_slova, koment_slova);
		database.update(tbl, editValues, "_id = ?", new String[] {Integer.toString(id)});
	}

}
