package wyd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privelix.baidulocation.WydBDLocationListener;
import com.privelix.passport.AsynPassport;
import com.privelix.sdkMethod.BombMeActivityDelegate;
import com.privelix.sdkMethod.Social_bombMe;
import com.privelix.xingepush.WydXingeHelper;
import com.privelix.xingepush.XingPushActivityDelegate;
import com.talnora.bombme.R;
import com.talnora.os.google.BillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wyd.adapter.WydDelegateManager;
import wyd.adapter.WydEngineActivity;
import wyd.adapter.WydExtenderBase;
import wyd.android.location.LocationAndroid;

/**
 * The engine's part as a host: starts its activity, hands it to the plug-ins, creates the
 * passport and social objects, makes a few of the engine's calls and prints what comes back.
 * Not a test: run it with mvn test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        standin.LoginServer.start();
        standin.GeocodeServer.start();

        ActivityController<WydEngineActivity> controller = Robolectric.buildActivity(WydEngineActivity.class).setup();
        WydEngineActivity activity = controller.get();
        // The engine activity gives itself to WydExtenderBase in its onCreate.
        LocationAndroid.setActivity(activity);
        WydXingeHelper.setActivity(activity);
        BombMeActivityDelegate.onCreate(null, activity);
        WydBDLocationListener.onCreate(null, activity);
        XingPushActivityDelegate push = new XingPushActivityDelegate();
        push.setActivity(activity);
        WydDelegateManager.addDelegate(push);
        push.onCreate();

        // The native object addresses the engine would pass.
        AsynPassport passport = new AsynPassport(1L);
        Social_bombMe social = new Social_bombMe(2L);
        idle();

        passport.init("{}");
        passport.others("{\"othersType\":\"showPlatForm\",\"userID\":\"1\",\"serverCode\":\"0\","
                + "\"uid\":\"7\",\"playerName\":\"tink\",\"level\":\"3\"}");
        passport.startPurchase("{\"userID\":\"1\",\"serverCode\":\"3\",\"playerId\":\"7\",\"playerLevel\":\"3\","
                + "\"playerName\":\"tink\",\"productId\":\"payone\",\"sShopNum\":\"60\",\"money\":\"4.99\"}");
        idle();
        Intent billing = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(BillingActivity.class, billing).setup().get()
                .findViewById(R.id.enterLayout).performClick();

        social.login("{}");
        idle();
        social.others("{}");
        controller.pause().resume();

        // Expected back: startPurchase (unpaid), the social login and getUserInfo.
        long deadline = System.currentTimeMillis() + 10000;
        while (WydExtenderBase.getReceived().size() < 3 && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(50);
        }
        for (String line : WydExtenderBase.getReceived()) {
            System.out.println("engine <- " + line);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
