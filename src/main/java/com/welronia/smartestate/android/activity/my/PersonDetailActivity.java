/*
 * Shows the head picture from a cached image file whose name arrives in the start intent. BasicAct
 * drives the set-up hooks; initView relies on initData having already read the name from mIntent.
 * initListener routes title bar taps to onClick, where the back controls finish the activity.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.utils.FileCache;
import com.welronia.smartestate.android.view.TitleBar;

/**
 * 个人资料: shows the picture PhotoAct cropped (a file of the cache folder, by name) as the user's
 * head picture.
 */
public class PersonDetailActivity extends BasicAct {

	private static final String FILE_NAME = "fileName";

	private ImageView mHeadImage;
	private String mFileName;

	/**
	 * Only the file name travels in the intent, so the file must already be in the cache folder
	 * when the screen opens.
	 */
	public static void startAction(Context pContext, String fileName) {
		Intent intent = new Intent(pContext, PersonDetailActivity.class);
		intent.putExtra(FILE_NAME, fileName);
		pContext.startActivity(intent);
	}

	@Override
	protected void initData() {
		mFileName = mIntent.getStringExtra(FILE_NAME);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.person_detail_activity);
		initSystemBar();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mHeadImage = (ImageView) findViewById(R.id.person_head_img);
		// Without a name, the image view keeps its layout default.
		if (mFileName != null) {
			// decodeFile returns null for a missing or undecodable file, which clears the image
			// rather than throwing.
			mHeadImage.setImageBitmap(BitmapFactory.decodeFile(
					FileCache.getInstanceFileUtil("welronia/cache/xms/main").getFile(mFileName).getPath()));
		}
	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void refreshData(int flag) {
	}

	@Override
	public void onClick(View v) {
		// Only the two left title controls are handled; other ids are ignored.
		switch (v.getId()) {
		case R.id.title_left:
		case R.id.title_img_left:
			finish();
			break;
		}
	}
}
