/*
 * Lazily creates one shared AlbumMovieCallback whose success, failure and progress methods do
 * nothing. It also declares a listener interface for the same three events, whose success event
 * takes no path.
 */
package com.d.lib.aster.utils;

/***
 * 单个作品生成回调
 */
public class SingleMovieCallback {
    /**
     * The field is public and non-final, so callers may assign their own callback, and getInstance
     * then returns that one instead.
     */
    public static AlbumMovieCallback albumMovieCallback = null;

    public static AlbumMovieCallback getInstance() {
        // The outer test skips the lock once the field is set, and the inner test stops two
        // threads that both passed the first check from each creating an instance.
        if (albumMovieCallback == null) {
            synchronized (AlbumMovieCallback.class) {
                if (albumMovieCallback == null) {
                    albumMovieCallback = new AlbumMovieCallback() {
                        @Override
                        public void onCreateSuccess(String path) {
                        }

                        @Override
                        public void onCreateFail(String error) {
                        }

                        @Override
                        public void onCreateProcess(String msg) {
                        }
                    };
                }
            }
        }
        return albumMovieCallback;
    }

    public interface onCreateListener {
        /**
         * 生成成功
         */
        void onCreateSuccess();

        /**
         * 生成失败
         */
        void onCreateFail(String error);

        /**
         * 生成进度
         */
        void onCreateProcess(String msg);
    }
}
