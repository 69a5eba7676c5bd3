/*
 * Shows toasts with custom layouts, centred and shifted vertically by a quarter of the screen
 * height. The one-shot path runs from showShortToast or showLongToast through showOnMainThread,
 * which moves the call to the main Looper when needed, into displayToast. showTimedTwoLineToast
 * instead keeps a two-line toast on screen for a chosen span by re-showing it from a
 * CountDownTimer. It shares currentToast and toastTimer across calls, so starting one sequence
 * cancels the toast and timer of the previous one.
 */
package app.common.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

public class ToastUtils {
    /**
     * Only the timed path records its toast here; toasts from displayToast are not tracked.
     */
    public static Toast currentToast = null;

    /**
     * At most one timer is kept, because each showTimedTwoLineToast call cancels the previous one
     * before starting its own.
     */
    public static CountDownTimer toastTimer;

    public static Toast setCurrentToast(Toast toast) {
        currentToast = toast;
        return toast;
    }

    public static void showLongToast(final String content) {
        showOnMainThread(MyApplication.getInstance(), content, Toast.LENGTH_LONG);
    }

    public static void showShortToast(final String content) {

        showOnMainThread(MyApplication.getInstance(), content, Toast.LENGTH_SHORT);
    }


    /**
     * 立刻显示一个新的Toast
     */
    public static void displayToast(Context ctx, String text, int length) {
        if (null != ctx) {
            LayoutInflater inflater = LayoutInflater.from(ctx);//动态加载布局文件并实例化
            View layout = inflater.inflate(R.layout.toast_common_layout,
                    null);

            TextView textView = layout.findViewById(R.id.toast_content);
            textView.setText(text);
            Toast toast = new Toast(ctx);//实例化Toast对象
            // e.g. a screenHeight of 2000 gives a vertical offset of 500 from centre.
            toast.setGravity(Gravity.CENTER, 0, MyApplication.getInstance().screenHeight / 4);
            // Here length is a Toast duration constant, not milliseconds.
            toast.setDuration(length);
            toast.setView(layout);
            toast.show();

        }
    }

    public static Toast getCurrentToast() {
        return currentToast;
    }


    public static void showToast(Context ctx, String text, int length) {

        displayToast(ctx, text, length);
    }


    public static void showTimedTwoLineToast(final Context context, String text, String text2, int length) {
        if (null != context) {
            LayoutInflater inflater = LayoutInflater.from(context);//动态加载布局文件并实例化
            final View layout = inflater.inflate(R.layout.toast_common_layout3,
                    null);

            TextView textView = layout.findViewById(R.id.toast_content);
            textView.setText(text);
            TextView textView2 = layout.findViewById(R.id.toast_content2);
            textView2.setText(text2);
            // Any toast and timer from an earlier call are stopped first, so two sequences never
            // overlap.
            if (null != currentToast) {
                currentToast.cancel();
                currentToast = null;
            }
            if (null != toastTimer) {
                toastTimer.cancel();
                toastTimer = null;

            }

            // 用一个名为CountDownTimer类的子类覆写onTick()和onFinish()方法  循环往复通知
            toastTimer = new CountDownTimer(Math.max(length, 1000), 3500) {
                @Override
                public void onTick(long l) {
                    // Each tick builds a new Toast around the same inflated view, so both text
                    // lines stay fixed for the whole sequence.
                    final Toast toast = new Toast(context); //实例化Toast对象

                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, MyApplication.getInstance().screenHeight / 4);
                    toast.setView(layout);
                    toast.show();
                    //如果当前有正在展示的Toast,则立刻取消显示
                    if (null != getCurrentToast()) {
                        getCurrentToast().cancel();
                        setCurrentToast(null);
                    }
                    //设置当前展示的Toast为 全局变量
                    setCurrentToast(toast);
                }

                @Override
                public void onFinish() {
                    if (null != getCurrentToast()) {
                        getCurrentToast().cancel();
                        setCurrentToast(null);
                    }
                }
            };
            toastTimer.start();

        }
    }


    /**
     * 显示提示框信息
     */
    public static void showOnMainThread(final Context context, final String info, final int length) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        // A call from any other thread is posted to the main Looper, where the toast is built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // if not main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    showToast(context, info, length);

                }
            });

        } else {
            // if main thread
            displayToast(context, info, length);

        }
    }
}
