/*
 * Turns WeChat SDK callbacks delivered to this activity into an app login, or shows a toast for a
 * share result. onCreate and onNewIntent pass each incoming intent to the shared IWXAPI, which
 * calls onResp. A successful auth response whose state matches myuser.state is then either
 * exchanged for an access token over HTTP, or passed to ApiClient with mainHandler as the reply
 * target. Replies then chain through mainHandler, bookHandler and loginHandler. Each step stores
 * values through PrefsHelper, then either makes the next ApiClient call or closes all activities
 * and opens LoginActivity or BookActivity.
 */
package com.brineria.xxyykbdd.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.book.BookActivity;

import lib.app.core.GlobalData;
import app.core.main.ApiClient.ApiClient;
import app.core.data.session.LoginSession;
import app.core.main.books.BookInfo;
import app.core.data.model.EnabledFlag;
import app.core.data.model.ChannelOptions;
import app.core.data.model.UserBindTask;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Static, so each onCreate replaces it with the newest instance's API object; onNewIntent
     * relies on onCreate having set it first.
     */
    public static IWXAPI wxApi;

    /**
     * Set by mainHandler message 11 and read again by bookHandler when it requests book status, so
     * it must be filled before that step runs.
     */
    public ChannelOptions session;
    public BookInfo book;
    /**
     * Filled by the access-token callback; only its openId is kept, in preferences.
     */
    public LoginSession tokenInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent so that the intent that launched the activity is dispatched
        // to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, GlobalData.WX_APP_ID, true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed when an existing instance is reused; without it a second SDK callback would never
        // reach onResp.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        // Only ERR_OK enters the switch; a denied, cancelled or any other code falls through to
        // the finish() at the end.
        if (errCode != BaseResp.ErrCode.ERR_AUTH_DENIED && errCode != BaseResp.ErrCode.ERR_USER_CANCEL && errCode == BaseResp.ErrCode.ERR_OK) {
            switch (resp.getType()) {
                //登录回调（第三方授权登录）
                case ConstantsAPI.COMMAND_SENDAUTH:
                    // An auth command response from the SDK is a SendAuth.Resp, which carries the
                    // state and code read below.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    //获取state和code
                    String state = authResp.state;
                    String code = authResp.code;
                    // 校验回调的state
                    if (state.equals(myuser.state)) {
                        // Reached only when state equals myuser.state. The state text picks the
                        // flow: UserLogin exchanges the code here, ReLogin hands it to ApiClient.
                        // A state containing neither does nothing, and the activity stays open.
                        if (state.contains("UserLogin")){
                            // 获取token和openId的接口
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("appid", "" + GlobalData.WX_APP_ID);
                            params.addBodyParameter("secret", "" + GlobalData.WX_APP_SECRET);
                            params.addBodyParameter("code", authResp.code + "");
                            params.addBodyParameter("grant_type", "authorization_code");
                            //发出请求以获取OpenId和用户token
                            requestAccessToken(params);
                        } else if (state.contains("ReLogin")) {
                            // myuser.isOnline chooses registerKuyUser or getWxCode; both report
                            // back through mainHandler.
                            if (myuser.isOnline) {
                                ApiClient.getInstance(mainHandler).registerKuyUser(code);
                            } else {
                                ApiClient.getInstance(mainHandler).getWxCode(code);
                            }
                        }
                    }else {
                        ToastUtils.showShortToast("微信验证失败。");
                        // A state mismatch shows a toast and closes at once.
                        finish();
                    }
                    // Returning skips the final finish(), so the activity stays alive while the
                    // request or handler chain runs; those later steps close it themselves.
                    return;
                //分享回调
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    ToastUtils.showShortToast("分享成功");
                    // After the share toast, break reaches finish() below.
                    break;
                default:
                    // Any other command type returns without closing the activity.
                    return;
            }
        }
        finish();
    }
    /**
     * 请求微信access_token
     */
    public final void requestAccessToken(RequestParams params) {
        // Posts the appid, secret, code and grant_type fields set in onResp; the JSON reply is
        // parsed into LoginSession.
        params.setUri("https://api.weixin.qq.com/sns/oauth2/access_token");
        x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
            // hasError and result are set by the callbacks and read only in onFinished.
            private boolean hasError = false;
            private String result = null;

            @Override
            public void onSuccess(String result) {

                tokenInfo = JsonUtils.toObject(result, LoginSession.class);
                // A reply that parses and carries an openId counts as success; anything else only
                // shows a toast and leaves the activity open.
                if (tokenInfo != null && tokenInfo.getOpenId() != null) {
                    this.result = result;
                    ToastUtils.showLongToast("微信授权已成功，正在为您跳转...");
                    PrefsHelper.setOpenid(getApplicationContext(), tokenInfo.getOpenId());
                    PrefsHelper.setAppAds(getApplicationContext(),"");
                    // After 1500 ms, so the long toast can be seen, this activity and all tracked
                    // activities close and LoginActivity starts fresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            MyApplication.getInstance().finishAllActivities();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }, 1500);
                } else {
                    ToastUtils.showShortToast("微信认证失败！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // The exception message is shown as it stands.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {

                }
            }

            @Override
            public boolean onCache(String result) {
                // Returning false declines any cached response, so the result comes from the
                // network.
                return false;
            }
        });
    }

    /**
     * Receives ApiClient replies for the ReLogin path; msg.what selects the case and msg.obj
     * carries its data.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 11:
                        Intent intent;
                        // For code 11, obj is the ChannelOptions session, kept in the field for
                        // bookHandler.
                        session = (ChannelOptions) msg.obj;
                        if (session != null) {
                            PrefsHelper.setUser(WXEntryActivity.this, JsonUtils.toJson(session));
                            PrefsHelper.setUserId(WXEntryActivity.this, session.getPayUrl());
                            // getPayUrl is parsed as the numeric user id; a non-numeric value
                            // makes Integer.parseInt throw NumberFormatException. The id is stored
                            // in three places: PrefsHelper, myuser.userId, and the "kaouyu"
                            // preferences through a synchronous commit.
                            myuser.userId = Integer.parseInt(session.getPayUrl());
                            getSharedPreferences("kaouyu", MODE_PRIVATE).edit().putInt("UserID", myuser.userId).commit();
                            PrefsHelper.setUnid(WXEntryActivity.this, session.getChannel());
                            String strBook = PrefsHelper.getBook(WXEntryActivity.this);
                            // If book JSON was saved earlier, its book id is used to fetch the
                            // book list through bookHandler. An empty string or unparsable JSON
                            // sends the user to BookActivity to choose a book.
                            if (!strBook.equals("")) {
                                book = JsonUtils.toObject(strBook, BookInfo.class);
                                if (book != null) {
                                    ApiClient.getInstance(bookHandler).getBooks(session.getChannel(), session.getPayUrl() + "", "", "", "", book.getBookId());
                                } else {
                                    intent = new Intent(getApplicationContext(), BookActivity.class);
                                    startActivity(intent);
                                    finish();
                                    MyApplication.getInstance().finishAllActivities();
                                }
                            } else {
                                intent = new Intent(getApplicationContext(), BookActivity.class);
                                startActivity(intent);
                                finish();
                                MyApplication.getInstance().finishAllActivities();
                            }
                        }
                        break;
                    case -11:
                        ToastUtils.showLongToast("未查询到此微信的登录记录,更换其他微信号重试！");
                        break;
                    case 122:
                        // For code 122, obj is an array of inner arrays, and each inner array's
                        // first two ints are tested. Example: [[0,3],[2,5]] skips the first pair
                        // because of its 0; the second pair has 2>0 and 5>0, so isIndu becomes
                        // true. The whole array then goes to UserBindTask.
                        JSONArray array = (JSONArray) msg.obj;
                        boolean isIndu = false;
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray tmpArray = array.optJSONArray(i);
                                int industry = tmpArray.optInt(0, 0);
                                int secondIndustry = tmpArray.optInt(1, 0);
                                if (industry > 0 && secondIndustry > 0) {
                                    isIndu = true;
                                    break;
                                }
                            }
                        }
                        if (isIndu) {
                            UserBindTask task = new UserBindTask(WXEntryActivity.this, array);
                            task.start();
                        } else {
                            // A null array, or one with no pair above zero in both places, logs in
                            // as guest and restarts at LoginActivity.
                            ToastUtils.showLongToast("登录成功。您还没有付费，将以访客（Guest）身份使用App。");
                            PrefsHelper.setAppAds(getApplicationContext(), "");
                            MyApplication.getInstance().finishAllActivities();
                            Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    default:
                        // Codes other than 11, -11 and 122 show a failure toast and close.
                        ToastUtils.showShortToast("微信获取信息失败。");
                        finish();
                        break;
                }
            }
        }
    };

    /**
     * Handles the getBooks reply. Code 1 with a non-empty list keeps the first book and asks for
     * its status through loginHandler; every other outcome opens BookActivity and closes all
     * activities.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Intent intent;
                if (msg.what == 1) {
                    List<BookInfo> books = (List<BookInfo>) msg.obj;
                    if(books != null && books.size() > 0) {
                        book = books.get(0);
                        if (book != null) {
                            PrefsHelper.setBook(WXEntryActivity.this, JsonUtils.toJson(book));
                            PrefsHelper.setBookId(getBaseContext(), book.getBookId());
                            // session here is the one stored by mainHandler case 11.
                            ApiClient.getInstance(loginHandler).getBookStatus(session.getChannel(),
                                    session.getPayUrl(), book.getBookId());
                        } else {
                            intent = new Intent(getApplicationContext(), BookActivity.class);
                            startActivity(intent);
                            finish();
                            MyApplication.getInstance().finishAllActivities();
                        }
                    }else {
                        intent = new Intent(getApplicationContext(), BookActivity.class);
                        startActivity(intent);
                        finish();
                        MyApplication.getInstance().finishAllActivities();
                    }
                } else {
                    intent = new Intent(getApplicationContext(), BookActivity.class);
                    startActivity(intent);
                    finish();
                    MyApplication.getInstance().finishAllActivities();
                }
            }
        }
    };

    /**
     * Built without a Looper, so it binds to the thread that constructs the activity, which is the
     * main thread.
     */
    public Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            if (msg != null) {
                switch (msg.what) {
                    case 14:
                        EnabledFlag flag = (EnabledFlag) msg.obj;
                        // Code 14 with an enabled flag stores status "1" and restarts at
                        // LoginActivity. A null or disabled flag does nothing and leaves the
                        // activity open.
                        if (flag != null && flag.isEnabled()) {
                            PrefsHelper.setBookStatus(WXEntryActivity.this, "1");
                            PrefsHelper.setAppAds(WXEntryActivity.this, "");
                            MyApplication.getInstance().finishAllActivities();
                            finish();
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case -14:
                        // Code -14 stores status "0" and restarts the same way; any other code is
                        // ignored.
                        PrefsHelper.setBookStatus(WXEntryActivity.this, "0");
                        PrefsHelper.setAppAds(WXEntryActivity.this, "");
                        MyApplication.getInstance().finishAllActivities();
                        finish();
                        intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }
    };
}
