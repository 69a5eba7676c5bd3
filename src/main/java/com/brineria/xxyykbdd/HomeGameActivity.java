/*
 * Shows a game home screen whose layout and views are bound by xUtils annotations, with the status
 * bar styled around the toolbar. Tapping the llk_ll row opens GameUnitListActivity, and tapping
 * the left area closes the screen.
 */
package com.brineria.xxyykbdd;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyykbdd.game.GameUnitListActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.fragment_game_home)
public class HomeGameActivity extends BaseActivity {

    @ViewInject(R.id.llk_ll)
    public LinearLayout llk_ll;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @Override
    public void initImmersionBar(){
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // init applies the options set on this same instance, so it must run after them.
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        title_tv.setText("游戏");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        llk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list opens on top of this screen, so going back returns here.
                Intent intent  = new Intent(HomeGameActivity.this, GameUnitListActivity.class);
                startActivity(intent);

            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this activity closes, revealing whatever screen launched it.
                finish();
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
