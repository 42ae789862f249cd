// Stand-in for Apple dnssd's DNSSDEmbedded (not served): the embedded responder starts at once; exit() reports the end.
package com.apple.dnssd;

import java.util.ArrayList;
import java.util.List;

public class DNSSDEmbedded {

    public interface Listener {
        void onStart();

        void onEnd();

        void onError();
    }

    private static final List<Listener> listeners = new ArrayList<Listener>();

    public static List<Listener> getListeners() {
        return listeners;
    }

    public static void init(Listener listener) {
        listeners.add(listener);
        listener.onStart();
    }

    public static void exit() {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onEnd();
        }
    }
}
