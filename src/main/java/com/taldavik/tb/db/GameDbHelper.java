/*
 * A SQLite open helper at schema version 2 for one named database. It creates the x_world, mapinfo
 * and pop_count tables. An upgrade drops and rebuilds x_world and mapinfo, so their rows are lost,
 * while pop_count keeps its rows because its create uses "if not exists".
 */
package com.taldavik.tb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDbHelper extends SQLiteOpenHelper
{
	final DbHelperManager manager;
	private String name = null;
	private String sql;
	
	GameDbHelper(DbHelperManager _manager,Context context,String _name)
	{
		// The null cursor factory uses the default. Raising the version number makes existing
		// database files run onUpgrade the next time they are opened.
		super(context, _name, null, 2);
		
		manager = _manager;
		name = _name;
	}
	
	public String getName()
	{
		return name;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The sql field is reused as scratch space for each statement in turn.
		sql = "create table if not exists x_world (id integer, x integer,y integer, tribe integer,village_id integer, village_name char(48), "
							+"account_id integer, account_name char(48), alliance_Id integer , alliance_name char(48), population integer, time integer)";
		db.execSQL(sql);
		sql = "create table  if not exists mapinfo(xpos integer, ypos integer,unitStyle integer, valleyType integer, tribe integer, population integer,"
				+"userId integer, villageId integer, allianceId integer,wood integer, clay integer, iron integer, crop integer,villageName char(32), "
				+"playerName char(32), allianceName char(32))";
		db.execSQL(sql);
		
		sql = "create table if not exists pop_count (account_id integer, population integer, time integer)";
		db.execSQL(sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		sql = "drop table if exists x_world";
	    db.execSQL(sql);
		sql = "drop table if exists mapinfo";
	    db.execSQL(sql);
	    
	    onCreate(db);
	}

}
