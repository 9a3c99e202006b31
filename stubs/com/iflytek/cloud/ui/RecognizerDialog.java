/*
 * Stand-in for the iFlytek speech SDK's dictation dialog (com.iflytek.cloud), which no registry
 * serves. There is no microphone or cloud recogniser here: show() opens a plain dialog whose text
 * field stands in for the microphone. OK hands the typed words to the listener as one dictation
 * result (isLast false) in the SDK's JSON form, then closes the session with an empty result
 * (isLast true). See README.md, "Stand-ins".
 */
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
        initListener.onInit(0);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText words = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setView(words)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(new RecognizerResult(result(words.getText().toString(), false)), false);
                        listener.onResult(new RecognizerResult(result("", true)), true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    //{"ls":false,"ws":[{"cw":[{"w":"..."}]}, ...]}, one ws entry a word
    private static String result(String text, boolean last) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : text.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
                }
            }
            // Only ls and ws are written here; the SDK's dictation results also carry other
            // fields, such as sn.
            return new JSONObject().put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
