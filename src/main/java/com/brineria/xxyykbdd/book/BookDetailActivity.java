/*
 * Shows a grid of books for the grade type passed in the launching Intent and lets the user pick
 * one as the current book. onCreate builds the cover image options, restores the saved current
 * book from preferences, starts the book request through ApiClient and sizes the grid columns. The
 * reply reaches booksHandler on the main thread, which turns each JSON row into a BookInfo and
 * sets a BookGridAdapter. The adapter highlights the saved book and loads each cover from a local
 * file or the proxy cache. Tapping a cell saves that book, calls finishAllActivities and opens
 * LoginActivity.
 */
package com.brineria.xxyykbdd.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;
import app.main.base.adapter.BaseListAdapter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_book_detail)
@SuppressLint("NonConstantResourceId")
public class BookDetailActivity extends BaseActivity {
    @ViewInject(R.id.gridView)
    public GridView gridView;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    /**
     * Book restored from preferences in onCreate; the adapter compares its id with each cell to
     * pick the highlight colour, and a tap replaces it.
     */
    private BookInfo currentBook;
    /**
     * Cover height and title line count, both set in onCreate and applied to every cell in
     * getView.
     */
    private int gridImgHeight;
    private int gridTextLine;
    public ImageOptions imageOptions;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        currentBook = JsonUtils.toObject(PrefsHelper.getBook(this), BookInfo.class);
        String gradetype = this.getIntent().getStringExtra("gradetype");
        title_tv.setText(gradetype);
        // The reply goes to booksHandler, which runs on the main looper, so a posted message is
        // handled only after onCreate returns and the sizes below are set.
        ApiClient.getInstance(booksHandler).getBooksByName(gradetype);
        int columns,columnWidth;
        // Tablets get 3 columns with 2-line titles; phones get 2 columns with 3-line titles.
        if (DeviceUtils.isTablet(this)) {
            columns = 3;
            gridTextLine = 2;
        } else {
            columns = 2;
            gridTextLine = 3;
        }
        // Screen width minus 30dp of padding, split evenly; e.g. 1080px at density 3 gives (1080 -
        // 90) / 2 = 495px per column.
        columnWidth = (MyApplication.getInstance().screenWidth - DensityUtil.dip2px(30))/columns;
        // Cover height is the column width less 20dp, times 1.414; e.g. (495 - 60) * 1.414 =
        // 615.09, cast to 615px.
        gridImgHeight = (int) ((columnWidth - DensityUtil.dip2px(20)) * 1.414);
        gridView.setNumColumns(columns);
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only message code 105 counts as success, with msg.obj holding a JSONArray of rows; any other
     * code shows an error toast, and a 105 with a null array leaves the grid unchanged.
     */
    public Handler booksHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 105) {
                    JSONArray json = (JSONArray) msg.obj;
                    if (json != null) {
                        ArrayList<BookInfo> books = new ArrayList<>();
                        for (int i = 0; i < json.length(); i++) {
                            // Each row is positional: sequence, id, subtitle, cover, url, file
                            // name; missing entries fall back to 0 or an empty string.
                            JSONArray row = json.optJSONArray(i);
                            int sequence = row.optInt(0, 0);
                            String id = row.optString(1, "");
                            String subtitle = row.optString(2, "");
                            String cover = row.optString(3, "");
                            String url = row.optString(4, "");
                            String fileName = row.optString(5, "");
                            BookInfo book = new BookInfo();
                            book.setCover(cover);
                            book.url = url;
                            // The displayed title joins id and subtitle with a space, so id "12"
                            // and subtitle "Unit A" give "12 Unit A".
                            book.setTitle(id + " " + subtitle);
                            book.setBookId(id);
                            book.setSubtitle(subtitle);
                            book.setFileName(fileName);
                            book.setSequence(String.valueOf(sequence));
                            books.add(book);
                        }
                        // Each reply builds a fresh adapter that replaces any earlier list.
                        gridView.setAdapter(new BookGridAdapter(getBaseContext(), books));
                    }
                } else {
                    ToastUtils.showShortToast("获取书本信息出错！");
                }
            }
        }
    };

    public class BookGridAdapter extends BaseListAdapter<BookInfo> {

        public BookGridAdapter(Context context, ArrayList<BookInfo> models) {
            super(context, models);

        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BookViewHolder holder;
            // A holder is built only when a new cell view is inflated and kept in its tag, so
            // recycled views skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.book_grid_item2, parent, false);
                ImageView iv = convertView.findViewById(R.id.iv);
                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                holder = new BookViewHolder(tv, tv2, iv);
                convertView.setTag(holder);
            } else {
                holder = (BookViewHolder) convertView.getTag();
            }
            // Height is reapplied on every bind because a recycled view may come from a grid sized
            // differently.
            ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
            layoutParams.height = gridImgHeight;
            holder.coverView.setLayoutParams(layoutParams);

            // Equal min and max lines give every title the same height, keeping the cells aligned.
            holder.titleView.setMaxLines(gridTextLine);
            holder.titleView.setMinLines(gridTextLine);

            final BookInfo book = items.get(position);
            // A cover already cached on disk is named cache dir + user id + "_" + file name; if
            // that file is absent, the proxy cache server's URL for the book url plus a filename
            // parameter is used.
            String coverUrl = MyApplication.videoCacheDirectory + myuser.userId + "_" + book.getFileName();
            if (!new File(coverUrl).exists()) {
                coverUrl = MyApplication.getProxyCacheServer().getProxyUrl(book.url + "&filename=" + book.getFileName());
            }
            x.image().bind(holder.coverView, coverUrl, BookDetailActivity.this.imageOptions, null);
            if (!TextUtils.isEmpty(book.getTitle())) {
                holder.titleView.setText(book.getTitle());
            }
            // Both branches set colours because a recycled view may still carry the highlight from
            // another book.
            if (currentBook != null && currentBook.getBookId().equals(book.getBookId())) {
                holder.titleView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.subtitleView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.black));
                holder.subtitleView.setTextColor(getResources().getColor(R.color.github_color));
            }
            // Tapping saves the book as JSON and its id in preferences, sets the user's current
            // book id (Integer.parseInt throws on a non-numeric id), resets the ads preference to
            // an empty string, then calls finishAllActivities and starts LoginActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentBook = book;
                    PrefsHelper.setBook(BookDetailActivity.this, JsonUtils.toJson(book));
                    PrefsHelper.setBookId(BookDetailActivity.this, book.getBookId());
                    myuser.setCurrentBookId(Integer.parseInt(book.getBookId()));
                    PrefsHelper.setAppAds(BookDetailActivity.this, "");

                    MyApplication.getInstance().finishAllActivities();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the cover and two text views of one grid cell so getView can rebind them without new
     * lookups.
     */
    public static class BookViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView subtitleView;

        public BookViewHolder(TextView titleView, TextView subtitleView, ImageView coverView) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.coverView = coverView;
        }
    }
}
