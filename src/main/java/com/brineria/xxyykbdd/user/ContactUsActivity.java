/*
 * Builds the contact screen from a three-row list of PaymentRecord objects: about, then either an
 * email row or a WeChat public-account row, then a service-code row. Each record's payTime holds
 * the row title, amount holds the subtitle and tradeNo holds an activity class name. Network
 * replies come back through serviceCodeHandler on the main looper, which fills in the
 * public-account id and QR image (155), the collapsible report text (96) and the copied service
 * code (126). The adapter picks icons, styling and click behaviour by matching title text, so the
 * titles set here and the strings compared in getView must stay in step.
 */
package com.brineria.xxyykbdd.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.view.ListViewForScrollView;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.common.ui.widget.ToastUtils;
import app.core.data.model.PaymentRecord;
import app.main.base.adapter.BaseListAdapter;
import lib.util.qrcode.QrCodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.tvtips)
    public TextView tvtips;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.llWX)
    public LinearLayout llWX;
    @ViewInject(R.id.qc_iv)
    public ImageView qc_iv;
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    /**
     * Created at the end of onCreate. The handler calls notifyDataSetChanged on it after editing
     * wechatRow or serviceCodeRow.
     */
    private UserCenterAdapter listViewAdapter;
    @ViewInject(R.id.llReport)
    public LinearLayout llReport;
    @ViewInject(R.id.ivReportArrow)
    public ImageView ivReportArrow;
    @ViewInject(R.id.tvReport)
    public TextView tvReport;

    private String wx_company_ID;
    private String wx_service_URL;
    /**
     * Kept as fields so the handler can edit these rows in place and redraw the list without
     * rebuilding it.
     */
    public PaymentRecord wechatRow;
    public PaymentRecord serviceCodeRow;

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvtips.setVisibility(View.GONE);

        ArrayList<PaymentRecord> rows = new ArrayList<PaymentRecord>();

        //关于我们
        PaymentRecord aboutRow = new PaymentRecord();
        // getView matches this exact title to pick the about icon. The tradeNo below is the class
        // this row opens by reflection.
        aboutRow.setPayTime("关于我们");
        aboutRow.setAmount("");
        aboutRow.setTradeNo("com.brineria.xxyykbdd.user.AboutUsActivity");
        rows.add(aboutRow);

        // The email variant hides the WeChat block and makes no QR request. Only the WeChat
        // variant calls getQcode.
        if (MyApplication.appInfo.emailContact) {
            llWX.setVisibility(View.GONE);
            //客服邮箱
            wechatRow = new PaymentRecord();
            wechatRow.setPayTime(getString(R.string.contact_email));
            wechatRow.setAmount("");
            rows.add(wechatRow);
        } else {
            llWX.setVisibility(View.VISIBLE);
            //客服微信公众号
            wechatRow = new PaymentRecord();
            // Begins with the exact prefix that getView looks for with contains. The
            // public-account id is appended after it once the QR reply arrives.
            wechatRow.setPayTime("客服微信公众号：");
            wechatRow.setAmount("");
            rows.add(wechatRow);
            ApiClient.getInstance(serviceCodeHandler).getQcode();
        }

        //点击并复制服务码
        serviceCodeRow = new PaymentRecord();
        // Must equal the string that getView and its click listener compare against, or the row
        // loses its icon and its service-code request.
        serviceCodeRow.setPayTime(("点击并复制服务码"));
        serviceCodeRow.setAmount("");
        rows.add(serviceCodeRow);

        //创建Adapter的对象
        listViewAdapter = new UserCenterAdapter(ContactUsActivity.this, rows);
        //为我们的ListView对象添加适配器对象:
        listview.setAdapter(listViewAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The report text starts hidden, so the first tap on llReport fetches it.
        tvReport.setVisibility(View.GONE);
        llReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible report is collapsed locally. A hidden one is fetched again on every
                // expand and is only shown when the what-96 reply arrives.
                if (tvReport.getVisibility() == View.VISIBLE) {
                    tvReport.setVisibility(View.GONE);
                    ivReportArrow.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    ApiClient.getInstance(serviceCodeHandler).getHtml(getString(R.string.file_report));
                }
            }
        });
    }

    public Handler serviceCodeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Reply to getQcode: a JSONArray of public id, QR file name, QR content and two
                // WeChat strings, read by index with empty-string defaults.
                case 155:
                    JSONArray array = (JSONArray) msg.obj;
                    if (array != null) {
                        String publicId = array.optString(0, "");
                        String qrFileName = array.optString(1, "");
                        String qrContent = array.optString(2, "");
                        wx_company_ID = array.optString(3, "");
                        wx_service_URL = array.optString(4, "");
                        // Without both a file name and content, nothing is shown and the row keeps
                        // its bare prefix.
                        if (!TextUtils.isEmpty(qrFileName) && !TextUtils.isEmpty(qrContent)) {
                            tv2.setText(publicId);

                            wechatRow.setPayTime("客服微信公众号：" + publicId);
                            listViewAdapter.notifyDataSetChanged();

                            //生成二维码
                            String path = MyApplication.getInstance().getFilesDir() + "/" + qrFileName;
                            File file = new File(path);
                            // A name such as "../x.jpg" resolves outside filesDir, so isInsideDir
                            // returns false and the image step is skipped.
                            if (!isInsideDir(MyApplication.getInstance().getFilesDir(), file)) {
                                break;
                            }
                            if(!file.exists()){
                                try {
                                    // If the file appears between exists and createNewFile, this
                                    // returns false and no image is set this time.
                                    if(file.createNewFile()) {
                                        // Encodes qrContent at size 240 with the launcher icon
                                        // bitmap passed to the encoder, writes it as JPEG at
                                        // quality 100, then shows the same Bitmap.
                                        Bitmap qrImage = QrCodeEncoder.createQrCode(qrContent, 240, Color.BLACK,
                                                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                                        try (FileOutputStream fos = new FileOutputStream(file)) {
                                            qrImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            fos.flush();
                                        }
                                        qc_iv.setImageBitmap(qrImage);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Removes the partly written file so a later reply does not
                                    // find it and decode a broken image.
                                    file.delete();
                                }
                            }else{
                                qc_iv.setImageBitmap(BitmapFactory.decodeFile(path));
                            }
                        }
                    }
                    break;
                // Reply to the report request. It shows element 0 as HTML, expands the text and
                // flips the arrow up.
                case 96://获取规定的字符串
                    JSONArray array2 = (JSONArray) msg.obj;
                    if (array2 != null) {
                        String report = array2.optString(0, "");
                        tvReport.setText(Html.fromHtml(report));
                        tvReport.setVisibility(View.VISIBLE);
                        ivReportArrow.setImageResource(R.drawable.ic_arrow_up);
                    }
                    break;

                // Reply to getServiceCode, sent from the service-code row's click. The code
                // becomes that row's subtitle and is copied to the clipboard.
                case 126://获取服务码
                    JSONArray dataarray = (JSONArray) msg.obj;
                    if (dataarray != null) {
                        // With no default, a missing index 0 yields an empty string, and that
                        // empty code is what gets copied.
                        String newcode = dataarray.optString(0);
                        serviceCodeRow.setAmount(newcode);

                        //将服务码复制到剪贴板
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("ServiceCode", newcode);
                        cmb.setPrimaryClip(mClipData); // 将ClipData内容放到系统剪贴板里。

                        ToastUtils.showShortToast("客服码已复制到剪贴板。");
                        listViewAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast("解析服务码失败。");
                    }
                    break;
                // Any other what value shows a failure toast, including replies this switch does
                // not list.
                default:
                    ToastUtils.showShortToast("获取服务码失败失败。");
                    break;
            }
        }
    };

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The appended separator matters: with dir /a/files the base is "/a/files/", so
     * /a/files2/x does not match. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 用户中心列表适配器
     *
     */
    public class UserCenterAdapter extends BaseListAdapter<PaymentRecord> {

        /**
         * Renders the PaymentRecord rows with a holder pattern and routes each row's tap.
         */
        public UserCenterAdapter(Context c, ArrayList<PaymentRecord> mList) {
            super(c, mList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and caches its four child views once. A reused view gets its holder
            // back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.userceter_list_item, parent, false);
                TextView title = convertView.findViewById(R.id.tv);
                TextView subtitle = convertView.findViewById(R.id.tv2);
                TextView detail = convertView.findViewById(R.id.tv3);
                ImageView icon = convertView.findViewById(R.id.icon_iv);

                holder = new ViewHolder(title, subtitle, detail, icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PaymentRecord item = items.get(position);

            holder.subtitle.setText(item.getAmount());
            // Shown only for records with an orderNo and hidden otherwise, so a recycled view
            // never keeps an earlier row's detail.
            if (item.getOrderNo() != null) {
                holder.detail.setText(item.getOrderNo());
                holder.detail.setVisibility(View.VISIBLE);
            } else {
                holder.detail.setVisibility(View.GONE);
            }

            String str = item.getPayTime();
            // Title text selects icon and styling. The public-account check uses contains, since
            // that title has the id appended after the prefix.
            if (item.getPayTime().equals("关于我们")) {
                holder.title.setText(str);
                holder.icon.setImageResource(R.mipmap.user_us);
            } else if (item.getPayTime().contains("客服微信公众号")) {
                Spannable titleSpan = new SpannableString(str);
                // Offset 8 is the length of the prefix "客服微信公众号：", seven characters plus the
                // colon. Size, bold and colour therefore apply only to the appended id. With no id
                // yet, str has length 8 and the spans are empty.
                titleSpan.setSpan(new RelativeSizeSpan(1.1f), 8, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 8, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); //粗体
                titleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 8, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                holder.title.setText(titleSpan);
                holder.icon.setImageResource(R.mipmap.user_lx);
            } else if (item.getPayTime().equals("点击并复制服务码")) {
                holder.title.setText(str);
                holder.icon.setImageResource(R.mipmap.user_service);
            } else if (item.getPayTime().contains("客服邮箱")) {
                holder.title.setText(str);
                holder.icon.setImageResource(R.mipmap.user_lx);
            } else {
                holder.title.setText(str);
                holder.icon.setImageResource(R.mipmap.user_app);
            }

            // A new listener is set on each bind so it captures the current item, not the one the
            // recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A non-empty tradeNo is taken as a fully qualified activity class name
                        // and started by reflection. A bad name is caught and only logged.
                        if (item.getTradeNo() != null && !item.getTradeNo().equals("")) {
                            String activityName = item.getTradeNo();
                            Class<?> cls = Class.forName(activityName);
                            Intent intent = new Intent(ContactUsActivity.this, cls);
                            startActivity(intent);
                        } else if (item.getRemark() != null && !item.getRemark().equals("")) {
                            Uri uri = Uri.parse(item.getRemark());
                            Intent intent;
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }else if (item.getPayTime().equals("点击并复制服务码")) {
                            ApiClient.getInstance(serviceCodeHandler).getServiceCode();
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Held in the convertView tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView detail;
        public ImageView icon;

        public ViewHolder(TextView title, TextView subtitle, TextView detail, ImageView icon) {
            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
            this.icon = icon;
        }
    }

}
