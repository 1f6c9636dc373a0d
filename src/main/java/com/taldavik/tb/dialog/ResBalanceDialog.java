/*
 * Shows a threshold field and four proportion fields prefilled from a resource-balance command,
 * with Start and Stop buttons instead of dialog OK/Cancel buttons. Both buttons share one
 * ResBalanceClickListener. It reads the five package-visible EditText fields and, when the input
 * is accepted, writes the values into cmd, the caller's object.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustResBalanceCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

public class ResBalanceDialog {
	CustomDialog dialog = null;
	private View view = null;
	/**
	 * The caller's command, edited in place when a click is accepted.
	 */
	CustResBalanceCmd cmd = null;
	VillageData data = null;
	Context context = null;
	/**
	 * Created during field initialisation with this, before the constructor body runs; the
	 * listener reads the other fields only when clicked.
	 */
	View.OnClickListener clickListener = new ResBalanceClickListener(this);

	EditText thresholdInput;
	EditText woodInput;
	EditText clayInput;
	EditText ironInput;
	EditText cropInput;

	public ResBalanceDialog(Context c, String title, CustResBalanceCmd cmd,
			VillageData data) {
		this.context = c;
		this.cmd = cmd;
		this.data = data;
		DialogBuilder builder = new DialogBuilder(c);
		builder.setTitle(title);
		view = LayoutInflater.from(c).inflate(R.layout.layout_res_balance,
				null);
		builder.setCustomView(view);
		dialog = builder.create();
		thresholdInput = ((EditText) view
				.findViewById(R.id.EditText_Threshold));
		woodInput = ((EditText) view.findViewById(R.id.EditText_Wood));
		clayInput = ((EditText) view.findViewById(R.id.EditText_Clay));
		ironInput = ((EditText) view.findViewById(R.id.EditText_Iron));
		cropInput = ((EditText) view.findViewById(R.id.EditText_Crop));
		// Numbers become text by string concatenation, e.g. threshold 500 shows as "500".
		thresholdInput.setText("" + cmd.threshold);
		woodInput.setText("" + cmd.proportion.l1);
		clayInput.setText("" + cmd.proportion.l2);
		ironInput.setText("" + cmd.proportion.l3);
		cropInput.setText("" + cmd.proportion.l4);

		Button startButton = (Button) view.findViewById(R.id.Button_Start);
		Button stopButton = (Button) view.findViewById(R.id.Button_Stop);
		// Both buttons share one listener, which tells them apart by view id.
		startButton.setOnClickListener(clickListener);
		stopButton.setOnClickListener(clickListener);
	}


	public void show() {
		dialog.show();
	}
}
