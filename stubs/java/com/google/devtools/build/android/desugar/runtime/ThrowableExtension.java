// Stand-in for desugar's runtime ThrowableExtension (not served): hands straight on to Throwable.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
