// Stand-in for Apple dnssd's DNSSDService (not served): a running operation that can be stopped.
package com.apple.dnssd;

public interface DNSSDService {

    void stop();
}
