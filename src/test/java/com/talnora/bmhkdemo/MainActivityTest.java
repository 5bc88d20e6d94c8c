/*
 * Drives MainActivity's five buttons, which start the login, Google Play billing, Facebook share,
 * float view and site pay flows. It checks the screens they open, their toasts, their saved
 * preferences and whether they finish. It also opens the other-pay screen and
 * EfunFBFunctionActivity directly, with hand-made intents. setUp starts the login server, clears
 * the active Facebook session and builds a resumed MainActivity for each test.
 */
package com.talnora.bmhkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.talnora.bombme.demo.R;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.facebook.share.activity.EfunFBFunctionActivity;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepayplugin.constants.Contant;
import com.talnora.os.ui.view.BaseWebView;
import com.talnora.platform.execute.EfunRegisterCommon;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoginServer;
import support.Screens;

/** The demo screen's jobs, each through MainActivity's buttons as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        LoginServer.start();
        // Clearing the session keeps one test's Facebook login from carrying over into the next
        // test.
        Session.setActiveSession(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void opensWithFiveButtonsAndItsAdvertisers() {
        for (int id : new int[] { R.id.test1, R.id.test2, R.id.test3, R.id.test4, R.id.test5 }) {
            assertTrue(main.findViewById(id).isShown());
        }
        SharedPreferences advertisers = main.getSharedPreferences("efun.advertisers", Context.MODE_PRIVATE);
        // Building the activity saves the demo's own advertiser and partner names, not the
        // bridge's.
        assertEquals("netdragon", advertisers.getString("advertisersName", null));
        assertEquals("e00006", advertisers.getString("partnerName", null));
    }

    @Test
    public void loginShowsTheUserIdOrTheServersMessage() throws Exception {
        // nanoTime makes the account name new on every run, so registering does not collide with
        // an earlier account.
        String name = "t6main" + System.nanoTime();
        EfunRegisterCommon register = new EfunRegisterCommon(main, name, "secret1", name + "@mail.test", "netdragon", "e00006");
        final boolean[] registered = { false };
        // The callback sets a flag, and the test polls that flag before it reads the server's
        // answer for the userid.
        register.setCallback(command -> registered[0] = true);
        EfunCommandExecute.getInstance().asynExecute(main.getApplicationContext(), register);
        Screens.waitUntil(() -> registered[0]);
        long userId = new JSONObject(register.getResponse()).getLong("userid");

        main.findViewById(R.id.test1).performClick();
        Activity login = Screens.launchNext(main).get();
        ((TextView) login.findViewById(R.id.userName)).setText(name);
        ((TextView) login.findViewById(R.id.userPassword)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        assertEquals("Wrong password", Screens.awaitToast());
        // A wrong password shows the server's message and must not record lastLoginTime.
        assertFalse(main.getSharedPreferences("efun.push", Context.MODE_PRIVATE).contains("lastLoginTime"));

        // Resetting the toasts keeps the earlier message from satisfying the next check.
        ShadowToast.reset();
        ((TextView) login.findViewById(R.id.userPassword)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // A good login toasts "Login successful" followed by the user id, closes the login screen,
        // and writes both lastLoginTime and lastCheckTime.
        assertEquals("Login successful" + userId, Screens.awaitToast());
        assertTrue(login.isFinishing());
        assertTrue(main.getSharedPreferences("efun.push", Context.MODE_PRIVATE).contains("lastLoginTime"));
        assertTrue(main.getSharedPreferences("efun.checknet", Context.MODE_PRIVATE).contains("lastCheckTime"));

        ShadowToast.reset();
        main.findViewById(R.id.test1).performClick();
        Activity again = Screens.launchNext(main).get();
        // Leaving the second login through back closes the screen without any toast.
        again.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void googlePayShowsTheItemAndAnswersUnpaid() {
        // With billing set to answer unpaid, buying toasts "OnOthers" and closes the billing
        // screen.
        BaseBillActivity.setAnswerPaid(false);
        main.findViewById(R.id.test2).performClick();
        Activity billing = Screens.launchNext(main).get();
        assertEquals("1 USD", ((TextView) billing.findViewById(R.id.money_text_view)).getText().toString());
        assertEquals("1元宝", ((TextView) billing.findViewById(R.id.runestone_text_view)).getText().toString());
        assertEquals("Buy", ((TextView) billing.findViewById(R.id.enter)).getText().toString());
        billing.findViewById(R.id.enterLayout).performClick();
        assertEquals("OnOthers", Screens.awaitToast());
        assertTrue(billing.isFinishing());

        main.findViewById(R.id.test2).performClick();
        Activity cancelled = Screens.launchNext(main).get();
        // Cancel closes the billing screen as well.
        cancelled.findViewById(R.id.cancelLayout).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void googlePayOnAChineseDeviceKeepsTheLayoutsTexts() {
        BaseBillActivity.setAnswerPaid(false);
        main.findViewById(R.id.test2).performClick();
        Activity billing = Screens.launchNext(main).get();
        assertEquals("Google Play", ((TextView) billing.findViewById(R.id.text_one)).getText().toString());
        assertEquals("1元宝", ((TextView) billing.findViewById(R.id.runestone_text_view)).getText().toString());
        billing.findViewById(R.id.enterLayout).performClick();
        assertEquals("OnOthers", Screens.awaitToast());
    }

    @Test
    public void facebookShareSendsOrCancelsTheFeed() {
        main.findViewById(R.id.test3).performClick();
        // With no session, the share opens its feed dialog with the default name and description.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "name: your name"));
        assertNotNull(find(dialog, "description: your description"));
        find(dialog, "Send").performClick();
        assertEquals("fb分享成功", Screens.awaitToast());

        ShadowToast.reset();
        main.findViewById(R.id.test3).performClick();
        // The test waits for isShowing, because the latest dialog can still be the one that was
        // already dismissed.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel").performClick();
        assertEquals("fb分享失败", Screens.awaitToast());

        // A result that belongs to no pending share passes through without a callback.
        ShadowToast.reset();
        // The result is passed in directly, and the looper is run so any callback would have
        // posted its toast before the null check.
        main.onActivityResult(64207, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void floatViewFollowsTheLifecycle() {
        main.findViewById(R.id.test4).performClick();
        // The float view is found by its text under the content view; pause hides it, resume shows
        // it, and destroy detaches it.
        TextView floatView = find(main.findViewById(android.R.id.content), "Platform");
        assertTrue(floatView.isShown());
        controller.pause();
        assertFalse(floatView.isShown());
        controller.resume();
        assertTrue(floatView.isShown());
        controller.pause().stop().destroy();
        assertNull(floatView.getParent());
    }

    @Test
    public void officialSitePayLoadsTheOrder() {
        main.findViewById(R.id.test5).performClick();
        Activity pay = Screens.launchNext(main).get();
        BaseWebView page = (BaseWebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The loaded URL must carry each order field that the button sends.
        for (String field : new String[] { "userId=1", "creditId=1", "serverCode=00", "efunLevel=11", "efunRole=tink" }) {
            assertTrue(url, url.contains(field));
        }
        // The page's back icon closes the pay screen.
        page.getBackIV().performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void otherPayScreenLoadsItsUrl() {
        // The pay screen is opened through its action string, and the loaded URL must be exactly
        // the otherPayURL extra.
        main.startActivity(new Intent(Contant.EFUN_PAY_ACTIVITY).putExtra("otherPayURL", "https://pay.example/other?order=7"));
        Activity pay = Screens.launchNext(main).get();
        WebView web = pay.findViewById(com.talnora.googlepayplugin.R.id.web_pay);
        assertEquals("https://pay.example/other?order=7", shadowOf(web).getLastLoadedUrl());
        pay.findViewById(com.talnora.googlepayplugin.R.id.close).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void facebookFunctionsInviteFeedAndUploadPhotos() throws Exception {
        // Send on the invite dialog finishes with EXTRA_SUCCESS, and Cancel on the feed dialog
        // finishes with EXTRA_FAIL.
        Activity invite = openFunction(EfunFBFunctionActivity.EXTRA_INVITE_FLAG, null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send").performClick();
        assertTrue(invite.isFinishing());
        assertEquals(EfunFBFunctionActivity.EXTRA_SUCCESS, shadowOf(invite).getResultCode());

        Activity feed = openFunction(EfunFBFunctionActivity.EXTRA_SHARE_DIALOG_FLAG, null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel").performClick();
        assertTrue(feed.isFinishing());
        assertEquals(EfunFBFunctionActivity.EXTRA_FAIL, shadowOf(feed).getResultCode());

        // The photo is a temp file holding a few bytes that begin the PNG signature; uploading it
        // toasts "sucess", spelled as the code has it.
        File photo = File.createTempFile("t6photo", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        }
        Activity upload = openFunction(EfunFBFunctionActivity.EXTRA_SHARE_PHOTO_FLAG, photo.getPath());
        assertEquals("sucess", Screens.awaitToast());
        assertTrue(upload.isFinishing());

        // With the property set, the publish permission is declined. The activity reuses the
        // upload intent and is only created, so its tasks are run one at a time.
        System.setProperty("facebook.publish.declined", "true");
        Session.setActiveSession(null);
        Activity declined = Robolectric.buildActivity(EfunFBFunctionActivity.class, upload.getIntent()).create().get();
        // The loop stops after at most ten tasks, so a run that never finishes fails the assertion
        // instead of looping forever.
        for (int task = 0; task < 10 && !declined.isFinishing(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The property is cleared before the assertion, so the next test does not run with
        // publishing declined.
        System.clearProperty("facebook.publish.declined");
        assertTrue(declined.isFinishing());
    }

    /** Opens EfunFBFunctionActivity for the action on a fresh session and lets it run. */
    private Activity openFunction(int action, String photo) {
        // Each call clears the session, so every function starts its own login. photo may be null
        // for the actions that send no picture.
        Session.setActiveSession(null);
        Intent intent = new Intent(main, EfunFBFunctionActivity.class)
                .putExtra(EfunFBFunctionActivity.EXTRA_ACTION, action)
                .putExtra(EfunFBFunctionActivity.EXTRA_MESSAGE, "come play")
                .putExtra(EfunFBFunctionActivity.EXTRA_NAME, "t6 feed")
                .putExtra(EfunFBFunctionActivity.EXTRA_SHAPE_PHOTOS_SOURCE, photo);
        // setup() resumes the activity, and idle() lets its dialog or upload start before the test
        // acts on it.
        Activity activity = Robolectric.buildActivity(EfunFBFunctionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
