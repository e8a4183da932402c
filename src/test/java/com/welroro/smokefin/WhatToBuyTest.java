/*
 * Tests the what-to-buy offers. WhatToBuyServer is started before launch so that the launch can
 * store offers in SQLHelper. getWhatToBuy then names an offer not yet marked whose inclusive range
 * holds a spending total. The first test follows a tap of the big button into whatToBuyActivity
 * and waits for its image.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import whatbuy.WhatToBuyServer;

public class WhatToBuyTest extends AppTest {

    @Test
    public void spendingReachingAnOfferOpensWhatToBuy() throws Exception {
        WhatToBuyServer.start();
        launch();
        launch();
        AppActivity home = openHome(100, 20, 100);

        // one cigarette costs 5: the total of 5 lies in the coffee offer's range of 5 to 20
        tapBigButton(home);

        assertEquals(R.id.whatToBuyActivity, nav(home).getCurrentDestination().getId());
        String text = ((TextView) home.findViewById(R.id.tvText)).getText().toString();
        assertTrue(text, text.contains(" 5 ") && text.contains("a cup of good coffee"));
        ImageView image = home.findViewById(R.id.imgUrl);
        // The image arrives off the main thread: up to 100 rounds of 50 ms, five seconds at most,
        // each followed by idle so the result is drawn.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
        // Once shown, the coffee offer is marked and no longer matches the total of 5.
        assertNull(SQLHelper.getInstance(home).getWhatToBuy(5));
    }

    @Test
    public void anOfferMatchesTotalsWithinItsRangeUntilShown() {
        SQLHelper offers = SQLHelper.getInstance(RuntimeEnvironment.getApplication());
        offers.addWhatToBuy("bike", 100, 150, "a bike", "http://whatbuy.example/smokefin/bike.png");

        // The range 100 to 150 is inclusive at both ends: 99 and 151 miss, while 100 and 150
        // match.
        assertNull(offers.getWhatToBuy(99));
        assertEquals("bike", offers.getWhatToBuy(100));
        assertEquals("bike", offers.getWhatToBuy(150));
        assertNull(offers.getWhatToBuy(151));
        offers.markWhatToBuy("bike");
        assertNull(offers.getWhatToBuy(120));
    }

    @Test
    public void offersAreStoredForTheDeviceLanguagesCurrencyOnly() throws Exception {
        WhatToBuyServer.start();
        Locale locale = Locale.getDefault();
        // Only the launch runs under the Russian locale; finally restores the default even if the
        // launch throws.
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            launch();
        } finally {
            Locale.setDefault(locale);
        }

        SQLHelper offers = SQLHelper.getInstance(RuntimeEnvironment.getApplication());
        // Only the rouble offer was stored. A total of 300 matches it, while 5, which the coffee
        // offer matches in the first test, finds nothing.
        assertEquals("rub-coffee", offers.getWhatToBuy(300));
        assertNull(offers.getWhatToBuy(5));
    }
}
