/*
 * Holds an ordered queue of UI commands and runs only its head. Each execute call hands
 * commands.get(0) a new CustUICmdCallback bound to this handler, and no method here removes that
 * command from the list. Search commands are recognised by the text of their toString, then cast
 * to CustUISearchCmd to read their type and stopped flag.
 */
package com.taldavik.tb.command_ui;

import java.util.ArrayList;

public class CustUICmdHandler extends BaseCmdHandler
{
    public ArrayList<CustUICmd> commands = null;

    public CustUICmdHandler()
    {
    	commands = new ArrayList<CustUICmd>();
    }
    
    @Override
    public int getPriority()
    {
        return 1;
    }

    @Override
    public void execute()
    {
        // While the head stays in the list, every execute call runs that same command again.
        if (commands.size() != 0) {
        	CustUICmd command = commands.get(0);
        	command.execute(new CustUICmdCallback(this));
        }
        return;
    }

    /**
     * An index of -1 appends the command. Any other value is used as an insertion index, and an
     * index out of range throws IndexOutOfBoundsException.
     */
    public void addCommand(CustUICmd cmd, int index)
    {
        if (index == -1)
        {
            commands.add(cmd);
            return;   
        }

        commands.add(index, cmd);
    }

    public boolean hasSearch(int searchType)
    {
    	for(CustUICmd command : commands){
    		// Matching works on toString text and then casts to CustUISearchCmd; searches whose
    		// stopped flag is set are skipped.
    		String className = command.toString();
    		if (className.contains("CustUISearch")){
    			if (((CustUISearchCmd)command).getType() == searchType && !((CustUISearchCmd)command).stopped)
    				return true;
    		}
    	}
    	return false;
    }
    
    /**
     * True if any queued search that was not stopped has a type different from searchType.
     */
    public boolean hasOtherSearch(int searchType)
    {
    	for(CustUICmd command : commands){
    		String className = command.toString();
    		if (className.contains("CustUISearch")){
    			if (((CustUISearchCmd)command).getType() != searchType && !((CustUISearchCmd)command).stopped)
    				return true;
    		}
    	}
    	return false;
    }

    public void refreshSearches()
    {
        for (CustUICmd cmd : commands)
        {
            // Stops every queued search but leaves each one in the list.
            String className = cmd.toString();
            if (className.contains("CustUISearch"))
                ((CustUISearchCmd)cmd).stop();
        }
    }

    public CustUICmd findCommand(String className)
    {
        for (CustUICmd cmd : commands)
        {
            // Class.toString returns "class " followed by the fully qualified name, so className
            // must include that prefix to match.
            if (cmd.getClass().toString().equals(className))
                return cmd;
        }
        return null;
    }
}
