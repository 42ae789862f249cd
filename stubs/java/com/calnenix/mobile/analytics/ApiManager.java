// Stand-in for the bundled analytics SDK's ApiManager (part missing from the tree): holds the
// configuration the optimize requests are built from.
package com.calnenix.mobile.analytics;

class ApiManager {
    final CameraController config;

    ApiManager(CameraController config) {
        this.config = config;
    }
}
