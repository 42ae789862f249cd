/*
 * Adds a fixed tag to the progress listener, so a task can key its registered listeners by that
 * tag.
 */
package com.chinamobile.mcloudtv.backup;

import com.chinamobile.mcloudtv.okserver.ProgressListener;

public abstract class BackUpListener<T> implements ProgressListener<T> {

   public final Object tag;

   public BackUpListener(Object tag) {
      this.tag = tag;
   }
}
