/*
 * Shows a modal prompt whose text and confirm behaviour depend on the integer "type" extra, and
 * for type 3 sends a binding request itself. onCreate reads the type, initView wires the views,
 * listeners and the Sumberdb client, and setView picks the message. Pressing confirm either hands
 * a result code back to the caller and closes, or, for type 3, posts the signed account and device
 * ID through Sumberdb. The reply arrives on a worker thread in resultListener, which forwards a
 * Message to handler so the views change on the main thread. Handler arg1 0 means success and
 * closes; arg1 1 shows the error and re-enables confirm.
 */
package cn.com.ixmezo.neightapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;
import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;

import org.json.JSONObject;

import static cn.com.ixmezo.neightapplication.myinterface.FinalValue.NEIGHTAPPLICATION;

/**
 * 智能快递柜
 * dialog_hintdialog类
 */
public class dialog_hint_activity extends Activity implements View.OnClickListener {
    private final String TAG = getClass().getName();

    //1解绑、2套餐不能绑定、3套餐可以绑定、4解绑成功、5解绑失败
    private int type;//提示对话框样式

    //网络请求
    private Sumberdb sumberdb;

    //按钮的差异化变量
    private LinearLayout cancel;
    private LinearLayout determine;
    private TextView content;//提示内容
    //共享数据对象
    private SharedPreferences sp;
    //设备信息
    private TelephonyManager telephonyManager;
    private JniClass jc;

    /**
     * Order matters here: the layout must be set before initView looks up views, and initView must
     * run before setView writes into content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_activity);
        //控制窗口外周边是否可以取消，手机遍历默认为可以
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        // A missing extra yields 0, which matches no case in setView or onClick, so the layout's
        // own text stays and confirm simply finishes.
        type = intent.getIntExtra("type", 0);
        initView();
        setView(type);
    }


    //初始化层级
    private void initView() {
        //初始化网络请求对象
        sumberdb = new Sumberdb(resultListener);
        //初始化共享数据
        sp = getSharedPreferences(NEIGHTAPPLICATION, MODE_PRIVATE);
        //获取设备信息
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        determine = (LinearLayout) findViewById(R.id.dialog_hint_determine);
        cancel = (LinearLayout) findViewById(R.id.dialog_hint_cancel);
        content = (TextView) findViewById(R.id.dialog_hint_content);
        //获取jni
        jc = new JniClass();
        // Both buttons route to this activity's onClick, which tells them apart by view ID.
        determine.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    //配置层级显示权限
    public void setView(int view) {
        // Only types 1 to 5 change the text; any other value leaves content as the layout defines
        // it.
        switch (view) {
            case 1:
                content.setText(getBaseContext().getResources().getText(R.string.relieve_binding_content));
                break;
            case 2:
                content.setText(getBaseContext().getResources().getText(R.string.account_number_other_binding));
                break;
            case 3:
                content.setText(getBaseContext().getResources().getText(R.string.account_number_not_other_binding));
                break;
            case 4:
                content.setText(getBaseContext().getResources().getText(R.string.binding_delete_success));
                break;
            case 5:
                content.setText(getBaseContext().getResources().getText(R.string.binding_delete_error));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_hint_determine://确定
                // Type 1 and every type other than 3 finish at once; only type 3 stays open
                // waiting for a network reply.
                switch (type) {
                    case 1:
                        content.setText(getBaseContext().getResources().getText(R.string.binding_delete_waiting));
                        determine.setClickable(false);
                        //将点击事件传递给父级
                        setResult(273, new Intent());
                        // For type 1 no request is made here; the activity only returns result
                        // code 273 to whoever started it and closes.
                        finish();
                        break;
                    case 3:
                        content.setText(getBaseContext().getResources().getText(R.string.binding_waiting));
                        // Disabling confirm stops repeated taps from sending duplicate requests;
                        // the handler's failure branch turns it back on.
                        determine.setClickable(false);
                        try {
                            // An empty saved login name is reported through the handler as a
                            // failure, so the button becomes clickable again.
                            String account = sp.getString("signInName", "");
                            if (account == null || account.equals("")) {
                                Log.e(TAG, "account->" + account);
                                // obtainMessage(0, 1, 0, text) sets arg1 to 1, the handler's
                                // failure branch, with text appended to the error message.
                                handler.sendMessage(handler.obtainMessage(0, 1, 0, "没有找到登录账号。"));
                                break;
                            }
                            // The device ID becomes the uid parameter; if it is unusable the user
                            // gets a toast and the same failure path runs, and a SecurityException
                            // from getDeviceId lands in the catch below.
                            String IMEI = telephonyManager.getDeviceId();
                            if (IMEI == null || IMEI.equals("") || IMEI.equals("000000000000000")) {
                                ShowToast.showToast(this, "没有获取到IMEI识别码，请确保您的设备为官方正版。");
                                handler.sendMessage(handler.obtainMessage(0, 1, 0, "没有获取到IMEI识别码。"));
                                break;
                            }
                            // Each value is URL-encoded as UTF-8 so the body is plain ASCII, which
                            // Sumberdb's writeBytes needs; an account of "a b" is sent as
                            // account=a+b, while sign carries the encoded MD5 of the raw account.
                            String param = "sign=" + URLEncoder.encode(MD5.encode(account), "UTF-8") + "&account=" + URLEncoder.encode(account, "UTF-8") + "&uid=" + URLEncoder.encode(IMEI, "UTF-8");
                            //执行网络请求
                            sumberdb.sumberServer(jc.getURL(33), param, 0);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            // Any exception while building or sending the request falls back to
                            // the failure branch with a retry prompt.
                            handler.sendMessage(handler.obtainMessage(0, 1, 0, "请重试。"));
                        }
                        break;
                    default:
                        finish();
                }
                break;
            case R.id.dialog_hint_cancel:
                finish();
                break;
            default:
                break;
        }
    }


    //网络返回事件重写
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject jsonObject, int number) {
            // This runs on Sumberdb's worker thread, so it does not touch views directly; every
            // outcome is handed to handler instead.
            Log.i(TAG, TAG + "-获取json返回->" + jsonObject);
            // Only request number 0, the one sent from onClick, is handled; replies tagged with
            // any other number are dropped.
            switch (number) {
                case 0:
                    try {
                        // getString throws if result_code is absent, which lands in the catch and
                        // shows the retry prompt.
                        String result_code = jsonObject.getString("result_code");
                        if (result_code == null || result_code.equals("")) {
                            Log.e(TAG, "result_code->" + result_code);
                            handler.sendMessage(handler.obtainMessage(0, 1, 0, "请重试。"));
                            break;
                        }
                        // Result code "0" maps to arg1 0 (success); any other code, including the
                        // "1" that Sumberdb.failed produces, maps to arg1 1 with the message. For
                        // example {"result_code":"2","message":"X"} shows the binding error text
                        // followed by X.
                        if (result_code.equals("0")) {
                            Log.i(TAG, "->" + jsonObject.getString("message"));
                            Message msg = new Message();
                            msg.obj = jsonObject.getString("message");
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        } else {
                            Log.i(TAG, "->" + jsonObject.getString("message"));
                            Message msg = new Message();
                            msg.obj = jsonObject.getString("message");
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        handler.sendMessage(handler.obtainMessage(0, 1, 0, "请重试。"));
                    }

                    break;
            }
        }
    };
    //网络返回显示handler
    private Handler handler = new Handler() {
        // The Handler is built during activity construction on the main thread, so handleMessage
        // runs there and may update views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Switches on arg1 alone; messages built with new Message() and with obtainMessage
            // both carry the outcome there.
            switch (msg.arg1) {
                case 0:
                    content.setText(getBaseContext().getResources().getText(R.string.binding_success));
                    // On success the activity reports 274 as its result, then closes right after
                    // setting the success text.
                    setResult(274, new Intent());
                    finish();
                    break;
                case 1:
                    content.setText(getBaseContext().getResources().getText(R.string.binding_error) + msg.obj.toString());
                    // Re-enabling confirm lets the user retry after any failure.
                    determine.setClickable(true);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
