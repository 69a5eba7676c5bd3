/*
 * Robolectric tests for buying a book, the QR and WeChat payment results, WeChat sign-in and the
 * user centre, each run on both the v3 and the store backend. Helpers imported from LauncherTest
 * bring the app to home as a v3 or store user; userCentre() then opens the user centre from a
 * fresh home, and offer() follows its activation row to PayDemoActivity. A payment is completed
 * only through paid(), which marks the SERVER order, so each test drives the unpaid branch first
 * and the paid one after calling it. orders() takes a copy of the server's order list under its
 * lock, so counts can be checked while screens keep talking to the server.
 */
package com.brineria.xxyykbdd;

import static com.brineria.xxyykbdd.LauncherTest.agreed;
import static com.brineria.xxyykbdd.LauncherTest.className;
import static com.brineria.xxyykbdd.LauncherTest.clickDialog;
import static com.brineria.xxyykbdd.LauncherTest.exits;
import static com.brineria.xxyykbdd.LauncherTest.home;
import static com.brineria.xxyykbdd.LauncherTest.next;
import static com.brineria.xxyykbdd.LauncherTest.open;
import static com.brineria.xxyykbdd.LauncherTest.paid;
import static com.brineria.xxyykbdd.LauncherTest.prefsUserId;
import static com.brineria.xxyykbdd.LauncherTest.v3User;
import static com.brineria.xxyykbdd.LauncherTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.brineria.xxyykbdd.alipay.PayByQrcodeActivity;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.user.ReloginActivity;
import com.brineria.xxyykbdd.wxapi.WXEntryActivity;
import com.brineria.xxyykbdd.wxapi.WXPayEntryActivity;

import app.core.data.model.PaymentRecord;
import app.core.main.config.AppInfo;
import app.main.common.util.PrefsHelper;
import lib.app.core.GlobalData;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Purchase, WeChat sign-in and the user centre menu (issue 11), on both backend paths. */
public class PurchaseTest extends AppTestBase {

    @Before
    public void freshState() {
        // The same reset as in LauncherTest, plus an accepted agreement, so every launcher run
        // here goes straight past the agreement panel.
        AppInfo.instance = null;
        MyApplication.appInfo = AppInfo.getInstance();
        agreed();
    }

    /** A v3 user on book 1 at home, as the launcher leaves it. */
    static int v3Home() {
        // v3User stores an id, book "1" makes the launcher load that book, and home() runs it up
        // to MainActivity; the returned id is the one the server files orders under.
        int user = v3User();
        PrefsHelper.setBookId(app(), "1");
        home();
        return user;
    }

    /** A store user (registered by the launcher) on book 1 at home. */
    static int storeHome() {
        // No user is created here: the launcher registers one on the store path, and its id is
        // read back from the string PrefsHelper keeps, so parseInt fails if none was stored.
        MyApplication.appInfo.isOnline = true;
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\"}");
        home();
        return Integer.parseInt(PrefsHelper.getUserId(app()));
    }

    static HomeMyActivity userCentre() {
        // A new MainActivity rather than the one home() opened; its left_ll click yields the
        // intent the user centre is built from.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.left_ll);
        return open(HomeMyActivity.class, started(home));
    }

    static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter items are PaymentRecord objects, and getPayTime gives each row's title,
        // which is what tests match rows by.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((PaymentRecord) list.getAdapter().getItem(i)).getPayTime());
        return titles;
    }

    /** Taps the user centre row; returns what it started. */
    static Intent row(HomeMyActivity centre, String title) {
        ListView list = centre.listview;
        // The row view is built from the adapter and clicked itself, and started() then returns
        // what the click started, or null when it started nothing; a title not in the list gives
        // position -1.
        list.getAdapter().getView(rows(list).indexOf(title), null, list).performClick();
        return started(centre);
    }

    static PayDemoActivity offer(HomeMyActivity centre) {
        // Also checks that the offer screen shows the activation title, so a wrong row fails here.
        PayDemoActivity offer = open(PayDemoActivity.class, row(centre, "APP激活"));
        assertEquals("APP激活", text(offer, R.id.title_tv));
        return offer;
    }

    static List<JsonObject> orders(int user) {
        synchronized (SERVER.orders) {
            // Returns a copy made under the lock, so callers can index and count it without
            // holding the lock.
            return new ArrayList<>(SERVER.orders.getOrDefault(user, new ArrayList<>()));
        }
    }

    static void later(long millis) {
        // Advances only the simulated main-looper clock, for screens that act after a delay;
        // unlike next() it neither polls nor waits in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean hasImage(PayByQrcodeActivity page, int id) {
        // An image counts as shown only when the ImageView holds a BitmapDrawable, the type the
        // tests expect once a payment code is set.
        return ((ImageView) page.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void offerOnTheV3PathShowsTheBookAndOrdersUnpaidUntilBought() {
        int user = v3Home();
        PayDemoActivity offer = offer(userCentre());
        // The price appears after the server reply, so it is waited for; the list price, feature
        // text and bt6 label are then read at once.
        waitFor(() -> text(offer, R.id.tv4).equals("￥30.00"));
        assertEquals("定价：￥60.00", text(offer, R.id.tv3));
        assertEquals("全部 3 个单元的单词学习与听写", text(offer, R.id.tvfeature1));
        assertEquals("扫码支付", text(offer, R.id.bt6));
        // With WeChat not installed, bt4 only shows a toast.
        click(offer, R.id.bt4);
        waitFor(() -> "您尚未安装微信，请安装微信后再试。".equals(latestToast()));
        // bt1 sets a trade number starting with "ali"; at that point the user has two server
        // orders and the newer one has pay_type "ali".
        click(offer, R.id.bt1);
        waitFor(() -> MyApplication.appInfo.tradeNo != null && MyApplication.appInfo.tradeNo.startsWith("ali"));
        assertEquals(2, orders(user).size());
        assertEquals("ali", orders(user).get(1).get("pay_type").getAsString());
        // Alipay cannot be reached here: the payment ends unpaid
        waitFor(() -> "您取消了支付".equals(latestToast()));
        // bt6 opens the QR page, and the stored status is still "0".
        click(offer, R.id.bt6);
        assertEquals(PayByQrcodeActivity.class.getName(), className(started(offer)));
        assertEquals("0", PrefsHelper.getBookStatus(app()));

        // After the order is marked paid, a new offer shows bt1 as "已激活", hides bt4 and starts the
        // feature text with the purchased notice.
        paid(user, 1, "");
        PayDemoActivity bought = offer(userCentre());
        waitFor(() -> text(bought, R.id.bt1).equals("已激活"));
        assertEquals(android.view.View.GONE, visibility(bought, R.id.bt4));
        assertTrue(text(bought, R.id.tvfeature1).startsWith("本书您已购买。"));
        // On a bought book bt1 only refuses a repeat purchase, and bt6 opens the app's store
        // listing instead of the QR page.
        click(bought, R.id.bt1);
        assertEquals("本用户已经购买此书，请勿重复购买。", latestToast());
        click(bought, R.id.bt6);
        assertEquals("market://details?id=com.brineria.xxyykbdd", started(bought).getDataString());
    }

    @Test
    public void offerOnTheStorePathShowsTheBookAndOrdersUnpaidUntilBought() {
        int user = storeHome();
        PayDemoActivity offer = offer(userCentre());
        // The store path formats its texts differently from the v3 path, for example "定价:60.00"
        // with no currency sign, and the status "0" is stored after the reply.
        waitFor(() -> text(offer, R.id.tv1).equals("三年级英语上册课程"));
        assertEquals("定价:60.00", text(offer, R.id.tv3));
        waitFor(() -> text(offer, R.id.tv4).equals("30.00"));
        waitFor(() -> "0".equals(PrefsHelper.getBookStatus(app())));
        click(offer, R.id.bt4);
        // bt4 stores an out trade number starting with "wx" and leaves GlobalData.payStatus at
        // "0"; bt1 then replaces it with one starting with "ali".
        waitFor(() -> PrefsHelper.getOutTradeNo(app()).startsWith("wx"));
        assertEquals("0", GlobalData.payStatus);
        click(offer, R.id.bt1);
        waitFor(() -> PrefsHelper.getOutTradeNo(app()).startsWith("ali"));
        assertEquals(2, orders(user).size());
        waitFor(() -> "您取消了支付".equals(latestToast()));
        click(offer, R.id.bt6);
        assertEquals(PayByQrcodeActivity.class.getName(), className(started(offer)));

        paid(user, 1, "");
        PayDemoActivity bought = offer(userCentre());
        waitFor(() -> text(bought, R.id.bt1).equals("已激活"));
        // After payment the store path hides bt6, where the v3 path hides bt4, and stores status
        // "1".
        assertEquals(android.view.View.GONE, visibility(bought, R.id.bt6));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
    }

    @Test
    public void qrPaymentOnTheV3PathAsksTheServerAndReusesTheCodes() {
        int user = v3Home();
        PayDemoActivity offer = offer(userCentre());
        waitFor(() -> text(offer, R.id.bt6).equals("扫码支付"));
        click(offer, R.id.bt6);
        PayByQrcodeActivity page = open(PayByQrcodeActivity.class, started(offer));
        assertEquals("扫描二维码支付", text(page, R.id.title_tv));
        // Both code images must be bitmaps; making them adds the user's second order.
        waitFor(() -> hasImage(page, R.id.iv) && hasImage(page, R.id.iv2));
        assertEquals(2, orders(user).size());
        // bt1 checks the payment after a delay, so 2 s of looper time pass before the unpaid
        // toast, and the page then returns to LoginActivity.
        click(page, R.id.bt1);
        later(2000);
        waitFor(() -> "支付未成功，请稍后再试。".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), className(next(page)));

        // within 90 minutes the codes are reused; paid, the book is marked bought
        PayByQrcodeActivity again = open(PayByQrcodeActivity.class, new Intent(app(), PayByQrcodeActivity.class));
        assertTrue(hasImage(again, R.id.iv));
        assertEquals(2, orders(user).size());
        paid(user, 1, "");
        // Once paid, the same check shows the success toast, stores status "1" and goes back to
        // LoginActivity.
        click(again, R.id.bt1);
        later(2000);
        waitFor(() -> "已成功激活，感谢您的使用！".equals(latestToast()));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
        assertEquals(LoginActivity.class.getName(), className(next(again)));

        // a book the server cannot make codes for leaves no payment key
        AppInfo.instance = null;
        MyApplication.appInfo = AppInfo.getInstance();
        MyApplication.appInfo.userId = user;
        MyApplication.appInfo.bookId = 99;
        PayByQrcodeActivity none = open(PayByQrcodeActivity.class, new Intent(app(), PayByQrcodeActivity.class));
        waitFor(() -> MyApplication.appInfo.aliKey != null);
        click(none, R.id.bt1);
        assertEquals("没有付款信息！", latestToast());
    }

    @Test
    public void qrPaymentOnTheStorePathAsksTheServerAndOpensHomeWhenPaid() {
        int user = storeHome();
        PayDemoActivity offer = offer(userCentre());
        click(offer, R.id.bt6);
        PayByQrcodeActivity page = open(PayByQrcodeActivity.class, started(offer));
        waitFor(() -> hasImage(page, R.id.iv) && hasImage(page, R.id.iv2));
        // bt2 checks before payment: after 3 s of looper time the unpaid toast shows.
        click(page, R.id.bt2);
        later(3000);
        waitFor(() -> "未支付或系统延迟请稍后重试！".equals(latestToast()));
        paid(user, 1, "");
        // After paid(), bt1 opens MainActivity, stores status "1" and finishes the QR page.
        click(page, R.id.bt1);
        later(3000);
        Intent home = next(page);
        assertEquals(MainActivity.class.getName(), className(home));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatPayResultIsCheckedWithTheServer() {
        int user = v3Home();
        WXPayEntryActivity unpaid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode 0 reports success from WeChat, yet the server order is unpaid, so the screen
        // shows the problem toast and returns to LoginActivity.
        resp.errCode = 0;
        unpaid.onResp(resp);
        later(2000);
        waitFor(() -> "支付出现问题，请稍后再试。".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), className(next(unpaid)));

        // With the order paid, the same response leads to the success toast and status "1".
        paid(user, 1, "");
        WXPayEntryActivity bought = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        bought.onResp(resp);
        later(2000);
        waitFor(() -> "已成功激活，感谢您的使用！".equals(latestToast()));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
        assertEquals(LoginActivity.class.getName(), className(next(bought)));

        // a cancelled payment closes the screen
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // errCode -2 is a cancelled payment, which finishes the screen at once without asking the
        // server.
        resp.errCode = -2;
        cancelled.onResp(resp);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void weChatPayResultOnTheStorePathAsksWhetherPaidThenChecksTheOrder() {
        int user = storeHome();
        PayDemoActivity offer = offer(userCentre());
        waitFor(() -> text(offer, R.id.tv1).equals("三年级英语上册课程"));
        click(offer, R.id.bt4);
        waitFor(() -> PrefsHelper.getOutTradeNo(app()).startsWith("wx"));
        paid(user, 1, "");
        // needsResultCheck makes the result screen ask whether the payment went through; answering
        // "是" checks the order, stores status "1" and keeps book 1 in the stored JSON.
        MyApplication.appInfo.needsResultCheck = true;
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        result.onResp(resp);
        later(3000);
        clickDialog(ShadowDialog.getLatestDialog(), "是");
        assertEquals(LoginActivity.class.getName(), className(next(result)));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
        assertTrue(PrefsHelper.getBook(app()).contains("\"bookId\":\"1\""));
    }

    @Test
    public void weChatSignInRebindsAPayingAccountOnTheV3Path() {
        int payer = v3User();
        // The payer's order for book 2 carries the payer code, which is how the sign-in below
        // finds this account.
        paid(payer, 2, "wx-code-of-payer");
        v3Home();
        // appInfo.state and the response state are set to the same value before the response is
        // delivered.
        MyApplication.appInfo.state = "ReLogin1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.state = "ReLogin1";
        auth.code = "wx-code-of-payer";
        // The code matches the paid order, so the app switches to the payer's id and book "2", and
        // a launcher built from the returned intent finds the book bought.
        entry.onResp(auth);
        Intent again = next(entry);
        assertEquals(LoginActivity.class.getName(), className(again));
        assertEquals(payer, prefsUserId());
        assertEquals("2", PrefsHelper.getBookId(app()));
        LoginActivity launcher = open(LoginActivity.class, again);
        assertEquals(MainActivity.class.getName(), className(next(launcher)));
        assertEquals("1", PrefsHelper.getBookStatus(app()));

        // an account without payments goes on as a guest
        WXEntryActivity guest = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A code with no paid order still signs in, but as a guest.
        auth.code = "wx-code-of-nobody";
        guest.onResp(auth);
        assertEquals(LoginActivity.class.getName(), className(next(guest)));
        assertEquals("登录成功。您还没有付费，将以访客（Guest）身份使用App。", latestToast());

        // a user sign-in exchanges the code for the account id, a refused code signs in no one; a share says so
        MyApplication.appInfo.state = "UserLogin2";
        auth.state = "UserLogin2";
        auth.code = "";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);
        // The condition accepts either toast, so the assertion after it reports which one appeared
        // instead of timing out.
        waitFor(() -> toastShown("微信认证失败！") || toastShown("微信授权已成功，正在为您跳转..."));
        assertEquals("微信认证失败！", latestToast());
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        auth.state = "UserLogin2";
        auth.code = "wx-code-of-user";
        login.onResp(auth);
        assertEquals(LoginActivity.class.getName(), className(next(login)));
        // A valid user sign-in stores an openid starting with "o" in the "kaouyu" preferences.
        assertTrue(app().getSharedPreferences("kaouyu", 0).getString("openid", "").startsWith("o"));
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A share response only shows the success toast and finishes the screen.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        share.onResp(shared);
        assertEquals("分享成功", latestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void weChatSignInOnTheStorePathSignsInTheAccountAndItsBook() {
        MyApplication.appInfo.isOnline = true;
        // A server account is created and its book 2 marked paid; its unid is then used as the
        // sign-in code.
        JsonObject account = SERVER.newUser("wx-union-" + System.nanoTime());
        paid(account.get("id").getAsInt(), 2, "");
        PrefsHelper.setBook(app(), "{\"bookId\":\"2\"}");
        MyApplication.appInfo.state = "ReLogin3";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.state = "ReLogin3";
        auth.code = account.get("unid").getAsString();
        entry.onResp(auth);
        assertEquals(LoginActivity.class.getName(), className(next(entry)));
        // The store path signs in as that account, taking its id, book "2" and status "1".
        assertEquals(account.get("id").getAsString(), PrefsHelper.getUserId(app()));
        assertEquals("2", PrefsHelper.getBookId(app()));
        assertEquals("1", PrefsHelper.getBookStatus(app()));

        WXEntryActivity unknown = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An unknown code finds no account and is reported by a toast.
        auth.code = "no-such-account";
        unknown.onResp(auth);
        waitFor(() -> "未查询到此微信的登录记录,更换其他微信号重试！".equals(latestToast()));
    }

    @Test
    public void signInAgainStartsWeChatAuthOrSaysWeChatIsMissing() {
        v3Home();
        // The sign-in-again row starts ReloginActivity, which without WeChat shows a toast and
        // finishes.
        Intent intent = row(userCentre(), "重新登录");
        assertEquals(ReloginActivity.class.getName(), className(intent));
        ReloginActivity relogin = open(ReloginActivity.class, intent);
        assertEquals("您尚未安装微信，请安装微信后再试。", latestToast());
        assertTrue(relogin.isFinishing());
    }

    @Test
    public void userCentreOnTheV3PathListsItsRowsAndCancelsLocally() {
        int user = v3Home();
        HomeMyActivity centre = userCentre();
        assertEquals("个人中心", text(centre, R.id.title_tv));
        // name_tv is "A" followed by the user id and "-B0".
        assertEquals("A" + user + "-B0", text(centre, R.id.name_tv));
        assertEquals("版本：com.brineria.xxyykbdd  V2.1.16", text(centre, R.id.version_tv));
        String[] titles = {"APP激活", "我的订单", "重新登录", "用户练习音频设置", "清除缓存", "用户服务协议", "用户隐私政策", "联系我们"};
        String[] screens = {"alipay.PayDemoActivity", "user.UserOrderActivity", "user.ReloginActivity", "set.SettingsActivity",
                "set.ClearActivity", "user.UserXieyiActivity", "user.UserYinsiActivity", "user.ContactUsActivity"};
        // The list has the eight titled rows plus the download and recommend rows checked below,
        // hence titles.length + 2.
        assertEquals(titles.length + 2, centre.listview.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals("com.brineria.xxyykbdd." + screens[i], className(row(centre, titles[i])));
        }
        assertTrue(row(centre, "下载更新").getDataString().startsWith("https://app.vendor.example/v3/Ufiles/downloadmax?"));
        // The recommend row starts nothing but sets a share code, and the QR image file is written
        // with content.
        assertNull(row(centre, "推荐给朋友"));
        assertTrue(MyApplication.appInfo.shareCode.startsWith("Share"));
        assertEquals(1, centre.listview2.getAdapter().getCount());
        assertTrue(new File(app().getFilesDir(), "img_appqcode.jpg").length() > 0);

        // Logout and account cancel each end the process once confirmed; afterwards the user id is
        // 0 and the stored book is empty.
        assertTrue(exits(() -> {
            click(centre, R.id.logout_bt);
            clickDialog(ShadowDialog.getLatestDialog(), "确定");
        }));
        assertTrue(exits(() -> {
            click(centre, R.id.useroff_bt);
            clickDialog(ShadowDialog.getLatestDialog(), "确定");
        }));
        assertEquals(0, prefsUserId());
        assertEquals("", PrefsHelper.getBook(app()));

        // free use leaves out activation, orders and sign-in; VIP leaves out download and sharing
        PrefsHelper.setIfFree(app(), 1);
        MyApplication.appInfo.isVip = true;
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\"}");
        HomeMyActivity free = open(HomeMyActivity.class, new Intent(app(), HomeMyActivity.class));
        assertEquals(java.util.Arrays.asList("用户练习音频设置", "清除缓存", "用户服务协议", "用户隐私政策", "联系我们"), rows(free.listview));
    }

    @Test
    public void userCentreOnTheStorePathListsTheSharesAndCancelsTheAccount() {
        int user = storeHome();
        HomeMyActivity centre = userCentre();
        // On the store path listview2 is filled after a server reply and must reach two entries.
        waitFor(() -> centre.listview2.getAdapter() != null && centre.listview2.getAdapter().getCount() == 2);
        assertTrue(PrefsHelper.getBook(app()).length() > 0);
        // Cancelling the account deletes the server user, clears the stored user, book and id, and
        // returns to LoginActivity with a toast.
        click(centre, R.id.useroff_bt);
        clickDialog(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(LoginActivity.class.getName(), className(next(centre)));
        assertEquals("已注销账户，需重新授权登录，创建新用户！", latestToast());
        assertNull(SERVER.user(user));
        assertEquals("", PrefsHelper.getUser(app()));
        assertEquals("", PrefsHelper.getBook(app()));
        assertEquals("", PrefsHelper.getUserId(app()));
    }
}
