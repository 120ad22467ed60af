// Stand-in for AppLovin's internal helper class F (not served here): the small map helper the app code calls.
package com.applovin.impl;

import java.util.HashMap;

public final class F {
    /** A new HashMap holding the one entry. */
    public static HashMap o(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
