package com.taldavik.tb.extension;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavik.tb.R;

/**
 * Builds a CustomDialog from the dialog_custom layout with a title, an optional custom view and up
 * to two buttons.
 */
public class DialogBuilder {

	private Context context;
	private String title;
	private String positiveText;
	DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	DialogInterface.OnClickListener negativeListener;
	private View contentView;

	public DialogBuilder(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Reads the builder's fields when called, so setters must run before create.
	 */
	public CustomDialog create() {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
		View layout = inflater.inflate(R.layout.dialog_custom, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.title)).setText(title);
		// With no text a button is hidden; with text but no listener it is shown but does nothing
		// when pressed.
		if (positiveText != null) {
			((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			// The wrapper reads positiveListener at click time, so calling setPositiveButton after
			// create changes what the button does, as long as a listener was set before create.
			if (positiveListener != null) {
				layout.findViewById(R.id.positiveButton).setOnClickListener(new PositiveClickListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				layout.findViewById(R.id.negativeButton).setOnClickListener(new NegativeClickListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		// Any placeholder children in the content area are removed first, so only the custom view
		// is shown.
		if (contentView != null) {
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		return dialog;
	}

	public DialogBuilder setTitle(int resId) {
		title = (String) context.getText(resId);
		return this;
	}

	public DialogBuilder setCustomView(View view) {
		contentView = view;
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		positiveText = (String) context.getText(resId);
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		negativeText = (String) context.getText(resId);
		negativeListener = listener;
		return this;
	}

}
