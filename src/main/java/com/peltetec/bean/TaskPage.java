/*
 * A read-only holder with getters and no setters. It pairs one page's task list with that page's
 * number and the page count.
 */
package com.peltetec.bean;

import java.util.List;

/**
 * One page of the user's transfer tasks.
 */
public class TaskPage {
    private int currentPage;
    private int maxPage;
    private List<Task> taskList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public List<Task> getTaskList() {
        return taskList;
    }
}
