/*
 * Builds the app's phone-side prompt dialogs from a Context, message text given as a string or a
 * resource id, button-label resource ids and DialogInterface click listeners. Most methods chain a
 * PhoneCustomDialog.Builder (or the PhoneAlbumDeleteCustomDialog, ProtocalDialog or
 * CustomAuthorityTipsDialog builder) and either return the created dialog for the caller to show,
 * or show it at once. The void show* methods keep no reference, so the caller can reach those
 * dialogs only through the listener it passes in. showNospaceDialog wires an inflated layout into
 * a plain AlertDialog. The last group starts CreateFanilyCloudLimitDialog as an activity, passing
 * its texts as intent extras. The class keeps no mutable state between calls.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.phone.activity.ExpansionSpaceActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomAuthorityTipsDialog;
import com.chinamobile.mcloudtv.phone.customview.PhoneAlbumDeleteCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.ProtocalDialog;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Static helper holder; every method builds a fresh dialog or intent per call, so two calls give
 * two independent dialogs.
 */
public class DialogUtil {

    /**
     * Log tag, used only by the logging cancel listeners in the two title-bearing
     * createOkAndCancelDialog overloads.
     */
    private static final String TAG = "DialogUtil";

    /**
     * Private so the class is used only through its static methods and is never instantiated.
     */
    private DialogUtil() {}

    /**
     * create single button prompt dialog with only ok button
     *
     * @param context context
     * @param resId message string resource id
     * @return created dialog
     */
    public static PhoneCustomDialog createPromptDialog(Context context, int resId) {
        // The message is resolved to a string here, before the builder sees it, so an id missing
        // from the app's resources throws at this call rather than when the dialog is shown.
        return new PhoneCustomDialog.Builder(context)
                .setMessage(context.getResources().getString(resId))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
    /**
     * Same single OK button as the resource-id overload, but the caller supplies the text
     * directly.
     */
    public static PhoneCustomDialog createPromptDialog(Context context, String text) {
        return new PhoneCustomDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    /**
     * isLeft goes straight to the builder's setMessageType, and btnRes replaces the fixed OK
     * label; the button gets no listener.
     */
    public static PhoneCustomDialog createPromptDialog(Context context, String text,
                                                       @StringRes int btnRes, boolean isLeft) {
        return new PhoneCustomDialog.Builder(context)
                .setMessageType(isLeft)
                .setMessage(text)
                .setPositiveButton(btnRes, null)
                .create();
    }
    /**
     * Creates and shows in one step and returns nothing, so the caller has no handle to dismiss
     * this dialog later.
     */
    public static void showErrorDialog(Context context, String message) {
        PhoneCustomDialog dialog;
        dialog = new PhoneCustomDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
    }
    /**
     * Builds exactly the same dialog as showErrorDialog: message plus an OK button with no
     * listener.
     */
    public static void showPassErrorDialog(Context context, String message) {
        PhoneCustomDialog dialog;
        dialog = new PhoneCustomDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
    }

    /**
     * Title-bearing variant; otherwise the same OK-only dialog as the two-argument form.
     */
    public static void showPassErrorDialog(Context context, String title, String message) {
        PhoneCustomDialog dialog;
        dialog = new PhoneCustomDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok,null)
                .create();
        dialog.show();
    }
    public static void showIKnowDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener okClickListener) {
        PhoneAlbumDeleteCustomDialog dialog = new PhoneAlbumDeleteCustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.i_know, okClickListener).create();
        // With cancelable false, neither the back key nor a tap outside cancels the dialog, so the
        // button is the only way out.
        dialog.setCancelable(false);
        dialog.show();

    }

    public static void showIKnowDialogOnly(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {

        // Same construction as showIKnowDialog, with the listener passed as onClickListener.
        PhoneAlbumDeleteCustomDialog dialog = new PhoneAlbumDeleteCustomDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.i_know,onClickListener).create();
        dialog.setCancelable(false);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Despite the I-know pattern, the positive button is labelled with R.string.clear_cache, and
     * okClickListener receives its clicks.
     */
    public static void showFamilyDelteIKnowDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener okClickListener) {
        PhoneAlbumDeleteCustomDialog dialog = new PhoneAlbumDeleteCustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.clear_cache, okClickListener).create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Like showIKnowDialog, but returns the already shown dialog so the caller can dismiss or
     * query it later.
     */
    public static PhoneAlbumDeleteCustomDialog showIKnowDialogTwo(Context context, String title, String message,
                                                                  DialogInterface.OnClickListener okClickListener) {
        PhoneAlbumDeleteCustomDialog dialog = new PhoneAlbumDeleteCustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.i_know, okClickListener).create();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Puts the caller's view v in the content area instead of a text message.
     */
    public static void showMusicIKnowDialog(Context context, View v, String title,
                                          DialogInterface.OnClickListener okClickListener) {
        PhoneCustomDialog dialog = new PhoneCustomDialog.Builder(context).setTitle(title).setContentView(v)
                .setPositiveButton(R.string.i_know, okClickListener).create();
        // Unlike the other I-know dialogs, this one stays cancelable, so the back key can close it
        // without the listener being called.
        dialog.setCancelable(true);
        dialog.show();

    }
    /**
     * create single button prompt dialog with ok button listener
     *
     * @param context context
     * @param resId message string resource id
     * @param listener dialog dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createPromptDialog(Context context, int resId,
                                                      DialogInterface.OnClickListener listener) {
        // Resolves the resource text and delegates to the String overload, so both forms produce
        // the same dialog.
        return createPromptDialog(context, context.getResources().getString(resId), listener);
    }

    public static PhoneCustomDialog createPersonalDialog(Context context, String text,
                                                         DialogInterface.OnClickListener listener) {
        // Produces the same message-plus-OK dialog as createPromptDialog(Context, String,
        // listener).
        return new PhoneCustomDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.ok, listener)
                .create();
    }

    /**
     * create single button prompt dialog with ok button listener
     *
     * @param context context
     * @param text message string
     * @param listener dialog dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createPromptDialog(Context context, String text,
                                                      DialogInterface.OnClickListener listener) {
        return new PhoneCustomDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.ok, listener)
                .create();
    }

    /**
     * create double button prompt dialog with ok and cancel button listener
     *
     * @param context context
     * @param resId message string resource id
     * @param okListener ok dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createOkAndCancelDialog(Context context, int resId,
                                                           DialogInterface.OnClickListener okListener) {
        // The resource id is resolved before building. The cancel button's listener only dismisses
        // the dialog, so the caller hears only about the OK click.
        return new PhoneCustomDialog.Builder(context).setMessage(
                context.getResources().getString(resId)).setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * create double button prompt dialog with ok and cancel button listener
     *
     * @param context context
     * @param resId message string resource id
     * @param okListener ok dismiss listener
     * @param cancelistener cancel dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createOkAndCancelDialog(Context context, int resId,
                                                           DialogInterface.OnClickListener okListener,
                                                           DialogInterface.OnClickListener cancelistener
    ) {
        // Both buttons report to the caller, and cancelistener decides whether dismissing happens
        // on cancel.
        return new PhoneCustomDialog.Builder(context).setMessage(
                context.getResources().getString(resId)).setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, cancelistener).create();
    }

    /**
     * create double button prompt dialog with cancel and continue buttons
     *
     * @param context context
     * @param text message string
     * @param okListener cancel button listener
     * @return created dialog
     */
    public static PhoneCustomDialog createAddtoDeviceCancelDialog(Context context, String text,
                                                           DialogInterface.OnClickListener okListener) {
        // The positive button carries the cancel label (addtodevice_dialog_cancel) and is the one
        // reported to okListener, while the negative button, labelled continue, only dismisses the
        // dialog.
        return new PhoneCustomDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.addtodevice_dialog_cancel, okListener)
                .setNegativeButton(R.string.addtodevice_dialog_continue, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * create double button prompt dialog with ok and cancel button listener
     *
     * @param context context
     * @param text message string
     * @param okListener ok dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createOkAndCancelDialog(Context context, String text,
                                                           DialogInterface.OnClickListener okListener) {
        // String-message twin of the resource-id overload; the cancel side again only dismisses.
        return new PhoneCustomDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.ok,
                        okListener).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
    }

    /**
     * Adds a title and labels the positive button with home_text23_music_del, using the builder's
     * three-argument setPositiveButton with an extra int argument.
     */
    public static PhoneCustomDialog createOkAndCancelDialog(Context context, String title, String text,
                                                            DialogInterface.OnClickListener okListener) {
        return new PhoneCustomDialog.Builder(context).setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.home_text23_music_del,
                        -568750,
                        okListener)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs which button index fired before dismissing; okListener is
                                // never called from this path.
                                TvLogger.i(TAG, "onClick, which = " + which);
                                dialog.dismiss();
                            }
                        }).create();
    }

    /**
     * Here title and text are resource ids handed directly to the builder's int overloads, not
     * resolved in this method. The positive button shows R.string.rescission_auth.
     */
    public static PhoneCustomDialog createOkAndCancelDialog(Context context, int title,int text,
                                                            DialogInterface.OnClickListener okListener) {
        return new PhoneCustomDialog.Builder(context).setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.rescission_auth,
                        -568750,
                        okListener)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same log-then-dismiss cancel handling as the String-title
                                // overload.
                                TvLogger.i(TAG, "onClick, which = " + which);
                                dialog.dismiss();
                            }
                        }).create();
    }

    public static PhoneCustomDialog createOkAndCancelDialog(Context context, String title, String text,
                                                           DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener) {
        // Shares the createOkAndCancelDialog name but uses permission_go and permission_no labels,
        // with both listeners supplied by the caller.
        return new PhoneCustomDialog.Builder(context).setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.permission_go,
                        okListener)
                .setNegativeButton(R.string.permission_no,
                        cancelListener).create();
    }


    /**
     * create double button prompt dialog with ok and cancel button listener
     *
     * @param context context
     * @param text message string
     * @param okListener ok dismiss listener
     * @param cancelistener cancel dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createOkAndCancelDialog(Context context, String text,
                                                           DialogInterface.OnClickListener okListener,
                                                           DialogInterface.OnClickListener cancelistener
    ) {
        // Plain OK/cancel dialog with both clicks reported to the caller.
        return new PhoneCustomDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.ok,
                        okListener).setNegativeButton(R.string.cancel, cancelistener).create();
    }

    public static PhoneCustomDialog createPhoneCustomDialog(Context context, DialogInterface.OnClickListener okListener,
                                                               DialogInterface.OnClickListener cancelistener){
        // The message is the R.string.note resource id passed to the builder, and both listeners
        // come from the caller.
        PhoneCustomDialog dialog = new PhoneCustomDialog.Builder(context).setMessage(R.string.note)
                .setPositiveButton(R.string.ok, okListener).setNegativeButton(R.string.cancel, cancelistener).create();
        // An outside tap will not close it, but the dialog stays cancelable by the back key, which
        // calls neither listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * 用户协议提示框
     */
    public static PhoneCustomDialog createUserAccessDialog(Context context,DialogInterface.OnClickListener okListener,
                                                           DialogInterface.OnClickListener cancelistener) {
        // Title, message and both button labels are fixed resources; only the listeners vary.
        PhoneCustomDialog dialog = new PhoneCustomDialog.Builder(context)
                .setTitle(R.string.cozy_note).setMessage(R.string.user_access_tips)
                .setPositiveButton(R.string.ok_term_server, okListener)
                .setNegativeButton(R.string.no_term_server, cancelistener).create();
        // Same outside-tap rule as createPhoneCustomDialog, so the user has to press one of the
        // two buttons or back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    public static PhoneCustomDialog createPhoneCustomDialog(Context context, String hint, String message,
                                                               int okText, DialogInterface.OnClickListener okListener,
                                                               int cancelText, DialogInterface.OnClickListener cancelistener){
        // Fully parameterised: title and message strings plus the label resource id of each
        // button.
        return new PhoneCustomDialog.Builder(context).setTitle(hint).setMessage(message).
                setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelistener).create();
    }

    public static ProtocalDialog createProtocalCustomDialog(Context context, String hint, String message,
                                                            int okText, DialogInterface.OnClickListener okListener,
                                                            int cancelText, DialogInterface.OnClickListener cancelistener){
        // Same chain as createPhoneCustomDialog, but built with ProtocalDialog's builder, so it
        // returns that type.
        return new ProtocalDialog.Builder(context).setTitle(hint).setMessage(message).
                setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelistener).create();
    }

    /**
     * activity is needed both to inflate and to start ExpansionSpaceActivity.
     */
    public static void showNospaceDialog(Activity activity) {
        // Inflated with a null root because the view has no parent yet; the AlertDialog becomes
        // its container through setView.
        View view = LayoutInflater.from(activity).
                inflate(R.layout.phone_dialog_show_nospace, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The dialog is created before the click handlers are set because both handlers capture
        // it. As a captured local it must stay effectively final.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        // The cancel text only closes the dialog; no callback reaches the caller.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The OK text opens ExpansionSpaceActivity first and only then dismisses, so the launch
        // never depends on the dialog's window still existing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转扩容空间页面
                Intent intent = new Intent(activity, ExpansionSpaceActivity.class);
                // ExpansionSpaceActivity reads the page address from key_url and a header flag
                // from key_has_head, set to false here.
                intent.putExtra("key_url", Constant.BASE_EXPANSION_SPACE_URL);
                intent.putExtra("key_has_head", false);
                activity.startActivity(intent);
                dialog.dismiss();

            }
        });

        // Shown right away and not returned, so the two text views are the only way to close it
        // besides back.
        dialog.show();

    }


    /**
     * create double button prompt dialog with confirm close and cancel buttons
     *
     * @param context context
     * @param text message string
     * @param okListener confirm close listener
     * @return created dialog
     */
    public static PhoneCustomDialog getGiveUpUploadDialog(Context context, String text,
                                                          DialogInterface.OnClickListener okListener) {
        // Positive button carries the confirm-close label and reports to okListener; cancel only
        // dismisses.
        return new PhoneCustomDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.hecaiyun_dialog_confirm_close, okListener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
    /**
     * 文件从彩云复制完成后提示，文件全部复制成功时的提示框
     *
     * @param context context
     * @param okListener success dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createCaiYunCopyOkDialog(Context context,String title,String text,
                                                            DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelistener) {
        // Continue goes to okListener and no-next to cancelistener; the caller's title and text
        // fill the dialog.
        return new PhoneCustomDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.hecaiyun_dialog_continue,okListener)
                .setNegativeButton(R.string.hecaiyun_dialog_no_next,cancelistener)
                .create();
    }

    /**
     * 文件从彩云复制完成后提示，有部分文件复制失败
     *
     * @param context context
     * @param okListener success dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createCaiYunCopySomeFailDialog(Context context, String title, String text,
                                                             DialogInterface.OnClickListener okListener){
       // Single "known" button reporting to okListener, used when only some files copied.
       return new PhoneCustomDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.hecaiyun_dialog_known,okListener).create();

    }

    /**
     * @param context context
     * @param okListener success dismiss listener
     * @return created dialog
     */
    public static PhoneCustomDialog createCaiYunNetworkFailDialog(Context context,String title,String text,
                                                                DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelistener){
        // Retry reports to okListener and give-up to cancelistener.
        return new PhoneCustomDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.hecaiyun_dialog_retry,okListener)
                .setNegativeButton(R.string.hecaiyun_dialog_give_up,cancelistener)
                .create();
    }


    /*
    创建一个权限提示弹窗
     */
    public static CustomAuthorityTipsDialog creatAuthorityTipsDialog(Context context, String title, String tips) {
        // Fills fixed layout ids with a warning image, title and tips, sizes the window from
        // dimension resources and disables the outside-tap cancel.
        return new CustomAuthorityTipsDialog.Builder(context)
                .view(R.layout.phone_dialog_authority_tips)
                .style(R.style.phone_note_dialog)
                .imgView(R.id.tips_img, R.drawable.pop_img_warning)
                .textTitle(R.id.tips_title, title)
                .textContent(R.id.tips_content, tips)
                .heightDimenRes(R.dimen.dialog_height)
                .widthDimenRes(R.dimen.dialog_width)
                .cancelTouchout(false)
                .build();
    }

    /**
     * create single button prompt dialog with ok
     *
     * @param context context
     * @param title dialog title
     * @param text dialog text
     * @param okTxtResId ok button text resId
     * @param okListener ok listener
     * @return created dialog
     */
    public static PhoneCustomDialog createDisclaimerDialog(Context context, String title,String text,
                                                           int okTxtResId, DialogInterface.OnClickListener okListener
    ) {
        // Both texts and the single button label come from the caller, so the same method serves
        // different one-button notices.
        return new PhoneCustomDialog.Builder(context).setTitle(title)
                .setMessage(text)
                .setPositiveButton(okTxtResId, okListener)
                .create();
    }

    public static void userNoSpaceDialog(Context context) {
        // Logs the isActivityTop result with a separate call, apart from the check in the
        // condition below.
        LogUtilsFile.d("xp", "isActivityTop:" + CommonUtil.isActivityTop(context, CreateFanilyCloudLimitDialog.class.getName()));
        // Runs only when CommonUtil.isSeriesTouch(2000L) is true and the limit screen isn't
        // already on top. Because && short-circuits, isActivityTop is not evaluated when the first
        // test fails.
        if (CommonUtil.isSeriesTouch(2000L) && !CommonUtil.isActivityTop(context, CreateFanilyCloudLimitDialog.class.getName())) {
            // CreateFanilyCloudLimitDialog is started as an activity, so all texts travel as
            // intent extras rather than through a builder.
            Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", context.getString(R.string.user_nospace_title));
            intent.putExtra("content1", context.getString(R.string.user_nospace_dialog));
            // The user variant sends its action text under "button", while ownerNoSpaceDialog
            // sends its under "toOpenVip".
            intent.putExtra("button", context.getString(R.string.create_privacy_button));
            context.startActivity(intent);
        }
    }

    public static void ownerNoSpaceDialog(Context context) {
        // Same flow as userNoSpaceDialog, logged at error level.
        LogUtilsFile.e("xp", "isActivityTop:" + CommonUtil.isActivityTop(context, CreateFanilyCloudLimitDialog.class.getName()));
        if (CommonUtil.isSeriesTouch(2000L) && !CommonUtil.isActivityTop(context, CreateFanilyCloudLimitDialog.class.getName())) {
            Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", context.getString(R.string.user_nospace_title));
            intent.putExtra("content1", context.getString(R.string.owner_nospace_dialog));
            // The owner variant uses the "toOpenVip" key and owner_nospace_dialog content instead
            // of the user's "button" key.
            intent.putExtra("toOpenVip", context.getString(R.string.create_family_limit_text5));
            context.startActivity(intent);
        }
    }

    public static void createPhotoAlbumDialog(Context context, String dosomething) {
        // Only the top-of-stack check applies here; there is no isSeriesTouch guard.
        if (!CommonUtil.isActivityTop(context, CreateFanilyCloudLimitDialog.class.getName())) {
            Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", context.getString(R.string.create_privacy_title));
            intent.putExtra("button", context.getString(R.string.create_privacy_button));
            intent.putExtra("content1", context.getString(R.string.create_privacy_dialog));
            // imgRes is a drawable resource id, close is false, and dosomething is passed on
            // unchanged for the launched activity to read.
            intent.putExtra("imgRes", R.drawable.img_failmy_suc);
            intent.putExtra("close", false);
            intent.putExtra("dosomething", dosomething);
            context.startActivity(intent);
        }
    }

    public static void netErrorDialog(Context context) {
        // Skips the launch when the limit screen is already on top, so repeated network failures
        // don't stack copies.
        if (!CommonUtil.isActivityTop(context, CreateFanilyCloudLimitDialog.class.getName())) {
            Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", context.getString(R.string.net_error_title));
            intent.putExtra("imgRes", R.drawable.family_colud_no_found_icon);
            intent.putExtra("button", context.getString(R.string.retry_text));
            // The fixed dosomething value "netError" pairs with the retry button text.
            intent.putExtra("dosomething", "netError");
            context.startActivity(intent);
        }
    }

    public static void ownerCreateAlbumLimitDialog(Context context) {
        // No guard at all, so every call starts a new instance of the limit activity.
        Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", context.getString(R.string.authority_tips_album_count_limit_title));
        intent.putExtra("content1", context.getString(R.string.authority_tips_album_count_limit_owner_sub_title));
        intent.putExtra("toOpenVip", context.getString(R.string.authority_tips_album_count_limit_owner_btn_text));
        context.startActivity(intent);
    }

    public static void userCreateAlbumLimitDialog(Context context) {
        // User counterpart of ownerCreateAlbumLimitDialog; it uses the "button" key where the
        // owner version uses "toOpenVip".
        Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", context.getString(R.string.authority_tips_album_count_limit_title));
        intent.putExtra("content1", context.getString(R.string.authority_tips_album_count_limit_user_sub_title));
        intent.putExtra("button", context.getString(R.string.authority_tips_album_count_limit_user_btn_text));
        context.startActivity(intent);
    }


    /**
     * create single button prompt dialog with ok
     *
     * @param context context
     * @param title dialog title
     * @param resId message string resource id
     * @param okTxtResId ok button text resId
     * @param okListener ok listener
     * @return created dialog
     */
    public static PhoneCustomDialog createSingleDialog(Context context, String title, int resId,
                                                           int okTxtResId, DialogInterface.OnClickListener okListener
    ) {
        // The message id is resolved here, and the title string and button label come from the
        // caller.
        return new PhoneCustomDialog.Builder(context).setTitle(title)
                .setMessage(context.getResources().getString(resId))
                .setPositiveButton(okTxtResId, okListener)
                .create();
    }
}
