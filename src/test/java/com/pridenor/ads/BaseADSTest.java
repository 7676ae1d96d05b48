/*
 * Checks, on a fresh ApplovinAdapter given a hand-built entry and no ADManager, how BaseADS.Init
 * fills appkey, ids and tag, and how the two id look-ups resolve an index or a unit id.
 */
package com.pridenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * BaseADS's config parsing and id look-ups, as ApplovinAdapter inherits them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseADSTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private BaseADS init(String config) throws Exception {
        BaseADS ads = new ApplovinAdapter();
        ads.Init(activity, new JSONObject(config));
        return ads;
    }

    @Test
    public void idLookUpsFollowTheirRules() throws Exception {
        BaseADS ads = init("{\"insert\":[\"a\",\"b\"],\"video\":[\"v\",\"w\"]}");
        // By index, a position past the list gives ""; by id, null or "" gives the first id, a
        // listed id gives itself, and an unlisted one gives "".
        assertEquals("b", ads.GetInsertId(1));
        assertEquals("", ads.GetInsertId(2));
        assertEquals("a", ads.GetInsertId(null));
        assertEquals("a", ads.GetInsertId(""));
        assertEquals("b", ads.GetInsertId("b"));
        assertEquals("", ads.GetInsertId("c"));
        assertEquals("w", ads.GetVideoId(1));
        assertEquals("", ads.GetVideoId(-1));
        assertEquals("v", ads.GetVideoId(""));
        assertEquals("w", ads.GetVideoId("w"));
        assertEquals("", ads.GetVideoId("x"));

        // With no insert or video array, every look-up gives "", not null.
        BaseADS none = init("{}");
        assertEquals("", none.GetInsertId(0));
        assertEquals("", none.GetInsertId(null));
        assertEquals("", none.GetVideoId(0));
        assertEquals("", none.GetVideoId(null));
    }

    @Test
    public void initKeepsTheFirstBannerAndNativeAndStopsAtABadKey() throws Exception {
        BaseADS ads = init("{\"appkey\":\"k\",\"banner\":[\"b1\",\"b2\"],\"native\":[\"n1\",\"n2\"]}");
        assertEquals("k", ads.appkey);
        assertEquals("b1", ads.bannerId);
        assertEquals("n1", ads.nativeId);
        // No insert array leaves interstitialIds empty rather than null.
        assertEquals(0, ads.interstitialIds.length());
        assertEquals(ApplovinAdapter.class.getName(), ads.tag);

        // Init stops at the empty banner array: insert, read before it, is kept, while native and
        // tag, read after, stay null.
        BaseADS stopped = init("{\"insert\":[\"a\"],\"banner\":[],\"native\":[\"n1\"]}");
        assertEquals("a", stopped.GetInsertId(0));
        assertNull(stopped.nativeId);
        assertNull(stopped.tag);
    }
}
