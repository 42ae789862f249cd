/*
 * Playback controls supplied by the implementer, each returning an int status.
 */
package com.zenvimex.dlna.service;

public interface IDmrCallback {

    public int setDataSource(String url);

    public int pause();

    public int play();

    public int stop();

    public int getPosition();

    public int seek(int iOffset);
}
