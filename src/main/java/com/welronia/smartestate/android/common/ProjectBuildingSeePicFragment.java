/*
 * Shows one zoomable picture, taken from a local file path or a web address, and posts a close
 * event when the user taps it. newInstance puts the address in the arguments. onCreateView reads
 * it back and wraps the image view in a PhotoViewAttacher that reports taps to this fragment.
 * onResume loads the picture with Picasso, so it is loaded again on every resume.
 */
package com.welronia.smartestate.android.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welronia.common.event.EventMessage;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.App;
import com.welronia.smartestate.android.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ProjectBuildingSeePicFragment extends Fragment implements
		PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnViewTapListener {
	PhotoViewAttacher photoViewAttacher;
	ImageView photoView;

	public static ProjectBuildingSeePicFragment newInstance(String url) {
		ProjectBuildingSeePicFragment mFragment = new ProjectBuildingSeePicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	private String imageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Expects the fragment to come from newInstance, because getArguments() is the only source
		// of the address.
		imageUrl = getArguments().getString("URL");
		View view = inflater.cloneInContext(
				new ContextThemeWrapper(getActivity(),
						R.style.MyDialogStyleBottom)).inflate(
				R.layout.layout_project_building_pager_see_pic_page, container,
				false);
		photoView = (ImageView) view
				.findViewById(R.id.item_building_bigphoto_image);

		photoViewAttacher = new PhotoViewAttacher(photoView);
		photoViewAttacher.setOnPhotoTapListener(this);
		photoViewAttacher.setOnViewTapListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A null or empty address skips loading and leaves the view as inflated.
		if (!StringUtils.isEmpty(imageUrl)) {
			// Local paths are loaded as files, remote ones as URLs
			Uri uri = null;
			if (!imageUrl.startsWith("http")) {
				uri = Uri.fromFile(new File(imageUrl));
			} else {
				uri = Uri.parse(StringUtils.formatUrl(imageUrl));
			}
			// RGB_565 uses 2 bytes per pixel instead of 4. The two memory policies neither read
			// nor fill the memory cache, so each load decodes the picture afresh.
			Picasso.with(App.getInstance()).load(uri).config(Bitmap.Config.RGB_565)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.placeholder(R.drawable.default_pic_error).fit().centerInside().into(photoView, new Callback() {
						@Override
						public void onSuccess() {
							// Calling update() on both outcomes keeps the zoom matrix in step with
							// whatever drawable the view ends up holding.
							photoViewAttacher.update();
						}

						@Override
						public void onError() {
							photoViewAttacher.update();
						}
					});
		}

	}

	public void onOutsidePhotoTap() {
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Any tap on the picture posts the close event with the value true.
		EventBus.getDefault().post(
				(new EventMessage<Boolean>(
						EventMessage.EventType.COLSE_SEE_PIC_ACTIVITY, true)));
	}

	/**
	 * Posts the same COLSE_SEE_PIC_ACTIVITY event as onPhotoTap, so both callbacks end
	 * in the same action.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		EventBus.getDefault().post(
				(new EventMessage<Boolean>(
						EventMessage.EventType.COLSE_SEE_PIC_ACTIVITY, true)));
	}

}
