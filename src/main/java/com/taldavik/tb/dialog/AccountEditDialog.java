package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

/**
 * Add/edit account form. Only Cancel is wired here; the Add/Confirm button does nothing until
 * setAddClickListener is called.
 */
public class AccountEditDialog {
	public AccountEditDialog(Context context, int titleId, int index) {

		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(titleId);
		LayoutInflater inflater = LayoutInflater.from(context);

		view = inflater.inflate(R.layout.layout_account, null);
		builder.setCustomView(view);

		// An index of -1 means add mode. Any other index prefills the fields from the stored
		// account at that index.
		if (index != -1) {
			// Edit Mode
			Account account = TravianInfo.getInstance().allAccount.getAccount(index);
			((EditText) view.findViewById(R.id.EditText_srv)).setText(account.server);
			((EditText) view.findViewById(R.id.EditText_password)).setText(account.password);
			((EditText) view.findViewById(R.id.EditText_Name)).setText(account.name);
		}

		dialog = builder.create();

		addButton = (Button) view.findViewById(R.id.Button_Add);
				
		if (index != -1) {
			builder.setTitle(R.string.Edit);
			addButton.setText(R.string.confirm);
		}
		
		Button cancelButton = (Button) view.findViewById(R.id.Button_Cancel);
	    // 为服务器地址文本框增加监听器
		((EditText) view.findViewById(R.id.EditText_srv)).addTextChangedListener(new ServerTextWatcher(this));

		cancelButton.setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * Builds a new Account from the current field text. Empty fields give empty strings, not null.
	 */
	public Account readAccount() {
		Account ret = new Account();
		ret.server = ((EditText) view.findViewById(R.id.EditText_srv)).getText().toString();
		ret.password = ((EditText) view.findViewById(R.id.EditText_password)).getText().toString();
		ret.name = ((EditText) view.findViewById(R.id.EditText_Name)).getText().toString();
		return ret;
	}

	/**
	 * The listener decides what Add/Confirm does, for example using readAccount().
	 */
	public void setAddClickListener(View.OnClickListener listener) {
		addButton.setOnClickListener(listener);
	}
	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	CustomDialog dialog = null;
	private Button addButton;
	private View view = null;

	CustFarmListCmd farmListCmd = null;

}
