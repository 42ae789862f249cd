// Stand-in for OkGo 3's StorageException (the app's OkGo fork is not served): storage not writable.
package com.lzy.okgo.exception;

public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

    public static StorageException NOT_AVAILABLE() {
        return new StorageException("SD card isn't available, please check SD card and permission: WRITE_EXTERNAL_STORAGE!");
    }
}
