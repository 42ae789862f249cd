/*
 * Holds one public int status per item of the taskFileOption response list.
 */
package com.peltetec.bean;

public class TaskDetailFileOption {

	public int status;

}
