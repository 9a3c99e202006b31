/*
 * Stand-in for the capture library's code dialog (com.lansano.library.capture), which no registry
 * serves: a code field with confirm, cancel and scan buttons, each handed to the listener.
 * See README.md, "Stand-ins".
 */
package com.lansano.library.capture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ExpressDialog extends Dialog implements View.OnClickListener {
    private ExpressDialogListener listener;
    private EditText code;
    private Button confirm, cancel, scan;

    public ExpressDialog(Context context) {
        super(context);
    }

    public void setOnExpressDialogListener(ExpressDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(getContext());
        code.setHint("请输入单号");
        layout.addView(code);
        confirm = button(layout, "确定");
        cancel = button(layout, "取消");
        scan = button(layout, "扫描");
        setContentView(layout);
    }

    private Button button(LinearLayout layout, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == confirm) {
            listener.onConfirmClick(code.getText().toString().trim());
        } else if (v == cancel) {
            listener.onCancelClick();
        } else if (v == scan) {
            listener.onScanClick();
        }
    }

    public interface ExpressDialogListener {
        void onConfirmClick(String code);

        void onCancelClick();

        void onScanClick();
    }
}
