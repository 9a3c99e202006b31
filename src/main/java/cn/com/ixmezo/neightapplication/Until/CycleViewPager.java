/*
 * An image carousel fragment: a ViewPager of caller-built ImageViews, a row of dots in the bottom
 * corner, optional wraparound and optional timed paging. onCreateView must run before setData,
 * setWheel or setIndicatorCenter, since they use the pager, the dot row and the handler it
 * creates. In cycle mode the views list is expected to hold one extra view at each end beyond
 * infos. onPageSelected and onPageScrollStateChanged together then jump silently from an end copy
 * to its real page once scrolling stops. Clicks and dots both turn a pager position into an info
 * index through infoIndex.
 */
package cn.com.ixmezo.neightapplication.Until;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.ixmezo.neightapplication.config.ADInfo;
import cn.com.ixmezo.neightapplication.sumberdb.CycleViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager加圆点指示。循环时views首尾各多一张（最后一张、全部、第一张），
 * 滑到两端时跳回对应的真实页；轮播由CycleViewPagerHandler定时翻页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private final List<ImageView> imageViews = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private ImageCycleViewListener listener;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private CycleViewPagerHandler handler;
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private int time = 5000;
    private int currentPosition = 0;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && imageViews.size() > 1) {
                // Advances one page and wraps to 0 after the last; in cycle mode, with 3 images
                // and 5 views, moving from 3 to 4 lands on the copy and the listeners redirect to
                // 1.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                // Reposts itself only while the check held, so turning wheel off or having one
                // view stops the loop.
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setOnPageChangeListener(this);
        indicatorLayout = new LinearLayout(inflater.getContext());
        frame.addView(viewPager);
        frame.addView(indicatorLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        handler = new CycleViewPagerHandler(getActivity());
        return frame;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.listener = listener;
        infos = new ArrayList<>(list);
        imageViews.clear();
        imageViews.addAll(views);
        indicatorLayout.removeAllViews();
        // Dot size is 8dp in pixels; at density 2.0 that is 16px dots with 8px side gaps and 16px
        // above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // One dot per info rather than per view, so the two end copies in cycle mode get no dot.
        for (int i = 0; i < infos.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicatorLayout.addView(dot, params);
        }
        // A fresh adapter on each call makes the pager re-read imageViews.
        viewPager.setAdapter(new ViewPagerAdapter());
        // In cycle mode index 0 is the copy of the last image, so the first real image sits at 1.
        currentPosition = isCycle ? 1 : 0;
        viewPager.setCurrentItem(currentPosition);
        setIndicator(0);
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Any pending turn is removed first, so repeated calls do not queue a second loop.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
        // Restarts the timer so the new delay takes effect at once.
        setWheel(isWheel);
    }

    //圆点指示居中
    public void setIndicatorCenter() {
        indicatorLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Builds a new oval for each dot on every call: white for the selected one, grey for
            // the rest.
            dot.setColor(i == selected ? 0xFFFFFFFF : 0xFF888888);
            ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(dot);
        }
    }

    //views中的位置对应的图片序号
    private int infoIndex(int position) {
        if (!isCycle) {
            return position;
        }
        // Shifts past the leading copy and wraps; with 3 infos, position 0 gives 2, 1 gives 0 and
        // 4 gives 0.
        return (position - 1 + infos.size()) % infos.size();
    }

    @Override
    public void onPageSelected(int position) {
        int last = imageViews.size() - 1;
        currentPosition = position;
        if (isCycle && position == 0) {
            // Landing on the leading copy records the real last page as the target; with 5 views,
            // last is 4 and the target is 3.
            currentPosition = last - 1;
        } else if (isCycle && position == last) {
            // Landing on the trailing copy of the first image records page 1 as the target.
            currentPosition = 1;
        }
        setIndicator(infoIndex(currentPosition));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump waits until the pager is idle and runs without animation, so the swap to the
        // real page is not seen mid-swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(wheelRunnable);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Hands out the views held in imageViews rather than building new ones; destroyItem
            // takes each out of the pager when it leaves.
            final ImageView imageView = imageViews.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Both the info and the reported position go through infoIndex, so an end
                        // copy reports the image it copies.
                        listener.onImageClick(infos.get(infoIndex(position)), infoIndex(position), imageView);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
