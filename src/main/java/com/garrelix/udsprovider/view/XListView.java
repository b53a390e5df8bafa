/*
 * A ListView with only the layout constructor. It declares a listener interface with refresh and
 * load-more callbacks.
 */
package com.garrelix.udsprovider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
