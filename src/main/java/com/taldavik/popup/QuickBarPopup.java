/*
 * Shows a horizontal bar of menu items in a popup window next to an anchor view. Items are
 * collected with addItem and turned into views only when show runs. show configures the window,
 * measures the layout and places the popup above or below the anchor. It picks an entry animation
 * from where the anchor's centre falls across the screen, then animates the track container if
 * animateOnShow is set. A touch outside the popup dismisses it through PopupTouchListener.
 */
package com.taldavik.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavik.tb.R;

import java.util.ArrayList;

public class QuickBarPopup extends PopupWindow {
	/**
	 * Values for arrowPosition. setArrowPosition stores any int without a check, and a value
	 * outside these four leaves the animation style unchanged.
	 */
	private static final int ARROW_POS_LEFT = 1;
	private static final int ARROW_POS_RIGHT = 2;
	private static final int ARROW_POS_CENTER = 3;
	private static final int ARROW_POS_AUTO = 4;

	private View anchorView;
	private View contentView;
	private LayoutInflater inflater;
	private WindowManager windowManager;
	private ImageView arrowView;
	private boolean animateOnShow;
	private Context context;
	private Animation showAnimation;
	private ViewGroup trackContainer;
	private Drawable background = null;
	/**
	 * Items in display order. addItemViews rebuilds their views from this list on every show.
	 */
	private ArrayList<MenuItem> items;
	private int arrowPosition;
	
	public QuickBarPopup(View anchor) {
		super(anchor);
		this.anchorView = anchor;
		context = anchor.getContext();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		items = new ArrayList<MenuItem>();
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.action_quickbar, null);
		// The layout must contain arrow_up and tracks views; both are looked up once here and
		// reused on each show.
		arrowView = (ImageView) contentView.findViewById(R.id.arrow_up);
		
		setContentView(contentView);
		
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.rail);
		showAnimation.setInterpolator(new QuickBarInterpolator(this));
		trackContainer = (ViewGroup) contentView.findViewById(R.id.tracks);
		arrowPosition = ARROW_POS_AUTO;
		animateOnShow = true;
	}
	
	/**
	 * Builds one clickable item view. With no icon, the image is set to GONE so it takes no space,
	 * and a layout without a title view shows no text.
	 */
	private View createItemView(String text, Drawable icon, View.OnClickListener listener) {
		LinearLayout container = (LinearLayout) inflater.inflate(R.layout.action_item, null);
		ImageView img = (ImageView) container.findViewById(R.id.icon);
		TextView title = (TextView) container.findViewById(R.id.title);
		
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		
		if (title != null) {
			title.setText(text);
		}
		
		container.setOnClickListener(listener);
		return container;
	}
	
	/**
	 * In auto mode the band is chosen from the arrow's left edge, which is popX minus half the
	 * arrow's measured width. For example, popX 500 with a 40 pixel arrow gives 480, which is the
	 * centre band on a 1080 wide screen.
	 */
	private void applyPopAnimation(int screenWidth, int popX, boolean onTop) {
		// set animation
		int arrowLeftMargin = popX - arrowView.getMeasuredWidth() / 2;
		
		switch (this.arrowPosition) {
		case ARROW_POS_LEFT:
			setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			break;
		case ARROW_POS_RIGHT:
			setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			break;
		case ARROW_POS_CENTER:
			setAnimationStyle(R.style.Animations_PopDownMenu_Center);
			break;
		case ARROW_POS_AUTO:
			// With screenWidth 1080 the bands are below 270, from 270 to below 810, and the rest;
			// 1081 / 4 * 3 is also 810 because the division happens first.
			if (arrowLeftMargin < screenWidth / 4) {
				setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			} else if(arrowLeftMargin >= screenWidth / 4 && arrowLeftMargin < screenWidth / 4 * 3) {
				setAnimationStyle(R.style.Animations_PopDownMenu_Center);
			} else {
				setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			}
			break;
		}
	}
	
	/**
	 * Separators go only between items, so n items leave 2n - 1 children in trackContainer, also
	 * when the popup is shown again.
	 */
	private void addItemViews() {
		trackContainer.removeAllViews();
		for (int i = 0 ; i < items.size(); i++) {
			View action = createItemView(items.get(i).getText(), items.get(i).getDrawable(), items.get(i).getListener());
			action.setFocusable(true);
			action.setClickable(true);
			trackContainer.addView(action, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			if (i < items.size() - 1) {
				ImageView sep = new ImageView(this.anchorView.getContext());
				sep.setImageResource(R.drawable.division_vertical);
				trackContainer.addView(sep, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}
	
	public void show() {
		// With no items, nothing is shown and the window is not set up.
		if (items.size() == 0) return;
		
		setupWindow();
		int y;
		int x;
		
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		
		// anchor area
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
		
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootWidth = contentView.getMeasuredWidth();
		int rootHeight = contentView.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		
		// The popup's left edge starts 4 pixels inside the anchor's right edge.
		x = anchorRect.right - 4;
		// The popup goes above the anchor when its height fits above the anchor's top. For
		// example, top 300 and height 120 give y 180, while height 400 puts it at the anchor's
		// bottom instead.
		boolean onTop = (rootHeight > anchorRect.top) ? false : true;
		y = onTop ? (anchorRect.top - rootHeight) : anchorRect.bottom;
		
		// The style is set before showAtLocation because PopupWindow applies a new animation style
		// only on the next showing.
		applyPopAnimation(screenWidth, anchorRect.centerX(), onTop);
		addItemViews();
		showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
		if (this.animateOnShow) {
			trackContainer.startAnimation(showAnimation);
		}
	}
	
	public void setArrowPosition(int pos) {
		this.arrowPosition = pos;
	}
	
	public void addItem(MenuItem item) {
		items.add(item);
	}
	
	/**
	 * Setup window
	 */
	protected void setupWindow() {
		// Reapplies the background, wrap-content size and touch flags on every show, and installs
		// a fresh PopupTouchListener so an outside touch dismisses the popup. It throws
		// IllegalStateException if there is no content view.
		if (contentView == null) {
			throw new IllegalStateException("需要为弹窗设置布局");
		}
		
		Drawable drawable = context.getResources().getDrawable(R.drawable.popup_menu_down);
		
		// A missing drawable keeps whatever background the window already had.
		if (drawable != null) {
			setBackgroundDrawable(drawable);
		}

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		
		setContentView(contentView);
		
		setTouchInterceptor(new PopupTouchListener(this));
	}
}
