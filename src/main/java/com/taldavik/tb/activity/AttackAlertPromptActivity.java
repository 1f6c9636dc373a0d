/*
 * Dialog-style activity that warns of incoming attacks, built from intent extras: account name,
 * server, village name and attack count. Cancel and confirm each get a listener tied to this
 * activity. onNewIntent redraws from the new intent, so a later alert updates the dialog that is
 * already open.
 */
package com.taldavik.tb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.ui.HeroView;
import com.taldavik.tb.ui.InventoryView;
import com.taldavik.tb.ui.ProfilePanel;
import com.taldavik.wxlib.DialogActivity;

public class AttackAlertPromptActivity extends DialogActivity {
    HeroView heroView = null;
    ProfilePanel profileView = null;
    InventoryView itemView = null;

    private void showAttackInfo(Intent intent) {
        String accountFullName = intent.getStringExtra("AccountName");
        String accountFullUrl = intent.getStringExtra("AccountServer");

        String villageName = intent.getStringExtra("VillageName");
        // The count defaults to 0 when the extra is missing.
        int count = intent.getIntExtra("AttackNumber", 0);

        ((TextView) findViewById(R.id.TextView_IncomingAttacks))
                .setText(String.format(
                        getResources().getString(R.string.IncomingAttacks),
                        count));
        TextView villageInfoView = (TextView) findViewById(R.id.TextView_VillageInfo);
        // Builds three lines: server address, account name, and village; only the village label
        // gets a ":" appended before its value.
        String villageInfo = getResources().getString(R.string.srv_addr)
                + accountFullUrl;

        villageInfo += "\n" + getResources().getString(R.string.name)
                + accountFullName;

        villageInfo += "\n" + getResources().getString(R.string.village) + ":"
                + villageName;

        villageInfoView.setText(villageInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_attack_alert);
        showAttackInfo(getIntent());

        Button cancel = (Button) findViewById(R.id.Button_Cancel);
        cancel.setOnClickListener(new AttackAlertCancelListener(this));

        Button confirm = (Button) findViewById(R.id.Button_Confirm);
        confirm.setOnClickListener(new AttackAlertGoToAttacksListener(this));

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Uses the intent passed in, because getIntent() still returns the one that first started
        // the activity.
        showAttackInfo(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
