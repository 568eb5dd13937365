/*
 * Caches a feed row's title and date views to avoid repeated lookups.
 */
package com.telsalio.ombudsman.Adapter;

import android.widget.TextView;

class ViewHolder {
	TextView title;
	TextView dates;
}
