/*
 * Robolectric tests that pin down the bridge's rules: the local push scheduler's walk over days,
 * the purchase intent's server and wing extras, which passport calls do nothing, when the social
 * delegate drops results, and how location values are reported. Every test builds a fresh
 * WydEngineActivity and takes a new engine address, so lines received under one test's address
 * cannot show up in another's. scheduled(activity) is compared against date, time and text lines
 * in date order, and received(address) against the lines sent to that address.
 */
package com.privelix;

import static com.privelix.GameBridgeTest.fix;
import static com.privelix.GameBridgeTest.idle;
import static com.privelix.GameBridgeTest.pushEntry;
import static com.privelix.GameBridgeTest.received;
import static com.privelix.GameBridgeTest.scheduled;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.find;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Message;

import com.privelix.Social.delegate.SocialDelegate;
import com.privelix.handler.PPHandler;
import com.privelix.passport.AsynPassport;
import com.privelix.sdkMethod.SDKPort;
import com.privelix.xingepush.WydXingeHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Screens;
import wyd.adapter.WydEngineActivity;
import wyd.adapter.WydExtenderBase;
import wyd.android.location.LocationAndroid;

/** The rules the game bridge's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest {

    /**
     * Static and raised by one in setUp, so within a run each test gets an address no earlier test
     * used.
     */
    private static long lastAddress = 7700;

    private long address;
    private Activity activity;

    @Before
    public void setUp() {
        address = ++lastAddress;
        activity = Robolectric.buildActivity(WydEngineActivity.class).setup().get();
        // Set before any test builds a WydXingeHelper.
        WydXingeHelper.setActivity(activity);
    }

    @Test
    public void pushWalkCrossesMonthAndYearEndsAndFebruaryHasTheCodesLeapDays() {
        // The three entries span Dec 30 to Jan 2, Feb 27 to Mar 1 of 2044 (a leap year, so four
        // days, Feb 29 included) and Feb 27 to Mar 1 of 2045 (three days); the expected list is in
        // date order, not entry order.
        new WydXingeHelper(address).localMessageList("{\"pushList\":["
                + pushEntry(1, "L", "2044-12-30", "2045-01-02 23:59:59", "08:30:00", "") + ","
                + pushEntry(1, "L", "2044-02-27", "2044-03-01 23:59:59", "08:30:00", "") + ","
                + pushEntry(1, "L", "2045-02-27", "2045-03-01 23:59:59", "08:30:00", "") + "]}");
        List<String> expected = new ArrayList<String>();
        for (String date : ("2044-02-27 2044-02-28 2044-02-29 2044-03-01 2044-12-30 2044-12-31 2045-01-01 2045-01-02"
                + " 2045-02-27 2045-02-28 2045-03-01").split(" ")) {
            // The push time's seconds do not appear: 08:30:00 shows as 08:30.
            expected.add(date + " 08:30 L/L text");
        }
        assertEquals(expected, scheduled(activity));
    }

    @Test
    public void pushWalkSchedulesTheEndDayOnlyWhenItsPushTimeIsAtOrBeforeTheEnd() {
        // First entry ends at 19:45:00, equal to the push time, so the end day 04-29 is kept; the
        // second ends at 00:00:00 on 05-29, before 20:00, so only 05-28 is expected.
        new WydXingeHelper(address).localMessageList("{\"pushList\":["
                + pushEntry(1, "E", "2031-04-28", "2031-04-29 19:45:00", "19:45:00", "") + ","
                + pushEntry(1, "E", "2031-05-28", "2031-05-29 00:00:00", "20:00:00", "") + "]}");
        assertEquals(Arrays.asList("2031-04-28 19:45 E/E text", "2031-04-29 19:45 E/E text", "2031-05-28 20:00 E/E text"),
                scheduled(activity));
    }

    @Test
    public void pushWalkOverMoreThanAYearLandsOnTheListedWeekdays() {
        // Type 2 with "1,3" is expected on Mondays and Wednesdays from 2044-01-01 through
        // 2045-01-10, crossing a year end; the list is built with Calendar below rather than
        // written out by hand.
        new WydXingeHelper(address).localMessageList("{\"pushList\":["
                + pushEntry(2, "W", "2044-01-01", "2045-01-10 23:59:59", "18:00:00", "1,3") + "]}");
        List<String> expected = new ArrayList<String>();
        Calendar day = Calendar.getInstance();
        // clear drops the time of day and every other field, so only the date set next counts.
        day.clear();
        // Runs over every day of 2044, then 2045 up to day of year 10, which is January 10.
        for (day.set(2044, Calendar.JANUARY, 1); day.get(Calendar.YEAR) < 2045 || day.get(Calendar.DAY_OF_YEAR) <= 10;
                day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                // %tF formats the Calendar as yyyy-MM-dd.
                expected.add(String.format("%tF 18:00 W/W text", day));
            }
        }
        assertEquals(expected, scheduled(activity));
    }

    @Test
    public void pushWalkFromAPastStartBeginsToday() {
        // The end is two days from now at 23:59:59 and the start lies long in the past, so the
        // walk is expected to begin today: three days, with today included even after 07:00 has
        // passed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        new WydXingeHelper(address).localMessageList("{\"pushList\":["
                + pushEntry(1, "T", "2000-01-01", String.format("%tF 23:59:59", day), "07:00:00", "") + "]}");
        List<String> expected = new ArrayList<String>();
        // Steps back the two days to today and then collects three consecutive dates.
        for (day.add(Calendar.DAY_OF_MONTH, -2); expected.size() < 3; day.add(Calendar.DAY_OF_MONTH, 1)) {
            expected.add(String.format("%tF 07:00 T/T text", day));
        }
        assertEquals(expected, scheduled(activity));
    }

    @Test
    public void purchaseNamesTheServerAndTheMonthCard() {
        // Each row gives serverCode in, sShopNum in and the expected serverCode extra; both
        // sShopNum values, 1 and -1, expect the same wing text, including its leading and trailing
        // spaces.
        for (String[] order : new String[][] {{"0", "1", "ddds1"}, {"12", "-1", "ddds13"}}) {
            SDKPort.getInstance().startPurchase("{\"userID\":\"10001\",\"serverCode\":\"" + order[0] + "\",\"playerId\":7,"
                    + "\"playerLevel\":3,\"playerName\":\"tink\",\"productId\":\"paytwo\",\"sShopNum\":\"" + order[1]
                    + "\",\"money\":\"9.99\"}");
            // getNextStartedActivity removes the intent it returns, so the second row reads its
            // own purchase rather than the first row's.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(order[2], intent.getStringExtra("serverCode"));
            assertEquals(" Month Card ", intent.getStringExtra("paramWing"));
        }
    }

    @Test
    public void passportIgnoresLogoutPlatformOtherKindsAndUnknownCodes() {
        AsynPassport passport = new AsynPassport(address);
        // Runs the queued main-thread work, which includes the Runnable that creates the PPHandler
        // the calls below send through.
        idle();
        passport.logout("{}");
        passport.enterPlatform("{}");
        passport.others("{\"othersType\":\"exit\"}");
        passport.others("not json");
        // handleMessage is called directly, with no queueing, with what 42, which this test treats
        // as an unknown code.
        new PPHandler().handleMessage(message(42, "{}"));
        // Runs every queued message before the checks.
        idle();
        // Nothing may have started an activity, added the "Platform" label or sent a result to
        // this address.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(find(activity.getWindow().getDecorView(), "Platform"));
        assertEquals(0, received(address).size());
    }

    @Test
    public void socialDelegateDropsResultsWhileNoAddressIsSet() {
        // nanoTime keeps the marker unique, so lines received in earlier tests cannot match it.
        String marker = "marker" + System.nanoTime();
        SocialDelegate delegate = new SocialDelegate();
        // With a callback object at address 0, anything sent before setDelegate would go out under
        // 0, which the last assertion checks for.
        delegate.setCallbackObject(new WydExtenderBase(0));
        delegate.onSocialLoginSuccess(marker);
        delegate.onSocialShareFail(marker);
        delegate.onSocialOthers(marker);
        delegate.setDelegate(address);
        delegate.onSocialInvitedSuccess(marker);
        // The GL thread runs in order: had the first three been sent, they would be in first.
        Screens.waitUntil(() -> received(address).size() == 1);
        // The line is the method name, a space, then JSON carrying return and ResultMessage.
        assertEquals("invite {\"return\":\"success\",\"ResultMessage\":\"" + marker + "\"}", received(address).get(0));
        // Received lines start with their address; none starting with 0 may carry the marker.
        assertFalse(WydExtenderBase.getReceived().stream().anyMatch(line -> line.startsWith("0 ") && line.contains(marker)));
    }

    @Test
    public void systemProvidersGiveLatitudeLongitudeAndFillLongitudeFirst() throws Exception {
        LocationAndroid.setActivity(activity);
        // Stands for a build without the Baidu listener class, which setActivity looks up by name.
        Field listenerClass = LocationAndroid.class.getDeclaredField("g_wydLocationListener");
        listenerClass.setAccessible(true);
        listenerClass.set(null, null);
        try {
            LocationManager manager = activity.getSystemService(LocationManager.class);
            // At first only the network provider is enabled and has a fix.
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5, 4));
            LocationAndroid location = LocationAndroid.getInstance();
            double[] values = new double[3];
            // The returned text is "latitude,longitude", while values is filled longitude first,
            // then latitude, then 4, the fix's last argument.
            assertEquals("31.2,121.5", location.getCoordinate(values));
            assertArrayEquals(new double[] {121.5, 31.2, 4}, values, 0);
            // Once a GPS fix is set, the next call reports its values instead of the network fix.
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 22.3, 114.2, 8));
            assertEquals("22.3,114.2", location.getCoordinate(values));
            assertArrayEquals(new double[] {114.2, 22.3, 8}, values, 0);
            // getCoordinate leaves the listener running until stopListener is called.
            assertTrue(location.isRunning());
            location.stopListener();
            assertFalse(location.isRunning());
        } finally {
            // Runs setActivity again so the listener field cleared above is looked up anew for
            // later tests.
            LocationAndroid.setActivity(activity);
        }
    }

    /**
     * Builds a Message the way AsynPassport.send does: what is the code and obj the JSON.
     */
    private static Message message(int what, String json) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = json;
        return message;
    }
}
