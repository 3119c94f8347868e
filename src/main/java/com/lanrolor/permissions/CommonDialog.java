/*
 * Shows a centred dialog with an icon, a title, a description and cancel and allow buttons, all
 * taken from a DialogEnum, and forwards button clicks to the listener handed to show(listener).
 * The constructor only stores the enum's values. onCreate, which runs during the first show, finds
 * the views and fills them, and setDialogEnum later updates both. show, cancel and dismiss return
 * without acting while the owning Activity is finishing.
 */
package com.lanrolor.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CommonDialog extends Dialog implements View.OnClickListener {

    public ImageView icon;
    public TextView title;
    public TextView describe;

    public int mIcon;
    public String mTitle;
    public String mDescribe;

    public CommonDialog(@NonNull Context context, DialogEnum dialogEnum) {
        super(context, R.style.commonDialog);
        mIcon=dialogEnum.icon;
        mTitle=dialogEnum.title;
        mDescribe=dialogEnum.describe;
    }

    @Override
    public void cancel() {
        // The check applies only when the dialog was built with an Activity context; any other
        // context falls through to the normal cancel.
        if (getContext() instanceof Activity){
            if (((Activity) getContext()).isFinishing()){
                return;
            }
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (getContext() instanceof Activity){
            if (((Activity) getContext()).isFinishing()){
                return;
            }
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks do not close the dialog here; closing is left to the listener, and with no
        // listener a click does nothing.
        int i = v.getId();
        if (i == R.id.cancel) {
            if (mListener != null) {
                mListener.cancel();
            }
        } else if (i == R.id.allow) {
            if (mListener != null) {
                mListener.allow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.allow).setOnClickListener(this);
        // These view fields are set only here, so setDialogEnum must not run before the first show
        // has created the dialog.
        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
        describe = findViewById(R.id.describe);
        icon.setImageResource(mIcon);
        title.setText(mTitle);
        describe.setText(mDescribe);
        // Only outside touches are blocked; the cancelable flag itself is left unchanged here.
        setCanceledOnTouchOutside(false);
    }

    public void setDialogEnum(DialogEnum dialogEnum) {
        mIcon = dialogEnum.icon;
        mTitle = dialogEnum.title;
        mDescribe = dialogEnum.describe;
        icon.setImageResource(mIcon);
        title.setText(mTitle);
        describe.setText(mDescribe);
    }

    public DialogListener mListener;

    public interface DialogListener {
        void cancel();

        void allow();
    }

    public void show(DialogListener listener) {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        // The listener is replaced on every show, and super.show runs onCreate on the first call.
        mListener = listener;
        super.show();
        Window dialogWindow = getWindow();
        WindowManager manager = dialogWindow.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高度
        // This replaces the WRAP_CONTENT width set above with 70% of the display width, e.g. a
        // display 1080 pixels wide gives 756.
        lp.width = (int) (d.getWidth() * 0.70); // 宽度设置为屏幕的0.7

        dialogWindow.setAttributes(lp);
    }
}
