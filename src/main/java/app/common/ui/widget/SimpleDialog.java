/*
 * Builds a dialog from the common_dialog_generic layout with a title, a single message line or a
 * caller's view, and up to three buttons. The constructor inflates the layout, then caches its
 * views and registers this dialog as every button's click listener before any setter can run.
 * buildCancelable and build both pass through to buildFull with no second button, which applies
 * each argument and stores the new dialog in the static instance field. So button2 can be shown
 * only through buildFull or a direct setButton2 call. A click calls the stored listener with the
 * button's index and never dismisses the dialog itself.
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

/**
 * Single-message variant laid out from common_dialog_generic. Like GenericDialog, its factory
 * applies the title.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

    /**
     * initViews makes this visible, and nothing here hides it again.
     */
    public LinearLayout rootLayout;
    public LinearLayout titleLayout;
    /**
     * This dialog's content area, set by initViews.
     */
    public LinearLayout contentLayout;
    /**
     * Shown or hidden by hasButtons, and shown again by any setButtonN that accepts its pair.
     */
    public LinearLayout bottomLayout;
    public View leftDivider;
    public View rightDivider;
    public TextView titleText;
    public TextView messageText;
    public Button button1;
    public Button button2;
    public Button button3;
    /**
     * Set by buildFull to the dialog it made last.
     */
    public static SimpleDialog instance;


    /**
     * Set only when setButtonN gets both a text and a listener; onClick skips any that are still
     * null.
     */
    public DialogInterface.OnClickListener button1Listener;
    public DialogInterface.OnClickListener button2Listener;
    public DialogInterface.OnClickListener button3Listener;

    public SimpleDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        // Must be set before initViews, whose findViewById calls look up ids in this layout.
        setContentView(R.layout.common_dialog_generic);

        initViews();
        bindClickListeners();

        setCancelable(true);
        // Defaults that every factory method overrides with its own two flags.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Cancelable variant with no second button, so back presses and outside touches close the
     * dialog.
     */
    public static SimpleDialog buildCancelable(Context context, CharSequence title, CharSequence message, View view, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button3Text, DialogInterface.OnClickListener button3Listener) {
        return buildFull(context, title, message, view, button1Text, button1Listener, null, null, button3Text, button3Listener, true, true);
    }

    public static SimpleDialog buildFull(
            Context context,
            CharSequence title,
            CharSequence message,
            View view,
            CharSequence btn1Text,
            DialogInterface.OnClickListener btn1Listener,
            CharSequence btn2Text,
            DialogInterface.OnClickListener btn2Listener,
            CharSequence btn3Text,
            DialogInterface.OnClickListener btn3Listener, Boolean cancelable, Boolean canceledOnTouchOutside
    ) {
        // Must precede every contentLayout access, because construction is what sets that
        // field.
        instance = new SimpleDialog(context);
        instance.setTitle(title);
        // Skipped for a null message, so the content area's visibility is left as it was.
        if (message != null) {
            instance.contentLayout.setVisibility(View.VISIBLE);
            instance.setMessage(message);
        }
        // Any existing children of the content area are removed before the view is added, so the
        // view takes their place.
        if (view != null) {
            if (instance.contentLayout.getChildCount() > 0) {
                instance.contentLayout.removeAllViews();
            }
            instance.contentLayout.setVisibility(View.VISIBLE);
            instance.contentLayout.addView(view);
        }
        // hasButtons sets the bottom bar's visibility first; when it returns false the individual
        // button setters are not called at all.
        if (instance.hasButtons(btn1Text, btn1Listener, btn2Text, btn2Listener, btn3Text, btn3Listener)) {
            instance.setButton1(btn1Text, btn1Listener);
            instance.setButton2(btn2Text, btn2Listener);
            instance.setButton3(btn3Text, btn3Listener);
        }

        // Both Boolean flags are unboxed, so passing null throws a NullPointerException.
        instance.setCancelable(cancelable);
        instance.setCanceledOnTouchOutside(canceledOnTouchOutside);

        return instance;
    }

    /**
     * Like buildCancelable but with caller-chosen cancel flags; button2 stays unset.
     */
    public static SimpleDialog build(Context context, CharSequence title, CharSequence message, View view, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button3Text, DialogInterface.OnClickListener button3Listener, Boolean cancelable, Boolean canceledOnTouchOutside) {
        return buildFull(context, title, message, view, button1Text, button1Listener, null, null, button3Text, button3Listener, cancelable, canceledOnTouchOutside);

    }

    /**
     * Runs from the constructor; every view field is null until it does.
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.dialog_generic_layout_root);
        titleLayout = findViewById(R.id.dialog_generic_layout_title);
        titleText = findViewById(R.id.dialog_generic_htv_title);
        contentLayout = findViewById(R.id.dialog_generic_layout_content);
        messageText = findViewById(R.id.dialog_generic_htv_message);
        bottomLayout = findViewById(R.id.dialog_generic_layout_bottom);
        button1 = findViewById(R.id.dialog_generic_btn_button1);
        button2 = findViewById(R.id.dialog_generic_btn_button2);
        button3 = findViewById(R.id.dialog_generic_btn_button3);
        leftDivider = findViewById(R.id.left_dividing_line);
        rightDivider = findViewById(R.id.right_dividing_line);
        rootLayout.setVisibility(View.VISIBLE);
    }

    public final void bindClickListeners() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Index passed as which: 0, 1 or 2 for button1, button2 and button3.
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

    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A null message hides the whole content area, including a view added by buildFull.
     */
    public void setMessage(CharSequence message) {
        if (message != null) {
            contentLayout.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when all three pairs lack a text or a listener; e.g. button1Text "OK"
     * with a null listener and no other pairs gives false and hides the bottom bar.
     */
    public boolean hasButtons(CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button2Text, DialogInterface.OnClickListener button2Listener, CharSequence button3Text, DialogInterface.OnClickListener button3Listener) {
        if ((button1Text == null || button1Listener == null) && (button2Text == null || button2Listener == null) && (button3Text == null || button3Listener == null)) {
            bottomLayout.setVisibility(View.GONE);
            return false;
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            return true;
        }

    }

    /**
     * Text and listener must both be non-null to show the button; otherwise it is hidden and any
     * earlier listener stays stored.
     */
    public void setButton1(CharSequence button1Text, DialogInterface.OnClickListener button1Listener) {
        if (button1Text != null && button1Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);
            button1.setText(button1Text);
            this.button1Listener = button1Listener;
        } else {
            button1.setVisibility(View.GONE);
        }
    }

    /**
     * Also shows leftDivider, which no code here hides again.
     */
    public void setButton2(CharSequence button2Text, DialogInterface.OnClickListener button2Listener) {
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

    /**
     * Also shows rightDivider; like setButton2, it never hides its divider.
     */
    public void setButton3(CharSequence button3Text, DialogInterface.OnClickListener button3Listener) {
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
}
