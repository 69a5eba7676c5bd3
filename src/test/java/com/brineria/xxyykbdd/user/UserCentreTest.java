/*
 * Robolectric tests for the contact, orders and purchase-voucher screens. Each test seeds the fake
 * SERVER with users and orders and sets the shared MyApplication.appInfo fields or the prefs that
 * pick a backend path. It then builds the activity, polls with waitFor until the asynchronous
 * loads land, and checks views, toasts, the clipboard and started intents. Because appInfo is
 * static and shared across tests, resetAppInfo puts its fields back after every test. QR images
 * are checked by decoding their pixels with ZXing in qrText.
 */
package com.brineria.xxyykbdd.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.LauncherTest;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.main.common.util.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives bitmaps real pixel data, which qrText needs in order to decode the QR
 * images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest extends AppTestBase {

    /**
     * appInfo is static, so a value left by one test would choose the online, user or email path
     * for the next one.
     */
    @After
    public void resetAppInfo() {
        MyApplication.appInfo.isOnline = false;
        MyApplication.appInfo.userId = 0;
        MyApplication.appInfo.emailContact = false;
    }

    @Test
    public void contactShowsTheServiceAccountQrAndCopiesTheServiceCode() throws Exception {
        int userId = SERVER.newUser("device-contact").get("id").getAsInt();
        MyApplication.appInfo.userId = userId;
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The QR drawable is set only once the asynchronous load has finished, so the assertions
        // below have to wait for it.
        waitFor(() -> activity.qc_iv.getDrawable() != null);
        assertEquals("exampleservice", activity.tv2.getText().toString());
        // The test expects the downloaded QR image to be saved in the app's files directory under
        // a name built from the service account.
        byte[] bytes = Files.readAllBytes(new File(app().getFilesDir(), "qcode_exampleservice.jpg").toPath());
        assertEquals("https://weixin.example/r/exampleservice", qrText(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
        ListView list = activity.listview;
        // rowTitle returns "" instead of failing while row 1 is not laid out yet, so waitFor keeps
        // polling.
        waitFor(() -> rowTitle(list, 1).equals("客服微信公众号：exampleservice"));

        // Clicking row 2 copies the user's service code. The clipboard text must equal the
        // "servcode" that the server holds for this user, and the row's tv2 must then show the
        // same code.
        row(list, 2).performClick();
        waitFor(() -> "客服码已复制到剪贴板。".equals(latestToast()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(code, SERVER.user(userId).get("servcode").getAsString());
        waitFor(() -> ((TextView) row(list, 2).findViewById(R.id.tv2)).getText().toString().equals(code));
    }

    @Test
    public void contactByEmailOpensAboutAndFoldsTheReport() {
        // With email contact on, the WeChat block llWX is hidden and row 1 shows the contact_email
        // string instead of the service account.
        MyApplication.appInfo.emailContact = true;
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.llWX).getVisibility());
        assertEquals(activity.getString(R.string.contact_email), rowTitle(list, 1));

        // started() gives the intent of the activity that was last started, here by row 0.
        row(list, 0).performClick();
        Intent about = started(activity);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        TextView report = activity.findViewById(R.id.tvReport);
        // llReport toggles tvReport. The first click shows it, which the test waits for; the
        // second hides it at once.
        click(activity, R.id.llReport);
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        assertTrue(report.getText().toString().contains("举报"));
        click(activity, R.id.llReport);
        assertEquals(View.GONE, report.getVisibility());
    }

    @Test
    public void ordersOnTheStorePathListTheUsersOrders() {
        JsonObject user = SERVER.newUser("unid-orders");
        int userId = user.get("id").getAsInt();
        // payType 1 writes pay_type "ali", which the row is expected to render as the payment
        // label checked below.
        SERVER.orders.put(userId, orders(order("小明", 1, "T20240501", "2024-05-01", "2025-05-01")));
        // This is the store path: the unid and user id are kept in prefs, and isOnline is true.
        PrefsHelper.setUnid(app(), "unid-orders");
        PrefsHelper.setUserId(app(), String.valueOf(userId));
        MyApplication.appInfo.isOnline = true;

        UserOrderActivity activity = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        assertEquals("我的订单", text(activity, R.id.title_tv));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 1);
        // On this path the first field is the payer alone; on the v3 path below it is prefixed
        // with the user id.
        assertEquals("小明|支付方式：支付宝支付|订单号：T20240501|购买日期：2024-05-01|有效期：2025-05-01", rowTexts(list.getChildAt(0)));
    }

    @Test
    public void ordersOnTheV3PathListTheUsersPaymentsOrSayThereAreNone() {
        int userId = SERVER.newUser("device-orders").get("id").getAsInt();
        // payType 0 writes pay_type "wx". payType 99 writes pay_code 99 with no pay_type, which is
        // expected to show as a manually generated order.
        SERVER.orders.put(userId, orders(order("小红", 0, "W1", "2024-06-01", "2025-06-01"),
                order("小红", 99, "M2", "2024-07-01", "2025-07-01")));
        MyApplication.appInfo.userId = userId;
        UserOrderActivity activity = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(userId + " 小红|支付方式：微信支付|订单号：W1|购买日期：2024-06-01|有效期：2025-06-01", rowTexts(list.getChildAt(0)));
        assertEquals(userId + " 小红|支付方式：客服手动生成|订单号：M2|购买日期：2024-07-01|有效期：2025-07-01", rowTexts(list.getChildAt(1)));

        // A fresh user with no orders should get only a toast, with the list's adapter left null.
        MyApplication.appInfo.userId = SERVER.newUser("device-none").get("id").getAsInt();
        UserOrderActivity empty = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        waitFor(() -> "暂无订单记录".equals(latestToast()));
        assertNull(((ListView) empty.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void voucherIsAQrOfTheChannelAndBookOrClosesWithoutAUser() throws Exception {
        // With no user stored, the voucher screen toasts a failure and finishes itself.
        MyQCodeActivity none = Robolectric.buildActivity(MyQCodeActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertTrue(latestToast().startsWith("购买凭证生成失败"));

        // a store user's bought book, as the launcher stores it, carries the purchase
        int userId = SERVER.newUser("unid-voucher").get("id").getAsInt();
        // The trade number of the user's first recorded order becomes the part of the expected QR
        // text after "#".
        LauncherTest.paid(userId, 1, "");
        String trade = SERVER.orders.get(userId).get(0).get("trade_no").getAsString();
        // The stored user puts the unid in "channel" and the user id, as a string, in "payUrl".
        PrefsHelper.setUser(app(), "{\"channel\":\"unid-voucher\",\"payUrl\":\"" + userId + "\"}");
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\"}");
        LauncherTest.agreed();
        MyApplication.appInfo.isOnline = true;
        // Passing LoginActivity through the launcher's next step stores the bought book that the
        // voucher screen reads.
        LauncherTest.next(Robolectric.buildActivity(LoginActivity.class).setup().get());
        MyQCodeActivity activity = Robolectric.buildActivity(MyQCodeActivity.class).setup().get();
        assertEquals("我的购买凭证", text(activity, R.id.title_tv));
        ImageView iv = activity.findViewById(R.id.iv);
        waitFor(() -> iv.getDrawable() != null);
        // The expected QR text is the channel, then "#", then the trade number.
        assertEquals("unid-voucher#" + trade, qrText(((BitmapDrawable) iv.getDrawable()).getBitmap()));
    }

    /**
     * Builds a paid order for book 1. A payType below 2 writes pay_type ("wx" for 0, "ali" for 1);
     * any other value writes a numeric pay_code instead.
     */
    private static JsonObject order(String account, int payType, String tradeNo, String date, String validity) {
        JsonObject o = new JsonObject();
        o.addProperty("payer", account);
        o.addProperty("book_id", 1);
        o.addProperty("paid", true);
        if (payType < 2) o.addProperty("pay_type", payType == 0 ? "wx" : "ali");
        else o.addProperty("pay_code", payType);
        o.addProperty("trade_no", tradeNo);
        o.addProperty("time", date);
        o.addProperty("validity", validity);
        return o;
    }

    /**
     * Wraps the orders in an ArrayList rather than returning the fixed-size List.of, so the list
     * held in SERVER.orders can still be changed.
     */
    private static List<JsonObject> orders(JsonObject... list) {
        return new ArrayList<>(List.of(list));
    }

    /**
     * getChildAt covers only rows that are laid out, so this returns null for a row that is not
     * attached yet.
     */
    private static View row(ListView list, int position) {
        return list.getChildAt(position);
    }

    private static String rowTitle(ListView list, int position) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv)).getText().toString();
    }

    /**
     * Joins the five text views with "|" and adds no separator before the first, giving for
     * example "小明|支付方式：支付宝支付|…".
     */
    private static String rowTexts(View row) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.tv, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            out.append(out.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return out.toString();
    }

    /**
     * Copies the pixels row by row with the bitmap's width as the stride, wraps them as a
     * luminance source and binarizes them with HybridBinarizer. decode throws if it finds no QR
     * code, so the calling test fails with an exception rather than comparing null.
     */
    private static String qrText(Bitmap bitmap) throws Exception {
        assertNotNull(bitmap);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
