/*
 * Loads a downloaded world dump into the x_world table and looks up single villages by id.
 * importWorldFile replaces the whole table inside one transaction. It runs only lines that, after
 * the import time is added as a final value, match a strict INSERT pattern, and then it appends
 * per-account population totals to pop_count.
 */
package com.taldavik.tb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldavik.tb.db.BaseDao;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.helpers.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class XWorldDao extends BaseDao {

	/**
	 * A value is one single-quoted string with doubled quotes allowed, a signed integer or
	 * decimal, or NULL; the possessive quantifiers never backtrack.
	 */
	private static final String LITERAL = "(?:'[^']*+(?:''[^']*+)*+'|[-+]?\\d++(?:\\.\\d++)?+|NULL)";
	/**
	 * The whole line must be one INSERT INTO x_world VALUES holding only such values, with an
	 * optional trailing semicolon.
	 */
	private static final Pattern WORLD_INSERT = Pattern.compile(
			"^\\s*INSERT\\s+INTO\\s+`?x_world`?\\s+VALUES\\s*\\(\\s*" + LITERAL
			+ "(?:\\s*,\\s*" + LITERAL + ")*+\\s*\\)\\s*;?\\s*$",
			Pattern.CASE_INSENSITIVE);
	
	public XWorldDao(String serverName){
		super(serverName.replace('.', '_') + ".db");
	}
	
	public synchronized JsonSearchConvertItem findByVillageId(int villageId) {
		AppUtils.logMessage(null, "XWorldDao -- getItemByVillageId");

		JsonSearchConvertItem item = null;
		String sql = "select * from x_world where id=" + villageId;
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		// Exactly one matching row is required; otherwise the method returns null.
		if (cursor.getCount() == 1){
			item = new JsonSearchConvertItem();
			cursor.moveToFirst();
			// Reads fixed column positions: 1 x, 2 y, 3 tribe, 5 name, 7 player, 9 alliance and 10
			// population.
			item.x = (int)cursor.getLong(1);
			item.y = (int)cursor.getLong(2);
			item.tribe = (int)cursor.getLong(3);
			item.villageName = cursor.getString(5);
			item.player = cursor.getString(7);
			item.alliance = cursor.getString(9);
			item.population = (int)cursor.getLong(10);
		}
		cursor.close();
		db.close();
		
		return item;
	}
	
	public synchronized void importWorldFile(String filePath) {
		AppUtils.logMessage(null, "XWorldDao -- saveWordData");
        FileReader reader = null;
        try {
            // A file under 1000 bytes is treated as a failed download, and the table is left
            // untouched.
            if (new File(filePath).length() < 1000){
            	return;
            }
		    reader = new FileReader(filePath);
		   
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
		
		String line = null;
		AppUtils.logMessage(null, "SQL begin");
		SQLiteDatabase db = beginTransaction();
		if (db == null) {
			 try {
				reader.close();
	        } catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		
		BufferedReader br = new BufferedReader(reader, 100);

		// The old rows are deleted inside the same transaction as the new inserts.
		db.execSQL("delete from x_world");
		String sql = null;
		// The suffix holds the current time in whole seconds and replaces each line's closing ")"
		// and anything after it.
		String lastStr = String.format(",%d);", System.currentTimeMillis()/1000);
		
		do {
            try {
                line = br.readLine();
                if ((line != null) && (line.length() > 0)){
                    try {
                            // append the import time as the last value of the insert statement
                            sql = line.substring(0, line.lastIndexOf(')')) + lastStr;
                            // For example, "INSERT INTO x_world VALUES(1,2);" becomes
                            // "...VALUES(1,2,<seconds>);" before it is checked.
                            if (WORLD_INSERT.matcher(sql).matches()) {
                                db.execSQL(sql);
                            }
                    } catch (Exception e) {
                            // A line with no ")" makes lastIndexOf return -1, so substring throws,
                            // and that line is skipped.
                            e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
		} while(line != null);
		
		AppUtils.logMessage(null, "SQL end");
		
		// Sums population per account_id and copies the import time from the rows into pop_count.
		sql = "insert into pop_count select account_id,sum(population),time from x_world group by account_id";
		db.execSQL(sql);
			
		endTransaction(db);
		try {
            reader.close();
            br.close();
        } catch (IOException e) {
			e.printStackTrace();
		}
        
	}
	
}
