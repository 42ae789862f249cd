/*
 * Event carrying a single boolean state through a getter and setter.
 */
package com.chinamobile.mcloudtv.phone.home.event;

public class UpdateEvent {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
