/*
 * Receives the name typed in the export dialog and writes the source village's whole market
 * command handler as Gson JSON to that name plus ".market".
 */
package com.taldavik.tb.ui;

import com.google.gson.Gson;
import com.taldavik.tb.dialog.ResultCallback;
import com.taldavik.tb.helpers.AppUtils;

class ExportCallback implements ResultCallback{
    final ExportClickListener owner;
    ExportCallback(ExportClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onResult(String result) {
        //导出
        Gson gson = AppUtils.createGson();
        // Any failure, including during serialization, is only logged; the user gets no message.
        try
        {
            AppUtils.writeLogFile(result + ".market", gson.toJson(owner.owner.owner.srcVillage.custMarketCmdHandler));
        }
        catch (Exception exp)
        {
            AppUtils.logException(exp);
        }
    }
}
