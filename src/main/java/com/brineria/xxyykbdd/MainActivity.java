/*
 * The home screen: it shows the saved current book, runs a rotating ad banner and opens feature
 * screens. initData reads the book and the ad list from PrefsHelper and shows or hides each
 * feature entry by that book's fields. The myuser.isOnline flag chooses remote URLs in one mode
 * and locally cached files or proxy URLs in the other. The banner is driven by handler, task and
 * now_ad_num, which the startup runnable and task both write; onDestroy removes task. setListener
 * ties each entry to the activity it opens.
 */
package com.brineria.xxyykbdd;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.book.BookActivity;
import com.brineria.xxyykbdd.diandu.DianduCateListActivity;
import com.brineria.xxyykbdd.kewen.KewenUnit4Activity;
import com.brineria.xxyykbdd.letter.LetterUnitActivity;
import com.brineria.xxyykbdd.listen.LWordUnitActivity;
import com.brineria.xxyykbdd.set.SettingsActivity;
import com.brineria.xxyykbdd.test.UnitTestActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.PrefsHelper;
import com.app.base.widget.PageTransformer;
import app.core.data.model.WxAuthParams;
import app.core.main.books.BookInfo;
import app.common.json.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.book_ll)
    public LinearLayout book_ll;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.book_iv)
    private ImageView book_iv;
    @ViewInject(R.id.book_tv)
    private TextView book_tv;
    @ViewInject(R.id.book_tv2)
    private TextView book_tv2;
    @ViewInject(R.id.du_tv2)
    private TextView du_tv2;
    @ViewInject(R.id.dd_ll2)
    private LinearLayout dd_ll2;
    @ViewInject(R.id.dd_ll)
    private LinearLayout dd_ll;
    @ViewInject(R.id.letter_ll)
    private LinearLayout letter_ll;
    @ViewInject(R.id.dc_ll)
    private LinearLayout dc_ll;
    @ViewInject(R.id.yx_ll)
    private LinearLayout yx_ll;
    @ViewInject(R.id.listen_ll)
    private LinearLayout listen_ll;
    @ViewInject(R.id.tblx_ll)
    private LinearLayout tblx_ll;
    @ViewInject(R.id.p_ll)
    private LinearLayout p_ll;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;

    /**
     * Stays null when no book is saved; the show/hide logic in initData checks for null, but the
     * dd_ll2 click handler reads it directly.
     */
    private BookInfo book;
    /**
     * Options for the small book cover: 40x60 dp, stretched with FIT_XY, with the launcher icon
     * while loading and on failure.
     */
    private ImageOptions imageOptions;
    /**
     * Options for banner images: the same stretch and placeholder icons but no fixed size, so they
     * fill the page view.
     */
    private ImageOptions imageOptions2;
    /**
     * Time of the last back press, in milliseconds; starting at 0 makes the first press always
     * fall outside the one-second window.
     */
    private long firstTime = 0;

    /**
     * Image-load listener for banner pages; of its callbacks only onSuccess acts, playing a grow
     * animation on the loaded image.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

        public ImageView imageView;

        public ImageLoadCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(Drawable result) {
            // The animator is inflated anew for each success, so every page gets its own instance
            // bound to its own view.
            Animator animator = AnimatorInflater.loadAnimator(MainActivity.this.getBaseContext(), R.animator.small_to_big2);
            imageView.invalidate();
            animator.setTarget(imageView);
            animator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Serves pre-inflated page views, where index i of viewList holds the view for index i of
     * adItems; createPageItems inflates one view per ad to keep the two lists the same length.
     */
    public class AdPagerAdapter extends PagerAdapter {

        public List<View> viewList;
        public List<WxAuthParams> adItems;

        public AdPagerAdapter(List<View> list, List<WxAuthParams> list2) {
            viewList = list;
            adItems = list2;
        }

        @Override
        public int getCount() {
            // The page count comes from the view list, which has one entry per ad, so it equals
            // the number of ads.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its View itself, because instantiateItem returns that
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view is reused from the list rather than inflated here, so destroyItem must
            // remove that same instance before it can be added again.
            View view = viewList.get(position);
            ImageView imageView = view.findViewById(R.id.image_view);
            // Online, the image comes from the remote ad path built from the ad's key (nonceStr).
            // Offline, a cached file named userId_key is decoded directly, and if there is none
            // the proxy URL for packageName plus "&filename=" and the key is bound.
            if (myuser.isOnline) {
                x.image().bind(imageView, "https://media.example/upload/ad/" + adItems.get(position).getNonceStr(), imageOptions2, new ImageLoadCallback(imageView));
            } else {
                String filepath = MyApplication.videoCacheDirectory + myuser.userId + "_" + adItems.get(position).getNonceStr();
                if (new File(filepath).exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(filepath);
                    imageView.setImageBitmap(bm);
                } else {
                    String imageUrl = MyApplication.videoCacheDirectory + myuser.userId + "_" + adItems.get(position).getNonceStr();
                    if (!new File(imageUrl).exists()) {
                        imageUrl = MyApplication.getProxyCacheServer().getProxyUrl(adItems.get(position).packageName + "&filename=" + adItems.get(position).getNonceStr());
                    }
                    x.image().bind(imageView, imageUrl, imageOptions2, new ImageLoadCallback(imageView));
                }
            }
            TextView textView = view.findViewById(R.id.text_view);
            // Page label, 1-based: position 0 of 3 ads shows "1/3".
            textView.setText("" + ((position + 1) + "/" + adItems.size()));
            container.addView(view);
            //在viewPager中添加布局
            //点击后获取当前广告的链接并跳转
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad's signature field holds the link that opens in a viewer on tap; an ad
                    // without a link opens nothing.
                    if (TextUtils.isEmpty(adItems.get(position).getSignature())) return;
                    Uri uri = Uri.parse(adItems.get(position).getSignature());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView(viewList.get(position));
        }
    }

    /**
     * Created on the activity's thread, so task and its page changes run there.
     */
    private Handler handler = new Handler();
    /**
     * Built only when the saved ad text is longer than 10 characters; task reads it and is posted
     * only after it has at least one entry.
     */
    private List<WxAuthParams> adsList;
    private List<View> viewList = new ArrayList<>();

    /**
     * Appends one blank viewpage_item per ad to viewList; nothing is bound here, because
     * instantiateItem fills each page when it is shown.
     */
    public void createPageItems(List<WxAuthParams> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        for (int i = 0; i < list.size(); i++) {
            view = inflater.inflate(R.layout.viewpage_item, null);
            viewList.add(view);
        }
    }

    @Override
    public void initData() {
        super.initData();

        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(60)).setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
        imageOptions2 = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();

        // An empty string means no book is saved; otherwise the JSON is parsed into book and shown
        // in the header.
        String json_book = PrefsHelper.getBook(this);
        if (!json_book.equals("")) {
            book = JsonUtils.toObject(json_book, BookInfo.class);
            if (myuser.isOnline) {
                // Online: remote cover by file name, the title and author on one line, and the
                // series below.
                x.image().bind(this.book_iv, "https://media.example/upload/book/" + book.getFileName(), imageOptions, null);
                this.book_tv.setText(book.getTitle() + " " + book.getAuthor());
                this.book_tv2.setText(book.getSeries());
            } else {
                // Offline: a cached cover named userId_fileName if the file exists, otherwise a
                // proxy URL built from book.url and the file name; the text shows the title, then
                // the author and price.
                String coverUrl = MyApplication.videoCacheDirectory + myuser.userId + "_" + book.getFileName();
                if (!new File(coverUrl).exists()) {
                    coverUrl = MyApplication.getProxyCacheServer().getProxyUrl(book.url + "&filename=" + book.getFileName());
                }
                x.image().bind(this.book_iv, coverUrl, imageOptions, null);
                this.book_tv.setText(book.title);
                this.book_tv2.setText(book.author + " " + book.price);
            }
        }

        // The saved ad text is treated as empty when it is 10 characters or fewer.
        String json = PrefsHelper.getAppAds(this);
        PrefsHelper.getBookStatus(this);
        boolean start_ad = false;
        if (json.length() > 10) {
            adsList = new ArrayList<>();
            if (myuser.isOnline) {
                // Online, the data is a list of objects, and only entries whose appId is "b" are
                // kept.
                List<WxAuthParams> list = JsonUtils.toList(json, WxAuthParams.class);
                if (list != null && list.size() > 0) {
                    for (int lj = 0; lj < list.size(); lj++) {
                        if (list.get(lj).getAppId() != null && list.get(lj).getAppId().equals("b")) {
                            adsList.add(list.get(lj));
                        }
                    }
                }
            } else {
                // Offline, the data is a JSON array of arrays; if parsing fails, adList stays null
                // and no ads are added.
                JSONArray adList = null;
                try {
                    adList = new JSONArray(json);
                } catch (JSONException e) {
                }
                if (adList != null) {
                    for (int lj = 0; lj < adList.length(); lj++) {
                        // Each row is [key, link, type, position, proxy source], with defaults of
                        // 1 for type and -1 for position when missing. A row is kept only when its
                        // type is in [100, 200) and its position is 0: type 150 at position 0 is
                        // kept, while type 200 or position 1 is dropped. Kept rows are mapped into
                        // the same fields the online objects use and tagged "b".
                        JSONArray ad = adList.optJSONArray(lj);
                        String pic_key = ad.optString(0, "");
                        String pic_url = ad.optString(1, "");
                        int pic_type = ad.optInt(2, 1);
                        int pic_pos = ad.optInt(3, -1);
                        String pic_url2 = ad.optString(4, "");

                        if (pic_type >= 100 && pic_type < 200 && pic_pos == 0) {
                            WxAuthParams adItem = new WxAuthParams();
                            adItem.setNonceStr(pic_key);
                            adItem.setSignature(pic_url);
                            adItem.setAppId("b");
                            adItem.packageName = pic_url2;
                            adsList.add(adItem);
                        }
                    }
                }

            }
            // A free-flag value of 1 suppresses the banner even when ads exist.
            if (adsList.size() > 0 && PrefsHelper.getIfFree(MyApplication.getInstance()) != 1) {
                PrefsHelper.setHomeAd(MainActivity.this, 0);
                start_ad = true;
                createPageItems(adsList);
                viewPager.setAdapter(new AdPagerAdapter(viewList, adsList));
                // The pager is kept invisible until the posted runnable has chosen its starting
                // page, so the default first page is not flashed.
                viewPager.setVisibility(View.INVISIBLE);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setVisibility(View.VISIBLE);
                        // Moves to the page after the stored index, or wraps to 0. With 3 ads, a
                        // stored 1 gives 3-1=2>1, so 2 is stored and shown; a stored 2 gives 1, so
                        // 0 is stored and shown. It also seeds now_ad_num, which task then
                        // advances.
                        now_ad_num = PrefsHelper.getHomeAd(MainActivity.this);
                        if (adsList.size() - now_ad_num > 1) {
                            PrefsHelper.setHomeAd(MainActivity.this, now_ad_num + 1);
                            viewPager.setCurrentItem(now_ad_num + 1, false);
                        } else {
                            PrefsHelper.setHomeAd(MainActivity.this, 0);
                            viewPager.setCurrentItem(0, false);
                        }
                    }
                }, 0);
                viewPager.setPageTransformer(true, new PageTransformer());
                // Starts the automatic rotation; task re-posts itself every 5 seconds until
                // onDestroy removes it.
                handler.post(task);

            }
        }
        // Checked again so that start_ad is false in free mode, and the pager is then hidden with
        // GONE so it takes no space.
        if (PrefsHelper.getIfFree(MyApplication.getInstance()) == 1) {
            start_ad = false;
        }
        if (!start_ad) {
            viewPager.setVisibility(View.GONE);
        }
        boolean show_pro_btn = false;
        // The reading entry needs a non-empty page id online, or a page count above 0 offline;
        // with no book it stays hidden.
        if (myuser.isOnline && book != null && book.getPageId() != null && !book.getPageId().equals("")) {
            show_pro_btn = true;
        } else if (!myuser.isOnline && book != null && Integer.parseInt(book.pageCount) > 0) {
            show_pro_btn = true;
        }
        if (show_pro_btn) {
            dd_ll.setVisibility(View.VISIBLE);
        } else {
            dd_ll.setVisibility(View.GONE);
        }

        if (book == null) {
            dd_ll2.setVisibility(View.GONE);
        } else if (myuser.isOnline) {
            // Within this one series title the free flag comes first and shows the read-aloud
            // label; for other series a lesson flag of "1" comes first and shows the explanation
            // label.
            if ("新概念英语青少版".equals(book.getSeries())) {
                if (book.getFreeFlag() != null && book.getFreeFlag().equals("1")) {
                    dd_ll2.setVisibility(View.VISIBLE);
                    du_tv2.setText("课文朗读");
                } else if ((book.getHasLesson() != null && book.getHasLesson().equals("1"))) {
                    dd_ll2.setVisibility(View.VISIBLE);
                    du_tv2.setText("课文详解");
                } else {
                    dd_ll2.setVisibility(View.GONE);
                }
            } else if (book.getHasLesson() != null && book.getHasLesson().equals("1")) {
                dd_ll2.setVisibility(View.VISIBLE);
                du_tv2.setText("课文详解");
            } else if (book.getFreeFlag() != null && book.getFreeFlag().equals("1")) {
                dd_ll2.setVisibility(View.VISIBLE);
                du_tv2.setText("课文朗读");
            } else {
                dd_ll2.setVisibility(View.GONE);
            }
        } else {
            // Offline, only the lesson count decides: 0 or less hides the entry, anything above
            // shows the explanation label.
            if (Integer.parseInt(book.kewenCount) <= 0) {
                dd_ll2.setVisibility(View.GONE);
            } else {
                dd_ll2.setVisibility(View.VISIBLE);
                du_tv2.setText("课文详解");
            }
        }
        // p_ll is the container for the two reading entries, so this check must come after both of
        // them are set; it hides the container when both are hidden.
        if (dd_ll.getVisibility() == View.VISIBLE || dd_ll2.getVisibility() == View.VISIBLE) {
            p_ll.setVisibility(View.VISIBLE);
        } else {
            p_ll.setVisibility(View.GONE);
        }
        boolean show_quiz_btn = false;
        // The quiz entry needs the "quiz" tag online, or a quiz count above 0 offline.
        if (myuser.isOnline && book != null && book.getTags() != null && book.getTags().contains("quiz")) {
            show_quiz_btn = true;
        } else if (!myuser.isOnline && book != null && Integer.parseInt(book.quizCount) > 0) {
            show_quiz_btn = true;
        }
        if (show_quiz_btn) {
            tblx_ll.setVisibility(View.VISIBLE);
        } else {
            tblx_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onBackPressed() {
        // Exits on a second press within one second: a press at 5000 ms after the last one shows
        // the toast and records the time, and a further press 600 ms later exits.
        long secondTime = System.currentTimeMillis();
        //如果两次按键时间间隔大于1000毫秒，则不退出
        if (secondTime - firstTime > 1000) {
            ToastUtils.showShortToast("再按一次退出" + getString(R.string.app_name));
            firstTime = secondTime;//更新firstTime
        } else {
            MyApplication.getInstance().exitApp();
        }
    }


    /**
     * Index of the banner page now shown; written by the startup runnable and by task.
     */
    private int now_ad_num = 0;
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before moving the page, so the 5-second cycle keeps going. With 3
            // ads the index goes 0, 1, 2 and then back to 0.
            handler.postDelayed(this, 5000);
            if (now_ad_num < adsList.size() - 1) {
                now_ad_num++;
            } else {
                now_ad_num = 0;
            }
            viewPager.setCurrentItem(now_ad_num, false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes pending rotation posts so that task does not run again and touch the pager after
        // the activity is gone.
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    @Override
    public void setListener() {
        this.book_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BookActivity.class);
                startActivity(intent);
            }
        });
        this.dd_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, DianduCateListActivity.class);
                startActivity(intent);
            }
        });
        this.dd_ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the lesson units only when the book's lesson count is above 0; any other
                // tap on this entry does nothing.
                if (Integer.parseInt(book.kewenCount) > 0) {
                    Intent intent = new Intent(MainActivity.this, KewenUnit4Activity.class);
                    startActivity(intent);
                }
            }
        });
        this.dc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HomeWordActivity.class);
                startActivity(intent);
            }
        });
        this.yx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HomeGameActivity.class);
                startActivity(intent);
            }
        });
        this.listen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LWordUnitActivity.class);
                startActivity(intent);
            }
        });
        this.tblx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, UnitTestActivity.class);
                startActivity(intent);
            }
        });
        this.letter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LetterUnitActivity.class);
                startActivity(intent);
            }
        });
        this.left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HomeMyActivity.class);
                startActivity(intent);
            }
        });
        this.right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }
}
