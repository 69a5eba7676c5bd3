/*
 * Handles the result of a pay request delivered through IWXAPI, then confirms it and sends the
 * user back to LoginActivity. onCreate and onNewIntent pass each incoming intent to wxApi, which
 * calls back onResp. A non-zero errCode only closes the screen. A success shows a wait dialog and,
 * after a delay, either asks the user or queries the server, depending on
 * MyApplication.appInfo.needsResultCheck and GlobalData.payStatus. Server replies arrive on
 * paymentHandler, and one success path fetches the book list through logoutHandler before
 * restarting at LoginActivity.
 */
package com.brineria.xxyykbdd.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import com.brineria.xxyykbdd.BaseActivity;
import app.common.ui.widget.SimpleDialog;
import app.common.ui.widget.ToastUtils;
import app.core.main.ApiClient.ApiClient;
import lib.app.core.GlobalData;
import app.core.main.books.BookInfo;
import app.common.json.JsonUtils;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;

import java.util.List;

import org.json.JSONArray;

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent can deliver onReq and onResp to this
 * instance.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Set in onCreate, so onNewIntent depends on onCreate having run first on the same instance.
     */
    public IWXAPI wxApi;
    /**
     * Holds the last wait dialog so that showProgressDialog can reuse it instead of stacking a
     * second one.
     */
    public Dialog progressDialog;
    /**
     * Holds the dialog returned by showProgressDialog, so each delayed runnable can dismiss
     * whatever is still showing.
     */
    public Dialog resultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, GlobalData.WX_APP_ID);

        // Parses the launching intent and dispatches to onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one, not the
        // original launch.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests are ignored, and only pay responses drive this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, and the activity stays open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any non-zero errCode closes the screen with no server check and no return to login.
            if (baseResp.errCode != 0) {
                finish();
            } else {
                if (MyApplication.appInfo.needsResultCheck) {
                    // payStatus "0" waits 3000 ms and then asks the user a yes/no question. "1"
                    // waits and closes. Any other value shows nothing and leaves the screen open.
                    if (GlobalData.payStatus.equals("0")) {
                        resultDialog = showProgressDialog("支付结果确认中...", false, null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (resultDialog != null && resultDialog.isShowing()) {
                                    resultDialog.dismiss();
                                }
                                SimpleDialog.buildCancelable(WXPayEntryActivity.this, "支付结果确认", "是否完成了支付？", null, "是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The yes button queries the order using the unid, user
                                        // id, book id and out-trade number stored in PrefsHelper.
                                        // The reply is sent to paymentHandler and routed there by
                                        // msg.what.
                                        ApiClient.getInstance(paymentHandler).queryOrder(PrefsHelper.getUnid(WXPayEntryActivity.this), PrefsHelper.getUserId(WXPayEntryActivity.this), PrefsHelper.getBookId(WXPayEntryActivity.this), "369", PrefsHelper.getOutTradeNo(WXPayEntryActivity.this));
                                    }
                                }, "否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The no button closes only this activity, without
                                        // querying the order.
                                        dialog.dismiss();
                                        WXPayEntryActivity.this.finish();
                                    }
                                }).show();
                            }
                        }, 3000);
                    } else if (GlobalData.payStatus.equals("1")) {
                        // No query is made on this branch. The wait dialog is shown for 3000 ms
                        // and then the screen closes.
                        resultDialog = showProgressDialog("支付结果确认中2...", false, null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (resultDialog != null && resultDialog.isShowing()) {
                                    resultDialog.dismiss();
                                }
                                WXPayEntryActivity.this.finish();
                            }
                        }, 3000);
                    }
                } else {
                    // Without a result check, the server is queried directly after a 2000 ms wait,
                    // using the book id held by the application.
                    resultDialog = showProgressDialog("支付结果确认中...", false, null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (resultDialog != null && resultDialog.isShowing()) {
                                resultDialog.dismiss();
                            }
                            // The book's payment check reply also goes to paymentHandler and is
                            // handled there by message code.
                            ApiClient.getInstance(WXPayEntryActivity.this.paymentHandler).queryWxPay(MyApplication.appInfo.bookId);
                        }
                    }, 2000);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The market button in paymentHandler sets this flag before leaving the app, so returning
        // to this screen triggers the login restart after 1000 ms.
        if (PrefsHelper.getShouldGoLogin(this) == 1) {
            delayReturnToLogin(1000);
        }
    }

    public Dialog showProgressDialog(String text, boolean indeterminate, Object param) {
        // A dialog that is still showing is returned as is, so a second call keeps the first
        // call's text.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = BaseActivity.showWaitDialog(this, text, indeterminate);
        }
        return progressDialog;
    }

    /**
     * Bound to the main looper, so its toasts, dialogs and activity starts run on the UI thread
     * whatever thread sends the message.
     */
    public Handler paymentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 107:
                        // Code 107 expects msg.obj to be a JSONArray of status, upgrade flag,
                        // title and url. For example, ["SUCCESS",0] returns to login after 2000
                        // ms, and ["FAIL"] shows the problem toast and returns after 2500 ms.
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        String status = "";
                        boolean success = false;
                        int needsUpgrade = 0;
                        String upgradeTitle = "";
                        String upgradeUrl = "";
                        // A null array leaves success false and is treated like a failed status.
                        if (jsonArray != null) {
                            status = jsonArray.optString(0, "");
                            needsUpgrade = jsonArray.optInt(1, 0);
                            upgradeTitle = jsonArray.optString(2, "");
                            upgradeUrl = jsonArray.optString(3, "");
                            if (status.equals("SUCCESS")) {
                                PrefsHelper.setBookStatus(WXPayEntryActivity.this, "1");
                                ToastUtils.showLongToast("已成功激活，感谢您的使用！");
                                success = true;

                            }
                        }
                        if (success) {
                            // The two-button dialog appears only when the flag is exactly 1 and
                            // both strings are non-empty. For example, ["SUCCESS",1,"t",""] skips
                            // it and returns after 2000 ms.
                            if (needsUpgrade == 1 && !TextUtils.isEmpty(upgradeTitle) && !TextUtils.isEmpty(upgradeUrl)) {
                                final String[] btns = {"取消", "去商店好评"};
                                SimpleDialog.build(WXPayEntryActivity.this, upgradeTitle, upgradeUrl, null, btns[0], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The first button returns to login after 1000 ms.
                                        delayReturnToLogin(1000);
                                    }
                                }, btns[1], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The second button opens the market instead of
                                        // returning, and onResume finishes the return later.
                                        PrefsHelper.setShouldGoLogin(WXPayEntryActivity.this, 1);
                                        DeviceUtils.openAppMarket(WXPayEntryActivity.this);
                                    }
                                }, false, true).show();
                            } else {
                                delayReturnToLogin(2000);
                            }

                        } else {

                            ToastUtils.showLongToast("支付出现问题，请稍后再试。");
                            delayReturnToLogin(2500);
                        }
                        break;
                    // Any unhandled code only shows a toast, so the activity stays open. Placing
                    // case 37 after default does not change the matching, because a switch
                    // compares by value.
                    default:
                        ToastUtils.showLongToast("支付返回数据出错，请稍后再试。");
                        break;
                    // Code 37 marks the book as active and then requests the book list, whose
                    // reply goes to logoutHandler.
                    case 37:
                        PrefsHelper.setBookStatus(WXPayEntryActivity.this, "1");
                        ToastUtils.showLongToast("已成功激活，感谢您的使用!!!");
                        ApiClient.getInstance(logoutHandler).getBooksWithFilter(PrefsHelper.getUnid(WXPayEntryActivity.this), PrefsHelper.getUserId(WXPayEntryActivity.this), "", "", "", PrefsHelper.getBookId(WXPayEntryActivity.this));
                        break;
                }
            }
        }
    };
    /**
     * Receives the book list reply that follows a code 37 success.
     */
    public Handler logoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                List<BookInfo> list = null;
                switch (msg.what) {
                    case 59:
                        list = (List<BookInfo>) msg.obj;
                        // Only a list of exactly one book is stored. Any other size returns
                        // without leaving this screen.
                        if (list.size() != 1) {
                            return;
                        }
                        BookInfo loginResult = list.get(0);
                        // Stores the book as JSON and its id, and clears the ads setting, before
                        // restarting at LoginActivity.
                        PrefsHelper.setBook(WXPayEntryActivity.this, JsonUtils.toJson(loginResult));
                        PrefsHelper.setBookId(WXPayEntryActivity.this.getBaseContext(), loginResult.getBookId());
                        PrefsHelper.setAppAds(WXPayEntryActivity.this, "");
                        MyApplication.getInstance().finishAllActivities();

                        // Finishes this activity explicitly, alongside finishAllActivities, before
                        // starting LoginActivity from the application context.
                        WXPayEntryActivity.this.finish();

                        Intent intent = new Intent(WXPayEntryActivity.this.getApplicationContext(), LoginActivity.class);
                        WXPayEntryActivity.this.startActivity(intent);
                        break;
                    case -59:
                        // Code -59 performs the same restart without storing a book.
                        PrefsHelper.setAppAds(WXPayEntryActivity.this, "");
                        MyApplication.getInstance().finishAllActivities();

                        WXPayEntryActivity.this.finish();

                        Intent intent2 = new Intent(WXPayEntryActivity.this.getApplicationContext(), LoginActivity.class);
                        WXPayEntryActivity.this.startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void delayReturnToLogin(int delay) {
        returnToLoginAfter(delay);
    }

    public final void returnToLoginAfter(int delay) {
        // The no-argument Handler binds to the calling thread's looper. Both callers here run on
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the ads setting, finishes every activity and starts LoginActivity, the
                // same sequence logoutHandler uses.
                PrefsHelper.setAppAds(WXPayEntryActivity.this, "");
                MyApplication.getInstance().finishAllActivities();

                WXPayEntryActivity.this.finish();

                Intent intent = new Intent(WXPayEntryActivity.this.getApplicationContext(), LoginActivity.class);
                WXPayEntryActivity.this.startActivity(intent);
            }
        }, delay);
    }
}
