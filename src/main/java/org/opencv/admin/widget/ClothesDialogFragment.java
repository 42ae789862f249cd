package org.opencv.admin.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.mobile.vic_modle.R;

import org.opencv.admin.prize.GameConstUtil;

/**
 * Shows the clothes the ant game gave away; confirming reports the choice through the listener.
 */
public class ClothesDialogFragment extends DialogFragment {
    private static final String KEY_CLOTHES = "clothes";
    /**
     * The listener is not kept in the arguments, so a fragment recreated by the system has none,
     * and confirm then only closes the dialog.
     */
    private OnClickDialogButtonListener clickListener;

    public static ClothesDialogFragment getInstance(String clothesName) {
        ClothesDialogFragment fragment = new ClothesDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the name survives the fragment being recreated.
        args.putString(KEY_CLOTHES, clothesName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor a tap outside closes it; confirm is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_giving_dialog_fragment, null);
        ImageView background = view.findViewById(R.id.vic_dialog_background_iv);
        ImageView confirm = view.findViewById(R.id.vic_dialog_continue_iv);
        int image = GameConstUtil.ClothesConfig.getClothesDialogImage(getArguments().getString(KEY_CLOTHES));
        // A non-positive id keeps the layout's own background.
        if (image > 0) {
            background.setImageResource(image);
        }
        confirm.setImageResource(R.drawable.vic_dialog_giving_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener can show another dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.clickDialogButtonListener();
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    public void setOnClickDialogButtonListener(OnClickDialogButtonListener listener) {
        clickListener = listener;
    }

    public interface OnClickDialogButtonListener {
        void clickDialogButtonListener();
    }
}
