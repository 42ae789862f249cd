package com.chinamobile.mcloudtv.phone.emoji;

/**
 * What the comment input's emoji panel reports: text sent, a face sticker, an emoji or the
 * delete key picked, or one of its function buttons.
 */
public interface OnOperationListener {
    void send(String content);

    void selectedFace(Faceicon face);

    void selectedEmoji(Emojicon emoji);

    /**
     * back is the delete key, not an emoji to insert.
     */
    void selectedBackSpace(Emojicon back);

    void selectedFunction(int index);
}
