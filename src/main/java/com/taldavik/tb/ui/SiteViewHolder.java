package com.taldavik.tb.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one item_site row, cached so SiteAdapter does not look them up again.
 */
class SiteViewHolder {
	TextView nameView;
	TextView levelView;
	TextView indexView;
	ImageView moreIcon;
}
