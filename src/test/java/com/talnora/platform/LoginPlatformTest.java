/*
 * Drives each login-platform job end to end. A test calls an EfunPlatform entry such as egLogin or
 * egRegister from a plain host activity, and Screens.launchNext builds the activity that call
 * started. The test then fills and clicks its views, and Screens.waitUntil idles the main looper
 * until a background command has answered. Every result reaches one listener, which appends it to
 * calls, so tests read the newest through last() and count entries to prove whether the listener
 * fired. Names come from newName, so accounts made in one test do not clash with those of another.
 */
package com.talnora.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.efunloginplatformbomb.R;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.activity.GooglePlusLoginActivity;
import com.talnora.platform.activity.LoginActivity;
import com.talnora.platform.activity.RegisterActivity;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.callback.OnEfunLoginListener;
import com.talnora.platform.execute.EfunAbsolveRegisterCommon;
import com.talnora.platform.execute.EfunRegisterCommon;
import com.talnora.platform.protocol.EfunPlatform;
import com.talnora.platform.utils.EfunHelper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LoginServer;
import support.Screens;

/** The jobs of the login platform, each from its entrance in EfunPlatform through its screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginPlatformTest {

    /**
     * Every LoginParameters the platform hands to the listener, in order. JUnit makes a new
     * instance per test, so the list starts empty each time.
     */
    private final List<LoginParameters> calls = new ArrayList<LoginParameters>();
    /**
     * The listener only records; all checks read calls afterwards.
     */
    private final OnEfunLoginListener listener = calls::add;
    /**
     * A bare activity the platform entries start from; launchNext takes the intents it started.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Called before every test, so every command has a login server to answer it.
        LoginServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginChecksSavesAndCloses() throws Exception {
        String name = newName();
        // The account is made straight through the register command, so only the login screen is
        // under test here.
        Long userId = create(name, "secret1").getUserId();
        EfunPlatform.getInstance().egLogin(host, listener);
        Activity login = Screens.launchNext(host).get();
        // A password without a name must be refused with the empty-field toast, shown at once on
        // the click.
        fill(login, R.id.userPassword, "secret1");
        assertToast(login, R.id.login, R.string.login_isEmpty);
        fill(login, R.id.userName, name);
        fill(login, R.id.userPassword, "");
        assertToast(login, R.id.login, R.string.login_isEmpty);

        // A wrong password goes to the server, and its message comes back as a toast while the
        // listener stays silent.
        fill(login, R.id.userPassword, "wrong1");
        click(login, R.id.login);
        Screens.waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(calls.isEmpty());

        fill(login, R.id.userPassword, "secret1");
        click(login, R.id.login);
        // A successful login finishes the screen and reports 1000 with the user id the account was
        // created with.
        Screens.waitUntil(login::isFinishing);
        assertEquals("1000", last().getCode());
        assertEquals(userId, last().getUserId());

        // A second login must prefill the name and password saved by the first.
        EfunPlatform.getInstance().egLogin(host, listener);
        Activity again = Screens.launchNext(host).get();
        assertEquals(name, text(again, R.id.userName));
        assertEquals("secret1", text(again, R.id.userPassword));
        // The back key reports 1010 to the listener and closes the screen.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("1010", last().getCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void switchAccountLeavesTheFieldsEmpty() {
        // Something is saved first, so the empty fields show that switch login ignores it.
        EfunHelper.setSharedPre(host, "saved_name", "saved1");
        EfunPlatform.getInstance().egSwitchLogin(host, listener);
        Activity login = Screens.launchNext(host).get();
        assertTrue(login instanceof LoginActivity);
        assertEquals("", text(login, R.id.userName));
        assertEquals("", text(login, R.id.userPassword));
    }

    @Test
    public void registerChecksEachFieldThenCreatesTheAccount() {
        String name = newName();
        EfunPlatform.getInstance().egRegister(host, listener);
        Activity register = Screens.launchNext(host).get();
        // Each step fixes one field and expects the next toast, which pins the order of the
        // checks. They run as: empty name, err1 with a name but no password, err2 on unequal
        // passwords, missing email, email without @, and only then the name that starts with a
        // digit.
        assertToast(register, R.id.regist, R.string.register_username_isEmpty);
        fill(register, R.id.registerUserName, "9" + name);
        assertToast(register, R.id.regist, R.string.register_err1);
        fill(register, R.id.registerUserPassword, "secret1");
        fill(register, R.id.confirmPassword, "secret2");
        assertToast(register, R.id.regist, R.string.register_err2);
        fill(register, R.id.confirmPassword, "secret1");
        assertToast(register, R.id.regist, R.string.register_email_error);
        fill(register, R.id.email, "player.mail.com");
        assertToast(register, R.id.regist, R.string.register_email_invalid);
        fill(register, R.id.email, "player@mail.com");
        assertToast(register, R.id.regist, R.string.userName_illegal);

        // Without the leading 9 the name passes, so the request goes out.
        fill(register, R.id.registerUserName, name);
        click(register, R.id.regist);
        Screens.waitUntil(register::isFinishing);
        assertEquals("1000", last().getCode());
        assertNotNull(last().getUserId());
        // Registration saves the new name and password as the pair the login screen reads.
        assertEquals(Arrays.asList(name, "secret1"), EfunHelper.getSharedPre(host));

        // The same name again is refused by the server; the screen stays open and the listener
        // count stays at one.
        EfunPlatform.getInstance().egRegister(host, listener);
        Activity again = Screens.launchNext(host).get();
        fill(again, R.id.registerUserName, name);
        fill(again, R.id.registerUserPassword, "other1");
        fill(again, R.id.confirmPassword, "other1");
        fill(again, R.id.email, "other@mail.com");
        click(again, R.id.regist);
        Screens.waitUntil(() -> "Account already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, calls.size());
    }

    @Test
    public void changePasswordChecksThenTheNewPasswordLogsIn() throws Exception {
        String name = newName();
        create(name, "old111");
        // Logs in first; that success is the first listener call and the password change the
        // second.
        Screens.waitUntil(login(name, "old111")::isFinishing);
        EfunPlatform.getInstance().egChangePwd(host, listener);
        Activity change = Screens.launchNext(host).get();
        // The checks run in order: old password missing, new password missing, then the two new
        // passwords differing.
        assertToast(change, R.id.submit, R.string.changepassword_err1);
        fill(change, R.id.userPassword, "old111");
        assertToast(change, R.id.submit, R.string.changepassword_err2);
        fill(change, R.id.newPassword, "new111");
        fill(change, R.id.newPasswordConfirm, "new112");
        assertToast(change, R.id.submit, R.string.changepassword_err3);
        fill(change, R.id.newPasswordConfirm, "new111");
        click(change, R.id.submit);
        Screens.waitUntil(change::isFinishing);
        assertEquals(2, calls.size());
        // The saved pair now holds the new password.
        assertEquals(Arrays.asList(name, "new111"), EfunHelper.getSharedPre(host));

        // The old password must now be refused and the new one must log in, which is the third
        // call.
        login(name, "old111");
        Screens.waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitUntil(login(name, "new111")::isFinishing);
        assertEquals(3, calls.size());
    }

    @Test
    public void forgetPasswordNeedsTheAccountsEmail() throws Exception {
        String name = newName();
        create(name, "secret1");
        EfunPlatform.getInstance().egForgetPwd(host, listener);
        Activity forget = Screens.launchNext(host).get();
        // A blank form is refused locally; a wrong email is refused by the server, whose message
        // arrives later as a toast.
        assertToast(forget, R.id.confirm, R.string.forgetpassword_blank);
        fill(forget, R.id.userName, name);
        fill(forget, R.id.checkEmail, "other@mail.com");
        click(forget, R.id.confirm);
        Screens.waitUntil(() -> "Wrong email".equals(ShadowToast.getTextOfLatestToast()));
        fill(forget, R.id.checkEmail, name + "@mail.com");
        click(forget, R.id.confirm);
        Screens.waitUntil(forget::isFinishing);
        assertEquals("1000", last().getCode());
        // After recovery the saved pair keeps the name but holds an empty password.
        assertEquals(Arrays.asList(name, ""), EfunHelper.getSharedPre(host));
    }

    @Test
    public void facebookLoginRegistersTheUserOnceAndAFailureReturns() throws Exception {
        // Both properties are saved here and put back in finally, since system properties outlive
        // the test.
        String server = System.getProperty("efun.login.server");
        String facebookUser = System.getProperty("facebook.user.id");
        // A fresh Facebook user id for each run, so the first login registers the user and answers
        // 1000, and the second answers 1006 with the same user id.
        System.setProperty("facebook.user.id", String.valueOf(System.nanoTime()));
        try {
            assertEquals("1000", thirdPartyLogin(R.id.fbLogin).getCode());
            Long userId = last().getUserId();
            assertEquals("1006", thirdPartyLogin(R.id.fbLogin).getCode());
            assertEquals(userId, last().getUserId());

            // Points the server property at a port where nothing listens. The Facebook
            // registration then fails with the network-error toast, and the Facebook screen sends
            // the user back to RegisterActivity.
            System.setProperty("efun.login.server", closedServer());
            EfunPlatform.getInstance().egRegister(host, listener);
            Activity register = Screens.launchNext(host).get();
            click(register, R.id.fbRegister);
            Activity facebook = Screens.launchNext(register).get();
            Screens.waitUntil(facebook::isFinishing);
            assertEquals(host.getString(R.string.server_internet_error), ShadowToast.getTextOfLatestToast());
            assertReturnedTo(facebook, RegisterActivity.class);
        } finally {
            restore("efun.login.server", server);
            restore("facebook.user.id", facebookUser);
        }
    }

    @Test
    public void googlePlusLoginUsesTheDevicesAccount() {
        // With no Google account on the device, the Google+ screen finishes at once and returns to
        // RegisterActivity.
        EfunPlatform.getInstance().egRegister(host, listener);
        Activity register = Screens.launchNext(host).get();
        click(register, R.id.ggRegister);
        Activity google = Screens.launchNext(register).get();
        assertTrue(google instanceof GooglePlusLoginActivity);
        assertTrue(google.isFinishing());
        assertReturnedTo(google, RegisterActivity.class);

        // Adding a com.google account lets the Google+ login through: 1000 for the new user, then
        // 1006 for the same account.
        shadowOf(AccountManager.get(host)).addAccount(new Account(newName() + "@gmail.com", "com.google"));
        assertEquals("1000", thirdPartyLogin(R.id.ggLogin).getCode());
        assertEquals("1006", thirdPartyLogin(R.id.ggLogin).getCode());
    }

    @Test
    public void guestRegistrationGetsAUserId() {
        // Guest registration with the device's Android id. 1006 is accepted as well as 1000, since
        // the server may already know this device id.
        String answer = run(new EfunAbsolveRegisterCommon(host, "advertiser", "partner",
                EfunLocalUtil.getLocalAndroidId(host)));
        LoginParameters guest = EfunHelper.StrToLoginParameters(answer);
        assertTrue(answer, "1000".equals(guest.getCode()) || "1006".equals(guest.getCode()));
        assertNotNull(guest.getUserId());
    }

    /** Opens LoginActivity, clicks the Facebook or Google+ button and waits for the listener. */
    private LoginParameters thirdPartyLogin(int button) {
        // Counting first means exactly one new listener call proves the third-party screen
        // reported once.
        int before = calls.size();
        EfunPlatform.getInstance().egLogin(host, listener);
        Activity login = Screens.launchNext(host).get();
        click(login, button);
        // The login screen has started the Facebook or Google+ activity; that one is built and
        // waited on until it finishes.
        Activity third = Screens.launchNext(login).get();
        Screens.waitUntil(third::isFinishing);
        assertEquals(before + 1, calls.size());
        return last();
    }

    /**
     * Fills and submits the login screen without waiting. Callers choose what to wait for: the
     * screen finishing on success, or a toast on failure.
     */
    private Activity login(String name, String password) {
        EfunPlatform.getInstance().egLogin(host, listener);
        Activity login = Screens.launchNext(host).get();
        fill(login, R.id.userName, name);
        fill(login, R.id.userPassword, password);
        click(login, R.id.login);
        return login;
    }

    /** Makes the account through the program's register command, email name@mail.com. */
    private LoginParameters create(String name, String password) {
        // Runs the register command directly, with no screens, and fails the test unless the
        // server answers 1000.
        LoginParameters made = EfunHelper.StrToLoginParameters(run(new EfunRegisterCommon(host, name,
                password, name + "@mail.com", "", "")));
        assertEquals("1000", made.getCode());
        return made;
    }

    private String run(EfunCommand command) {
        // A one-element array, so the lambda can set a flag that the waiting loop reads.
        final boolean[] done = new boolean[1];
        command.setCallback(c -> done[0] = true);
        // The command runs off the main thread, and its callback comes through the main looper,
        // which waitUntil idles so the flag can flip.
        EfunCommandExecute.getInstance().asynExecute(host.getApplicationContext(), command);
        Screens.waitUntil(() -> done[0]);
        // The raw answer string; callers parse it with StrToLoginParameters.
        return command.getResponse();
    }

    private static void assertReturnedTo(Activity from, Class<?> screen) {
        // The intent the finishing screen started must name the given screen and carry type set to
        // true.
        Intent back = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("type", false));
    }

    private static void restore(String property, String value) {
        // A property that was unset before is cleared, since System.setProperty throws on a null
        // value.
        if (value == null) {
            System.clearProperty(property);
        } else {
            System.setProperty(property, value);
        }
    }

    private static String closedServer() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket on return leaves a URL where
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    private static void assertToast(Activity screen, int button, int message) {
        click(screen, button);
        // These checks happen locally on the click, so the toast is already there and no waiting
        // is needed.
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private LoginParameters last() {
        // Throws IndexOutOfBoundsException if the listener was never called.
        return calls.get(calls.size() - 1);
    }

    private static String newName() {
        // Base 36 keeps the name short, made of letters and digits, and nanoTime keeps it distinct
        // between calls. The leading p keeps it from starting with a digit, which registration
        // refuses.
        return "p" + Long.toString(System.nanoTime(), 36);
    }
}
