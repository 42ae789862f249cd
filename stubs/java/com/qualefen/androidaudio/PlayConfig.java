// Stand-in for the androidaudio library's PlayConfig (not served): what to play (a URL, a file or a raw resource) and whether to loop.
package com.qualefen.androidaudio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class PlayConfig {

    final Context context;
    final String url;
    final File file;
    final int resId;
    final boolean looping;

    private PlayConfig(Builder builder) {
        context = builder.context;
        url = builder.url;
        file = builder.file;
        resId = builder.resId;
        looping = builder.looping;
    }

    public static Builder url(String url) {
        Builder builder = new Builder(null);
        builder.url = url;
        return builder;
    }

    public static Builder file(Context context, File file) {
        Builder builder = new Builder(context);
        builder.file = file;
        return builder;
    }

    public static Builder res(Context context, int resId) {
        Builder builder = new Builder(context);
        builder.resId = resId;
        return builder;
    }

    boolean isStream() {
        return url != null;
    }

    void setDataSource(MediaPlayer player) throws IOException {
        if (url != null) {
            player.setDataSource(url);
        } else if (file != null) {
            player.setDataSource(file.getAbsolutePath());
        } else {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private String url;
        private File file;
        private int resId;
        private boolean looping;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
