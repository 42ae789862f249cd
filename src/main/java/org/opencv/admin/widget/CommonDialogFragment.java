/*
 * Builds a title-less dialog showing one of six box pictures, chosen by a position passed in the
 * fragment arguments, with one button that dismisses it. getInstance stores the position in the
 * arguments bundle, and onCreateDialog reads it back when the dialog is built, so it survives the
 * fragment being recreated. A touch outside the dialog also closes it.
 */
package org.opencv.admin.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.mobile.vic_modle.R;

/**
 * Shows what an ordinary box of the ant game held. Positions 4 and 5 hold umbrella pieces, the
 * others small surprises.
 */
public class CommonDialogFragment extends DialogFragment {
    private static final String KEY_POS = "pos";
    /**
     * Indexed by the position. The last two entries are the same picture, so positions 4 and 5
     * look alike.
     */
    private static final int[] BOX_IMAGES = {
            R.drawable.vic_dialog_box_one,
            R.drawable.vic_dialog_box_two,
            R.drawable.vic_dialog_box_three,
            R.drawable.vic_dialog_box_four,
            R.drawable.vic_dialog_box_umbrella,
            R.drawable.vic_dialog_box_umbrella};

    public static CommonDialogFragment getInstance(int pos) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_giving_dialog_fragment, null);
        ImageView background = view.findViewById(R.id.vic_dialog_background_iv);
        ImageView confirm = view.findViewById(R.id.vic_dialog_continue_iv);
        int pos = getArguments().getInt(KEY_POS);
        // The position is clamped into the table's range instead of throwing, so -3 shows entry 0
        // and 9 shows entry 5.
        background.setImageResource(BOX_IMAGES[Math.max(0, Math.min(BOX_IMAGES.length - 1, pos))]);
        confirm.setImageResource(R.drawable.vic_dialog_know_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
