/*
 * Shows a bottom sheet with a title, a subtitle and a list of VoteDetail rows. The texts and the
 * list come in through the four-argument constructor. onSaveInstanceState writes them to the saved
 * state, and onCreate reads them back when the system recreates the fragment through the empty
 * constructor. onCreateView then binds whatever the fields hold. show(FragmentManager) adds the
 * sheet under TAG only when it is not already added.
 */
package com.chinamobile.mcloudtv.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.phone.adapter.VoteDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the picture viewer listing who liked the picture (avatar and name), with an
 * optional title and subtitle.
 */
public class VoteDetailBottomDialog extends BottomSheetDialogFragment {

    private static final String TAG = "VoteDetailBottomDialog";

    private String title;
    private String subTitle;
    /**
     * Starts as an empty list so onCreateView and onSaveInstanceState always have a list, even
     * when none was passed in.
     */
    private List<VoteDetail> voteDetails = new ArrayList<>();

    public VoteDetailBottomDialog() {
    }

    public VoteDetailBottomDialog(Context context, String title, String subTitle, List<VoteDetail> voteDetails) {
        this.title = title;
        this.subTitle = subTitle;
        // A null voteDetails leaves the empty default list in place.
        if (voteDetails != null) {
            this.voteDetails = voteDetails;
        }
    }

    // Recreated with the empty constructor (rotation, process restore), the sheet takes its texts
    // and list back from the saved state.
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            subTitle = savedInstanceState.getString("subTitle");
            voteDetails = (List<VoteDetail>) savedInstanceState.getSerializable("voteDetails");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("subTitle", subTitle);
        // The list is copied into an ArrayList, which is Serializable whatever List type was
        // passed in, so putSerializable can take it.
        outState.putSerializable("voteDetails", new ArrayList<>(voteDetails));
    }

    public void show(FragmentManager manager) {
        // Showing an instance that is already added would make the fragment manager throw, so
        // repeated calls do nothing.
        if (!isAdded()) {
            show(manager, TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vote_detail_bottom, container, false);
        setText((TextView) view.findViewById(R.id.vote_detail_title), title);
        setText((TextView) view.findViewById(R.id.vote_detail_sub_title), subTitle);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.vote_detail_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new VoteDetailAdapter(R.layout.item_vote_detail, voteDetails));
        return view;
    }

    private static void setText(TextView view, String text) {
        // Empty or null text hides the view entirely, so a missing title or subtitle takes no
        // space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
