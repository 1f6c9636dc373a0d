/*
 * Queues a rename command for the bound village and logs it. Three checks run in order before
 * anything is queued: a village must be ready, the account must be logged in, and the entered name
 * must not be empty. Any failed check shows its own prompt and stops.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUIRenameCmd;

class RenameClickListener implements View.OnClickListener {
	final VillageSettingView settingsView;

	RenameClickListener(VillageSettingView villageSettingView) {
		this.settingsView = villageSettingView;
	}

	@Override
	public void onClick(View v) {
		if (! settingsView.activity.isVillageReady() || settingsView.village == null)
		{
			Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}
		if(! settingsView.account.bLogin)
		{
			Toast.makeText(settingsView.activity, R.string.Login_Prompt, Toast.LENGTH_SHORT).show();
			return;					
		}
		String name = settingsView.nameEdit.getText().toString();
		// Only a zero-length name is refused; a name of spaces, such as " ", passes.
		if(name.length() == 0)
		{
			Toast.makeText(settingsView.activity, R.string.Rename_Prompt, Toast.LENGTH_SHORT).show();
			return;					
		}
		// The rename is added to the village's command handler as a command rather than applied
		// here.
		settingsView.village.custUICmdHandler.addCommand(new CustUIRenameCmd(settingsView.village, name), -1);

		String szFormat = settingsView.activity.getResources().getString(R.string.VillageRenameLog);
		settingsView.account.addLog(String.format(szFormat, settingsView.village.name, name));
	}
}
