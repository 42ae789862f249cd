/*
 * Gives the Feedback contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.FeedbackContract;

public interface FeedbackView extends FeedbackContract.view{
}
