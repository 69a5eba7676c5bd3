/*
 * Builds the user-center screen. initData reads the stored book, user and free flag from
 * PrefsHelper and builds a list of PaymentRecord rows, then binds them to listview through
 * UserCenterAdapter; each row uses payTime as its label, tradeNo as an activity class name and
 * remark as a URL. The second list, listview2, shows share entries: when myuser.isOnline it is
 * filled later by appShareHandler after ApiClient.getAppShare, otherwise with one local entry
 * whose icon is a QR-code JPEG in the app files directory. setListener wires the logout,
 * account-cancel and back controls; online cancellation completes in userOffHandler. Both adapters
 * reuse ItemViewHolder.
 */
package com.brineria.xxyykbdd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.view.ListViewForScrollView;

import app.core.main.ApiClient.ApiClient;
import lib.app.core.GlobalData;
import app.core.main.books.BookInfo;
import app.core.data.model.ChannelOptions;
import app.core.data.model.PaymentRecord;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.SimpleDialog;
import app.common.ui.widget.ToastUtils;
import app.main.base.adapter.BaseListAdapter;
import app.core.main.user.ShareInfo;
import lib.util.qrcode.QrCodeEncoder;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads these annotations to set the layout and fill the view fields; initData and
 * setListener dereference those fields, so injection has to happen before either runs.
 */
@ContentView(R.layout.fragment_user_center)
public class HomeMyActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;

    @ViewInject(R.id.listview2)
    public ListViewForScrollView listview2;
    /**
     * Rows for the first list, rebuilt on every initData call; the order of the add calls is the
     * order shown on screen.
     */
    private ArrayList<PaymentRecord> userCenterItems;
    private UserCenterAdapter listViewAdapter;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;
    @ViewInject(R.id.useroff_bt)
    private Button useroff_bt;
    @ViewInject(R.id.logout_bt)
    private Button logout_bt;

    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;
    /**
     * Parsed from the stored user JSON; the online account-cancel request reads its channel and
     * payUrl.
     */
    private ChannelOptions userInfo;
    private BookInfo book;
    private ImageOptions imageOptions;
    /**
     * Used by AppShareAdapter to load remote share icons when online.
     */
    private ImageOptions imageOptions2;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initData() {
        super.initData();

        title_tv.setText("个人中心");
        // An 80dp square with a 40dp corner radius, which makes a full circle; a failed load falls
        // back to the launcher icon.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(40)).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();
        // No fixed size, so the bound image keeps the icon view's own bounds through FIT_XY.
        imageOptions2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();

        version_tv.setText(String.format(Locale.getDefault(), "版本：%s  V%s","com.brineria.xxyykbdd", "2.1.16"));
        // The stored book is parsed before the user check, and its id fields are normalised
        // further down.
        String bookStr = PrefsHelper.getBook(this);
        book = JsonUtils.toObject(bookStr, BookInfo.class);

        boolean ifFree = false;
        String userStr = PrefsHelper.getUser(this);

        // Only a stored value of exactly 1 counts as free; in that case the activation, orders and
        // relogin rows are left out.
        if(PrefsHelper.getIfFree(this) == 1){
            ifFree = true;
        }
        // On the store path, with no stored user, the method stops here. No rows are built and
        // neither list gets an adapter.
        if(myuser.isOnline && userStr.equals("")){
            return;
        }else{
            // Kept in a field because the account-cancel dialog reads it later.
            userInfo = JsonUtils.toObject(userStr, ChannelOptions.class);
        }

        logo_iv.setImageResource(R.mipmap.ic_launcher);
        // Display name built from the two ids, e.g. userId 12 and deviceId 7 give "A12-B7".
        String name = "A"+myuser.userId+"-B"+myuser.deviceId;
        name_tv.setText(name);
        userCenterItems = new ArrayList<>();

        if(!ifFree) {
            // The tradeNo holds a fully qualified class name; the adapter's click handler loads it
            // by reflection, so a renamed activity must be renamed here too.
            PaymentRecord activateRow = new PaymentRecord();
            activateRow.setPayTime("APP激活");
            activateRow.setAmount("");
            activateRow.setTradeNo("com.brineria.xxyykbdd.alipay.PayDemoActivity");
            userCenterItems.add(activateRow);
        }

        // Null book ids are replaced with empty strings so later string use of these fields does
        // not meet null.
        if(book.getBookId() == null){
            book.setBookId("");
        }
        if(book.getWordRdCs() == null){
            book.setWordRdCs("");
        }
        if(book.getDataBookId() == null){
            book.setDataBookId("");
        }

        if(!ifFree) {
            PaymentRecord ordersRow = new PaymentRecord();
            ordersRow.setPayTime("我的订单");
            ordersRow.setAmount("");
            ordersRow.setTradeNo("com.brineria.xxyykbdd.user.UserOrderActivity");
            userCenterItems.add(ordersRow);

            PaymentRecord relogin = new PaymentRecord();
            relogin.setPayTime("重新登录");
            relogin.setAmount("");
            relogin.setTradeNo("com.brineria.xxyykbdd.user.ReloginActivity");
            userCenterItems.add(relogin);
        }

        // The rows from here to the contact row are added in every case, free or not, VIP or not.
        PaymentRecord audio = new PaymentRecord();
        audio.setPayTime("用户练习音频设置");
        audio.setAmount("");
        audio.setTradeNo("com.brineria.xxyykbdd.set.SettingsActivity");
        userCenterItems.add(audio);

        PaymentRecord clear = new PaymentRecord();
        clear.setPayTime("清除缓存");
        clear.setAmount("");
        clear.setTradeNo("com.brineria.xxyykbdd.set.ClearActivity");
        userCenterItems.add(clear);

        PaymentRecord xieyi = new PaymentRecord();
        xieyi.setPayTime("用户服务协议");
        xieyi.setAmount("");
        xieyi.setTradeNo("com.brineria.xxyykbdd.user.UserXieyiActivity");
        userCenterItems.add(xieyi);

        PaymentRecord yinsi = new PaymentRecord();
        yinsi.setPayTime("用户隐私政策");
        yinsi.setAmount("");
        yinsi.setTradeNo("com.brineria.xxyykbdd.user.UserYinsiActivity");
        userCenterItems.add(yinsi);

        PaymentRecord jiaoliu = new PaymentRecord();
        jiaoliu.setPayTime("联系我们");
        jiaoliu.setAmount("");
        jiaoliu.setTradeNo("com.brineria.xxyykbdd.user.ContactUsActivity");
        userCenterItems.add(jiaoliu);

        if(!myuser.isVip) {
            // Only non-VIP users get the download row; tradeNo stays unset, so a click falls
            // through to opening the remark URL.
            PaymentRecord download = new PaymentRecord();
            download.setPayTime("下载更新");
            download.setAmount("");

            // The query is signed over these parameters; time is whole seconds since the epoch
            // cast to int, and the nonce is six random characters from DeviceUtils.
            Map<String, String> params = new HashMap<>();
            String nonce = DeviceUtils.randomString(6);
            params.put("innerversion", "20101600");
            params.put("appid","com.brineria.xxyykbdd");
            params.put("userid",String.valueOf(myuser.userId));
            params.put("appversion",String.valueOf(201016));
            params.put("api","3");
            params.put("time",String.valueOf((int) (System.currentTimeMillis() / 1000)));
            params.put("funcid",String.valueOf(99));
            params.put("nonce",nonce);
            String query;
            try {
                query = DeviceUtils.buildSignedQuery(params,1);
            } catch (Exception e) {
                e.printStackTrace();
                // If signing throws, the query is empty and the row still opens the bare download
                // URL.
                query = "";
            }
            download.setRemark("https://app.vendor.example/v3/Ufiles/downloadmax"+query);
            userCenterItems.add(download);
        }

        if(!myuser.isVip){
            // This row has neither tradeNo nor remark, so the click handler reaches the last
            // branch and matches it by label to start the WeChat share.
            PaymentRecord recommendRow = new PaymentRecord();
            recommendRow.setPayTime("推荐给朋友");
            recommendRow.setAmount("");
            userCenterItems.add(recommendRow);
        }

        // The main list is bound before the share list, so it shows even while the online share
        // request is pending.
        listViewAdapter = new UserCenterAdapter(this,userCenterItems);
        listview.setAdapter(listViewAdapter);
        if (myuser.isOnline) {
            // The reply arrives in appShareHandler, which fills listview2 only for message code
            // 38.
            ApiClient.getInstance(appShareHandler).getAppShare(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this));
        } else {
            if (!myuser.isVip) {
                // Offline non-VIP users get one fixed share entry; its image URL is empty because
                // AppShareAdapter reads the local QR file instead when offline.
                ArrayList<ShareInfo> appShares = new ArrayList<>();
                ShareInfo appShare = new ShareInfo();
                appShare.setTitle(getString(R.string.app_name)+"App");
                appShare.setImageUrl("");
                try {
                    String img_path = getApplicationContext().getFilesDir() + "/img_appqcode.jpg";
                    File imgFile = new File(img_path);
                    // The QR image is generated only when the file does not exist yet and
                    // createNewFile succeeds, so later visits reuse the first file.
                    if (!imgFile.exists() && imgFile.createNewFile()) {
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        String url = "https://app.vendor.example/Ufiles/wxlink?appid=com.brineria.xxyykbdd&source=com.brineria.xxyykbdd";
                        // A 300-pixel black QR code of the share URL with the launcher icon
                        // embedded, saved as JPEG at quality 100.
                        Bitmap qrCode = QrCodeEncoder.createQrCode(url, 300, Color.BLACK, icon);
                        FileOutputStream fos = new FileOutputStream(imgFile);
                        qrCode.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                }
                // The entry is added even if writing the file failed; its icon then decodes to
                // nothing.
                appShares.add(appShare);
                AppShareAdapter appShareAdapter = new AppShareAdapter(this, appShares);
                listview2.setAdapter(appShareAdapter);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Logout asks for confirmation first; only the confirm button exits the whole app through
        // MyApplication.
        logout_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDialog.buildCancelable(HomeMyActivity.this, "退出App", "确定要退出吗", null, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.getInstance().exitApp();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        useroff_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account cancellation also needs confirmation, and the two paths finish
                // differently.
                SimpleDialog.buildCancelable(HomeMyActivity.this, "注销账号", "将删除用户所有信息及学习激活记录等，并退出应用，确定要注销账号吗", null, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(myuser.isOnline){
                            // Online, nothing is cleared here; stored data is wiped only when
                            // userOffHandler receives code 58 from this request.
                            ApiClient.getInstance(userOffHandler).
                                    postUserOff(userInfo.getChannel(),userInfo.getPayUrl());
                        }else{
                            // Offline, all preferences are cleared at once and the app exits one
                            // second later.
                            PrefsHelper.clearAll(HomeMyActivity.this);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.getInstance().exitApp();
                                }
                            }, 1000); // 延时1000毫秒
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        // The back control just closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Renders the PaymentRecord rows: payTime is the title, amount the subtitle and orderNo an
     * optional detail line, while tradeNo and remark decide the click action.
     */
    public class UserCenterAdapter extends BaseListAdapter<PaymentRecord> {

        public UserCenterAdapter(Context context, ArrayList<PaymentRecord> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;

            // A new row view is inflated only when there is no recycled one; the holder kept in
            // its tag saves the findViewById calls on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.userceter_list_item, parent, false);

                TextView titleTextView = convertView.findViewById(R.id.tv);
                TextView subTitleTextView = convertView.findViewById(R.id.tv2);
                TextView detailTextView = convertView.findViewById(R.id.tv3);
                ImageView iconImageView = convertView.findViewById(R.id.icon_iv);

                holder = new ItemViewHolder(titleTextView, subTitleTextView, detailTextView, iconImageView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            final PaymentRecord item = items.get(position);
            holder.titleView.setText(item.getPayTime());
            holder.subTitleView.setText(item.getAmount());

            // The detail line is hidden with GONE when orderNo is null or empty, and its text is
            // reset so a recycled view does not keep the previous row's text.
            if(item.getOrderNo() != null && !item.getOrderNo().equals("")) {
                holder.descView.setText(item.getOrderNo());
                holder.descView.setVisibility(View.VISIBLE);
            }else{
                holder.descView.setText("");
                holder.descView.setVisibility(View.GONE);
            }

            int logoResId = 0;
            // Icons are picked by comparing the label text, so a label changed in initData must be
            // changed here as well or the row falls to the default icon.
            if(item.getPayTime().equals("APP激活")) {
                holder.iconView.setImageResource(R.mipmap.user_active);
            } else if(item.getPayTime().equals("更换课本")) {
                holder.iconView.setImageResource(R.mipmap.user_kb);
            } else if(item.getPayTime().equals("免费在另一个手机上使用")) {
                holder.iconView.setImageResource(R.mipmap.user_code);
            } else if(item.getPayTime().equals("我的订单")) {
                holder.iconView.setImageResource(R.mipmap.user_order);
            } else if(item.getPayTime().equals("重新登录")) {
                holder.iconView.setImageResource(R.mipmap.user_zy);
            } else if(item.getPayTime().equals("联系我们")) {
                holder.iconView.setImageResource(R.mipmap.user_lx);
            } else if(item.getPayTime().equals("用户隐私政策")) {
                holder.iconView.setImageResource(R.mipmap.user_ys);
            } else if(item.getPayTime().equals("用户服务协议")) {
                holder.iconView.setImageResource(R.mipmap.user_xy);
            }else if(item.getPayTime().equals("用户练习音频设置")) {
                holder.iconView.setImageResource(R.mipmap.user_lx_audio);
            }else if(item.getPayTime().equals("清除缓存")) {
                holder.iconView.setImageResource(R.mipmap.user_clear);
            }else {
                // Labels not matched above get the download icon for the download row and the
                // generic app icon otherwise, which covers the recommend row.
                if(item.getPayTime().equals("下载更新")) {
                    logoResId = R.mipmap.user_download;
                }else{
                    logoResId = R.mipmap.user_app;
                }
                holder.iconView.setImageResource(logoResId);
            }

            // Actions are tried in a fixed order: open the tradeNo class as an activity, else open
            // the remark URL with ACTION_VIEW, else match the recommend label.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(item.getTradeNo() != null && !item.getTradeNo().equals("")){
                            Class<?> classObj = Class.forName(item.getTradeNo());
                            startActivity(new Intent(HomeMyActivity.this, classObj));
                        }else if(item.getRemark() != null && !item.getRemark().equals("")){
                            Uri uri = Uri.parse(item.getRemark());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }else{
                            if(item.getPayTime().equals("推荐给朋友")) {
                                // A WeChat API instance is created and registered with
                                // GlobalData.WX_APP_ID before sending, on every click.
                                final IWXAPI wxApi = WXAPIFactory.createWXAPI(HomeMyActivity.this, GlobalData.WX_APP_ID, true);
                                wxApi.registerApp(GlobalData.WX_APP_ID);
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = "https://mp.weixin.qq.com/s/vqXaK9cOK9S_7qw-fNQEYA";
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = "推荐下载 ";
                                msg.description = "推荐下载"+getString(R.string.app_name)+"App";
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                // The launcher icon is scaled to a 96x96 thumbnail; compressPng
                                // recycles the scaled copy after encoding it.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, 96, 96, true); // 调整大小
                                msg.thumbData = compressPng(scaledBitmap, true);
                                // A new share code, "Share" plus eight random characters, is
                                // stored on the shared user object before the request is sent.
                                myuser.shareCode = "Share" + DeviceUtils.randomString(8);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction tag is "webpage" followed by the current time in
                                // milliseconds, so each request gets its own tag.
                                req.transaction = appendTimestamp("webpage");
                                // WXSceneSession sends the page to a single chat rather than the
                                // moments feed.
                                req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享给好友
                                req.message = msg;
                                wxApi.sendReq(req);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        /**
         * Encodes the bitmap as PNG into memory; the quality value has no effect for lossless PNG.
         * When needRecycle is true the bitmap is recycled, so callers must not use it afterwards.
         */
        private byte[] compressPng(Bitmap bmp, boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bmp.recycle();
            }

            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Appends the current milliseconds to s; a null s yields only the number.
         */
        private String appendTimestamp(String s) {
            return s == null ? String.valueOf(System.currentTimeMillis()) : s + System.currentTimeMillis();
        }

    }

    /**
     * Shared by both adapters; both row layouts must contain views with the ids tv, tv2, tv3 and
     * icon_iv.
     */
    public class ItemViewHolder {
        public TextView titleView;
        public TextView subTitleView;
        public TextView descView;
        public ImageView iconView;

        public ItemViewHolder(TextView titleView, TextView subTitleView, TextView descView, ImageView iconView) {
            this.titleView = titleView;
            this.subTitleView = subTitleView;
            this.descView = descView;
            this.iconView = iconView;
        }
    }

    /**
     * A Handler built without a looper is tied to the thread that creates the activity. Code 58
     * wipes the stored user and book data, closes every activity and opens LoginActivity; code -58
     * only shows a failure toast; other codes are ignored.
     */
    public Handler userOffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 58:
                        PrefsHelper.setUser(HomeMyActivity.this,"");
                        PrefsHelper.setUserId(HomeMyActivity.this,"");
                        PrefsHelper.setBookStatus(HomeMyActivity.this,"");
                        PrefsHelper.setBook(HomeMyActivity.this,"");
                        PrefsHelper.setUserId(HomeMyActivity.this,"");
                        PrefsHelper.setBookId(HomeMyActivity.this,"");
                        PrefsHelper.setDataBookId(HomeMyActivity.this,"");
                        PrefsHelper.setAppAds(HomeMyActivity.this,"");
                        MyApplication.getInstance().finishAllActivities();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        ToastUtils.showShortToast("已注销账户，需重新授权登录，创建新用户！");
                        break;
                    case -58:
                        ToastUtils.showShortToast("注销账户失败！");
                        break;
                }
            }
        }
    };

    /**
     * Code 38 carries the share list; a non-empty list is cached as JSON in preferences and
     * replaces listview2's adapter, while a null or empty list leaves the list as it was.
     */
    public Handler appShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 38:
                    ArrayList<ShareInfo> shareItems = (ArrayList<ShareInfo>) msg.obj;
                    if(shareItems != null) {
                        if(shareItems.size() > 0) {
                            PrefsHelper.setAppShares(HomeMyActivity.this, JsonUtils.toJson(shareItems));
                            AppShareAdapter appShareAdapter = new AppShareAdapter(HomeMyActivity.this, shareItems);
                            listview2.setAdapter(appShareAdapter);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Renders ShareInfo entries in listview2, showing only a title and an icon per row.
     */
    public class AppShareAdapter extends BaseListAdapter<ShareInfo> {

        public AppShareAdapter(Context context, ArrayList<ShareInfo> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = null;
            if (convertView == null) {
                // Inflated without a parent, unlike the main list, so the row layout's own
                // parent-dependent layout params are not applied.
                convertView = inflater.inflate(R.layout.userceter_list_item2, null);
                TextView titleTextView = convertView.findViewById(R.id.tv);
                TextView subTitleTextView = convertView.findViewById(R.id.tv2);
                TextView detailTextView = convertView.findViewById(R.id.tv3);
                ImageView iconImageView = convertView.findViewById(R.id.icon_iv);
                itemViewHolder = new ItemViewHolder(titleTextView, subTitleTextView, detailTextView,iconImageView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            ShareInfo shareItem = items.get(position);
            itemViewHolder.titleView.setText(shareItem.getTitle());
            // Online entries load their remote image through xUtils with imageOptions2; offline
            // entries decode the local QR file on every bind, and a missing file leaves the icon
            // empty.
            if(myuser.isOnline) {
                x.image().bind(itemViewHolder.iconView, shareItem.getImageUrl(), imageOptions2, null);
            }else{
                String img_path = getApplicationContext().getFilesDir() + "/img_appqcode.jpg";
                itemViewHolder.iconView.setImageBitmap(BitmapFactory.decodeFile(img_path));
            }
            return convertView;
        }

    }
}
