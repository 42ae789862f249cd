// Stand-in for the bundled analytics SDK's WTCoreEventSendException (part missing from the tree):
// a post that could not be sent at all.
package com.calnenix.mobile.analytics;

class WTCoreEventSendException extends Exception {
    WTCoreEventSendException(String message) {
        super(message);
    }
}
