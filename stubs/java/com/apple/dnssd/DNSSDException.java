// Stand-in for Apple dnssd's DNSSDException (not served).
package com.apple.dnssd;

public class DNSSDException extends Exception {

    public DNSSDException(String message) {
        super(message);
    }
}
