package com.quarotec.androidp2pclientwithlt.utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail over SMTP (JavaMail): config() once with the server and the sending account, then
 * OhMyEmail.subject(..).from(..).to(..).text(..)[.attach(..)].send() on a worker thread.
 *
 * The server comes from SMTP_QQ(); its host, port and SSL use can be changed with the System
 * properties ohmyemail.smtp.host, ohmyemail.smtp.port and ohmyemail.smtp.ssl (e.g. to point at a
 * test server on this machine).
 */
public class OhMyEmail {

    public static final String PROP_HOST = "ohmyemail.smtp.host";
    public static final String PROP_PORT = "ohmyemail.smtp.port";
    public static final String PROP_SSL = "ohmyemail.smtp.ssl";

    private static final String QQ_HOST = "smtp.qq.com";
    private static final int QQ_SSL_PORT = 465;
    private static final int QQ_PORT = 587;
    private static final String TIMEOUT_MS = "15000";

    private static Session sSession;
    private static String sUser;

    private final String mSubject;
    private String mFromName;
    private final List<String> mTo = new ArrayList<>();
    private String mText = "";
    private final List<File> mAttachments = new ArrayList<>();

    private OhMyEmail(String subject) {
        mSubject = subject;
    }

    /**
     * SMTP settings of the QQ mail server, over SSL or plain with STARTTLS when offered.
     */
    public static Properties SMTP_QQ(boolean ssl) {
        boolean useSsl = Boolean.parseBoolean(System.getProperty(PROP_SSL, String.valueOf(ssl)));
        String host = System.getProperty(PROP_HOST, QQ_HOST);
        String port = System.getProperty(PROP_PORT, String.valueOf(ssl ? QQ_SSL_PORT : QQ_PORT));

        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
        props.put("mail.smtp.timeout", TIMEOUT_MS);
        if (useSsl) {
            props.put("mail.smtp.ssl.enable", "true");
        } else {
            props.put("mail.smtp.starttls.enable", "true");
        }
        return props;
    }

    /**
     * Server settings and the account that sends (and logs in).
     */
    public static void config(Properties props, final String user, final String password) {
        sUser = user;
        sSession = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    public static OhMyEmail subject(String subject) {
        return new OhMyEmail(subject);
    }

    /**
     * Name shown as sender; the address is the configured account.
     */
    public OhMyEmail from(String name) {
        mFromName = name;
        return this;
    }

    public OhMyEmail to(String... addresses) {
        for (String address : addresses) {
            mTo.add(address);
        }
        return this;
    }

    public OhMyEmail text(String text) {
        mText = text;
        return this;
    }

    public OhMyEmail attach(File file) {
        mAttachments.add(file);
        return this;
    }

    /**
     * Delivers the mail; blocks until the server has taken it, and throws when it could not.
     */
    public void send() throws MessagingException, UnsupportedEncodingException {
        if (sSession == null) {
            throw new MessagingException("OhMyEmail.config() was not called");
        }
        MimeMessage msg = new MimeMessage(sSession);
        msg.setFrom(new InternetAddress(sUser, mFromName, "UTF-8"));
        for (String address : mTo) {
            msg.addRecipient(MimeMessage.RecipientType.TO, new InternetAddress(address));
        }
        msg.setSubject(mSubject, "UTF-8");
        if (mAttachments.isEmpty()) {
            msg.setText(mText, "UTF-8");
        } else {
            Multipart multipart = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(mText, "UTF-8");
            multipart.addBodyPart(textPart);
            for (File file : mAttachments) {
                MimeBodyPart filePart = new MimeBodyPart();
                try {
                    filePart.attachFile(file);
                } catch (IOException e) {
                    throw new MessagingException("cannot attach " + file, e);
                }
                multipart.addBodyPart(filePart);
            }
            msg.setContent(multipart);
        }
        Transport.send(msg);
    }
}
