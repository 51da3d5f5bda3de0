/*
 * Shows one house-type picture on a pager page, loading it from a URL while a progress wheel spins
 * until the load ends. The preview type given at creation picks the view. Type 1 puts the image
 * into a plain ImageView, and a click on it reports the page position to the host through
 * OnTransDataListener. Any other type loads into the zooming view. onCreate copies the arguments
 * into fields, then onCreateView builds the views, starts the wheel and begins the load. The
 * loader's callbacks swap the wheel for the image and fall back to a shared default bitmap on
 * failure, cancellation or an empty URL.
 */
package com.welronia.smartestate.android.activity.house.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.HouseTypeDetailPreviewActivity;
import com.welronia.smartestate.android.activity.house.HouseTypePreviewActivity;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean2;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.ProgressWheel;
import com.welronia.smartestate.android.view.ZoomImageView;

public class HouseTypePreviewFragment extends Fragment {

	private static final String TAG = HouseTypePreviewFragment.class
			.getSimpleName();

	/**
	 * Values for the type argument, which initView and updateViewState compare with mCurrentType;
	 * the field's default of 0 matches neither.
	 */
	public interface PreviewType {
		public int PREVIEW_TYPE_1 = 1;
		public int PREVIEW_TYPE_2 = 2;
	}

	/**
	 * Bundle keys shared by both factories and by onCreate, so renaming one on only one side means
	 * the argument is never read back.
	 */
	private static final String PIC_INFO_STRING = "PIC_INFO_STRING";
	private static final String PIC_URL_STRING = "PIC_URL_STRING";
	private static final String PIC_TYPE_STRING = "PIC_TYPE_STRING";
	private static final String PIC_POSITION_STRING = "PIC_POSITION_STRING";

	private HousePhotoDetailBean2 mPhotoBean;
	private Drawable mDrawable;
	private Bundle mBundle;
	private ZoomImageView ivPreImg;
	private ImageView ivNormalImageView;
	private OnTransDataListener mOnTransDataListener;

	private int mCurrentType = 0;
	private Button preButton;
	private ProgressWheel mProgressWhee;

	private String mPicUrl;
	private Bitmap mDefaultBitmap;
	private int currentPosition;
	private View rootLayout;

	/**
	 * Factory for a URL-based preview that stores the type, URL and page position as arguments, so
	 * the framework can rebuild the fragment with the same values; onCreate reads them back.
	 */
	public static HouseTypePreviewFragment newInstance(String picUrl,
			int mAction,int position) {
		HouseTypePreviewFragment mPreviewFragment = new HouseTypePreviewFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt(PIC_TYPE_STRING, mAction);
		mBundle.putString(PIC_URL_STRING, picUrl);
		mBundle.putInt(PIC_POSITION_STRING, position);
		mPreviewFragment.setArguments(mBundle);
		return mPreviewFragment;

	}

	/**
	 * Factory for a bean-based preview that stores the bean only when it is non-null and puts no
	 * URL or position, so onCreate reads a null URL and a position of 0.
	 */
	public static HouseTypePreviewFragment newInstance(
			HousePhotoDetailBean2 mBean, int mAction) {
		HouseTypePreviewFragment mPreviewFragment = new HouseTypePreviewFragment();
		Bundle mBundle = new Bundle();
		if (mBean != null) {
			mBundle.putSerializable(PIC_INFO_STRING, mBean);
		}
		mBundle.putInt(PIC_TYPE_STRING, mAction);
		mPreviewFragment.setArguments(mBundle);
		return mPreviewFragment;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is taken only from a HouseTypePreviewActivity host; under any other host it
		// stays null and image clicks are ignored.
		if (activity != null && activity instanceof HouseTypePreviewActivity) {
			mOnTransDataListener = (OnTransDataListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		if (mBundle != null) {
			// Missing keys read back as 0 or null, so a type of 0 takes the zoom-view path in
			// initView.
			mCurrentType = mBundle.getInt(PIC_TYPE_STRING);
			mPicUrl = mBundle.getString(PIC_URL_STRING);
			currentPosition = mBundle.getInt(PIC_POSITION_STRING);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e(TAG, ">>>onCreateView position: ");
		rootLayout = inflater.inflate(
				R.layout.pic_viewpager_perview_fragment_layout, container,
				false);
		// initView starts the load at once, so the fields set in onCreate must already hold the
		// type and the URL.
		initView(rootLayout);
		return rootLayout;
	}

	private void initView(View view) {
		LogUtil.e(TAG, ">>>onCreateView initView>>>>>>>>>>>>: "
				+ mCurrentType);
		mProgressWhee = (ProgressWheel) view
				.findViewById(R.id.load_img_progress);
		ivNormalImageView = (ImageView) view
				.findViewById(R.id.house_preview_img_2);
		ivPreImg = (ZoomImageView) view.findViewById(R.id.house_preview_img);
		initProgress();
		// For type 1, a click on the plain image hands currentPosition, as given to newInstance,
		// to the host listener.
		if (mCurrentType == PreviewType.PREVIEW_TYPE_1) {
			ivNormalImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTransDataListener != null) {
						mOnTransDataListener.onPosition(currentPosition);
					}
				}
			});
			loadImage(ivNormalImageView);

		} else {
			loadImage(ivPreImg);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the wheel once the views are gone; if the page is rebuilt, initView spins it
		// again.
		resetProgress();
	}

	private void loadImage(ImageView preView) {
		LogUtil.e(TAG, "图片地址1！！！>>>>>>>>>>>>>>>>>>>>>>>>>>>>： " + mPicUrl);
		ImageLoadUtil.getInstance().load(mPicUrl, preView, 0,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						LogUtil.i(TAG, "onLoadingStarted....");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						LogUtil.e(TAG, "图片加载失败 ");
						// Failure, cancellation and an empty URL all show the default bitmap held
						// in a static field of HouseTypeDetailPreviewActivity.
						updateViewState(true,HouseTypeDetailPreviewActivity.mDefaultBitmap);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Checks the fragment's own URL rather than imageUri, so an empty argument
						// shows the default bitmap even when the loader reports one.
						if (StringUtil.isEmpty(mPicUrl)) {
							LogUtil.e(TAG, "图片加载成功,使用默认图片");
							updateViewState(true,HouseTypeDetailPreviewActivity.mDefaultBitmap);
						} else {
							updateViewState(true,loadedImage);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						LogUtil.e(TAG, "图片加载取消");
						updateViewState(true,HouseTypeDetailPreviewActivity.mDefaultBitmap);
					}
				});
	}

	/**
	 * With tag true it shows the view for the current type, sets the bitmap and hides the wheel;
	 * with tag false it only shows the wheel. For a type other than 1 or 2, neither image view
	 * changes and only the wheel is hidden.
	 */
	private void updateViewState(boolean tag,Bitmap mBitmap) {
		if (tag) {
			if (mCurrentType == PreviewType.PREVIEW_TYPE_1) {
				ivPreImg.setVisibility(View.GONE);
				ivNormalImageView.setVisibility(View.VISIBLE);
				ivNormalImageView.setImageBitmap(mBitmap);
			}
			if (mCurrentType == PreviewType.PREVIEW_TYPE_2) {
				ivNormalImageView.setVisibility(View.GONE);
				ivPreImg.setVisibility(View.VISIBLE);
				ivPreImg.setImageBitmap(mBitmap);
			}
			mProgressWhee.setVisibility(View.GONE);
		} else {
			mProgressWhee.setVisibility(View.VISIBLE);
		}
	}

	private void initProgress() {
		if (mProgressWhee == null) {
			LogUtil.e(TAG, "进度条初始化失败");
		} else {
			// If the wheel is already spinning, it is stopped first so the spin restarts from a
			// fresh state.
			if (mProgressWhee.isSpinning) {
				mProgressWhee.stopSpinning();
			}
			mProgressWhee.spin();
		}
	}

	private void resetProgress() {
		if (mProgressWhee != null) {
			mProgressWhee.stopSpinning();
		}
	}

	/**
	 * Implemented by the host to learn which page position was tapped in a type-1 preview.
	 */
	public interface OnTransDataListener {
		public void onPosition(int position);
	}
}
