/*
 * Shows a book's reading catalogue as an expandable list, with each category as a group and its
 * options as child rows, and opens the reading screen or a payment screen when a row is tapped.
 * onCreate loads the saved book and calls kuybook_catalogues. Online, that method posts a
 * catalogue request; offline, it loads or reuses the category and page lists cached on myuser.
 * Online, catalogueHandler receives the categories and kuybook_pages then fetches the pages into
 * pagesHandler; offline, catalogueHandler parses one nested JSON array into both lists at once.
 * The adapter is built once and refreshed through setData afterwards, and each tap passes the page
 * list and chosen indexes to the next screen through GlobalData.
 */
package com.brineria.xxyykbdd.diandu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import lib.app.core.GlobalData;
import app.core.data.order.ItemRequest;
import app.core.data.order.OrderRequest;
import app.main.common.util.DateUtils;
import app.main.common.util.PrefsHelper;
import app.main.common.util.TokenSigner;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and the view fields below are bound through xUtils annotations rather than
 * findViewById.
 */
@ContentView(R.layout.activity_diandu_cata_list)
public class DianduCateListActivity extends BaseActivity {
    @ViewInject(R.id.expandablelist)
    public ExpandableListView myExpandableListView;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    /**
     * Intent extras read in onCreate. unit_name replaces the default title when it is non-empty.
     */
    private String book_id;
    private String unit_id;
    private String unit_name;
    /**
     * Book saved in preferences as JSON; its book id, unitId and pageCount decide which request
     * kuybook_catalogues sends.
     */
    private BookInfo thisbook;
    /**
     * Categories shown as list groups; each category's options are its child rows.
     */
    private ArrayList<ItemRequest> duCateMains;
    /**
     * Flat list of pages from every category in order. Taps search it by subject online or by
     * count offline, and GlobalData.position and firstPage hold indexes into it.
     */
    private ArrayList<OrderRequest> pageMains;
    private CateExpandableAdapter adapter;

    /**
     * Bound to the main looper so results from ApiClient can update views directly. Each message
     * first closes the wait dialog opened for the request.
     */
    public Handler catalogueHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                // A non-empty category list triggers the page request. The adapter is built only
                // when pagesHandler receives the pages, so both lists exist before any row can be
                // tapped.
                case 49:
                    duCateMains = (ArrayList<ItemRequest>) msg.obj;
                    if (duCateMains != null && duCateMains.size() > 0) {
                        kuybook_pages();
                        break;
                    }
                    ToastUtils.showShortToast("内容整理中");
                    break;
                // Parses the whole catalogue in one message. Each row is [name, type, options,
                // groups], and the type defaults to 3 when it is absent.
                case 128:
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        // Both cached lists are replaced, not appended to. Once they are non-null,
                        // the offline path of kuybook_catalogues reuses them and sends no request.
                        myuser.cateList = new ArrayList<>();
                        myuser.pageList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jArray = jsonArray.optJSONArray(i);
                            String name = jArray.optString(0, "");
                            int type = jArray.optInt(1,3);
                            // 读取选项
                            JSONArray jsonOption = jArray.optJSONArray(2);
                            // 读取内容
                            JSONArray jsonGroup = jArray.optJSONArray(3);
                            ItemRequest itemRequest = new ItemRequest();
                            itemRequest.setName(name);
                            // The category type is kept in quantity; offline taps check it to lock
                            // type 2 categories.
                            itemRequest.quantity = type;
                            List<ItemRequest.Option > options = new ArrayList<>();
                            // 判断option
                            if (jsonOption != null) {
                                for (int j = 0; j < jsonOption.length() ; j++) {
                                    // Option row: position 0 is the key shown as the row text, and
                                    // position 1 is the index matched against page counts offline,
                                    // defaulting to -1.
                                    JSONArray optionRow = jsonOption.optJSONArray(j);
                                    String key = optionRow.optString(0,"");
                                    int index = optionRow.optInt(1,-1);
                                    optionRow.optInt(2,-1);
                                    ItemRequest.Option option = new ItemRequest.Option();
                                    option.setValue(key);
                                    option.index = index;
                                    options.add(option);
                                }
                            }
                            // 判断group
                            if (jsonGroup != null) {
                                for (int j = 0; j < jsonGroup.length(); j++) {
                                    OrderRequest pageCache = new OrderRequest();
                                    // Page row: [subject, count, note, title, image url, items].
                                    // Pages of every category go into one shared pageList, so page
                                    // indexes run across categories.
                                    JSONArray pageArray2 = jsonGroup.optJSONArray(j);
                                            int subject = pageArray2.optInt(0,0);
                                            int count = pageArray2.optInt(1,0);
                                            String note = pageArray2.optString(2,"");
                                            String title = pageArray2.optString(3,"");
                                            String imageUrl = pageArray2.optString(4,"");
                                            JSONArray items = pageArray2.optJSONArray(5);
                                    // subject is stored as the decimal string of the int, so online
                                    // lookups compare it with the text of an option key.
                                    pageCache.setSubject(String.valueOf(subject));
                                    // The text at position 2 goes through reset, while the text at
                                    // position 3 is stored in the note field.
                                    pageCache.reset(note);
                                    pageCache.count = count;
                                    pageCache.note = title;
                                    pageCache.notifyUrl = imageUrl;
                                    // retry is true only for pages of type 3 categories, which
                                    // includes rows that give no type.
                                    pageCache.retry = type == 3;
                                    List<OrderRequest.ItemAttributes> itemAttributes = new ArrayList<>();
                                    if (items != null) {
                                        for (int k = 0; k < items.length(); k++) {
                                            OrderRequest.ItemAttributes itemAttribute = new OrderRequest.ItemAttributes();
                                            // Item rows carry 14 positional values. price defaults
                                            // to "0" and rank to 0; the other values default to
                                            // empty text.
                                            JSONArray itemRow = items.optJSONArray(k);
                                            String price = itemRow.optString(0,"0");
                                            String sku = itemRow.optString(1,"");
                                            String barcode = itemRow.optString(2,"");
                                            String size = itemRow.optString(3,"");
                                            String tag = itemRow.optString(4,"");
                                            String imageUrl2 = itemRow.optString(5,"");
                                            String weight = itemRow.optString(6,"");
                                            String description = itemRow.optString(7,"");
                                            String unit = itemRow.optString(8,"");
                                            String value = itemRow.optString(9,"");
                                            String stock = itemRow.optString(10,"");
                                            int rank = itemRow.optInt(11,0);
                                            String category = itemRow.optString(12,"");
                                            String color = itemRow.optString(13,"");

                                            // Each item's title is the current user's bookId, not
                                            // a value taken from the row.
                                            itemAttribute.setTitle(String.valueOf(myuser.bookId));
                                            itemAttribute.setPrice(price);
                                            itemAttribute.setSku(sku);
                                            itemAttribute.setBarcode(barcode);
                                            itemAttribute.setSize(size);
                                            itemAttribute.setTag(tag);
                                            itemAttribute.setImageUrl(imageUrl2);
                                            itemAttribute.setWeight(weight);
                                            itemAttribute.setDescription(description);
                                            itemAttribute.setUnit(unit);
                                            itemAttribute.reset(value);
                                            itemAttribute.setStock(stock);
                                            itemAttribute.rank = rank;
                                            itemAttribute.category = category;
                                            itemAttribute.color = color;
                                            itemAttributes.add(itemAttribute);
                                        }
                                    }
                                    pageCache.setItems(itemAttributes);
                                    myuser.pageList.add(pageCache);
                                }
                            }
                            itemRequest.setOptions(options);
                            myuser.cateList.add(itemRequest);
                        }
                        // The activity's lists point at the same objects as the cache on myuser,
                        // so a change to one shows in the other.
                        duCateMains = myuser.cateList;
                        pageMains = myuser.pageList;
                        // The first load creates and attaches the adapter and opens the first
                        // group; later loads only swap its data.
                        if (adapter == null) {
                            adapter = new CateExpandableAdapter(DianduCateListActivity.this,duCateMains);
                            myExpandableListView.setAdapter(adapter);
                            myExpandableListView.expandGroup(0);
                        } else {
                            adapter.setData(duCateMains);
                        }
                    }
                    break;
                // Any other message code shows the same notice as an empty result.
                default:
                    ToastUtils.showShortToast("内容整理中");
                    break;
            }
        }
    };

    /**
     * 沉浸式
     */
    @Override
    public void initImmersionBar() {
        // Pads the toolbar below the status bar and switches the status bar to dark icons.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * view初始化
     */
    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 内容初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title, replaced by unit_name below when that extra is non-empty.
        title_tv.setText("课本点读");
        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        thisbook = JsonUtils.toObject(PrefsHelper.getBook(this),BookInfo.class);
        // Group rows draw their own expanded or collapsed icon in getGroupView, so the default
        // indicator is removed.
        myExpandableListView.setGroupIndicator(null);
        if (unit_name != null && !unit_name.equals(""))
            title_tv.setText(unit_name);
        // Starts loading; the list stays empty until one of the handlers fills it.
        kuybook_catalogues();
    }

    /**
     * 释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping the back area finishes the activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 课文目录
     */
    public void kuybook_catalogues() {
        // Online users always post a fresh catalogue request; others reuse the cached lists when both
        // are present.
        if (myuser.isOnline) {
            // Without a book id nothing is requested and no dialog is shown.
            if (thisbook.getBookId() == null || thisbook.getBookId().equals("")) {
                return;
            }
            dialog = showWaitDialog("加载中...",true,null);
            RequestParams params = new RequestParams();
            params.setUri("https://app.learning.example/index.php/api/kuybook_catalogues");
            params.addBodyParameter("user_id", PrefsHelper.getUserId(this));
            params.addBodyParameter("book_id", thisbook.getBookId());
            // The token signs the device unid, the user id and the current date string,
            // concatenated in that order.
            params.addBodyParameter("token", TokenSigner.sign(PrefsHelper.getUnid(this)+PrefsHelper.getUserId(this)+DateUtils.getDateMmyyyydd()));
            // The response goes to catalogueHandler, whose case 49 then chains into kuybook_pages.
            ApiClient.getInstance(catalogueHandler).postWithContextAndUser(PrefsHelper.getUnid(this),PrefsHelper.getUserId(this),this,params);
        } else {
            // pageCount is a string that must parse as an int; a count of 0 leaves the list empty
            // and sends no request.
            if (Integer.parseInt(thisbook.pageCount) > 0) {
                // Fetched only when neither cached list exists; otherwise the cached lists are
                // shown again without a dialog.
                if (myuser.cateList == null && myuser.pageList == null) {
                    dialog = showWaitDialog("加载中...",true,null);
                    ApiClient.getInstance(catalogueHandler).getDddatas(thisbook.unitId);
                } else {
                    duCateMains = myuser.cateList;
                    pageMains = myuser.pageList;
                    if (adapter == null) {
                        adapter = new CateExpandableAdapter(DianduCateListActivity.this,duCateMains);
                        myExpandableListView.setAdapter(adapter);
                        myExpandableListView.expandGroup(0);
                    } else {
                        adapter.setData(duCateMains);
                    }
                }
            }
        }
    }

    /**
     * 课文
     */
    public void kuybook_pages() {
        // Called only from case 49, after the categories have arrived; pagesHandler needs
        // duCateMains set before it shows the list.
        if (thisbook.getBookId() == null || thisbook.getBookId().equals("")) {
            return;
        }
        dialog = showWaitDialog("加载中...",true,null);
        RequestParams params = new RequestParams();
        // Unlike the catalogue request, every value goes in the query string, with the same token
        // form.
        params.setUri("https://app.learning.example/api/kuybook_pages?book_id="+thisbook.getBookId()+"&user_id="+PrefsHelper.getUserId(this)+"&is_qn=1&token="+TokenSigner.sign(PrefsHelper.getUnid(this)+PrefsHelper.getUserId(this)+DateUtils.getDateMmyyyydd()));
        // Results go to pagesHandler rather than catalogueHandler.
        ApiClient.getInstance(pagesHandler).postPageRequest(PrefsHelper.getUnid(this),PrefsHelper.getUserId(this),this,params);
    }

    /**
     * The no-argument Handler constructor uses the looper of the thread that creates the activity.
     */
    public Handler pagesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                // The list is shown only when both categories and pages are non-empty; otherwise
                // the same notice as an empty catalogue appears.
                case 50:
                    pageMains = (ArrayList<OrderRequest>) msg.obj;
                    if (duCateMains != null && duCateMains.size() > 0 && pageMains != null && pageMains.size() > 0) {
                        if (adapter == null) {
                            adapter = new CateExpandableAdapter(DianduCateListActivity.this,duCateMains);
                            myExpandableListView.setAdapter(adapter);
                            myExpandableListView.expandGroup(0);
                        } else {
                            adapter.setData(duCateMains);
                        }
                        break;
                    }
                    ToastUtils.showShortToast("内容整理中");
                    break;
                // A failed page request shows the notice. Other codes are ignored once the dialog
                // has closed.
                case -50:
                    ToastUtils.showShortToast("内容整理中");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps categories to groups and each category's options to children. Child rows carry their
     * own click handling, so the adapter also decides access and navigation.
     */
    public class CateExpandableAdapter extends BaseExpandableListAdapter {
        public ArrayList<ItemRequest> groups = new ArrayList<>();
        public LayoutInflater inflater;

        public CateExpandableAdapter( Context context, ArrayList<ItemRequest> list){
            super();
            inflater = LayoutInflater.from(context);
            groups = list;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Needs a non-null option list for every category; the parser in case 128 always sets
            // one.
            return groups.get(groupPosition).getOptions().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getOptions().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so they change when setData replaces the list.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            GroupHolder holder = null;
            // Recycled views reuse the holder stored in their tag instead of looking their
            // children up again.
            if (view == null) {
                holder = new GroupHolder();
                view = inflater.inflate(R.layout.activity_main_father2, parent, false);
                holder.titleView = view.findViewById(R.id.alarm_clock_father_tv);
                holder.extraView = view.findViewById(R.id.tv2);
                holder.stateIcon = view.findViewById(R.id.group_state);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }
            if (isExpanded) {
                holder.stateIcon.setImageResource(R.drawable.group_down);
            } else {
                holder.stateIcon.setImageResource(R.drawable.group_up);
            }
            // Only the first group is labelled as a free trial, matching the online rule that
            // always unlocks group 0.
            holder.extraView.setText(groupPosition == 0 ? "免费体验" : "");
            holder.titleView.setText(groups.get(groupPosition).getName());
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            ChildHolder holder = null;
            // Same holder reuse as group rows, with the child row layout.
            if (view == null) {
                holder = new ChildHolder();
                view = inflater.inflate(R.layout.word_list_item5, parent,false);
                holder.titleView = view.findViewById(R.id.tv);
                holder.extraView = view.findViewById(R.id.tv2);
                holder.stateIcon = view.findViewById(R.id.right_iv);
                view.setTag(holder);
            } else {
                holder = (ChildHolder) view.getTag();
            }

            ItemRequest groupModel = groups.get(groupPosition);
            ItemRequest.Option option = groupModel.getOptions().get(childPosition);
            holder.titleView.setText(option.getValue());
            // The open and lock icons follow the online unlock rule of the click handler: free flag
            // 1, book status "1", or the first group. Keep the two conditions in step.
            if(PrefsHelper.getIfFree(DianduCateListActivity.this) == 1 || PrefsHelper.getBookStatus(DianduCateListActivity.this).equals("1") || groupPosition <= 0) {
                holder.stateIcon.setImageResource(R.mipmap.more);
            } else {
                holder.stateIcon.setImageResource(R.mipmap.lock_03);
            }
            // Online rows show the option label as the page number; others show option.index.
            holder.extraView.setText(myuser.isOnline ? ("第"+option.getLabel()+"页") : ("第"+option.index+"页"));
            // A new listener is set on each bind, so a recycled view acts on the option it now
            // shows, not on the one it was created for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myuser.isOnline) {
                        if (PrefsHelper.getIfFree(DianduCateListActivity.this) == 1 || PrefsHelper.getBookStatus(DianduCateListActivity.this).equals("1") || groupPosition <= 0) {
                            // Online option keys are comma-separated, and only the first part is used
                            // as the page subject. For example, key "12,13" gives minKey "12".
                            String[] groupLabel = option.getKey().split(",");
                            String minKey = groupLabel[0];
                            // The group's last option marks where the group ends. firstPage gets
                            // the index of the first page whose subject equals the first part of
                            // that option's key. With option keys "3", "4", "5,6" and a tap on
                            // "4", firstPage is the index of subject "5" and position is the index
                            // of subject "4".
                            ItemRequest.Option lastOption = groupModel.getOptions().get(groupModel.getOptions().size()-1);
                            for (int i = 0; i < pageMains.size(); i++) {
                                OrderRequest pcache =  pageMains.get(i);
                                String[] grparr = lastOption.getKey().split(",");
                                if (pcache.getSubject().equals(grparr[0])) {
                                    GlobalData.firstPage = i;
                                    break;
                                }
                            }
                            // If no page has the tapped subject, no screen opens.
                            if (minKey != null && pageMains != null && pageMains.size() > 0) {
                                for (int j = 0; j < pageMains.size(); j++) {
                                    OrderRequest pcache =  pageMains.get(j);
                                    if (pcache.getSubject().equals(minKey)) {
                                        GlobalData.position = j;
                                        // The intent carries no extras. The tapped page's index,
                                        // the group's last page index and the whole page list as
                                        // JSON are left in GlobalData static fields for the next
                                        // screen.
                                        GlobalData.pagesJson = JsonUtils.toJson(pageMains);
                                        Intent goWordActivity = new Intent(DianduCateListActivity.this, DianduMainActivity.class);
                                        startActivity(goWordActivity);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Locked rows open the payment screen instead.
                            Intent wordIntent = new Intent(getApplicationContext(), PayDemoActivity.class);
                            startActivity(wordIntent);
                        }
                    } else {
                        // Offline access depends on category type: any type other than 2 opens, as
                        // do free flag 1 and book status "1". Group position plays no part here.
                        if (PrefsHelper.getIfFree(DianduCateListActivity.this) == 1 || PrefsHelper.getBookStatus(DianduCateListActivity.this).equals("1") || groupModel.quantity != 2) {
                            if (pageMains != null && pageMains.size() > 0 ) {
                                // With option indexes 4, 5, 9 and a tap on 5, firstPage is the
                                // first page with count 9 and position is the first page with
                                // count 5.
                                ItemRequest.Option lastOption = groupModel.getOptions().get(groupModel.getOptions().size()-1);

                                // Offline pages are matched by count against the option index, not
                                // by subject. The index is -1 when the option row omits it.
                                for (int i = 0; i < pageMains.size(); i++) {
                                    OrderRequest pcache =  pageMains.get(i);
                                    if (pcache.count == lastOption.index) {
                                        GlobalData.firstPage = i;
                                        break;
                                    }
                                }
                                for (int j = 0; j < pageMains.size(); j++) {
                                    OrderRequest pcache =  pageMains.get(j);
                                    if (pcache.count == option.index) {
                                        GlobalData.position = j;
                                        GlobalData.pagesJson = JsonUtils.toJson(pageMains);
                                        Intent goWordActivity = new Intent(DianduCateListActivity.this, DianduMainActivity.class);
                                        startActivity(goWordActivity);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Type 2 categories open the payment screen when neither the free flag
                            // nor the book status unlocks them.
                            Intent wordIntent = new Intent(getApplicationContext(), PayDemoActivity.class);
                            startActivity(wordIntent);
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 设置数据
         * @param groups
         */
        public void setData(ArrayList<ItemRequest> groups) {
            // The adapter keeps the caller's list reference, so in the offline path it shares
            // myuser.cateList.
            this.groups = groups;
            // Makes the list reread group and child counts from the new list.
            this.notifyDataSetChanged();
        }

        /**
         * Views of a group row, kept in the row's tag.
         */
        public class GroupHolder {
            public TextView titleView;
            public TextView extraView;
            public ImageView stateIcon;
        }

        /**
         * Views of a child row, kept in the row's tag.
         */
        public class ChildHolder {
            public TextView titleView;
            public TextView extraView;
            public ImageView stateIcon;
        }
    }
}
