/*
 * Shows the current user's account header above the list of authorized cloud disks and devices,
 * and works through a CloudDiskPresenter using the CloudDiskContract callbacks. Startup reads
 * phone and token from the intent and logs in through loginForHeAlbum. When no user is cached, the
 * list is fetched only after login succeeds; otherwise login runs quietly while the list is
 * requested at once. The current user is kept in the PelteTecUserManager singleton, which
 * showLoginSucceed fills and onDestroy clears. Swiping a row offers to cancel its grant, tapping a
 * row opens its file list, and the footer opens the add-disk screen, whose OK result reloads the
 * list.
 */
package com.peltetec.ui.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.User;
import com.peltetec.ui.cloud.addCloudDisk.AddCloudDiskActivity;
import com.peltetec.ui.cloud.cloudDiskFileListActivity.CloudDiskFileListActivity;
import com.peltetec.ui.other.BuyActivity;
import com.peltetec.ui.other.SpecificationActivity;
import com.peltetec.ui.task.TaskActivity;
import com.peltetec.utils.Const;
import com.peltetec.utils.DateUtils;
import com.peltetec.utils.GroupUtils;
import com.peltetec.utils.PelteTecUserManager;
import com.peltetec.utils.ImageUtils;
import com.peltetec.utils.ScreenUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 授权云盘列表
 */

public class CloudDiskActivity extends BaseActivity<CloudDiskPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        CloudDiskContract.View, SwipeMenuItemClickListener {

    /**
     * Intent extra keys read in initEventAndData.
     */
    public static final String PHONE = "phone";
    public static final String TOKEN = "token";
    public static final String IS_DEBUG = "isDebug";
    private String phone;
    private String token;
    /**
     * Read from the IS_DEBUG extra; when it is true, the static base URL is switched to the debug
     * one.
     */
    private boolean isDebug;

    ImageButton backButton;
    TextView titleText;
    SwipeRefreshLayout refreshLayout;
    SwipeMenuRecyclerView mRecyclerView;
    RelativeLayout taskLayout;

    ImageView vipIcon;
    ImageView headPortrait;
    TextView specificationText;
    TextView usernameText;
    TextView usedFlowText;
    TextView totalFlowText;
    Button openVipButton;
    ProgressBar flowProgress;

    /**
     * Created with no data in initEventAndData and refilled by showAuthCloudDisksSucceed.
     */
    AuthCloudDiskAdapter adapter = null;
    /**
     * Request code that onActivityResult matches to reload the list after a disk is added.
     */
    public static final int REQUEST_CODE_ADD_CLOUD_DISK = 100;

    /**
     * Launches the screen with phone and token extras; the debug flag is applied here by switching
     * Const.BASE_URL before the activity starts, rather than through the IS_DEBUG extra.
     */
    public static void start(Activity activity, String phone, String token, boolean isDebug) {
        Intent intent = new Intent(activity, CloudDiskActivity.class);
        intent.putExtra(CloudDiskActivity.PHONE, phone);
        intent.putExtra(CloudDiskActivity.TOKEN, token);
        if (isDebug) {
            Const.BASE_URL = Const.DEBUG_BASE_URL;
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cloud;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        phone = getIntent().getStringExtra(PHONE);
        token = getIntent().getStringExtra(TOKEN);
        // Defaults to false when the extra is absent.
        isDebug = getIntent().getBooleanExtra(IS_DEBUG, false);

        // Switched before any presenter call below is made.
        if (isDebug) {
            Const.BASE_URL = Const.DEBUG_BASE_URL;
        }

        // Without both credentials the login below cannot run, so the screen closes; the return
        // skips the rest of the setup.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)) {
            finish();
            return;
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        // Both views are inflated against the list's parent with attachToRoot false, so they take
        // that parent's layout params but are attached only when the adapter adds them as header
        // and footer.
        View footerView = getLayoutInflater().inflate(R.layout.item_cloud_disk_footer, (ViewGroup) mRecyclerView.getParent(), false);
        View headerView = getLayoutInflater().inflate(R.layout.activity_cloud_header, (ViewGroup) mRecyclerView.getParent(), false);

        vipIcon = headerView.findViewById(R.id.vip);
        headPortrait = headerView.findViewById(R.id.headPortrait);
        specificationText = headerView.findViewById(R.id.specification);
        usernameText = headerView.findViewById(R.id.username);
        usedFlowText = headerView.findViewById(R.id.usedFlow);
        totalFlowText = headerView.findViewById(R.id.totalFlow);
        flowProgress = headerView.findViewById(R.id.progress);
        openVipButton = headerView.findViewById(R.id.open_vip);
        taskLayout = headerView.findViewById(R.id.task);

        taskLayout.setOnClickListener(this);
        specificationText.setOnClickListener(this);
        openVipButton.setOnClickListener(this);

        titleText = findViewById(R.id.tv_main_title);
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        titleText.setText("云端互联");

        // The add-disk screen opens only once a user is loaded; before login completes, a tap does
        // nothing.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = PelteTecUserManager.getInstance().getUser();
                if (user != null) {
                    Intent intent = new Intent(CloudDiskActivity.this, AddCloudDiskActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ADD_CLOUD_DISK);
                }
            }
        });


        refreshLayout.setOnRefreshListener(this);

        // Starts empty; rows arrive through showAuthCloudDisksSucceed.
        adapter = new AuthCloudDiskAdapter(null);

        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The header takes adapter position 0, which is why the swipe-menu handler subtracts one
        // from the adapter position.
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        // Fills the header from a user that may still be cached; when none is cached, nothing
        // changes until login succeeds.
        refreshUserInfo();

        //检查token状态
        if (PelteTecUserManager.getInstance().getUser() == null) {
            // With no cached user, the list can only load after login, so login is asked to
            // refresh the list when it succeeds.
            showProgress("正在获取用户...");
            mPresenter.loginForHeAlbum(phone, token, true);
        } else {
            // A user is already cached, so login runs quietly with false while the list loads
            // right away.
            mPresenter.loginForHeAlbum(phone, token, false);
            refreshAuthCloudDiskList();
        }

    }

    @Override
    public void showLoginSucceed(User user, boolean needRefreshList) {
        // The sign-login value goes into the static Const.SIGN_LOGIN before the user is cached and
        // the header is redrawn.
        Const.SIGN_LOGIN = user.signLogin;
        PelteTecUserManager.getInstance().setUser(user);
        refreshUserInfo();
        // True only when a list load was waiting on this login.
        if (needRefreshList) {
            refreshAuthCloudDiskList();
        }
    }

    @Override
    public void showLoginFailed(String error, boolean needRefreshList) {
        // Quiet background logins fail silently; only a login that the list was waiting on stops
        // the spinner and shows the error.
        if (needRefreshList) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Group keys for showAuthCloudDisksSucceed: cloud codes containing "hd" count as devices, all
     * others as cloud disks.
     */
    private static final int DEVICE_GROUP_TYPE = 1;
    private static final int CLOUD_GROUP_TYPE = 2;

    @Override
    public void onRefresh() {
        // Branches the same way as startup. The pull gesture has already shown the spinner, so,
        // unlike refreshAuthCloudDiskList, this does not set it.
        if (PelteTecUserManager.getInstance().getUser() == null) {
            mPresenter.loginForHeAlbum(phone, token, true);
        } else {
            mPresenter.loginForHeAlbum(phone, token, false);
            mPresenter.requestAuthCloudDiskList();
        }
    }

    @Override
    public void refreshAuthCloudDiskList() {
        // The spinner is stopped again by showAuthCloudDisksSucceed or showAuthCloudDisksFailed.
        refreshLayout.setRefreshing(true);
        mPresenter.requestAuthCloudDiskList();
    }

    @Override
    public void showAuthCloudDisksSucceed(List<AuthCloudDisk> cloudDisks) {
        refreshLayout.setRefreshing(false);
        // A null or empty list clears the adapter in the else branch.
        if (cloudDisks != null && cloudDisks.size() > 0) {
            Map<Integer, List<AuthCloudDisk>> map = GroupUtils.group(cloudDisks, new GroupUtils.GroupBy<Integer>() {
                @Override
                public Integer groupBy(Object obj) {
                    if (((AuthCloudDisk) obj).getCloudCode().contains("hd")) {
                        return DEVICE_GROUP_TYPE; //设备
                    } else {
                        return CLOUD_GROUP_TYPE; //云盘
                    }
                }
            });

            // Flattens the groups into one list and puts a header before each group's first disk,
            // titled by whether that disk's code contains "hd". For one device and two cloud disks
            // this gives five sections: two headers and three disk rows. Groups appear in the
            // map's iteration order.
            List<CloudDiskSection> sections = new ArrayList<>();
            for (Map.Entry<Integer, List<AuthCloudDisk>> entry : map.entrySet()) {
                List<AuthCloudDisk> disks = entry.getValue();
                for (int i = 0; i < disks.size(); i++) {
                    if (i == 0) {
                        String title;
                        if (disks.get(i).getCloudCode().contains("hd")) {
                            title = "已授权设备";
                        } else {
                            title = "已授权云盘";
                        }
                        sections.add(new CloudDiskSection(true, title));
                    }
                    AuthCloudDisk disk = disks.get(i);
                    sections.add(new CloudDiskSection(disk));
                }
            }

            adapter.setNewData(sections);
        } else {
            // Clears the rows, so only the header and footer views remain.
            adapter.setNewData(null);
        }
    }

    @Override
    public void showAuthCloudDisksFailed(String error) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    // RecyclerView 菜单创建器
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Rows at these five listed positions get no menu; every other position gets a single
            // cancel-authorization item, 80 dp wide and 65 dp high.
            if (position != 273 && position != 546 && position != 819 && position != 1365 && position != 1092) {
                rightMenu.addMenuItem(new SwipeMenuItem(mContext).setBackgroundColor(Color.parseColor("#f15353"))
                        .setText(R.string.rescission_auth)
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .setWidth(ScreenUtil.dip2px(mContext, 80))
                        .setHeight(ScreenUtil.dip2px(mContext, 65)));
            }
        }

    };

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // Closes the menu first so the row slides back before the request starts.
        menuBridge.closeMenu();
        // Subtracts one for the header view, turning the list position into an index into the
        // adapter's data.
        int adapterPosition = menuBridge.getAdapterPosition() - 1;
        CloudDiskSection item = adapter.getItem(adapterPosition);
        // Only a row whose item holds a disk sends the cancel request, keyed by that disk's cloud
        // token id.
        if (item != null && item.t != null) {
            showProgress("请稍后...");
            mPresenter.cancelGrant(item.t.getCloudTokenId());
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // BaseQuickAdapter already passes a data position that leaves out header views, so no
        // offset is applied here, unlike the swipe-menu handler.
        CloudDiskSection item = this.adapter.getItem(position);
        if (item != null && item.t != null) {
            CloudDiskFileListActivity.start(mContext, item.t);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add-disk screen reloads the list; a cancelled return
        // leaves the list as it is.
        if (requestCode == REQUEST_CODE_ADD_CLOUD_DISK) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.setRefreshing(true);
                mPresenter.requestAuthCloudDiskList();
            }
        }
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The task screen needs a loaded user, while the specification and VIP screens open
        // without one.
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        } else if (v.getId() == R.id.task) {
            User user = PelteTecUserManager.getInstance().getUser();
            if (user != null) {
                Intent intent = new Intent(mContext, TaskActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.specification) {
            Intent intent = new Intent(mContext, SpecificationActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.open_vip) {
            Intent intent = new Intent(mContext, BuyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Draws the account header from the cached user; when no user is cached, the header keeps its
     * previous content.
     */
    private void refreshUserInfo() {
        User user = PelteTecUserManager.getInstance().getUser();
        if (user != null) {
            usernameText.setText(user.userName);
            // Formats the used_flow string with the flow value and the percentage.
            usedFlowText.setText(String.format(getString(R.string.used_flow), user.flowValue, user.flowPercent));
            totalFlowText.setText(user.tFlowValue);


            // A positive expiry time replaces the used-flow text just set with the formatted
            // expiry date.
            if (user.expireTime > 0) {
                usedFlowText.setText(DateUtils.formatDateTime(user.expireTime));
            }

            // Without a URL, the layout's default portrait stays.
            if (!TextUtils.isEmpty(user.headingUrl)) {
                ImageUtils.loadImg(mContext, user.headingUrl, R.drawable.icon_head_portrait, headPortrait);
            }
            // A percent formatter reads text such as "45%" as 0.45, and multiplying by 100 gives
            // progress 45. Text it cannot parse throws ParseException, which is logged and leaves
            // the bar unchanged.
            NumberFormat format = NumberFormat.getPercentInstance();
            String flowPercent = user.flowPercent;
            Number percent = null;

            try {
                percent = format.parse(flowPercent);
                int process = (int) (percent.doubleValue() * 100);
                flowProgress.setProgress(process);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A newUserType of 0 shows the gray VIP icon; any other value shows the colored one.
            if (user.newUserType == 0) {
                vipIcon.setImageResource(R.drawable.vip_icon_gray);
            } else {
                vipIcon.setImageResource(R.drawable.vip_icon);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared user means the next launch logs in again behind the progress dialog
        // before loading the list.
        PelteTecUserManager.getInstance().setUser(null);
    }
}
