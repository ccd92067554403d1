// Stand-in for the swipe-menu ListView library (not served): a ListView whose rows show, right of the
// adapter's row view, the items the menu creator made; tapping one calls the menu item click listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {

		/**
		 * Called with the row position, the row's menu and the index of the tapped item.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;

	private OnMenuItemClickListener menuItemClickListener;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private View row(final int position, View convertView, ViewGroup parent, ListAdapter adapter) {
		LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == MenuAdapter.class
				? (LinearLayout) convertView : null;
		View content = adapter.getView(position, row != null ? row.getChildAt(0) : null, row != null ? row : parent);
		if (row == null) {
			row = new LinearLayout(getContext());
			row.setTag(MenuAdapter.class);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		row.removeAllViews();
		row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		if (menuCreator == null)
			return row;
		final SwipeMenu menu = new SwipeMenu(getContext());
		menuCreator.create(menu);
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setFocusable(false);
			if (item.background != null)
				button.setBackground(item.background);
			if (item.title != null)
				button.setText(item.title);
			if (item.titleSize > 0)
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			button.setTextColor(item.titleColor);
			if (item.icon != 0)
				button.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener != null)
						menuItemClickListener.onMenuItemClick(position, menu, index);
				}
			});
			row.addView(button, new LinearLayout.LayoutParams(
					item.width > 0 ? item.width : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		return row;
	}

	/**
	 * Hands everything to the caller's adapter except the row views, which it wraps with the menu.
	 */
	private class MenuAdapter implements ListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return row(position, convertView, parent, adapter);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
