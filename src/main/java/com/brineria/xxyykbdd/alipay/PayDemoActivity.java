/*
 * Shows a book's price and feature list, takes payment through Alipay, WeChat Pay or a QR-code
 * screen, confirms the payment with the server, and then restarts at the login screen. Data moves
 * through a chain of Handlers. onCreate asks for a channel price (qdpriceHandler) or for book
 * details (bookHandler); these fill thisBook and the views, and init then queries activation
 * status (bookStatusHander). Button clicks request orders, and the replies arrive at payHandler or
 * payHandler2, which start the Alipay PayTask on a worker thread or send a WeChat PayReq. The
 * Alipay outcome returns to mHandler, which after a delay asks the server to confirm through
 * activeHandler3; confirmed purchases lead to bookHandler2 or gotoLoginActivity, which finish all
 * activities and open LoginActivity. Shared state is thisBook, paymian, qdprice and the book
 * status in PrefsHelper, where "1" means bought.
 */
package com.brineria.xxyykbdd.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import lib.app.core.GlobalData;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import common.app.core.pay.AliPayResult;
import app.core.main.order.OrderResult;
import common.app.core.pay.PayResult;
import app.core.main.user.PriceInfo;
import app.common.ui.widget.SimpleDialog;
import app.common.ui.widget.ToastUtils;
import app.core.data.model.ChannelOptions;
import app.core.data.model.EnabledFlag;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.core.main.pay.PayOrder;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_main)
public class PayDemoActivity extends BaseActivity {

    /**
     * Message codes for mHandler. SDK_PAY_FLAG marks the map returned by PayTask.payV2, and
     * SDK_AUTH_FLAG marks an authorization result; only SDK_PAY_FLAG is sent by code in this
     * class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * bt1 starts the Alipay order flow and bt4 the WeChat flow, either through createPayOrder with
     * 1 or 0 or through unifiedOrder3 or unifiedOrder. bt6 opens PayByQrcodeActivity, or opens the
     * app market once the book is bought; which one depends on its label text.
     */
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt4)
    private Button bt4;
    @ViewInject(R.id.bt6)
    private Button bt6;

    /**
     * Parsed from the stored user JSON only on the online path. Its channel is used for both the
     * price check and the following book query, so qdpriceHandler depends on onCreate having set
     * it.
     */
    private ChannelOptions userInfo;

    @ViewInject(R.id.tv1)
    private TextView tv1;//图书名

    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;//图书定价
    @ViewInject(R.id.tv4)
    private TextView tv4;//图书优价
    @ViewInject(R.id.tv5)
    private TextView tv5;//图书介绍
    @ViewInject(R.id.buy_tv)
    private TextView buy_tv;
    @ViewInject(R.id.llfeature1)
    private LinearLayout llfeature1;
    @ViewInject(R.id.llfeature2)
    private LinearLayout llfeature2;
    @ViewInject(R.id.llfeature3)
    private LinearLayout llfeature3;
    @ViewInject(R.id.llfeature4)
    private LinearLayout llfeature4;
    @ViewInject(R.id.llfeature5)
    private LinearLayout llfeature5;
    @ViewInject(R.id.tvfeature1)
    private TextView tvfeature1;//图书权限描述
    @ViewInject(R.id.tvfeature2)
    private TextView tvfeature2;//图书权限描述
    @ViewInject(R.id.tvfeature3)
    private TextView tvfeature3;//图书权限描述
    @ViewInject(R.id.tvfeature4)
    private TextView tvfeature4;//图书权限描述
    @ViewInject(R.id.tvfeature5)
    private TextView tvfeature5;//图书权限描述

    @ViewInject(R.id.tvfeaturetitle)
    private TextView tvfeaturetitle;//图书权限描述
    /**
     * WeChat API handle, created and registered in onCreate. payHandler and sendPayReq call it, so
     * they need onCreate to have run first.
     */
    public IWXAPI msgApi;
    /**
     * The book being sold. bookHandler and bookHandler2 replace it, and it is persisted as JSON
     * via PrefsHelper.setBook so the offline reload can start from the stored copy. Its
     * transactionId field holds the sale price in hundredths, which is shown divided by 100.
     */
    private BookInfo thisBook;
    /**
     * The last Alipay order reply from payHandler case 9. mHandler later reads its outTradeNo for
     * the online confirmation query, so it has to stay set after payment starts.
     */
    private OrderResult paymian;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.price_ll)
    private LinearLayout price_ll;
    /**
     * Wait dialog shown while the Alipay result is confirmed. It is dismissed in the delayed
     * runnable before the confirmation query is sent.
     */
    private Dialog dialog2;

    /**
     * Channel price from qdpriceHandler. init uses it to choose the displayed price and leaves tv4
     * untouched while it is null.
     */
    private PriceInfo qdprice;
    /**
     * WeChat request built by genPayReq and sent by sendPayReq; keeping it in a field lets the two
     * steps share it.
     */
    public PayReq req;

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initImmersionBar() {
        // Fits the status bar to the toolbar view and uses dark icons. ImmersionBar applies the
        // collected settings only when init() is called, so that call must stay last.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * 支付宝支付业务示例
     */
    public void payV2(final String sign) {
        // PayTask.payV2 blocks until the user finishes or cancels, so it runs on a new thread. Its
        // result map is posted back to mHandler as SDK_PAY_FLAG so that UI work happens on the
        // main thread. The sign argument receives the whole order string returned by the server.
        final Runnable payRunnable = new Runnable() {

            public void run() {
                PayTask alipay = new PayTask(PayDemoActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * Modal message with a single confirm button. The dismiss listener may be null, which is what
     * the one-argument overload passes.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj, true);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000且result_code
                    // 为200则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(payResult.getResultCode(), "200")) {
                        showAlert(PayDemoActivity.this, getString(R.string.auth_success) + payResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(PayDemoActivity.this, getString(R.string.auth_failed) + payResult);
                    }
                    break;
                }
                case SDK_PAY_FLAG: {
                    // Only the status field decides success. "9000" is treated as paid, and any
                    // other status is reported as a cancellation whatever the actual reason.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    aliPayResult.parse();
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if ((TextUtils.equals(resultStatus, "9000"))) {
                        // The client result alone does not activate the book. After a fixed 3000
                        // ms the server is asked, giving the payment notice time to reach it, and
                        // the wait dialog covers the screen until then.
                        dialog2 = showWaitDialog("支付结果确认中...", false,null);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (dialog2 != null && dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                                // Online users confirm by the outTradeNo from paymian through
                                // queryOrder3, and offline users confirm by myuser.bookId. Both
                                // replies arrive at activeHandler3.
                                if (myuser.isOnline) {
                                    ApiClient.getInstance(activeHandler3).queryOrder3(PrefsHelper.getUnid(PayDemoActivity.this), PrefsHelper.getUserId(PayDemoActivity.this), PrefsHelper.getBookId(PayDemoActivity.this),"369",paymian.getOutTradeNo());
                                } else {
                                    ApiClient.getInstance(activeHandler3).queryAliPayByBookId(myuser.bookId);
                                }
                            }
                        }, 3000);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastUtils.showShortToast("您取消了支付");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Receives the channel price check. Code 57 stores the PriceInfo and -57 continues without it;
     * in both cases the book list is then requested with the channel and the stored user and book
     * ids, and the reply goes to bookHandler. Any other code stops here without loading the book.
     * The loading dialog is dismissed first on every message.
     */
    public  Handler qdpriceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (mymsg.what) {
                    case 57:
                        qdprice = (PriceInfo) mymsg.obj;
                        break;
                    case -57:
                        break;
                    default:
                        return;
                }
                ApiClient.getInstance(bookHandler).getBooks(userInfo.getChannel(),PrefsHelper.getUserId(PayDemoActivity.this),"","","",PrefsHelper.getBookId(PayDemoActivity.this));

            }
        }
    };

    /**
     * Two reply shapes land here. Code 1 is a book list from getBooks on the online path, and code
     * 106 is a JSON array from getBookDetail on the offline path. Any other code shows a failure
     * toast.
     */
    public Handler bookHandler  = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (mymsg.what) {
                    case 1:
                        List<BookInfo> list = (List<BookInfo>) mymsg.obj;
                        // Only a single-book list is accepted; an empty or longer list leaves
                        // thisBook unchanged and nothing is rendered. After the book is stored,
                        // init draws it and starts the status query.
                        if (list.size() == 1) {
                            thisBook = list.get(0);
                            PrefsHelper.setBook(PayDemoActivity.this, JsonUtils.toJson(thisBook));
                            PrefsHelper.setBookId(getBaseContext(), thisBook.getBookId());
                            init();
                        }
                        break;
                    case 106:
                        JSONArray jsonArray = (JSONArray) mymsg.obj;
                        if (jsonArray != null) {
                            // Element 0 is the book id. A missing or zero id counts as failure,
                            // and the screen stays as onCreate left it.
                            boolean isSuccessful = jsonArray.optInt(0, 0) != 0;
                            if (!isSuccessful) {
                                ToastUtils.showShortToast("获取书本信息失败！");
                                return;
                            }
                            tvfeature1.setVisibility(View.VISIBLE);
                            tvfeature2.setVisibility(View.VISIBLE);
                            tvfeature3.setVisibility(View.VISIBLE);
                            tvfeature4.setVisibility(View.VISIBLE);
                            tvfeature5.setVisibility(View.VISIBLE);
                            // Starts from the stored book so that fields the array does not carry,
                            // such as period, stage, subject and content, keep their cached
                            // values. A missing or unparsable copy gives an empty BookInfo.
                            thisBook = JsonUtils.toObject(PrefsHelper.getBook(PayDemoActivity.this), BookInfo.class);
                            if (thisBook == null) thisBook = new BookInfo();
                            // Array positions are: 0 book id, 1 original price, 2 sale price kept
                            // in transactionId, 3 cover, 4 feature text, 5 paid amount, 6 purchase
                            // date and 7 validity. The given defaults apply when an entry is
                            // absent.
                            thisBook.setBookId(jsonArray.optString(0, "0"));
                            thisBook.setOriginalPrice(jsonArray.optString(1, "0"));
                            thisBook.setTransactionId(jsonArray.optString(2, "9999"));
                            thisBook.setCover(jsonArray.optString(3, ""));
                            thisBook.setFeatures(jsonArray.optString(4, ""));
                            int paidamount=jsonArray.optInt(5, -1);//支付金额
                            String paydate=jsonArray.optString(6, "");//购买日期
                            String validdate=jsonArray.optString(7, "");//有效期
                            // A paid amount of 0 or more marks the book as bought, while the
                            // default -1 leaves it unpaid. The feature text is then replaced by a
                            // purchase summary; for example, 1990 is shown as "￥19.90". Its "\r\n"
                            // breaks become the feature rows below.
                            if (paidamount>=0) {
                                thisBook.setFeatures(String.format(Locale.getDefault(), "本书您已购买。\r\n支付金额：￥%.2f\r\n支付时间：%s\r\n有效日期：%s", paidamount / 100.0, paydate, validdate));
                                thisBook.setSuccess(true);
                                PrefsHelper.setBookStatus(PayDemoActivity.this, "1");
                            }
                            PrefsHelper.setBook(PayDemoActivity.this, JsonUtils.toJson(thisBook));
                            PrefsHelper.setBookId(PayDemoActivity.this, thisBook.getBookId());
                            buy_tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            buy_tv.setBackgroundColor(getResources().getColor(R.color.darker_gray));
                            String ts = thisBook.getPeriod() + " " + thisBook.getStage() + " " + thisBook.getSubject();
                            tvfeaturetitle.setText(ts);
                            tv1.setVisibility(View.GONE);
                            tv2.setVisibility(View.GONE);
                            // The struck-through list price appears only when it exceeds the sale
                            // price by at least 50. For example, 2990 against 1990 shows
                            // "定价：￥29.90", while 2000 against 1990 hides tv3. Both fields must
                            // hold integer strings, or parseInt throws.
                            if (Integer.parseInt(thisBook.getOriginalPrice()) > (Integer.parseInt(thisBook.getTransactionId()) + 49)) {
                                tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
                                tv3.setText(String.format(Locale.getDefault(), "定价：￥%.2f", Float.parseFloat(thisBook.getOriginalPrice()) / 100.0));
                                tv3.setVisibility(View.VISIBLE);
                            } else tv3.setVisibility(View.GONE);

                            tv4.setText(String.format(Locale.getDefault(), "￥%.2f", Float.parseFloat(thisBook.getTransactionId()) / 100.0));

                            if (thisBook.getContent() != null) {
                                tv5.setText(Html.fromHtml(thisBook.getContent()));
                            }

                            // Up to five feature lines fill the five rows; extra lines are dropped
                            // and rows beyond the count are hidden. Splitting an empty string
                            // yields one empty element, so row 1 is always visible.
                            final String[] aa = thisBook.getFeatures().split("\r\n");
                            if (aa.length > 0) {
                                llfeature1.setVisibility(View.VISIBLE);
                                tvfeature1.setText(aa[0]);
                            } else llfeature1.setVisibility(View.GONE);

                            if (aa.length > 1) {
                                llfeature2.setVisibility(View.VISIBLE);
                                tvfeature2.setText(aa[1]);
                            } else llfeature2.setVisibility(View.GONE);
                            if (aa.length > 2) {
                                llfeature3.setVisibility(View.VISIBLE);
                                tvfeature3.setText(aa[2]);
                            } else llfeature3.setVisibility(View.GONE);
                            if (aa.length > 3) {
                                llfeature4.setVisibility(View.VISIBLE);
                                tvfeature4.setText(aa[3]);
                            } else llfeature4.setVisibility(View.GONE);
                            if (aa.length > 4) {
                                llfeature5.setVisibility(View.VISIBLE);
                                tvfeature5.setText(aa[4]);
                            } else llfeature5.setVisibility(View.GONE);

                            // Either the stored status "1" or the book's success flag counts as
                            // bought. In that case the buttons show the activated state and bt6
                            // switches to the rating action.
                            if (!(PrefsHelper.getBookStatus(PayDemoActivity.this).equals("1")) && !(thisBook.isSuccess())) {
                                bt6.setText("扫码支付");
                                price_ll.setVisibility(View.VISIBLE);
                            } else {
                                bt1.setBackgroundColor(getResources().getColor(R.color.light_gray));
                                bt1.setText("已激活");
                                bt4.setVisibility(View.GONE);
                                bt6.setText("打分支持");
                                price_ll.setVisibility(View.GONE);
                            }

                            // These listeners replace any set in setListener. Each click rechecks
                            // the bought state because it can change after rendering.
                            bt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (PrefsHelper.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isSuccess()) {
                                        ToastUtils.showShortToast("本用户已经购买此书，请勿重复购买。");
                                        return;
                                    }
                                    ApiClient.getInstance(payHandler).createPayOrder(1, thisBook.getBookId(), thisBook.getTransactionId());
                                }
                            });
                            bt4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (PrefsHelper.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isSuccess()) {
                                        ToastUtils.showShortToast("本用户已经购买此书，请勿重复购买。");
                                        return;
                                    }
                                    ApiClient.getInstance(payHandler).createPayOrder(0, thisBook.getBookId(), thisBook.getTransactionId());
                                }
                            });
                            bt6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // The action is chosen by the label text set above, so the
                                    // label strings here and there must stay identical.
                                    if ("扫码支付".equals(bt6.getText().toString())) {
                                        if (PrefsHelper.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isSuccess()) {
                                            ToastUtils.showShortToast("本用户已经购买此书，请勿重复购买。");
                                            return;
                                        }
                                        Intent it = new Intent(PayDemoActivity.this, PayByQrcodeActivity.class);
                                        startActivity(it);
                                    } else {
                                        //打分支持应用商店
                                        try{
                                            // The market: scheme needs a store app to resolve it.
                                            // Without one, startActivity throws
                                            // ActivityNotFoundException, which the catch turns
                                            // into a toast.
                                            Uri uri = Uri.parse("market://details?id=com.brineria.xxyykbdd");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }catch (Exception e){
                                            ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        }
                        break;
                    default:
                        ToastUtils.showShortToast("获取课本失败！");
                        break;
                }
            }
        }
    };

    /**
     * 书本激活状态查询结果
     */
    public Handler bookStatusHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                switch (mymsg.what) {
                    case 14:
                        EnabledFlag status = (EnabledFlag) mymsg.obj;
                        if (status != null && status.isEnabled()) {
                            PrefsHelper.setBookStatus(PayDemoActivity.this, "1");
                            bt1.setBackgroundColor(getResources().getColor(com.brineria.xxyykbdd.R.color.light_gray));
                            bt1.setText("已激活");
                            bt4.setVisibility(View.GONE);
                            bt6.setVisibility(View.GONE);
                            price_ll.setVisibility(View.GONE);
                        }
                        break;
                    // Code -14 records not-bought. If an earlier trade number was saved, it is
                    // checked again: numbers containing "ali" go to queryOrder3 (activeHandler3)
                    // and others go to queryOrder (activeHandler). An empty stored number skips
                    // the check, but bt1 and bt4 are rebound to the unified-order calls either
                    // way.
                    case -14:
                        PrefsHelper.setBookStatus(PayDemoActivity.this, "0");
                        String payCode = PrefsHelper.getOutTradeNo(PayDemoActivity.this);
                        if (payCode.length() > 0) {
                            if (payCode.contains("ali")) {
                                ApiClient.getInstance(activeHandler3).queryOrder3(PrefsHelper.getUnid(PayDemoActivity.this),
                                        PrefsHelper.getUserId(PayDemoActivity.this), thisBook.getBookId(), "369", payCode);
                            } else {
                                ApiClient.getInstance(activeHandler).queryOrder(PrefsHelper.getUnid(PayDemoActivity.this),
                                        PrefsHelper.getUserId(PayDemoActivity.this), thisBook.getBookId(), "369", payCode);
                            }
                        }
                        bt1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ApiClient.getInstance(payHandler).unifiedOrder3(PrefsHelper.getUnid(PayDemoActivity.this),
                                        PrefsHelper.getUserId(PayDemoActivity.this),thisBook.getBookId(),"369");
                            }
                        });
                        bt4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ApiClient.getInstance(payHandler2).unifiedOrder(PrefsHelper.getUnid(PayDemoActivity.this),
                                        PrefsHelper.getUserId(PayDemoActivity.this),thisBook.getBookId(),"369");
                            }
                        });
                        break;
                }
            }
        }
    };
    /**
     * Replies to order creation. Code 9 is an Alipay OrderResult, 109 is a JSON array with WeChat
     * parameters, and 110 is a JSON array with an Alipay order string. Any other code shows an
     * order error toast.
     */
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                switch (mymsg.what) {
                    case 9:
                        paymian = (OrderResult) mymsg.obj;
                        // An empty order string ends silently. Otherwise the trade number is saved
                        // so that a later status reply of -14 can check it again, and then payment
                        // starts.
                        if (paymian.getOrderString() == null || paymian.getOrderString().equals("")) {
                            return;
                        }
                        PrefsHelper.setOutTradeNo(PayDemoActivity.this,paymian.getOutTradeNo());
                        payV2(paymian.getOrderString());
                        break;
                    case 109:
                        JSONArray jsonArray = (JSONArray) mymsg.obj;
                        // Element 0 must be 0 and element 1 must be "success". Element 2 is the
                        // transaction id kept in myuser.tradeNo, and element 3 is the parameter
                        // object.
                        int code = jsonArray.optInt(0, -1);
                        String msg = jsonArray.optString(1, "");
                        if (code != 0 || !msg.equals("success")) {
                            return;
                        }
                        String transactionId = jsonArray.optString(2, "");
                        myuser.tradeNo = transactionId;
                        JSONObject param = jsonArray.optJSONObject(3);
                        if (param == null) {
                            return;
                        }
                        // A missing return_code or result_code defaults to "SUCCESS", so only an
                        // explicit non-success value reaches the error toasts. Their text comes
                        // from err_code_des or return_msg when present.
                        String success = param.optString("return_code", "SUCCESS");
                        if (success.equals("SUCCESS")) {
                            String resultCode = param.optString("result_code", "SUCCESS");
                            if (resultCode.equals("SUCCESS")) {
                                if (!msgApi.isWXAppInstalled()) {
                                    ToastUtils.showShortToast("您尚未安装微信，请安装微信后再试。");
                                } else {
                                    // This local PayReq shadows the req field, so neither that
                                    // field nor sendPayReq is involved in this branch.
                                    PayReq req = new PayReq();
                                    req.appId = param.optString("appid");
                                    req.nonceStr = param.optString("noncestr");
                                    req.packageValue = param.optString("package");
                                    req.partnerId = param.optString("partnerid");
                                    req.prepayId = param.optString("prepayid");
                                    req.timeStamp = param.optString("timestamp");
                                    req.sign = param.optString("sign");
                                    msgApi.sendReq(req);
                                }
                            } else {
                                msg = param.optString("err_code_des", "微信支付失败。");
                                ToastUtils.showShortToast(msg);
                            }
                        } else {
                            msg = param.optString("return_msg", "微信支付调用返回错误。");
                            ToastUtils.showShortToast(msg);
                        }
                        break;
                    case 110:
                        JSONArray jsonArray2 = (JSONArray) mymsg.obj;
                        String transactionId2 = jsonArray2.optString(0, "");
                        // Element 1 is the Alipay order string. The literal "FAIL", which is also
                        // the default when the element is missing, stops the flow. Otherwise
                        // PayTask runs on a new thread as in payV2 and reports to mHandler.
                        final String result = jsonArray2.optString(1, "FAIL");
                        if (!result.equals("FAIL")) {
                            myuser.tradeNo = transactionId2;
                            final Runnable payRunnable = new Runnable() {
                                public void run() {
                                    PayTask alipay = new PayTask(PayDemoActivity.this);
                                    Map<String, String> payResult = alipay.payV2(result, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = payResult;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                        break;
                    default:
                        ToastUtils.showShortToast("订单异常！");
                        break;
                }
            }
        }
    };

    /**
     * Handles the reply to the WeChat unifiedOrder call, where code 24 carries a PayOrder. Nothing
     * is sent while thisBook is still null. Otherwise the trade number is saved first so that a
     * later status reply can check it again.
     */
    public Handler payHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                switch (mymsg.what) {
                    case 24:
                        PayOrder wxPayParams=(PayOrder) mymsg.obj;
                        if (thisBook == null || wxPayParams==null) {
                            return;
                        }
                        PrefsHelper.setOutTradeNo(PayDemoActivity.this,wxPayParams.getOutTradeNo());
                        genPayReq(wxPayParams);
                        break;
                    case -24:
                        ToastUtils.showShortToast("订单异常！");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Confirms a trade number that does not contain "ali". Code 37 records the purchase and
     * reloads the book through getBooksWithFilter, whose reply in bookHandler2 restarts at login.
     * Any other code is reported as a payment data error.
     */
    public Handler activeHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                switch (mymsg.what) {
                    case 37:
                        PrefsHelper.setBookStatus(PayDemoActivity.this, "1");
                        ToastUtils.showLongToast("已成功激活，感谢您的使用！");
                        ApiClient.getInstance(bookHandler2).getBooksWithFilter(PrefsHelper.getUnid(PayDemoActivity.this), PrefsHelper.getUserId(PayDemoActivity.this),"","","",PrefsHelper.getBookId(PayDemoActivity.this));
                        break;
                    default:
                        ToastUtils.showLongToast("支付返回数据出错，请稍后再试。");
                        break;
                }
            }
        }
    };

    /**
     * Confirms Alipay payments. Code 10 works like activeHandler's code 37, and code 108 carries a
     * JSON array of trade status, code, title and description.
     */
    public Handler activeHandler3 = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                switch (mymsg.what) {
                    case 10:
                        PrefsHelper.setBookStatus(PayDemoActivity.this, "1");
                        ToastUtils.showLongToast("已成功激活，感谢您的使用！");
                        ApiClient.getInstance(bookHandler2).getBooksWithFilter(PrefsHelper.getUnid(PayDemoActivity.this), PrefsHelper.getUserId(PayDemoActivity.this),"","","",PrefsHelper.getBookId(PayDemoActivity.this));
                        break;
                    case 108:
                        boolean isSuccessful = false;
                        final String msg;
                        String description;
                        int code = 0;
                        JSONArray jsonArray = (JSONArray) mymsg.obj;
                        if (jsonArray != null) {
                            String transactionStatus = jsonArray.optString(0, "");
                            code = jsonArray.optInt(1,0);
                            msg=jsonArray.optString(2,"");
                            description=jsonArray.optString(3,"");
                            // TRADE_SUCCESS, TRADE_FINISHED or SUCCESS count as paid. Any other
                            // status, or a null array, leads to the failure toast and a return to
                            // login after 2500 ms.
                            if (transactionStatus.equals("TRADE_SUCCESS") || transactionStatus.equals("TRADE_FINISHED")|| transactionStatus.equals( "SUCCESS")){
                                isSuccessful = true;
                                PrefsHelper.setBookStatus(PayDemoActivity.this, "1");
                                ToastUtils.showLongToast("已成功激活，感谢您的使用！");
                            }
                        } else {
                            msg = "";
                            description = "";
                        }
                        if (isSuccessful) {
                            // With code 1 and both texts present, a dialog offers to leave or to
                            // rate the app. Choosing rate sets the go-login flag, so onResume
                            // sends the user to login on return from the market. Without those
                            // conditions, login follows after 2000 ms.
                            if (code==1 && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty( description)) {
                                String[] buttons = new String[]{"取消", "去商店好评"};
                                SimpleDialog.build(PayDemoActivity.this, msg, description, null,
                                        buttons[0], new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                gotoLoginActivity(1000);
                                            }
                                        }, buttons[1], new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PrefsHelper.setShouldGoLogin(PayDemoActivity.this,1);
                                                DeviceUtils.openAppMarket(PayDemoActivity.this);
                                            }
                                        }, false, true).show();
                            } else gotoLoginActivity(2000);
                        } else{
                            ToastUtils.showLongToast("支付出现问题，请稍后再试。");
                            gotoLoginActivity(2500);}
                        break;
                    default:
                        ToastUtils.showLongToast("支付返回数据出错，请稍后再试。");
                        break;
                }
            }
        }
    };


    /**
     * Copies the server's prepay fields into the req field. packageValue is fixed to "Sign=WXPay"
     * rather than taken from the server, and the timestamp becomes a string by concatenation.
     */
    private void genPayReq( final PayOrder param) {

        this.req = new PayReq();
        req.appId = param.getAppId();
        req.partnerId = param.getPartnerId();
        req.prepayId = param.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = param.getNonceStr();
        req.timeStamp= "" + param.getTimeStamp();
        req.sign = param.getSign();

        sendPayReq();
    }

    /**
     * Registers the app id again before sending. GlobalData.payStatus is set to "0" as soon as
     * sendReq returns.
     */
    private void sendPayReq() {

        msgApi.registerApp(GlobalData.WX_APP_ID);
        msgApi.sendReq(req);
        GlobalData.payStatus = "0";
    }
    /**
     * Runs after activation. Code 59 with a single book stores that book, and -59 skips storing.
     * Both codes clear the stored ads value, finish all activities and start LoginActivity; a list
     * of any other size returns without navigating.
     */
    public Handler bookHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message mymsg) {
            super.handleMessage(mymsg);
            if (mymsg != null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (mymsg.what) {
                    case 59:
                        List<BookInfo> list = (List<BookInfo>) mymsg.obj;
                        if (list.size() != 1) {
                            return;
                        }
                        thisBook = list.get(0);
                        PrefsHelper.setBook(PayDemoActivity.this, JsonUtils.toJson(thisBook));
                        PrefsHelper.setBookId(PayDemoActivity.this, thisBook.getBookId());
                        PrefsHelper.setAppAds(PayDemoActivity.this, "");
                        MyApplication.getInstance().finishAllActivities();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        break;
                    case -59:
                        PrefsHelper.setAppAds(PayDemoActivity.this, "");
                        MyApplication.getInstance().finishAllActivities();
                        Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Waits wait milliseconds, then clears the ads value, finishes all tracked activities and
     * opens LoginActivity from the application context. The Handler uses the calling thread's
     * looper, so this must be called on the main thread.
     */
    private void gotoLoginActivity(int wait) {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                PrefsHelper.setAppAds(PayDemoActivity.this, "");
                MyApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }, wait);
    }

    /**
     * Renders the book from the online list and starts the status query. Null text fields become
     * empty strings and null prices become "0", so the concatenation and parseInt below do not
     * fail.
     */
    private void init() {
        buy_tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        buy_tv.setBackgroundColor(getResources().getColor(R.color.darker_gray));
        if (thisBook != null) {
            tv1.setVisibility(View.VISIBLE);
            tvfeaturetitle.setText("优惠期间购买将获得以下权限：");
            tvfeature1.setVisibility(View.VISIBLE);
            tvfeature2.setVisibility(View.VISIBLE);
            tvfeature3.setVisibility(View.VISIBLE);
            tvfeature4.setVisibility(View.VISIBLE);
            tvfeature5.setVisibility(View.VISIBLE);
            if (thisBook.getStage() == null) thisBook.setStage("");
            if (thisBook.getSubject() == null) thisBook.setSubject("");
            if (thisBook.getVolume() == null) thisBook.setVolume("");
            if (thisBook.getFeatures() == null) thisBook.setFeatures("");
            if (thisBook.getContent() == null) thisBook.setFeatures("");
            if (thisBook.getOriginalPrice() == null) thisBook.setOriginalPrice("0");
            if (thisBook.getTransactionId() == null) thisBook.setTransactionId("0");
            tv1.setText(thisBook.getStage() + thisBook.getSubject() + thisBook.getVolume() + "课程");
            tv2.setVisibility(View.GONE);
            tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The price is formed with integer arithmetic; for example, 2990 gives 29 and 90,
            // shown as "定价:29.90". The %02d format keeps a remainder of 5 as "05".
            tv3.setText("定价:" + Integer.parseInt(thisBook.getOriginalPrice()) / 100 + "."
                    + String.format(Locale.getDefault(), "%02d", Integer.parseInt(thisBook.getOriginalPrice()) % 100));
            if (qdprice != null && qdprice.getPrice() != null) {
                // 有渠道价时取书本价与渠道价中较高者
                String price;
                // Without a promotion object and without promotion flag "1", the book's own price
                // is used. Otherwise the higher of the book and channel prices is shown; for
                // example, book 1990 and channel 2490 shows 24.90.
                if (thisBook.getPromotion() == null
                        && (thisBook.getPromotionFlag() == null || !thisBook.getPromotionFlag().equals("1"))) {
                    price = thisBook.getTransactionId();
                } else if (Integer.parseInt(thisBook.getTransactionId()) <= Integer.parseInt(qdprice.getPrice())) {
                    price = qdprice.getPrice();
                } else {
                    price = thisBook.getTransactionId();
                }
                tv4.setText("" + Integer.parseInt(price) / 100 + "."
                        + String.format(Locale.getDefault(), "%02d", Integer.parseInt(price) % 100));
            }
            if (thisBook.getContent() != null) {
                tv5.setText(Html.fromHtml(thisBook.getContent()));
            }
            // The reply lands in bookStatusHander, which may overwrite the button listeners set in
            // setListener.
            ApiClient.getInstance(bookStatusHander).getBookStatus(PrefsHelper.getUnid(this),
                    PrefsHelper.getUserId(this), thisBook.getBookId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // msgApi must be created here before any handler can send a WeChat request. Online users
        // go through the channel price check, which needs a stored user JSON with a channel.
        // Offline users load the book by myuser.bookId, and a non-positive id only shows a toast.
        super.onCreate(savedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(GlobalData.WX_APP_ID);
        title_tv.setText("APP激活");

        dialog = showWaitDialog("数据加载中...", false, null);
        // The feature texts start invisible but keep their space; bookHandler or init show them
        // once data arrives.
        tvfeature1.setVisibility(View.INVISIBLE);
        tvfeature2.setVisibility(View.INVISIBLE);
        tvfeature3.setVisibility(View.INVISIBLE);
        tvfeature4.setVisibility(View.INVISIBLE);
        tvfeature5.setVisibility(View.INVISIBLE);
        if (myuser.isOnline) {

            String userData = PrefsHelper.getUser(this);
            if (!userData.equals("") && !userData.equals("{}")) {
                userInfo = JsonUtils.toObject(userData, ChannelOptions.class);
                if (userInfo != null && userInfo.getChannel() != null) {
                    ApiClient.getInstance(qdpriceHandler).checkPrice(userInfo.getChannel(),PrefsHelper.getUserId(PayDemoActivity.this));
                }
            }
        } else {
            if (myuser.bookId > 0) {
                ApiClient.getInstance(bookHandler).getBookDetail(String.valueOf(myuser.bookId));
            } else ToastUtils.showShortToast("书本信息无效，请退出App后重试。");
        }
    }

    @Override
    public void onResume() {
        // The go-login flag is set just before the app market opens from the rating dialog.
        // Returning to this screen therefore sends the user to login after 1000 ms.
        super.onResume();
        if (PrefsHelper.getShouldGoLogin(this) == 1) {
            gotoLoginActivity(1000);
            return;
        }
    }

    @Override
    public void setListener() {
        // The back button finishes the activity. When the user is online and the book is not
        // bought, the buttons call the server unified-order APIs with the stored book id, and
        // bookHandler or bookStatusHander may replace these listeners later. Offline users get no
        // button listeners here; bookHandler sets them once the book loads.
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (myuser.isOnline) {

            if (PrefsHelper.getBookStatus(this).equals("1")) {
                bt1.setBackgroundColor(getResources().getColor(R.color.light_gray));
                bt1.setText("已激活");
                bt4.setVisibility(View.GONE);
                bt6.setVisibility(View.GONE);
                price_ll.setVisibility(View.GONE);
            } else {
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ApiClient.getInstance(payHandler).unifiedOrder3(PrefsHelper.getUnid(PayDemoActivity.this),
                                PrefsHelper.getUserId(PayDemoActivity.this), PrefsHelper.getBookId(PayDemoActivity.this),"369");
                    }
                });
                bt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ApiClient.getInstance(payHandler2).unifiedOrder(PrefsHelper.getUnid(PayDemoActivity.this),
                                PrefsHelper.getUserId(PayDemoActivity.this), PrefsHelper.getBookId(PayDemoActivity.this),"369");
                    }
                });
                bt6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Intent it = new Intent(PayDemoActivity.this, PayByQrcodeActivity.class);
                        startActivity(it);

                    }
                });

            }
        }
    }
}
