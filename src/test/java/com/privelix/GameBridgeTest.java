/*
 * Tests the bridge classes that the engine calls with JSON strings, under Robolectric, one job per
 * test. Each test checks the result on screen, in preferences, in scheduled alarms, in the log or
 * in the lines sent back to the engine. setUp starts the login server, takes a new address and
 * builds a resumed WydEngineActivity. passport() builds an AsynPassport for that address, and
 * idle() runs the main looper's queued tasks so posted work is done before anything is asserted.
 * Callbacks are read from WydExtenderBase.getReceived and filtered by the "address " prefix, so
 * each test sees only the lines sent for its own address.
 */
package com.privelix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.StandInUser;
import com.facebook.widget.WebDialog;
import com.privelix.baidulocation.WydBDLocationListener;
import com.privelix.passport.AsynPassport;
import com.privelix.sdkMethod.Social_bombMe;
import com.privelix.xingepush.WydXingeHelper;
import com.privelix.xingepush.XingPushActivityDelegate;
import com.talnora.bombme.R;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.platform.execute.EfunRegisterCommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.GeocodeServer;
import standin.LoginServer;
import support.Screens;
import wyd.adapter.WydDelegateManager;
import wyd.adapter.WydEngineActivity;
import wyd.adapter.WydExtenderBase;
import wyd.android.location.LocationAndroid;

/** The engine's calls into the game bridge, one test per job. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    /** Native object addresses: one per test, as the engine's callbacks are kept for the JVM. */
    private static long lastAddress = 7100;

    /**
     * This test's address: AsynPassport, Social_bombMe and WydXingeHelper are built with it, and
     * received() keeps only the callback lines that carry it.
     */
    private long address;
    /**
     * The controller lets a test pause, resume, stop and destroy the engine activity; the
     * lifecycle test depends on this.
     */
    private ActivityController<WydEngineActivity> engine;
    private WydEngineActivity activity;

    /**
     * Runs before each test, so every test gets a new address and a new resumed engine activity.
     */
    @Before
    public void setUp() throws Exception {
        // The login tests register and log in against this server, so it is started before any
        // bridge is built.
        LoginServer.start();
        // Pre-increment means the first test gets 7101, the next 7102, and no two tests in one JVM
        // share an address.
        address = ++lastAddress;
        // setup() takes the activity through create, start and resume, so pause() and resume()
        // later start from the resumed state.
        engine = Robolectric.buildActivity(WydEngineActivity.class).setup();
        activity = engine.get();
    }

    /**
     * init stores the advertiser and partner names in the "efun.advertisers" preferences; idle()
     * lets that work finish before they are read.
     */
    @Test
    public void initSavesTheAdvertisersOfTheGoogleAdsId() {
        passport().init("{}");
        idle();
        SharedPreferences advertisers = activity.getSharedPreferences("efun.advertisers", Context.MODE_PRIVATE);
        assertEquals("efun", advertisers.getString("advertisersName", null));
        assertEquals("e00001", advertisers.getString("partnerName", null));
    }

    @Test
    public void loginSendsTheAccountsUidAndBackSendsFail() throws Exception {
        // The account name carries the address, so each test in a run registers a name no other
        // test has used.
        String name = "bridge" + address;
        EfunRegisterCommon register = new EfunRegisterCommon(activity, name, "secret7", name + "@mail.test", "efun", "e00001");
        EfunCommandExecute.getInstance().asynExecute(activity, register);
        // The register command runs asynchronously; waitUntil polls until the server's JSON answer
        // is in, and "userid" is read from it.
        Screens.waitUntil(() -> register.getResponse() != null);
        long userId = new JSONObject(register.getResponse()).getLong("userid");

        AsynPassport passport = passport();
        passport.login("{}");
        idle();
        // The login call starts the login screen from the engine activity; the test fills in the
        // new account's name and password there.
        Activity login = Screens.launchNext(activity).get();
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.userPassword)).setText("secret7");
        login.findViewById(R.id.login).performClick();
        // A successful login sends "login" with the account's uid and an empty prefix; this is the
        // first line received for this address.
        assertEquals("login {\"return\":\"success\",\"prefix\":\"\",\"uid\":\"" + userId + "\"}", awaitReceived(1));

        // A second login that is left through the back button answers "fail" with an empty uid,
        // read as the second line.
        passport.login("{}");
        idle();
        Screens.launchNext(activity).get().findViewById(R.id.back).performClick();
        assertEquals("login {\"return\":\"fail\",\"prefix\":\"\",\"uid\":\"\"}", awaitReceived(2));
    }

    @Test
    public void startPurchaseShowsTheItemAndAnswersUnpaid() {
        // Billing is set to answer unpaid, so pressing buy below must send a "failed" ReturnType
        // with an empty order and key.
        BaseBillActivity.setAnswerPaid(false);
        AsynPassport passport = passport();
        passport.init("{}");
        passport.startPurchase("{\"userID\":\"10001\",\"serverCode\":\"3\",\"playerId\":\"7\",\"playerLevel\":\"12\","
                + "\"playerName\":\"tink\",\"productId\":\"payone\",\"sShopNum\":\"60\",\"money\":\"4.99\"}");
        idle();
        // The billing intent's serverCode is "ddds4", not the "3" given in the JSON, so the bridge
        // sends its own value in place of the game's server code.
        assertEquals("ddds4", shadowOf(activity).peekNextStartedActivity().getStringExtra("serverCode"));
        Activity billing = Screens.launchNext(activity).get();
        // The item text is sShopNum followed by " Diamonds " and the price is money followed by "
        // USD ", each with a trailing space.
        assertEquals("60 Diamonds ", ((TextView) billing.findViewById(R.id.runestone_text_view)).getText().toString());
        assertEquals("4.99 USD ", ((TextView) billing.findViewById(R.id.money_text_view)).getText().toString());
        billing.findViewById(R.id.enterLayout).performClick();
        assertEquals("startPurchase {\"ReturnType\":\"failed\",\"order\":\"\",\"key\":\"\"}", awaitReceived(1));
    }

    @Test
    public void showPlatFormPutsTheFloatViewOnTheEngineActivityOnlyForAUser() {
        // The float view needs a non-empty userID and the full field set: an empty userID shows
        // nothing, and so does a userID without serverCode, uid, playerName and level.
        AsynPassport passport = passport();
        passport.others(showPlatForm(""));
        idle();
        assertNull(find(activity.getWindow().getDecorView(), "Platform"));
        passport.others("{\"othersType\":\"showPlatForm\",\"userID\":\"10001\"}");
        idle();
        assertNull(find(activity.getWindow().getDecorView(), "Platform"));
        passport.others(showPlatForm("10001"));
        idle();
        View floatView = find(activity.getWindow().getDecorView(), "Platform");
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }

    @Test
    public void engineLifecycleReachesTheDelegateThatInitRegistered() {
        AsynPassport passport = passport();
        // init runs before the float view is shown, because init registers the delegate that
        // passes the engine's lifecycle to the float view.
        passport.init("{}");
        passport.others(showPlatForm("10001"));
        idle();
        View floatView = find(activity.getWindow().getDecorView(), "Platform");
        // Pause hides the float view with GONE, resume makes it VISIBLE again, and destroy
        // detaches it from its parent.
        engine.pause();
        assertEquals(View.GONE, floatView.getVisibility());
        engine.resume();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        engine.pause().stop().destroy();
        assertNull(floatView.getParent());
    }

    @Test
    public void shareShowsTheFeedDialogAndEachInitPassesTheEngineActivityResultsOn() {
        List<Integer> sessionResults = new ArrayList<Integer>();
        // The active session is replaced by one that records each request code it is passed, so
        // the test can count how many delegates forward an activity result.
        Session.setActiveSession(new Session(activity) {
            @Override
            public boolean onActivityResult(Activity from, int requestCode, int resultCode, Intent data) {
                sessionResults.add(requestCode);
                return false;
            }
        });
        Social_bombMe social = new Social_bombMe(address);
        idle();
        // The content and picUrl from the JSON appear in the WebDialog as "description:" and
        // "picture:" lines, and pressing Send gives the success toast.
        social.share("{\"content\":\"Come and play\",\"picUrl\":\"http://pics.test/bomb.png\"}");
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "description: Come and play"));
        assertNotNull(find(dialog, "picture: http://pics.test/bomb.png"));
        find(dialog, "Send").performClick();
        assertEquals("Share to Facebook successfully", Screens.awaitToast());

        // Every delegate registered so far passes the result on once, and init registers one more.
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, null);
        // The count after the first call is the baseline; clearing the list before the second call
        // leaves only the deliveries from that call, which must be exactly one more.
        int delegatesBefore = sessionResults.size();
        passport().init("{}");
        idle();
        sessionResults.clear();
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, null);
        assertEquals(delegatesBefore + 1, sessionResults.size());
        assertEquals(Integer.valueOf(64206), sessionResults.get(0));
    }

    @Test
    public void socialLoginAndOthersReachTheEngineAndTheOtherCallsToast() throws Exception {
        // With no active session, social login opens a new one, and the callback carries the
        // current user's id as ResultMessage.
        Session.setActiveSession(null);
        Social_bombMe social = new Social_bombMe(address);
        idle();
        social.login("{}");
        assertEquals("login {\"return\":\"success\",\"ResultMessage\":\"" + StandInUser.current().getId() + "\"}",
                awaitReceived(1));
        social.others("{}");
        // The "getUserInfo " method prefix is stripped to leave the JSON; its ResultMessage is
        // itself a JSON string holding the user's name.
        JSONObject others = new JSONObject(awaitReceived(2).replaceFirst("^getUserInfo ", ""));
        assertEquals("true", others.getString("return"));
        assertEquals(StandInUser.current().getName(), new JSONObject(others.getString("ResultMessage")).getString("name"));

        List<Consumer<String>> calls = Arrays.<Consumer<String>>asList(social::logout, social::getUserInfo,
                social::getFriends, social::getFollowers, social::getBilateral);
        // Each call gets its own text "call i", so the latest toast shows which of the five calls
        // produced it.
        for (int i = 0; i < calls.size(); i++) {
            calls.get(i).accept("call " + i);
            idle();
            assertEquals("call " + i, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void localMessageListSchedulesOneNotificationADayAndTheHelperAnswers() {
        // The helper's static activity is set before the helper is built; the alarms are scheduled
        // and read through this activity.
        WydXingeHelper.setActivity(activity);
        WydXingeHelper helper = new WydXingeHelper(address);
        // Using next year puts every entry's start and end after the current time.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Entry 1 has no daysOfWeek and runs daily from January 5 to January 8 at 20:15; entry 2
        // runs from March 1 to March 14 at 09:05 with daysOfWeek "1,3", which the test expects to
        // mean Monday and Wednesday.
        helper.localMessageList("{\"pushList\":["
                + pushEntry(1, "Daily", year + "-01-05", year + "-01-08 23:59:59", "20:15:00", "")
                + "," + pushEntry(2, "Weekly", year + "-03-01", year + "-03-14 23:59:59", "09:05:00", "1,3") + "]}");
        List<String> expected = new ArrayList<String>();
        Calendar day = Calendar.getInstance();
        // The daily entry gives four alarms, on January 5, 6, 7 and 8, because the end of January
        // 8 at 23:59:59 still includes that day's 20:15.
        for (day.set(year, Calendar.JANUARY, 5); expected.size() < 4; day.add(Calendar.DAY_OF_MONTH, 1)) {
            expected.add(String.format("%tF 20:15 Daily/Daily text", day));
        }
        // The loop stops at the 15th. Only the Mondays and Wednesdays among March 1 to 14 are
        // expected, which makes four dates in a two-week span.
        for (day.set(year, Calendar.MARCH, 1); day.get(Calendar.DAY_OF_MONTH) <= 14; day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                expected.add(String.format("%tF 09:05 Weekly/Weekly text", day));
            }
        }
        // scheduled() sorts its lines, so the order in which the helper schedules the alarms does
        // not matter.
        assertEquals(expected, scheduled(activity));
        helper.clearlocalPushList("");
        assertEquals(0, scheduled(activity).size());

        // setPlugInfo returns an empty string and stores PlugName and PlugValue in the helper's
        // static fields.
        assertEquals("", helper.setPlugInfo("{\"PlugName\":\"com.game:push\",\"PlugValue\":\"xg\"}"));
        assertEquals("com.game:push", WydXingeHelper.m_proccessName);
        assertEquals("xg", WydXingeHelper.m_plugName);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46001");
        // With the SIM ready, the operator code yields an operator name and sms_type "true"; with
        // the SIM absent, the answer is "NO" and "false".
        assertEquals("{\"SMS\":\"Unicom\",\"sms_type\":\"true\"}", helper.getSmsState(""));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("{\"SMS\":\"NO\",\"sms_type\":\"false\"}", helper.getSmsState(""));
        // getQuot counts whole days between two dates, in either order. From 2027-03-01 to
        // 2027-03-04 is 3 days. From 2030-01-10 to 2031-02-10 is 365 days, since 2030 is not a
        // leap year, plus 31 days, giving 396.
        assertEquals(3, WydXingeHelper.getQuot("2027-03-04", "2027-03-01"));
        assertEquals(396, WydXingeHelper.getQuot("2030-01-10", "2031-02-10"));
    }

    @Test
    public void pushDelegateRegistersAndReadsANotificationClick() {
        // The click intent carries custom_content. The activity is only created, so reading the
        // click can be checked separately when it is started.
        Intent click = new Intent(activity, WydEngineActivity.class).putExtra("custom_content", "{\"key1\":\"v\"}");
        ActivityController<WydEngineActivity> clicked = Robolectric.buildActivity(WydEngineActivity.class, click).create();
        XingPushActivityDelegate push = new XingPushActivityDelegate();
        push.setActivity(clicked.get());
        // The delegate is added to the manager before onCreate, which registers MsgReceiver for
        // the push-message action.
        WydDelegateManager.addDelegate(push);
        push.onCreate();
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE"))
                .stream().anyMatch(receiver -> receiver instanceof XingPushActivityDelegate.MsgReceiver));
        // The token is read from the "xg.push" preferences, and the helper's getPushToken is
        // polled until it returns the same value.
        String token = activity.getSharedPreferences("xg.push", Context.MODE_PRIVATE).getString("token", null);
        WydXingeHelper helper = new WydXingeHelper(address);
        Screens.waitUntil(() -> token.equals(helper.getPushToken("")));

        // Starting the clicked activity logs its custom_content under the TPush tag.
        clicked.start();
        assertTrue(ShadowLog.getLogsForTag("TPush").stream().anyMatch(log -> log.msg.endsWith("{\"key1\":\"v\"}")));
    }

    @Test
    public void locationGivesTheDevicesFixAndGeocodes() throws Exception {
        // getAddress and getLatlng query this geocode server; its answers echo the query back as
        // formatted_address.
        GeocodeServer.start();
        LocationAndroid.setActivity(activity);
        WydBDLocationListener.onCreate(null, activity);
        WydBDLocationListener.onCreate(null, activity);
        // A GPS fix of 39.9, 116.4 with altitude 50 is delivered to the registered location
        // listeners.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4, 50));
        idle();

        LocationAndroid location = LocationAndroid.getInstance();
        double[] values = new double[3];
        // getCoordinate returns "latitude,longitude" but fills the array as longitude, latitude,
        // altitude: the fix gives {116.4, 39.9, 50}.
        assertEquals("39.9,116.4", location.getCoordinate(values));
        assertArrayEquals(new double[] {116.4, 39.9, 50}, values, 0);
        assertTrue(location.isRunning());
        // stopListener removes every update listener from the location manager, and a later
        // getCoordinate starts listening again.
        location.stopListener();
        assertFalse(location.isRunning());
        assertTrue(shadowOf(activity.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        location.getCoordinate(values);
        assertTrue(location.isRunning());

        assertEquals("{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"39.9,116.4\","
                + "\"geometry\":{\"location\":{\"lat\":39.9,\"lng\":116.4}}}]}", location.getAddress("39.9,116.4"));
        JSONObject place = new JSONObject(location.getLatlng("1 Main St, Springfield")).getJSONArray("results").getJSONObject(0);
        assertEquals("1 Main St, Springfield", place.getString("formatted_address"));
        // With no active network, both geocode calls return an empty string and no JSON.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("", location.getAddress("39.9,116.4"));
        assertEquals("", location.getLatlng("1 Main St, Springfield"));
    }

    /**
     * Builds a fix at the given position, stamped with the current time.
     */
    static Location fix(String provider, double latitude, double longitude, double altitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Builds the bridge for this test's address and runs the looper, so work queued by the
     * constructor is done before the bridge is first called.
     */
    private AsynPassport passport() {
        AsynPassport passport = new AsynPassport(address);
        idle();
        return passport;
    }

    /**
     * The full showPlatForm request; an empty userId gives the case in which no float view is
     * shown.
     */
    private static String showPlatForm(String userId) {
        return "{\"othersType\":\"showPlatForm\",\"userID\":\"" + userId + "\",\"serverCode\":\"0\",\"uid\":\"7\","
                + "\"playerName\":\"tink\",\"level\":\"3\"}";
    }

    /** An entry from the start of the start day to the end, given with its clock time. */
    static String pushEntry(int type, String title, String start, String end, String pushTime, String daysOfWeek) {
        // The start date gets " 00:00:00" appended, while the end is used as given. The content is
        // the title plus " text", so scheduled() shows "Daily/Daily text".
        return "{\"type\":" + type + ",\"title\":\"" + title + "\",\"content\":\"" + title + " text\","
                + "\"startTimeByStr\":\"" + start + " 00:00:00\",\"endTimeByStr\":\"" + end + "\","
                + "\"startPushTimeByStr\":\"" + pushTime + "\",\"daysOfWeek\":\"" + daysOfWeek + "\"}";
    }

    /** The alarms scheduled, in time order, as "yyyy-MM-dd HH:mm title/content". */
    static List<String> scheduled(Activity activity) {
        // Minute precision drops the seconds of each trigger time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> alarms = new ArrayList<String>();
        ShadowAlarmManager alarmManager = shadowOf(activity.getSystemService(android.app.AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            // Each alarm's pending intent holds the intent carrying the title and content extras
            // that were scheduled.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            alarms.add(format.format(alarm.triggerAtTime) + " " + intent.getStringExtra("xg.local.title") + "/"
                    + intent.getStringExtra("xg.local.content"));
        }
        // Natural string order matches time order here, because "yyyy-MM-dd HH:mm" has fixed-width
        // fields from most to least significant.
        alarms.sort(null);
        return alarms;
    }

    /** The count-th callback for this test's address, as "method json", once it is in. */
    private String awaitReceived(int count) {
        // count is 1-based: the test waits until at least count lines for this address are in,
        // then returns line count.
        Screens.waitUntil(() -> received(address).size() >= count);
        return received(address).get(count - 1);
    }

    static List<String> received(long address) {
        List<String> lines = new ArrayList<String>();
        for (String line : WydExtenderBase.getReceived()) {
            // The trailing space in the prefix keeps address 7101 from matching a line for 71010.
            if (line.startsWith(address + " ")) {
                lines.add(line.substring((address + " ").length()));
            }
        }
        return lines;
    }

    /**
     * Runs every task queued on the main looper, including tasks that are posted while it runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
