/*
 * Base for data access objects on one named SQLite database, whose helper comes from the shared
 * DbHelperManager. Subclasses pair beginTransaction with endTransaction. beginTransaction waits
 * out other threads' locks and returns null if the transaction cannot start. endTransaction marks
 * the transaction successful, ends it and closes the database.
 */
package com.taldavik.tb.db;

import android.database.sqlite.SQLiteDatabase;

import com.taldavik.tb.helpers.AppUtils;

public class BaseDao
{
  public static final Object lock = new Object();
  protected GameDbHelper helper = null;
  
  public BaseDao(String dbName)
  {
	  helper = DbHelperManager.getInstance().getHelper(dbName);
  }
  
  protected SQLiteDatabase beginTransaction()
  {
	  AppUtils.logMessage(null, "BaseDao -- beginTransaction");
      SQLiteDatabase db = helper.getWritableDatabase();
      // Only another thread's lock is waited for; this thread's own lock nests the transaction.
      while (db.isDbLockedByOtherThreads())
      {
    	  AppUtils.logMessage(null,"db is locked by other or current threads! beginTransaction");
		try
		{
			// Polls every 10 ms. An interrupt is printed and the waiting goes on.
			Thread.sleep(10);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
      }
      try {
      	db.beginTransaction(); 
      } catch (Exception e) {
      	db = null;
      }     
      return db;
  }
  
  protected void endTransaction(SQLiteDatabase db)
  {
	  AppUtils.logMessage(null, "BaseDao -- endTransaction");
      // A null db from a failed beginTransaction is skipped, so there is nothing to commit or
      // close.
      if ((db!=null) && (db.isOpen()))
      {
        db.setTransactionSuccessful();
	    db.endTransaction();
	    db.close();
      }	   
  }
}
