package com.taldavik.tb.activity_base;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ViewPagerActivity activity;

	PageChangeListener(ViewPagerActivity viewPagerActivity) {
		this.activity = viewPagerActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// currentPage must be a valid index here. The old page is turned off before the index
		// moves.
		this.activity.pageViews.get(this.activity.currentPage).setActive(false);
		this.activity.currentPage = position;
		this.activity.pageViews.get(this.activity.currentPage).setActive(true);
	}
}
