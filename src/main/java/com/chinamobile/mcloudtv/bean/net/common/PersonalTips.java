/*
 * Holds a user string and four flags, taskCenter, prize, update and backUp, each read through an
 * is-getter and written through a setter. The three constructors that take arguments set the user
 * and then the first two, three or four flags in that fixed order; any flag a constructor omits
 * stays false, as do all of them with the no-argument constructor.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class PersonalTips {
    private String user;
    private boolean taskCenter;
    private boolean prize;
    private boolean update;
    private boolean backUp;

    public PersonalTips() {
    }

    public PersonalTips(String user, boolean taskCenter, boolean prize) {
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
    }

    public PersonalTips(String user, boolean taskCenter, boolean prize, boolean update) {
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
        this.update = update;
    }


    /**
     * Positional booleans: the order is taskCenter, prize, update, backUp, and the compiler cannot
     * catch two of them swapped.
     */
    public PersonalTips(String user, boolean taskCenter, boolean prize, boolean update, boolean backUp) {
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
        this.update = update;
        this.backUp = backUp;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setTaskCenter(boolean taskCenter) {
        this.taskCenter = taskCenter;
    }

    public void setPrize(boolean prize) {
        this.prize = prize;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getUser() {
        return user;
    }

    public boolean isTaskCenter() {
        return taskCenter;
    }

    public boolean isPrize() {
        return prize;
    }

    public boolean isUpdate() {
        return update;
    }
    public boolean isBackUp() {
        return backUp;
    }

    public void setBackUp(boolean backUp) {
        this.backUp = backUp;
    }
}
