/*
 * Shows one task's files in three swipeable tabs, one fragment per tab, each built with the same
 * task id. The task id comes from the launching intent, which start builds. The tabs and the pager
 * are linked, and then the tab labels are set from tabTitles. The back button returns through
 * onBackPressed.
 */
package com.peltetec.ui.task.taskDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltetec.R;
import com.peltetec.base.SimpleBaseActivity;
import com.peltetec.ui.task.taskDetail.taskDone.TaskDoneFragment;
import com.peltetec.ui.task.taskDetail.taskFailed.TaskFailedFragment;
import com.peltetec.ui.task.taskDetail.taskRunning.TaskRunningFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends SimpleBaseActivity implements View.OnClickListener {

    ImageButton backButton;
    TextView titleView;
    TabLayout tabLayout;

    ViewPager viewPager;

    FragmentAdapter adapter;

    String[] tabTitles = new String[]{"正在传输","已完成","传输失败"};

    List<Fragment> fragments = new ArrayList<>();

    private String taskId;

    /**
     * Entry point: the id goes into the intent under "taskId", the key read back in
     * initEventAndData.
     */
    public static void start(Activity activity, String taskId) {
        Intent intent = new Intent(activity,TaskDetailActivity.class);
        intent.putExtra("taskId",taskId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_main_title);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        titleView.setText(R.string.task_detail);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        // getStringExtra yields null if the caller skipped the extra, and that null is then passed
        // to all three fragments.
        taskId =getIntent().getStringExtra("taskId");

        // The insertion order fixes the page order, and it must match the order of tabTitles so
        // that each label sits over the right fragment.
        fragments.add(TaskRunningFragment.newInstance(taskId));
        fragments.add(TaskDoneFragment.newInstance(taskId));
        fragments.add(TaskFailedFragment.newInstance(taskId));
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));

        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager rebuilds the tabs from the adapter, and FragmentAdapter gives no page
        // titles, so each label is set again by index after linking.
        tabLayout.getTabAt(0).setText(tabTitles[0]);
        tabLayout.getTabAt(1).setText(tabTitles[1]);
        tabLayout.getTabAt(2).setText(tabTitles[2]);

        // A limit of 3 is more than three pages need, so every page, once created, stays alive
        // while swiping and keeps its loaded list.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        }
    }
}
