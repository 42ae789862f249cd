/*
 * ViewPager whose height comes from its pages plus extra rows per cast device, and whose pages
 * move only under code control. onMeasure takes the device count from CastDeviceManager, choosing
 * the list by type. It adds up the children's natural heights, adds up to two title-height rows,
 * caps the total at maxHeight and halves it when there are no devices. Both constructors swap in a
 * FixedDurationScroller through reflection so each page scroll lasts 700 ms, and touch events are
 * never consumed.
 */
package com.hpplay.link;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.hpplay.utils.CastDeviceManager;
import com.hpplay.utils.LeLog;
import com.sdk.res.R;

import java.lang.reflect.Field;

public class HpplayWrapContentHeightViewPager extends ViewPager
{
  private static final String logTag = HpplayWrapContentHeightViewPager.class.getSimpleName();
  /**
   * Kept for the resource lookups in onMeasure.
   */
  private Context context;
  /**
   * Height cap in pixels, equal to three times the title-height dimension; for example, 300 px
   * when that dimension resolves to 100 px.
   */
  private int maxHeight;
  /**
   * A value of 1 makes onMeasure count the main device list, falling back to the secondary list
   * when the main one is empty; any other value, including the default 0, counts only the main
   * list.
   */
  private int type;

  public HpplayWrapContentHeightViewPager(Context context)
  {
    super(context);
    this.context = context;
    try
    {
      // Replace the pager's internal scroller with one of fixed duration
      Field field = ViewPager.class.getDeclaredField("x");
      field.setAccessible(true);
      AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
      field.set(this, new FixedDurationScroller(context, interpolator));
    }
    catch (NoSuchFieldException e)
    {
      LeLog.w(logTag, e);
    }
    catch (IllegalArgumentException e)
    {
      LeLog.w(logTag, e);
    }
    catch (IllegalAccessException e)
    {
      LeLog.w(logTag, e);
    }
    this.maxHeight = ((int)(3.0F * this.context.getResources().getDimension(R.dimen.layout_title_height_51dp)));
  }

  public HpplayWrapContentHeightViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    this.maxHeight = ((int)(3.0F * this.context.getResources().getDimension(R.dimen.layout_title_height_51dp)));
    try
    {
      // Replace the pager's internal scroller with one of fixed duration
      Field field = ViewPager.class.getDeclaredField("x");
      field.setAccessible(true);
      AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
      field.set(this, new FixedDurationScroller(context, interpolator));
    }
    catch (NoSuchFieldException e)
    {
      LeLog.w(logTag, e);
    }
    catch (IllegalArgumentException e)
    {
      LeLog.w(logTag, e);
    }
    catch (IllegalAccessException e)
    {
      LeLog.w(logTag, e);
    }
  }

  public int getType()
  {
    return this.type;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int height)
  {
    int deviceCount;
    if (this.type == 1)
    {
      if (!CastDeviceManager.getInstance().getDeviceList().isEmpty())
        deviceCount = CastDeviceManager.getInstance().getDeviceList().size();
      else
        deviceCount = CastDeviceManager.getInstance().getSecondaryDeviceList().size();
    }
    else
    {
      LeLog.i(logTag, "mirro lelink");
      deviceCount = CastDeviceManager.getInstance().getDeviceList().size();
    }
    // The incoming height spec is discarded, and the height is rebuilt from the children.
    height = 0;
    for (int j = 0; j < getChildCount(); j++)
    {
      View child = getChildAt(j);
      // An UNSPECIFIED height lets each child report its full natural height.
      child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      height += child.getMeasuredHeight();
    }
    // Example: children totalling 150 px, three devices and a 100 px dimension give 350 px, which
    // the cap then cuts to 300 px; a single device adds nothing.
    if (deviceCount == 2)
      height = (int)(height + this.context.getResources().getDimension(R.dimen.layout_title_height_51dp));
    else if (deviceCount >= 3)
      height = (int)(height + 2.0F * this.context.getResources().getDimension(R.dimen.layout_title_height_51dp));
    if (height > this.maxHeight)
      height = this.maxHeight;
    // With no devices only half of the measured height is used
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(deviceCount == 0 ? height / 2 : height, View.MeasureSpec.EXACTLY));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    return false;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  /**
   * Scroller that ignores any requested duration; both startScroll overloads use the 700 ms field.
   */
  class FixedDurationScroller extends Scroller
  {
    private int duration = 700;

    public FixedDurationScroller(Context context, Interpolator interpolator)
    {
      super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
      super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
      // The caller's duration argument is dropped in favour of the field.
      super.startScroll(startX, startY, dx, dy, this.duration);
    }
  }
}
