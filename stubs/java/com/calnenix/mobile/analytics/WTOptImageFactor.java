// Stand-in for the bundled analytics SDK's WTOptImageFactor (part missing from the tree): a
// redirect factor whose value is an image URL; the image is fetched into WTOptImageCache and the
// factor is ready once the fetch has ended.
package com.calnenix.mobile.analytics;

import java.net.URL;

class WTOptImageFactor extends WTOptFactor {
    private volatile boolean ready = false;

    WTOptImageFactor(String url, String identifier, String wtIdentifier, String cacheType) {
        this.rawValue = url;
        this.identifier = identifier;
        this.wtIdentifier = wtIdentifier;
        this.storeKey = cacheType;
        this.cacheType = cacheType;
        try {
            WTOptImageCache.loadImage(new URL(url), new WTOptImageCache().new IDownloadCompletionCallback() {
                @Override
                public void completeBlock(boolean success) {
                    ready = true;
                    if (WTOptimizeManager.sharedManager() != null) {
                        WTOptimizeManager.sharedManager().postNotification("WTFactorIsReady", WTOptImageFactor.this);
                    }
                }
            });
        } catch (Exception e) {
            WTLog.d("Image factor without a valid URL: " + url);
            ready = true;
        }
    }

    @Override
    protected boolean isReady() {
        return ready;
    }
}
