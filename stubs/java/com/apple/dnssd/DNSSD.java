// Stand-in for Apple dnssd's DNSSD (not served): browse, resolve and address queries over an in-process registry, empty unless a test registers a service.
package com.apple.dnssd;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class DNSSD {

    private static final String DOMAIN = "local.";
    private static final List<Entry> registry = new ArrayList<Entry>();

    private static class Entry implements DNSSDService {
        final String serviceName;
        final String regType;
        final String host;
        final int port;
        final TXTRecord txtRecord;

        Entry(String serviceName, String regType, String host, int port, TXTRecord txtRecord) {
            this.serviceName = serviceName;
            this.regType = regType;
            this.host = host;
            this.port = port;
            this.txtRecord = txtRecord;
        }

        @Override
        public void stop() {
            synchronized (registry) {
                registry.remove(this);
            }
        }
    }

    private static final DNSSDService IDLE = new DNSSDService() {
        @Override
        public void stop() {
        }
    };

    /** Publishes a service on this host's registry; stop() on the result withdraws it. */
    public static DNSSDService register(String serviceName, String regType, String host, int port, TXTRecord txtRecord) {
        Entry entry = new Entry(serviceName, regType, host, port, txtRecord);
        synchronized (registry) {
            registry.add(entry);
        }
        return entry;
    }

    /**
     * Matches are reported synchronously on the calling thread before this returns, with a no-op
     * handle, whereas the real library calls back later from its own thread.
     */
    public static DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException {
        for (Entry entry : snapshot()) {
            if (entry.regType.equals(regType)) {
                listener.serviceFound(IDLE, 0, 0, entry.serviceName, regType, DOMAIN);
            }
        }
        return IDLE;
    }

    public static DNSSDService resolve(int flags, int ifIndex, String serviceName, String regType, String domain,
            ResolveListener listener) throws DNSSDException {
        for (Entry entry : snapshot()) {
            if (entry.serviceName.equals(serviceName) && entry.regType.equals(regType)) {
                listener.serviceResolved(IDLE, flags, ifIndex, serviceName + "." + regType + "." + domain, entry.host,
                        entry.port, entry.txtRecord);
                return IDLE;
            }
        }
        listener.operationFailed(IDLE, -65538);
        return IDLE;
    }

    /** Answers address (A) queries by looking the host name up. */
    public static DNSSDService queryRecord(int flags, int ifIndex, String serviceName, int rrtype, int rrclass,
            QueryListener listener) throws DNSSDException {
        try {
            // rrtype and rrclass are ignored: every query gets the name's address from the JVM
            // resolver, not a multicast DNS record.
            byte[] address = InetAddress.getByName(serviceName).getAddress();
            listener.queryAnswered(IDLE, flags, ifIndex, serviceName, rrtype, rrclass, address, 120);
        } catch (Exception e) {
            listener.operationFailed(IDLE, -65537);
        }
        return IDLE;
    }

    private static List<Entry> snapshot() {
        synchronized (registry) {
            return new ArrayList<Entry>(registry);
        }
    }
}
