/*
 * A lazily created singleton that keeps one GameDbHelper per database name. It builds and caches a
 * helper the first time a name is asked for.
 */
package com.taldavik.tb.db;

import com.taldavik.tb.datahandler.TravianInfo;

import java.util.ArrayList;

public class DbHelperManager
{
	private static volatile DbHelperManager instance = null;
	
	private ArrayList<GameDbHelper> helpers;

    private DbHelperManager()
    {
    	helpers = new ArrayList<GameDbHelper>();
    }

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static DbHelperManager getInstance()
    {
        if (instance == null)
        {
            synchronized (DbHelperManager.class)
            {
                if (instance == null)
                {
                    instance = new DbHelperManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Searches the list for an exact name match. If none is found, it builds the helper with the
     * application context from TravianInfo and keeps it for later calls.
     */
    public GameDbHelper getHelper(String dbName)
    {
    	GameDbHelper helper = null;
    	for (GameDbHelper item : helpers)
    	{
    		if (item.getName().equals(dbName))
    		{
    			return item;
    		}
    	}
    	
    	helper = new GameDbHelper(this,TravianInfo.getContext(),dbName);
    	helpers.add(helper);
    	
    	return helper;
    }
    
}
