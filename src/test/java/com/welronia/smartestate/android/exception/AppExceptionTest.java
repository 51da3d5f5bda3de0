/*
 * Checks the crash handler that the app installs as the default uncaught exception handler: a
 * direct call to uncaughtException must mail a report to a local GreenMail SMTP server. setUp
 * captures the default handler first and starts GreenMail on a free port with the account the
 * handler logs in with. It then writes that port into the crash mail server setting. The test
 * reads the subject, body and recipient, and finally removes the exit message the handler posts,
 * so the test run goes on.
 */
package com.welronia.smartestate.android.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.welronia.smartestate.android.base.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import javax.mail.internet.MimeMessage;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class AppExceptionTest {

    private Thread.UncaughtExceptionHandler installed;
    private GreenMail mail;

    @Before
    public void setUp() {
        // Captured first, so the later assertSame checks the handler in place when the test
        // starts.
        installed = Thread.getDefaultUncaughtExceptionHandler();
        Device.reset();
        Device.server();
        // Port 0 lets GreenMail take any free port.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // the account the crash handler logs in with
        mail.setUser("crash-report@mail.example", "crash-report@mail.example", "YOUR_MAIL_PASSWORD");
        mail.start();
        // The real port is only known after start(), so it is written into index 1 of
        // CRASH_MAIL_SERVER afterwards.
        Config.Uri.CRASH_MAIL_SERVER[1] = String.valueOf(mail.getSmtp().getPort());
    }

    @After
    public void tearDown() {
        mail.stop();
    }

    @Test
    public void theAppsCrashHandlerMailsTheDeviceInfoAndTheTrace() throws Exception {
        assertSame(AppException.getInstance(), installed);

        AppException.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Waits up to 10 seconds for one message to arrive.
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage report = mail.getReceivedMessages()[0];
        assertTrue(report.getSubject().contains("Exception报告"));
        String body = (String) report.getContent();
        assertTrue(body.contains("应用版本号:1.0"));
        assertTrue(body.contains("IllegalStateException: boom"));
        assertEquals("crash-report@mail.example", report.getAllRecipients()[0].toString());

        // the app then exits through its handler: that would end the test run, so it is dropped here
        Field field = AppException.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler exit = (Handler) field.get(AppException.getInstance());
        long end = System.currentTimeMillis() + 5000;
        // The exit message with what 0 may be posted after the mail is out, so this polls every 10
        // ms for up to 5 seconds before asserting that it is there.
        while (!exit.hasMessages(0) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(exit.hasMessages(0));
        exit.removeMessages(0);
    }
}
