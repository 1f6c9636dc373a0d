/*
 * Imports a saved market command list. It reads the chosen name plus ".market", parses it with
 * Gson into a CustMarketCmdHandler and appends its commands to the source village's list. Imported
 * commands are reset to a free state with no reason. Posting flag 102 for the village makes
 * MarketView redraw its list.
 */
package com.taldavik.tb.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.command_ui.CustMarketCmdHandler;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.dialog.ItemCallback;
import com.taldavik.tb.helpers.AppUtils;

import java.io.IOException;

class ImportCallback implements ItemCallback {
    final ImportClickListener owner;
    ImportCallback(ImportClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int selectIndex, String fileNameWithoutSuffix) {
        //导入数据
        Gson gson = AppUtils.createGson();
        try
        {
            String json = AppUtils.readStoredValue(fileNameWithoutSuffix + ".market");
            CustMarketCmdHandler custMarketCmdHandler = gson.fromJson(json, CustMarketCmdHandler.class);
            // The reset keeps run state stored in the file from carrying into the live list.
            for(CustMarketCmd command :custMarketCmdHandler.commands){
                command.state = CustMarketCmd.COMMAND_FREE;
                command.reason = CustMarketCmd.REASON_NONE;
            }
            // addAll appends after the existing commands and neither replaces nor removes
            // duplicates, so importing the same file twice doubles its commands.
            owner.owner.owner.srcVillage.custMarketCmdHandler.commands.addAll(custMarketCmdHandler.commands);
            ViewUpdateManager.addFlag(102, owner.owner.owner.srcVillage.getVillageId());
        }
        catch (JsonSyntaxException expJson)
        {
            AppUtils.logException(expJson);
        }
        catch (IOException expIO)
        {
            AppUtils.logException(expIO);
        }
    }
}
