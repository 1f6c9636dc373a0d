/*
 * Opens a popup menu under the more button, but only once a village is ready and at least one
 * attack command is checked. Each menu item gets a CheckedAttacksListener holding its action code,
 * and that listener reads the checked commands when the item is tapped.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.popup.MenuItem;
import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;

/**
 * The menu for the checked attack commands: edit, delete, pause and resume
 * (CheckedAttacksListener).
 */
class AttackMoreClickListener implements View.OnClickListener {
	final MilitaryAttackView owner;

	AttackMoreClickListener(MilitaryAttackView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!owner.activity.isVillageReady() || owner.village == null) {
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}
		// With no command checked, a prompt is shown and no menu opens.
		if (owner.getSelectedNumber() == 0) {
			Toast.makeText(owner.activity, R.string.Attack_Prompt_NoneChecked, Toast.LENGTH_SHORT).show();
			return;
		}
		// A new popup is stored on owner each time, because CheckedAttacksListener dismisses
		// owner.popup when an item is tapped.
		owner.popup = new QuickBarPopup(owner.findViewById(R.id.LinearLayout_More));
		owner.popup.addItem(new MenuItem(R.string.Edit, new CheckedAttacksListener(owner, CheckedAttacksListener.EDIT)));
		owner.popup.addItem(new MenuItem(owner.account.getStringCache().delete,
				new CheckedAttacksListener(owner, CheckedAttacksListener.DELETE)));
		owner.popup.addItem(new MenuItem(owner.account.getStringCache().pause,
				new CheckedAttacksListener(owner, CheckedAttacksListener.PAUSE)));
		owner.popup.addItem(new MenuItem(owner.account.getStringCache().resume,
				new CheckedAttacksListener(owner, CheckedAttacksListener.RESUME)));
		owner.popup.setArrowPosition(4);
		owner.popup.show();
	}
}
