package cn.com.ixmezo.neightapplication.Until;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixmezo.neightapplication.R;

public class ShowToast {

    private static TextView mTextView;

    /**
     * Each call inflates a fresh layout and overwrites the shared static mTextView, so the field
     * only ever refers to the most recent toast's view.
     */
    public static void showToast(Context context, String text) {

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);
        mTextView = (TextView) toastRoot.findViewById(R.id.message);

        mTextView.setText(text);
        Toast toastStart = new Toast(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height =wm.getDefaultDisplay().getHeight();

        // The y offset is a third of the display height; on a 1920-pixel-high display the toast
        // sits 640 pixels from its default position.
        toastStart.setGravity(Gravity.NO_GRAVITY, 0, height/3);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

}
