/*
 * Shows two payment QR codes and checks whether payment went through. iv gets a code drawn with
 * the wx_icon overlay and iv2 one with the fb_icon overlay. For online users, server orders arrive
 * through payHandler2 and then payHandler, and each order code is drawn on a worker thread. For
 * offline users, QR data arrives through the same two handlers, or bitmaps cached on myuser are
 * reused. The second request is only sent from the first handler's response. Tapping bt1 or bt2
 * routes a status query to activeHandler or activeHandler3, which mark the book active and then
 * leave through bookHandler2 to MainActivity or through gotoLoginActivity.
 */
package com.brineria.xxyykbdd.alipay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.MainActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import lib.util.qrcode.QrCodeEncoder;
import com.gyf.immersionbar.ImmersionBar;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import app.core.main.pay.PayOrder;
import lib.app.core.alipay.AliOrder;
import app.common.ui.widget.ToastUtils;
import app.common.ui.widget.SimpleDialog;
import app.common.json.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_by_qcode)
public class PayByQrcodeActivity extends BaseActivity {

	@ViewInject(R.id.left_ll)
	public LinearLayout left_ll;
	@ViewInject(R.id.title_tv)
	private TextView title_tv; 
	
	@ViewInject(R.id.bt1)
	private Button bt1; 
	@ViewInject(R.id.bt2)
	private Button bt2; 
	/**
	 * Set only on the offline path, from the stored book's transaction id, and sent with both
	 * pay-code requests.
	 */
	private String m_saleprice;
	private String code1;
	/**
	 * Null until payHandler2 case 46 arrives; bt1's online branch does nothing while it is null.
	 */
	private String out_trade_no1;
	private String out_trade_no2;
	private PayOrder wxPay;
	@ViewInject(R.id.iv)
	private ImageView iv;
	@ViewInject(R.id.iv2)
	private ImageView iv2;
	/**
	 * Receives the first response of either path. Any other what value, such as a failure code,
	 * shows a toast and sends no second request, so iv2 stays empty.
	 */
	public Handler payHandler2 = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 46: // WeChat pay order received
				wxPay = (PayOrder) msg.obj;
				code1 = wxPay.getCode();
				out_trade_no1 = wxPay.getOutTradeNo();
				// Draws code1 off the main thread; the bitmap comes back to iv through mHandler.
				payThread.start();
				// The second order is requested only after the first has arrived, so the two
				// responses reach the UI in order.
				ApiClient.getInstance(payHandler).unifiedOrderQrcode3(PrefsHelper.getUnid(PayByQrcodeActivity.this),
		        		PrefsHelper.getUserId(PayByQrcodeActivity.this), PrefsHelper.getBookId(PayByQrcodeActivity.this), "369");
				break;
			case 112: // WeChat QR code data received
				// Expected layout is [type, status, key, QR text].
				JSONArray ja = (JSONArray)msg.obj;
				if (ja != null) {
					int type = ja.optInt(0, -1);
					String status = ja.optString(1, "");
					// The key is stored even when the QR cannot be drawn, so bt1's offline branch
					// can still query with it.
					myuser.wxKey = ja.optString(2, "");
					String codeStr = ja.optString(3, "");
					// The code is drawn only when type is 0 and status matches "success" ignoring
					// case; otherwise iv keeps its previous image.
					if (type == 0 && status.equalsIgnoreCase("success")) {
						Bitmap b = QrCodeEncoder.createQrCode(codeStr, 300, Color.BLACK, BitmapFactory.decodeResource(getResources(), R.mipmap.wx_icon));
						iv.setImageBitmap(b);
						myuser.wxBitmap = b;
						// Cache age in onCreate is measured from this time; a successful
						// payHandler case 113 overwrites it afterwards.
						myuser.createTime = System.currentTimeMillis();
					}
				}
				
				// Sent whatever the outcome above, including a null array.
				ApiClient.getInstance(payHandler).getAliPayCode(myuser.bookId, m_saleprice);
				break;
			default:
				ToastUtils.showShortToast("微信二维码生成异常！");
				break;
			}			
			
		}
	};
	private Dialog dialog2;
	
	/**
	 * Main-thread receiver for payRunnable; what 0 carries the finished bitmap for iv.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv.setImageBitmap((Bitmap) msg.obj);
                    break;
                default:
                    break;
            }
        };
   };

    /**
     * Reads code1 when it runs, so it must start after payHandler2 case 46 has set that field.
     */
    public final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
        	Bitmap b = QrCodeEncoder.createQrCode(code1, 300, Color.BLACK, BitmapFactory.decodeResource(getResources(), R.mipmap.wx_icon));
            Message msg = new Message();
            msg.what = 0;
            msg.obj = b;
            mHandler.sendMessage(msg);
        }
    };

    public Thread payThread = new Thread(payRunnable);
    
	/**
	 * Receives the second response. Case 47 is the online order. Case 113 carries offline data
	 * with the same array layout as case 112 and ends the chain.
	 */
	public Handler payHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 47: // Alipay order received
				AliOrder order = (AliOrder) msg.obj;
				String sss = order.getCode();
				if (sss != null) {
					sss.equals("");
				}
				// Read by payRunnable2, so it is set before payThread2 starts.
				code2 = order.getCode();
				// Needed by bt2's online query; bt2 does nothing while it is null.
				out_trade_no2 = order.getOutTradeNo();
				payThread2.start();
				break;
			case 113: // Alipay QR code data received
				JSONArray ja = (JSONArray)msg.obj;
				if (ja != null) {
					int type = ja.optInt(0, -1);
					String status = ja.optString(1, "");
					myuser.aliKey = ja.optString(2, "");
					String codeStr = ja.optString(3, "");
					if (type == 0 && status.equalsIgnoreCase("success")) {
						// Drawn with fb_icon so the two codes can be told apart.
						Bitmap b = QrCodeEncoder.createQrCode(codeStr, 300, Color.BLACK, BitmapFactory.decodeResource(getResources(), R.mipmap.fb_icon));
						iv2.setImageBitmap(b);
						myuser.aliBitmap = b;
						myuser.createTime = System.currentTimeMillis();
					}
					
				}
				break;
			default:
				ToastUtils.showShortToast("支付宝二维码生成异常！");
				break;
			}
			
		}
	};
	
	/**
	 * Main-thread receiver for payRunnable2; what 0 carries the bitmap for iv2.
	 */
	private Handler mHandler2 = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv2.setImageBitmap((Bitmap) msg.obj);
                    break;
                default:
                    break;
            }
        };
   };

    /**
     * Mirrors payRunnable for code2, rendering off the main thread.
     */
    public final Runnable payRunnable2 = new Runnable() {
        @Override
        public void run() {
        	Bitmap b = QrCodeEncoder.createQrCode(code2, 300, Color.BLACK, BitmapFactory.decodeResource(getResources(), R.mipmap.fb_icon));
            Message msg = new Message();
            msg.what = 0;
            msg.obj = b;
            mHandler2.sendMessage(msg);
        }
    };

    public Thread payThread2 = new Thread(payRunnable2);
    
	//拿支付宝的二维码生成规则的code进行生成二维码
	private String code2;
    
	
	/**
	 * Handles bt1's query. Case 37 is the online result. Case 114 is the offline array [status,
	 * review flag, title, content], and only an exact "SUCCESS" counts as paid.
	 */
	public Handler activeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 37:
				PrefsHelper.setBookStatus(PayByQrcodeActivity.this, "1");
				ToastUtils.showLongToast("已成功激活，感谢您的使用！");
				// Reloads the book so bookHandler2 can store it and open MainActivity.
				ApiClient.getInstance(bookHandler2)
				.getBooksWithFilter(PrefsHelper.getUnid(PayByQrcodeActivity.this), PrefsHelper.getUserId(PayByQrcodeActivity.this), "", "", "", PrefsHelper.getBookId(PayByQrcodeActivity.this));
				break;
			case 114:
				JSONArray ja = (JSONArray)msg.obj;
				if (ja != null) {
					String status = ja.optString(0, "");
					int isshowComment = ja.optInt(1, 0);
					String commentTitle = ja.optString(2, "");
					final String commentContent = ja.optString(3, "");
					if (status.equals("SUCCESS")) {
						PrefsHelper.setBookStatus(PayByQrcodeActivity.this, "1");
						ToastUtils.showLongToast("已成功激活，感谢您的使用！");
						// A review prompt appears only when the flag is 1 and both texts are
						// non-empty.
						if(isshowComment == 1 && !TextUtils.isEmpty(commentTitle) && !TextUtils.isEmpty(commentContent)) {
							String[] buttons = new String[2];
							buttons[0] = "取消";
							buttons[1] = "去商店好评";
							SimpleDialog.build(PayByQrcodeActivity.this, commentTitle, commentContent, null,
									buttons[0], new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Cancelling goes to login after 1 s.
										gotoLoginActivity(1000);
									}
								}, buttons[1], new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The flag makes onResume send the user to login when they
										// come back from the store.
										PrefsHelper.setShouldGoLogin(PayByQrcodeActivity.this, 1);
										DeviceUtils.openAppMarket(PayByQrcodeActivity.this);
									}
								}, false, true).show();
							// Skips the 2 s login redirect below; the dialog buttons decide where
							// the user goes.
							return;
						}
						
					}else {
						ToastUtils.showLongToast("支付未成功，请稍后再试。");
					}
				}else {
					ToastUtils.showLongToast("支付未成功，请稍后再试。");
				}
				// Reached on failure, on a null array, or on success without a prompt.
				gotoLoginActivity(2000);
				break;
			default:
				ToastUtils.showLongToast("未支付或系统延迟请稍后重试！");
				break;
			}
			
		}
	};
	/**
	 * Same flow as activeHandler for bt2: case 10 is online and case 115 offline. TRADE_SUCCESS,
	 * TRADE_FINISHED and SUCCESS all count as paid.
	 */
	public Handler activeHandler3 = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 10:
				PrefsHelper.setBookStatus(PayByQrcodeActivity.this, "1");
				ToastUtils.showLongToast("已成功激活，感谢您的使用！");
				ApiClient.getInstance(bookHandler2)
				.getBooksWithFilter(PrefsHelper.getUnid(PayByQrcodeActivity.this), PrefsHelper.getUserId(PayByQrcodeActivity.this), "", "", "", PrefsHelper.getBookId(PayByQrcodeActivity.this));
				break;
			case 115:
				JSONArray ja = (JSONArray)msg.obj;
				if (ja != null) {
					String status = ja.optString(0, "");
					int isshowComment = ja.optInt(1, 0);
					String commentTitle = ja.optString(2, "");
					final String commentContent = ja.optString(3, "");
					if (status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED") || status.equals("SUCCESS") ) {
						PrefsHelper.setBookStatus(PayByQrcodeActivity.this, "1");
						ToastUtils.showLongToast("已成功激活，感谢您的使用！");
						if(isshowComment == 1 && !TextUtils.isEmpty(commentTitle) && !TextUtils.isEmpty(commentContent)) {
							String[] buttons = new String[2];
							buttons[0] = "取消";
							buttons[1] = "去商店好评";
							SimpleDialog.build(PayByQrcodeActivity.this, commentTitle, commentContent, null,
									buttons[0], new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										gotoLoginActivity(1000);
									}
								}, buttons[1], new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										PrefsHelper.setShouldGoLogin(PayByQrcodeActivity.this, 1);
										DeviceUtils.openAppMarket(PayByQrcodeActivity.this);
									}
								}, false, true).show();
							return;
						}
						
					}else {
						ToastUtils.showLongToast("支付未成功，请稍后再试。");
					}
				}else {
					ToastUtils.showLongToast("支付未成功，请稍后再试。");
				}
				gotoLoginActivity(2000);
				break;
			default:
				ToastUtils.showLongToast("未支付或系统延迟请稍后重试！");
				break;
			}
			
		}
	};
	
	/**
	 * Final step after activation. Each branch that navigates also finishes this activity.
	 */
	public Handler bookHandler2 = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			Intent intent;
			switch (msg.what) {
            case 59: // book info received
				List<BookInfo> results = (List<BookInfo>) msg.obj;
            	// With zero or several books, nothing is saved and the activity stays open.
            	if (results.size() != 1) {
                	return;
            	}

            	BookInfo loginResult = results.get(0);
            	// Stores the returned book as JSON and its id for later reads through PrefsHelper.
            	PrefsHelper.setBook(PayByQrcodeActivity.this, JsonUtils.toJson(loginResult));
            	PrefsHelper.setBookId(PayByQrcodeActivity.this.getBaseContext(), loginResult.getBookId());
        		intent = new Intent(PayByQrcodeActivity.this, MainActivity.class);

            	break;
            // On failure, MainActivity opens without updating the stored book.
            case -59: // book info request failed
        		intent = new Intent(PayByQrcodeActivity.this, MainActivity.class);
            	break;
            default:
        		return;
			}
			PayByQrcodeActivity.this.startActivity(intent);
			PayByQrcodeActivity.this.finish();
		}
	};
	
    /**
     * new Handler() binds to the calling thread's looper; every caller here runs on the main
     * thread. After the delay it clears the ads preference, calls finishAllActivities and starts
     * LoginActivity.
     */
    private void gotoLoginActivity(int delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
				PrefsHelper.setAppAds(PayByQrcodeActivity.this, "");
				MyApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }, delay);
    }
	@Override
	public void initImmersionBar() {
		// The toolbar is padded under the status bar, and the status bar uses dark icons.
		ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
	}
	@Override
	public void initView() {
		super.initView();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("扫描二维码支付");
		// Online users always get fresh orders; only the offline path can reuse cached codes.
		if(myuser.isOnline) {
			ApiClient.getInstance(payHandler2).unifiedOrderQrcode(PrefsHelper.getUnid(this), 
					PrefsHelper.getUserId(this), PrefsHelper.getBookId(this), "369");
		}else {
			long now = System.currentTimeMillis();
			boolean cached = false;
			// For example, userId 7 and bookId 12 give "U7B12A", which both stored keys must
			// contain.
			String userKey = "U" + myuser.userId  + "B" + myuser.bookId + "A";
			// reuse both cached QR codes if they belong to this user and book and are younger than 90 minutes
			if(!TextUtils.isEmpty(myuser.wxKey) && myuser.wxKey.contains(userKey)
			   && !TextUtils.isEmpty(myuser.aliKey) && myuser.aliKey.contains(userKey)
			   && myuser.wxBitmap != null && myuser.aliBitmap != null && (now - myuser.createTime < 5400000L)) {
				cached = true;
			}

			if(cached) {
				// The cache applies only when both codes are valid, so neither image is fetched
				// again.
				iv.setImageBitmap(myuser.wxBitmap);
				iv2.setImageBitmap(myuser.aliBitmap);
			}else {
				// Reads the book saved by earlier screens; its transaction id is the value sent as
				// the price.
				BookInfo r = JsonUtils.toObject(PrefsHelper.getBook(this), BookInfo.class);
				m_saleprice = r.getTransactionId();
				ApiClient.getInstance(payHandler2).getWxPayCode(myuser.bookId, m_saleprice);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Catches the return from the app store after the review button.
		if (PrefsHelper.getShouldGoLogin(this) == 1) {
			gotoLoginActivity(1000);
		}
	}
	@Override
	public void setListener() {
		super.setListener();
		// Back arrow closes only this screen.
		left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Online, queries the order after 3000 ms and needs out_trade_no1. Offline, needs a
		// non-empty wxKey and queries after 2000 ms. The wait dialog is dismissed just before each
		// query, and the result goes to activeHandler.
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myuser.isOnline) {
					if(out_trade_no1 == null) {
						return;
					}
					dialog2 = showWaitDialog("支付结果确认中...", false, null);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(dialog2!=null && dialog2.isShowing())
								dialog2.dismiss();
							ApiClient.getInstance(activeHandler).queryOrder(PrefsHelper.getUnid(PayByQrcodeActivity.this),PrefsHelper.getUserId(PayByQrcodeActivity.this), PrefsHelper.getBookId(PayByQrcodeActivity.this), "369", out_trade_no1);
						}
					}, 3000);
					return;
				}
				
				if (myuser.wxKey == null || myuser.wxKey.length() <= 0) {
					ToastUtils.showShortToast("没有付款信息！");
					return;
				}
				dialog2 = showWaitDialog("支付结果确认中...", false, null);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(dialog2!=null && dialog2.isShowing())
							dialog2.dismiss();
						ApiClient.getInstance(activeHandler).queryWxPayByTradeNo(myuser.bookId, myuser.wxKey);
					}
				}, 2000);
			}
		});
		// Mirror of bt1 using out_trade_no2 or aliKey, with results going to activeHandler3.
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myuser.isOnline) {
					if(out_trade_no2 == null) {
						return;
					}
					dialog2 = showWaitDialog("支付结果确认中...", false, null);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(dialog2!=null && dialog2.isShowing())
								dialog2.dismiss();
							ApiClient.getInstance(activeHandler3).queryOrder3(PrefsHelper.getUnid(PayByQrcodeActivity.this),PrefsHelper.getUserId(PayByQrcodeActivity.this), PrefsHelper.getBookId(PayByQrcodeActivity.this), "369", out_trade_no2);
						}
					}, 3000);
					return;
				}

				if (myuser.aliKey == null || myuser.aliKey.length() <= 0) {
					ToastUtils.showShortToast("没有付款信息！");
					return;
				}
				dialog2 = showWaitDialog("支付结果确认中...", false, null);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(dialog2!=null && dialog2.isShowing())
							dialog2.dismiss();
						ApiClient.getInstance(activeHandler3).queryAliPay(myuser.bookId, myuser.aliKey);
					}
				}, 2000);
			}
		});
	}
}
