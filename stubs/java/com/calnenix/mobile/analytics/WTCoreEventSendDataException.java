// Stand-in for the bundled analytics SDK's WTCoreEventSendDataException (part missing from the
// tree): the server refused the posted data.
package com.calnenix.mobile.analytics;

class WTCoreEventSendDataException extends Exception {
    WTCoreEventSendDataException(String message) {
        super(message);
    }
}
