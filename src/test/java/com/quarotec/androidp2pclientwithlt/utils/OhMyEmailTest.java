package com.quarotec.androidp2pclientwithlt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.mail.AuthenticationFailedException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OhMyEmailTest {

    private GreenMail smtp;

    @Before
    public void setUp() {
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        smtp.setUser("sender@example.test", "sender@example.test", "secret");
        System.setProperty(OhMyEmail.PROP_HOST, "127.0.0.1");
        System.setProperty(OhMyEmail.PROP_PORT, String.valueOf(smtp.getSmtp().getPort()));
        System.setProperty(OhMyEmail.PROP_SSL, "false");
    }

    @After
    public void tearDown() {
        System.clearProperty(OhMyEmail.PROP_HOST);
        System.clearProperty(OhMyEmail.PROP_PORT);
        System.clearProperty(OhMyEmail.PROP_SSL);
        smtp.stop();
    }

    @Test
    public void feedbackWithLogIsDeliveredToTheServer() throws Exception {
        File log = Files.createTempFile("crash", ".log").toFile();
        try (FileWriter w = new FileWriter(log)) {
            w.write("stack trace");
        }
        OhMyEmail.config(OhMyEmail.SMTP_QQ(true), "sender@example.test", "secret");
        OhMyEmail.subject("[Feedback]Android AC18 Plus").from("AC18Plus1.0")
                .to("support@example.test").text("video freezes").attach(log).send();

        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage received = smtp.getReceivedMessages()[0];
        assertEquals("[Feedback]Android AC18 Plus", received.getSubject());
        InternetAddress from = (InternetAddress) received.getFrom()[0];
        assertEquals("sender@example.test", from.getAddress());
        assertEquals("AC18Plus1.0", from.getPersonal());
        assertEquals("support@example.test", received.getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) received.getContent();
        assertEquals("video freezes", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals(log.getName(), parts.getBodyPart(1).getFileName());
    }

    @Test
    public void wrongPasswordMakesSendFail() throws IOException {
        OhMyEmail.config(OhMyEmail.SMTP_QQ(true), "sender@example.test", "wrong");
        try {
            OhMyEmail.subject("s").from("n").to("support@example.test").text("t").send();
            fail("send must throw when the server refuses the login");
        } catch (AuthenticationFailedException expected) {
            // the feedback screens report this as a failed send
        } catch (Exception e) {
            fail("unexpected " + e);
        }
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
