/*
 * Handles the smart transfer button. It builds a CustMarketCmd the same way as the custom transfer
 * button, from source limits and the destination or coordinates, but opens SmartTransferDialog
 * with the ai_transfer title instead.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.data.ResInt;
import com.taldavik.tb.dialog.SmartTransferDialog;

class SmartTransferClickListener implements View.OnClickListener{

    final MarketView owner;
    SmartTransferClickListener(MarketView owner){
        this.owner = owner;
    }
    //智能调配点击事件
    @Override
    public void onClick(View v) {
        if (owner. activity.isVillageReady() && owner.srcVillage != null) {
            CustMarketCmd cmd = new CustMarketCmd();
            // The command shares the village's own ResInt object rather than a copy.
            cmd.srcLowerLimit = owner.srcVillage.resLimit.lowerLimit;
            cmd.srcVillageID = owner.srcVillage.getVillageId();

            // When building type 17 is absent, carry on the village's shared handler is set to
            // 1000.
            if(owner. srcVillage.findSiteByBuilding(17) == null){
                //未找到该建筑时，商队载重默认为1000
                owner. srcVillage.custMarketCmdHandler.carry = 1000;
            }

            // With no destination selected, every upper limit is Integer.MAX_VALUE and
            // destVillageID keeps the command's default.
            if(owner. destVillage == null){
                //自定义目标村庄
                cmd.destUpperLimit = new ResInt(Integer. MAX_VALUE, Integer. MAX_VALUE, Integer. MAX_VALUE, Integer. MAX_VALUE);
            }else{
                cmd.destVillageID = owner. destVillage.getVillageId();
                cmd. destUpperLimit = owner. destVillage.resLimit.upperLimit;
            }

            cmd.posX = 0;
            cmd.posY = 0;
            // Y is parsed only if X has text. Any non-numeric or empty field resets both to 0; for
            // example, X "abc" gives 0,0.
            if (owner. coordinateX.getText().length() > 0){
                try {
                    cmd.posX = Integer. parseInt(owner. coordinateX.getText().toString());
                    cmd.posY = Integer. parseInt(owner. coordinateY.getText().toString());
                } catch (NumberFormatException e) {
                    //坐标无效时按未填写处理
                    cmd.posX = 0;
                    cmd.posY = 0;
                }
            }

            // The strategy is STRATEGY_NONE here, as in the custom transfer.
            cmd.strategy = CustMarketCmd. STRATEGY_NONE;

            // 0,0 is read as no target, so the dialog never opens with it.
            if (cmd.posX == 0 && cmd.posY == 0){
                Toast. makeText(owner. activity, R.string.CustomTransError, Toast. LENGTH_SHORT).show();
            }else{
                new SmartTransferDialog(owner. activity, owner.srcVillage, cmd, R.string.ai_transfer).show();
            }
        }else{
            Toast. makeText(owner. activity, R.string.InitPrompt, Toast. LENGTH_SHORT).show();
        }
    }
}
