/*
 * Shows a decoded image file and lets the user turn it in 90-degree steps, then either returns the
 * total angle or saves a cropped square. onCreate decodes the file named by the "fileName" extra
 * and listens for layout passes. onGlobalLayout reads the crop view's size and calls resetRect,
 * which fits the image into that area and sets the crop bounds. Each rotate click animates the
 * image and fits the crop rectangle again. Confirm either returns the angle (TYPE_ROTATE) or
 * rotates, crops and scales the bitmap into a JPEG file (TYPE_CROP), using mDegree and mRealScale
 * from the earlier steps.
 */
package com.welronia.smartestate.android.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.data.model.Rect;
import com.welronia.smartestate.android.utils.FileCache;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.CropView;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class PhotoAct extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	public static final boolean DEBUG = true;

	public static final String TAG = "PhotoAct";
	
	private RelativeLayout mContent; //整体布局
	private ImageView mImage;		//指定图片显示布局
	private ImageButton mLeft;		//左旋转按钮
	private ImageButton mRight;		//右旋转按钮
	private Button mConfirm;		//确认按钮
	private ImageButton mBack;		//返回按钮
	private CropView mCrop;			//裁剪布局View
	private Bitmap mBitmap;			//编辑图片
	
	/**
	 * Read from the "type" extra, with TYPE_CROP as the default; it decides whether the crop view
	 * is shown and what confirm does.
	 */
	private int mType;				//操作类型
	/**
	 * Size of the crop view in pixels, read on each layout pass; resetRect needs them set first.
	 */
	private float mWidth, mHeight;	//布局大小
	
	/**
	 * Pixel size of the decoded bitmap before any rotation.
	 */
	private float mImgWidth, mImgHeight;
	/**
	 * Length, in view pixels, of the image side that is not fitted to the view, as resetRect
	 * computes it.
	 */
	private float mSize;
	
	private ProgressDialog mProgress;
	
	private Handler mHandler = new Handler();
	
	/**
	 * Sum of every click's angle in degrees, never wrapped, so it can reach 360 or -180; saveFile
	 * rotates by it.
	 */
	private int mDegree = 0;		//当前图片旋转角度
	/**
	 * Computed once, on the first rotate click; zero means it is not computed yet.
	 */
	private float mScale = 0.0f;	//缩放比例
	/**
	 * Image pixels per view pixel along the fitted side; saveFile multiplies the crop coordinates
	 * by it to get bitmap pixels.
	 */
	private float mRealScale = 0.0f;//实际缩放比例
	
	public static final int TYPE_VIEW = 1;		//图片查看、旋转
	public static final int TYPE_ROTATE = 2;	//图片旋转、确认后返回
	public static final int TYPE_CROP = 3;		//图片裁剪，确认后保存
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		
		mLeft = (ImageButton) findViewById(R.id.left);
		mRight = (ImageButton) findViewById(R.id.right);
		mBack = (ImageButton) findViewById(R.id.back);
		mConfirm = (Button) findViewById(R.id.confirm);
		
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		mImage = (ImageView) findViewById(R.id.image);
		mContent = (RelativeLayout) findViewById(R.id.content);
		
		String fileName = getIntent().getStringExtra("fileName");
		mType = getIntent().getIntExtra("type", TYPE_CROP);
		
		// The listener is not removed here, so onGlobalLayout runs on every layout pass and resets
		// the crop area each time.
		mImage.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		mCrop = (CropView) findViewById(R.id.crop);
		
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("图片载入中...");
		mProgress.setCancelable(false);
		
		mCrop.setVisibility(View.INVISIBLE);
		// Shown before decoding and dismissed in onGlobalLayout once the view sizes are known.
		mProgress.show();
		
		mBitmap = BitmapFactory.decodeFile(fileName);
		mImgHeight = mBitmap.getHeight();
		mImgWidth = mBitmap.getWidth();
		mImage.setImageBitmap(mBitmap);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	public void onGlobalLayout() {
		// An invisible view still takes part in layout, so the crop view's width and height are
		// valid for every type.
		if (mType == TYPE_CROP) {
			mCrop.setVisibility(View.VISIBLE);
		}
		mWidth = mCrop.getWidth();
		mHeight = mCrop.getHeight();
		mCrop.reset();
		mProgress.dismiss();
		resetRect();
	}
	
	private void resetRect() {
		// An odd number of quarter turns swaps the image's width and height on screen. Java gives
		// -1 for -90/90 % 2, which still takes the odd branch because only zero is tested.
		int quarterTurnParity = (mDegree/90) % 2;
		if (quarterTurnParity == 0) {
			// Example: a 1000x2000 image in a 500x800 view gives mRealScale 2000/800 = 2.5 and
			// mSize 1000/2.5 = 400, so the rect spans x 50 to 450 and the full height.
			if (mImgHeight > mImgWidth) {
				mRealScale = mImgHeight / mHeight;
				mSize = mImgWidth / mRealScale;
				// The x bounds centre a strip mSize wide, and the y bounds take the full view
				// height.
				mCrop.setRect((mWidth - mSize)/2.0f, (mWidth - mSize)/2.0f + mSize, 0, mHeight);
			} else {
				mRealScale = mImgWidth / mWidth;
				mSize = mImgHeight / mRealScale;
				mCrop.setRect(0, mWidth, (mHeight - mSize)/2.0f, (mHeight - mSize)/2.0f + mSize);
			}
		} else {
			// After a quarter turn the image's width lies along the view's height, so a landscape
			// image is fitted to mHeight.
			if (mImgHeight < mImgWidth) {
				mRealScale = mImgWidth / mHeight;
				mSize = mImgHeight / mRealScale;
				mCrop.setRect((mWidth - mSize)/2.0f, (mWidth - mSize)/2.0f + mSize, 0, mHeight);
			} else {
				mRealScale = mImgHeight / mWidth;
				mSize = mImgWidth / mRealScale;
				mCrop.setRect(0, mWidth, (mHeight - mSize)/2.0f, (mHeight - mSize)/2.0f + mSize);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int degree = 0;
		switch (v.getId()) {
		case R.id.left:
			degree = -90;
			break;
		case R.id.right:
			degree = 90;
			break;
		case R.id.back:
			finish();
			return;
		case R.id.confirm:
			// For TYPE_VIEW, confirm does nothing.
			if (mType == TYPE_ROTATE) {
				returnCreatePost();
			} else if (mType == TYPE_CROP){
				saveFile();
			}
			return;
		}
		
		// Ratio that fits the turned image view into the crop area; portrait and landscape images
		// measure different sides.
		if (mScale == 0) {
			if (mImgWidth > mImgHeight) {
				mScale = mHeight / mImage.getWidth();
			} else {
				mScale = mWidth / mImage.getHeight();
			}
		}
		
		AnimationSet anims = new AnimationSet(false);
		RotateAnimation ra = new RotateAnimation(mDegree, mDegree + degree, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5F);
		ra.setDuration(500);
		ScaleAnimation sa;
		// Tested with the angle before this click: from an even count it scales from 1 to mScale,
		// and from an odd count back to 1, to follow the swap of sides.
		if ((mDegree/90) % 2 == 0) {
			sa = new ScaleAnimation(1.0f, mScale, 1.0f, mScale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5F);
		} else {
			sa = new ScaleAnimation(mScale, 1.0f, mScale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5F);
		}
		sa.setDuration(500);
		anims.addAnimation(sa);
		anims.addAnimation(ra);
		// Keeps the final rotation and scale after the animation ends; each new set starts at
		// mDegree, so the turns add up on screen.
		anims.setFillAfter(true);
		mImage.startAnimation(anims);
		mDegree += degree;
		if (mCrop != null) {
			// Fits the crop rectangle to the new angle, which also updates the mRealScale that
			// saveFile uses.
			resetRect();
			mCrop.reset();
		}
	}
	
	/**
	 * 旋转操作，返回旋转角度给调用页面
	 */
	private void returnCreatePost() {
		Intent data = new Intent();
		data.putExtra("degree", mDegree);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 裁剪保存操作,生成新文件并以文件名打开个人详情页面
	 */
	private void saveFile() {
		String newFileName = StringUtil.getTempFileName();
		Rect rect = mCrop.getRect();
		Matrix rotation = new Matrix();
		rotation.postRotate(mDegree);
		// Rotates the whole bitmap by the total angle, so its sides match the orientation that
		// resetRect fitted.
		Bitmap bit = Bitmap.createBitmap(mBitmap, 0, 0, (int)mImgWidth, (int)mImgHeight,rotation, true);
		Matrix scale = new Matrix();
		// Scales the crop to 100 pixels each way: a crop width of 200 at mRealScale 2.5 is 500
		// source pixels, and 500 times 100/500 gives 100.
		scale.postScale(100.0f / (rect.getW() * mRealScale), 100.0f / (rect.getH() * mRealScale));
		// Crop bounds are converted from view units to pixels of the rotated bitmap by multiplying
		// by mRealScale.
		Bitmap bmp = Bitmap.createBitmap(bit, (int)(rect.getX() * mRealScale), (int)(rect.getY() * mRealScale), (int)(rect.getW() * mRealScale), 
				(int)(rect.getH() * mRealScale), scale, true);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(FileCache.getInstanceFileUtil("welronia/cache/xms/main").getFile(newFileName)));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// On success this screen closes and the person detail page opens with the new file
			// name.
			finish();
			PersonDetailActivity.startAction(PhotoAct.this, newFileName);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "toast_photo_error", Toast.LENGTH_LONG).show();
		}
	}
}
