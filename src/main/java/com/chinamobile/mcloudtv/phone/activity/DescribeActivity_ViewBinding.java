/*
 * Butter Knife binding that fills DescribeActivity's five @BindView fields from a view tree and
 * clears them on unbind.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;

public class DescribeActivity_ViewBinding implements Unbinder
{
    private DescribeActivity target;

    @UiThread public DescribeActivity_ViewBinding(DescribeActivity target)
    {
        // The one-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public DescribeActivity_ViewBinding(DescribeActivity target, View source)
    {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class; if the view is missing
        // or has the wrong type, the exception it raises names the quoted field.
        target.mTvTitle =
                Utils.findRequiredViewAsType(source, R.id.tv_select_album_title, "field 'mTvTitle'", TextView.class);
        target.mLeftIconIv = Utils.findRequiredViewAsType(source, R.id.left_icon_iv, "field 'mLeftIconIv'", ImageView.class);
        target.mRightIconIv = Utils.findRequiredViewAsType(source, R.id.right_icon_iv, "field 'mRightIconIv'", TextView.class);
        target.mDescEt = Utils.findRequiredViewAsType(source, R.id.act_apply_upload_desc, "field 'mDescEt'", EditText.class);
        target.mCounterTv = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounterTv'", TextView.class);
    }

    @Override @CallSuper public void unbind()
    {
        DescribeActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mLeftIconIv = null;
        target.mRightIconIv = null;
        target.mDescEt = null;
        target.mCounterTv = null;
    }
}
