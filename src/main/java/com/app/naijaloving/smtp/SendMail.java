/*
 * Sends one HTML email on a background thread. The constructor keeps the recipient, subject and
 * body, and doInBackground builds a JavaMail session from system properties, sets FROM_EMAIL as
 * the sender and hands the message to Transport.send. Failures are only logged, so the caller gets
 * no result either way.
 */
package com.app.naijaloving.smtp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends an HTML email to a member through the site's SMTP server.
 */
public class SendMail extends AsyncTask<Void, Void, Void> {

    public static final String FROM_EMAIL = "no-reply@naijaloving.com";

    private Context context;
    private String email;
    private String subject;
    private String message;

    public SendMail(Context context, String email, String subject, String message) {
        this.context = context;
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("naijaloving.smtp.host", "127.0.0.1"));
        props.put("mail.smtp.port", System.getProperty("naijaloving.smtp.port", "3025"));
        props.put("mail.smtp.auth", "false");
        // Both limits are 10000 ms, so an unreachable or silent server ends the task after about
        // ten seconds instead of blocking it.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");

        Session session = Session.getInstance(props);
        try {
            MimeMessage mm = new MimeMessage(session);
            mm.setFrom(new InternetAddress(FROM_EMAIL));
            mm.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mm.setSubject(subject, "utf-8");
            // A null body goes out as an empty HTML part instead of failing the send.
            mm.setContent(message != null ? message : "", "text/html; charset=utf-8");
            Transport.send(mm);
            Log.d("SendMail", "mail sent");
        } catch (MessagingException e) {
            Log.e("SendMail", "mail failed: " + e);
        } catch (RuntimeException e) {
            Log.e("SendMail", "mail failed: " + e);
        }
        return null;
    }
}
