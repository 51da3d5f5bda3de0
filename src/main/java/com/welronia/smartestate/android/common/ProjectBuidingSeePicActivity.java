/*
 * A full-screen pager of images. The start methods pass a list of image URLs and an initial index,
 * and can also pass an album id or a description. setupViews reads the extras, registers with the
 * event bus and, when a URL list is present, builds a FragmentPagerAdapter over a copy of it. Each
 * page is a ProjectBuildingSeePicFragment for one URL. A COLSE_SEE_PIC_ACTIVITY event carrying
 * true closes the screen, and onDestroy unregisters from the bus.
 */
package com.welronia.smartestate.android.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welronia.common.base.BaseActivity;
import com.welronia.common.event.EventMessage;
import com.welronia.common.utils.StatusBarUtils;
import com.welronia.smartestate.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多张查看图片
 */
public class ProjectBuidingSeePicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Copy of the URL list that backs the adapter; initPager refills it, and getCount and getItem
     * read it.
     */
    private List<String> adapterImageUrls = new ArrayList<>();
    /**
     * List taken from the "POST_IMGURL" extra; null when the screen was started without one, as
     * with startWithAlbum.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int currentPosition = 0;

    ViewPager viewPager;

    TextView titleView;
    TextView contentView;
    TextView countView;
    TextView descView;
    /**
     * Read from the "ALBUMID" extra; 0 when absent.
     */
    private long albumId;

    PicPagerAdapter pagerAdapter;

    /**
     * 启动方法
     */
    public static void startWithAlbum(Context context, long albumId) {
        Intent intent = new Intent(context, ProjectBuidingSeePicActivity.class);
        intent.putExtra("ALBUMID", albumId);
        context.startActivity(intent);
    }

    /**
     * 启动方法
     * @param imageUrls arrayList形式的图片连接
     */
    public static void startWithImages(Context context, ArrayList<String> imageUrls, int currPosition) {
        Intent intent = new Intent(context, ProjectBuidingSeePicActivity.class);
        intent.putStringArrayListExtra("POST_IMGURL", imageUrls);
        intent.putExtra("POST_CURRENTITEM", currPosition);
        context.startActivity(intent);
    }

    /**
     *
     * 启动方法
     * @param imageUrls arrayList形式的图片连接
     * @param descContent 图片描述
     * @param currentPosition  当前放到第几张图片
     */
    public static void startWithImagesAndContent(Context context, ArrayList<String> imageUrls, String descContent, int currentPosition) {
        Intent intent = new Intent(context, ProjectBuidingSeePicActivity.class);
        intent.putStringArrayListExtra("POST_IMGURL", imageUrls);
        intent.putExtra("POST_CONTENT", descContent);
        intent.putExtra("POST_CURRENTITEM", currentPosition);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setupViews(Bundle savedInstanceState) {

        StatusBarUtils.setTranslucentStatus(ProjectBuidingSeePicActivity.this);

        albumId = getIntent().getLongExtra("ALBUMID", 0);
        imageUrls = getIntent().getStringArrayListExtra("POST_IMGURL");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.activity_project_see_pic_viepager);
        viewPager.addOnPageChangeListener(this);
         // Without a URL list, for example when started through startWithAlbum, the pager gets no
         // adapter and shows nothing.
         if (imageUrls != null) {
             initPager(imageUrls);
         }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();

    }


    @Subscribe
    public void onEventMainThread(EventMessage<Boolean> message) {
        // Only a payload that is Boolean.TRUE closes the screen; false or null leaves it open.
        if (message.type == EventMessage.EventType.COLSE_SEE_PIC_ACTIVITY && message.data == Boolean.TRUE) {
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Records the selected page index.
        currentPosition = position;

        if (imageUrls != null) {

        }
    }

    void initPager(List<String> imageUrls) {

        // Copies the list so the adapter's count and items come from adapterImageUrls.
        adapterImageUrls.clear();
        adapterImageUrls.addAll(imageUrls);
        pagerAdapter = new PicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        if (this.imageUrls != null ) {
            // Opens on the page from the "POST_CURRENTITEM" extra, or on page 0 when the extra is
            // absent.
            viewPager.setCurrentItem(getIntent().getIntExtra("POST_CURRENTITEM", 0));
        }
    }

    class PicPagerAdapter extends FragmentPagerAdapter {
        private String makeFragmentTag(int viewId, long id) {
            // Builds a tag in the same "android:switcher:<viewId>:<id>" form that
            // FragmentPagerAdapter uses, with the position as the id. For example, view id 5 and
            // position 2 give "android:switcher:5:2".
            return "android:switcher:" + viewId + ":" + id;
        }

        public PicPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment the FragmentManager already holds under the matching tag, and
            // creates a new one for that position's URL only when none is found.
            ProjectBuildingSeePicFragment fragment = (ProjectBuildingSeePicFragment)
                    getSupportFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getId(), position));
            if (fragment == null) {
                fragment = ProjectBuildingSeePicFragment.newInstance( adapterImageUrls.get(position));
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // The page count follows the copied list, so it is 0 until initPager fills it.
            return adapterImageUrls.size();
        }
    }


    @Override
    public int getLayoutId() {
        return  R.layout.activity_project_see_pic;

    }
}
