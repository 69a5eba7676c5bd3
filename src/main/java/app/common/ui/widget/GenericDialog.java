/*
 * Builds a dialog from the common_dialog_generic2 layout with a title, up to three message lines
 * or a caller's view in one content area, and up to three buttons. The constructor inflates the
 * layout, caches its views in initViews and routes every button click to onClick, so those steps
 * must finish before any setter touches a view field. The static build factory applies each
 * argument through setTitle, the message setters, hasButtons and the setButtonN methods, then
 * stores the result in the shared static instance. A click calls the stored listener with the
 * button's index, and onClick itself never dismisses the dialog.
 */
package app.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;

public class GenericDialog extends Dialog implements View.OnClickListener {

    /**
     * This dialog's content area, set by initViews.
     */
    public LinearLayout contentLayout;
    /**
     * Set by build to the dialog it made last.
     */
    public static GenericDialog instance;

    public LinearLayout rootLayout;
    public LinearLayout titleLayout;
    /**
     * hasButtons hides this bar when no text/listener pair is complete, and each setButtonN that
     * accepts its pair shows it again.
     */
    public LinearLayout bottomLayout;


    /**
     * Dividers beside button2 and button3; setButton2 and setButton3 only ever show them and never
     * hide them.
     */
    public View leftDivider;
    public View rightDivider;
    public TextView titleText;
    public TextView messageText;
    public TextView message2Text;
    public TextView message3Text;

    public Button button1;
    public Button button2;
    public Button button3;

    /**
     * Set only by a setButtonN call that gets both a text and a listener; a later call with an
     * incomplete pair hides the button but keeps the old listener.
     */
    public DialogInterface.OnClickListener button1Listener;
    public DialogInterface.OnClickListener button2Listener;
    public DialogInterface.OnClickListener button3Listener;

    public GenericDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        // The layout must be in place before initViews runs, since findViewById searches it.
        setContentView(R.layout.common_dialog_generic2);

        initViews();
        bindClickListeners();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

//dialog初始化
    public static GenericDialog build(Context context, CharSequence title, CharSequence message, CharSequence message2, CharSequence message3, View view, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button2Text, DialogInterface.OnClickListener button2Listener, CharSequence button3Text, DialogInterface.OnClickListener button3Listener, Boolean cancelable, Boolean canceledOnTouchOutside) {
        // A new dialog is made on every call and replaces whatever dialog the static field held
        // before.
        instance = new GenericDialog(context);
        instance.setTitle(title);
        // Each message setter runs only for non-null text, so a null message never hides an area
        // another message showed; e.g. message "A" with message2 null keeps the area visible with
        // only the first line set.
        if (message != null) {
            instance.contentLayout.setVisibility(View.VISIBLE);
            instance.setMessage(message);
        }
        if (message2 != null) {
            instance.contentLayout.setVisibility(View.VISIBLE);
            instance.setMessage2(message2);
        }
        if (message3 != null) {
            instance.contentLayout.setVisibility(View.VISIBLE);
            instance.setMessage3(message3);
        }

        // Any children the content area already holds are removed first, so the view replaces them
        // rather than joining them.
        if (view != null) {
            if (instance.contentLayout.getChildCount() > 0) {
                instance.contentLayout.removeAllViews();
            }
            instance.contentLayout.setVisibility(View.VISIBLE);
            instance.contentLayout.addView(view);
        }
        // hasButtons also sets the bottom bar's visibility; the three setters run only when at
        // least one pair is complete, and each then hides its own button if its pair is not.
        if (instance.hasButtons(button1Text, button1Listener, button2Text, button2Listener, button3Text, button3Listener)) {
            instance.setButton1(button1Text, button1Listener);
            instance.setButton2(button2Text, button2Listener);
            instance.setButton3(button3Text, button3Listener);
        }

        // Both flags are unboxed here, so neither may be null.
        instance.setCancelable(cancelable);
        instance.setCanceledOnTouchOutside(canceledOnTouchOutside);

        return instance;
    }

    /**
     * Same as build but with no second button and both cancel flags false, so back presses and
     * outside touches do not cancel the dialog.
     */
    public static GenericDialog buildNotCancelable(Context context, CharSequence title, CharSequence message, CharSequence message2, CharSequence message3, View view, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button3Text, DialogInterface.OnClickListener button3Listener) {
        return build(context, title, message, message2, message3, view, button1Text, button1Listener, null, null, button3Text, button3Listener, false, false);
    }

    /**
     * Runs from the constructor; until then every view field is null, and each id looked up here
     * must exist in the layout set there.
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.dialog_generic_layout_root);
        titleLayout = findViewById(R.id.dialog_generic_layout_title);
        titleText = findViewById(R.id.dialog_generic_htv_title);
        contentLayout = findViewById(R.id.dialog_generic_layout_content);
        messageText = findViewById(R.id.dialog_generic_htv_message);
        message2Text = findViewById(R.id.dialog_generic_htv_message2);
        message3Text = findViewById(R.id.dialog_generic_htv_message3);
        bottomLayout = findViewById(R.id.dialog_generic_layout_bottom);
        button1 = findViewById(R.id.dialog_generic_btn_button1);
        button2 = findViewById(R.id.dialog_generic_btn_button2);
        button3 = findViewById(R.id.dialog_generic_btn_button3);
        leftDivider = findViewById(R.id.left_dividing_line);
        rightDivider = findViewById(R.id.right_dividing_line);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves all three buttons, so onClick tells them apart by view id.
     */
    public final void bindClickListeners() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

//操作按键点击
    @Override
    public void onClick(View v) {
        // The which argument is the button's index: 0 for button1, 1 for button2, 2 for button3; a
        // button whose listener is still null does nothing.
        int id = v.getId();
        if (id == R.id.dialog_generic_btn_button1) {
            if (button1Listener != null) {
                button1Listener.onClick(this, 0);
            }
        } else if (id == R.id.dialog_generic_btn_button2) {
            if (button2Listener != null) {
                button2Listener.onClick(this, 1);
            }
        } else if (id == R.id.dialog_generic_btn_button3) {
            if (button3Listener != null) {
                button3Listener.onClick(this, 2);
            }
        }
    }

//文字内容
    @Override
    public void setTitle(CharSequence title){
        // The text goes to the layout's own title bar; null collapses that bar with View.GONE.
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null message hides the whole content area, including the other lines and any added view,
     * so setMessage2(null) after setMessage("A") hides "A" too.
     */
    public void setMessage(CharSequence message){
        if (message != null) {
            contentLayout.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void setMessage2(CharSequence message2){
        if (message2 != null) {
            contentLayout.setVisibility(View.VISIBLE);
            message2Text.setText(message2);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void setMessage3(CharSequence message3){
        if (message3 != null) {
            contentLayout.setVisibility(View.VISIBLE);
            message3Text.setText(message3);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }


//按钮功能
    public void setButton1(CharSequence button1Text, DialogInterface.OnClickListener button1Listener){
        // A button appears only with both text and listener; e.g. text "OK" with a null listener
        // leaves it GONE.
        if (button1Text != null && button1Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);
            button1.setText(button1Text);
            this.button1Listener = button1Listener;
        } else {
            button1.setVisibility(View.GONE);
        }
    }

    public void setButton2(CharSequence button2Text, DialogInterface.OnClickListener button2Listener){
        if (button2Text != null && button2Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            leftDivider.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(button2Text);
            this.button2Listener = button2Listener;
        } else {
            button2.setVisibility(View.GONE);
        }
    }

    public void setButton3(CharSequence button3Text, DialogInterface.OnClickListener button3Listener){
        if (button3Text != null && button3Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(button3Text);
            this.button3Listener = button3Listener;
        } else {
            button3.setVisibility(View.GONE);
        }
    }
//是否有按键
    public boolean hasButtons(CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button2Text, DialogInterface.OnClickListener button2Listener, CharSequence button3Text, DialogInterface.OnClickListener button3Listener) {
        // True when at least one button has both text and listener; e.g. only button3Text and
        // button3Listener non-null gives true and shows the bar.
        if ((button1Text == null || button1Listener == null) && (button2Text == null || button2Listener == null) && (button3Text == null || button3Listener == null)) {
            bottomLayout.setVisibility(View.GONE);
            return false;
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            return true;
        }

    }


}
