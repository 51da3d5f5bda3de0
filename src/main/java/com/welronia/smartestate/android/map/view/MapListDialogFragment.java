/*
 * Shows a list of houses in a bottom-sheet dialog whose peek height is half the screen. setHouses
 * and setHouseType are stored before the dialog is built and read in onCreateDialog.
 * onCreateDialog picks one of two adapters by house type, and each row click opens a web page at a
 * detail path built from the type and the item id. orEmpty and withSuffix turn empty text and the
 * literal text "null" into empty strings for display.
 */
package com.welronia.smartestate.android.map.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.map.model.HouseItem;

import java.util.List;

public class MapListDialogFragment extends BottomSheetDialogFragment {
	private List<HouseItem> houses;
	private String houseType;
	private BottomSheetDialog dialog;
	private BottomSheetBehavior behavior;

	/**
	 * The same list goes to the adapter and is read by position on each click, so it must stay in
	 * step with what the adapter shows.
	 */
	public MapListDialogFragment setHouses(List<HouseItem> houses) {
		this.houses = houses;
		return this;
	}

	public MapListDialogFragment setHouseType(String houseType) {
		this.houseType = houseType;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new BottomSheetDialog(getContext(), getTheme());
		//去掉默认的灰色背景层
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		//找到content的parent布局将背景设为透明色
		((ViewGroup) dialog.getDelegate().findViewById(android.R.id.content).getParent()).setBackgroundColor
				(getContext().getResources().getColor(R.color.transparent));

		View bottomSheetView = View.inflate(getContext(), R.layout.bottom_dialog_house_list, null);

		RecyclerView recyclerView = (RecyclerView) bottomSheetView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// houseType must be non-null, or equals throws. Only "SECOND_HOUSE" gets the second-house
		// layout and a divider. Every other value, including "NEW_HOUSE", uses the new-house
		// adapter with no divider.
		if (houseType.equals("SECOND_HOUSE")) {
			SecondHouseAdapter adapter = new SecondHouseAdapter(R.layout.item_house_list, houses);
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// position indexes houses directly and the house type captured at creation
					// picks the path, for example "SECOND_HOUSE" with id 42 gives
					// "/secondHandHouse/detail/42".
					HouseItem item = houses.get(position);
					CommonWebViewActivity.startWithUrl(getContext(), buildDetailUrl(houseType, "" + item.id));
				}
			});
		} else {
			NewHouseAdapter adapter = new NewHouseAdapter(R.layout.item_new_house_list, houses);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view,  int position) {
					HouseItem item = houses.get(position);
					CommonWebViewActivity.startWithUrl(getContext(), buildDetailUrl(houseType, "" + item.id));
				}
			});
		}

		dialog.setContentView(bottomSheetView);
		// This must follow setContentView, because the view was inflated with no root and has a
		// parent only once the dialog has placed it in its sheet container. That parent is the
		// view the behaviour is looked up from.
		behavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());

		// Half the screen height, truncated, so a 1920px screen peeks at 960px.
		behavior.setPeekHeight((int) (DisplayUtils.getScreenHeight(getContext()) * 0.5));
		return dialog;
	}

	/**
	 * Only the two known types get a path prefix. Any other type yields the bare id, and an empty
	 * or "null" id yields just the prefix.
	 */
	private String buildDetailUrl(String houseType, String id) {
		String detailUrl = "";
		if ("NEW_HOUSE".equals(houseType)) {
			detailUrl = "/newHouse/detail/";
		}

		if ("SECOND_HOUSE".equals(houseType)) {
			detailUrl = "/secondHandHouse/detail/";
		}
		return detailUrl + orEmpty(id);
	}


	class NewHouseAdapter extends BaseQuickAdapter<HouseItem, BaseViewHolder> {
		public NewHouseAdapter(int layoutResId, @Nullable List<HouseItem> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder holder, HouseItem item) {
			ImageLoader.with(mContext).asBitmap()
					.placeholder(R.drawable.home_house_default)
					.load(item.picture)
					.into((ImageView) holder.getView(R.id.new_house_bg_img));

			// An empty price or the exact string "0" shows the fixed placeholder label. Any other
			// value is shown as a per-square-metre price.
			if (StringUtils.isEmpty(item.totalPrice) || item.totalPrice.equals("0")) {
				holder.setText(R.id.new_house_price, "待定");
			} else {
				holder.setText(R.id.new_house_price, item.totalPrice + "元/㎡");
			}
			holder.setText(R.id.new_house_title, orEmpty(item.title));
			// Layout and area are joined with no separator, unlike the second-house row, which
			// puts two spaces between them.
			holder.setText(R.id.new_house_tag, orEmpty(item.layout) + orEmpty(item.area));
		}
	}

	class SecondHouseAdapter extends BaseQuickAdapter<HouseItem, BaseViewHolder> {
		public SecondHouseAdapter(int layoutResId, @Nullable List<HouseItem> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder holder, HouseItem item) {
			ImageLoader.with(mContext).asBitmap()
					.placeholder(R.drawable.home_house_default)
					.load(item.picture)
					.into((ImageView) holder.getView(R.id.house_img));

			holder.setText(R.id.house_title, orEmpty(item.title));
			// The tag view is hidden when there are no marks and shown again otherwise, because
			// recycled rows keep the visibility of their last item.
			if (StringUtils.isEmpty(item.marks)) {
				holder.setVisible(R.id.house_tag, false);
			} else {
				holder.setText(R.id.house_tag, item.marks);
				holder.setVisible(R.id.house_tag, true);
			}


			holder.setText(R.id.house_config, orEmpty(item.layout) + "  " + orEmpty(item.area));
			// A missing price gives an empty string rather than a bare suffix, so "350" becomes
			// "350万" but null stays "".
			holder.setText(R.id.house_price, withSuffix(item.totalPrice, "万"));
		}
	}

	/**
	 * The match is case-insensitive, so null, "", "null" and "NULL" all map to "" and any other
	 * text is returned unchanged.
	 */
	static String orEmpty(String s) {
		if (TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s)) {
			return "";
		}

		return s;
	}

	static String withSuffix(String s, String suffix) {
		if (TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s)) {
			return "";
		}

		return s + suffix;
	}
}
