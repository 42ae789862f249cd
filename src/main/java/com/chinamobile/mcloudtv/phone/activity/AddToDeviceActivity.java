/*
 * Lets the user pick a folder on a computer's SMB share in the local network, or a bound TV box,
 * and copies the cloud files selected in AlbumDetaiCache into that folder. Opening the screen
 * starts two discoveries at once: probing hosts from the ARP table for an open port 445, and the
 * presenter's query for bound terminals. countDown starts at 2 and each discovery lowers it when
 * it ends, so the "nothing found" page appears only after both have ended, and whichever ends last
 * merges the other's entries into cachedList. Tapping a host logs on and lists folders on worker
 * threads; each successful listing is pushed onto navStack, which back, refresh and the title
 * icons read to know the depth. A transfer queues one job per file that fetches a download URL and
 * streams it into SambaHelper.upload, and shared success, fail and total counters drive the
 * progress text and the final summary.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.RemoteAccount;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.TerminalBindInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AddToDeviceAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.AddToDeviceContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.RemoteDeviceLoginDialog;
import com.chinamobile.mcloudtv.phone.model.RemoteInfo;
import com.chinamobile.mcloudtv.phone.model.SelectPictureModel;
import com.chinamobile.mcloudtv.phone.presenter.AddtoDivicePresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.IConfig;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.SambaHelper;
import com.chinamobile.mcloudtv.phone.util.SambaUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jcifs.UniAddress;
import jcifs.netbios.NbtAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbSession;

/**
 * Also implements the contract's view callbacks, which the presenter calls with the bound-terminal
 * query result.
 */
public class AddToDeviceActivity extends BasePhoneActivity implements AddToDeviceContract.view {

    /**
     * Request code used both when asking for storage permissions and when matching the answer in
     * onRequestPermissionsResult, where a grant calls startTransfer again.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;

    /**
     * Intent extra keys read in beforeInitView; FILE_TYPE falls back to 1 when absent, and
     * CLOUD_PATH is also forwarded to the TV box screen.
     */
    public static final String CLOUD_ID = "CLOUD_ID";

    public static final String CLOUD_PATH = "CLOUD_PATH";

    public static final String FILE_TYPE = "FILE_TYPE";

    private final String TAG = "AddToDeviceActivity";

    private AddtoDivicePresenter presenter;

    private RoundProgressBar progressBar;

    /**
     * 局域网扫描线程池
     */
    private ExecutorService scanExecutor;

    /**
     * Single-thread pool, so queued download-then-upload jobs run strictly one after another;
     * stopUoload swaps in a new pool because a shut-down executor rejects further submits.
     */
    private ExecutorService uploadExecutor;

    private IRecyclerView recyclerView;

    private Button searchButton;

    private Button cancelSearchButton;

    private Button cancelTaskButton;

    private TextView progressText;

    private LinearLayout progressLayout;

    private AddToDeviceAdapter adapter;

    private TopTitleBar titleBar;

    /**
     * 已经连接的smb配置信息
     */
    private IConfig smbConfig;

    /**
     * 是否为匿名登录
     */
    private boolean anonymousLogin;

    /**
     * 接收的发现的设备
     */
    private List<RemoteInfo> foundDevices = Collections.synchronizedList(new ArrayList<>());

    /**
     * 目录导航栈
     */
    private List<RemoteInfo> navStack;

    /**
     * Used for the network check and to request each file's download URL.
     */
    private SelectPictureModel downloadModel;

    /**
     * 云端内容所在路径
     */
    private String cloudPath;

    private String cloudId;

    private int fileType;

    /**
     * Set by stopUoload and cleared when a new transfer starts; queued jobs, downloadFromUrl,
     * _onError and updateTransferResult all check it to stop work and drop counts.
     */
    private boolean uploadCancelled;

    /**
     * Grows by the size of each started batch, so a batch started while another runs extends the
     * same progress; set back to 0 together with the other two counters when all jobs have ended
     * or after a cancel.
     */
    private int totalCount;

    private int failCount;

    private int successCount;

    /**
     * 为true时（刷新或返回）列出的目录不再压入导航栈
     */
    private boolean navigating;

    /**
     * MAC of the host last passed to connectRemoteDevice; clearSavedAccount removes the account
     * saved under this key.
     */
    private String deviceMac;

    @Override
    public int getContentLayout() {
        return R.layout.activity_addtodevice;
    }

    /**
     * Stores the user's consent so checkDownloadPermission no longer asks, then starts the
     * transfer straight away.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int proID) {
            SharedPrefManager.putBoolean("download_setting_flag", true);
            startTransfer();
        }
    };

    /**
     * 缓存的设备列表
     **/
    private List<RemoteInfo> cachedList = new ArrayList<>();

    /**
     * Set by pull-to-refresh so refreshDevices rescans even when a cached list exists; cleared
     * once a scan or listing ends.
     */
    private boolean forceRefresh;

    /**
     * Does nothing, so the cancel button only closes the prompt and no transfer starts.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int proID) {

        }
    };

    /**
     * 双倒计时，局域网和tv，完成一个减一
     */
    private int countDown = 2;

    private View contentView;

    private View findView;

    private ImageView tipImage;

    private LinearLayout findingLayout;

    private LinearLayout notFoundLayout;

    /**
     * Set by the cancel-search button; stops the ARP loop from queuing more probes and keeps the
     * scan result from being applied.
     */
    private boolean scanCancelled;

    @Override
    public void beforeInitView() {
        presenter = new AddtoDivicePresenter(this, this);
        // Up to five hosts are probed at the same time.
        scanExecutor = Executors.newFixedThreadPool(5);
        uploadExecutor = Executors.newFixedThreadPool(1);
        navStack = new ArrayList<>();
        RemoteInfo serverListInfo = new RemoteInfo();
        serverListInfo.setPath("serverList");
        serverListInfo.setName(getResources().getString(R.string.remote_device));
        navStack.add(serverListInfo);
        downloadModel = new SelectPictureModel();
        cloudPath = getIntent().getStringExtra(CLOUD_PATH);
        cloudId = getIntent().getStringExtra(CLOUD_ID);
        fileType = getIntent().getIntExtra(FILE_TYPE, 1);
        // Turns off DFS referral handling in jcifs; it is set here so it applies before any SMB
        // call is made.
        System.setProperty("jcifs.smb.client.dfs.disabled", "true");
        uploadCancelled = false;
    }

    @Override
    public void initView() {
        cancelTaskButton = findViewById(R.id.cancel_task);
        contentView = findViewById(R.id.ll_content);
        findView = findViewById(R.id.ll_find);
        tipImage = findView.findViewById(R.id.iv_tip);
        searchButton = findView.findViewById(R.id.btn_search);
        cancelSearchButton = findView.findViewById(R.id.btn_cancel);
        findingLayout = findView.findViewById(R.id.ll_finding);
        notFoundLayout = findView.findViewById(R.id.ll_not_find);
        progressText = findViewById(R.id.tv_note);
        adapter = new AddToDeviceAdapter(this);
        adapter.setOnItemClickListener(new AddToDeviceAdapter.OnItemClickListener() {

            // Path of the last folder opened through this listener; the check below compares the
            // clicked path against it so a repeated tap on that entry does not start a second
            // listing.
            String lastPath = "";

            @Override
            public void onItemClick(final RemoteInfo info, int position) {
                // Cleared so the folder opened by this click is pushed onto navStack when its
                // listing succeeds.
                navigating = false;
                // Plain files (type 1) ignore clicks; only folders, discovered hosts and TV boxes
                // react.
                if (info.getType() != 1) {
                    // A TV box entry hands the cloud content reference over to a separate screen
                    // instead of browsing SMB.
                    if (info.getType() == 3) {// 进入TV盒子
                        Intent intent = new Intent(AddToDeviceActivity.this, AddtoDeviceConnectedActivity.class);
                        intent.putExtra("client_id", info.getClientId());
                        intent.putExtra("clent_name", info.getName());
                        intent.putExtra("file_type", fileType);
                        intent.putExtra(CLOUD_PATH, cloudPath);
                        intent.putExtra("cloud_id", cloudId);
                        startActivity(intent);
                    } else {
                        // At root level the clicked entry is a discovered host. If an account is
                        // saved under its MAC, logon runs with it and autoLogin true, so a failure
                        // shows the auto-login message; otherwise a dialog asks for credentials.
                        // Each logon runs on a new thread because the SMB calls do network I/O.
                        if (isRootLevel()) {
                            final RemoteAccount localInfo = SharedPrefManager.getObject(info.getMac(), RemoteAccount.class);
                            if (localInfo != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectRemoteDevice(info.getMac(), info.getPath(), localInfo.getUserName(), localInfo.getPassWord(), true);
                                    }
                                }).start();
                            } else {
                                new RemoteDeviceLoginDialog(AddToDeviceActivity.this, new RemoteDeviceLoginDialog.OnOKClickListener() {
                                    @Override
                                    public void onOkClick(final String userName, final String passWord) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                connectRemoteDevice(info.getMac(), info.getPath(), userName, passWord, false);
                                            }
                                        }).start();
                                    }
                                }).show();
                            }
                        } else {
                            // Below the root the entry is a folder of the current share.
                            if (lastPath != info.getPath()) {
                                lastPath = info.getPath();
                                listDirectory(info);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCatalogSelect(boolean selected) {
                // The right title is the transfer button, dimmed to 0.4 while no folder is
                // selected.
                if (selected) {
                    titleBar.setRightTitleAlpha(1.0f);
                } else {
                    titleBar.setRightTitleAlpha(0.4f);
                }
            }
        });
        progressBar = findViewById(R.id.roundProgressBar);
        progressLayout = findViewById(R.id.pic_progress_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        titleBar = findViewById(R.id.top_title_bar);
        progressBar.setMax(100);
    }

    @Override
    public void afterInitView() {
        // The transfer button starts dimmed because nothing is selected yet.
        titleBar.setRightTitleAlpha(0.4f);
        // Progress arrives as a percent that matches the bar's max of 100; each error or finish
        // adds one to a counter and then refreshes the text and checks whether the batch is done.
        SambaHelper.setUploadListener(new SambaHelper.UploadListener() {
            @Override
            public void onProcess(int process) {
                Log.e("AddToDeviceActivity", "process" + process);
                progressBar.setProgress(process);
            }

            @Override
            public void onError() {
                failCount++;
                updateProgressText();
                updateTransferResult();
            }

            @Override
            public void onFinished() {
                synchronized (AddToDeviceActivity.this) {
                    successCount++;
                }
                updateProgressText();
                updateTransferResult();
            }
        });
        // The subnet discovery is started before the first device refresh, whose scan reads the
        // ARP table.
        scanSubnet();
        refreshDevices();
    }

    /**
     * Only local addresses beginning with 192.168 are handed to SambaUtil.discover; an empty or
     * other address skips it, and the scan then uses the ARP table as it already is.
     */
    void scanSubnet() {
        String localip = SambaUtil.getIP(this);
        if (!TextUtils.isEmpty(localip) && localip.startsWith("192.168")) {
            SambaUtil.discover(localip);
        }
    }

    /**
     * True while only the seeded root entry is on navStack, meaning the device list rather than a
     * share is shown.
     */
    private boolean isRootLevel() {
        return navStack.size() == 0 || navStack.size() == 1;
    }

    @Override
    public void bindListener() {
        // Pull-to-refresh forces a new scan at root level, or lists the current folder again when
        // deeper.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceRefresh = true;
                refreshDevices();
            }
        });
        cancelSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A transfer needs a selected target folder; otherwise only a hint is shown.
                if (adapter.getCurrentSelectedRemoteInfo() == null) {
                    MessageHelper.showInfo(AddToDeviceActivity.this, "请先选择文件夹");
                } else {
                    onTransferClick();
                }
            }
        });
        // Stays hidden until a listing contains at least one folder.
        titleBar.setRightTitleVisible(View.GONE);
        cancelTaskButton.setOnClickListener(this);
    }

    private void onTransferClick() {
        checkDownloadPermission();
    }

    /**
     * 下载文件前检查网络状态
     */
    private void checkDownloadPermission() {

        // When getNetWorkState returns 0 and the user has not agreed before, a prompt is shown and
        // the transfer starts only from its confirm button; any other state starts the transfer at
        // once.
        int netWorkState = NetworkUtils.getNetWorkState(this);
        if (netWorkState == 0) {
            boolean settingFlag = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!settingFlag) {
                DialogUtil.createPhoneCustomDialog(this,
                        getResources().getString(R.string.cozy_note),
                        getResources().getString(R.string.cozy_note_download_content),
                        R.string.allow_download,
                        confirmListener,
                        R.string.picture_cancel,
                        cancelListener).show();
                return;
            }
            startTransfer();
        } else {
            startTransfer();
        }
    }

    /**
     * 开始传输文件
     */
    private void startTransfer() {
        uploadCancelled = false;
        // checkStoragePermission returns true when it had to request permissions; nothing is
        // queued then, and the grant callback calls this method again.
        if (!checkStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
            final List<ContentInfo> contents = AlbumDetaiCache.getInstance().getSelectedContentInfoList();
            progressLayout.setVisibility(View.VISIBLE);
            // Added, not assigned, so files still running from an earlier batch stay in the count.
            totalCount += contents.size();
            String catalogPath = adapter.getCurrentSelectedRemoteInfo().getPath();
            // The target path is cut from its first slash onward; for authenticated listings paths
            // already start with a slash, so "/photos/trip" stays "/photos/trip".
            int sprPos = catalogPath.indexOf("/");
            final String relPath = catalogPath.substring(sprPos, catalogPath.length());
            updateProgressText();
            // Cancellation is checked only while queuing; a job already queued checks the flag
            // again inside downloadFromUrl.
            for (int i = 0; i < contents.size(); i++) {
                if (uploadCancelled) {
                    return;
                }
                // Copied into a final local so the anonymous job can read its own index.
                final int position = i;
                uploadExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        getDownloadFileUrl(contents.get(position).getContentID(), AddToDeviceActivity.this.cloudId, AddToDeviceActivity.this.cloudPath, contents.get(position).getContentName(), relPath);
                    }
                });
            }
            // Clearing the selection after queuing means a new target folder must be picked for
            // the next batch.
            adapter.clearSelect();
        }
    }

    /**
     * 连接远程设备
     *
     * @param path 远程邻居设备的地址
     */
    private void connectRemoteDevice(final String mac, final String path, final String userName, final String passWord, final boolean autoLogin) {
        try {
            String deviceHost;
            if (path.endsWith("/")) {
                deviceHost = path.replace("/", "");
            } else {
                deviceHost = path;
            }
            // Stored before logon so a failure below clears the account of this host.
            deviceMac = mac;
            setTitleVisibility(View.INVISIBLE);
            setTitle("我的电脑");
            // Resolving the name and logging on are network calls; SmbSession.logon throws on
            // rejected credentials, which the catch below reads from the message.
            InetAddress ia = InetAddress.getByName(deviceHost);
            UniAddress dc = new UniAddress(ia);
            NtlmPasswordAuthentication na = new NtlmPasswordAuthentication(
                    deviceHost, userName, passWord);
            if (!TextUtils.isEmpty(userName)) {
                anonymousLogin = false;
                SmbSession.logon(dc, na);
                smbConfig = new IConfig(deviceHost + "/", userName, passWord, "");
                RemoteInfo info = new RemoteInfo();
                info.setPath(deviceHost);
                info.setName("我的电脑/");
                listDirectory(info);
            } else {
                anonymousLogin = true;
                smbConfig = new IConfig(deviceHost + "/", userName, passWord, "");
                RemoteInfo info = new RemoteInfo();
                info.setName("我的电脑/");
                info.setPath("smb://" + deviceHost);
                listDirectory(info);
            }
            // The account is saved under the host's MAC only after a named logon succeeded, so the
            // next tap on this host logs on without asking.
            if (!TextUtils.isEmpty(userName)) {
                RemoteAccount remoteAccount = new RemoteAccount();
                remoteAccount.setUserName(userName);
                remoteAccount.setPassWord(passWord);
                SharedPrefManager.putObject(mac, remoteAccount);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.showInfo(AddToDeviceActivity.this, R.string.remote_device_login_success);
                    titleBar.setLeftICon(R.drawable.nav_ic_close);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            final String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                if (message.toLowerCase().contains("Logon failure".toLowerCase()))//用户名密码错误
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (autoLogin) {
                                MessageHelper.showInfo(AddToDeviceActivity.this, R.string.remote_device_auto_login_fail);
                            } else {
                                MessageHelper.showInfo(AddToDeviceActivity.this, R.string.remote_device_login_fail);
                            }
                        }
                    });
                    clearSavedAccount();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageHelper.showInfo(AddToDeviceActivity.this, "无法访问到相关资源");
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.showInfo(AddToDeviceActivity.this, "无法访问到相关资源");
                    }
                });

            }
        }
    }

    /**
     * Posts to the UI thread because it is also called from worker threads.
     */
    private void setTitleVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setRightTitleVisible(visibility);
            }
        });
    }

    /**
     * Posts to the UI thread for the same reason as setTitleVisibility.
     */
    private void setTitle(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setCenterTitle(name);
            }
        });
    }

    /**
     * 列出folder目录下的内容
     */
    private void listDirectory(final RemoteInfo folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String directory = folder.getPath();
                final List<RemoteInfo> items = new ArrayList<>();
                if (!directory.endsWith("/")) {
                    directory += "/";
                }
                try {
                    if (!anonymousLogin) {
                        directory = directory.substring(directory.indexOf("/"), directory.length());
                    }
                    final List<SmbFile> files = SambaHelper.listFiles(smbConfig, directory);
                    // A one-character directory is the share root. Otherwise the title is the
                    // folder name up to its last slash; jcifs directory names end with a slash, so
                    // "photos/" gives "photos".
                    if (directory.length() == 1) {// 刚进入登陆后的目录
                        setTitle("我的电脑");
                    } else {
                        String title;
                        title = folder.getName();
                        title = title.substring(0, title.lastIndexOf("/"));
                        setTitle(title);
                    }
                    if (!navigating) {
                        navStack.add(folder);
                    }
                    // Hidden entries are skipped; folders get type 0 and files type 1, and each
                    // child path is the parent directory plus the name.
                    for (SmbFile file : files) {
                        if (!file.isHidden()) {
                            RemoteInfo remoteInfo = new RemoteInfo();
                            remoteInfo.setParentPath(directory);
                            if (file.isDirectory()) {
                                remoteInfo.setDescription("文件夹");
                                remoteInfo.setType(0);
                            } else {
                                remoteInfo.setDescription("文件");
                                remoteInfo.setType(1);
                            }
                            remoteInfo.setName(file.getName());
                            remoteInfo.setPath(directory + remoteInfo.getName());
                            items.add(remoteInfo);
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    final String message = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideRefreshing();
                            // A stack of size 1 means this was the first listing right after
                            // logon, so the saved account for the host is removed.
                            if (navStack.size() == 1) {
                                clearSavedAccount();
                            }
                            if (message != null && message.contains("Access is denied")) {
                                MessageHelper.showInfo(AddToDeviceActivity.this, "您没有访问权限");
                            } else {
                                MessageHelper.showInfo(AddToDeviceActivity.this, "无法访问到相关资源");
                            }
                        }
                    });

                    return;
                }
                forceRefresh = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The transfer button is shown only if the listing contains a folder; both
                        // calls post in order, so VISIBLE lands after GONE.
                        setTitleVisibility(View.GONE);
                        for (RemoteInfo info : items) {
                            if (info.getType() == 0) {
                                setTitleVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        // Deeper than the share root the left icon becomes back; at the share root
                        // it stays a close icon.
                        if (navStack.size() > 2) {
                            titleBar.setLeftICon(R.drawable.phone_back);
                        } else {
                            titleBar.setLeftICon(R.drawable.nav_ic_close);
                        }
                        adapter.setCollection(items);
                        hideRefreshing();
                    }
                });
            }
        }).start();

    }

    private void clearSavedAccount() {
        SharedPrefManager.removeValue(deviceMac);
    }

    /**
     * Probes one ARP entry on the scan pool: a TCP connect to port 445 with a 3 second timeout
     * decides whether the host is kept, then a NetBIOS query gives its name. An empty name or
     * "*SMBSERVER" falls back to the IP; if the name query throws, hostName stays null. Hosts that
     * fail to connect are only logged.
     */
    private void probeHost(final RemoteInfo info) throws Exception {
        final String ip = info.getIp();
        scanExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Socket s = null;
                try {
                    s = new Socket();
                    s.connect(new InetSocketAddress(ip, 445), 3000);
                    NbtAddress nb = NbtAddress.getByName(ip);
                    String hostName = null;
                    try {
                        nb.firstCalledName();
                        hostName = nb.nextCalledName();
                        if (TextUtils.isEmpty(hostName) || "*SMBSERVER".equals(hostName.trim())) hostName = ip;
                    } catch (Exception e) {
                    }
                    info.setPath(ip);
                    info.setDescription("硬件设备");
                    info.setName(hostName);
                    info.setType(2);
                    // foundDevices is a synchronized list because up to five probe threads add to
                    // it at once.
                    foundDevices.add(info);
                    Log.i("socket success : ", ip);
                } catch (Exception e) {
                    Log.e("socket failed : ", e.getMessage());
                } finally {
                    if (s != null) {
                        try {
                            s.close();
                        } catch (Exception e) {
                            Log.e("socket failed:", e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 读取ARP表，探测局域网内开放SMB端口的设备
     */
    private void startDeviceScan() {
        foundDevices.clear();
        adapter.setCollection(null);
        scanCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {

                long s = System.currentTimeMillis();
                String line;
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader("/proc/net/arp"));
                    while ((line = br.readLine()) != null) {
                        line = line.trim();
                        // Lines are read by fixed columns, so lines shorter than 63 characters and
                        // the header line containing "IP" are skipped; the IP comes from columns 0
                        // to 17 and the MAC from 41 to 63.
                        if (line.length() < 63) {
                            continue;
                        }
                        if (line.toUpperCase(Locale.US).contains("IP")) {
                            continue;
                        }
                        String ip = line.substring(0, 17).trim();
                        String mask = line.substring(29, 32).trim();
                        String macAddress = line.substring(41, 63).trim();
                        // Entries whose MAC field is all zeros are not probed.
                        if (macAddress.contains("00:00:00:00:00:00")) {
                            continue;
                        }
                        try {
                            if (scanCancelled) {
                                break;
                            }
                            RemoteInfo info = new RemoteInfo();
                            info.setIp(ip);
                            info.setMac(macAddress);
                            probeHost(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    br.close();
                    // shutdown plus awaitTermination waits for every queued probe before results
                    // are shown; this leaves the pool terminated, which is why refreshDevices
                    // builds a new one.
                    scanExecutor.shutdown();
                    scanExecutor.awaitTermination(1, TimeUnit.HOURS);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            forceRefresh = false;
                            // With no host found the search page stays and this discovery counts
                            // down; the empty page appears only if the terminal query has also
                            // ended.
                            if (!scanCancelled) {
                                if (foundDevices.size() == 0) {
                                    switchToDeviceList(false);
                                    synchronized (this) {
                                        countDown--;
                                        updateEmptyState(true);
                                    }
                                } else {
                                    switchToDeviceList(true);
                                    updateEmptyState(false);
                                }
                                refreshList();
                            }
                        }

                        // Builds the list as TV entries (which already include their group header
                        // from onQueryBindInfoSuccess), a divider and the LAN header, or just the
                        // LAN header when there are no TV entries, and then appends the found
                        // hosts. A size above 1 therefore means TV entries exist, and with
                        // countDown at 0 the list view is shown.
                        private void refreshList() {
                            List<RemoteInfo> remoteDevices = new ArrayList<>();
                            List<RemoteInfo> tvDevices = adapter.getTvDevice();
                            if (tvDevices.size() > 0) {
                                for (RemoteInfo info : tvDevices) {
                                    remoteDevices.add(info);
                                }
                                RemoteInfo groupHeader = new RemoteInfo();
                                groupHeader.setType(5);
                                groupHeader.setName("局域网");
                                RemoteInfo divider = new RemoteInfo();
                                divider.setType(6);
                                remoteDevices.add(divider);
                                remoteDevices.add(groupHeader);
                            } else {
                                RemoteInfo groupHeader = new RemoteInfo();
                                groupHeader.setType(5);
                                groupHeader.setName("局域网");
                                remoteDevices.add(groupHeader);
                            }
                            if (remoteDevices.size() > 1) {
                                if (countDown == 0) {
                                    switchToDeviceList(true);
                                    updateEmptyState(false);
                                }
                            }
                            adapter.setRemoteDevice(remoteDevices);
                            remoteDevices.addAll(foundDevices);
                            adapter.setCollection(remoteDevices);
                            cachedList = remoteDevices;
                            hideRefreshing();
                        }
                    });
                    long e = System.currentTimeMillis();
                    long du = e - s;
                    Log.d("time", du + "毫秒");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            forceRefresh = false;
                            if (!scanCancelled) {
                                synchronized (AddToDeviceActivity.this) {
                                    countDown--;
                                    updateEmptyState(true);
                                }
                            }
                            hideRefreshing();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows the device list with its title when true, or the search/empty page with the transfer
     * title when false.
     */
    void switchToDeviceList(boolean deviceFound) {
        if (deviceFound) {
            titleBar.setCenterTitle(getResources().getString(R.string.remote_device));
            contentView.setVisibility(View.VISIBLE);
            findView.setVisibility(View.GONE);
        } else {
            titleBar.setCenterTitle(getResources().getString(R.string.device_transfer));
            contentView.setVisibility(View.GONE);
            findView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "not found" image and text appear only when a discovery has ended and countDown has
     * reached 0; otherwise the searching state is shown.
     */
    private void updateEmptyState(boolean finish) {
        if (finish && countDown == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
            findingLayout.setVisibility(View.GONE);
            tipImage.setImageResource(R.drawable.defaultpage_noequipment);
        } else {
            notFoundLayout.setVisibility(View.GONE);
            findingLayout.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.defaultpage_searchequipment);
        }

    }

    /**
     * Stops the pull-to-refresh indicator and hides the load-more footer, which this screen does
     * not use.
     */
    private void hideRefreshing() {
        recyclerView.setRefreshing(false);
        UniversalLoadMoreFooterView footerView = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Search again: back to the searching state and a fresh refresh.
            case R.id.btn_search:
                updateEmptyState(false);
                refreshDevices();
                break;
            case R.id.btn_cancel:
                // shutdownNow interrupts running probes and scanCancelled stops the ARP loop and
                // the result handling; the screen then leaves through onBackPressed.
                try {
                    scanExecutor.shutdownNow();
                    scanCancelled = true;
                    switchToDeviceList(true);
                    updateEmptyState(false);
                    foundDevices.clear();
                    adapter.setCollection(foundDevices);
                    hideRefreshing();
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switchToDeviceList(true);
                break;
            case R.id.cancel_task:
                showCancelTaskDialog();
                break;
        }
    }

    /**
     * navigating is set so a relisting is not pushed onto navStack again. At root level a cache
     * holding at most one entry, or a forced refresh, starts both discoveries with countDown reset
     * to 2; otherwise the cached list is shown. Deeper, the folder on top of the stack is listed
     * again.
     */
    private void refreshDevices() {
        navigating = true;
        if (isRootLevel()) {
            if (cachedList == null || cachedList.size() <= 1 || forceRefresh) {
                adapter.getRemoteDevice().clear();
                adapter.getTvDevice().clear();
                // The previous scan's awaitTermination leaves the pool terminated, so a new pool
                // is needed before probing again.
                if (scanExecutor.isTerminated()) {
                    scanExecutor = Executors.newFixedThreadPool(5);
                }
                switchToDeviceList(false);
                countDown = 2;
                startDeviceScan();
                presenter.queryBindInfo();
            } else {
                adapter.setCollection(cachedList);
                adapter.notifyDataSetChanged();
            }
        } else {
            RemoteInfo lastInfo = navStack.get(navStack.size() - 1);
            listDirectory(lastInfo);
        }
    }

    /**
     * At root level the scan is stopped and the screen closes. At the share root (size 2), leaving
     * returns to the device list and asks first while any transfer of the batch has not ended.
     * Deeper, the top folder is popped and its parent listed.
     */
    @Override
    public void onBackPressed() {
        navigating = true;
        if (navStack.size() == 0 || navStack.size() == 1) {
            if (!scanExecutor.isTerminated()) {
                scanExecutor.shutdownNow();
            }
            super.onBackPressed();
        } else {
            int finishedTransferCount = successCount + failCount;
            if (navStack.size() == 2) {
                // finished below total means jobs are still queued or running, which the confirm
                // button stops before going back.
                if (finishedTransferCount < totalCount) {
                    DialogUtil.createAddtoDeviceCancelDialog(this, "返回或停止都将中断复制，确定要操作吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopUoload();
                            setTitle(getResources().getString(R.string.remote_device));
                            setTitleVisibility(View.GONE);
                            reset();
                        }
                    }).show();
                } else {
                    setTitle(getResources().getString(R.string.remote_device));
                    setTitleVisibility(View.GONE);
                    reset();
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setLeftICon(R.drawable.phone_back);
                    }
                });
                setTitleVisibility(View.VISIBLE);
                reset();
            }
        }
    }

    /**
     * Pops the current folder, clears the list and refreshes; since navigating is true the parent
     * listing is not pushed again, and at root the cached device list or a new scan follows.
     */
    private void reset() {
        navStack.remove(navStack.size() - 1);
        adapter.setCollection(null);
        refreshDevices();
    }

    /**
     * Returns true when either storage permission is missing, after starting the request, so
     * callers treat true as "wait for the answer".
     */
    private boolean checkStoragePermission(int requestCode) {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAG_CODE:
                // Only a grant of both requested permissions restarts the transfer.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startTransfer();
                }
        }
    }

    /**
     * Runs on the upload thread for one file. When connected, the model returns the download URL,
     * whose response is streamed into the chosen SMB folder with its content length; without a
     * connection the file counts as failed at once and a network message is shown.
     */
    public void getDownloadFileUrl(final String conid, final String cloudid, String cloudpath, final String filename, final String relPath) {
        boolean netWorkConnected = downloadModel.isNetWorkConnected(this);
        if (netWorkConnected) {
            downloadModel.callDownloadFileUrl(conid, cloudid, cloudpath, fileType, new RxSubscribeWithCommonHandler(this) {
                @Override
                protected void _onNext(Object o) {
                    onUrlReceived((GetDownloadFileURLRsp) o);
                }

                void downloadFromUrl(String downloadURL) {
                    // Jobs reached after a cancel return without downloading and without counting.
                    if (uploadCancelled) return;
                    try {
                        URL url = new URL(downloadURL);
                        HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(5 * 1000);
                        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                        conn.setRequestProperty("connection", "keep-alive");
                        conn.connect();
                        InputStream inputStream = conn.getInputStream();
                        SambaHelper.upload(smbConfig, inputStream, filename, conn.getContentLength(), relPath);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        onTransferFailed();
                    } catch (ProtocolException e) {
                        onTransferFailed();
                        e.printStackTrace();
                    } catch (IOException e) {
                        // An SMB error whose root cause says "failed to connect to" also shows a
                        // generic message; every failure path here counts the file as failed.
                        if (e instanceof SmbException) {
                            Throwable rootCause = ((SmbException) e).getRootCause();
                            String message = rootCause != null ? rootCause.toString() : null;
                            if (message != null && message.contains("failed to connect to")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageHelper.showInfo(AddToDeviceActivity.this, "无法访问到相关资源");
                                    }
                                });
                            }
                        }
                        e.printStackTrace();
                        onTransferFailed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onTransferFailed();
                    }
                }

                protected void onUrlReceived(GetDownloadFileURLRsp getDownloadFileResult) {
                    // For either of these two result codes all uploads are stopped; the call to
                    // downloadFromUrl below then returns at once because uploadCancelled is set.
                    if (getDownloadFileResult.getResult().getResultCode() != null) {
                        String mResultCode = getDownloadFileResult.getResult().getResultCode();
                        /*服务器异常*/
                        if ("4006".equals(mResultCode) || "1809111401".equals(mResultCode)) {
                            stopUoload();
                        }
                    }
                    downloadFromUrl(getDownloadFileResult.getDownloadURL());
                }

                private void onTransferFailed() {
                    failCount++;
                    updateProgressText();
                    updateTransferResult();
                }

                // Errors after a cancel are ignored so aborted jobs do not add failures.
                @Override
                protected void _onError(String message) {
                    if (!uploadCancelled) {
                        onTransferFailed();
                    }

                }
            });
        } else {
            failCount++;
            updateProgressText();
            updateTransferResult();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.showInfo(AddToDeviceActivity.this, "网路异常");
                }
            });
        }
    }

    /**
     * Shows the number of the file being transferred: with 2 succeeded, 1 failed and 5 in total
     * the text reads 4/5.
     */
    private void updateProgressText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int processIndexExcept = successCount + failCount + 1;
                progressText.setText("正在传输文件" + processIndexExcept + "/" + totalCount);

            }
        });

    }

    /**
     * Runs on the UI thread. After a cancel the counters are zeroed without a message; once
     * successes plus failures reach the total the progress area is hidden and reset, a summary is
     * shown and the counters are zeroed. Example: total 3 with 2 successes and 1 failure shows
     * "2个文件传输成功,1个文件传输失败".
     */
    private void updateTransferResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int finished = successCount + failCount;
                if (uploadCancelled) {
                    failCount = successCount = totalCount = 0;
                } else if (finished >= totalCount) {
                    progressLayout.setVisibility(View.GONE);
                    progressText.setText("正在准备文件...");
                    progressBar.setProgress(0);
                    if (failCount == 0) {
                        MessageHelper.showInfo(AddToDeviceActivity.this, totalCount + "个文件传输成功");
                    } else {
                        MessageHelper.showInfo(AddToDeviceActivity.this, successCount + "个文件传输成功," + failCount + "个文件传输失败");
                    }
                    failCount = successCount = totalCount = 0;
                }
            }
        });

    }

    /**
     * Stops the SMB upload, hides the progress area and sets the cancel flag, then shutdownNow
     * interrupts the running job and drops queued ones; a new single-thread pool is created so
     * later transfers can still be submitted.
     */
    public void stopUoload() {
        SambaHelper.stopUpload();
        progressBar.setProgress(0);
        progressLayout.setVisibility(View.GONE);
        uploadCancelled = true;
        try {
            uploadExecutor.shutdownNow();
            uploadExecutor = Executors.newFixedThreadPool(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation for stopping the running copy; only the positive button calls stopUoload.
     */
    public void showCancelTaskDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        dialog.setTitle(getResources().getString(R.string.cancel_upload));
        dialog.setButtonMsg(getResources().getString(R.string.stop), getResources().getString(R.string.picture_cancel));
        dialog.setButtonColor(getResources().getColor(R.color.dialog_red_true), getResources().getColor(R.color.dialog_cancle));
        dialog.setMsg(getResources().getString(R.string.cancel_will_upload_task));
        dialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopUoload();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Counts this discovery down, and with an empty result may show the empty page. Only terminals
     * of client type "4" with a non-empty client version become TV entries; the name joins fields
     * 4 and 5 of the "|"-separated device info when there are at least six fields, so
     * "a|b|c|d|Brand|Model" gives "Brand Model", and otherwise "我的TV" is used.
     */
    @Override
    public void onQueryBindInfoSuccess(List<TerminalBindInfo> list) {
        synchronized (this) {
            countDown--;
            if (list.size() == 0) {
                updateEmptyState(true);
            }
        }
        List<RemoteInfo> homeTvList = new ArrayList<>();
        for (TerminalBindInfo terminalBindInfo : list) {
            Log.e("AddToDeviceActivity", "deviceinfo :  " + terminalBindInfo.getDeviceInfo());
            if ("4".equals(terminalBindInfo.getClientType())) {
                if (!TextUtils.isEmpty(terminalBindInfo.getClientVersion())) {
                    String deviceInfo = terminalBindInfo.getDeviceInfo();
                    String[] split = null;
                    if (deviceInfo != null) {
                        split = deviceInfo.split("\\|");
                    }
                    String tvName;
                    if (split != null && split.length >= 6) {
                        tvName = split[4] + " " + split[5];
                    } else {
                        tvName = "我的TV";
                    }
                    RemoteInfo remoteInfo = new RemoteInfo();
                    remoteInfo.setName(tvName);
                    remoteInfo.setType(3);
                    remoteInfo.setClientId(terminalBindInfo.getClientID());
                    remoteInfo.setDescription("TV盒子");
                    homeTvList.add(remoteInfo);
                }
            }
        }
        // The "家庭TV" header (type 4) is added only when at least one TV entry exists.
        List<RemoteInfo> result = new ArrayList<>();
        if (homeTvList.size() > 0) {
            RemoteInfo groupHeader = new RemoteInfo();
            groupHeader.setName("家庭TV");
            groupHeader.setType(4);
            result.add(groupHeader);
        }
        result.addAll(homeTvList);
        if (result.size() > 0) {
            // countDown 0 means the LAN scan has also ended, so the device list can replace the
            // search page.
            if (countDown == 0) {
                switchToDeviceList(true);
                updateEmptyState(false);
            }
        } else {
            updateEmptyState(true);
        }
        // The LAN part already built by the scan, if any, is appended after the TV entries and the
        // merged list becomes the cache shown at root.
        adapter.setTvDevice(result);
        result.addAll(adapter.getRemoteDevice());
        cachedList = result;
        adapter.setCollection(result);
    }

    @Override
    public void onInstructionSuccess() {
        onInstructionDone();
    }

    /**
     * A failed query still counts down; the empty state is requested only when the LAN scan found
     * nothing, and it appears only once countDown is 0.
     */
    @Override
    public void onQueryBindInfoFailed() {
        Log.e("onQueryBindInfoFailed", "onQueryBindInfoFailed");
        synchronized (this) {
            countDown--;
            if (foundDevices.size() != 0) {
                updateEmptyState(false);
            } else {
                updateEmptyState(true);
            }
        }
    }

    void onInstructionDone() {

    }
}
