package com.chinamobile.mcloudtv.phone.activity;

import android.support.v4.view.ViewPager;

/**
 * Invitation messages, opened from the message center and the push message list: the message
 * screen started on its invitations tab. Leaving it returns
 * PushMessageListActivity.RETURN_FROM_INVITATION_RESULT_CODE so the caller queries the
 * invitations again.
 */
public class InvitationMessageListActivity extends InfoActivity {

    /**
     * Tab index counted from zero, so the third tab.
     */
    private static final int INVITATION_PAGE = 2;

    @Override
    protected void selectStartPage(ViewPager pager) {
        // false jumps to the tab without the page animation.
        pager.setCurrentItem(INVITATION_PAGE, false);
    }

    @Override
    public void finish() {
        // Set on every way out, the back key included, since it comes right before finishing.
        setResult(PushMessageListActivity.RETURN_FROM_INVITATION_RESULT_CODE);
        super.finish();
    }
}
