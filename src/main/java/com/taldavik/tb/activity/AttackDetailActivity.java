/*
 * Shows the incoming attacks on one village, chosen by the tag.VillageId extra. On create it drops
 * attacks whose time has passed and queues a new CustUIReadIncomingAttackCmd for the village. It
 * shows the state text until update flag 20 for that village arrives with the command no longer
 * working. onDestroy turns the command's workOn off.
 */
package com.taldavik.tb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.TitleHandleActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustUIReadIncomingAttackCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.ui.AttackListView;

import java.util.ArrayList;

public class AttackDetailActivity extends TitleHandleActivity {
    AttackListView attacksView = null;
    private ListView attackList;
    AttackDetailAdapter attackAdapter = null;

    VillageData village = null;

    /**
     * Removes entries from the front while the first one's time is earlier than now, and stops at
     * the first future one. For example, times [now-5s, now+10s, now-2s] lose only the first
     * entry.
     */
    private void removeExpiredAttacks() {
        if (village == null) {
            return;
        }

        if (village.incomingAttacks != null) {
            while (village.incomingAttacks.size() > 0
                    && village.incomingAttacks.get(0).time.getTime() < System
                    .currentTimeMillis()) {
                village.incomingAttacks.remove(0);
            }
        }

    }

    /**
     * Turns off any earlier command before replacing it, so only the newest read command is
     * active, then queues it with -1 and shows the state text.
     */
    @Override
    public void onPageReady() {
        // 设置为强制更新
        if (village.custUIReadIncomingAttackCmd != null) {
            village.custUIReadIncomingAttackCmd.workOn = false;
        }
        village.custUIReadIncomingAttackCmd = new CustUIReadIncomingAttackCmd(
                village);
        findViewById(R.id.TextView_State).setVisibility(View.VISIBLE);
        village.custUICmdHandler.addCommand(
                village.custUIReadIncomingAttackCmd, -1);

    }

    @Override
    protected void onVillageSelected(int position) {
    }

    @Override
    protected void loadItems(ArrayList<UpdateFlag> items) {
        if (village == null) {
            return;
        }

        if (ViewUpdateManager.hasMatchingFlag(items, 20, village.getVillageId())) {
            attackAdapter.notifyDataSetChanged();

            // The state text is hidden only once the read command has finished.
            if (!village.custUIReadIncomingAttackCmd.workOn) {
                findViewById(R.id.TextView_State).setVisibility(View.GONE);
            }

        }

        super.loadItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_attack_detail);

        // Returns without finishing, so village stays null and the guards in loadItems and
        // onDestroy skip their work.
        if (accountInfo == null) {
            return;
        }

        Intent intent = getIntent();

        // A missing extra gives id 0; any id not found in the account leads to finish().
        long villageId = intent.getLongExtra("tag.VillageId", 0);

        village = accountInfo.getAccountData().getVillageById(villageId);
        if (village == null) {
            finish();
            return;
        }

        removeExpiredAttacks();

        // Queues the read before the adapter exists; the results are shown when flag 20 arrives in
        // loadItems.
        onPageReady();

        attackList = (ListView) findViewById(R.id.ListView_Attack_Detail);
        attackAdapter = new AttackDetailAdapter(this);
        attackList.setAdapter(attackAdapter);

        titleBar.setFields(59);

        titleBar.setTitle(village.name);

    }

    @Override
    protected void onDestroy() {
        if (village != null) {
            // Stops the read command so it does not keep working for a closed screen.
            village.custUIReadIncomingAttackCmd.workOn = false;
        }
        super.onDestroy();
    }

}
