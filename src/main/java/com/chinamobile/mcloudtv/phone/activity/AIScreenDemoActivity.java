/*
 * Debug screen for screen casting whose buttons only write to an on-screen log: each handled tap
 * appends a timestamped line, and the title bar's back arrow closes the screen. Views are looked
 * up in initView, and afterInitView sets the list layout and writes the first log line. Six
 * buttons are registered with this activity as listener, and onClickEvent maps five of them to log
 * messages. All log writes go through append, which rebuilds the TextView text from its current
 * contents.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.DeviceListAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 智能融屏调试界面
 */
public class AIScreenDemoActivity extends BasePhoneActivity
{
    
    private TopTitleBar  titleBar;
    
    private RecyclerView deviceRecyclerView;
    
    private TextView     logView;
    
    private DeviceListAdapter deviceAdapter;
    
    private int               currentIndex = 0;
    
    private List<String>      photoUrls    = new ArrayList<String>();
    
    @Override
    public int getContentLayout()
    {
        return R.layout.activity_ai_screen_demo;
    }
    
    @Override
    public void beforeInitView()
    {
        // Ten fixed remote image addresses are filled in before the views are built. The literals
        // split with + still form one address each.
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h670/20180116/d-lE-fyqrewi5768771.jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h639/20180116/6enf-fyqrewi5768946.jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h665/20180116/zsuT-fyqrewi5768650.jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h666/20180116/AIiJ-fyqrewi5768969" + ".jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h666/20180116/fZHJ-fyqrewi5768945.jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h737/20180116/RLc7-fyqrewi5768740.jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h667/20180116/3gjS-fyqrewi5768782.jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h570/20180116/z4iX-fyqrewi5768677" + ".jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/w1000h562/20180116/nC_n-fyqrewi5768710" + ".jpg");
        photoUrls.add("http://n.sinaimg.cn/news/1_img/upload/cf3881ab/20171107/7Zf2-fynmzuk3957654.jpg");
    }
    
    @Override
    public void initView()
    {
        titleBar = (TopTitleBar)findViewById(R.id.topTitleBar);
        deviceRecyclerView = (RecyclerView)findViewById(R.id.device_list);
        logView = (TextView)findViewById(R.id.log);
        
        // currentState is registered as well, but onClickEvent has no case for it, so a tap on it
        // falls to default and logs nothing.
        findViewById(R.id.tp).setOnClickListener(this);
        findViewById(R.id.quitTP).setOnClickListener(this);
        findViewById(R.id.cancelTP).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
        findViewById(R.id.currentState).setOnClickListener(this);
    }
    
    @Override
    public void afterInitView()
    {
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        // First log entry. Every later call adds below it, and nothing clears the log.
        append("正在搜索设备。。。");
    }
    
    @Override
    public void bindListener()
    {
    
    }
    
    @Override
    public void onClickEvent(View v)
    {
        // Each case only records the action in the log. No casting call is made here.
        switch (v.getId())
        {
            case R.id.tp:
                append("投屏---");
                break;
            case R.id.quitTP:
                append("退出投屏");
                break;
            case R.id.cancelTP:
                append("取消投屏");
                break;
            case R.id.start:
                append("开始镜像");
                break;
            case R.id.stop:
                append("结束镜像");
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * Rebuilds the whole text on each call as the old log, then the time, two dashes, the message
     * and a newline, so the view grows with every tap.
     */
    private void append(String newText)
    {
        StringBuilder currentText = new StringBuilder(logView.getText().toString());
        currentText.append(getCurrentTime()).append(newText).append("\n");
        logView.setText(currentText.toString());
    }
    
    private String getCurrentTime()
    {
        // A new formatter is made per call. It gives millisecond precision in the device's default
        // time zone, and "--" is appended to separate the time from the message.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(new Date()).concat("--");
    }
}
