/*
 * Process-wide crash handler that turns an uncaught throwable into a report and then ends the app.
 * uncaughtException first logs the stack trace and builds a device summary. It saves that summary
 * to the SD card when the card is available. With a network, a background thread mails the summary
 * and trace, then posts a message to mHandler, whose handleMessage calls exit. Without a network
 * it calls exit at once. init must run before a crash, because every AndroidUtil call and exit
 * rely on the stored context.
 */
package com.welronia.smartestate.android.exception;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.FileUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.email.MailSenderInfo;
import com.welronia.smartestate.android.utils.email.MailSenderUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppException implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "AppException";
	private Context context;

	// 单例
	private static AppException appException;

	private AppException() {
		super();
	}

	/**
	 * Lazily creates the single instance. The method is synchronized so that concurrent first
	 * calls cannot create two instances.
	 */
	public synchronized static AppException getInstance() {
		if (appException == null) {
			appException = new AppException();
		}
		return appException;
	}

	/**
	 * Keeps the context used for device info, the network check and exit. It is never set by the
	 * constructor, so skipping init leaves it null.
	 */
	public void init(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		LogUtil.e("程序挂掉了");

		String errorinfo = getErrorInfo(throwable);
		LogUtil.e(TAG, errorinfo);
		// The timestamp is only used in the mail subject.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		String time = sdf.format(new Date(System.currentTimeMillis()));// 当前时间

		// 应用名称
		String applicationName = AndroidUtil.getApplicationName(context);
		// 应用版本号
		String appVersion = AndroidUtil.getAppVersion(context);
		// 手机ID
		String deviceId = AndroidUtil.getDeviceId(context);
		// 安卓版本
		String version = AndroidUtil.getVersion();
		// 手机model
		String model = AndroidUtil.getModel();
		// UserAgent
		String userAgent = AndroidUtil.getUserAgent();

		// Plain-text device summary. It is both the SD card file content and the head of the mail
		// body, with the stack trace appended after it.
		String appInfo = "应用名称:" + applicationName + "\n应用版本号:" + appVersion + "\n设备ID:"
				+ deviceId + "\nAndroid版本:" + version + "\nModel:" + model
				+ "\nUserAgent:" + userAgent + "\n";
		// 保存设备信息
		if (AndroidUtil.isSDCardAvailable()) {
			// The file name is the application name plus ".txt", so each crash writes to the same
			// name.
			FileUtil.writeFileToSDCardFromString(appInfo,
					applicationName + ".txt");
			LogUtil.e("写入SD卡");
		}
		// 判断有无网络
		if (AndroidUtil.isNetworkAvailable(context)) {
			// The mail is sent on a new thread, not on the crashing one. exit is deferred to the
			// handler message so the process is not killed before sending finishes.
			new Thread() {
				@Override
				public void run() {
					LogUtil.e("有网络开始发送邮件");
					// 设置邮件
					MailSenderInfo info = new MailSenderInfo();
					info.setMailServerHost(Config.Uri.CRASH_MAIL_SERVER[0]);// 服务器地址
					info.setMailServerPort(Config.Uri.CRASH_MAIL_SERVER[1]);// 服务器端口号
					info.setValidate(true);// 需要身份验证
					info.setUserName("crash-report@mail.example");// 发件邮箱
					info.setPassword("YOUR_MAIL_PASSWORD");// 发件人邮箱的密码

					info.setFromAddress("crash-report@mail.example");// 发件人的邮箱
					info.setToAddress(new String[] { "crash-report@mail.example" });

					info.setSubject("【" + applicationName + "】Exception报告 出现时间"
							+ time);// 主题
					info.setContent(appInfo + errorinfo);// 内容
					LogUtil.e("初始化邮件完成，开始发送");
					MailSenderUtils sms = new MailSenderUtils();
					sms.sendTextMail(info);// 发送文本格式
					LogUtil.e("发送邮件完成");
					// Only reached after sendTextMail returns. The empty message wakes mHandler,
					// whose handleMessage performs the shutdown.
					mHandler.sendEmptyMessage(0);
				}
			}.start();
		} else {
			exit();
		}

	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs AppException, that
	 * is, the first caller of getInstance. exit therefore runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			exit();
		}
	};

	/**
	 * 退出应用程序
	 */
	private void exit() {
		((HouseApplication) context.getApplicationContext())
				.exitAllActivity();
		// All activities are closed first, then the process is killed. System.exit follows as a
		// second way to end the VM.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	// 获取APP崩溃异常报告
	private String getErrorInfo(Throwable throwable) {
		// Prints the full stack trace, including causes, into an in-memory writer and returns it
		// as a string.
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		throwable.printStackTrace(pw);
		pw.close();
		return writer.toString();
	}

}
