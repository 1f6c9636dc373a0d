/*
 * Lists the rows returned by running the intent's sql extra against the map data of the current
 * account's server. Rows can be ticked one by one or all together, and two export rows lead to the
 * farm list and attack list. The items array is shared with the adapter and the listeners, which
 * each receive this activity. numberText starts as 0/total.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.TitleHandleActivity;
import com.taldavik.tb.dao.MapInfoDao;
import com.taldavik.tb.data.JsonSearchConvertItem;

public class SearchFilterResultActivity extends TitleHandleActivity {
	ListView resultList = null;
	JsonSearchConvertItem[] items = null;
	SearchFilterResultAdapter resultAdapter = null;
	TextView numberText;

	/**
	 * Walks every item on each call and needs items loaded, which onCreate does only when an
	 * account exists.
	 */
	final int countChecked() {
		int cnt = 0;
		for (JsonSearchConvertItem item : items) {
			if (item.bChecked) {
				cnt++;
			}
		}
		return cnt;
	}

	CheckBox selectAllBox;
	/**
	 * Created during field initialisation, before onCreate. They hold only this activity and read
	 * items and views when events fire.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SearchFilterItemClickListener(this);
	private View.OnClickListener exportClickListener = new SearchFilterExportClickListener(this);
	private View.OnClickListener selectAllListener = new SearchFilterSelectAllListener(this);

	@Override
	public void onPageReady() {
	}

	@Override
	protected void onVillageSelected(int index) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_searchfilter_result);

		// Without a current account nothing is loaded or wired, and items stays null.
		if (accountInfo != null) {
			MapInfoDao mapDao = new MapInfoDao(accountInfo.account.server);
			items = mapDao.query(getIntent().getStringExtra("sql"));

			resultList = (ListView) findViewById(R.id.ListView_Result);
			resultAdapter = new SearchFilterResultAdapter(this);
			resultList.setAdapter(resultAdapter);
			resultList.setOnItemClickListener(itemClickListener);

			numberText = (TextView) findViewById(R.id.TextView_Number);
			numberText.setText(String.format("0/%d", items.length));

			selectAllBox = (CheckBox) findViewById(R.id.CheckBox_SelectAll);
			selectAllBox.setOnClickListener(selectAllListener);

			LinearLayout exportToFarmList = (LinearLayout) findViewById(R.id.LinearLayout_Export_ToFarmList);
			LinearLayout exportToAttackList = (LinearLayout) findViewById(R.id.LinearLayout_Export_ToAttackList);

			exportToFarmList.setOnClickListener(exportClickListener);
			// Both export rows go to the same listener instance.
			exportToAttackList.setOnClickListener(exportClickListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
