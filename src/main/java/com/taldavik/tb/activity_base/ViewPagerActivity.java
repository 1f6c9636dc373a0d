package com.taldavik.tb.activity_base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taldavik.tb.R;
import com.taldavik.tb.ui.BaseBuildingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are BaseBuildingViews in pageViews, with a title at the same index in pageTitles. Only
 * currentPage is active while resumed.
 */
public abstract class ViewPagerActivity extends TitleHandleActivity {
	protected ViewPager pager;
	protected List<BaseBuildingView> pageViews = new ArrayList<BaseBuildingView>();
	protected ArrayList<String> pageTitles = new ArrayList<String>();
	protected int currentPage = 0;
	protected LinearLayout resourceInfoLayout = null;

	public PagerAdapter pagerAdapter = new PageAdapter(this);

	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.vPager);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		// Colours are ARGB ints with full alpha.
		pagerTabStrip.setTabIndicatorColor(0xFFB0CCD4);
		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setBackgroundColor(0xFF2F2F3A);
		pagerTabStrip.setTextColor(0xFFFFFFFF);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate builds the title bar and content container, which the steps below use.
		super.onCreate(savedInstanceState);
		// Must come before the lookups below, because this layout holds LinearLayout_ResourceInfo,
		// vPager and pagertab.
		this.inflateContent(R.layout.activity_viewpager);
		resourceInfoLayout = (LinearLayout) findViewById(R.id.LinearLayout_ResourceInfo);
		resourceInfoLayout.addView(LayoutInflater.from(this).inflate(
				R.layout.layout_resource, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleBar.setFields(59);
		// accountInfo is read here without a null check.
		titleBar.setTitle(accountInfo.account.name);
		setupPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		for (BaseBuildingView bv : pageViews)
			bv.setActive(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// All pages are cleared first, so at most one is active. The range check covers an empty
		// page list.
		for (BaseBuildingView bv : pageViews)
			bv.setActive(false);
		if (currentPage < pageViews.size())
			pageViews.get(currentPage).setActive(true);
		super.onResume();
	}
}
