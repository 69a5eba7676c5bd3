/*
 * Lists the user's orders. When myuser.isOnline is set, onCreate asks ApiClient for this user's
 * orders using the saved unid and user id; otherwise it asks for all payment records. Replies
 * reach myorderHandler on the main looper. The handler takes either a ready list (what 18) or a
 * JSON array of rows (what 120) turned into PayTypeLabel objects. It stores the result in
 * userOrders and binds an OrderListAdapter, or shows a toast when there is nothing to list. The
 * adapter reuses row views through OrderViewHolder tags.
 */
package com.brineria.xxyykbdd.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.view.ListViewForScrollView;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.main.common.util.PrefsHelper;
import app.core.data.model.PayTypeLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单
 */
@ContentView(R.layout.activity_userorder_list)
public class UserOrderActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;

    /**
     * Set only by myorderHandler, and stays null until a list or JSON reply arrives.
     */
    public ArrayList<PayTypeLabel> userOrders;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("我的订单");

        if(myuser.isOnline) {//查自已的订单
            ApiClient.getInstance(myorderHandler).getMyOrders(PrefsHelper.getUnid(UserOrderActivity.this), PrefsHelper.getUserId(UserOrderActivity.this));
        }else{//查所有订单记录
            ApiClient.getInstance(myorderHandler).getPays();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //-- fill in the user orders
    @SuppressLint("HandlerLeak")
    public Handler myorderHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if(message != null) {
                // Any other what value matches neither case but still reaches the check below. It
                // then rebinds the earlier list or shows the no-orders toast.
                switch (message.what) {
                    case 18:
                        userOrders = (ArrayList<PayTypeLabel>) message.obj;
                        break;
                    case 120:
                        JSONArray jsonArray = (JSONArray) message.obj;

                        if (jsonArray != null) {
                            // A fresh list replaces any earlier one, so a second reply is not
                            // appended to the first.
                            userOrders = new ArrayList<PayTypeLabel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PayTypeLabel order = new PayTypeLabel();
                                JSONArray row = jsonArray.optJSONArray(i);
                                // Each row is itself an array read by position. Indexes 0 and 1
                                // are joined with a space, 3, 4 and 5 fill the text fields, and 8
                                // gives the code; 2, 6 and 7 are not read. For example,
                                // ["u1","x",...] gives iconUrl "u1 x", and if both entries are
                                // absent the result is a single space.
                                order.iconUrl = row.optString(0, "") + " " + row.optString(1, "");//用户账号
                                order.fullName = row.optString(3, "");
                                order.shortName = row.optString(4, "");
                                order.label = row.optString(5, "");//有效期
                                // optInt falls back to -1 when index 8 is missing or not numeric.
                                order.setCode(row.optInt(8, -1));
                                userOrders.add(order);
                            }
                        }
                        break;
                }
                // An empty list counts the same as none: a toast is shown and any adapter already
                // set stays in place.
                if (userOrders != null && userOrders.size() > 0) {
                    listview.setAdapter(new OrderListAdapter(getBaseContext(), userOrders));
                } else {
                    app.common.ui.widget.ToastUtils.showLongToast("暂无订单记录");
                }
            }
        }
    };

    public class OrderListAdapter extends app.main.base.adapter.BaseListAdapter<PayTypeLabel> {

        public OrderListAdapter(Context context, ArrayList<PayTypeLabel> arrayList) {
            super(context, arrayList);
        }

        @Override
        public long getItemId(int i) {
            // Uses the list position as the id, so an id follows the position, not the order, when
            // the data changes.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder = null;
            // Only a new row is inflated and has its five TextViews looked up. A recycled row gets
            // its holder back from the tag set below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_list_item, null);

                holder = new OrderViewHolder(
                        convertView.findViewById(R.id.tv),
                        convertView.findViewById(R.id.tv1),
                        convertView.findViewById(R.id.tv2),
                        convertView.findViewById(R.id.tv3),
                        convertView.findViewById(R.id.tv4)
                );

                convertView.setTag(holder);
            } else holder = (OrderViewHolder) convertView.getTag();

            PayTypeLabel item = items.get(position);

            // iconUrl is shown as the title, fullName as the order number and shortName as the
            // purchase date. label feeds both the pay-type line and the expiry line.
            holder.titleText.setText(item.getIconUrl());
            holder.payTypeText.setText("支付方式：" + item.getLabel());
            holder.orderNoText.setText("订单号：" + item.getFullName());
            holder.purchaseDateText.setText("购买日期：" + item.getShortName());
            holder.expiryText.setText("有效期：" + item.label);

            return convertView;
        }
    }

    /**
     * Holds the five TextViews of one order row so getView avoids repeated findViewById calls.
     */
    public class OrderViewHolder {
        public TextView titleText;
        public TextView payTypeText;
        public TextView orderNoText;
        public TextView purchaseDateText;
        public TextView expiryText;

        public OrderViewHolder(TextView titleText, TextView payTypeText, TextView orderNoText, TextView purchaseDateText, TextView expiryText) {
            this.titleText = titleText;
            this.payTypeText = payTypeText;
            this.orderNoText = orderNoText;
            this.purchaseDateText = purchaseDateText;
            this.expiryText = expiryText;
        }
    }
}
