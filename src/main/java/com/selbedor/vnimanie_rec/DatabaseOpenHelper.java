/*
 * Creates and migrates the SQLite schema used by DatabaseConnector: the results tables obshie_rez,
 * var_perv and var_vtor. A fresh install gets them from onCreate. A database at version 1 gets
 * them from onUpgrade, which also drops the old perevodi table. Translation tables are not created
 * here; DatabaseConnector creates them on demand.
 */
package com.selbedor.vnimanie_rec;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// класс на основе SQLiteOpenHelper для создания и управления 
// версиями базы данных
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	
	// конструктор
	public DatabaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
		
	} // конец конструктора DatabaseOpenHelper
	
	// вызывается при создании базы данных
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// так как база данных еще не существует,
		// нужно создать ее таблицы
		
		String SQL_CREATE_OBSHIE_REZ = "CREATE TABLE obshie_rez (_id integer primary key autoincrement, kateg integer, upr integer, oshibki integer, verno integer, vsego integer); ";
		// These three statements repeat the ones in onUpgrade, so a column change has to be made
		// in both places or fresh and upgraded databases will differ.
		db.execSQL(SQL_CREATE_OBSHIE_REZ);
		
		String SQL_CREATE_VAR_PERV = "CREATE TABLE var_perv (_id integer primary key autoincrement, kateg integer, upr integer, rez integer, tochn integer); ";
		db.execSQL(SQL_CREATE_VAR_PERV);
		
		String SQL_CREATE_VAR_VTOR = "CREATE TABLE var_vtor (_id integer primary key autoincrement, kateg integer, upr integer, rez_one integer, rez_two integer, rez_three integer,rez_four integer, rez_five integer, rez_six integer, rez_sseven integer, tochn_one integer, tochn_two integer, tochn_three integer,tochn_four integer, tochn_five integer, tochn_six integer, tochn_sseven integer); ";
		db.execSQL(SQL_CREATE_VAR_VTOR);
		
		
		
	} // конец метода onCreate
	
	// обновление версии базы данных
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion)
	{
		
		// Only the 1-to-2 step is handled; any other old/new pair leaves the schema unchanged.
		if (oldVersion == 1  && newVersion == 2) {
			//Использование транзакций
			db.beginTransaction();
			// All four statements run in one transaction. If any of them throws,
			// setTransactionSuccessful is skipped and endTransaction rolls everything back, so the
			// upgrade is all or nothing.
			try {
				String SQL_CREATE_OBSHIE_REZ = "CREATE TABLE obshie_rez (_id integer primary key autoincrement, kateg integer, upr integer, oshibki integer, verno integer, vsego integer); ";
				db.execSQL(SQL_CREATE_OBSHIE_REZ);
				
				String SQL_CREATE_VAR_PERV = "CREATE TABLE var_perv (_id integer primary key autoincrement, kateg integer, upr integer, rez integer, tochn integer); ";
				db.execSQL(SQL_CREATE_VAR_PERV);
				
				String SQL_CREATE_VAR_VTOR = "CREATE TABLE var_vtor (_id integer primary key autoincrement, kateg integer, upr integer, rez_one integer, rez_two integer, rez_three integer,rez_four integer, rez_five integer, rez_six integer, rez_sseven integer, tochn_one integer, tochn_two integer, tochn_three integer,tochn_four integer, tochn_five integer, tochn_six integer, tochn_sseven integer); ";
				db.execSQL(SQL_CREATE_VAR_VTOR);
				
				// After this, DatabaseConnector.sozdatPerevodi recreates perevodi empty on its
				// first use.
				db.execSQL("drop table perevodi;");
				
				db.setTransactionSuccessful(); // Пометка об успешном выполнении транзакции
			}
			finally { db.endTransaction(); }
		}
	} // конец метода onUpgrade
	
} // конец класса DatabaseOpenHelper
