/*
 * Builds and sends the app's HTTP calls through xUtils and reports each outcome to one Android
 * Handler as a Message whose what code names the call. The first group of methods fills a
 * parameter map and passes it to request(). request() adds the user, time, nonce and a signature,
 * posts everything as one JSON field, then checks the reply's error code, echoed nonce and code
 * window before it forwards the payload array. The second group posts form fields to a store
 * service with a date-based token. It accepts a reply only when a token_xx cookie matches a
 * freshly computed token, and it sends a positive what on success or the same code negated on
 * failure. getInstance must run before any call, because init loads the user id that request()
 * checks and the handler that each callback reads when its reply arrives.
 */
package app.core.main.ApiClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.brineria.xxyykbdd.application.BaseApplication;
import com.brineria.xxyykbdd.application.MyApplication;

import app.common.json.JsonUtils;
import app.core.data.model.EnabledFlag;
import app.core.data.model.ChannelOptions;
import app.core.data.model.PayTypeLabel;
import app.core.data.model.ReceiptInfo;
import app.core.data.model.WxAuthParams;
import app.core.data.model.ResultBean;
import app.core.main.books.BookInfo;
import app.core.main.config.AppInfo;
import app.main.ui.word.DocumentInfo;
import app.main.ui.word.Measurement;
import app.main.ui.word.WordExercise;
import app.core.main.order.OrderResult;
import app.data.model.page.PageSettings;
import app.core.data.order.OrderRequest;
import app.core.data.order.ItemRequest;
import app.core.main.pay.PayOrder;
import app.data.model.page.PageRecord;
import lib.app.core.alipay.AliOrder;
import app.common.ui.widget.ToastUtils;
import app.core.main.user.PriceInfo;
import app.core.main.user.ShareInfo;
import app.core.main.user.UserOffResult;
import app.main.common.util.DateUtils;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.main.common.util.TokenSigner;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * 服务接口调用的入口类
 */
public class ApiClient {
    /**
     * Sent as appid with every request() call and included in the fields that get signed.
     */
    public String appId = "YOUR_APP_ID";
    /**
     * Decimal text of 201016, sent as appversion by request() and covered by the signature.
     */
    public String appVersion = String.valueOf(201016);
    /**
     * Shared instance, created by the first getInstance call and reused by every later one.
     */
    public static ApiClient instance = null;
    /**
     * Receiver of every result message. Callbacks read this field when the reply arrives, not when
     * the request is sent, so a later getInstance call moves replies for requests still in flight
     * to the new handler.
     */
    public Handler handler;
    /**
     * Decimal text of the user id loaded by init. request() parses it with Integer.parseInt, so it
     * must be numeric before any request() call, and the value "0" blocks every function id above
     * 100.
     */
    public String userId;

    /**
     * 获取唯一接口类单例
     *
     * @return
     */
    public static ApiClient getInstance(Handler handler) {
        // Lazy creation happens only on the first call; after that the same object is returned.
        if (instance == null) {
            instance = new ApiClient();
        }
        // init runs on every call, not only on creation, so each caller replaces the handler and
        // reloads the user id. The most recent caller's handler receives all later replies.
        instance.init(handler);
        return instance;
    }

    // 获取实例当前的Handler
    public static Handler getHandler(ApiClient client) {
        // Static accessor used by every callback through ApiClient.this, so each message goes to
        // whatever handler is current at delivery time.
        return client.handler;
    }

    // 初始化加载
    public void init(Handler handler) {
        this.handler = handler;

        // The application-wide AppInfo is the primary source; a user id of zero or less counts as
        // not yet known.
        AppInfo appInfo = MyApplication.appInfo;
        if(appInfo.userId<=0){
            // Falls back to the private preferences file "kaouyu", key UserID, default 0, and
            // writes the value back into appInfo so later init calls skip the read. Example:
            // appInfo.userId 0 with 4821 stored gives userId "4821"; with nothing stored it stays
            // "0" and request() refuses function ids above 100.
            SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
            appInfo.userId = preferences.getInt("UserID",0);
        }
        // Converted to text once here; request() sends this string as userid and also parses it
        // back for its gate check.
        userId = String.valueOf(appInfo.userId);
    }

    /**
     * 申请服务码
     */
    public void getServiceCode() {
        // Reads the shared AppInfo for the book, resource and data versions reported with the code
        // request.
        AppInfo appInfo = MyApplication.appInfo;
        String mobileInfo = DeviceUtils.getSystemInfo();
        // Six-digit random value from DeviceUtils.randomInt(100000, 999999), sent as servcode. It
        // is not stored here, so any use of it after the reply depends on the server echoing it.
        String servCode = String.valueOf(DeviceUtils.randomInt(100000, 999999));
        String deviceId = MyApplication.getInstance().deviceId;

        // Request-specific fields only; request() later adds user, app, time, funcid, nonce and
        // signal to this same map.
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookid", String.valueOf(appInfo.bookId));
        map.put("versdk", String.valueOf(Build.VERSION.SDK_INT));
        map.put("verres", String.valueOf(appInfo.resVersion));
        map.put("verdata", String.valueOf(appInfo.dataVersion));
        map.put("mobileinfo", mobileInfo); // 设备信息
        map.put("deviceid", deviceId);
        map.put("servcode", servCode);
        map.put("innerversion", "20101600"); // 内部版本
        String url = "https://api.learn.example/v3/Serve/servicecode";

        // Function id 126 is above 100, so request() refuses this call while userId is "0". The
        // reply is accepted with codes 126 to 131.
        request(url, map, 126, null, "");
    }

    /**
     * 获取App信息
     */
    public void getAppInfo() {
        // Empty map: the call carries only the common fields that request() adds.
        Map<String, String> map = new HashMap<>();

        String url = "https://api.learn.example/v3/Serve/appinfo";
        // Function id 121; needs a known user id, and replies coded 121 to 126 are accepted.
        request(url, map, 121, null, "");
    }

    /**
     * 获取支付信息
     */
    public void getPays() {
        Map<String, String> map = new HashMap<>();

        String url = "https://api.learn.example/v3/userdata/getpays";
        // Function id 120; needs a known user id, and the payload array reaches the handler under
        // the server's code.
        request(url, map, 120, null, "");
    }

    /**
     * 获取二维码
     */
    public void getQrcode() {
        Map<String, String> map = new HashMap<>();

        String url = "https://api.learn.example/v3/WXpay/qrcode";
        // Function id 123; no extra fields, so the server works from the common user and app
        // fields alone.
        request(url, map, 123, null, "");
    }

    /**
     * 根据code查询微信支付信息
     */
    public void getWxCode(String code) {
        Map<String, String> map = new HashMap<>();
        // The caller's code plus the device id identify the payment lookup on the server.
        map.put("code", code);
        map.put("deviceid", MyApplication.getInstance().deviceId);

        String url = "https://api.learn.example/v3/WXpay/findpay";
        // Function id 122; accepted reply codes are 122 to 127.
        request(url, map, 122, null, "");
    }

    /**
     * 获取支付宝授权信息
     */
    public void getAliAuth() {
        Map<String, String> map = new HashMap<>();
        String url = "https://api.learn.example/v3/ALIpay/findaliauth";
        // Function id 124; no request-specific fields are sent.
        request(url, map, 124, null, "");
    }

    /**
     * 使用支付宝用户ID和授权码查询支付信息
     *
     * @param aliUserId
     * @param authCode
     */
    public void findPay(String aliUserId, String authCode) {
        Map<String, String> map = new HashMap<>();
        map.put("aliuserid", aliUserId);
        map.put("authcode", authCode);
        // The device id goes with the ALIpay user id and auth code, so the lookup is tied to this
        // device.
        map.put("deviceid", MyApplication.getInstance().deviceId);

        String url = "https://api.learn.example/v3/ALIpay/findpay";
        // Function id 125; replies outside 125 to 130 are dropped and reported as -125.
        request(url, map, 125, null, "");
    }

    /**
     * 用户登录
     */
    public void userLogin2() {
        // Device id from the application object and a system description from DeviceUtils identify
        // the device for the login call.
        String deviceId = MyApplication.getInstance().deviceId;
        String mobileInfo = DeviceUtils.getSystemInfo();

        Map<String, String> map = new HashMap<>();
        map.put("deviceid", deviceId);
        map.put("mobileinfo", mobileInfo); // 设备信息
        map.put("marketid", "A");
        map.put("advs", "1");
        map.put("innerversion", "20101600"); // 内部版本

        String url = "https://api.learn.example/v3/Serve/userlogin2";
        // Function id 97 is not above 100, so this login is allowed before any user id is known.
        // Valid reply codes are 97 to 102.
        request(url, map, 97, null, "");
    }

    /**
     * 创建用户
     */
    public void createUser() {
        String deviceId = MyApplication.getInstance().deviceId;
        // The stored user id text from PrefsHelper is parsed as an int; non-numeric text throws
        // NumberFormatException before any request is built.
        int olduserid = Integer.parseInt(PrefsHelper.getUserId(BaseApplication.appContext));
        // Ids of 1 or less are sent as -1. Example: stored "0" or "1" becomes "-1", while "5230"
        // is sent unchanged.
        if (olduserid <= 1) olduserid = -1;

        Map<String, String> map = new HashMap<>();
        map.put("oldappid", "369");
        map.put("olduserid", String.valueOf(olduserid));
        map.put("oldbookid", PrefsHelper.getBookId(BaseApplication.appContext));
        map.put("wx_bookid", "369");
        map.put("booktype", String.valueOf(0));
        map.put("deviceid", deviceId);
        map.put("marketid", "A");
        map.put("mobileinfo", DeviceUtils.getSystemInfo());
        map.put("innerversion", "20101600");

        String url = "https://api.learn.example/v3/Transform/createuser";
        // Function id 98 stays under the gate in request(), so a user can be created while userId
        // is still "0".
        request(url, map, 98, null, "");
    }

    /**
     * 获取资源信息
     */
    public void getBookInfo2(int bookId) {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookid", String.valueOf(bookId));

        String url = "https://api.learn.example/v3/bookdata/bookinfo2";
        // Function id 102; the book id is sent as decimal text of the int argument.
        request(url, map, 102, null, "");
    }

    /**
     * 获取资源类型
     */
    public void getBookType() {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");

        String url = "https://api.learn.example/v3/bookdata/getbooktype";
        // Function id 104; only the market id is added to the common fields.
        request(url, map, 104, null, "");
    }

    /**
     * 获取资源详情
     */
    public void getBookDetail(String bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("bookid", bookid);

        String url = "https://api.learn.example/v3/bookdata/bookdetail";
        // Function id 106; the book id is forwarded as given, with no check for empty or null.
        request(url, map, 106, null, "");
    }

    /**
     * 按名称获取资源列表
     */
    public void getBooksByName(String bookname) {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookname", bookname);

        String url = "https://api.learn.example/v3/bookdata/getbooklist";
        // Function id 105; the name is sent as entered, and any matching happens on the server.
        request(url, map, 105, null, "");
    }

    /**
     * 查询微信支付结果
     */
    public void queryWxPay(int bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(bookid));

        String url = "https://api.learn.example/v3/WXpay/querypay";
        // Function id 107, on the same endpoint as queryWxPayByTradeNo. With 107 the accepted
        // reply codes are 107 to 112, against 114 to 119 there.
        request(url, map, 107, null, "");
    }

    /**
     * 查询支付宝支付结果
     */
    public void queryAliPayByBookId(int bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(bookid));

        String url = "https://api.learn.example/v3/ALIpay/querypay";
        // Function id 108; only the book id identifies the payment being queried.
        request(url, map, 108, null, "");
    }

    /**
     * 按订单号查询微信支付结果
     *
     * @param bookid
     * @param tradeno
     */
    public void queryWxPayByTradeNo(int bookid, String tradeno) {
        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(bookid));
        map.put("marketid", "A");
        map.put("tradeno", tradeno);

        String url = "https://api.learn.example/v3/WXpay/querypay";
        // Function id 114; the trade number narrows the query to one order.
        request(url, map, 114, null, "");
    }

    /**
     * 按订单号查询支付宝支付结果
     *
     * @param bookid
     * @param tradeno
     */
    public void queryAliPay(int bookid, String tradeno) {
        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(bookid));
        map.put("marketid", "A");
        map.put("tradeno", tradeno);

        String url = "https://api.learn.example/v3/ALIpay/querypay";
        // Function id 115, the ALIpay counterpart of queryWxPayByTradeNo, with the same three
        // fields.
        request(url, map, 115, null, "");
    }

    /**
     * 创建支付订单
     *
     * @param payType 支付类型：0=微信支付，其他=支付宝支付
     * @param bookid
     * @param amount
     */
    public void createPayOrder(int payType, String bookid, String amount) {
        String deviceId = MyApplication.getInstance().deviceId;

        Map<String, String> map = new HashMap<>();
        map.put("bookid", bookid);
        map.put("marketid", "A");
        map.put("deviceid", deviceId);
        map.put("mobileinfo", DeviceUtils.getSystemInfo());
        // String.valueOf on a String returns the same text; a null amount becomes the four letters
        // "null".
        map.put("saleprice", String.valueOf(amount));

        // payType 0 selects the WXpay endpoint with function id 109. Any other value, negative
        // included, selects ALIpay with id 110. Both branches send the same field map.
        if (payType == 0) {
            String url = "https://api.learn.example/v3/WXpay/wxreqpay";
            request(url, map, 109, null, "");
        } else {
            String url = "https://api.learn.example/v3/ALIpay/alireqpay";
            request(url, map, 110, null, "");
        }
    }

    /**
     * 获取微信支付码
     *
     * @param bookid
     * @param amount
     */
    public void getWxPayCode(int bookid, String amount) {
        String deviceId = MyApplication.getInstance().deviceId;

        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(bookid));
        map.put("marketid", "A");
        map.put("saleprice", amount);
        map.put("deviceid", deviceId);
        map.put("mobileinfo", DeviceUtils.getSystemInfo());

        String url = "https://api.learn.example/v3/WXpay/getpaycode";
        // Function id 112; same fields as createPayOrder but the int book id is converted to text
        // here.
        request(url, map, 112, null, "");
    }

    /**
     * 获取支付宝支付码
     *
     * @param bookid
     * @param amount
     */
    public void getAliPayCode(int bookid, String amount) {
        String deviceId = MyApplication.getInstance().deviceId;

        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(bookid));
        map.put("marketid", "A");
        map.put("saleprice", amount);
        map.put("deviceid", deviceId);
        map.put("mobileinfo", DeviceUtils.getSystemInfo());

        String url = "https://api.learn.example/v3/ALIpay/getpaycode";
        // Function id 113; mirrors getWxPayCode on the ALIpay endpoint.
        request(url, map, 113, null, "");
    }

    /**
     * 获取资源分单元列表
     *
     * @param bookid
     */
    public void getTextbookUnit(String bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookid", bookid);

        String url = "https://api.learn.example/v3/bookdata/textbookunit";
        // Function id 133; replies coded 133 to 138 are accepted.
        request(url, map, 133, null, "");
    }

    /**
     * 获取分单元的单词列表
     *
     * @param unitid
     */
    public void getWordList(String unitid, int firstTime) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);
        // A positive firstTime adds the exercise options; zero or less sends only unitid. Example:
        // firstTime 1 sends exercise "1", the type list, count "2" and random "1".
        if (firstTime > 0) {
            map.put("exercise", String.valueOf(firstTime));
            map.put("type", "(1,2,3,4,5,6)");
            map.put("count", "2");
            map.put("random", "1");
        }

        String url = "https://api.learn.example/v3/bookdata/wordlist3";
        // Function id 131; the word list comes back as the payload array in the message object.
        request(url, map, 131, null, "");
    }

    /**
     * 获取dddatas数据
     *
     * @param bookid
     */
    public void getDddatas(String bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("bookid", bookid);

        String url = "https://api.learn.example/v3/Transform/dddatas";
        // Function id 128; the book id is passed through as text.
        request(url, map, 128, null, "");
    }

    /**
     * 上传语音文件，由服务器给出评分结果
     */
    public void uploadAudioScore(File audioFile, String fileText, String format) {

        Map<String, String> map = new HashMap<>();
        // Only the format goes in the signed map; the audio file and its text travel as separate
        // multipart parts added inside request().
        map.put("format", format);

        String url = "https://api.learn.example/v3/Ufiles/audioscore";
        // Function id 129. A non-null file makes request() switch the body to multipart.
        request(url, map, 129, audioFile, fileText);
    }

    /**
     * 根据书籍ID查询单词单元
     */
    public void getWordUnit(String bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookid", bookid);

        String url = "https://api.learn.example/v3/bookdata/wordunit2";
        // Function id 130; market id and book id select the unit list.
        request(url, map, 130, null, "");
    }

    /**
     * 提交单词书写评测的结果
     */
    public void postWordTask(String unitid, String wordid, String excount, String writescope) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);
        map.put("wordid", wordid);
        map.put("excount", excount);
        // The writing score is sent under the key writescore; the two sibling methods differ only
        // in this key.
        map.put("writescore", writescope);

        String url = "https://api.learn.example/v3/Transform/word_task";
        // All three word-task methods use function id 132, so the handler cannot tell from what
        // alone which score type was answered.
        request(url, map, 132, null, "");
    }

    /**
     * 提交朗读评测后的结果
     */
    public void postWordTask2(String unitid, String wordid, String excount, String readscope) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);
        map.put("wordid", wordid);
        map.put("excount", excount);
        // Reading score sent under readscore; same endpoint and function id as postWordTask.
        map.put("readscore", readscope);

        String url = "https://api.learn.example/v3/Transform/word_task";
        request(url, map, 132, null, "");
    }

    /**
     * 提交看例句评测后的结果
     */
    public void postWordTask3(String unitid, String wordid, String excount, String excscope) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);
        map.put("wordid", wordid);
        map.put("excount", excount);
        // Example-sentence score sent under examplescore; same endpoint and function id as
        // postWordTask.
        map.put("examplescore", excscope);

        String url = "https://api.learn.example/v3/Transform/word_task";
        request(url, map, 132, null, "");
    }

    /**
     * 获取某个分单元的句子列表
     */
    public void getSentenceList(String unitid) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);

        String url = "https://api.learn.example/v3/bookdata/sentancelist";
        // Function id 134; the sentence list arrives as the payload array.
        request(url, map, 134, null, "");
    }

    /**
     * 获取练习的单元列表
     */
    public void getExerUnit(String bookid) {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookid", bookid);

        String url = "https://api.learn.example/v3/exerdata/exerunit";
        request(url, map, 135, null, "");
    }

    /**
     * 获取某个分单元的练习题列表
     */
    public void getExerList(String unitid) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);
        // Fixed request shape: 20 items, the listed type set, and random order.
        map.put("count", "20");
        map.put("typelist", "(1,2,3,4,5,6)");
        map.put("random", "1");

        String url = "https://api.learn.example/v3/exerdata/exerlist";
        // Function id 136; replies coded 136 to 141 are accepted.
        request(url, map, 136, null, "");
    }

    /**
     * 提交某个分单元的做题记录
     */
    public void submitExerTest(String unitid, String answers, String score, String usetimes, String rightrate) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);
        map.put("score", score);
        map.put("usetimes", usetimes);
        map.put("rightrate",rightrate);
        // answers is sent as one string; any structure inside it is up to the caller.
        map.put("answers", answers);

        String url = "https://api.learn.example/v3/exerdata/submitjsontest";
        // Function id 138; accepted reply codes are 138 to 143.
        request(url, map, 138, null, "");
    }

    /**
     * 获取某个分单元的做题记录
     */
    public void getExerRecord(String unitid) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);

        String url = "https://api.learn.example/v3/exerdata/getexerrecord";
        // Function id 137; only the unit id selects the record.
        request(url, map, 137, null, "");
    }

    /**
     * 获取游戏单元
     */
    public void getGameUnit(String bookid, int extype) {
        Map<String, String> map = new HashMap<>();
        map.put("marketid", "A");
        map.put("bookid", bookid);
        // The extype argument is sent under the key gametype.
        map.put("gametype", String.valueOf(extype));

        String url = "https://api.learn.example/v3/game/gameunit";
        // Function id 153; replies coded 153 to 158 are accepted.
        request(url, map, 153, null, "");
    }

    /**
     * 提交需要练习的分单元，获得是否练习过的标注
     */
    public void getWordStudied(String unitids) {
        Map<String, String> map = new HashMap<>();
        // Several unit ids travel as one string under the singular key unitid; their format is up
        // to the caller.
        map.put("unitid", unitids);

        String url = "https://api.learn.example/v3/bookdata/wordstudied";
        // Function id 149; the study flags come back as the payload array.
        request(url, map, 149, null, "");
    }

    /**
     * 根据单元ID获取游戏单词
     */
    public void getGameWord(String unitid) {
        Map<String, String> map = new HashMap<>();
        map.put("unitid", unitid);

        String url = "https://api.learn.example/v3/game/gameword";
        // Function id 154; the unit id picks the game words.
        request(url, map, 154, null, "");
    }

    // 获取qcode
    public void getQcode() {
        Map<String, String> map = new HashMap<>();

        String url = "https://api.learn.example/v3/Ufiles/getqcode";
        // Function id 155; only the common fields are sent.
        request(url, map, 155, null, "");
    }

    // 获取文件下载地址
    public void getDownloadUrl(String path_type) {
        Map<String, String> map = new HashMap<>();
        // The path_type argument is sent under the key filename.
        map.put("filename",path_type);

        String url = "https://api.learn.example/v3/Ufiles/getdownloadurl";
        // Function id 156; the download address arrives inside the payload array.
        request(url, map, 156, null, "");
    }

    // 获取页面地址
    public void getHtml(String fileName) {
        Map<String, String> map = new HashMap<>();
        map.put("filename", fileName);

        String url = "https://api.learn.example/v3/Ufiles/gethtml";
        // Function id 96 is under the gate, so page lookups work before a user id is known.
        request(url, map, 96, null, "");
    }

    /**
     * 发送POST请求
     *
     * @param url      请求的服务器地址
     * @param paramMap 请求的参数表
     * @param cbType   请求的分类标识符，用来处理返回数据
     * @param audioFile   音频文件
     * @param fileData  带音频文本数据
     */
    public final void request(final String url, final Map<String, String> paramMap, final int cbType, File audioFile, String fileData) {

        // Function ids above 100 need a nonzero user id. When the gate fails, a toast shows and
        // the method returns without posting anything to the handler, so a caller waiting for a
        // message gets none. userId must already be set by init, because a null or non-numeric
        // value makes parseInt throw.
        if (cbType > 100 && Integer.parseInt(userId) == 0)
        {
            ToastUtils.showShortToast("用户信息无效，请退出App后重试。" + userId + ":" + cbType);
            return;
        }

        // The common fields are written into the caller's map, so after the call that map holds
        // the full signed field set.
        paramMap.put("userid", userId);
        paramMap.put("appid", appId);
        paramMap.put("appversion", appVersion);
        paramMap.put("api", "3");

        // Seconds since the epoch, cast to int. Example: 1700000000123 ms becomes 1700000000.
        long timeUnix = System.currentTimeMillis();
        timeUnix = timeUnix / 1000L;

        paramMap.put("time", String.valueOf((int) timeUnix));
        // funcid carries cbType; the server echoes a code that the callback checks against this
        // value.
        paramMap.put("funcid", String.valueOf(cbType));
        // The nonce is final so the callback can compare it with the echoed value; each request
        // gets a fresh 8-character string.
        final String nonce = DeviceUtils.randomString(8);
        paramMap.put("nonce", nonce);

        String sigData;
        try {
            // The signature covers every field in the map at this point, so all fields must be
            // added before this call and signal only after it. If signing throws, signal is sent
            // as an empty string and the request still goes out.
            sigData = DeviceUtils.buildSignedQuery(paramMap, 0);
        } catch (Exception e) {
            e.printStackTrace();
            sigData = "";
        }

        RequestParams params = new RequestParams();
        // With audio, the body becomes multipart: the file under AudioScore and its text under
        // FileText, alongside JsonData.
        if (audioFile != null) {
            params.setMultipart(true);
            params.addBodyParameter("AudioScore", audioFile);
            params.addBodyParameter("FileText", fileData);
        }
        // signal is added only after signing, so it is not part of its own input.
        paramMap.put("signal", sigData);

        // The whole map, signal included, becomes one JSON string sent as the single field
        // JsonData.
        String jsonText = JsonUtils.toJson(paramMap);

        params.addBodyParameter("JsonData", jsonText);
        params.setUri(url);
        // Read and connect timeouts are both 30000 ms; hitting either ends in onError.
        params.setReadTimeout(30000); // 读超时30秒
        params.setConnectTimeout(30000); // 连接超时30秒

        // A new callback object is made per request, so failed and result belong to this request
        // alone.
        x.http().post(params, new Callback.CacheCallback<String>() {
            // failed is set by onError or by a rejected reply; onFinished turns it into a -cbType
            // message.
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast; failed stays false, so the handler receives no
                // message.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Marking the failure here lets onFinished report -cbType after the toast.
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                boolean isHttpError = ex instanceof HttpException; // 网络错误
            }

            @Override
            public void onSuccess(String ret) {
                Message message;
                // A non-empty reply is parsed as a JSON array; a null or empty body takes the else
                // branch and is reported as -cbType.
                if (!TextUtils.isEmpty(ret)) {
                    result = ret;
                    JSONArray outJsonData = null;

                    try {
                        // Expected layout: [errcode, errdesc, retCode, nonce, payload].
                        outJsonData = new JSONArray(ret);
                    } catch (JSONException e) {
                        // A body that is not a JSON array shows a toast and sets failed, so
                        // onFinished reports -cbType.
                        Toast.makeText(x.app(), "解析数据错误。", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        failed = true;
                        return;
                    }
                    // 错误代码
                    int errcode = outJsonData.optInt(0, -1);
                    // 错误描述
                    String errdesc = outJsonData.optString(1, "");
                    // A missing or non-numeric error code defaults to -1 and is rejected like any
                    // nonzero code, with errdesc shown as a toast.
                    if (errcode != 0) {
                        Toast.makeText(x.app(), errdesc, Toast.LENGTH_LONG).show();
                        failed = true;
                        return;
                    }

                    // 返回编号
                    int retCode = outJsonData.optInt(2, 0);
                    // 返回Nonce
                    String retNonce = outJsonData.optString(3, "");

                    int sendCode = cbType;
                    // 如果返回值小于发送编号，为错误响应包
                    if (retCode < sendCode) {
                        Toast.makeText(x.app(), errdesc, Toast.LENGTH_LONG).show();
                        failed = true;
                        return;
                    }

                    // 如果返回值大于发送编号+5，或Nonce不一致，为错误响应包
                    sendCode += 5;
                    // Accepted replies have a retCode from cbType through cbType+5 and the same
                    // nonce. Example: cbType 126 accepts 126 to 131 with the matching nonce, and
                    // rejects 125, 132, or any reply with another nonce.
                    if (retCode > sendCode || !retNonce.equals(nonce)) {
                        Toast.makeText(x.app(), errdesc, Toast.LENGTH_LONG).show();
                        failed = true;
                        return;
                    }
                    // With no handler the reply is dropped; failed stays false, so onFinished
                    // stays silent too.
                    if (getHandler(ApiClient.this) == null) return;
                    // what is the server's retCode, not cbType, so a handler must accept any code
                    // inside the window.
                    message = getHandler(ApiClient.this).obtainMessage(retCode, "");
                    // The payload at index 4 becomes the message object; it is null when that slot
                    // is missing or not an array.
                    message.obj = outJsonData.optJSONArray(4);
                } else {
                    if (getHandler(ApiClient.this) == null) return;
                    // An empty reply is reported as -cbType, the same code as a failure. failed is
                    // not set, so only this one message goes out.
                    message = getHandler(ApiClient.this).obtainMessage(0 - cbType, "");
                }
                // Reached only for an accepted reply or an empty one, so every request sends at
                // most one message.
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust cached content, so the network reply
                // still arrives through onSuccess.
                return false;
            }

            @Override
            public void onFinished() {
                // 失败时同空回复一样通知调用方
                if (failed && getHandler(ApiClient.this) != null) {
                    // onFinished runs after both success and error. Rejected replies return before
                    // sending, so this is their only message and nothing is sent twice.
                    getHandler(ApiClient.this).sendMessage(getHandler(ApiClient.this).obtainMessage(0 - cbType, ""));
                }
            }
        });
    }


    /**
     * 获取书籍列表
     */
    public void getBooks(final String packageName, final String userid, String grade, String semester, String publisher, String book_id) {

        // Store-service calls send plain form fields, not the signed JSON used by request().
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/books");
        // Each filter is added only when it is non-empty. A null filter throws
        // NullPointerException before anything is sent.
        if (!book_id.equals("")) {
            params.addBodyParameter("book_id", book_id);
        }
        if (!grade.equals("")) {
            params.addBodyParameter("grade", grade);
        }
        if (!semester.equals("")) {
            params.addBodyParameter("semester", semester);
        }
        if (!publisher.equals("")) {
            params.addBodyParameter("publisher", publisher);
        }
        // Fixed app_id and the caller's user id go with every book query.
        params.addBodyParameter("app_id", "369");
        params.addBodyParameter("user_id", userid);

        // Token input is package name + user id + the DateUtils.getDateMmyyyydd() text, so the
        // token changes with the date.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        // The signed token is sent as the form field token.
        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast; no message reaches the handler.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                // Transport errors only show a toast here; store-service methods send no handler
                // message on error, so a caller may wait forever.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null reply sends no message at all.
                if (ret != null) {
                    boolean isVerify = false;
                    // The reply counts as genuine only if the cookie store holds a token_xx cookie
                    // equal to the expected token; every stored cookie is scanned, whatever its
                    // domain.
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        // The expected value is recomputed at reply time from package name, user
                        // id and DateUtils.getDateMmddyyyy().
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // An empty body or the literal "[]" is reported as -1 with no data.
                        if (!ret.equals("") && !result.equals("[]")) {
                            // The handler is used without a null check, so it must be set while
                            // this request is outstanding.
                            message = getHandler(ApiClient.this).obtainMessage(1, "");
                            // obtainMessage stores "" as obj first; the parsed BookInfo list then
                            // replaces it.
                            message.obj = JsonUtils.toList(result, BookInfo.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-1, "");
                        }
                    } else {
                        // A failed cookie check is also -1, but it carries the text "数据来源异常" as
                        // obj, so the handler can tell it apart from an empty result.
                        message = getHandler(ApiClient.this).obtainMessage(-1, "数据来源异常");
                    }
                    getHandler(ApiClient.this).sendMessage(message);
                }

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 获取用户订单列表。
     */
    public void getMyOrders(final String packageName, final String userid) {

        // Same token scheme as getBooks: package name, user id and the getDateMmyyyydd() text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        // Only user_id and token are sent; the token identifies the caller for the order list.
        params.setUri("https://api.store.example/index.php/api//myorder");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null body or "[]" goes straight to -18 without a cookie check.
                if (ret != null && !ret.equals("[]")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Any occurrence of "error" in the body, even inside valid data, turns the
                        // result into -18.
                        if (!ret.contains("error")) {
                            message = getHandler(ApiClient.this).obtainMessage(18, "");
                            // Success gives what 18 and a list of PayTypeLabel parsed from the
                            // body.
                            message.obj = JsonUtils.toList(result, PayTypeLabel.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-18, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-18, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-18, "");
                }
                // Every non-null reply path ends in exactly one message; errors send none.
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }


    /**
     * 获取广告配置信息。
     */
    public void getAds(final String packageName, final String userid) {

        // Token over package name, user id and date text, as in the other store calls.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api//ads");
        // Fixed appid "3695" is sent with the user id.
        params.addBodyParameter("appid", "3695");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null && !ret.equals("[]")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        if (!ret.contains("error")) {
                            // Success gives what 15 and a WxAuthParams list; every failure path
                            // gives -15.
                            message = getHandler(ApiClient.this).obtainMessage(15, "");
                            message.obj = JsonUtils.toList(result, WxAuthParams.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-15, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-15, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-15, "");
                }
                // The handler is not null-checked before sending.
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 获取应用信息。
     */
    public void getApp(final String packageName, final String userid) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api//app");
        // Fixed appid "36955" selects the application record.
        params.addBodyParameter("appid", "36955");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null && !ret.equals("[]")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        if (!ret.contains("error")) {
                            message = getHandler(ApiClient.this).obtainMessage(17, "");
                            // This call parses a single ReceiptInfo object, not a list, under what
                            // 17.
                            message.obj = JsonUtils.toObject(result, ReceiptInfo.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-17, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-17, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-17, "");
                }
                // One message per non-null or "[]" body, positive 17 or negative -17.
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {


                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 根据单元ID获取对应的单词信息。
     */
    public void getWords(final String packageName, final String userid, String book_id, String unit_id) {

        // Form fields come first and the token is added after; field order does not affect the
        // token, which covers only package name, user id and date.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/words");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("unit_id", unit_id);

        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // Besides null there is no "[]" or "error" check, so a verified empty list still
                // arrives as what 3.
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        message = getHandler(ApiClient.this).obtainMessage(3, "");
                        // The body is parsed as a DocumentInfo list.
                        message.obj = JsonUtils.toList(result, DocumentInfo.class);
                    } else {
                        // A failed cookie check gives -3 with "" as obj.
                        message = getHandler(ApiClient.this).obtainMessage(-3, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-3, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 获取课本的单元信息
     */
    public void getUnitsByBook(final String packageName, final String userid, String book_id) {

        // Book id and user id select the units; the token is added next.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/units");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);

        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // A verified reply always gives what 2 with a WordExercise list, whatever
                        // the list holds.
                        message = getHandler(ApiClient.this).obtainMessage(2, "");
                        message.obj = JsonUtils.toList(result, WordExercise.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-2, "");
                    }
                } else {
                    // A null body is reported as -2 here, unlike getBooks, which stays silent on
                    // null.
                    message = getHandler(ApiClient.this).obtainMessage(-2, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 查询书籍状态
     */
    public void getBookStatus(final String packageName, final String userid, String book_id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api//book_status");
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null body sends no message at all for this call.
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Any "error" text in a verified body gives -14.
                        if (!ret.contains("error")) {
                            message = getHandler(ApiClient.this).obtainMessage(14, "");
                            // Success gives what 14 with a single EnabledFlag object.
                            message.obj = JsonUtils.toObject(result, EnabledFlag.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-14, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-14, "");
                    }
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public boolean onCache(String ret) {
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 查询价格。
     */
    public void checkPrice(final String packageName, final String userid) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api//qdsapp_price");
        // Fixed wx_book_id "369" identifies the item being priced.
        params.addBodyParameter("wx_book_id", "369");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Success needs "sale_price" to appear after the first character. Example:
                        // {"sale_price":"9.9"} has it at index 2 and gives 57, while a body
                        // without it gives -57.
                        if (result.indexOf("sale_price") > 0) {
                            message = getHandler(ApiClient.this).obtainMessage(57, "");
                            // The body is parsed as one PriceInfo object.
                            message.obj = JsonUtils.toObject(result, PriceInfo.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-57, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-57, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-57, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                // The cached text is kept in result, but false still lets the network reply
                // through.
                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 查询版本。
     */
    public void getVersion(final String packageName, final String userid) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api//version");
        // Fixed platform "Android" and book_id "3695" select the version record.
        params.addBodyParameter("platform", "Android");
        params.addBodyParameter("book_id", "3695");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null && !ret.equals("[]")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        if (!ret.contains("error")) {
                            message = getHandler(ApiClient.this).obtainMessage(16, "");
                            // Success gives what 16 with a ResultBean object; "error" text or a
                            // "[]" body gives -16.
                            message.obj = JsonUtils.toObject(result, ResultBean.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-16, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-16, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-16, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 创建扫码订单
     */
    public void unifiedOrderQrcode(final String packageName, final String userid, String book_id, String wxpay_book_id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/unifiedorder_qrcode");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("wxpay_book_id", wxpay_book_id);
        // if_qds is always "1" for the order-creating calls.
        params.addBodyParameter("if_qds", "1");

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Any verified body becomes what 46 with a PayOrder, even one that reports
                        // an error in its own fields.
                        message = getHandler(ApiClient.this).obtainMessage(46, "");
                        message.obj = JsonUtils.toObject(result, PayOrder.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-46, "");
                    }
                } else {
                    // A null body gives -46.
                    message = getHandler(ApiClient.this).obtainMessage(-46, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 创建订单
     */
    public void unifiedOrder(final String packageName, final String userid, String book_id, String wxpay_book_id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        // Same fields as unifiedOrderQrcode, on a different endpoint.
        params.setUri("https://api.store.example/index.php/api/unifiedorder_");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("wxpay_book_id", wxpay_book_id);
        params.addBodyParameter("if_qds", "1");

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Success gives what 24 with a PayOrder object; there is no check of the
                        // body's content.
                        message = getHandler(ApiClient.this).obtainMessage(24, "");
                        message.obj = JsonUtils.toObject(result, PayOrder.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-24, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-24, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 创建授权订单3
     */
    public void unifiedOrder3(final String packageName, final String userid, String book_id, String wxpay_book_id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/unifiedorder3_");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("wxpay_book_id", wxpay_book_id);
        params.addBodyParameter("if_qds", "1");

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null body sends no message here.
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Success gives what 9 with an OrderResult object.
                        message = getHandler(ApiClient.this).obtainMessage(9, "");
                        message.obj = JsonUtils.toObject(result, OrderResult.class);
                    } else {
                        // A failed cookie check gives -9.
                        message = getHandler(ApiClient.this).obtainMessage(-9, "");
                    }
                    getHandler(ApiClient.this).sendMessage(message);
                }

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 创建授权订单3的扫码订单
     */
    public void unifiedOrderQrcode3(final String packageName, final String userid, String book_id, String wxpay_book_id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/unifiedorder3_qrcode");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("wxpay_book_id", wxpay_book_id);
        params.addBodyParameter("if_qds", "1");

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Success gives what 47 with the body parsed as AliOrder.
                        message = getHandler(ApiClient.this).obtainMessage(47, "");
                        message.obj = JsonUtils.toObject(result, AliOrder.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-47, "");
                    }
                    // Sent only for a non-null body; null stays silent.
                    getHandler(ApiClient.this).sendMessage(message);
                }

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 查询授权订单
     */
    public void queryOrder3(final String packageName, final String userid, String book_id, String wxpay_book_id, String out_trade_no) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/queryorder3");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        // The wxpay_book_id argument is sent under the key wx_book_id for this endpoint.
        params.addBodyParameter("wx_book_id", wxpay_book_id);
        params.addBodyParameter("out_trade_no", out_trade_no);

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        if (!ret.contains("error")) {
                            // Success gives what 10 with "" as obj; only the absence of "error" in
                            // the body is checked.
                            message = getHandler(ApiClient.this).obtainMessage(10, "");
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-10, "");
                        }
                    } else {

                        message = getHandler(ApiClient.this).obtainMessage(-10, "");
                    }
                } else {
                    // A null body gives -10.
                    message = getHandler(ApiClient.this).obtainMessage(-10, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 查询订单，结果包含SUCCESS时为支付成功
     */
    public void queryOrder(final String packageName, final String userid, String book_id, String wxpay_book_id, String out_trade_no) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/queryorder");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        // Unlike queryOrder3, this call sends the id under wxpay_book_id.
        params.addBodyParameter("wxpay_book_id", wxpay_book_id);
        params.addBodyParameter("out_trade_no", out_trade_no);

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Payment counts as done only when the body contains the case-sensitive
                        // text "SUCCESS"; that gives 37, and anything else gives -37.
                        if (ret.contains("SUCCESS")) {
                            message = getHandler(ApiClient.this).obtainMessage(37, "");
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-37, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-37, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-37, "");
                }
                // No data is attached; the handler learns only success or failure.
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 增加用户的单元测试成绩。
     */
    public void postAddUserQuiz(final String packageName, final String userid, String unit_id, String answer, String score, String time_long, String accuracy) {

        // Quiz results are sent as text fields exactly as the caller formats them.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/add_user_quiz");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("unit_id", unit_id);
        params.addBodyParameter("answer", answer);
        params.addBodyParameter("score", score);
        params.addBodyParameter("time_long", time_long);
        params.addBodyParameter("accuracy", accuracy);

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null, "[]" or empty body gives -34 without checking cookies.
                if (ret != null && !ret.equals("[]") && !ret.equals("")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        message = getHandler(ApiClient.this).obtainMessage(34, "");
                        // Success gives what 34 with a PageRecord list.
                        message.obj = JsonUtils.toList(result, PageRecord.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-34, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-34, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 获取用户当前单元的测试记录。
     */
    public void postUserQuiz(final String packageName, final String userid, String unit_id) {

        // Only user and unit ids select the quiz record.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/user_quiz");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("unit_id", unit_id);

        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null, "[]" or empty body gives -35 directly.
                if (ret != null && !ret.equals("[]") && !ret.equals("")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // Success gives what 35, using the same PageRecord type as
                        // postAddUserQuiz.
                        message = getHandler(ApiClient.this).obtainMessage(35, "");
                        message.obj = JsonUtils.toList(result, PageRecord.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-35, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-35, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 提交用户完成的任务1。
     */
    public void postUserCompletedTask1(final String packageName, final String userid, String book_id, String unit_id, String word_id, String task) {

        // The three completed-task methods differ only in the field name task1, task2 or task3.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/user_completed_task");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("unit_id", unit_id);
        params.addBodyParameter("word_id", word_id);
        // The task value goes under task1.
        params.addBodyParameter("task1", task);

        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                // 只校验返回的token，不通知结果
                if (ret != null) {
                    // The reply's cookie is compared but the result is never used and no message
                    // is sent, so callers get no completion signal.
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            break;
                        }

                    }
                }
            }

            @Override
            public boolean onCache(String ret) {

                // Cached text is stored but the network reply still proceeds.
                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 提交用户完成的任务2。
     */
    public void postUserCompletedTask2(final String packageName, final String userid, String book_id, String unit_id, String word_id, String task) {

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/user_completed_task");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("unit_id", unit_id);
        params.addBodyParameter("word_id", word_id);
        // The task value goes under task2; otherwise the call matches postUserCompletedTask1.
        params.addBodyParameter("task2", task);

        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                // 只校验返回的token，不通知结果
                if (ret != null) {
                    // Same as the other task posts: the cookie loop runs, but no message is sent
                    // either way.
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            break;
                        }

                    }
                }
            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 提交用户完成的任务3。
     */
    public void postUserCompletedTask3(final String packageName, final String userid, String book_id, String unit_id, String word_id, String task) {

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/user_completed_task");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("unit_id", unit_id);
        params.addBodyParameter("word_id", word_id);
        // The task value goes under task3.
        params.addBodyParameter("task3", task);

        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                // 只校验返回的token，不通知结果
                if (ret != null) {
                    // No handler message follows on success, error or a null reply.
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            break;
                        }

                    }
                }
            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 获取测试的模板
     */
    public void getQuizList(final String packageName, final String userid, String id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        // The id is appended straight to the path of the admin host, so it must be path-safe text.
        params.setUri("https://admin.store.example/admin/tongbu_quiz/get_quiz_list/" + id);
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        // This is the only store call in the class sent as GET.
        x.http().get(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null, "[]" or empty body gives -33 without a cookie check.
                if (ret != null && !ret.equals("[]") && !ret.equals("")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        message = getHandler(ApiClient.this).obtainMessage(33, "");
                        // Success gives what 33 with a PageSettings list.
                        message.obj = JsonUtils.toList(result, PageSettings.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-33, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-33, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });
    }

    /**
     * 用户注销
     */
    public void postUserOff(final String unionid, final String userid) {

        // The token here covers unionid instead of the package name, with user id and date text.
        String signParam = unionid + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/user_off");
        params.addBodyParameter("unionid", unionid);
        params.addBodyParameter("app_id", "369");
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("token", TokenSigner.sign(signParam));

        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null body sends no message.
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        // The expected cookie value is also built from unionid here, not the
                        // package name.
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(unionid + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        UserOffResult offResult = JsonUtils.toObject(ret, UserOffResult.class);
                        // Only a parsed result whose code is the text "0" gives 58; a parse that
                        // yields null gives -58.
                        if(offResult != null && offResult.getCode().equals("0")){
                            message = getHandler(ApiClient.this).obtainMessage(58, "");
                        }else{
                            message = getHandler(ApiClient.this).obtainMessage(-58, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-58, "");
                    }
                    getHandler(ApiClient.this).sendMessage(message);
                }

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });
    }

    /**
     * 获取课本单元列表
     */
    public void getUnits(final String packageName, final String userid, String book_id) {

        RequestParams params = new RequestParams();
        // This endpoint sits on a different path of the store host but uses the same token scheme.
        params.setUri("https://api.store.example/get_renjiao3_new/get_units");
        params.addBodyParameter("book_id", book_id);
        params.addBodyParameter("user_id", userid);

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // A verified body must be longer than 50 characters to count as data.
                        // Example: "[]" is 2 characters and gives -72.
                        if(ret.length() > 50)
                        {
                            message = getHandler(ApiClient.this).obtainMessage(72, "");
                            // Success gives what 72 with a WordExercise list.
                            message.obj = JsonUtils.toList(result, WordExercise.class);
                        }
                        else
                        {
                            message = getHandler(ApiClient.this).obtainMessage(-72, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-72, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-72, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                // The cached text is kept in result; the network reply is still used.
                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 获取分享信息
     */
    public void getAppShare(final String packageName, final String userid) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/app_share");
        params.addBodyParameter("user_id", userid);
        // Fixed app_id "3695" is sent with the user id.
        params.addBodyParameter("app_id", "3695");
        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        message = getHandler(ApiClient.this).obtainMessage(38, "");
                        // Success gives what 38 with a ShareInfo list; the body's content is not
                        // checked.
                        message.obj = JsonUtils.toList(result, ShareInfo.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-38, "");
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-38, "");
                }
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 根据unionid获取用户信息
     */
    public void registerKuyUser(String unionid) {

        // Sent without a user id; unionid and a fixed app_id identify the user.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/api//kuy_user");
        params.addBodyParameter("unionid", unionid);
        params.addBodyParameter("app_id", "369");

        // Token over a fixed prefix, the unionid and "369", with no date, so it is the same every
        // day for a given unionid.
        String signParam = "YOUR_TOKEN_SALT" + unionid + "369";

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // No cookie check is done; a null body or any "error" text gives -11.
                if (ret != null && ret.contains("error") == false) {
                    result = ret;
                    message = getHandler(ApiClient.this).obtainMessage(11, "");
                    // Success gives what 11 with a ChannelOptions object.
                    message.obj = JsonUtils.toObject(result, ChannelOptions.class);
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-11, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 根据unionid注册用户
     */
    public void registerKuyUserWithBook(String unionid, String wx_book_id) {

        // Registration sends app_id, unionid and wx_book_id.
        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/api/kuy_user_register");
        params.addBodyParameter("app_id", "369");
        params.addBodyParameter("unionid", unionid);
        params.addBodyParameter("wx_book_id", wx_book_id);

        // Token over the fixed prefix, the getDateMmyyyydd() text and "369"; the unionid is not
        // part of it.
        String signParam = "YOUR_TOKEN_SALT" + DateUtils.getDateMmyyyydd() + "369";

        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null body sends nothing; there is no cookie check for this call.
                if (ret != null) {
                    result = ret;
                    // An empty body, or one containing "4002" anywhere, gives -12.
                    if (!ret.equals("") && result.indexOf("4002") < 0) {
                        message = getHandler(ApiClient.this).obtainMessage(12, "");
                        // Success gives what 12 with the same ChannelOptions type as
                        // registerKuyUser.
                        message.obj = JsonUtils.toObject(result, ChannelOptions.class);
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-12, "");
                    }
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 按年级、学期、出版社筛选书籍列表
     */
    public void getBooksWithFilter(final String packageName, final String userid, String grade, String semester, String publisher, String book_id) {

        // Token over package name, user id and date text.
        String signParam = packageName + userid + DateUtils.getDateMmyyyydd();

        RequestParams params = new RequestParams();
        params.setUri("https://api.store.example/index.php/api/books");
        params.addBodyParameter("user_id", userid);
        // Filters are added only when non-empty; a null filter throws before sending.
        if (!book_id.equals("")) {
            params.addBodyParameter("book_id", book_id);
        }
        if (!grade.equals("")) {
            params.addBodyParameter("grade", grade);
        }
        if (!semester.equals("")) {
            params.addBodyParameter("semester", semester);
        }
        if (!publisher.equals("")) {
            params.addBodyParameter("publisher", publisher);
        }
        params.addBodyParameter("app_id", "369");
        params.addBodyParameter("user_id", userid);


        params.addBodyParameter("token", TokenSigner.sign(signParam));


        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                if (ret != null) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        // An empty body or "[]" gives -59.
                        if (!ret.equals("") && !result.equals("[]")) {
                            message = getHandler(ApiClient.this).obtainMessage(59, "");
                            // Success gives what 59 with a BookInfo list, the same type getBooks
                            // returns under code 1.
                            message.obj = JsonUtils.toList(result, BookInfo.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-59, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-59, "");
                    }
                    // Sent only for a non-null body; null stays silent.
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public boolean onCache(String ret) {

                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 结构化接口请求方式
     *
     * @param packageName 当前包名称
     * @param userid      用户ID
     * @param context
     * @param params      请求参数
     */
    public void postWithContext(final String packageName, final String userid, final Context context, RequestParams params) {

        // The caller must supply complete params, including URI and token; packageName and userid
        // are used only to verify the reply cookie.
        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

                // Unlike most store calls, an error here reaches the handler as -48; the handler
                // is used without a null check.
                Message message = getHandler(ApiClient.this).obtainMessage(-48, "");
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null or empty body sends no message.
                if (ret != null && !ret.equals("")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        //尝试解析Json返回值
                        if (JsonUtils.toJsonObject(ret) != null) {
                            // The body is parsed into a Measurement and sent under what 48.
                            Measurement measureSet = JsonUtils.toObject(result, Measurement.class);
                            message = getHandler(ApiClient.this).obtainMessage(48, "");
                            message.obj = measureSet;
                            getHandler(ApiClient.this).sendMessage(message);
                            // Returning here skips the failure message that follows.
                            return;
                        }

                    }

                    //通知请求失败
                    message = getHandler(ApiClient.this).obtainMessage(-48, "");
                    // Reached when the cookie check fails or the body is not a JSON object.
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 结构化接口请求方式
     *
     * @param packageName 当前包名称
     * @param userid      用户ID
     * @param context
     * @param params      请求参数
     */
    public void postWithContextAndUser(final String packageName, final String userid, final Context context, RequestParams params) {

        // Same contract as postWithContext, with codes 49 and -49 and a list result.
        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

                // Errors are reported to the handler as -49.
                Message message = getHandler(ApiClient.this).obtainMessage(-49, "");
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null or empty body sends nothing.
                if (ret != null && !ret.equals("")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        //尝试解析Json返回值
                        if (JsonUtils.toJsonArray(ret) != null) {
                            message = getHandler(ApiClient.this).obtainMessage(49, "");
                            // Success gives what 49 with an ItemRequest list.
                            message.obj = JsonUtils.toList(result, ItemRequest.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-49, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-49, "");
                    }
                    // One message follows for each non-empty body.
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }

    /**
     * 结构化接口请求方式，返回页面数据列表
     *
     * @param packageName 当前包名称
     * @param userid      用户ID
     * @param context
     * @param params      请求参数
     */
    public void postPageRequest(final String packageName, final String userid, final Context context, RequestParams params) {

        // Same contract again, with codes 50 and -50 and an OrderRequest list.
        x.http().post(params, new Callback.CacheCallback<String>() {
            public boolean failed = false;
            public String result = null;

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //处理错误
                failed = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

                // Errors are reported to the handler as -50.
                Message message = getHandler(ApiClient.this).obtainMessage(-50, "");
                getHandler(ApiClient.this).sendMessage(message);

            }

            @Override
            public void onSuccess(String ret) {
                //获取服务器返回值
                Message message;
                // A null or empty body sends nothing.
                if (ret != null && !ret.equals("")) {
                    boolean isVerify = false;
                    for (HttpCookie hc : DbCookieStore.INSTANCE.getCookies()) {

                        String name = hc.getName();
                        String value = hc.getValue();
                        if (name.equals("token_xx") && value.equals(TokenSigner.sign(packageName + userid + DateUtils.getDateMmddyyyy()))) {
                            isVerify = true;
                            break;
                        }

                    }

                    if (isVerify) {
                        result = ret;
                        //尝试解析Json返回值
                        if (JsonUtils.toJsonArray(ret) != null) {
                            message = getHandler(ApiClient.this).obtainMessage(50, "");
                            // The list elements are parsed as OrderRequest.
                            message.obj = JsonUtils.toList(result, OrderRequest.class);
                        } else {
                            message = getHandler(ApiClient.this).obtainMessage(-50, "");
                        }
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(-50, "");
                    }
                    // Exactly one message per non-empty body.
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public boolean onCache(String ret) {

                result = ret;
                return false;
            }

            @Override
            public void onFinished() {

                if (failed) {
                }
            }
        });

    }


}
