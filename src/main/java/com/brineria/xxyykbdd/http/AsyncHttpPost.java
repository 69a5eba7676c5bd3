/*
 * Builds the app's HTTP requests and turns each reply into an android.os.Message for a Handler. A
 * successful reply uses a positive id as the message's what, and a failure uses the negated id.
 * Most short methods fill a parameter map and pass it to setCallback, which adds user, app, time,
 * nonce and signal fields and posts them to a path under ApirootUrl. setCallback then accepts a
 * reply only if its status, function id and nonce check out. The longer methods post form fields
 * and a token to a second host, and accept a reply only when the cookie store holds a token_xx
 * cookie with the expected value. One shared instance holds the user id and the current Handler,
 * so results reach callers only as messages on that Handler.
 */
package com.brineria.xxyykbdd.http;

import I1u4e28iL1.d2vg3iawkuo6ods5_2;
import I1u4e28iL1.u610au9ecau9e87u89afu88f2u5474u878d_2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.u3007O8ooou3007_2;

import com.brineria.xxyykbdd.application.BaseApplication;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.book.Book;
import com.brineria.xxyykbdd.diandu.PageMain;
import com.brineria.xxyykbdd.word.Word;

import g0lxmrw.u87d1u842du9a8fu9b35u5c1f_2;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import oo0OO0o80.pnpyqw_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import u3007Oou30070.iu4e28IILLI_2;

import u6698u5367u6e33u81e1u9795u8009u5957.o8Ou3007Ou3007800_2;
import u6698u5367u6e33u81e1u9795u8009u5957.prp55_2;
import u6698u5367u6e33u81e1u9795u8009u5957.u3007ou3007O0oOu3007_2;
import u6698u5367u6e33u81e1u9795u8009u5957.u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2;

/**
 * Every request method runs on the one object returned by getInstance. Apart from the shared
 * handler and m_userid fields, each request keeps its state inside its own anonymous callback.
 */
public class AsyncHttpPost {
	/**
	 * Created on first use by getInstance() and then reused, so the handler and m_userid fields
	 * below are shared by every caller.
	 */
	private static AsyncHttpPost instance = null;
	/**
	 * Sent as the appid field of every setCallback request.
	 */
	public String m_packagename = "com.brineria.xxyykbdd";
	/**
	 * Sent as the appversion field by setCallback. It is held as a String so it can go into the
	 * string map unchanged.
	 */
	public String m_appversion = String.valueOf(201024);

	/**
	 * Receives the results of the 5-argument setCallback overload and of the portal-host methods
	 * that report back. The portal callbacks read this field when the reply arrives, not when the
	 * request is made. A getInstance(Handler) call made while a portal request is in flight
	 * therefore changes where that reply is delivered.
	 */
	private Handler handler;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private AsyncHttpPost ()
	{

	}

	/**
	 * Refreshes m_userid through getInstance() and then replaces the shared handler. Because there
	 * is one instance, the caller that ran this last receives the replies of later requests, and
	 * of portal requests still pending, that use the shared handler.
	 */
	public static AsyncHttpPost getInstance(Handler _handler) {
		instance = getInstance();

		instance.handler = _handler;
		return instance;
	}

	/**
	 * Decimal user id copied in by getInstance(). For function ids above 100, setCallback parses
	 * it with Integer.parseInt, so it must hold a number there, and a value of 0 stops those
	 * requests before they are sent.
	 */
	public String m_userid;
	/**
	 * Base for every setCallback endpoint. Each wrapper appends a controller/action path, for
	 * example bookdata/wordlist3 or Serve/appinfo.
	 */
	public static final String ApirootUrl = "https://api.service-a.example/v3/";

	/**
	 * The HTTP_API_ ids serve as Handler message codes for the portal-host methods: success sends
	 * the id and failure sends its negation. For example, words sends 3 or -3 and units sends 2 or
	 * -2.
	 */
	public static final int HTTP_API_BOOKS = 1;	// 获取所有教材
	public static final int HTTP_API_WORDUNIT = 2;	// 读取教材Unit
	public static final int HTTP_API_WORDLIST = 3;	// 读取单元Word
	public static final int HTTP_API_ALIPAY = 9;	// 生成支付订单串
	public static final int HTTP_API_ALIQUERYPAY = 10;	// 支付宝APP支付成功查询
	public static final int HTTP_API_BOOKSTATUS = 14;	// 读取教材状况
	public static final int HTTP_API_ADVS = 15;
	public static final int HTTP_API_APPVERSION = 16;	//返回APP的最新有关情况
	public static final int HTTP_API_APPSTATUS = 17;	//返回APP的状态
	public static final int HTTP_API_ORDERHIS = 18;	// 用户教材订单历史
	public static final int HTTP_API_TESTLIST = 33;	// 读取单元的排列过的测验Word
	public static final int HTTP_API_SUBMITTEST = 34;	// 提交排列过的测验结果
	public static final int HTTP_API_TESTHISTORY = 35;	// 读取测试记录
	public static final int HTTP_API_WXQUERYPAY = 37;	// 微信APP支付成功查询
	public static final int HTTP_API_STT = 48;	// 幼儿发音评测
	public static final int HTTP_API_DDCATALOGUE = 49;	// 点读图书页目录
	public static final int HTTP_API_GETALICODE = 47;	// 获取支付宝付款码
	public static final int HTTP_API_GETWXCODE = 46;	// 获取微信付款码
	public static final int HTTP_API_JIAOFUUNIT = 72;	// 获取小学教辅单元数据

	/**
	 * The HTTP_FUNC_ ids go into the funcid field through setCallback. Ids at or below 100, such
	 * as 96 to 98, skip the user id check in setCallback, so gethtml, transform_login and
	 * transform_data can run before a valid user id exists. Ids above 100 are refused while the
	 * user id is 0.
	 */
	public static final int HTTP_FUNC_GETHTML = 96;	// 获取HTML内容
	public static final int HTTP_FUNC_APPLOGIN = 97;	// 用户登入
	public static final int HTTP_FUNC_CREATEUSER = 98;	// 创建用户
	public static final int HTTP_FUNC_DOWNLOADUPDATE = 99;
	public static final int HTTP_FUNC_LINE = 100;	// 线路检核
	public static final int HTTP_FUNC_BOOK_STATUS = 103;	// 读取新教材状况
	public static final int HTTP_FUNC_BOOK_TYPE = 104;	// 读取所有教材类型
	public static final int HTTP_FUNC_BOOK_LIST = 105;	// 获取教材列表
	public static final int HTTP_FUNC_BOOKDETAIL = 106;	// 读取单本教材信息
	public static final int HTTP_FUNC_WXQUERYORDER = 107;	// 微信App支付成功查询
	public static final int HTTP_FUNC_ALIQUERYORDER = 108;	// 支付宝APP支付成功查询
	public static final int HTTP_FUNC_WXQUERYPAY = 109;	// 生成微信支付申请
	public static final int HTTP_FUNC_ALIQUERYPAY = 110;	// 生成支付宝支付申请
	public static final int HTTP_FUNC_ACTIVE_BYCODE = 111;	// 使用激活码启动教材
	public static final int HTTP_FUNC_GETWXCODE = 112;	// 获取微信付款码
	public static final int HTTP_FUNC_GETALICODE = 113;	// 获取支付宝付款码
	public static final int HTTP_FUNC_COMFIRM_WXPAY = 114;	// 最终确认微信付款结果
	public static final int HTTP_FUNC_COMFIRM_ALIPAY = 115;	// 最终确认支付宝付款结果
	public static final int HTTP_FUNC_SERVICECODE = 126;	// 服务支援码
	public static final int HTTP_FUNC_WXCODE = 123;		// 获取小程序二维码
	public static final int HTTP_FUNC_WXFINDPAY = 122;	 	// 获取微信支付结果
	public static final int HTTP_FUNC_APPINFO = 121;	 	// 获取App相关内容
	public static final int HTTP_FUNC_ALIFINDPAY = 125;	// 获取到支付宝支付结果
	public static final int HTTP_FUNC_ALIFINDAUTH = 124;	// 获取到支付宝授权者
	public static final int HTTP_FUNC_SAVEUSERINFO = 169;	// 保存用户相关数据
	public static final int HTTP_FUNC_GETLASTDEVICE = 170;	// 获取后台最后一次相关设备
	public static final int HTTP_FUNC_ORDERLIST = 120;	// 获取交易单列表
	public static final int HTTP_FUNC_BOOKS = 102;				// 读取所有教材
	/**
	 * Ids 130 to 138 sit next to each other, so the reply window of setCallback (request id up to
	 * request id + 5) for one of them covers the ids of others. A reply to 131, for instance, may
	 * arrive as anything from 131 to 136, which includes HTTP_FUNC_TEXTLIST 134.
	 */
	public static final int HTTP_FUNC_WORDUNIT = 130;		// 读取教材Unit(新)
	public static final int HTTP_FUNC_WORDTASK = 132;		// 新写记录测验状况
	public static final int HTTP_FUNC_WORDLIST = 131;		// 读取单元Word(新)
	public static final int HTTP_FUNC_DDCATALOGUE = 128;	// 获取点读目录
	public static final int HTTP_FUNC_STT = 129;	// 幼儿发音评测
	public static final int HTTP_FUNC_TEXTUNIT	= 133;			// 文字教材单元读取
	public static final int HTTP_FUNC_TEXTLIST	= 134;			// 单元内的课文列表
	public static final int HTTP_FUNC_TESTUNIT	= 135;			// 有测验的单元列表
	public static final int HTTP_FUNC_TESTLIST = 136;			// 测验单元排列好的列表
	public static final int HTTP_FUNC_TESTHISTORY = 137;		// 测试记录
	public static final int HTTP_FUNC_SUBMITTEST = 138;		// 提交排列过的测验结果
	public static final int HTTP_FUNC_GAMEUNIT	= 153;			// 游戏单元
	public static final int HTTP_FUNC_GAMEWORDS= 154;			// 此单元内的单词
	public static final int HTTP_FUNC_GETQCODE	= 155;			// 获取QRCode
	public static final int HTTP_FUNC_GETURL = 156;	 		// 获取真实URL
	public static final int HTTP_FUNC_UNITWORDS_STUDIED = 149;	// 此单元内学习了的单词

	/**
	 * Passes the shared handler as it is at call time. The callback keeps that Handler, so the
	 * reply still reaches it even if getInstance(Handler) changes the field before the reply
	 * arrives.
	 */
	private void setCallback(String url, Map<String, String> map, final int FUNC_ID, File file, String strScore)
	{
		setCallback(url,map,FUNC_ID,file,strScore,handler);
	}

	/**
	 * Common path for every map-based request. It stamps the caller's map with shared fields,
	 * computes the signal over it, posts it as a single JsonData form field, and validates the
	 * reply before forwarding the payload to subHandler. The caller's map is changed in place:
	 * userid, appid, appversion, api, time, funcid, nonce and signal are put into it, replacing
	 * any caller entries with those keys.
	 */
	private void setCallback(String url, Map<String, String> map, final int FUNC_ID, File file, String strScore, final Handler subHandler)
	{
		// Requests with ids above 100 need a real user. m_userid must parse as an int, and 0
		// passes an explanatory string to u87d1u842du9a8fu9b35u5c1f_2 and returns before anything
		// is sent, so subHandler gets nothing. FUNC_ID 131 with m_userid "0" stops here, while
		// FUNC_ID 97 with the same id goes on.
		if (FUNC_ID > 100)
		{
			int uid = Integer.parseInt(m_userid);
			if (uid == 0)
			{
				u87d1u842du9a8fu9b35u5c1f_2.譴牴蛖挨哭独媕玝("用户信息无效，请退出App后重试。" + m_userid + ":" + FUNC_ID);
				return;
			}
		}

		// These puts run after the caller filled the map, so the common values win over any caller
		// entry with the same key.
		map.put("userid", m_userid);
		map.put("appid", m_packagename);
		map.put("appversion", m_appversion);
		map.put("api", "3");
		// Seconds since the epoch, truncated to int: 12,345,678 ms becomes 12345.
		int dateNowInt = (int)(System.currentTimeMillis() / 1000L);
		map.put("time", String.valueOf(dateNowInt));

		// The reply must carry an id inside the window checked in onSuccess, which is how a reply
		// is tied back to this request.
		map.put("funcid", String.valueOf(FUNC_ID));

		// Kept in the local sNonce as well as in the map, because onSuccess compares the reply's
		// fourth element against this exact value.
		String sNonce = prp55_2.i丨1IIiLL(8);
		map.put("nonce", sNonce);
		String strJson = "";
		try
		{
			// The signal is computed over the map as it stands here, before the signal entry is
			// put below; putting it earlier would make it part of its own input. If this call
			// throws, the stack trace is printed and the signal sent is the empty string.
			strJson = prp55_2.pnpyqw(map, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String sSignal = strJson;
		final RequestParams params = new RequestParams();
		// With a file, the request becomes multipart and also carries AudioScore and FileText
		// parts. Only audioscore passes a file; every other wrapper passes null and an empty
		// strScore, so this branch is skipped for them.
		if (file != null) {
			params.setMultipart(true);
			params.addBodyParameter("AudioScore", file);
			params.addBodyParameter("FileText",strScore);
		}
		// signal enters the map only now, after strJson was computed, and is then serialized
		// together with every other field.
		map.put("signal", sSignal);
        // All map fields travel inside this one JsonData parameter, serialized by
        // iu4e28IILLI_2.jggh1uftliia after signal has been added.
        params.addBodyParameter("JsonData", iu4e28IILLI_2.jggh1uftliia(map));
		params.setUri(url);
		// Read and connect timeouts are 30 seconds each, expressed in milliseconds.
		params.setReadTimeout(30 * 1000);
		params.setConnectTimeout(30 * 1000);
		// The post is asynchronous: setCallback returns at once and the callback below runs later,
		// when the reply or an error comes in.
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				// Cancellation only shows a toast; subHandler is not told.
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				boolean isHttpError = arg0 instanceof HttpException;
			}

			@Override
			public void onFinished() {
			}

			// Returning false tells xUtils not to use cached data as the answer, so the network
			// request still runs.
			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				// An empty or null body is the only failure sent to subHandler, as -FUNC_ID, for
				// example -131 for a word list. Parse errors and rejected replies below only show
				// a toast.
				if (!TextUtils.isEmpty(result)) {
					this.result = result;
				} else {
					if (subHandler != null) {
						Message m = subHandler.obtainMessage(-FUNC_ID, "");
						subHandler.sendMessage(m);
					}
					return;
				}
				JSONArray jsonObj = null;
				try {
					// A body that is not a JSON array, such as a plain object or an HTML error
					// page, throws here and ends in the toast below.
					jsonObj = new JSONArray(result);
				} catch (JSONException e) {
					Toast.makeText(x.app(), "解析数据错误。", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					return;
				}
				// optInt and optString supply -1 and an empty message when those elements are
				// missing, so a short array counts as a failure.
				int nRet = jsonObj.optInt(0,-1);
				String sMsg = jsonObj.optString(1, "");
				// Any non-zero status shows the server's message text and stops, without a message
				// to subHandler.
				if (nRet != 0) {
					Toast.makeText(x.app(), sMsg, Toast.LENGTH_LONG).show();
					return;
				}
				int nFuncId = jsonObj.optInt(2,0);
				String sRetNonce = jsonObj.optString(3,"");
				// 回应的功能号须在请求功能号之后5号之内，且须带回请求时的nonce
				if (nFuncId < FUNC_ID || nFuncId > (FUNC_ID + 5) || !sRetNonce.equals(sNonce))
				{
					// Reached, for example, when a request with FUNC_ID 131 gets back id 130 or
					// 137, or any id with a different nonce. The toast shows the server's message
					// from the second element.
					Toast.makeText(x.app(), sMsg, Toast.LENGTH_LONG).show();
					return;
				}
				// The handler receives the reply's own id, not FUNC_ID, so a reply to 131 that
				// comes back as 133 is delivered with what 133. obj is the fifth element as a
				// JSONArray, or null if that element is missing or not an array.
				if (subHandler != null) {
					JSONArray arr = jsonObj.optJSONArray(4);
					Message m = subHandler.obtainMessage(nFuncId, "");
					m.obj = arr;
					subHandler.sendMessage(m);
				}
			}
		});
	}

	/**
	 * Fetches book records from the portal host and reports 59 with the parsed Book data or -59.
	 * grade, semester, press and books_id are added only when non-empty, so callers pass an empty
	 * string to leave one out; a null argument throws on equals.
	 */
	public void books2(String userid, String user_id, String grade, String semester, String press, String books_id)
	{
		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api/books");
		params.addBodyParameter("user_id",user_id);
		if (!books_id.equals("")) {
			params.addBodyParameter("book_id", books_id);
		}
		if (!grade.equals("")) {
			params.addBodyParameter("grade",grade);
		}
		if (!semester.equals("")) {
			params.addBodyParameter("semester",semester);
		}
		if (!press.equals("")) {
			params.addBodyParameter("publisher",press);
		}
		params.addBodyParameter("app_id", "369");
		params.addBodyParameter("user_id", user_id);
		// The token sent is u3007ou3007O0oOu3007_2.i丨IILLI applied to userid + user_id +
		// u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw(). The reply check below uses the same
		// helper but ends the input with that class's i丨IILLI() instead.
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token", token);

		// xUtils invokes these callbacks later. The handler field they use is read at that time.
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Errors only toast. The handler gets no message for books2 on an error.
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				// A null body returns without telling the handler.
				if(result == null)
					return;

				// The reply counts only if the cookie store holds a cookie named token_xx whose
				// value equals the expected token. The first matching cookie decides the outcome.
				// If no cookie matches, the loop ends and -59 is sent. Every other portal method
				// below uses this same check.
				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						// An empty body or an empty JSON array means no books and sends -59.
						// Anything else is parsed.
						if(this.result.equals("") || this.result.equals("[]"))
						{
							Message m = handler.obtainMessage(-59, "");
							handler.sendMessage(m);
						}
						else {
							Message m = handler.obtainMessage(59, "");
							// iu4e28IILLI_2.譴牴蛖挨哭独媕玝 turns the body into Book data for the
							// handler. A body that is not empty but cannot be parsed is left to
							// that helper.
							m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, Book.class);
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-59, "");
				handler.sendMessage(m);
			}
		});
	}
	/**
	 * Asks bookdata/bookinfo2 for book b in market "E". Through setCallback, the reply arrives
	 * with an id from 102 (HTTP_FUNC_BOOKS) to 107.
	 */
	public void new_books(int b)
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("bookid", String.valueOf(b));

		String strApi = ApirootUrl + "bookdata/bookinfo2";
		setCallback(strApi, map, HTTP_FUNC_BOOKS, null, "");
	}

	/**
	 * The argument is stored in strMarketId but sent as bookid, and no marketid is added.
	 */
	public void new_book_status(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = b;
		map.put("bookid", strMarketId);

		String strApi = ApirootUrl + "Transform/book_status";
		setCallback(strApi, map, HTTP_FUNC_BOOK_STATUS, null, "");
	}

	/**
	 * Uses the same WXpay/querypay path as comfirm_wxcodepay, but without marketid or tradeno and
	 * with id 107 instead of 114, so the two results arrive under different what values.
	 */
	public void new_wxqueryorder(int bookid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", String.valueOf(bookid));
		String strApi = ApirootUrl + "WXpay/querypay";
		setCallback(strApi, map, HTTP_FUNC_WXQUERYORDER, null, "");
	}

	/**
	 * ALIpay counterpart of new_wxqueryorder: id 108 here, versus 115 for comfirm_alicodepay on
	 * the same path.
	 */
	public void new_aliqueryorder(int bookid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", String.valueOf(bookid));
		String strApi = ApirootUrl + "ALIpay/querypay";
		setCallback(strApi, map, HTTP_FUNC_ALIQUERYORDER, null, "");
	}

	/**
	 * Sends no fields beyond the common ones; the server sees the user only through the userid
	 * that setCallback adds.
	 */
	public void new_myorder()
	{
		Map<String, String> map = new HashMap<String, String>();
		String strApi = ApirootUrl + "userdata/getpays";
		setCallback(strApi, map, HTTP_FUNC_ORDERLIST, null, "");
	}

	/**
	 * Portal order history. It sends 18 with the parsed orders. It sends -18 for a null body, an
	 * empty array, a body containing "error", or when no token cookie matches.
	 */
	public void myorder(String userid, String user_id) {
		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api//myorder");
		params.addBodyParameter("user_id",user_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				// This check runs before the cookie check, so an empty array gives -18 even when
				// the token cookie would have matched.
				if(result == null || result.equals("[]"))
				{
					Message m = handler.obtainMessage(-HTTP_API_ORDERHIS, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						// The test is a plain substring search over the whole body: any occurrence
						// of "error" sends -18.
						if (!this.result.contains("error")) {
							Message m = handler.obtainMessage(HTTP_API_ORDERHIS, "");
							m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, u610au9ecau9e87u89afu88f2u5474u878d_2.class);
							handler.sendMessage(m);
						}
						else
						{
							Message m = handler.obtainMessage(-HTTP_API_ORDERHIS, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_ORDERHIS, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Reads one book's state from the portal host. It sends 14 with the parsed record, or -14 when
	 * the body contains "error" or no token cookie matches. A null body sends nothing.
	 */
	public void book_status(String userid, String user_id, String bookid) {

		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api//book_status");
		params.addBodyParameter("book_id",bookid);
		params.addBodyParameter("user_id",user_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						if(this.result.contains("error"))
						{
							Message m = handler.obtainMessage(-HTTP_API_BOOKSTATUS, "");
							handler.sendMessage(m);
						}
						else {
							Message m = handler.obtainMessage(HTTP_API_BOOKSTATUS, "");
							// Unlike books2, this uses the other parser, iu4e28IILLI_2.愊黊麇覯裲呴融,
							// with d2vg3iawkuo6ods5_2 as the target type.
							m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, d2vg3iawkuo6ods5_2.class);
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_BOOKSTATUS, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Asks Transform/dddatas for book b with id 128. The reply window runs up to 133.
	 */
	public void new_dddatas(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", b);
		String strApi = ApirootUrl + "Transform/dddatas";
		setCallback(strApi, map, HTTP_FUNC_DDCATALOGUE, null, "");
	}

	/**
	 * Posts an order request with both book ids to the portal's unifiedorder_ path, with if_qds
	 * fixed at 1. It sends 24 with the parsed reply, or -24 for a null body or when no token
	 * cookie matches.
	 */
	public void unifiedorder(String userid, String user_id, String bookid, String wxpay_bookid) {

		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/unifiedorder_");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wxpay_book_id", wxpay_bookid);
		params.addBodyParameter("if_qds","1");
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-24, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(24, "");
						m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, u5174u876du912fu997cu7326u9912u6564u558au5e2cu6cb0.iu4e28IILLI_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-24, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Same form fields as unifiedorder, but sent to unifiedorder_qrcode. It reports under
	 * HTTP_API_GETWXCODE (46 or -46) and parses into the same reply type.
	 */
	public void unifiedorder_qrcode(String userid, String user_id, String bookid, String wxpay_bookid) {

		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/unifiedorder_qrcode");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wxpay_book_id", wxpay_bookid);
		params.addBodyParameter("if_qds","1");
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-HTTP_API_GETWXCODE, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_GETWXCODE, "");
						m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, u5174u876du912fu997cu7326u9912u6564u558au5e2cu6cb0.iu4e28IILLI_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_GETWXCODE, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Posts to unifiedorder3_qrcode and reports HTTP_API_GETALICODE, 47 or -47. Unlike its sibling
	 * above, a null body returns without any message.
	 */
	public void unifiedorder3_qrcode(String userid, String user_id, String bookid, String wxpay_bookid) {

		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/unifiedorder3_qrcode");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wxpay_book_id", wxpay_bookid);
		params.addBodyParameter("if_qds","1");
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_GETALICODE, "");
						m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, guy2ydw3w8ut.pnpyqw_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_GETALICODE, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Posts to unifiedorder3_ and reports HTTP_API_ALIPAY, 9 or -9. A null body sends nothing.
	 */
	public void unifiedorder3(String userid, String user_id, String bookid, String wxpay_bookid) {

		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/unifiedorder3_");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wxpay_book_id", wxpay_bookid);
		params.addBodyParameter("if_qds","1");
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_ALIPAY, "");
						m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, guy2ydw3w8ut.d2vg3iawkuo6ods5_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_ALIPAY, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Checks an order by out_trade_no on the portal host. Success depends only on whether the body
	 * contains "SUCCESS". Both outcomes carry no obj: 37 or -37.
	 */
	public void queryorder(String userid, String user_id, String bookid, String wxpay_bookid, String out_trade_no) {

		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/queryorder");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wxpay_book_id", wxpay_bookid);
		params.addBodyParameter("out_trade_no", out_trade_no);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-HTTP_API_WXQUERYPAY, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						// "SUCCESS" is matched case-sensitively anywhere in the body, so a body
						// containing "success" in lower case gives -37.
						if (this.result.contains("SUCCESS")) {
							Message m = handler.obtainMessage(HTTP_API_WXQUERYPAY, "");
							handler.sendMessage(m);
						}
						else
						{
							Message m = handler.obtainMessage(-HTTP_API_WXQUERYPAY, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_WXQUERYPAY, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Like queryorder, but sends wx_book_id instead of wxpay_book_id. Any body without "error"
	 * counts as success: 10, otherwise -10, with no obj.
	 */
	public void queryorder3(String userid, String user_id, String bookid, String wx_bookid, String out_trade_no) {

		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/queryorder3");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wx_book_id", wx_bookid);
		params.addBodyParameter("out_trade_no", out_trade_no);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-HTTP_API_ALIQUERYPAY, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						if (!this.result.contains("error")) {
							Message m = handler.obtainMessage(HTTP_API_ALIQUERYPAY, "");
							handler.sendMessage(m);
						}
						else
						{
							Message m = handler.obtainMessage(-HTTP_API_ALIQUERYPAY, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_ALIQUERYPAY, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Sends the caller's ids plus the device id from MyApplication.iili丨I丨() to ALIpay/findpay,
	 * with id 125.
	 */
	public void alifindpay(String aliuserid, String authcode)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("aliuserid", aliuserid);
		map.put("authcode", authcode);
		map.put("deviceid", MyApplication.iili丨I丨());
		String strApi = ApirootUrl + "ALIpay/findpay";
		setCallback(strApi, map, HTTP_FUNC_ALIFINDPAY, null, "");
	}

	/**
	 * WXpay counterpart of alifindpay, with id 122.
	 */
	public void wxfindpay(String code)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		map.put("deviceid", MyApplication.iili丨I丨());
		String strApi = ApirootUrl + "WXpay/findpay";
		setCallback(strApi, map, HTTP_FUNC_WXFINDPAY, null, "");
	}

	/**
	 * No extra fields; the reply arrives as 121 to 126.
	 */
	public void appinfo()
	{
		Map<String, String> map = new HashMap<String, String>();
		String strApi = ApirootUrl + "Serve/appinfo";
		setCallback(strApi, map, HTTP_FUNC_APPINFO, null, "");
	}

	/**
	 * Reaches WXpay/qrcode with id 123.
	 */
	public void qrcode()
	{
		Map<String, String> map = new HashMap<String, String>();
		String strApi = ApirootUrl + "WXpay/qrcode";
		setCallback(strApi, map, HTTP_FUNC_WXCODE, null, "");
	}

	/**
	 * Reaches ALIpay/findaliauth with id 124.
	 */
	public void findaliauth()
	{
		Map<String, String> map = new HashMap<String, String>();
		String strApi = ApirootUrl + "ALIpay/findaliauth";
		setCallback(strApi, map, HTTP_FUNC_ALIFINDAUTH, null, "");
	}

	/**
	 * payType 0 selects WXpay/wxreqpay with id 109. Any other value, such as 1 or -1, selects
	 * ALIpay/alireqpay with id 110. The same map, including saleprice and the device id, is sent
	 * to either path.
	 */
	public void payorder(int payType, String bookid, String saleprice)
	{
		String strDeviceid = MyApplication.iili丨I丨();
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", bookid);
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("deviceid", strDeviceid);
		map.put("mobileinfo", prp55_2.o8O〇O〇800());
		map.put("saleprice", String.valueOf(saleprice));
		if (payType == 0) {
			String strApi = ApirootUrl + "WXpay/wxreqpay";
			setCallback(strApi, map, HTTP_FUNC_WXQUERYPAY, null, "");
		} else {
			String strApi = ApirootUrl + "ALIpay/alireqpay";
			setCallback(strApi, map, HTTP_FUNC_ALIQUERYPAY, null, "");
		}
	}

	/**
	 * Reads fields of the object in MyApplication.〇o〇O0oO〇, the same object getInstance takes the
	 * user id from. It sends them with the SDK level, device data and a number from
	 * prp55_2.prp55(100000, 999999) as servcode. That object must be set before this runs.
	 */
	public void servicecode()
	{
		Iiu4e28Li1.iu4e28IILLI_2 ie = MyApplication.〇o〇O0oO〇;
		String strMobileInfo = prp55_2.o8O〇O〇800();
		int nCode = prp55_2.prp55(100000, 999999);
		String strDeviceid = MyApplication.iili丨I丨();
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("bookid", String.valueOf(ie.d2vg3iawkuo6ods5));
		map.put("versdk", String.valueOf(Build.VERSION.SDK_INT));
		map.put("verres", String.valueOf(ie.jggh1uftliia));
		map.put("verdata", String.valueOf(ie.iI丨1LI));
		map.put("mobileinfo", strMobileInfo);
		map.put("deviceid", strDeviceid);
		map.put("servcode", String.valueOf(nCode));
		map.put("innerversion", "20102400");
		String strApi = ApirootUrl + "Serve/servicecode";
		setCallback(strApi, map, HTTP_FUNC_SERVICECODE, null, "");
	}

	/**
	 * Requests an ALIpay payment code for bookid with the caller's price string, passed unchanged
	 * as saleprice. Id 113.
	 */
	public void getalicode(int bookid, String strPayOrderPrice)
	{
		String strDeviceid = MyApplication.iili丨I丨();
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", String.valueOf(bookid));
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("saleprice", strPayOrderPrice);
		map.put("deviceid", strDeviceid);
		map.put("mobileinfo", prp55_2.o8O〇O〇800());
		String strApi = ApirootUrl + "ALIpay/getpaycode";
		setCallback(strApi, map, HTTP_FUNC_GETALICODE, null, "");
	}
	/**
	 * WXpay version of getalicode with id 112. The reply window, 112 to 117, overlaps
	 * getalicode's.
	 */
	public void getwxcode(int bookid, String strPayOrderPrice)
	{
		String strDeviceid = MyApplication.iili丨I丨();
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", String.valueOf(bookid));
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("saleprice", strPayOrderPrice);
		map.put("deviceid", strDeviceid);
		map.put("mobileinfo", prp55_2.o8O〇O〇800());
		String strApi = ApirootUrl + "WXpay/getpaycode";
		setCallback(strApi, map, HTTP_FUNC_GETWXCODE, null, "");
	}

	/**
	 * Final WXpay check for a known order: tradeno carries orderid, and the id is 114.
	 */
	public void comfirm_wxcodepay(int boookid, String orderid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", String.valueOf(boookid));
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("tradeno", orderid);
		String strApi = ApirootUrl + "WXpay/querypay";
		setCallback(strApi, map, HTTP_FUNC_COMFIRM_WXPAY, null, "");
	}

	/**
	 * Final ALIpay check for a known order, with id 115.
	 */
	public void comfirm_alicodepay(int boookid, String orderid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", String.valueOf(boookid));
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("tradeno", orderid);
		String strApi = ApirootUrl + "ALIpay/querypay";
		setCallback(strApi, map, HTTP_FUNC_COMFIRM_ALIPAY, null, "");
	}
	/**
	 * Uses the 6-argument overload, so this reply goes to _handler and the shared handler field is
	 * neither used nor changed.
	 */
	public void getlastdevice(final Handler _handler, String strUserId)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("userindex", strUserId);
		String strApi = ApirootUrl + "Serve/getlastdevice2";
		setCallback(strApi, map, HTTP_FUNC_GETLASTDEVICE, null, "",_handler);
	}
	/**
	 * Sends the caller's openid with the device id, using id 169.
	 */
	public void saveuserinfo(String strOpenId)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("openid", strOpenId);
		map.put("deviceid", MyApplication.iili丨I丨());
		String strApi = ApirootUrl + "Serve/saveuserinfo";
		setCallback(strApi, map, HTTP_FUNC_SAVEUSERINFO, null, "");
	}

	/**
	 * Id 97 is at or below 100, so this login goes out even when m_userid is 0. userindex carries
	 * uid separately from the userid field that setCallback adds.
	 */
	public void transform_login(String uid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileinfo", prp55_2.o8O〇O〇800());
		map.put("marketid", "E");
		map.put("userindex", uid);
		map.put("advs", "1");
		map.put("innerversion", "20102400");
		String strApi = ApirootUrl + "Serve/userlogin3";
		setCallback(strApi, map, HTTP_FUNC_APPLOGIN, null, "");
	}

	/**
	 * Id 96 also skips the user id check, so this works before login.
	 */
	public void gethtml(String strXmlFileName)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("filename", strXmlFileName);
		String strApi = ApirootUrl + "Ufiles/gethtml";
		setCallback(strApi, map, HTTP_FUNC_GETHTML, null, "");
	}

	/**
	 * Asks Ufiles/getdownloadurl to resolve filename, with id 156.
	 */
	public void getURL(String filename)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("filename", filename);
		String strApi = ApirootUrl + "Ufiles/getdownloadurl";
		setCallback(strApi, map, HTTP_FUNC_GETURL, null, "");
	}

	/**
	 * The three completed_task methods post to the same Transform/word_task path with id 132. They
	 * differ only in the score key: examplescore here, readscore and writescore in the next two.
	 */
	public void completed_task1(String unitid, String wordid, String excount, String score)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", unitid);
		map.put("wordid", wordid);
		map.put("excount", excount);
		map.put("examplescore", score);
		String strApi = ApirootUrl + "Transform/word_task";
		setCallback(strApi, map, HTTP_FUNC_WORDTASK, null, "");
	}

	/**
	 * Same as completed_task1 but sends the score as readscore.
	 */
	public void completed_task2(String unitid, String wordid, String excount, String score)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", unitid);
		map.put("wordid", wordid);
		map.put("excount", excount);
		map.put("readscore", score);
		String strApi = ApirootUrl + "Transform/word_task";
		setCallback(strApi, map, HTTP_FUNC_WORDTASK, null, "");
	}

	/**
	 * Same as completed_task1 but sends the score as writescore.
	 */
	public void completed_task3(String unitid, String wordid, String excount, String score)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", unitid);
		map.put("wordid", wordid);
		map.put("excount", excount);
		map.put("writescore", score);
		String strApi = ApirootUrl + "Transform/word_task";
		setCallback(strApi, map, HTTP_FUNC_WORDTASK, null, "");
	}

	/**
	 * Portal-host version that sends task1. The callback never sends a message to the handler, so
	 * apart from error toasts the caller learns nothing of the outcome.
	 */
	public void user_completed_task1(String userid, String user_id, String bookid, String unit_id, String word_id, String task)
	{
		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/user_completed_task");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("unit_id",unit_id);
		params.addBodyParameter("word_id",word_id);
		params.addBodyParameter("task1",task);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					// A matching cookie only ends the loop; with or without a match, nothing is
					// sent.
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
						break;
				}
			}
		});
	}

	/**
	 * Identical to user_completed_task1 except the value goes under task2.
	 */
	public void user_completed_task2(String userid, String user_id, String bookid, String unit_id, String word_id, String task)
	{
		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/user_completed_task");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("unit_id",unit_id);
		params.addBodyParameter("word_id",word_id);
		params.addBodyParameter("task2",task);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
						break;
				}
			}
		});
	}

	/**
	 * Identical to user_completed_task1 except the value goes under task3.
	 */
	public void user_completed_task3(String userid, String user_id, String bookid, String unit_id, String word_id, String task)
	{
		RequestParams params = new RequestParams();

		params.setUri("https://portal.service-b.example/index.php/api/user_completed_task");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("unit_id",unit_id);
		params.addBodyParameter("word_id",word_id);
		params.addBodyParameter("task3",task);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
						break;
				}
			}
		});
	}

	/**
	 * Reads app status from the portal host with appid 36955. It sends 17 with the parsed reply.
	 * It sends -17 for null, an empty array, a body containing "error", or no matching cookie.
	 */
	public void app(String userid, String user_id) {
		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api//app");
		params.addBodyParameter("appid","36955");
		params.addBodyParameter("user_id",user_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals("[]"))
				{
					Message m = handler.obtainMessage(-HTTP_API_APPSTATUS, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						if (!this.result.contains("error")) {
							Message m = handler.obtainMessage(HTTP_API_APPSTATUS, "");
							m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, I1u4e28iL1.iu4e28IILLI_2.class);
							handler.sendMessage(m);
						}
						else
						{
							Message m = handler.obtainMessage(-HTTP_API_APPSTATUS, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_APPSTATUS, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Reads share data for app_id 3695. It sends 38 with the parsed reply, or -38 for a null body
	 * or no matching cookie. Code 38 is a literal, not one of the named constants.
	 */
	public void app_share(String userid, String user_id) {
		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api/app_share");
		params.addBodyParameter("user_id",user_id);
		params.addBodyParameter("app_id","3695");
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-38, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(38, "");
						m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, iu4e28lLLI.iu4e28IILLI_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-38, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Asks for the latest app version with platform Android and book_id 3695. Replies map to
	 * HTTP_API_APPVERSION, 16 or -16, using the same rules as app.
	 */
	public void version(String userid, String user_id) {
		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api//version");
		params.addBodyParameter("platform","Android");
		params.addBodyParameter("book_id","3695");
		params.addBodyParameter("user_id",user_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals("[]"))
				{
					Message m = handler.obtainMessage(-HTTP_API_APPVERSION, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						if (!this.result.contains("error")) {
							Message m = handler.obtainMessage(HTTP_API_APPVERSION, "");
							m.obj = iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, I1u4e28iL1.pnpyqw_2.class);
							handler.sendMessage(m);
						}
						else
						{
							Message m = handler.obtainMessage(-HTTP_API_APPVERSION, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_APPVERSION, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Lists the words already studied in a unit, with id 149.
	 */
	public void unitwordstudied(String unitid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", unitid);
		String strApi = ApirootUrl + "bookdata/wordstudied";
		setCallback(strApi, map, HTTP_FUNC_UNITWORDS_STUDIED, null, "");
	}

	/**
	 * Reads the word units of book b in market "E", with id 130.
	 */
	public void wordunits(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("bookid", b);

		String strApi = ApirootUrl + "bookdata/wordunit2";
		setCallback(strApi, map, HTTP_FUNC_WORDUNIT, null, "");
	}

	/**
	 * When exercise is above 0, the request also asks for exercise data: type list (1,2,3,4,5,6),
	 * count 2 and random 1. With 0 or a negative value, only unitid is sent.
	 */
	public void wordlist(String unitid, int exercise)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", unitid);
		if (exercise > 0) {
			map.put("exercise", String.valueOf(exercise));
			map.put("type", "(1,2,3,4,5,6)");
			map.put("count", "2");
			map.put("random", "1");
		}

		String strApi = ApirootUrl + "bookdata/wordlist3";
		setCallback(strApi, map, HTTP_FUNC_WORDLIST, null, "");
	}

	/**
	 * Portal-host word list for one unit. It sends 3 with parsed Word data, or -3 for a null body
	 * or no matching cookie.
	 */
	public void words(String userid, String user_id, String bookid, String unit_id) {

		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api/words");
		params.addBodyParameter("user_id",user_id);
		params.addBodyParameter("book_id",bookid);
		params.addBodyParameter("unit_id",unit_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-HTTP_API_WORDLIST, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_WORDLIST, "");
						m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, Word.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_WORDLIST, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Portal-host unit list for a book. It sends 2 with the parsed units, or -2 for a null body or
	 * no matching cookie.
	 */
	public void units(String userid, String user_id, String bookid) {

		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/index.php/api/units");
		params.addBodyParameter("user_id",user_id);
		params.addBodyParameter("book_id",bookid);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null)
				{
					Message m = handler.obtainMessage(-HTTP_API_WORDUNIT, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_WORDUNIT, "");
						m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, bc30s3qu2ga7gfjd.d2vg3iawkuo6ods5_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_WORDUNIT, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Posts to a different portal path (get_renjiao3_new/get_units) and reports
	 * HTTP_API_JIAOFUUNIT, 72 or -72.
	 */
	public void get_units_new(String userid, String user_id, String bookid) {
		RequestParams params = new RequestParams();
		params.setUri("https://portal.service-b.example/get_renjiao3_new/get_units");
		params.addBodyParameter("book_id",bookid);
		params.addBodyParameter("user_id",user_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if (result == null) {
					Message m = handler.obtainMessage(-HTTP_API_JIAOFUUNIT, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie : DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if (str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI()))) {
						this.result = result;
						// Bodies of 50 characters or fewer are treated as no data. A 40-character
						// reply sends -72, while a 51-character one is parsed and sent as 72.
						if (this.result.length() > 5 * 10) {

							Message m = handler.obtainMessage(HTTP_API_JIAOFUUNIT, "");
							m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, u3007OOoo0ou30078.pnpyqw_2.class);
							handler.sendMessage(m);
						} else {
							Message m = handler.obtainMessage(-HTTP_API_JIAOFUUNIT, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_JIAOFUUNIT, "");
				handler.sendMessage(m);
			}
		});

	}

	/**
	 * Asks exerdata/exerlist for 20 questions of types (1,2,3,4,5,6) in random order, with id 136.
	 */
	public void get_testlist(String unitid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", unitid);
		map.put("count", "20");
		map.put("typelist", "(1,2,3,4,5,6)");
		map.put("random", "1");
		String strApi = ApirootUrl + "exerdata/exerlist";
		setCallback(strApi, map, HTTP_FUNC_TESTLIST, null, "");
	}

	/**
	 * Uses GET on the quiz host with unit_id appended to the path. A null, empty or [] body sends
	 * -33 before any cookie check. Otherwise it sends 33 with the parsed list, or -33 when no
	 * cookie matches.
	 */
	public void get_quiz_list(String userid, String user_id, String unit_id) {
		final RequestParams params = new RequestParams();
		params.setUri("https://quiz.service-c.example/admin/tongbu_quiz/get_quiz_list/"+unit_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token",token);

		x.http().get(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals("[]") || result.equals("")){
					Message m = handler.obtainMessage(-HTTP_API_TESTLIST, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_TESTLIST, "");
						m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, pnpyqw_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_TESTLIST, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Reads the sentence list of unit b, with id 134.
	 */
	public void sentancelist(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", b);
		String strApi = ApirootUrl + "bookdata/sentancelist";
		setCallback(strApi, map, HTTP_FUNC_TEXTLIST, null, "");
	}

	/**
	 * Reads the text units of book b in market "E", with id 133.
	 */
	public void textunits(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("bookid", b);

		String strApi = ApirootUrl + "bookdata/textbookunit";
		setCallback(strApi, map, HTTP_FUNC_TEXTUNIT, null, "");
	}

	/**
	 * Reads the units that have tests for book b, from exerdata/exerunit2, with id 135.
	 */
	public void testunits(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("bookid", b);

		String strApi = ApirootUrl + "exerdata/exerunit2";
		setCallback(strApi, map, HTTP_FUNC_TESTUNIT, null, "");
	}

	/**
	 * Reads the game words of unit b, with id 154.
	 */
	public void gamewords(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", b);
		String strApi = ApirootUrl + "game/gameword";
		setCallback(strApi, map, HTTP_FUNC_GAMEWORDS, null, "");
	}

	/**
	 * Reads game units of book b1 filtered by gametype, with id 153.
	 */
	public void gameunits(String b1, int gametype)
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);
		map.put("bookid", b1);
		map.put("gametype", String.valueOf(gametype));
		String strApi = ApirootUrl + "game/gameunit";
		setCallback(strApi, map, HTTP_FUNC_GAMEUNIT, null, "");
	}

	/**
	 * No extra fields; id 155.
	 */
	public void service_qcode()
	{
		Map<String, String> map = new HashMap<String, String>();
		String strApi = ApirootUrl + "Ufiles/getqcode";
		setCallback(strApi, map, HTTP_FUNC_GETQCODE, null, "");
	}

	/**
	 * strBookId is sent as bookname, together with marketid "E", with id 105.
	 */
	public void book_list(String strBookId)
	{
		String strMarketId = "E";
		Map<String, String> map = new HashMap<String, String>();
		map.put("marketid", strMarketId);
		map.put("bookname", strBookId);

		String strApi = ApirootUrl + "bookdata/getbooklist";
		setCallback(strApi, map, HTTP_FUNC_BOOK_LIST, null, "");
	}

	/**
	 * Reads one book's details, with id 106.
	 */
	public void bookdetail(String strBookId)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookid", strBookId);

		String strApi = ApirootUrl + "bookdata/bookdetail";
		setCallback(strApi, map, HTTP_FUNC_BOOKDETAIL, null, "");
	}

	/**
	 * Sends only marketid "E", with id 104.
	 */
	public void book_type()
	{
		Map<String, String> map = new HashMap<String, String>();
		String strMarketId = "E";
		map.put("marketid", strMarketId);


		String strApi = ApirootUrl + "bookdata/getbooktype";
		setCallback(strApi, map, HTTP_FUNC_BOOK_TYPE, null, "");
	}

	/**
	 * The map keys decide meaning on the server: dtTest goes as answers, nScore as usetimes,
	 * nRightRate as rightrate and strScore as score. Id 138.
	 */
	public void submittest(String strUnitIndex, String dtTest, String strScore, String nScore, String nRightRate)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", strUnitIndex);
		map.put("score", strScore);
		map.put("usetimes", nScore);
		map.put("rightrate", nRightRate);
		map.put("answers", dtTest);

		String strApi = ApirootUrl + "exerdata/submitjsontest";
		setCallback(strApi, map, HTTP_FUNC_SUBMITTEST, null, "");
	}

	/**
	 * Reads the test records of unit b, with id 137.
	 */
	public void testhistory(String b)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitid", b);

		String strApi = ApirootUrl + "exerdata/getexerrecord";
		setCallback(strApi, map, HTTP_FUNC_TESTHISTORY, null, "");
	}

	/**
	 * Posts params built entirely by the caller, including the URI. Unlike most portal methods,
	 * errors send -50 to the handler without a toast, while a null or empty body returns silently.
	 */
	public void kuybook_pages(String userid, String user_id, Context c, final RequestParams params) {

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
				Message m = handler.obtainMessage(-50, "");
				handler.sendMessage(m);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;

				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals(""))
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						// The body is parsed as PageMain only when iu4e28IILLI_2.liI丨li11 returns
						// non-null for it; otherwise the handler gets -50.
						if(iu4e28IILLI_2.liI丨li11(this.result) != null) {
							Message m = handler.obtainMessage(50, "");
							m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, PageMain.class);
							handler.sendMessage(m);
						}else{
							Message m = handler.obtainMessage(-50, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-50, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Same flow as kuybook_pages, with the caller's params and reply codes HTTP_API_DDCATALOGUE,
	 * 49 or -49.
	 */
	public void kuybook_catalogues(String userid, String user_id, Context c, final RequestParams params) {

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
				Message m = handler.obtainMessage(-HTTP_API_DDCATALOGUE, "");
				handler.sendMessage(m);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;

				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals(""))
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						// Same pre-check as kuybook_pages, but a passing body is parsed into
						// com.brineria.xxyykbdd.diandu.pnpyqw_2.
						if(iu4e28IILLI_2.liI丨li11(this.result) != null) {
							Message m = handler.obtainMessage(HTTP_API_DDCATALOGUE, "");
							m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, com.brineria.xxyykbdd.diandu.pnpyqw_2.class);
							handler.sendMessage(m);
						}else{
							Message m = handler.obtainMessage(-HTTP_API_DDCATALOGUE, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_DDCATALOGUE, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * The only setCallback caller with a file: the recording goes as the AudioScore part and
	 * strScore as FileText, with format in the map. Id 129.
	 */
	public void audioscore(File file, String strScore, String strFormat)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("format", strFormat);
		String strApi = ApirootUrl + "Ufiles/audioscore";
		setCallback(strApi, map, HTTP_FUNC_STT, file, strScore);
	}

	/**
	 * Posts caller-built params and reports HTTP_API_STT, 48 or -48. Errors send -48 without a
	 * toast, and a null or empty body sends nothing.
	 */
	public void stt2(String userid, String user_id, Context c, final RequestParams params) {

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
				Message m = handler.obtainMessage(-HTTP_API_STT, "");
				handler.sendMessage(m);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				this.result = result;

				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals(""))
					return;

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						// Here the pre-check is iu4e28IILLI_2.prp55 rather than liI丨li11.
						if(iu4e28IILLI_2.prp55(this.result) != null) {
							// The parsed result is passed to u3007O8ooou3007_2.i丨IILLI instead of
							// being attached to the message, so the handler receives 48 with a
							// null obj.
							u3007O8ooou3007_2.i丨IILLI(iu4e28IILLI_2.愊黊麇覯裲呴融(this.result, bc30s3qu2ga7gfjd.pnpyqw_2.class));
							Message m = handler.obtainMessage(HTTP_API_STT, "");
							m.obj = null;
							handler.sendMessage(m);
						}else{
							Message m = handler.obtainMessage(-HTTP_API_STT, "");
							handler.sendMessage(m);
						}
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_STT, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Creates the user through Transform/createuser with id 98, which skips the user id check. The
	 * stored value read through o8Ou3007Ou3007800_2.〇O8ooo〇 must parse as an int. Anything at or
	 * below 1 is sent as -1: 0 and 1 both become -1, while 25 stays 25.
	 */
	public void transform_data() {
			String DeviceId = MyApplication.iili丨I丨();
			Map<String, String> map = new HashMap<String, String>();
			int nUserIndex = Integer.parseInt(o8Ou3007Ou3007800_2.〇O8ooo〇(BaseApplication.d2vg3iawkuo6ods5));
			if (nUserIndex <= 1) {
				nUserIndex = -1;
			}
			map.put("oldappid", "369");
			map.put("olduserid", String.valueOf(nUserIndex));
			map.put("oldbookid", o8Ou3007Ou3007800_2.蟑萭骏鬵尟(BaseApplication.d2vg3iawkuo6ods5));
			map.put("wx_bookid", "369");
			map.put("booktype", "0");
			map.put("deviceid", DeviceId);
			map.put("marketid", "E");
			map.put("mobileinfo", prp55_2.o8O〇O〇800());
			map.put("innerversion", "20102400");
			String strApi = ApirootUrl + "Transform/createuser";
			setCallback(strApi, map, HTTP_FUNC_CREATEUSER, null, "");
	}

	/**
	 * Submits a quiz result to the portal host. It sends 34 with the parsed reply. A null, empty
	 * or [] body, or no matching cookie, gives -34.
	 */
	public void add_user_test(String userid, String user_id, String unit_id, String answer, String score, String time_long, String accuracy) {
		RequestParams params = new RequestParams();
		String url = "https://portal.service-b.example/index.php/api/add_user_quiz";
		params.setUri(url);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("unit_id", unit_id);
		params.addBodyParameter("answer", answer);
		params.addBodyParameter("score", score);
		params.addBodyParameter("time_long", time_long);
		params.addBodyParameter("accuracy", accuracy);
        String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());

        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CacheCallback<String>() {
            private boolean hasError = false;
            private String result = null;

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
                Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
                if (arg0 instanceof HttpException) {
                    HttpException ex = (HttpException) arg0;
                    int code = ex.getCode();		// 返回的错误代码
                    String msg = ex.getMessage();	// 返回的错误Msg
                    String result = ex.getResult();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                // 得到缓存数据, 缓存过期后不会进入这个方法.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if(result == null || result.equals("[]") || result.equals(""))
                {
                    Message m = handler.obtainMessage(-HTTP_API_SUBMITTEST, "");
                    handler.sendMessage(m);
                    return;
                }

                for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
                    String str_cookie_name = cookie.getName();
                    String value = cookie.getValue();
                    if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
                    {
                        this.result = result;
                        Message m = handler.obtainMessage(HTTP_API_SUBMITTEST, "");
                        m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, oo0OO0o80.u87d1u842du9a8fu9b35u5c1f_2.class);
                        handler.sendMessage(m);
                        return;
                    }
                }
                Message m = handler.obtainMessage(-HTTP_API_SUBMITTEST, "");
                handler.sendMessage(m);
			}
		});
	}

	/**
	 * Reads a unit's quiz records from the portal host, using the same reply rules as
	 * add_user_test but with code 35, and parses into the same type.
	 */
	public void user_quiz(String userid, String user_id, String unit_id)
	{
		RequestParams params = new RequestParams();
		String url = "https://portal.service-b.example/index.php/api/user_quiz";
		params.setUri(url);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("unit_id", unit_id);
		String token = u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.pnpyqw());
		params.addBodyParameter("token", token);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), arg0.getMessage(), Toast.LENGTH_LONG).show();
				if (arg0 instanceof HttpException) {
					HttpException ex = (HttpException) arg0;
					int code = ex.getCode();		// 返回的错误代码
					String msg = ex.getMessage();	// 返回的错误Msg
					String result = ex.getResult();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据, 缓存过期后不会进入这个方法.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if(result == null || result.equals("[]") || result.equals(""))
				{
					Message m = handler.obtainMessage(-HTTP_API_TESTHISTORY, "");
					handler.sendMessage(m);
					return;
				}

				for (HttpCookie cookie: DbCookieStore.INSTANCE.getCookies()) {
					String str_cookie_name = cookie.getName();
					String value = cookie.getValue();
					if(str_cookie_name.equals("token_xx") && value.equals(u3007ou3007O0oOu3007_2.i丨IILLI(userid + user_id + u8b74u7274u86d6u6328u54edu72ecu5a95u739d_2.i丨IILLI())))
					{
						this.result = result;
						Message m = handler.obtainMessage(HTTP_API_TESTHISTORY, "");
						m.obj = iu4e28IILLI_2.譴牴蛖挨哭独媕玝(this.result, oo0OO0o80.u87d1u842du9a8fu9b35u5c1f_2.class);
						handler.sendMessage(m);
						return;
					}
				}
				Message m = handler.obtainMessage(-HTTP_API_TESTHISTORY, "");
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * Creates the instance on first use. On every call, it copies the pnpyqw field of
	 * MyApplication.〇o〇O0oO〇 into m_userid, so setCallback sends the user id as of the last
	 * getInstance call rather than reading it per request.
	 */
	public static AsyncHttpPost getInstance() {
		if (instance == null) {
			instance = new AsyncHttpPost();
		}

		Iiu4e28Li1.iu4e28IILLI_2 ie = MyApplication.〇o〇O0oO〇;
		instance.m_userid = String.valueOf(ie.pnpyqw);
		return instance;
	}

	/**
	 * Static accessor for the handler of the given instance, which is the shared one set by
	 * getInstance(Handler).
	 */
	public static Handler getHandler(AsyncHttpPost asyncHttpPost) {
		return asyncHttpPost.handler;
	}
}
