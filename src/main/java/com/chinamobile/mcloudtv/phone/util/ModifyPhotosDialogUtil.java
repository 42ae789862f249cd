/*
 * Builds the dialogs and popups of the album and member screens. The date picker and the member
 * card are laid out in code, while the add-member, confirmation and video-error dialogs wrap
 * custom dialog classes and only wire up their listeners. Both date-picker entry points go through
 * showDatePicker, both member-card entry points through memberDialog, and both confirmation
 * overloads through confirm. Most methods show what they build at once; getRemoveFriendDialog and
 * showVideoPlayErrorDialog return theirs unshown.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.ModifyFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomAddFriendDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomEditTextDialog;
import com.chinamobile.mcloudtv.phone.customview.cropView.CustomVideoPlayErrorDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialogs of the album and member screens: the date picker, the member card (with or without a
 * remove button), the add-member dialog and the delete/quit confirmation.
 */
public class ModifyPhotosDialogUtil {

    /**
     * Receives the chosen day, set to midnight local time, when the picker's OK button is pressed.
     */
    public interface DatePickerListener {
        void onDateChoised(Date date);
    }

    /** Date picker starting at themeDate (yyyyMMddHHmmss, today if unreadable). */
    public void getDatePickerPopupWindow(Activity activity, String themeDate, DatePickerListener listener, View anchor) {
        Date start = null;
        if (!TextUtils.isEmpty(themeDate)) {
            try {
                // Locale.US keeps the parse independent of the device language; an empty, null or
                // unparseable themeDate leaves start null, which opens the picker on today.
                start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(themeDate);
            } catch (ParseException e) {
                start = null;
            }
        }
        // This form passes no dismiss listener.
        showDatePicker(activity, start, null, listener, anchor);
    }

    /** Date picker starting today; onDismiss runs when the popup closes. */
    public void getDatePickerPopupWindow(Activity activity, PopupWindow.OnDismissListener onDismiss,
                                         DatePickerListener listener, View anchor) {
        showDatePicker(activity, null, onDismiss, listener, anchor);
    }

    private void showDatePicker(Activity activity, Date start, PopupWindow.OnDismissListener onDismiss,
                                final DatePickerListener listener, View anchor) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final DatePicker picker = new DatePicker(activity);
        Calendar calendar = Calendar.getInstance();
        if (start != null) {
            calendar.setTime(start);
        }
        // Starts on start's day, or on today when start is null. No change listener is set, so the
        // picker's values are read only when OK is pressed.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // Days after today cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        Button ok = new Button(activity);
        ok.setText(R.string.ok);
        root.addView(picker);
        root.addView(ok);
        // Focusable (last argument true) so the popup takes key and touch input ahead of the
        // screen behind it.
        final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background drawable, this lets a touch outside close the popup without
        // choosing a date.
        popup.setOutsideTouchable(true);
        // onDismiss may be null; when set, it runs on every close, including the one OK triggers.
        popup.setOnDismissListener(onDismiss);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Hour, minute and second are zeroed here and the millisecond next, so the result
                // is the picked day at 00:00:00.000. The picker's month is zero-based like
                // Calendar's, so it passes straight through.
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
                picked.set(Calendar.MILLISECOND, 0);
                // The popup is closed before the listener runs, so closing does not depend on the
                // listener returning normally.
                popup.dismiss();
                if (listener != null) {
                    listener.onDateChoised(picked.getTime());
                }
            }
        });
        // Anchored to the root view's bottom edge at full width, whichever view is passed as
        // anchor.
        popup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /** Shows a member's card: avatar, nick name and account. */
    public void getShowFrindInfoDialog(Context context, DialogInterface.OnDismissListener onDismiss,
                                       String name, String account, String avatarUrl) {
        // A null remove handler gives the card without a remove button.
        memberDialog(context, onDismiss, name, account, avatarUrl, null).show();
    }

    /** A member's card with a remove button; onRemove runs when it is pressed. */
    public Dialog getRemoveFriendDialog(Context context, View.OnClickListener onRemove, DialogInterface.OnDismissListener onDismiss,
                                        String name, String account, String avatarUrl) {
        // Returned unshown; the caller calls show.
        return memberDialog(context, onDismiss, name, account, avatarUrl, onRemove);
    }

    private Dialog memberDialog(Context context, DialogInterface.OnDismissListener onDismiss, String name, String account,
                                String avatarUrl, final View.OnClickListener onRemove) {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding of 20 dp and an avatar 64 dp square, both converted to pixels for this context.
        int padding = ScreenUtils.dip2px(context, 20);
        root.setPadding(padding, padding, padding, padding);
        ImageView avatar = new ImageView(context);
        int size = ScreenUtils.dip2px(context, 64);
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        // The avatar loads asynchronously after the dialog is built.
        Glide.with(context).load(avatarUrl).into(avatar);
        TextView nameView = new TextView(context);
        nameView.setText(name);
        root.addView(nameView);
        TextView accountView = new TextView(context);
        accountView.setText(account);
        root.addView(accountView);
        if (onRemove != null) {
            Button remove = new Button(context);
            remove.setText(R.string.remove_member);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card closes before onRemove runs, so the handler can open another dialog
                    // without this one on top.
                    dialog.dismiss();
                    onRemove.onClick(v);
                }
            });
            root.addView(remove);
        }
        dialog.setContentView(root);
        // Set on the Dialog, so it runs however the card closes, whether from the remove button or
        // from back.
        dialog.setOnDismissListener(onDismiss);
        return dialog;
    }

    /** Shows the dialog for adding a member by phone number; its confirm button goes to onClick. */
    public CustomAddFriendDialog showCustomAddFriendDialog(Context context, DialogInterface.OnDismissListener onDismiss,
                                                           View.OnClickListener onClick) {
        CustomAddFriendDialog dialog = new CustomAddFriendDialog(context);
        dialog.setOnPositiveListener(onClick);
        dialog.setOnDismissListener(onDismiss);
        // Shown at once and returned so the caller can reach the dialog, for example to close it.
        dialog.show();
        return dialog;
    }

    /** Shows the confirmation for deleting the album; its confirm button goes to onClick. */
    public CustomEditTextDialog showCustomDialog(Context context, DialogInterface.OnDismissListener onDismiss,
                                                 View.OnClickListener onClick) {
        // This overload always uses the delete-album text.
        return confirm(context, context.getString(R.string.delete_album_tips), onDismiss, onClick);
    }

    /**
     * Shows the confirmation for leaving an album or, from the family page, a family: deleting it for
     * its manager, quitting it for a member. The album page passes true as last, the family page whether
     * it is the user's last family; the words follow the page.
     */
    public CustomEditTextDialog showCustomDialog(Context context, boolean last, boolean isManager,
                                                 DialogInterface.OnDismissListener onDismiss, View.OnClickListener onClick) {
        // Only a ModifyFamilyCloudActivity context counts as the family page; any other context
        // gets the album wording.
        boolean isAlbum = !(context instanceof ModifyFamilyCloudActivity);
        // There are four cases: a manager on the album page gets delete_album_tips and on the
        // family page delete_family_tips, while a member gets quit_album_tips or quit_family_tips
        // by the same page test.
        int msg = isManager ? (isAlbum ? R.string.delete_album_tips : R.string.delete_family_tips)
                : (isAlbum ? R.string.quit_album_tips : R.string.quit_family_tips);
        return confirm(context, context.getString(msg), onDismiss, onClick);
    }

    private CustomEditTextDialog confirm(Context context, String msg, DialogInterface.OnDismissListener onDismiss,
                                         View.OnClickListener onClick) {
        // Sets the message, the confirm handler and the dismiss handler, then shows the dialog and
        // returns it.
        CustomEditTextDialog dialog = new CustomEditTextDialog(context);
        dialog.setMsg(msg);
        dialog.setOnPositiveListener(onClick);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }

    /** The "video can't be played" dialog; both its buttons go to onClick. Not shown yet. */
    public CustomVideoPlayErrorDialog showVideoPlayErrorDialog(Activity activity, View.OnClickListener onClick) {
        CustomVideoPlayErrorDialog dialog = new CustomVideoPlayErrorDialog(activity);
        dialog.setOnPositiveListener(onClick);
        // Both buttons share one handler.
        dialog.setOnNegateListener(onClick);
        return dialog;
    }
}
