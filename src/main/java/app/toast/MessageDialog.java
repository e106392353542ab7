/*
 * Builds a themed message dialog with an optional title, message, custom view and up to three
 * buttons. The static create factory constructs a dialog, whose constructor inflates the layout
 * and binds the views and click handling, and then fills in the text and buttons. The two shorter
 * factories pass null for the neutral button. A button is shown only when it has both a label and
 * a listener, and one onClick forwards each button press to its stored listener with an index. The
 * last dialog built by create and the custom container are kept in static fields, so later calls
 * replace them.
 */
package app.toast;

import theme.PrefsUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;

public class MessageDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by create to the dialog it last built; calling the constructor directly does not change
     * it.
     */
    public static MessageDialog currentDialog;
    /**
     * Static, so initViews reassigns it on every construction and it always refers to the
     * container of the most recently constructed dialog.
     */
    public static LinearLayout customContainer;
    public LinearLayout buttonBar;
    public Context context;
    public View negativeDivider;
    public DialogInterface.OnClickListener negativeListener;
    public View neutralDivider;
    public DialogInterface.OnClickListener neutralListener;
    public DialogInterface.OnClickListener positiveListener;
    public LinearLayout rootLayout;
    public TextView messageText;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public LinearLayout titleContainer;
    public TextView titleText;

    /**
     * The constructor runs first so that the static container points at this dialog's views. A
     * content view replaces any children already in the container. Buttons are set only when
     * updateButtonBar finds at least one complete label and listener pair; otherwise all three are
     * left untouched. The cancel flags are unboxed, so null for either throws a
     * NullPointerException.
     */
    public static MessageDialog create(Context c, CharSequence title, CharSequence msg, View contentView, CharSequence pt, DialogInterface.OnClickListener pl, CharSequence nt, DialogInterface.OnClickListener nl, CharSequence ngt, DialogInterface.OnClickListener ngl, Boolean cancelable, Boolean canceledOnTouchOutside) {
        currentDialog = new MessageDialog(c);
        currentDialog.setTitle(title);
        if (msg != null) {
            customContainer.setVisibility(0);
            currentDialog.setMessage(msg);
        }
        if (contentView != null) {
            if (customContainer.getChildCount() > 0) {
                customContainer.removeAllViews();
            }
            customContainer.setVisibility(0);
            customContainer.addView(contentView);
        }
        if (currentDialog.updateButtonBar(pt, pl, nt, nl, ngt, ngl)) {
            currentDialog.setPositiveButton(pt, pl);
            currentDialog.setNeutralButton(nt, nl);
            currentDialog.setNegativeButton(ngt, ngl);
        }
        currentDialog.setCancelable(cancelable.booleanValue());
        currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside.booleanValue());
        return currentDialog;
    }

    public static MessageDialog createWithOptions(Context c, CharSequence title, CharSequence msg, View customView, CharSequence pt, DialogInterface.OnClickListener pl, CharSequence ngt, DialogInterface.OnClickListener ngl, Boolean cancelable, Boolean canceledOnTouchOutside) {
        // Same as create with no neutral button, with both cancel flags taken from the caller.
        return create(c, title, msg, customView, pt, pl, null, null, ngt, ngl, cancelable, canceledOnTouchOutside);
    }

    public static MessageDialog createSimple(Context c, CharSequence title, CharSequence msg, View customView, CharSequence pt, DialogInterface.OnClickListener pl, CharSequence ngt, DialogInterface.OnClickListener ngl) {
        // Always cancelable and cancelled by a touch outside the dialog.
        return create(c, title, msg, customView, pt, pl, null, null, ngt, ngl, true, true);
    }

    public MessageDialog(Context context) {
        // The theme is read from PrefsUtil at construction, so a later change there affects only
        // dialogs built afterwards.
        super(context, PrefsUtil.dialogTheme);
        this.context = context;
        // The layout must be set before initViews, since findViewById finds nothing until it is
        // inflated, and initViews must run before initListeners, which uses the buttons it binds.
        setContentView(LayoutRes.messageDialog);
        initViews();
        initListeners();
        // These defaults are overridden by create, which sets both flags again after building.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Visibility 0 and 8 are View.VISIBLE and View.GONE; a null title collapses the whole
        // title row rather than showing empty text.
        if (text != null) {
            this.titleContainer.setVisibility(0);
            this.titleText.setText(text);
            return;
        }
        this.titleContainer.setVisibility(8);
    }

    public void setMessage(CharSequence text) {
        // This toggles the shared custom container, so a null message also hides any custom view
        // placed in it.
        if (text != null) {
            customContainer.setVisibility(0);
            this.messageText.setText(text);
            return;
        }
        customContainer.setVisibility(8);
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // A button missing either its label or its listener is hidden, while the bar and any
        // listener stored earlier are left as they were.
        if (text == null || listener == null) {
            this.positiveButton.setVisibility(8);
            return;
        }
        this.buttonBar.setVisibility(0);
        this.positiveButton.setVisibility(0);
        this.positiveButton.setText(text);
        this.positiveListener = listener;
    }

    public Button getPositiveButton() {
        return this.positiveButton;
    }

    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text == null || listener == null) {
            this.neutralButton.setVisibility(8);
            return;
        }
        this.buttonBar.setVisibility(0);
        // The divider in front of the neutral button is shown together with it.
        this.neutralDivider.setVisibility(0);
        this.neutralButton.setVisibility(0);
        this.neutralButton.setText(text);
        this.neutralListener = listener;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text == null || listener == null) {
            this.negativeButton.setVisibility(8);
            return;
        }
        this.buttonBar.setVisibility(0);
        this.negativeDivider.setVisibility(0);
        this.negativeButton.setVisibility(0);
        this.negativeButton.setText(text);
        this.negativeListener = listener;
    }

    // Shows the button bar only if at least one button has both a label and a listener.
    public boolean updateButtonBar(CharSequence pt, DialogInterface.OnClickListener pl, CharSequence nt, DialogInterface.OnClickListener nl, CharSequence ngt, DialogInterface.OnClickListener ngl) {
        // Example: pt "OK" with pl set and nt and ngt null makes the first group false, so the
        // whole test is false and the bar is shown; with pl null as well, every pair is incomplete
        // and the bar is hidden.
        if ((pt == null || pl == null) && ((nt == null || nl == null) && (ngt == null || ngl == null))) {
            this.buttonBar.setVisibility(8);
            return false;
        }
        this.buttonBar.setVisibility(0);
        return true;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The view id decides which listener runs, and a button with no listener does nothing.
        // Nothing here dismisses the dialog, so a listener must do that itself if wanted.
        int id = view.getId();
        if (id == ResourceIds.positiveButton) {
            DialogInterface.OnClickListener onClickListener = this.positiveListener;
            if (onClickListener != null) {
                // The dialog passed back is this instance, the one whose button was clicked. The
                // which argument is 0 for positive, 1 for neutral and 2 for negative.
                onClickListener.onClick(this, 0);
            }
        } else if (id == ResourceIds.neutralButton) {
            DialogInterface.OnClickListener onClickListener2 = this.neutralListener;
            if (onClickListener2 != null) {
                onClickListener2.onClick(this, 1);
            }
        } else if (id == ResourceIds.negativeButton) {
            DialogInterface.OnClickListener onClickListener3 = this.negativeListener;
            if (onClickListener3 != null) {
                onClickListener3.onClick(this, 2);
            }
        }
    }

    public final void initViews() {
        // Each lookup relies on the id existing in the inflated layout; a missing one leaves its
        // field null and later calls on it fail.
        this.rootLayout = (LinearLayout) findViewById(ResourceIds.rootLayout);
        this.titleContainer = (LinearLayout) findViewById(ResourceIds.titleContainer);
        this.titleText = (TextView) findViewById(ResourceIds.titleText);
        customContainer = (LinearLayout) findViewById(ResourceIds.customContainer);
        this.messageText = (TextView) findViewById(ResourceIds.messageText);
        this.buttonBar = (LinearLayout) findViewById(ResourceIds.buttonBar);
        this.positiveButton = (Button) findViewById(ResourceIds.positiveButton);
        this.neutralButton = (Button) findViewById(ResourceIds.neutralButton);
        this.negativeButton = (Button) findViewById(ResourceIds.negativeButton);
        this.neutralDivider = findViewById(ResourceIds.neutralDivider);
        this.negativeDivider = findViewById(ResourceIds.negativeDivider);
        // Makes the root visible whatever its layout default is.
        this.rootLayout.setVisibility(0);
    }

    public final void initListeners() {
        // All three buttons share this dialog as their handler, and onClick tells them apart by
        // id.
        this.positiveButton.setOnClickListener(this);
        this.neutralButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
    }
}
