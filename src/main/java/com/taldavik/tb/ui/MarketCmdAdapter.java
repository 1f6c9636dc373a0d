/*
 * Feeds a list with one row per custom market command of the host's source village, reading from
 * its own copy of the handler's command list. That copy is taken at construction and again on
 * every notifyDataSetChanged, so callers must call it for handler changes to show. Each row shows
 * the destination, a strategy description with option flags, the run count, the status reason, the
 * resources, both limits and the pause icon. Commands that are under way also get arrive and back
 * times with a progress bar.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.wxlib.MerchantProgressView;

import java.util.ArrayList;

public class MarketCmdAdapter extends BaseAdapter {

	final MarketView host;
	/**
	 * Rows read only from this copy, never from the handler directly.
	 */
	ArrayList<CustMarketCmd> commands = new ArrayList<CustMarketCmd>();

	MarketCmdAdapter(MarketView host) {
		this.host = host;
		// With no source village yet, the adapter starts empty.
		if (host.srcVillage != null)
			commands.addAll(host.srcVillage.custMarketCmdHandler.commands);
	}

	@Override
	public int getCount() {
		return commands.size();
	}

	@Override
	public Object getItem(int pos) {
		return commands.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Row ids are just positions, so they do not stay the same across refreshes.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(TravianInfo.getContext()).inflate(R.layout.item_marketcmd, null);

		CustMarketCmd cmd = commands.get(pos);
		VillageData destVillage = host.account.getAccountData().getVillageById(cmd.destVillageID);
		TextView textView = (TextView) convertView.findViewById(R.id.TextView_DestVillage);
		// When the lookup finds no matching own village, the raw target coordinates are shown
		// instead, e.g. destLabel + "(12,-34)".
		if (destVillage == null) {
			textView.setText(host.account.getStringCache().destLabel + String.format("(%d,%d)", cmd.posX, cmd.posY));
		} else {
			textView.setText(host.account.getStringCache().destLabel + destVillage.name);
		}

		textView = (TextView) convertView.findViewById(R.id.TextView_Description);
		String description = new String();
		if (cmd.strategy == CustMarketCmd.STRATEGY_BALANCE_DEST_RES_UPPER_LIMIT) {
			description += host.getResources().getString(R.string.Balance_Dest_UpperLimit);
		} else if (cmd.strategy == CustMarketCmd.STRATEGY_BALANCE_SRC_RES_LOWER_LIMIT) {
			description += host.getResources().getString(R.string.Balance_Src_LowerLimit);
		} else {
			description += host.getResources().getString(R.string.custom_transfer);
		}

		if (cmd.bFlexible)
			description += "," + host.getResources().getString(R.string.FlexibleTransfer);
		if (cmd.bNoCrop)
			description += "," + host.getResources().getString(R.string.No_Crop);
		if (cmd.bOnlyCrop)
			description += "," + host.getResources().getString(R.string.Only_Crop);
		// The merchant count is added for any strategy other than STRATEGY_NONE.
		if (cmd.strategy != CustMarketCmd.STRATEGY_NONE)
			description += "," + cmd.merchants + " " + host.getResources().getString(R.string.Merchant);
		textView.setText(description);

		textView = (TextView) convertView.findViewById(R.id.TextView_Times);
		// A limitTimes of 0 means no limit and is shown as e.g. "3/∞".
		if (cmd.limitTimes == 0)
			textView.setText(String.format("%d/\u221e", cmd.curTimes));
		else
			textView.setText(String.format("%d/%d", cmd.curTimes, cmd.limitTimes));

		textView = (TextView) convertView.findViewById(R.id.TextView_Reason);
		// reason is 1-based: reason 1 reads reasonNames[0].
		textView.setText(host.account.getStringCache().reasonNames[cmd.reason - 1]);
		if (cmd.reason == CustMarketCmd.REASON_WORKING) {
			textView.setTextColor(0xff009900);
		} else {
			textView.setTextColor(0xff333333);
		}

		textView = (TextView) convertView.findViewById(R.id.TextView_Res);
		textView.setText(cmd.res.toString());

		textView = (TextView) convertView.findViewById(R.id.TextView_Merchants);
		if (cmd.bFlexible)
			textView.setText(host.getResources().getString(R.string.Flexible) + ":" + cmd.usedMerchants);
		else
			textView.setText("");

		textView = (TextView) convertView.findViewById(R.id.TextView_LowerLimit);
		textView.setText(host.account.getStringCache().lowerLimitLabel + " " + cmd.srcLowerLimit.toString());

		textView = (TextView) convertView.findViewById(R.id.TextView_UpperLimit);
		textView.setText(host.account.getStringCache().upperLimitLabel + " " + cmd.destUpperLimit.toString());

		TextView timeText = (TextView) convertView.findViewById(R.id.TextView_Time);
		MerchantProgressView progressView = (MerchantProgressView) convertView.findViewById(R.id.MerchantProgressView01);
		// Progress is computed in whole seconds against the arrive-to-back span.
		if (cmd.state != CustMarketCmd.COMMAND_FREE) {
			timeText.setText(String.format(host.account.getStringCache().arriveBackFormat,
					host.account.shortDateFormat.format(cmd.arriveTime),
					host.account.shortDateFormat.format(cmd.backTime)));
			timeText.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.VISIBLE);

			if (cmd.state == CustMarketCmd.COMMAND_SEND) {
				timeText.setTextColor(0xFF0099FF);
				// Outbound: 100 - 100*(arrive-now)/(back-arrive). With 300 s left to arrival and a
				// 600 s span this gives 100 - 50 = 50, reaching 100 at arrival.
				progressView.setProgress(100.0F - (float) (100.0
						* (cmd.arriveTime.getTime() / 1000 - System.currentTimeMillis() / 1000)
						/ (cmd.backTime.getTime() / 1000 - cmd.arriveTime.getTime() / 1000)));
			} else {
				timeText.setTextColor(0xFFFF9900);
				// Returning: 100*(back-now)/(back-arrive) - 100. At arrival this is 0, and with
				// 150 s of 600 left it is 25 - 100 = -75, so return values run from 0 down to
				// -100.
				progressView.setProgress((float) (100.0
						* (cmd.backTime.getTime() / 1000 - System.currentTimeMillis() / 1000)
						/ (cmd.backTime.getTime() / 1000 - cmd.arriveTime.getTime() / 1000)) - 100.0F);
			}
		} else {
			timeText.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
		}

		ImageView imagePause = (ImageView) convertView.findViewById(R.id.ImageView_Pause);
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
		imagePause.setVisibility(cmd.bPause ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Unlike the constructor, this has no null check, so host.srcVillage must be set before it
		// is called.
		commands.clear();
		commands.addAll(host.srcVillage.custMarketCmdHandler.commands);
		super.notifyDataSetChanged();
	}

}
