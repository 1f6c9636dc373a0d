/*
 * Edits four lower resource limits, for wood, clay, iron and crop, stored in
 * data.resLimit.militaryLimit. The constructor fills each field from the stored values. The OK
 * button and the Done action on the crop field both call applyLimits. applyLimits checks every
 * value against the matching storage capacity in data.resInfo.maxStorage. If all pass, it writes
 * the four values back and raises view-update flag 18. If not, the failing fields are reset to
 * capacity and a toast is shown.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.MaxLengthTextWatcher;
import com.taldavik.tb.extension.SelectAllOnFocusListener;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.alert.ViewUpdateManager;

public class MilitaryLimitDialog {
	CustomDialog dialog = null;
	AccountInfo accountInfo = null;
	private View view = null;
	private VillageData data = null;
	private Context context = null;

	public MilitaryLimitDialog(Context c, VillageData data, int titleId) {
		this.data = data;
		this.context = c;
		DialogBuilder builder = new DialogBuilder(c);
		accountInfo = TravianInfo.getCurrentAccountInfo();
		builder.setTitle(c.getResources().getString(titleId));
		// Only the crop field, the last one, gets an editor-action listener, so pressing Done
		// there runs applyLimits.
		view = LayoutInflater.from(c).inflate(
				R.layout.layout_military_resource_limit, null);
		((EditText) view.findViewById(R.id.EditText_LowerLimit_Crop))
				.setOnEditorActionListener(new MilitaryLimitEditorActionListener(this));

		// read lower limit
		setLimitField(R.id.EditText_LowerLimit_Wood,
				data.resLimit.militaryLimit.l1);
		setLimitField(R.id.EditText_LowerLimit_Clay,
				data.resLimit.militaryLimit.l2);
		setLimitField(R.id.EditText_LowerLimit_Iron,
				data.resLimit.militaryLimit.l3);
		setLimitField(R.id.EditText_LowerLimit_Crop,
				data.resLimit.militaryLimit.l4);

		builder.setCustomView(view);
		builder.setPositiveButton(accountInfo.getStringCache().okText, new MilitaryLimitOkListener(this))
				.setNegativeButton(accountInfo.getStringCache().cancelText, new MilitaryLimitCancelListener(this));
		dialog = builder.create();
	}

	private void focusField(int viewId) {
		view.findViewById(viewId).requestFocus();
	}

	/**
	 * Fills the field and caps input at 8 characters, which keeps typed values at most 99,999,999
	 * and within int range. The field also selects all on focus.
	 */
	private void setLimitField(int viewId, int val) {
		EditText edit = ((EditText) view.findViewById(viewId));
		edit.setText(String.format("%d", val));
		edit.addTextChangedListener(new MaxLengthTextWatcher(edit,8));
		edit.setOnFocusChangeListener(new SelectAllOnFocusListener(edit));
	}

	/**
	 * An empty field reads as 0; any other text goes through Integer.parseInt.
	 */
	private int readLimit(int viewId) {
		String s = ((EditText) view.findViewById(viewId)).getText().toString();
		int val = 0;
		if (s.length() > 0) {
			val = Integer.parseInt(s);
		}
		return val;
	}

	/**
	 * &= does not short-circuit, so all four checks run and every field that is too large gets
	 * reset, not just the first. For example, wood 5000 against capacity 4000 resets wood to 4000
	 * and makes bEnable false.
	 */
	final void applyLimits() {
		boolean bEnable = true;
		bEnable &= validateLimit(R.id.EditText_LowerLimit_Wood,
				data.resInfo.maxStorage.l1);
		bEnable &= validateLimit(R.id.EditText_LowerLimit_Clay,
				data.resInfo.maxStorage.l2);
		bEnable &= validateLimit(R.id.EditText_LowerLimit_Iron,
				data.resInfo.maxStorage.l3);
		bEnable &= validateLimit(R.id.EditText_LowerLimit_Crop,
				data.resInfo.maxStorage.l4);
		if (bEnable) {
			InputMethodManager imm = (InputMethodManager) TravianInfo
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// The token comes from the focused field, so the keyboard is hidden before dismiss.
			imm.hideSoftInputFromWindow(dialog.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// setDialogShowing gets true on success and false on the failure branch below.
			AppUtils.setDialogShowing(dialog,true);
			dialog.dismiss();
			// All four values have passed validation, so each stored limit is at most its storage
			// capacity.
			data.resLimit.militaryLimit.l1 = readLimit(R.id.EditText_LowerLimit_Wood);
			data.resLimit.militaryLimit.l2 = readLimit(R.id.EditText_LowerLimit_Clay);
			data.resLimit.militaryLimit.l3 = readLimit(R.id.EditText_LowerLimit_Iron);
			data.resLimit.militaryLimit.l4 = readLimit(R.id.EditText_LowerLimit_Crop);
			// Raises view-update flag 18 for this village after the limits change.
			ViewUpdateManager.addFlag(
					18,
					data.getVillageId());
		} else {
			Toast.makeText(context, R.string.ResourceLimitPrompt2,
					Toast.LENGTH_SHORT).show();
			// On failure nothing is written to militaryLimit, and the fields keep their reset
			// values for another try.
			AppUtils.setDialogShowing(dialog,false);
		}
	}

	/**
	 * A value equal to max passes and anything above fails, e.g. 4000 passes and 4001 fails
	 * against 4000. Each failing field is reset and focused in turn, so the last failing one ends
	 * with focus.
	 */
	private boolean validateLimit(int viewId, int max) {
		boolean bEnable = true;
		int val = readLimit(viewId);
		if (val > max) {
			// reset the field to the maximum and focus it
			setLimitField(viewId, max);
			focusField(viewId);
			bEnable = false;
		}
		return bEnable;
	}

	public void show() {
		dialog.show();
	}
}
