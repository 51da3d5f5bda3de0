/*
 * Builds a one-off mail session from the fields of a MailSenderInfo, composes a plain-text UTF-8
 * message addressed TO every recipient, and sends it synchronously, turning every failure into a
 * logged false.
 */
package com.welronia.smartestate.android.utils.email;

import com.welronia.smartestate.android.utils.LogUtil;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a MailSenderInfo as a plain-text mail over SMTP (SSL on port 465).
 */
public class MailSenderUtils {

	/** true when the server took the mail. */
	public boolean sendTextMail(final MailSenderInfo info) {
		Properties props = new Properties();
		props.put("mail.smtp.host", info.getMailServerHost());
		props.put("mail.smtp.port", info.getMailServerPort());
		props.put("mail.smtp.auth", String.valueOf(info.isValidate()));
		// Connecting and each read wait at most 25000 milliseconds, so an unresponsive server
		// blocks the caller for up to that long per step rather than indefinitely.
		props.put("mail.smtp.connectiontimeout", "25000");
		props.put("mail.smtp.timeout", "25000");
		// The string comparison means only the port text "465" gets SSL; any other port, including
		// "25", connects plainly.
		if ("465".equals(info.getMailServerPort())) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		// Left null when no log in is wanted, so the session never asks for credentials.
		Authenticator authenticator = null;
		if (info.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(info.getUserName(), info.getPassword());
				}
			};
		}
		// Transport.send does its network work on the calling thread, which must allow it; any
		// exception, including a null or malformed address, ends in the catch below.
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props, authenticator));
			message.setFrom(new InternetAddress(info.getFromAddress()));
			// Every entry of toAddress becomes a TO recipient, in the same order.
			InternetAddress[] to = new InternetAddress[info.getToAddress().length];
			for (int i = 0; i < to.length; i++) {
				to[i] = new InternetAddress(info.getToAddress()[i]);
			}
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(info.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			message.setText(info.getContent(), "UTF-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			LogUtil.e("MailSenderUtils", "mail not sent: " + e);
			return false;
		}
	}
}
