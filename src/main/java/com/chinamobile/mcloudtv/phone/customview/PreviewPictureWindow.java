/*
 * Shows a bottom popup holding a paged emoji keyboard. The emoji list from DisplayRules is cut
 * into pages of 28, each a seven-column GridView, and a ViewPager pages through them. A row of dot
 * indicators is kept in step through onPageSelected. A tap on an emoji goes to the
 * OnOperationListener, with the delete entry routed to selectedBackSpace. The emoji area and dots
 * can be shown or hidden for each showing through showAsDropDown or isShowEmoji.
 * setBackgroundAlpha dims the host activity window, and dismiss resets it to full opacity.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.emoji.DisplayRules;
import com.chinamobile.mcloudtv.phone.emoji.EmojiAdapter;
import com.chinamobile.mcloudtv.phone.emoji.Emojicon;
import com.chinamobile.mcloudtv.phone.emoji.OnOperationListener;

import java.util.ArrayList;
import java.util.List;

public class PreviewPictureWindow extends PopupWindow {

    private View contentView;
    private ViewPager viewPager;
    private ArrayList<View> list;
    /**
     * Index of the page whose dot is selected; it starts at 0 to match the dot selected during
     * setup.
     */
    private int currentPage = 0;
    /**
     * Emojis per page; with seven columns this fills four rows.
     */
    private static final int PAGE_SIZE = 28;
    private LinearLayout pointContainer;
    private List<Emojicon> emojiList;
    private GridView[] gridViews;
    private RadioButton[] radioButtons;
    private OnOperationListener operationListener;
    private EditText editText;
    /**
     * Wraps the dot row so it can be hidden together with the pager.
     */
    private View pointLayout;
    private Activity activity;
    private View.OnClickListener clickListener;

    public PreviewPictureWindow(Activity activity, View.OnClickListener clickListener) {
        super(activity);

        this.activity = activity;
        this.clickListener = clickListener;

        // Marks the popup as needing the input method; this and the soft input mode are set before
        // Init builds the content.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 防止虚拟软键盘被弹出菜单遮住
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Init();
    }

    private void Init() {
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.phone_preview_picture_popup_view, null);
        //ViewPager
        viewPager = ((ViewPager) contentView.findViewById(R.id.viewpager));
        // Looked up before initEmojiViews so isShowEmoji can toggle it later.
        pointLayout = contentView.findViewById(R.id.frag_point_rl);
        //初始化表情页
        initEmojiViews();
        setContentView(contentView);
        // 设置动画
        setAnimationStyle(R.style.take_photo_anim);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Colour value 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(00000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                //弹出内容区域的顶部位置，点击其上方时关闭
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                // getY is in contentView's coordinates, the same frame as pop_layout's top; a
                // release at y = 100 above a panel top of 400 dismisses.
                int y = (int) event.getY();
                  if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true keeps the gesture with this listener so the ACTION_UP arrives.
                return true;
            }
        });
    }

    private void initEmojiViews() {
        // Loaded once per window; the per-page lists below are sublists of this list.
        emojiList = DisplayRules.getAllByType();
        list = new ArrayList<View>();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //完成表情栏下面移动的小数点的UI
        pointContainer = ((LinearLayout) contentView.findViewById(R.id.frag_point));
        // Ceiling division: 60 emojis give 60 / 28 = 2 full pages plus 1 for the remainder of 4,
        // so 3 pages. An empty list gives 0 pages and no dots.
        int pages = emojiList.size() / PAGE_SIZE + (emojiList.size() % PAGE_SIZE == 0 ? 0 : 1);
        gridViews = new GridView[pages];
        radioButtons = new RadioButton[pages];
        for (int i = 0; i < pages; i++) {
            int start = i * PAGE_SIZE;
            // Clamps the last page: for 60 emojis, page 2 spans indexes 56 to 60, which is four
            // items.
            int end = start + PAGE_SIZE > emojiList.size() ? emojiList.size() : start + PAGE_SIZE;
            // Final so the click listener can map a grid position back to the emoji on this page.
            final List<Emojicon> pageEmojis = emojiList.subList(start, end);
            GridView gridView = new GridView(activity);
            EmojiAdapter adapter = new EmojiAdapter(gridView, pageEmojis);
            //完成表情GridView
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(2, 5, 5, 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(Gravity.CENTER);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks before a listener is set are ignored; position counts from the start
                    // of this page, not the whole list.
                    if (operationListener != null) {
                        Emojicon emojicon = pageEmojis.get(position);
                        // The delete entry sits among the emojis and is told apart by
                        // DisplayRules, so it triggers a backspace instead of an insert.
                        if (DisplayRules.isDeleteEmojicon(emojicon)) {
                            operationListener.selectedBackSpace(emojicon);
                        } else {
                            operationListener.selectedEmoji(emojicon);
                        }
                    }
                }
            });
            gridViews[i] = gridView;
            //显示小圆点
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setBackgroundResource(R.drawable.selector_bg_tip);
            // Dots are 15 by 15 pixels, with a 30-pixel left margin before each.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(15, 15);
            layoutParams.leftMargin = 30;
            pointContainer.addView(radioButton, layoutParams);
            // Only the first dot starts selected, matching currentPage = 0.
            if (i == 0) {
                radioButton.setSelected(true);
            }
            radioButtons[i] = radioButton;
        }
        FacePagerAdapter adapter = new FacePagerAdapter(gridViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int position) {
                // Deselect the previous dot before moving currentPage, so exactly one dot stays
                // selected.
                radioButtons[currentPage].setSelected(false);
                currentPage = position;
                radioButtons[position].setSelected(true);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Applies emoji visibility before showing, so the window is laid out with the chosen panels.
     */
    public void showAsDropDown(View view, boolean isShowEmoji) {
        isShowEmoji(isShowEmoji);
        super.showAsDropDown(view);
    }

    /**
     * 判断表情框和小数点显示隐藏
     */
    public void isShowEmoji(boolean isShow){
        if (isShow){
            viewPager.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.VISIBLE);
        }else{
            viewPager.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
        }
    }


    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.operationListener = onOperationListener;
    }


    /**
     * Sets the alpha of the whole activity window; 0.5f, for example, dims it behind the popup.
     * The value stays until changed again.
     */
    public void setBackgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }



    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
    }


    /**
     * The pages are the GridViews built up front; the adapter only attaches and detaches them, and
     * each page's key object is the view itself.
     */
    public class FacePagerAdapter extends PagerAdapter {

        private final GridView[] views;

        public FacePagerAdapter(GridView[] views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view as its key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views[position]);
            return views[position];
        }
    }
}
