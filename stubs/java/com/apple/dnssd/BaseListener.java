// Stand-in for Apple dnssd's BaseListener (not served): the failure callback every listener has.
package com.apple.dnssd;

public interface BaseListener {

    void operationFailed(DNSSDService service, int errorCode);
}
