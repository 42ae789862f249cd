// Stand-in for Apple dnssd's TXTRecord (not served): ordered key=value entries of a service.
package com.apple.dnssd;

import java.util.ArrayList;
import java.util.List;

public class TXTRecord {

    private final List<String> values = new ArrayList<String>();

    /**
     * Drops the key, which Apple's TXTRecord stores with the value.
     */
    public void set(String key, String value) {
        values.add(value);
    }

    public String getValueAsString(int index) {
        return values.get(index);
    }
}
