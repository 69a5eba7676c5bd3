/*
 * Shows one page image and maps each tap to a read-along area. It converts the touch point into
 * fractions of the view size and tests each area's bounds. load must run before the view is
 * created, because initView reads page. One MediaPlayer per fragment is created on the first tap
 * and reset for later taps. It is released when the view is destroyed.
 */
package app.main.common.order;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.R;

import app.core.data.order.OrderRequest;
import app.main.ui.base.BaseFragment;

import java.io.IOException;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 点读页：显示一页课本图片，点中一个点读区时播放它的音频。
 * 页（OrderRequest）的 notifyUrl 是图片地址，items 是点读区；点读区（ItemAttributes）的
 * price、sku、barcode、size 依次是左、上、右、下边界（占图片宽、高的比例），imageUrl 是音频地址。
 */
@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {

    @ViewInject(R.id.page_iv)
    public ImageView page_iv;

    public OrderRequest page;
    public MediaPlayer player;

    /** 设置本页显示的内容：pages 中第 index 页 */
    public void load(Context context, List<OrderRequest> pages, int index, ViewPager viewPager) {
        // Only the selected page is kept; the context, the list and the viewPager are not stored.
        page = pages.get(index);
    }

    @Override
    public void initView() {
        x.image().bind(page_iv, page.notifyUrl);
    }

    @Override
    public void setListener() {
        page_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up. A view not yet laid out has zero size and would give
                // infinite fractions, so it is skipped.
                if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                    // Example: a tap at (300, 200) on a 600 by 400 view gives (0.5, 0.5).
                    OrderRequest.ItemAttributes area = areaAt(event.getX() / v.getWidth(), event.getY() / v.getHeight());
                    if (area != null) {
                        play(area.getImageUrl());
                    }
                }
                // Returning true consumes every event, including ACTION_DOWN. That is what keeps
                // the rest of the gesture, and so ACTION_UP, coming to this listener.
                return true;
            }
        });
    }

    /** 包含该点（比例坐标）的点读区，没有时为 null */
    public OrderRequest.ItemAttributes areaAt(float x, float y) {
        if (page.getItems() == null) {
            return null;
        }
        // Areas are tested in list order and the first match wins, so where areas overlap the
        // earlier one plays. Bounds are inclusive: an area with left 0.1 and right 0.5 still
        // matches x = 0.5.
        for (OrderRequest.ItemAttributes area : page.getItems()) {
            try {
                if (x >= Float.parseFloat(area.getPrice()) && y >= Float.parseFloat(area.getSku())
                        && x <= Float.parseFloat(area.getBarcode()) && y <= Float.parseFloat(area.getSize())) {
                    return area;
                }
            } catch (NumberFormatException | NullPointerException e) {
                // 边界不全的点读区不可点
            }
        }
        return null;
    }

    public void play(String url) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        try {
            // reset returns the player to idle, so a new source can be set even while an earlier
            // clip is playing or still preparing.
            player.reset();
            player.setDataSource(url);
            // Prepares without blocking the UI thread. Playback starts in the prepared listener
            // set when the player was created.
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field lets play build a fresh player if the view is created again.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
