/*
 * Handles uncaught exceptions for the app through a single shared instance. getInstance creates
 * it, init must store a Context before any crash, and uncaughtException then runs on the crashing
 * thread. It turns the throwable into stack-trace text, collects app and device details, and
 * writes the details to the SD card when one is available. If a network is up, it mails the
 * details plus the trace from a new thread before exiting; otherwise it exits at once.
 */
package com.welronia.smartestate.android.error;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

    private static AppException appException = null;
    // 程序的Context对象
    private Context context;

    private static final String TAG = "AppException";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance. The
     * first getInstance call must therefore come from a thread with a Looper, such as the main
     * thread, or construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            LogUtil.d(TAG, "handleMessage");
            exit();
        }

    };

    /** 保证只有一个AppException实例 */
    private AppException() {
    }

    /** 获取AppException实例 ,单例模式 */
    public static synchronized AppException getInstance() {
        // synchronized makes the null check and creation atomic, so two threads calling at once
        // still get the same object.
        if (appException == null) {
            appException = new AppException();
        }
        return appException;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context) {
        // exit calls context.getApplicationContext(), so if a crash happens before init while
        // context is still null, exit throws NullPointerException.
        this.context = context;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        LogUtil.e("程序挂掉了");
        String errorinfo = getErrorInfo(ex);

        LogUtil.e(TAG, errorinfo);

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss"); // 显示日期格式
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        String applicationName = AndroidUtil.getApplicationName(context);
        String appVersion = AndroidUtil.getAppVersion(context);
        String deviceId = AndroidUtil.getDeviceId(context);
        String version = AndroidUtil.getVersion();
        String model = AndroidUtil.getModel();
        String userAgent = AndroidUtil.getUserAgent();
        // appInfo omits the stack trace. The SD card file gets only these details, while the mail
        // content appends errorinfo.
        String appInfo = "应用名称:" + applicationName + "\n" + "应用版本号:" + appVersion + "\n" + "设备ID:"
                + deviceId + "\n" + AndroidUtil.getMemoryDetail() + "\n" + "Android版本:" + version + "\n"
                + "Model:" + model + "\n" + "UserAgent:" + userAgent + "\n";

        // 写文件到SD卡
        if (AndroidUtil.isSDCardAvailable()) {
            FileUtil.writeFileToSDCardFromString(appInfo, applicationName + ".txt");
            LogUtil.e("写入SD卡");
        }

        // Mailing runs on a new thread because Android refuses network calls on the main thread,
        // which may be the crashing one. In that case exit waits until the send returns; without a
        // network the process ends right away.
        if (AndroidUtil.isNetworkAvailable(context)) {
            new Thread() {
                @Override
                public void run() {
                    LogUtil.e("有网络开始将异常发送至邮件>>>>>>");
                    MailSenderInfo mailInfo = new MailSenderInfo();
                    mailInfo.setMailServerHost("smtp.163.com");
                    mailInfo.setMailServerPort("465");// SSL
                    mailInfo.setValidate(true);
                    mailInfo.setUserName("crash-report@mail.example");
                    mailInfo.setPassword("YOUR_MAIL_PASSWORD");// 您的邮箱密码
                    mailInfo.setFromAddress("crash-report@mail.example");
                    mailInfo.setToAddress(new String[] {
                        "crash-report@mail.example",
                    });
                    mailInfo.setSubject("【" + applicationName + "】Exception报告 出现时间" + date);
                    mailInfo.setContent(appInfo + errorinfo);
                    // 这个类主要来发送邮件
                    LogUtil.e("初始化邮件完成，开始发送>>>>>>>>>>>>>>");
                    MailSenderUtils sms = new MailSenderUtils();
                    sms.sendTextMail(mailInfo);// 发送文体格式
                    LogUtil.e("发送邮件完成>>>>>>>>>>>>>>>>");

                    exit();
                }
            }.start();
        } else {
            exit();
        }

    }

    /**
     * Closes the activities that HouseApplication tracks, then kills the process by its own pid.
     * It needs context to be set.
     */
    private void exit() {

        LogUtil.e(TAG, "AppException exit!");
        ((HouseApplication)context.getApplicationContext()).exitAllActivity();
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * printStackTrace writes the full trace, including any cause chain, into the StringWriter.
     * close flushes the PrintWriter so that toString sees all of it.
     */
    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        return error;
    }

}
