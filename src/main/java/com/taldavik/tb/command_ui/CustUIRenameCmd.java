/*
 * Renames a village through an ajax.php request. The constructor URL-encodes the new name once.
 * execute logs the rename, builds the URL from the account's ajaxToken and the village id, and
 * queues an AndroidAjaxTask that reports to the caller's callback. It returns true once the task
 * is queued.
 */
package com.taldavik.tb.command_ui;

import android.content.res.Resources;

import com.taldavik.tb.R;
import com.taldavik.tb.action.AndroidAjaxTask;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

public class CustUIRenameCmd extends CustUICmd {
    AccountInfo accountInfo = null;
    String renameUrl = null;
    VillageData village = null;
    String encodedName = null;
    
    public CustUIRenameCmd(VillageData villageData, String name) {
        accountInfo = villageData.accountInfo;
        village = villageData;
        encodedName = AppUtils.urlEncode(name);
    }
    
    @Override
    public boolean execute(PageHandler callback) {
        
        Resources res = TravianInfo.getContext().getResources();
        String sLog = res.getString(R.string.Log_Rename);
        // The log line shows the URL-encoded form of the name, not the text as typed.
        accountInfo.addLog(String.format(sLog, village.name, encodedName));
        
        // The ajaxToken is read when execute runs rather than at construction, so the current
        // token is used.
        renameUrl = String.format(
                "/ajax.php?cmd=changeVillageName&ajaxToken=%s&cmd=changeVillageName&did=%d&name=%s",
                accountInfo.getAccountData().ajaxToken, village.getVillageId(), encodedName);
        AndroidAjaxTask ajaxTask = new AndroidAjaxTask(accountInfo, renameUrl);
        ajaxTask.setCallback(callback);
        accountInfo.cmdManager.addTask(ajaxTask);
        return true;
    }
}
