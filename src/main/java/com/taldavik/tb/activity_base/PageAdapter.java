package com.taldavik.tb.activity_base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page object is the view itself, taken from activity.pageViews. Titles come from pageTitles
 * by the same index.
 */
class PageAdapter extends PagerAdapter {
	final ViewPagerActivity activity;

	PageAdapter(ViewPagerActivity viewPagerActivity) {
		this.activity = viewPagerActivity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default answer is POSITION_UNCHANGED, so changes to pageViews do not rebuild pages
		// already created.
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.pageTitles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added without a parent check, so a page view must not already be in another
		// container.
		container.addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view.
		return view == object;
	}
}
