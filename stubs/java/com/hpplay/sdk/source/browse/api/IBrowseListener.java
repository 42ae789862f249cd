// Stand-in for the Lelink (hpplay) source SDK's IBrowseListener (SDK part, not served): the answer
// to a browse, with the TVs found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
