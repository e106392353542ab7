/*
 * Builds and shows the app's modal dialogs: a single-message dialog and a dialog with a title, a
 * message and a row of buttons created at run time. Each show method inflates a layout, fills its
 * text views and wires a cancel listener that passes the caller's userdata to
 * DialogListener.onCancel2. It then applies the cancel rules and calls show before returning the
 * Dialog, so the caller can dismiss it later. setTextWithGravity chooses centred or left alignment
 * from the shape and width of the text, and showButtonsDialog uses it for both its title and its
 * message.
 */
package app.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.DensityUtil;
import com.brineria.xxyydct.util.TextMeasureUtil;

import res.ColorRes;
import syvalin.LayoutRes;
import syvalin.OtherIds;
import syvalin.ResourceIds;
import syvalin.ValueIds;

public abstract class DialogUtils {

    /**
     * Both callbacks receive the userdata passed when the dialog was shown. In onButtonClick, which
     * is the clicked button's index in items.
     */
    public interface DialogListener {

        void onCancel2(Dialog dialog, Object userdata);

        void onButtonClick(Dialog dialog, int which, Object obj);
    }

    /**
     * Sets content on tv and picks its gravity. Text with a line break is centred. Single-line
     * text is measured, left-aligned once its width reaches the roughly 235.33 dp limit, and
     * centred otherwise. A null tv or empty content leaves the view untouched, including any text
     * it already shows.
     */
    public static void setTextWithGravity(Context context, String content, TextView tv) {
        if (tv != null) {
            if (!TextUtils.isEmpty(content)) {
                // Checks the platform line separator as well as "\n", so text joined with either
                // one counts as multi-line.
                if (content.contains(System.getProperty("line.separator")) || content.contains("\n")) {
                    tv.setGravity(Gravity.CENTER);
                } else {
                    int contentTvWidth = (int) TextMeasureUtil.measureTextViewWidth(content, tv);
                    int maxContentTvWidth = Math.round(DensityUtil.dip2px(context, 235.33f) - 0.5f);
                    if (contentTvWidth >= maxContentTvWidth) {
                        tv.setGravity(Gravity.LEFT);
                    } else {
                        tv.setGravity(Gravity.CENTER);
                    }
                }
                tv.setText(content);
            }
        }
    }

    /**
     * Shows a message-only dialog and returns it already visible. context is cast to Activity for
     * setOwnerActivity, so passing any other Context throws ClassCastException. A blank strContent
     * keeps whatever text the layout defines. With a null listener, cancelling does nothing beyond
     * closing the dialog.
     */
    public static Dialog showMessageDialog(Context context, String strContent,
                                           final DialogListener listener, final boolean isCancelable, final Object userdata) {
        Dialog dialog = new Dialog(context, OtherIds.message_dialog);
        dialog.setOwnerActivity((Activity) context);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_message, null);
        TextView content = (TextView) view.findViewById(ResourceIds.tv_content);
        if (TextMeasureUtil.isNotBlank(strContent)) {
            content.setText(strContent);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                if (listener != null) {
                    listener.onCancel2((Dialog) dlg, userdata);
                }
            }
        });
        // Touching outside never cancels the dialog. The back key cancels only when isCancelable
        // is true, and then onCancel2 receives userdata.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Delegates unchanged to showMessageDialog, so it looks and behaves the same. The next two
     * methods do the same.
     */
    public static Dialog showDialog(Context context, String strContent, DialogListener listener, boolean isCancelable, Object userdata) {
        return showMessageDialog(context, strContent, listener, isCancelable, userdata);
    }

    public static Dialog showLoadingDialog(Context context, String strContent, DialogListener listener, boolean isCancelable, Object userdata) {
        return showMessageDialog(context, strContent, listener, isCancelable, userdata);
    }

    public static Dialog createTipDialog(Context context, String strContent, DialogListener listener, boolean isCancelable, Object userdata) {
        return showMessageDialog(context, strContent, listener, isCancelable, userdata);
    }

    /**
     * Shows a dialog with one button per entry in items, laid out in equal-width columns. Clicking
     * button i calls listener.onButtonClick with which = i. The dialog is then dismissed only when
     * isTouch is true; otherwise the caller must dismiss it. Null or empty items gives a dialog
     * with no buttons. The window is centred and its width is the screen width minus 100 px.
     */
    public static Dialog showButtonsDialog(Context context, String title, String strContent, String[] items,
                                           final DialogListener listener, final boolean isCancelable, final boolean isTouch, final Object userdata) {
        final Dialog dialog = new Dialog(context, OtherIds.buttons_dialog);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_buttons, null);
        TextView tvMessage = (TextView) view.findViewById(ResourceIds.tv_content);
        TextView tvTitle = (TextView) view.findViewById(ResourceIds.tv_title);

        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index comes from the Integer tag set on each button below. It is not the
                    // button's position among the container's children, because those children
                    // also include the dividers.
                    int clickedItemIndex = (Integer) v.getTag();
                    listener.onButtonClick(dialog, clickedItemIndex, userdata);
                }
                if (isTouch) {
                    dialog.dismiss();
                }
            }
        };
        if (null != items) {
            int itemCount = items.length;
            if (itemCount > 0) {
                LinearLayout containerBtn = (LinearLayout) view.findViewById(ResourceIds.ll_buttons);
                LinearLayout.LayoutParams params;
                // All buttons share one params object with width 0 and weight 1, which splits the
                // row equally; three buttons each take a third. The height is 44 dp.
                params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 44));
                params.weight = 1;

                for (int i = 0; i < itemCount; i++) {
                    Button btn = new Button(context);
                    btn.setText(items[i]);
                    btn.setTag(i);
                    btn.setSingleLine(true);
                    btn.setEllipsize(TextUtils.TruncateAt.END);
                    btn.setOnClickListener(itemListener);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 16));
                    btn.setGravity(Gravity.CENTER);
                    // Style depends on position. A single item gets the single style. With two
                    // items, index 0 gets the left style and index 1 the right style. Once
                    // itemCount is above two, every index above 0 matches the middle branch before
                    // the last-index check is reached.
                    if (0 == i && 1 == itemCount) {
                        btn.setTextColor(context.getResources().getColor(ColorRes.btn_text_primary));
                        btn.setBackgroundResource(ValueIds.btn_bg_single);
                    } else if (0 == i) {
                        btn.setTextColor(context.getResources().getColor(ColorRes.btn_text_secondary));
                        btn.setBackgroundResource(ValueIds.btn_bg_left);
                    } else if (i > 0 && itemCount > 2) { //只有itemCount多于两个时中间的按钮才使用此样式
                        btn.setTextColor(context.getResources().getColor(ColorRes.btn_text_secondary));
                        btn.setBackgroundResource(ValueIds.btn_bg_middle);
                    } else if ((itemCount - 1) == i) {
                        btn.setTextColor(context.getResources().getColor(ColorRes.btn_text_primary));
                        btn.setBackgroundResource(ValueIds.btn_bg_right);
                    }
                    btn.setPadding(10, 10, 10, 10);
                    containerBtn.addView(btn, params);

                    View wgiV = new View(context);
                    wgiV.setBackgroundColor(Color.parseColor("#b2b2b2"));
                    // A 1 px grey divider follows every button except the last, so n buttons get n
                    // - 1 dividers; three buttons get two.
                    if (((i < (itemCount - 1)) && itemCount > 1)) {
                        LinearLayout.LayoutParams wgiParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                        containerBtn.addView(wgiV, wgiParams);
                    }
                }
            }
        }

        // Decides where the text goes. A title shows in the title view. With no title, the message
        // moves into the title view and strContent is cleared, so the next block treats the dialog
        // as title-only. With neither, both views are hidden.
        if (TextMeasureUtil.isNotBlank(title)) {
            setTextWithGravity(context, title, tvTitle);
            tvTitle.setVisibility(View.VISIBLE);
        } else if (TextMeasureUtil.isNotBlank(strContent)) {
            //没有标题时内容显示在标题位置
            title = strContent;
            setTextWithGravity(context, strContent, tvTitle);
            tvTitle.setVisibility(View.VISIBLE);
            strContent = null;
        } else {
            tvMessage.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
        //根据实际文本调整到合适的对话框高度
        ViewGroup.MarginLayoutParams titleParams = (LinearLayout.MarginLayoutParams) tvTitle.getLayoutParams();
        // With a message, the title gets a 21.33 dp top margin and no bottom margin. With only a
        // title, equal 38.67 dp margins centre it vertically. When both texts are blank, neither
        // branch runs and the margins keep their layout values.
        if (TextMeasureUtil.isNotBlank(strContent)) {
            titleParams.topMargin = DensityUtil.dip2px(context, 21.33f);
            titleParams.bottomMargin = 0;
            tvTitle.setLayoutParams(titleParams);
            setTextWithGravity(context, strContent, tvMessage);
            tvMessage.setVisibility(View.VISIBLE);
        } else if (TextMeasureUtil.isNotBlank(title)) {
            titleParams.topMargin = DensityUtil.dip2px(context, 38.67f);
            titleParams.bottomMargin = titleParams.topMargin;
            tvTitle.setLayoutParams(titleParams);
            tvMessage.setVisibility(View.GONE);
        }
        view.requestLayout();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                if (listener != null) {
                    listener.onCancel2((Dialog) dlg, userdata);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(view);
        // The window attributes change after setContentView and before show, so the width applies
        // when the dialog first appears.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = MyApplication.getInstance().screenWidth - 100;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        dialog.show();
        return dialog;
    }
}
