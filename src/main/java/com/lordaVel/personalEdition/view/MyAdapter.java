/*
 * List adapter that shows one string row per entry and marks rows from two parallel selection
 * lists. isSelect drives the main mark: on the last level a hook image appears for selected rows,
 * otherwise selected rows turn orange and the rest black. isSelect1, when non-empty, toggles a
 * triangle image per row. Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.lordaVel.personalEdition.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaVel.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter { /** 布局填充器 */
	private LayoutInflater mInflater = null;
	private boolean isLastLevel;
	private String[] items;
	/**
	 * Parallel to items: get(i) is compared with true, so only a Boolean true counts as selected.
	 * The list must be at least as long as items.
	 */
	private ArrayList isSelect;
	private ArrayList isSelect1;

	/** 上下文 */
	private Context context;

	/** 自定义的构造方法 */
	public MyAdapter(Context context, String[] i_items, ArrayList i_isSelect,
			ArrayList i_isSelect1, boolean i_isLastLevel) {
		mInflater = LayoutInflater.from(context);
		this.items = i_items;
		this.isSelect = i_isSelect;
		this.isSelect1 = i_isSelect1;
		this.isLastLevel = i_isLastLevel;
		this.context = context;

	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(final int positon, View mView, ViewGroup group) {
		ViewHolder mHolder = null;
		// Only a fresh row is inflated and has its children looked up. A recycled row brings its
		// holder in the tag, along with whatever visibility and colour it was last given.
		if (mView == null) {
			mHolder = new ViewHolder();
			mView = mInflater.inflate(R.layout.list_item_single, null);
			mHolder.img = (ImageView) mView.findViewById(R.id.hook);
			mHolder.triangle = (ImageView) mView.findViewById(R.id.triangle);
			mHolder.info = (TextView) mView.findViewById(R.id.showData);
			mView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) mView.getTag();
		}
		mHolder.info.setText(items[positon]);
		//根据是否选中更改界面状态
		if (isLastLevel) {
			if (isSelect.get(positon).equals(true)) {
				mHolder.img.setVisibility(View.VISIBLE);

			} else {
				mHolder.img.setVisibility(View.GONE);

			}

		} else {
			if (isSelect.get(positon).equals(true)) {
				mHolder.info.setTextColor(context.getResources()
						.getColor(R.color.orangeNoTransparent));
			} else {
				mHolder.info.setTextColor(Color.BLACK);
			}
		}
		// With a null or empty list, the triangle keeps the state it had from the layout or from a
		// recycled row.
		if (isSelect1 != null && isSelect1.size() != 0) {
			if (isSelect1.get(positon).equals(true)) {
				mHolder.triangle.setVisibility(View.VISIBLE);
			} else {
				mHolder.triangle.setVisibility(View.GONE);
			}
		}

		return mView;

	}

	/** 存放控件 */
	static class ViewHolder {
		public ImageView img;
		public TextView info;
		public ImageView triangle;

	}

}
