/*
 * Shows one welcome page: a background image and two title lines taken from the arguments, plus a
 * link that opens the entry screen. onCreateView reads the arguments into fields through initData
 * before initView binds them to the views. A tap on the link starts EntryActivity and closes the
 * host activity.
 */
package com.welronia.smartestate.android.activity.house.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.WellBaseFragment;
import com.welronia.smartestate.android.utils.LogUtil;

public class WellComeFragment extends WellBaseFragment implements View.OnClickListener {

	private static final String TAG = WellComeFragment.class.getSimpleName();

	public interface NoticeListener {
		abstract void onNotice();
	}

	private static final String POSITION_STRING = "POSITION_STRING";
	private static final String PERVIEW_IMG_ID = "PERVIEW_IMG_ID";
	private static final String TITLE_ONE = "TITLE_ONE";
	private static final String TITLE_TWO = "TITLE_TWO";

	private static final String PIC_INFO_STRING = "PIC_INFO_STRING";

	private RelativeLayout rlRooLayout;
	private TextView mNextView;
	/** 最小的移动距离才算移动 */
	private int mMinDis;

	private Bundle mBundle;
	private ImageView ivReview;
	private View rootLayout;
	private int position;
	private int resId;
	private String titleOne;
	private String titleTwo;

	private TextView tvOne;

	private TextView tvTwo;

	private NoticeListener mListener;
	/**
	 * Stores the image resource id, both titles and the page position as arguments so the page can
	 * be rebuilt after recreation.
	 */
	public static WellComeFragment newInstance(int resid, String title1,
			String title2, int posititon) {
		WellComeFragment mPreviewFragment = new WellComeFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TITLE_ONE, title1);
		mBundle.putString(TITLE_TWO, title2);
		mBundle.putInt(PERVIEW_IMG_ID, resid);
		mBundle.putInt(POSITION_STRING, posititon);
		mPreviewFragment.setArguments(mBundle);
		return mPreviewFragment;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e(TAG, ">>>onCreateView position: ");
		View rootLayout = inflater.inflate(
				R.layout.wellcome_fragment_layout, container,
				false);
		// The order matters: initViewState, called from initView, reads the fields that initData
		// fills.
		initData();
		initView(rootLayout);
		return rootLayout;
	}

	private void initView(View view) {
		rlRooLayout = (RelativeLayout) view.findViewById(R.id.wellcome_root_layout);
		mNextView = (TextView) view.findViewById(R.id.jump_to_next);
		tvOne = (TextView) view.findViewById(R.id.wellcome_title_one);
		tvTwo = (TextView) view.findViewById(R.id.wellcome_title_two);
		ivReview = (ImageView) view.findViewById(R.id.wellcome_img);
		mNextView.setOnClickListener(this);
		initViewState();
	}

	private void initData() {
		ViewConfiguration vc = ViewConfiguration.get(getActivity());
		// Touch slop scaled for the device, read from the host activity's view configuration.
		mMinDis = vc.getScaledTouchSlop();
		mBundle = getArguments();
		if (mBundle != null) {
			// Missing keys give 0 for the position and the resource id, and null for the titles.
			position = mBundle.getInt(POSITION_STRING, 0);
			resId = mBundle.getInt(PERVIEW_IMG_ID, 0);
			titleOne = mBundle.getString(TITLE_ONE);
			titleTwo = mBundle.getString(TITLE_TWO);
		}
	}

	private void initViewState() {
		tvOne.setText(titleOne);
		tvTwo.setText(titleTwo);
		// The picture is set as the background rather than the source, so it is stretched to the
		// view's bounds.
		ivReview.setBackgroundResource(resId);
		// Page position 2 relabels the link with the text 进入; other positions keep the layout's
		// text.
		if (position == 2) {
			mNextView.setText("进入");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jump_to_next:
			// Every page's link does the same thing: it opens the entry screen and then finishes
			// the host, so going back does not return to the welcome pages.
			EntryActivity.actionToEntryActivity(getActivity());
			getActivity().finish();
			break;
		}
	}

	/**
	 * Empty override of the base fragment's hook, so this page does nothing when notified.
	 */
	@Override
	public void Notice() {
	}

}
