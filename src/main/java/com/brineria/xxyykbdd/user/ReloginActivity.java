/*
 * Starts a WeChat sign-in again and then closes itself. Without WeChat installed it only shows a
 * toast; otherwise it registers the app and sends an authorization request.
 */
package com.brineria.xxyykbdd.user;

import com.brineria.xxyykbdd.BaseActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.ui.widget.ToastUtils;
import app.main.common.util.DeviceUtils;
import lib.app.core.GlobalData;

/**
 * 重新登录：以 ReLogin 状态发起微信授权，授权结果由 WXEntryActivity 处理
 */
public class ReloginActivity extends BaseActivity {

    @Override
    public void initData() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, GlobalData.WX_APP_ID, true);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShortToast("您尚未安装微信，请安装微信后再试。");
        } else {
            wxApi.registerApp(GlobalData.WX_APP_ID);
            // The state is stored on myuser as well as sent with the request. It is ReLogin
            // followed by 8 random characters.
            myuser.state = "ReLogin" + DeviceUtils.randomString(8);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = myuser.state;
            wxApi.sendReq(req);
        }
        finish();
    }
}
