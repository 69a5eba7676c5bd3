/*
 * Shows reading pages as swipeable fragments in a ViewPager. initData reads the start position,
 * the pages JSON and the free-page limit from GlobalData, parses the JSON into OrderRequest
 * entries and passes them to initFragmentData. That method builds one OrderFragment per page and a
 * MainPagerAdapter over them. Without full access, pages stop at first_pages, and a scroll-state
 * listener opens PayDemoActivity when the user tries to swipe past the last one.
 */
package com.brineria.xxyykbdd.diandu;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.common.json.JsonUtils;
import lib.app.core.GlobalData;
import app.main.common.order.OrderFragment;
import app.core.data.order.OrderRequest;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

@ContentView(R.layout.activity_diandu_main)
public class DianduMainActivity extends BaseActivity {
    @ViewInject(R.id.viewPager)
    public ViewPager viewPager;

    private List<OrderRequest> pageMainArrayList;
    public Bundle bundle;

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    private ArrayList<Fragment> mFragments;
    /**
     * Runs alongside mFragments: entry k holds "<page index>_domain" for pager slot k, and getItem
     * parses the index back out of it.
     */
    private List<String> positionlist=new ArrayList<>();
    private int _position;
    private int first_pages;
    private MainPagerAdapter myFragmentAdapter;
    /**
     * Pages start at position, not at zero. For example, position 2 and first_pages 4 in limited
     * mode give pages 2, 3 and 4 in three slots.
     */
    public void initFragmentData(int position, List<OrderRequest> domainArrayList){
        // Without full access only the pages up to first_pages are shown
        if(PrefsHelper.getIfFree(this)!=1&&!PrefsHelper.getBookStatus(this).equals("1")&&first_pages>=position){
            // The bound is inclusive, so page first_pages itself is still shown.
            for(int i=position;i<first_pages+1;i++){
                positionlist.add(i+"_domain");
                OrderFragment fragmentPage = new OrderFragment();
                mFragments.add(fragmentPage);
            }

        }else {
            for (int i = position; i < domainArrayList.size(); i++) {
                positionlist.add(i+"_domain");
                OrderFragment fragmentPage = new OrderFragment();
                mFragments.add(fragmentPage);
            }
        }
        // The count is fixed here, so fragments added to the list later would not be paged.
        myFragmentAdapter = new MainPagerAdapter(domainArrayList, getSupportFragmentManager(), mFragments, mFragments.size());
        viewPager.setAdapter(myFragmentAdapter);
        // Same test as above, so the payment listener is attached only when the page range was cut
        // short.
        if(PrefsHelper.getIfFree(this)!=1&&!PrefsHelper.getBookStatus(this).equals("1")&&first_pages>=position) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Swiping past the last free page opens the payment screen
                    switch (state) {
                        // Idle. Reaching idle after a drag with no settle means the user pulled at
                        // an edge without moving; on the last slot that is a try to go past the
                        // shown pages.
                        case 0:
                            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !misScrolled) {
                                startActivity(new Intent(DianduMainActivity.this, PayDemoActivity.class));
                            }
                            // Stops a later idle without a new drag from opening the payment
                            // screen again.
                            misScrolled = true;
                            break;
                        // A drag starts, so the flag is cleared and the next idle gets checked.
                        case 1:
                            misScrolled = false;
                            break;
                        // Settling means the page really moved, which cancels the launch.
                        case 2:
                           misScrolled = true;
                            break;
                    }
                }
            });
        }
    }
    @Override
    public void initImmersionBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.titleBar(R.id.toolbar);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }
    /**
     * Tracks whether the current gesture changed page; only the scroll-state listener reads and
     * writes it.
     */
    private boolean misScrolled=false;
    @Override
    public void initData() {
        bundle=getIntent().getExtras();
        _position=GlobalData.position;
        String pageString = GlobalData.pagesJson;
        first_pages= GlobalData.firstPage;
        // Missing or empty JSON leaves the pager without an adapter and only shows an error toast.
        if(pageString!=null&&!pageString.equals("")) {
            pageMainArrayList = JsonUtils.toList(pageString, OrderRequest.class);
            // This must be created before initFragmentData, which appends to it.
            mFragments = new ArrayList<>();
            initFragmentData(_position, pageMainArrayList);
        }else {
                ToastUtils.showLongToast("数据错误！");
        
        }

    }

    /**
     * Every fragment is created up front in the shared list; getItem only configures the one for
     * the requested slot.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public int count;
        public List<Fragment> fragments;
        public List<OrderRequest> domains;

        public MainPagerAdapter(List<OrderRequest> domains, FragmentManager fm, List<Fragment> fragments, int count) {
            super(fm);
            this.count = count;
            this.fragments = fragments;
            this.domains=domains;

        }


        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            OrderFragment f=(OrderFragment)fragments.get(position);
            // The page index comes from positionlist, so slot 0 loads page position rather than
            // page 0.
            f.load(getApplicationContext(), domains,Integer.parseInt(positionlist.get(position).split("_")[0]),viewPager);

            return  f;
        }
    }

}
