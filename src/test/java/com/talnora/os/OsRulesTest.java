/*
 * Checks how BillingActivity builds its SKU list from the order intent. SkuProbe exposes the
 * result of initSku. Each case builds the activity through Robolectric with an intent that carries
 * user, credit, SKU, wing and money extras. The shared ads id is set to a fixed value before each
 * test and put back after it, so the singleton leaves no trace between tests.
 */
package com.talnora.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnora.googlepayplugin.constants.Contant;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.util.EfunAdsUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the demo screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OsRulesTest {

    /** BillingActivity as the billing library sees it: its SKU list, for the intent's SKU. */
    public static class SkuProbe extends BillingActivity {
        /**
         * Package-private so only this test reaches it; it calls initSku on the activity after
         * setup has run with the order intent.
         */
        List<String> skus() {
            return initSku();
        }
    }

    /**
     * The singleton's ads id from before the test; restoreAdsId writes it back because EfunAdsUtil
     * outlives a single test.
     */
    private String adsIdBefore;

    @Before
    public void keepAdsId() {
        adsIdBefore = EfunAdsUtil.getInstance().getAdsid();
        // A fixed ads id, so the activity under test does not depend on what an earlier test left
        // in the singleton.
        EfunAdsUtil.getInstance().setAdsid("NO1");
    }

    @After
    public void restoreAdsId() {
        EfunAdsUtil.getInstance().setAdsid(adsIdBefore);
    }

    /**
     * Every extra the billing screen is given here; only paramSku varies between cases.
     */
    private static Intent order(String sku) {
        return new Intent(Contant.GOOGLE_WALLET_ACTIVITY).putExtra("userId", "1").putExtra("creditId", "1")
                .putExtra("paramSku", sku).putExtra("paramWing", "1").putExtra("paramMoney", "1 USD");
    }

    @Test
    public void skuListAddsOnlyANewSkuAndRefusesAnEmptyOne() {
        List<String> listed = Robolectric.buildActivity(SkuProbe.class, order("paytwo")).setup().get().skus();
        // paytwo is expected to be among the base entries already, so the list stays at six.
        assertEquals(6, listed.size());
        // payseven is not a base entry, so it is appended as the seventh, at index 6.
        List<String> added = Robolectric.buildActivity(SkuProbe.class, order("payseven")).setup().get().skus();
        assertEquals(7, added.size());
        assertEquals("payseven", added.get(6));

        // An empty SKU must fail activity setup with a message naming the paramSku extra. The
        // plain BillingActivity is enough here, since the list is never read.
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(BillingActivity.class, order("")).setup());
        assertTrue(error.getMessage(), error.getMessage().contains("paramSku"));
    }
}
