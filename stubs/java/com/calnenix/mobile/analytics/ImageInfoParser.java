// Stand-in for the bundled analytics SDK's ImageInfoParser (part missing from the tree): an image
// entry of a factor ({"name": ..., "insetLeft": 2, ...}) as the map WTOptButton reads.
package com.calnenix.mobile.analytics;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ImageInfoParser {
    static HashMap<String, Object> parse(JSONObject image) {
        HashMap<String, Object> info = new HashMap<String, Object>();
        for (Iterator<String> it = image.keys(); it.hasNext(); ) {
            String key = it.next();
            info.put(key, key.startsWith("inset") ? Integer.valueOf(image.optInt(key)) : image.opt(key));
        }
        return info;
    }
}
