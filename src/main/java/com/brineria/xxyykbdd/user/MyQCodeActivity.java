/*
 * Builds a purchase-voucher string from the saved user and book records and shows it as a QR code
 * image. onCreate parses the saved user JSON. When it has a channel, onCreate composes the code
 * field and starts qrThread; otherwise it shows a toast and closes. qrRunnable encodes the string
 * on that worker thread and hands the bitmap to mHandler, which sets it on iv, since views may
 * only be changed on the thread that owns them.
 */
package com.brineria.xxyykbdd.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import lib.util.qrcode.QrCodeEncoder;
import com.gyf.immersionbar.ImmersionBar;
import app.main.common.util.PrefsHelper;
import app.core.main.books.BookInfo;
import app.core.data.model.ChannelOptions;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的购买凭证
 */
@ContentView(R.layout.activity_my_qcode)
public class MyQCodeActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.iv2)
    private ImageView iv2;

    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;

    /**
     * Parsed from the saved user JSON in onCreate; only its channel is read here.
     */
    private ChannelOptions userInfo;

    private ImageOptions imageOptions;
    /**
     * Only appended to in onCreate, so it ends as channel + "#" + book message. For example,
     * channel "7" with message "abc" gives "7#abc", and with no saved book it stays "7#".
     */
    private String code="";


    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("我的购买凭证");

        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        String userJson=PrefsHelper.getUser(MyQCodeActivity.this);
        userInfo = app.common.json.JsonUtils.toObject(userJson, ChannelOptions.class);
        // Needs both a parsed user and a non-null channel. A missing or unparsable user record
        // takes the else branch, so nothing is encoded.
        if(userInfo!=null && userInfo.getChannel()!=null) {
            code += userInfo.getChannel() + "#";//通道ID
            String bookJson = PrefsHelper.getBook(MyQCodeActivity.this);
            // An empty saved book string skips parsing and leaves only the channel and separator
            // in code.
            if (!bookJson.equals("")) {
                BookInfo book = app.common.json.JsonUtils.toObject(bookJson, BookInfo.class);
                if (book != null) {
                    code += book.getMessage();
                }
            }
            // onCreate runs once per instance, so this is the only start; a Thread cannot be
            // started a second time.
            qrThread.start();
        }else{
            app.common.ui.widget.ToastUtils.showLongToast("购买凭证生成失败，请联系客服微信公众号:exampleservice。");
            finish();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //生成二维码
    private Handler mHandler = new Handler() {public void handleMessage(Message msg) {if (msg.what == 0) {iv.setImageBitmap((Bitmap) msg.obj);}}};

    /**
     * Runs on qrThread. It posts the bitmap with what 0, the only code mHandler acts on, so the
     * two values must match.
     */
    public final Runnable qrRunnable = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = QrCodeEncoder.createQrCode(code, 300, Color.BLACK);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = bitmap;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Must stay below qrRunnable, because fields initialise in text order. Declared above it, this
     * would wrap a null runnable and the thread would do nothing.
     */
    public Thread qrThread = new Thread(qrRunnable);

}
