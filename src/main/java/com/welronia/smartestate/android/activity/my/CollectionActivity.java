/*
 * Shows the user's favourited buildings in a paged swipe-refresh list and lets them remove
 * favourites in bulk. Each page is fetched on a background thread through the API manager, and the
 * result is posted to the activity's handler. The handler switches between the list and the
 * empty-data view and passes the page to the list widget. The title bar's right button toggles an
 * edit mode (deleteFlag) in which the adapter shows checkboxes, and ticking a row adds its
 * buildingId to deleteIds. Pressing the button again sends those ids for deletion on another
 * thread; on success the activity leaves edit mode and reloads from page one. Back and the title's
 * left button leave edit mode first and finish the activity only when not editing.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.NewHouseDetailInfoActivity;
import com.welronia.smartestate.android.base.BaseListAdapter;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.AroundDTO;
import com.welronia.smartestate.android.data.dto.SearchMessageDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的楼盘
 * 
 */
public class CollectionActivity extends BasicAct {

	/**
	 * Replaced by every successful load; cancelSelect resets the isSelect flag on these items.
	 */
	private List<AroundDTO> mList;
	private MySwipeRefreshListview<AroundDTO> lv_re;
	private TextView tvNodatat;
	// 适配器
	private CollectionAdapter adapter;
	/** 是否属于删除 */
	private boolean deleteFlag = false;
	/**
	 * Delete result codes; they must stay distinct from the NetworkMessage codes, which this handler uses for
	 * list loading.
	 */
	private static final int DELETE_SUCCESS = 0x1100;
	private static final int DELETE_FAIL = 0x1101;
	/**
	 * buildingIds ticked in edit mode, kept in step with each item's isSelect by the checkbox
	 * listener and cleared whenever edit mode ends.
	 */
	private List<String> deleteIds;
	/** 默认每页显示15条数据 */
	public static final int DEFAULT_PAGE_SIZE = 15;
	private static final int PAGE_ONE = 0x01;
	private static final String TAG = "CollectionActivity";
	/**
	 * Page number that refreshData requests; set by the list's refresh callback and reset to
	 * PAGE_ONE after a delete.
	 */
	private int mCurrPage = PAGE_ONE;

	public static void startAction(Context context) {
		Intent intent = new Intent(context, CollectionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Every message, whether a load or a delete result, dismisses the loading dialog before it
		// is handled.
		dismissNewDialog();
		switch (msg.what) {
		case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE:
			SearchMessageDTO dto = (SearchMessageDTO) msg.obj;
			if (dto != null) {
				mList = dto.getInfo().result;
				// The edit button is shown only when the returned page has items, so edit mode
				// cannot be entered on an empty list.
				if (mList != null && mList.size() > 0) {
					setViewState(true);
					mTitleBar.setRightVisibility(View.VISIBLE);
				} else {
					mTitleBar.setRightVisibility(View.GONE);
					setViewState(false);
				}
				// The page and its paging info go to the list widget even when the page is empty.
				lv_re.onFinishLoading(mList, dto.getInfo().pageInfo);

			} else {
				// A null result is treated as no data.
				setViewState(false);
			}

			break;
		case NetworkMessage.DATA_FINISH_FAIL_MESSAGE:
			setViewState(false);
			Toast.makeText(ctx, "获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case DELETE_SUCCESS:
			setViewState(true);
			deleteFlag = false;
			mTitleBar.setRightText("编辑");
			deleteIds.clear();
			Toast.makeText(ctx, "取消收藏成功", Toast.LENGTH_SHORT).show();
			// Reloading from the first page drops the removed buildings from the list.
			mCurrPage = PAGE_ONE;
			refreshData(0);
			break;
		case DELETE_FAIL:
			Toast.makeText(ctx, "取消收藏失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
		case R.id.title_img_left:
			cancelSelect();
			break;
		case R.id.title_right:
			// The first press enters edit mode; a press while in edit mode submits the ticked ids.
			if (deleteFlag) {
				if (deleteIds.size() > 0) {
					showLoadingDialog("正在删除...");
					// The delete runs off the UI thread. Result code "0" posts DELETE_SUCCESS; any
					// other code or a MessagingException posts DELETE_FAIL.
					new Thread() {
						public void run() {
							try {
								if ("0".equals(app.getApiManager()
										.deleteCollectHouse(deleteIds).getResultCode())) {
									mHandler.sendEmptyMessage(DELETE_SUCCESS);
								} else {
									mHandler.sendEmptyMessage(DELETE_FAIL);
								}
							} catch (MessagingException e) {
								mHandler.sendEmptyMessage(DELETE_FAIL);
								e.printStackTrace();
							}
						};
					}.start();
				} else {
					Toast.makeText(ctx, "请选择楼盘", Toast.LENGTH_SHORT).show();
				}

			} else {
				mTitleBar.setRightText("删除");
				deleteFlag = true;
				// Redraws the rows so that getView shows the checkboxes.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.collection_activity);
		initSystemBar();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightText("编辑");
		tvNodatat = (TextView) findViewById(R.id.collect_nodata);
		lv_re = (MySwipeRefreshListview<AroundDTO>) findViewById(R.id.lv_re);
		// adapter is created in initData, so initData has to run before this line or the list gets
		// a null adapter.
		lv_re.setDataAdapter(null, adapter);
		lv_re.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AroundDTO aroundDTO = (AroundDTO)((Adapter)parent.getAdapter()).getItem(position);
				if(aroundDTO !=null){
					NewHouseDetailInfoActivity.actionToNewHouseDetailAct(CollectionActivity.this,aroundDTO);
				}
				
			}
		});
		lv_re.setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {

			@Override
			public void onMyRefresh(int currPage) {
				// The page chosen by the widget is stored before refreshData reads it on the
				// worker thread.
				mCurrPage = currPage;
				refreshData(0);
			}
		});
		// Initial load of mCurrPage, which starts at PAGE_ONE.
		refreshData(0);
	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adapter = new CollectionAdapter(ctx);
		deleteIds = new ArrayList<String>();
	}

	@Override
	protected void refreshData(final int flag) {
		new Thread() {
			public void run() {
				try {
					SearchMessageDTO dto = app.getApiManager().getCollectList(mCurrPage + "", DEFAULT_PAGE_SIZE + "");
					Message msg = Message.obtain();
					msg.what = NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE;
					msg.obj = dto;
					mHandler.sendMessage(msg);
				} catch (MessagingException e) {
					mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancelSelect();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * In edit mode this restores the normal state: it resets the button text, ids and flags and
	 * redraws. Otherwise it closes the activity.
	 */
	private void cancelSelect() {
		if (deleteFlag) {
			mTitleBar.setRightText("编辑");
			deleteIds.clear();
			deleteFlag = false;
			for (AroundDTO item : mList) {
				item.isSelect = false;
			}
			adapter.notifyDataSetChanged();
		} else {
			finish();
		}

	}

	/**
	 * 设置内容显示
	 * 
	 * @param tag
	 *            是否显示列表
	 */
	private void setViewState(boolean tag) {
		if (tag) {
			lv_re.setVisibility(View.VISIBLE);
			tvNodatat.setVisibility(View.GONE);
		} else {
			lv_re.setVisibility(View.GONE);
			tvNodatat.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收藏适配器
	 * 
	 */
	class CollectionAdapter extends BaseListAdapter<AroundDTO> {

		public CollectionAdapter(Context context) {
			super(context);
		}

		public CollectionAdapter(Context context, List<AroundDTO> list) {
			super(context, list);
		}

		/**
		 * Rows are recycled through a ViewHolder stored in the view's tag, so every field set
		 * below must be set on each bind to overwrite the state left from a previous item.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = CollectionActivity.this.inflate(R.layout.findhouse_main_list_item);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
				holder.tv_location = (TextView) convertView.findViewById(R.id.tv_house_location);
				holder.tv_yong = (TextView) convertView.findViewById(R.id.yong_text);
				holder.tv_hui = (TextView) convertView.findViewById(R.id.hui_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AroundDTO item = getItem(position);
			// The checked state comes from item.isSelect because a recycled checkbox keeps its old
			// state. The listener is rebound on each bind so that it acts on the current item.
			if (deleteFlag) {
				holder.cb.setVisibility(View.VISIBLE);
				holder.cb.setChecked(item.isSelect);
				holder.cb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This toggles one row. For an unticked item, its buildingId is added, the
						// box is checked and isSelect becomes true; a second click removes the id
						// and clears both.
						if (item.isSelect) {
							deleteIds.remove(item.buildingId);
						} else {
							deleteIds.add(item.buildingId);
						}
						holder.cb.setChecked(!item.isSelect);
						item.isSelect = !item.isSelect ? true : false;
					}
				});
			} else {
				holder.cb.setVisibility(View.GONE);
			}
			ImageLoadUtil.getInstance().load(item.logoPic, holder.iv_head, R.drawable.ic_default_house);
			holder.tv_name.setText(item.buildingname);
			// The two placeholder texts are shown as they are; any other price gets a unit suffix,
			// so "12000" displays as "12000元/m²".
			if ("暂无报价".equals(item.price)) {
				holder.tv_price.setText(item.price);
			} else if ("待定".equals(item.price)) {
				holder.tv_price.setText(item.price);
			} else {
				holder.tv_price.setText(item.price + "元/m\u00B2");
			}
			if (StringUtil.isEmpty(item.postion)) {
				holder.tv_location.setVisibility(View.GONE);
			} else {
				holder.tv_location.setVisibility(View.VISIBLE);
				holder.tv_location.setText(item.postion);
			}
			if (StringUtil.isEmpty(item.commission)) { // 隐藏佣金标签
				holder.tv_yong.setVisibility(View.GONE);
			} else {
				holder.tv_yong.setVisibility(View.VISIBLE);
				holder.tv_yong.setText(item.commission);
			}
			if (StringUtil.isEmpty(item.adContent)) { // 隐藏优惠标签
				holder.tv_hui.setVisibility(View.GONE);
			} else {
				holder.tv_hui.setVisibility(View.VISIBLE);
				holder.tv_hui.setText(item.adContent);
			}
			// tv_coin is visible only for buildingType "CONTRACT" with a non-empty preferential
			// value and is hidden for every other type.
			if ("CONTRACT".equals(item.buildingType)) {
				if (StringUtil.isEmpty(item.preferential)) {// 隐藏抽佣标签
					holder.tv_coin.setVisibility(View.GONE);
				} else {
					holder.tv_coin.setVisibility(View.VISIBLE);
					holder.tv_coin.setText(item.preferential);
				}
			} else {
				holder.tv_coin.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			public CheckBox cb;
			public ImageView iv_head;
			public TextView tv_name;
			public TextView tv_price;
			public TextView tv_coin; // 可抽佣
			public TextView tv_location; // 位置
			public TextView tv_yong; // 佣金
			public TextView tv_hui; // 优惠
		}
	}

}
