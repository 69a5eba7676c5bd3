/*
 * Shows a dialog with a WeChat login QR code meant to be scanned from another device, and reports
 * the outcome through ScoreResult. The constructor inflates the views and at once starts the SDK's
 * QR authorization with the caller's signature, nonce and timestamp; show only sizes and displays
 * the window. The inner QrAuthListener receives the SDK events: it draws the QR image with a logo,
 * shows a toast once the code is scanned, and on finish stores the code, dismisses the dialog,
 * then calls back. Each dismissal, whether from the close button or from finish, runs the same
 * teardown that stops and detaches the authorization.
 */
package app.core.data.model;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.brineria.xxyykbdd.R;

import app.main.common.AppConfig;
import app.main.common.util.DeviceUtils;

/**
 *     二维码的登录帮助类
 */
public class QrCodeDialog {


    public Context context;
    public final Dialog dialog;
    public final View rootView;
    public final IDiffDevOAuth oauth;
    public final ProgressBar progressBar;
    public final TextView tipView;
    public final ImageView qrCodeView;
    public final ScoreResult callback;
    /**
     * Starts empty and is replaced only in onAuthFinish, just before the callback reads it.
     */
    public String authCode;

    @SuppressLint("InflateParams")
    public QrCodeDialog(Context context, String signature, String noncestr, String timestamp, ScoreResult callback) {
        this.context = context;
        this.callback = callback;
        this.dialog = new Dialog(context, R.style.DialogTools);
        // Inflated without a parent, so the root's own layout params are not applied; show sets
        // the window size instead.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);
        this.progressBar = rootView.findViewById(R.id.pbCode);
        this.tipView = rootView.findViewById(R.id.tvTitle);
        this.qrCodeView = rootView.findViewById(R.id.ivQRCode);
        this.authCode = "";
        this.oauth = DiffDevOAuthFactory.getDiffDevOAuth();
        // Authorization starts here, before show, so the QR callback can arrive while the dialog
        // is not yet on screen. That is harmless because it only updates views that already exist.
        this.oauth.auth(AppConfig.WX_APP_ID, "snsapi_userinfo", signature, noncestr, timestamp, new QrAuthListener());
        rootView.findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // 初始化二维码信息
        this.progressBar.setVisibility(View.VISIBLE);
        this.tipView.setText("正在生成二维码...");
        // 对话框关闭时停止授权并释放对象
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                oauth.removeAllListeners();
                oauth.stopAuth();
                oauth.detach();
            }
        });
    }

    /**
     * 显示到屏幕
     */
    public void show() {
        if (dialog != null && dialog.getWindow() != null) {
            int width = 720;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                width = metrics.widthPixels;
            }
            dialog.getWindow().setContentView(rootView);
            dialog.getWindow().setLayout((int) (width * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.show();
        }
    }

    /**
     * 二维码登录回调
     */
    public interface ScoreResult {
        void onResult(OAuthErrCode errCode, String authCode);
    }


    public class QrAuthListener implements OAuthListener {

        public QrAuthListener() {

        }

        // 授权结束，关闭对话框并回调结果
        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            QrCodeDialog.this.authCode = authCode;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(errCode, QrCodeDialog.this.authCode);
            }
        }

        // 拿到二维码图片后叠加微信图标并显示
        @Override
        public void onAuthGotQrcode(String url, byte[] imgBuf) {
            // A null image is ignored, which leaves the spinner and the generating tip visible.
            if (imgBuf != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
                Bitmap logo = DeviceUtils.createIconBitmap(context, R.drawable.ic_wechatg, 400 ,400, true);
                Bitmap cover = DeviceUtils.overlayBitmap(bitmap, logo, 0.2f);
                // Both sources are recycled after overlayBitmap returns, so from here on only
                // cover may be drawn.
                bitmap.recycle();
                logo.recycle();
                qrCodeView.setImageBitmap(cover);
                progressBar.setVisibility(android.view.View.GONE);
                tipView.setText("扫码完成前请勿退出此页面");
            }
        }

        // 用户已扫码，提示用户同意授权
        @Override
        public void onQrcodeScanned() {
            // This is only a notice; the dialog stays open until onAuthFinish arrives.
            Toast.makeText(context, "请同意微信授权。", Toast.LENGTH_SHORT).show();
        }
    }

}
