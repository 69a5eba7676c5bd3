/*
 * Shows the game units of the user's current book in a grid and opens either a game or a payment
 * screen when a cell is tapped. onCreate asks ApiClient for the units, choosing the request by the
 * user's online flag, and passes it unitsHandler, which gets the reply on the main thread. The
 * handler turns either a list of WordExercise objects (code 2) or a JSON array of rows (code 153)
 * into one list, shortens unit names to their leading label where that applies, and installs a
 * UnitGridAdapter on the grid. The adapter draws each cell through a UnitViewHolder and applies
 * one free/paid test to both the lock icon and the click target, so what a cell shows matches
 * where it leads.
 */
package com.brineria.xxyykbdd.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;

import app.main.base.adapter.BaseListAdapter;
import app.core.main.books.BookInfo;
import app.main.ui.word.WordExercise;
import app.core.main.ApiClient.ApiClient;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.common.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//游戏
@ContentView(R.layout.activity_game_unit_list)
public class GameUnitListActivity extends  BaseActivity{

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.gridView)
    public GridView gridView;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can set the grid
     * adapter directly; any what code other than 2 or 153 counts as a failed fetch and only shows
     * a toast.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Label widths used to trim names: 16 is the length of "Starter Module 1", 14 of
                // "Starter Unit 1", 8 of "Module 1" and 6 of "Unit 1"; a longer name keeps one
                // character more, enough for a two-digit number.
                int starterModuleLength = 16;
                int moduleLength = 8;
                int unitLength = 6;
                switch (msg.what) {
                    case 2:
                        ArrayList<WordExercise> units = (ArrayList<WordExercise>) msg.obj;
                        // Nothing is shown unless the list is non-empty and a book has been saved
                        // in prefs; the saved book is parsed from JSON into BookInfo to read its
                        // period, and only a period containing 初 gets its names shortened, while
                        // other periods are shown as sent.
                        if (units.size() > 0 && !PrefsHelper.getBook(GameUnitListActivity.this).equals("")) {

                            String type = JsonUtils.toObject(PrefsHelper.getBook(GameUnitListActivity.this), BookInfo.class).getPeriod();
                            if (!type.contains("初")) {
                                gridView.setAdapter(new UnitGridAdapter(getBaseContext(), units));
                            } else {
                                // cut each name down to its unit/module label
                                for (int i = 0; i < units.size(); i++) {
                                    String name = units.get(i).getAudioName();
                                    // Tests run from most to least specific, so "Starter Module 3
                                    // Greetings" is caught here and not by the plain Module test;
                                    // past 16 characters it keeps 17, giving "Starter Module 3 "
                                    // with a trailing space, while "Starter Module 12 Food" keeps
                                    // "Starter Module 12".
                                    boolean isStarterModule = name.contains("Starter") && name.contains("Module") && name.length() >= starterModuleLength;
                                    if (isStarterModule) {
                                        if (name.length() == starterModuleLength) {
                                            // At exactly the label length the substring is the
                                            // whole name, so the name is unchanged; the same holds
                                            // in each branch below.
                                            name = name.substring(0, starterModuleLength);
                                        } else {
                                            name = name.substring(0, starterModuleLength + 1);
                                        }
                                    } else {
                                        // Unlike the plain unit test further down, this one also
                                        // accepts lowercase "unit"; "Starter Unit 2 Colours" keeps
                                        // its first 15 characters, "Starter Unit 2 ".
                                        boolean isStarterUnit = name.contains("Starter") && (name.contains("unit") || name.contains("Unit")) && name.length() >= starterModuleLength - 2;
                                        if (isStarterUnit) {
                                            if (name.length() == starterModuleLength - 2) {
                                                name = name.substring(0, starterModuleLength - 2);
                                            } else {
                                                name = name.substring(0, starterModuleLength - 1);
                                            }
                                        } else {
                                            // For example "Module 10 Sports" keeps 9 characters,
                                            // "Module 10".
                                            boolean isModule = name.contains("Module") && name.length() >= moduleLength;
                                            if (isModule) {
                                                if (name.length() == moduleLength) {
                                                    name = name.substring(0, moduleLength);
                                                } else {
                                                    name = name.substring(0, moduleLength + 1);
                                                }
                                            } else {
                                                // Only capital "Unit" matches here; "Unit 3 My
                                                // school" keeps 7 characters, "Unit 3 ", and a name
                                                // that passes none of the four tests is left as it
                                                // is.
                                                boolean isUnit = name.contains("Unit") && name.length() >= unitLength;
                                                if (isUnit) {
                                                    if (name.length() == unitLength) {
                                                        name = name.substring(0, unitLength);
                                                    } else {
                                                        name = name.substring(0, unitLength + 1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shortened names are written back into the same objects taken
                                    // from msg.obj, so the adapter receives this edited list
                                    // itself.
                                    units.get(i).setAudioName(name);
                                }
                                gridView.setAdapter(new UnitGridAdapter(getBaseContext(), units));
                            }
                        }
                        break;
                    case 153:
                        // Each element is an array read by position: 0 book id, 1 unit number, 2
                        // unit name, 3 open flag, 4 score, 5 test flag, with 0 or "" used when a
                        // position is missing; a null array shows nothing and no toast.
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if (jsonArray != null) {
                            ArrayList<WordExercise> exercises = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WordExercise exercise = new WordExercise();
                                JSONArray objs = jsonArray.optJSONArray(i);
                                int bookId = objs.optInt(0, 0);
                                int unitNumber = objs.optInt(1, 0);
                                String unitName = objs.optString(2, "");
                                // Same four-step shortening as in case 2, but applied to every row
                                // with no check of the book's period.
                                boolean isStarterModule = unitName.contains("Starter") && unitName.contains("Module") && unitName.length() >= starterModuleLength;
                                if (isStarterModule) {
                                    if (unitName.length() == starterModuleLength) {
                                        unitName = unitName.substring(0, starterModuleLength);
                                    } else {
                                        unitName = unitName.substring(0, starterModuleLength + 1);
                                    }
                                } else {
                                    boolean isStarterUnit = unitName.contains("Starter") && (unitName.contains("unit") || unitName.contains("Unit")) && unitName.length() >= starterModuleLength - 2;
                                    if (isStarterUnit) {
                                        if (unitName.length() == starterModuleLength - 2) {
                                            unitName = unitName.substring(0, starterModuleLength - 2);
                                        } else {
                                            unitName = unitName.substring(0, starterModuleLength - 1);
                                        }
                                    } else {
                                        boolean isModule = unitName.contains("Module") && unitName.length() >= moduleLength;
                                        if (isModule) {
                                            if (unitName.length() == moduleLength) {
                                                unitName = unitName.substring(0, moduleLength);
                                            } else {
                                                unitName = unitName.substring(0, moduleLength + 1);
                                            }
                                        } else {
                                            boolean isUnit = unitName.contains("Unit") && unitName.length() >= unitLength;
                                            if (isUnit) {
                                                if (unitName.length() == unitLength) {
                                                    unitName = unitName.substring(0, unitLength);
                                                } else {
                                                    unitName = unitName.substring(0, unitLength + 1);
                                                }
                                            }
                                        }
                                    }
                                }
                                int isOpen = objs.optInt(3, 0);
                                int score = objs.optInt(4, 0);
                                int isTest = objs.optInt(5, 0);


                                // WordExercise fields serve as carriers here: options holds the
                                // unit number and answer holds the current user's id, and the
                                // adapter's click handler later passes both on as extras.
                                exercise.setOptions(String.valueOf(unitNumber));
                                exercise.setAnswer(String.valueOf(myuser.userId));
                                exercise.setAudioName(unitName);
                                exercises.add(exercise);
                            }
                            gridView.setAdapter(new UnitGridAdapter(getBaseContext(), exercises));
                        }
                        break;
                    default:
                        ToastUtils.showShortToast("获取游戏单元信息出错！");
                        break;
                }
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initImmersionBar() {
        // titleBar lays the toolbar out below the status bar and statusBarDarkFont picks dark
        // icons for a light bar; init applies the settings made before it, so it comes last.
        ImmersionBar barStyler = ImmersionBar.with(this);
        barStyler.titleBar(R.id.toolbar);
        barStyler.statusBarDarkFont(true);
        barStyler.init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        title_tv.setText("游戏");
        // The online flag chooses the fetch: by unit, user and book id, or by user id alone.
        // Each reply arrives with a different message code.
        if (myuser.isOnline) {
            ApiClient.getInstance(unitsHandler)
                    .getUnitsByBook(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), PrefsHelper.getBookId(getBaseContext()));
        } else {
            ApiClient.getInstance(unitsHandler).getGameUnit(String.valueOf(myuser.userId), 0);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The left area of the title bar acts as a back button and just closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Backs the grid with a list of WordExercise; getItemId uses the position itself as the id.
     */
    public class UnitGridAdapter extends BaseListAdapter<WordExercise> {

        public UnitGridAdapter(Context context, ArrayList<WordExercise> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its three views are cached in a
            // UnitViewHolder stored as the tag, and a reused row reads them back from the tag
            // instead of looking them up again.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.game_unit_grid_item, null);
                TextView lessonTv = (TextView) convertView.findViewById(R.id.tv);
                TextView nameTv = (TextView) convertView.findViewById(R.id.tv2);
                LinearLayout lockLl = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                holder = new UnitViewHolder(lessonTv, nameTv, lockLl);
                convertView.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }
            final WordExercise exercise = items.get(position);
            // Names containing "Lesson" show a fixed "Lesson" label plus the second
            // space-separated word, so "Lesson 4" shows "4" below it; the label is hidden
            // otherwise because a recycled row may still be showing it.
            if (exercise.getAudioName().contains("Lesson")) {
                holder.lessonTv.setVisibility(View.VISIBLE);
                holder.lessonTv.setText("Lesson");
                holder.nameTv.setText(exercise.getAudioName().split(" ")[1]);
            } else {
                holder.lessonTv.setVisibility(View.GONE);
                holder.nameTv.setText(exercise.getAudioName());
            }
            // Every cell after the first is locked unless the user is marked free (value 1) or the
            // book's status is "1", and the first cell is never locked; both visibilities are set
            // each time because rows are reused.
            if (PrefsHelper.getIfFree(GameUnitListActivity.this)!=1
                    && !PrefsHelper.getBookStatus(GameUnitListActivity.this).equals("1") && position > 0) {
                //要显示锁
                holder.lockLl.setVisibility(View.VISIBLE);
            } else {
                //不需要显示锁
                holder.lockLl.setVisibility(View.GONE);
            }
            // The listener is set on every bind so it captures this position and exercise rather
            // than those from the row's earlier use; it repeats the lock test instead of reading
            // the icon's state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (PrefsHelper.getIfFree(GameUnitListActivity.this)!=1
                            && !PrefsHelper.getBookStatus(GameUnitListActivity.this).equals("1") && position > 0) {
                        // A locked cell opens the payment screen with no extras.
                        intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), GameLianActivity.class);
                        // Extras are matched by key only: book_id gets getOptions() and unit_id
                        // gets getAnswer(), which the code-153 path fills with the unit number and
                        // the user id.
                        intent.putExtra("book_id", exercise.getOptions());
                        intent.putExtra("unit_id", exercise.getAnswer());
                        intent.putExtra("unit_name", exercise.getAudioName());
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the three child views of one grid cell so getView can update a recycled row without
     * calling findViewById again.
     */
    public class UnitViewHolder {
        public TextView lessonTv;
        public TextView nameTv;
        public LinearLayout lockLl;

        public UnitViewHolder(TextView lessonTv, TextView nameTv, LinearLayout lockLl) {
            this.lessonTv = lessonTv;
            this.nameTv = nameTv;
            this.lockLl = lockLl;
        }
    }
}
