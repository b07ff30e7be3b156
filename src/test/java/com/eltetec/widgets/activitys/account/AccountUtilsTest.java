/*
 * Runs AccountUtils calls against a local TLS server that has an AccountServer registered for
 * account.example. Verification codes are read from the SMS lines captured from System.out. The
 * tests cover registration, sign-in and account opening, the refusal messages, binding a mobile
 * before setting a password, and password changes by SMS code. Each refusal is expected as an
 * exception whose message is compared exactly.
 */
package com.eltetec.widgets.activitys.account;

import static com.eltetec.widgets.activitys.account.AccountUtils.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountServer;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    private static final String MOBILE = "13800000001", MOBILE2 = "13800000002";
    /**
     * Collects everything written to System.out during a test; code() scans it for SMS lines.
     */
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    private PrintStream out;
    private StandInServer server;

    @Before
    public void start() throws Exception {
        out = System.out;
        // Autoflush pushes each println into the buffer at once, so a code can be read right after
        // the call that sent it.
        System.setOut(new PrintStream(sms, true));
        // Port 443 may still be held from a previous test. On BindException, the start is retried
        // every 500 ms and the error is rethrown after 242 tries, about two minutes.
        for (int i = 0; server == null; i++) {
            try {
                server = new StandInServer().register("account.example", new AccountServer()).startTls("127.0.0.1", 443);
            } catch (BindException e) {
                if (i > 240) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stop() {
        // Stopping the server and restoring System.out after each test frees the port and the
        // console for the next test.
        server.stop();
        System.setOut(out);
    }

    private String code(String mobile) {
        // Keeps the last match, so when one number received several codes the newest is used; the
        // result is null when no SMS went to that number.
        Matcher m = Pattern.compile("SMS to " + mobile + ": verification code (\\d+)").matcher(sms.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private Register register(String mobile) throws Exception {
        Register r = new Register();
        // The id returned by sendRandomCode becomes codeId, which later calls send back as the
        // session the code belongs to.
        r.codeId = sendRandomCode(SEND_RAND_CODE_URL, mobile);
        r.phone = mobile;
        r.pwd1 = "secret1";
        r.code = code(mobile);
        r.nickName = "Lan";
        return r;
    }

    private static String thrown(ThrowingRunnable call) {
        return assertThrows(Exception.class, call).getMessage();
    }

    @Test
    public void registerSignInAndOpenAccount() throws Exception {
        assertTrue(new JSONObject(checkMobile(MOBILE)).getBoolean("success"));
        Register r = register(MOBILE);
        assertTrue(r.codeId.matches("[0-9A-F]{16,}"));
        String id = AccountUtils.register(r);
        // checkMobile reports success only while the number is not yet registered.
        assertFalse(new JSONObject(checkMobile(MOBILE)).getBoolean("success"));
        assertEquals("Lan", checkLoginId(MOBILE));
        assertEquals(id, mobileTryLogin(MOBILE, "secret1"));
        openAccount(r.codeId, id, "Acme", "Lan Wei", "company");
        assertEquals("Account already opened", thrown(() -> openAccount(r.codeId, id, "Acme", "Lan Wei", "company")));
    }

    @Test
    public void refusalsReachTheCaller() throws Exception {
        // A five-digit number gets a null id instead of an exception.
        assertNull(sendRandomCode(SEND_RAND_CODE_URL, "12345"));
        Register r = register(MOBILE);
        // A wrong code is refused without spoiling the session, since the same Register then
        // succeeds with the right code.
        r.code = "0";
        assertEquals("Wrong verification code", thrown(() -> AccountUtils.register(r)));
        r.code = code(MOBILE);
        String id = AccountUtils.register(r);
        assertEquals("Mobile already registered", thrown(() -> AccountUtils.register(register(MOBILE))));
        Register none = register(MOBILE2);
        none.codeId = "";
        assertEquals("No session id", thrown(() -> AccountUtils.register(none)));
        assertEquals("No such account", thrown(() -> checkLoginId(MOBILE2)));
        // The account id is accepted as the login name here, and the call still reaches the
        // password check.
        assertEquals("Wrong password", thrown(() -> mobileTryLogin(id, "secret2")));
        String other = sendRandomCode(SEND_RAND_CODE_URL, MOBILE2);
        // A session opened by a code sent to MOBILE2 is refused for the account registered with
        // MOBILE.
        assertEquals("Not signed in as this user", thrown(() -> openAccount(other, id, "Acme", "Lan", "company")));
    }

    @Test
    public void configMobileThenPassword() throws Exception {
        assertEquals("No id", thrown(() -> configMobile("", "1", "s")));
        assertEquals("No mobileCode", thrown(() -> configMobile("1", null, "s")));
        assertEquals("No id", thrown(() -> configResetPwd(null, "a", "a")));
        assertEquals("No password", thrown(() -> configResetPwd("1", "a", "")));
        String id = AccountUtils.register(register(MOBILE));
        // A new account cannot set a password until configMobile succeeds; after that, login works
        // with the newly bound MOBILE2.
        assertEquals("Confirm the mobile first", thrown(() -> configResetPwd(id, "new1", "new1")));
        String sid = sendRandomCode(SEND_RAND_CODE_URL, MOBILE2);
        assertEquals("Wrong verification code", thrown(() -> configMobile(id, "0", sid)));
        assertTrue(new JSONObject(configMobile(id, code(MOBILE2), sid)).getBoolean("success"));
        assertEquals("Passwords differ", thrown(() -> configResetPwd(id, "new1", "new2")));
        configResetPwd(id, "new1", "new1");
        assertEquals(id, mobileTryLogin(MOBILE2, "new1"));
    }

    @Test
    public void verifyAndResetPasswordBySmsCode() throws Exception {
        String id = AccountUtils.register(register(MOBILE));
        String sid = sendRandomCode(SEND_RAND_CODE_URL, MOBILE2);
        // verify and resetPassword both check the code against the session from sendRandomCode.
        // verify sets the password by account id and binds the number the code went to, while
        // resetPassword works by mobile.
        assertEquals("Wrong verification code", thrown(() -> verify(VERIFY_URL, id, "pw2", "pw2", "0", sid)));
        assertEquals("Wrong verification code", thrown(() -> resetPassword(MOBILE, "pw2", "pw2", "0", sid)));
        verify(VERIFY_URL, id, "pw2", "pw2", code(MOBILE2), sid);
        assertEquals(id, mobileTryLogin(MOBILE2, "pw2"));
        String sid2 = sendRandomCode(SEND_RAND_CODE_URL, MOBILE2);
        resetPassword(MOBILE2, "pw3", "pw3", code(MOBILE2), sid2);
        assertEquals(id, mobileTryLogin(MOBILE2, "pw3"));
    }
}
