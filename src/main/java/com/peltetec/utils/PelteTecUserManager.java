package com.peltetec.utils;

import com.peltetec.bean.User;

/**
 * Keeps the user signed in to the cloud-disk service for the life of the process.
 */
public class PelteTecUserManager {

    private static final PelteTecUserManager INSTANCE = new PelteTecUserManager();

    /**
     * Null until setUser is called, and again after setUser(null).
     */
    private User user;

    private PelteTecUserManager() {
    }

    public static PelteTecUserManager getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
