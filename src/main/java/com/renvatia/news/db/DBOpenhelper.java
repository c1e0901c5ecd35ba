/*
 * Opens the app's SQLite file database.db through one shared helper. On first creation it builds
 * all ten tables from Sql; when the version rises, it drops and rebuilds them, which discards
 * stored rows.
 */
package com.renvatia.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvatia.news.db.table.Sql;

public class DBOpenhelper extends SQLiteOpenHelper {

	// DATA_BASE库名
	private static final String DATABASE_NAME = "database.db";
	/**
	 * Raising this makes the next open run onUpgrade, which empties every table.
	 */
	private static final int DATABASE_VERSION = 1;
	public DBOpenhelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}
	private static DBOpenhelper mInstance = null; 
	/**
	 * Synchronized so racing first calls still create one helper; later calls ignore their
	 * context.
	 */
	public static synchronized DBOpenhelper getInstance(Context context) {  
        if (mInstance == null) {  
            mInstance = new DBOpenhelper(context);  
        }  
        return mInstance;  
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Sql.CREATE_TABLE_Attention);
		db.execSQL(Sql.CREATE_TABLE_ARTICLE);
		db.execSQL(Sql.CREATE_TABLE_NEWS);
		db.execSQL(Sql.CREATE_TABLE_SECONDMENU);
		db.execSQL(Sql.CREATE_TABLENews);
		db.execSQL(Sql.CREATE_TABLEFOCUS);
		db.execSQL(Sql.CREATE_TABLENEWSEED);
		db.execSQL(Sql.CREATE_TABLEBRAND);
		db.execSQL(Sql.CREATE_TABLEMODEL);
		db.execSQL(Sql.CREATE_TABLEFEED);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drops mirror onCreate's list; a table missing here would make its CREATE fail as already
		// existing.
		db.execSQL(Sql.DELETE_TABLE_Attention);
		db.execSQL(Sql.DELETE_TABLE_ARTICLE);
		db.execSQL(Sql.DELETE_TABLE_NEWS);
		db.execSQL(Sql.DELETE_TABLE_SECONDMENU);
		db.execSQL(Sql.DELETE_TABLENews);
		db.execSQL(Sql.DELETE_TABLEFOCUS);
		db.execSQL(Sql.DELETE_TABLENEWSEED);
		db.execSQL(Sql.DELETE_TABLEBRAND);
		db.execSQL(Sql.DELETE_TABLEMODEL);
		db.execSQL(Sql.DELETE_TABLEFEED);
		onCreate(db);
	}

}
