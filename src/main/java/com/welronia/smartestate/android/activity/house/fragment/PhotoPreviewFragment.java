/*
 * Shows one photo from a URL in a zooming view, with a progress wheel spinning while the image
 * loads. The URL arrives through the arguments set by newInstance. onCreateView reads it, inflates
 * the pager page layout, starts the wheel and begins the load. The loader callbacks then hide the
 * wheel and show either the loaded bitmap or the default bitmap held statically by
 * HousesPhotosActivity.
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
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.HousesPhotosActivity;
import com.welronia.smartestate.android.data.dto.PhotoBean;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.ProgressWheel;
import com.welronia.smartestate.android.view.ZoomImageView;

public class PhotoPreviewFragment extends Fragment {

	private static final String TAG = PhotoPreviewFragment.class.getSimpleName();

	private static final String PIC_INFO_STRING = "PIC_INFO_STRING";

	private PhotoBean mPhotoBean;
	private Drawable mDrawable;
	private ZoomImageView ivPreImg;

	private ProgressWheel mProgressWhee;

	private String mImgUrl;
	private View rootLayout;
	/**
	 * The URL is kept in the arguments so the page can be rebuilt with the same image after the
	 * framework recreates it.
	 */
	public static PhotoPreviewFragment newInstance(String imgUrl) {
		LogUtil.e(
				TAG,
				">>>onResume>>>>>>>>>>>>>>>>>>newInstance ");
		PhotoPreviewFragment mPreviewFragment = new PhotoPreviewFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(PIC_INFO_STRING, imgUrl);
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
	public void onResume() {
		super.onResume();
		LogUtil.e(
				TAG,
				">>>onResume>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
	}

	private RelativeLayout rlrootLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Expects the fragment to come from newInstance; without arguments, getArguments returns
		// null and this line throws.
		mImgUrl = getArguments().getString(PIC_INFO_STRING);
		LogUtil.i(TAG, "传入的图片地址: " + mImgUrl);
		LogUtil.e(TAG, ">>>onCreateView position: ");
		View rootLayout = inflater.inflate(
				R.layout.pic_viewpager_perview_fragment_layout, container,
				false);
		// The layout is the same one the house-type preview uses; only the root, the zoom view and
		// the wheel are looked up here.
		initView(rootLayout, mImgUrl);
		return rootLayout;
	}

	private void initView(View view, String imgURL) {
		rlrootLayout = (RelativeLayout) view
				.findViewById(R.id.image_root_layout);
		ivPreImg = (ZoomImageView) view.findViewById(R.id.house_preview_img);
		mProgressWhee = (ProgressWheel) view
				.findViewById(R.id.load_img_progress);
		initProgress();
		// Loads from the field mImgUrl, which onCreateView set just before; the imgURL parameter
		// holds the same value.
		loadImage(mImgUrl);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the wheel when the views are torn down; a rebuilt view restarts it through
		// initProgress.
		resetProgress();
	}

	String pathString = "http://img6.3lian.com/c23/desk2/8/02/20.jpg";

	private void loadImage(String imgUrl) {
		LogUtil.i(TAG, "传入的图片地址2: " + imgUrl);
		ImageLoadUtil.getInstance().load(imgUrl, ivPreImg, 0, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				LogUtil.i(TAG, "onLoadingStarted....");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// On failure the wheel is hidden and the zoom view shows the default bitmap.
				LogUtil.e(TAG, "图片加载失败mImgUrl： " + mImgUrl);
				updateViewState(true);
				ivPreImg.setImageBitmap(HousesPhotosActivity.mDefaultBitmap);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				LogUtil.e(TAG, "图片加载成功 url: " + mImgUrl);
				updateViewState(true);
				// Falls back to the default bitmap when the reported URI is empty or no bitmap
				// came back, for example a null loadedImage for a non-empty URL.
				if (StringUtil.isEmpty(imageUri)) {
					ivPreImg.setImageBitmap(HousesPhotosActivity.mDefaultBitmap);
				} else {
					if (loadedImage != null) {
						ivPreImg.setImageBitmap(loadedImage);
					} else {
						ivPreImg.setImageBitmap(HousesPhotosActivity.mDefaultBitmap);
					}
				}
			}

			// A cancelled load changes nothing, so the wheel stays visible until the view is
			// destroyed.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * 更新加载状态
	 * 
	 * @param tag
	 *            true 加载完成 false 加载中
	 */
	private void updateViewState(boolean tag) {

		// true means loading finished: show the image and hide the wheel; false hides the image
		// and shows the wheel.
		if (tag) {
			ivPreImg.setVisibility(View.VISIBLE);
			mProgressWhee.setVisibility(View.GONE);
		} else {
			ivPreImg.setVisibility(View.GONE);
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

}
