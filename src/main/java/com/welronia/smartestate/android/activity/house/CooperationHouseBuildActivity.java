/*
 * Shows a property's web page in an embedded web view and adds native features around it: a
 * title-bar menu to collect or uncollect the property or open the consultation page, and sharing
 * to WeChat friends or Moments. actionToCooperAct starts it with extras that initData reads back,
 * and initView uses the entry mode to show or hide the menu icon. On the first resume, the first
 * URL is loaded after a one-second delay so the container height is known. The web client
 * intercepts navigation: a URL carrying share_data: is parsed into a ShareDTO and opens the share
 * popup, whose buttons preload the thumbnail and pass the result through isHandler to
 * ShareWechatAction. A reload broadcast appends the logged-in user's id to the URL and loads it
 * again.
 */
package com.welronia.smartestate.android.activity.house;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.comments.DialogicalSendAct;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.data.dto.ShareDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 优先合作楼盘--楼盘-详情(WebView) 增加楼盘的搜藏功能,
 */
@SuppressLint("SetJavaScriptEnabled")
public class CooperationHouseBuildActivity extends BasicAct implements PlatformActionListener{
	private static final String TAG = "CooperationHouseBuildActivity";
	public static final String BUILD_URL = "build_url";
	public static final String BUILD_NAME = "build_name";
	public static final String BUILD_ID = "build_id";
	/**
	 * These keys end with a colon, and the colon is part of the extra name, so the sender and the
	 * reader must both use these constants rather than literal strings.
	 */
	public static final String BUILD_ISATTATION = "build_isattation:";
	public static final String BUILD_CONTRACT_URL = "build_contract_url:";
	public static final String BUILD_ACTION_TAG = "build_action_tag:";
	/**
	 * Entry modes passed as the action extra. initView shows the right title icon only for 1,
	 * while onClick and onDestroy handle 3 specially.
	 */
	public static final int BUILDING_INTO_ACTION = 1;// 优先合作楼盘
	public static final int COIN_INTO_ACTION = 2;// 我的币圈任务
	public static final int MESS_UNREAD_ACTION = 3;// 消息中心未读消息楼盘详情
	public static int IN_THIS_ACTION_TYPE = 0;

	private TitleBar mTitleBar;
	private LinearLayout llrootlLayout;
	private RelativeLayout llwebRootLayout;
	private ImageView ivRightImg;
	private WebView mWebView;
	private WebView mView;
	private PopupWindow mPopupWindow;
	private LinearLayout rootLayout;
	private PopupWindow mShareWindow;
	HashMap<String, String> map;

	/**
	 * Address taken from the launching Intent; the delayed runnable in onResume loads it once.
	 */
	private String preURL = "";
	private String preTitle;
	private String buildId;
	private String contractUrl;
	private boolean isAttation = false;
	private User mUser;
	private int mAction = 0;//楼盘Web页面入口状态，1：优先合作楼盘(带搜藏) 2：我的币圈任务(不带搜藏) 3：消息中心未读消息(不带搜藏)
	/**
	 * Starts as preURL and is rewritten by the reload receiver, which adds the user parameters at
	 * most once because it checks for them first.
	 */
	private String localUrl = "";
	private boolean isFirstLoad = true;
	
	/**
	 * Closes the loading dialog opened at the end of initView. The chrome client posts here
	 * whenever progress reaches 100, so each finished page load dismisses it; the message content
	 * is ignored.
	 */
	private Handler notice = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissNewDialog();
		};
	};


	/**
	 * Builds the launch Intent with every extra that initData reads back. action should be one of
	 * the three entry-mode constants; any other value leaves the right icon as the layout defines
	 * it.
	 */
	public static void actionToCooperAct(Context context, String url,
			String name, String id, boolean isAtta, String contractUrl,
			int action) {
		Intent mIntent = new Intent(context, CooperationHouseBuildActivity.class);
		mIntent.putExtra(BUILD_URL, url);
		mIntent.putExtra(BUILD_NAME, name);
		mIntent.putExtra(BUILD_ID, id);
		mIntent.putExtra(BUILD_ISATTATION, isAtta);
		mIntent.putExtra(BUILD_CONTRACT_URL, contractUrl);
		mIntent.putExtra(BUILD_ACTION_TAG, action);
		context.startActivity(mIntent);
	}
	
	/**
	 * View the image loader draws the share thumbnail into, found in initView as temp_imageView.
	 */
	private ImageView mImageView;

	/**
	 * Keeps all navigation inside this view and turns special URLs into native actions. It must be
	 * installed before the first load so the share and dial URLs are caught.
	 */
	class webClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("CooperationHouseBuildActivity", "URL: "+url);
			// The page asks for the share sheet by navigating to a URL containing share_data:
			// followed by JSON. The whole URL is percent-decoded first, then everything after the
			// last marker is parsed. For example, share_data:%7B%22title%22%3A%22A%22%7D decodes
			// to share_data:{"title":"A"} and yields a ShareDTO titled A.
			if(url.contains("share_data:")){
				LogUtil.i("CooperationHouseBuildActivity", "URL1: "+url);
				try {
					String tempurlString = URLDecoder.decode(url, "UTF-8");
					int index = tempurlString.lastIndexOf("share_data:");
					LogUtil.i(TAG, "_____________: "+tempurlString.substring(index+"share_data:".length(), tempurlString.length()));
					
					mShareDTO = JSON.parseObject(tempurlString.substring(index+"share_data:".length(), tempurlString.length()),ShareDTO.class);
					
					// Builds the window only when none exists; an existing one is just dismissed,
					// and the next line shows it again at the bottom of the web view.
					ShowSharePopupWindow();
					mShareWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("CooperationHouseBuildActivity","获取分享数据出错");
				}
			} else if(url.contains("tel:")){
				Intent phoneIntent = new Intent(
						"android.intent.action.DIAL",
						Uri.parse(url.toString()));
				startActivity(phoneIntent);
			}else {
				LogUtil.i("CooperationHouseBuildActivity", "URL2: "+url);
				// Task pages get android_type=android joined with ? or & depending on whether a
				// query already exists. For example, .../building_task becomes
				// .../building_task?android_type=android, and .../building_task?id=5 becomes
				// ...?id=5&android_type=android.
				if(url.contains("building_task")){
					if(url.contains("?")){
						url = url +"&android_type=android";
					} else {
						url = url +"?android_type=android";
					}
				}
				view.loadUrl(url);// 自己加载传过来的URL，不跳转到其他浏览器并记录历史操作
			}
			// Returning true tells the view the URL was handled here, because every branch either
			// consumed it or called loadUrl itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After a task or /nav_money page finishes, this calls the page's setPlatform script
			// function so the page knows it runs in the Android client.
			if (url != null && (url.contains("building_task") || url.contains("/nav_money"))){
				mWebView.loadUrl("javascript:setPlatform('ANDROID')");
			}
			LogUtil.i(TAG, "webClient  onPageFinished");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.i(TAG, "webClient  onPageStarted");
		}
		
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

	}

	/**
	 * Loads the thumbnail before sharing so an image URL is only sent when it actually loaded. A
	 * bitmap posts 1 to isHandler; a failure or a null bitmap posts 0. A cancellation posts
	 * nothing, so no share follows in that case.
	 */
	private void exeShareAction(String url){
		// 分享图片
		ImageLoadUtil.getInstance().load(url,mImageView, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				LogUtil.e(TAG,"onLoadingFailed: "+failReason.toString());
				isHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				LogUtil.e(TAG,"onLoadingComplete: "+loadedImage);
				if(loadedImage != null){
					isHandler.sendEmptyMessage(1);
				} else {
					isHandler.sendEmptyMessage(0);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				LogUtil.e(TAG,"onLoadingCancelled: "+view);
			}
		});
	}
	
	/**
	 * Set by a popup button just before exeShareAction runs; isHandler reads it later, so the
	 * target chosen last is the one shared.
	 */
	public int shareId;
	/**
	 * Parsed from the most recent share_data: URL; every share field is taken from it.
	 */
	private ShareDTO mShareDTO;

	/**
	 * Turns the image loader's outcome into a share call on the main thread; what=1 means the
	 * thumbnail loaded and what=0 means it did not.
	 */
	private Handler isHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.i(TAG, "msg.what: "+msg.what);
			switch (msg.what) {
			case 0:
				//分享
				ShareWechatAction(shareId, false);
				break;
			case 1:
				//分享
				ShareWechatAction(shareId, true);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 微信分享数据 参数：shareId判断是分享微信好友还是微信朋友圈
	 * isImgExists：判断图片是否成功（成功：true 失败：false）
	 */
	private void ShareWechatAction(int pShareId , boolean isImgExists) {
		// Initialises the sharing SDK before each share. Nothing happens when the platform lookup
		// returns null or when the id matches neither ShareID constant.
		ShareSDK.initSDK(app);
		switch (pShareId) {
		case ShareID.SHARE_WECHAT_ID:
			LogUtil.i(TAG, "分享微信朋友");
			Platform plat = ShareSDK.getPlatform(app, Wechat.NAME);
			if (plat!= null) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.title = mShareDTO.getTitle();
				sp.text = mShareDTO.getDesc();
				sp.url = mShareDTO.getLink();
				// Shares a web page link made of the DTO's title, description and link, with an
				// image only when the preload succeeded.
				sp.shareType = Platform.SHARE_WEBPAGE;
				LogUtil.i(TAG, "分享微信朋友 ： "+isImgExists);
				//判断缩略图是否获取成功
				if(!isImgExists){
					sp.imageUrl = null;
				} else {
					sp.imageUrl = mShareDTO.getImgUrl();
				}

				LogUtil.i(TAG, "微信朋友分享内容---->>>:  \n" +
						"sp.title："+sp.title +
						" \nsp.imageUrl :"+sp.imageUrl +
						" \nsp.url: "+sp.url +
						" \nsp.text: "+sp.text);
				// Results come back to this activity's onComplete, onError and onCancel, which
				// only log them.
				plat.setPlatformActionListener(this);
				plat.share(sp);
				LogUtil.i(TAG, "微信朋友分享执行....");
			}
			break;
		case ShareID.SHARE_WECHTMOMENTS_ID:
			LogUtil.i(TAG, "分享到微信朋友圈");
			Platform plat2 = ShareSDK.getPlatform(app, WechatMoments.NAME);
			if (plat2 != null) {
				WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
				sp.title = mShareDTO.getTitle();
				// This value is replaced just below according to isImgExists.
				sp.imageUrl = mShareDTO.getImgUrl();
				sp.text = mShareDTO.getDesc();
				sp.url = mShareDTO.getLink();
				sp.shareType = Platform.SHARE_WEBPAGE;
				LogUtil.i(TAG, "分享到微信朋友圈 ： "+isImgExists);
				//判断缩略图是否获取成功
				if(!isImgExists){
					sp.imageUrl = null;
				} else {
					sp.imageUrl = mShareDTO.getImgUrl();
				}
				LogUtil.i(TAG, "微信朋友圈分享内容---->>>:  \n" +
						"sp.title："+sp.title +
						" \nsp.imageUrl :"+sp.imageUrl +
						" \nsp.url: "+sp.url +
						" \nsp.text: "+sp.text);
				plat2.setPlatformActionListener(this);
				plat2.share(sp);
				LogUtil.i(TAG, "微信朋友分享执行....");
			}
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		LogUtil.e(TAG, "onCancel: "+platform+"   arg1: "+action);
	}

	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> result) {
		LogUtil.e(TAG, "onComplete: "+platform+"   arg1: "+action);

	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		LogUtil.e(TAG,"onError: "+platform+"   arg1: "+action+" Throwable: "+error.toString());

	}
	
	/**
	 * 判断微信客户端是否存在
	 */
	public  boolean isInstallClientWeixin() {
		// Asks the package manager for the WeChat client package. A missing package throws, which
		// shows the toast and returns false; the toast after the try block covers a null
		// PackageInfo.
		try {
			// 1.检测是否安装微信
			String packageName = "com.tencent.mm";
			if (getPackageManager().getPackageInfo(packageName, 0)!= null) {
				return true;
			}
		} catch (Throwable t) {
			Toast.makeText(this, "未安装微信客户端，请安装微信客户端后再试!", Toast.LENGTH_SHORT).show();
			t.printStackTrace();
			return false;
		}
		Toast.makeText(this, "未安装微信客户端，请安装微信客户端后再试!", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/**
	 * Makes sure a share window exists without showing it. An existing window is dismissed and
	 * kept for reuse; otherwise a new one is built. The caller then shows it.
	 */
	private void ShowSharePopupWindow(){
		if(mShareWindow!=null){
			mShareWindow.dismiss();
		}else{
			initPopuptWindow();
		}
	}
	/**
	 * Builds the two-button share popup. Each button checks for the WeChat client, records the
	 * target, starts the thumbnail preload, then dismisses and clears the window so the next
	 * share_data URL builds a fresh one.
	 */
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.my_choose_sex_popuwindow, null, false);
		ImageView friends = (ImageView) popupWindow_view.findViewById(R.id.weixin_firends_image);
		ImageView wechat = (ImageView) popupWindow_view.findViewById(R.id.weixin_image);

		friends.setOnClickListener(new View.OnClickListener() {
			// 分享到微信朋友圈
			@Override
			public void onClick(View v) {

				if (isInstallClientWeixin()) {
					shareId = ShareID.SHARE_WECHTMOMENTS_ID;

					exeShareAction(mShareDTO.getImgUrl());
					
					if (mShareWindow != null) {
						mShareWindow.dismiss();
						mShareWindow = null;
					}
				}
			}
		});

		wechat.setOnClickListener(new View.OnClickListener() {
			// 分享到微信
			@Override
			public void onClick(View v) {

				if (isInstallClientWeixin()) {
					
					shareId = ShareID.SHARE_WECHAT_ID;
					
					exeShareAction(mShareDTO.getImgUrl());
					
					if (mShareWindow != null) {
						mShareWindow.dismiss();
						mShareWindow = null;
					}
				}
			}
		});

		// The window spans the full width and wraps its height. It is created focusable, but
		// setFocusable(false) below leaves it non-focusable. The transparent background lets
		// outside touches dismiss it.
		mShareWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 点击其他地方消失
		mShareWindow.setOutsideTouchable(true);
		// 点popuwindow外让其消失
		mShareWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mShareWindow.setFocusable(false);
		mShareWindow.setAnimationStyle(R.style.popuwindow_animationfade);
	}


/**
 * Target ids stored in shareId and matched in ShareWechatAction.
 */
public interface ShareID{
	public int SHARE_WECHAT_ID= 1;// 分享微信
	public int SHARE_WECHTMOMENTS_ID = 2;//分享微信朋友圈
}

	/**
	 * The back icon steps through the web history first. Only when no history is left does it
	 * blank the page and close the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
		case R.id.title_left:
			// 后退历史
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				mWebView.loadUrl("about:blank");
				finish();
			}
			break;
		// In message-centre mode the right icon only shows a toast; in the other modes it opens
		// the collect and consult menu.
		case R.id.title_img_right:
			//判断当前进入详情(类型)
			if (mAction == MESS_UNREAD_ACTION) {//消息中心的状态
				Toast.makeText(this, "进入楼盘详情", Toast.LENGTH_SHORT).show();
			} else {
				showFirstChooseWindow(ivRightImg);// 收藏、点评、咨询菜单
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.cooperation_house_main_layout);
		initSystemBar();
		ShareSDK.initSDK(app);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		ivRightImg = (ImageView) findViewById(R.id.title_img_right);
		mImageView = (ImageView) findViewById(R.id.temp_imageView);
		llrootlLayout = (LinearLayout) findViewById(R.id.house_root_layout);
		llwebRootLayout = (RelativeLayout) findViewById(R.id.house_root_web_layout);
		if (!StringUtil.isEmpty(preTitle)) {
			mTitleBar.setLeftText(preTitle);
		} else {
			mTitleBar.setLeftText("楼盘名称");
		}
		switch (mAction) {
		case BUILDING_INTO_ACTION:// 优先合作楼盘
			ivRightImg.setVisibility(View.VISIBLE);
			break;
		case COIN_INTO_ACTION:// 我的币圈任务
			ivRightImg.setVisibility(View.INVISIBLE);
			break;
		case MESS_UNREAD_ACTION:// 消息中心未读
			ivRightImg.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		mTitleBar.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebViewClient(new webClient());
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress counts. This fires for each page load, including later
				// navigations, and each time it closes the dialog.
				if(newProgress == 100){
					notice.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			@Override
			public void onRequestFocus(WebView view) {
				super.onRequestFocus(view);
				LogUtil.i(TAG, "WebChromeClient  onRequestFocus");
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				LogUtil.i(TAG, "<<url__"+url);
				LogUtil.i(TAG, "<<message__"+message);
				LogUtil.i(TAG, "<<JsResult__"+result.toString());
				return super.onJsAlert(view, url, message, result);
			}
		});

		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		registerReceiver(mShowTabNumReceiver, new IntentFilter("com.welronia.smartestate.android.ACTION_RELOAD_URL_BROADCAST"));
		
		showLoadingDialog("正在加载...");
	}
	
	// 重新加载webview
	private BroadcastReceiver mShowTabNumReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the page with the user's identity once a user is logged in. Nothing happens
			// for a logged-out user, an empty URL, or a URL that already holds st=HUIMAIFANG or
			// userid.
			if ("com.welronia.smartestate.android.ACTION_RELOAD_URL_BROADCAST".equals(intent.getAction())) {
				LogUtil.i(TAG,"ACTION_RELOAD_URL_BROADCAST广播接受");
				User user = app.getmUser();
				if(user != null){
					if(!StringUtil.isEmpty(localUrl)){
						if(!localUrl.contains("st=HUIMAIFANG") && !localUrl.contains("userid")){
							localUrl = localUrl + (localUrl.contains("?") ? "&" : "?") + "st=HUIMAIFANG&userid="+user.getUserId();
							LogUtil.i(TAG, "最终URL地址>>>>>>>>>>>>>>："+localUrl);
							mWebView.loadUrl(localUrl);// 加载url
						}
					}
				}
			}
		}
	};
	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Each extra falls back to an empty string, false or 0 when there is no Intent. A string
		// extra missing from a present Intent comes back as null.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mIntent = getIntent();
		preURL = mIntent != null ? mIntent.getStringExtra(BUILD_URL) : "";
		// localUrl starts equal to preURL so the reload receiver rewrites the original address.
		localUrl = preURL;
		preTitle = mIntent != null ? mIntent.getStringExtra(BUILD_NAME) : "";
		buildId = mIntent != null ? mIntent.getStringExtra(BUILD_ID) : "";
		isAttation = mIntent != null ? mIntent.getBooleanExtra(
				BUILD_ISATTATION, false) : false;
		contractUrl = mIntent != null ? mIntent
				.getStringExtra(BUILD_CONTRACT_URL) : "";
		mAction = mIntent != null ? mIntent.getIntExtra(BUILD_ACTION_TAG, 0)
				: 0;
		LogUtil.i(TAG, "搜藏状态:" + isAttation + " 在线咨询url:" + contractUrl);
		LogUtil.i(TAG, "进入状态:" + mAction);
	}

	@Override
	protected void refreshData(int flag) {
		// mUser is read in initData and refreshed by hideBuildHouse; the dialog screen opens only
		// when it is set.
		if (mUser != null) {
			DialogicalSendAct.actionDialogicalSendAct(this);
		}
	}

	/**
	 * 收藏楼盘
	 * 
	 */
	class HouseCollectTask extends AsyncTask<String, Void, Result> {
		/**
		 * Set on the worker thread only when the API throws, then read in onPostExecute after the
		 * background work has finished.
		 */
		String errorStr;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				// params are the build id and the requested state as a string: "true" to collect,
				// "false" to cancel.
				result = app.getApiManager().attentionHouse(params[0],params[1]);
			} catch (MessagingException e) {
				errorStr = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			// Result code "0" means success; the local flag is flipped so the menu shows the new
			// state the next time it opens. A failed call that threw no exception shows nothing.
			if (result != null && "0".equals(result.getResultCode())) {
				if (isAttation) {
					isAttation = false;
					Toast.makeText(CooperationHouseBuildActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CooperationHouseBuildActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					isAttation = true;
				}
			} else {
				if(!StringUtil.isEmpty(errorStr)){
					Toast.makeText(CooperationHouseBuildActivity.this, errorStr, Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Calls the same collect API with the two given parameters. It changes no local state on
	 * success and only reports an exception message on failure.
	 */
	class ReloadUrlTask extends AsyncTask<String, Void, Result> {
		String errorStr;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = app.getApiManager().attentionHouse(params[0],params[1]);
			} catch (MessagingException e) {
				errorStr = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
			} else {
				if(!StringUtil.isEmpty(errorStr)){
					Toast.makeText(CooperationHouseBuildActivity.this, errorStr, Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 第一次点击title弹出PopupWindow
	 */
	private void showFirstChooseWindow(View parent) {
		// Inflates a fresh menu on every call. The collect row mirrors isAttation, and each row
		// dismisses and clears the window after it acts.
		View pView = getLayoutInflater().inflate(R.layout.cooper_house_pop_layout, null, false);
		LinearLayout hideLayout = (LinearLayout) pView.findViewById(R.id.house_hide_layout);
		LinearLayout commentsLayout = (LinearLayout) pView.findViewById(R.id.house_comments_layout);
		LinearLayout askLayout = (LinearLayout) pView.findViewById(R.id.house_ask_layout);

		ImageView ivState =(ImageView) pView.findViewById(R.id.hide_img_state);
		TextView tvState = (TextView) pView.findViewById(R.id.hide_text_state);
		if (isAttation) {
			ivState.setBackgroundResource(R.drawable.house_hided);
			tvState.setText("已收藏");
		} else {
			ivState.setBackgroundResource(R.drawable.house_hide);
			tvState.setText("收藏");
		}

		hideLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				hideBuildHouse();
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}

			});
			commentsLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					commetentsHouse();
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
			});

			// Consultation loads contractUrl into the same web view, so the back icon returns to
			// the property page through the history.
			askLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 加载在线咨询
				mWebView.loadUrl(contractUrl);
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		// The width is half the title bar plus 50 px, and the drop-down is shifted by half the bar
		// width. For a 1080 px bar, the menu is 590 px wide and starts 540 px from the bar's left
		// edge.
		mPopupWindow = new PopupWindow(pView, mTitleBar.getWidth() / 2 + 50,LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mPopupWindow.showAsDropDown(mTitleBar,mTitleBar.getWidth() / 2 , 0);
	}

	/**
	 * 收藏或取消收藏
	 */
	private void hideBuildHouse() {
		// Reads the current user from the application rather than the stored copy. A logged-out
		// user is sent to login and nothing is collected.
		mUser = app.getmUser();
		if (mUser == null) {
			LoginActivity.startAction(CooperationHouseBuildActivity.this);
		}else{
			hideBuildHouseTask();
		}
	}
	/**
	 * 点评（未实现）
	 */
	private void commetentsHouse() {
	}

	private HouseCollectTask mHouseCollectTask;
	private void hideBuildHouseTask() {
		// Requests the opposite of the current state. isAttation itself changes only when the task
		// reports success.
		if (isAttation) {
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(buildId, "false");
		} else {
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(buildId, "true");
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the web view from llrootlLayout before destroying it and unregisters the
		// receiver registered in initView. In message-centre mode it also broadcasts the
		// update-count action.
		super.onDestroy();
		if (mWebView != null) {
			llrootlLayout.removeView(mWebView);
			mWebView.destroy();
		}
		if(mShowTabNumReceiver != null){
			unregisterReceiver(mShowTabNumReceiver);
		}
		//刷新数据
		if (MESS_UNREAD_ACTION == mAction) {
			Intent intentUnRead =new Intent("com.welronia.smartestate.android.ACTION_UPDATE_MESS_COUNT");
			sendBroadcast(intentUnRead);
		}
		ShareSDK.stopSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume waits one second, then sizes the web view to its container's height and
		// loads preURL. Later resumes do not reload.
		if(isFirstLoad){
			isFirstLoad = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The delay lets layout run first; before layout, getHeight() can still return
					// 0.
					int height = llwebRootLayout.getHeight();
					LogUtil.i(TAG,"HEIGHT__________________: "+height);

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

					params.height = height;
					mWebView.setLayoutParams(params);
					LogUtil.i(TAG,"mWebView Runnable success");

					mWebView.loadUrl(preURL);// 加载url

				}
			}, 1000);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	// 清除WebView的Cookie
	@SuppressWarnings("deprecation")
	public void clearWebViewCache(){ 
		// Creates the sync manager instance first, then removes every cookie held by the cookie
		// manager; the page cache is not touched.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

}
