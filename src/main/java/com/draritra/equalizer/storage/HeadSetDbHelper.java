/*
 * Defines the SQLite schema for one headset table in HeadSetDB.db, where headset fields and burn
 * fields share a row keyed by headset_id. The column names are public static strings, so other
 * code can build queries from the same names the CREATE statement uses.
 */
package com.draritra.equalizer.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HeadSetDbHelper extends SQLiteOpenHelper {

	/**
	 * Column-name constants. createSql is built from them when the class loads, so renaming a
	 * constant here also renames the created column.
	 */
	public static String headsetId = "headset_id";
	public static String headsetName = "headset_name";
	public static String headsetImg = "headset_img";
	public static String headsetBurnName = "headset_burn_name";
	public static String headsetMcuId = "headset_mcuid";
	public static String headsetIsReal = "headset_is_real";

	public static String burnHeadset = "burn_headset";
	public static String burnName = "burn_name";
	public static String burnType = "burn_type";
	public static String burnTime = "burn_time";

	private static String createSql = 
			"CREATE TABLE HeadSetDB_TABLE ("
					+ headsetId + " INTEGER PRIMARY KEY,"
					+ headsetName + " TEXT,"
					+ headsetImg + " TEXT,"
					+ headsetBurnName + " TEXT,"
					+ headsetMcuId + " TEXT,"
					+ headsetIsReal + " TEXT,"
					+ burnName + " TEXT,"
					+ burnHeadset + " TEXT," 
					+ burnType + " INTERGER,"
					+ burnTime + " LONG" + ")";
	
	private Context context;

	public HeadSetDbHelper(Context c, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The database file and schema version are fixed here: HeadSetDB.db at version 2, with the
		// default cursor factory.
		super(c, "HeadSetDB.db", null, 2);
		context = c;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades rebuild rather than migrate: the table is dropped and created again, so every
		// stored headset row is lost when the version rises.
		db.execSQL("drop table if exists HeadSetDB_TABLE");
		onCreate(db);
	}
}
