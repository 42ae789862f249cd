/*
 * Callback pair that reports either a loaded MovieBean or a failure with no details.
 */
package com.d.lib.aster.utils;

import com.d.lib.aster.bean.MovieBean;

public interface MaterialCallback {
    void onSuccess(MovieBean bean);

    void onFail();
}
