/*
 * Reads and writes the mapinfo table in a per-server SQLite database named from the server with
 * dots turned into underscores. findCrops selects valleys of the command's farm type, nearest
 * first, then keeps only those whose surrounding crop tiles score at least minCrop. saveAll
 * inserts whole items in one transaction, and query reads rows back by column position in the same
 * order. Every method is synchronized, and each closes the database it opened.
 */
package com.taldavik.tb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldavik.tb.command_ui.CustUISearchCropCmd;
import com.taldavik.tb.db.BaseDao;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;

public class MapInfoDao extends BaseDao {

	public MapInfoDao(String serverName){
		super(serverName.replace('.', '_') + ".db");
	}
	
	public synchronized ArrayList<JsonSearchConvertItem> findCrops(CustUISearchCropCmd cmd, int minCrop) {
		AppUtils.logMessage(null, "MapInfoDao -- getCrop");
		ArrayList<JsonSearchConvertItem> items = new ArrayList<JsonSearchConvertItem>();
		
		String sqlStr = null;
		// Orders rows by squared distance from the command's center, so the nearest valleys come
		// first.
		String orderStr = String.format(" order by (xpos - %d) * (xpos - %d) + (ypos - %d) * (ypos - %d)", cmd.centerX, cmd.centerX, cmd.centerY, cmd.centerY);
		// Type 1 selects valleyType 1, type 2 selects valleyType 6, and type 3 selects either; any
		// other value leaves sqlStr null.
		switch (cmd.searchFarmType) {		
		case 1:
			sqlStr = "select xpos, ypos, valleyType, crop from mapinfo where valleyType = 1" + orderStr;
			break;
		case 2:
			sqlStr = "select xpos, ypos, valleyType, crop from mapinfo where valleyType = 6" + orderStr;
			break;
		case 3: //both
			sqlStr = "select xpos, ypos, valleyType, crop from mapinfo where valleyType = 1 or valleyType = 6" + orderStr;
			break;
		default:
			break;
		}
		
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sqlStr, null);
		while(cursor.moveToNext()){
			int x = (int)cursor.getLong(0);
			int y = (int)cursor.getLong(1);
			int type = (int)cursor.getLong(2);
			// Only position and type are read here; the score is filled in by the loop below.
			items.add(new JsonSearchConvertItem(x, y, type, 0));
		}
		cursor.close();
		
		// keep only fields whose three best crop bonuses within 3 tiles add up to minCrop
		for (int i = items.size() - 1; i >= 0; i--) {
			JsonSearchConvertItem item = items.get(i);
			// The window is 7 by 7 around the valley, counting only crop values from 20 to 60; for
			// example, tiles of 50, 50 and 25 score 125.
			String getFarmSql = String.format("select xpos, ypos, crop from mapinfo where (xpos - %d between -3 and 3) and (ypos - %d between -3 and 3) and (crop between 20 and 60) order by crop desc limit 3",
					item.x, item.y);
			cursor = db.rawQuery(getFarmSql, null);
			int totalCrop = 0;
			while (cursor.moveToNext()) {
				totalCrop += (int)cursor.getLong(2);
			}
			if (totalCrop >= minCrop)
				item.resBonus[3] = totalCrop;
			else
				items.remove(i);
			cursor.close();
		}
		
		db.close();
		
		return items;
	}
	
	public synchronized void saveAll(JsonSearchConvertItem[] items) {
		AppUtils.logMessage(null, "MapInfoDao -- saveSearchData");

		SQLiteDatabase db = this.beginTransaction();
		if (db == null)
			return;
		
		// The sixteen placeholders follow the table's column order and match the value array below
		// one for one.
		String sqlStr = "insert into mapinfo values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		for (JsonSearchConvertItem item : items) {
			// A failed row is logged and skipped, and the rest of the transaction goes on.
			try {
				db.execSQL(sqlStr, new Object[] {
						item.x, item.y, item.type, item.dorf1MapIndex, item.tribe, 
						item.population, item.u, item.d, item.a, 
						item.resBonus[0], item.resBonus[1], item.resBonus[2], item.resBonus[3],
						item.villageName, item.player, item.alliance});
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		this.endTransaction(db);
		db.close();
		AppUtils.logMessage(null, "save DB end.");
	}
	
	/**
	 * The SQL must return the sixteen columns in saveAll's order, because they are read by
	 * position.
	 */
	public synchronized JsonSearchConvertItem[] query(String sql) {
		AppUtils.logMessage(null, "MapInfoDao -- filter");
		AppUtils.logMessage(null, sql);
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		// The array is sized from the cursor count, so every slot is filled by the loop.
		JsonSearchConvertItem[] items = new JsonSearchConvertItem[cursor.getCount()];
		int index = 0;
		while(cursor.moveToNext()){
			JsonSearchConvertItem item = new JsonSearchConvertItem();
			item.x = (int)cursor.getLong(0);
			item.y = (int)cursor.getLong(1);
			item.type = (int)cursor.getLong(2);
			item.dorf1MapIndex = (int)cursor.getLong(3);
			item.tribe = (int)cursor.getLong(4);
			item.population = (int)cursor.getLong(5);
			item.u = (int)cursor.getLong(6);
			item.d = (int)cursor.getLong(7);
			item.a = (int)cursor.getLong(8);
			item.resBonus[0] = (int)cursor.getLong(9);
			item.resBonus[1] = (int)cursor.getLong(10);
			item.resBonus[2] = (int)cursor.getLong(11);
			item.resBonus[3] = (int)cursor.getLong(12);
			item.villageName = cursor.getString(13);
			item.player = cursor.getString(14);
			item.alliance = cursor.getString(15);
			items[index++] = item;
		}
		cursor.close();
		db.close();
		
		return items;
	}
	
	public synchronized void clear() {
		AppUtils.logMessage(null, "MapInfoDao -- clear");

		SQLiteDatabase db = this.helper.getWritableDatabase();
		String deleteSql = "delete from mapinfo";
		AppUtils.logMessage(null, "Sql:" + deleteSql);
		try {
			db.execSQL(deleteSql);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		finally {
			db.close();
		}
	}
}
