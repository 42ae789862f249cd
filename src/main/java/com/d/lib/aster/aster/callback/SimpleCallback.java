package com.d.lib.aster.aster.callback;

/**
 * Result of a request, on the main thread: the reply parsed into T, or the failure.
 */
public abstract class SimpleCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(Throwable e);
}
