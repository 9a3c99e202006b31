/*
 * Shows the signed-in account's name, outlet name and balance. In onCreate, initView first opens
 * preferences, views and the request helper, and then sumberData posts the stored phone number to
 * the server. initView must run first because sp, jc and sumber are only assigned there.
 * resultListener turns the JSON reply into a Message, and handler applies it. With arg1 0 the data
 * object's fields fill the three text views; with arg1 1 the server's message is shown as a toast.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 账号信息
 *
 */
public class AccountMessageActivity extends Activity implements View.OnClickListener {
    /**
     * The log tag is the full class name, and every log line on this screen uses it.
     */
    private final String TAG = getClass().getName();
    private TextView head_center_tv;     //标题
    private ImageView head_left_img;       //左按钮

    /**
     * Opened in initView under the name NEightApplication; this screen only reads the phone key
     * from it.
     */
    public SharedPreferences sp;
    private JniClass jc;
    /**
     * Built with resultListener, so the reply to the request from this screen is delivered to that
     * listener.
     */
    private Sumberdb sumber;

    private TextView account_message_name;         //姓名
    private TextView account_message_pointname;    //网点名称
    private TextView account_message_balance;      //余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_message);
        initView();
        sumberData();
    }

    //请求服务器
    private void sumberData() {
        // The empty default makes a missing phone key behave like an empty one: no request is
        // sent, and the three fields keep their layout text.
        String phone = sp.getString("phone", "");
        if (phone == null || phone.equals("")) {
            Log.e(TAG, "phone->" + phone);
            return;
        }
        try {
            // The query is sign (MD5.encode of the phone) and account (the phone), each
            // URL-encoded as UTF-8; for a phone of 12345 the account part is account=12345, since
            // digits pass through encoding unchanged.
            String param = "sign=" + URLEncoder.encode(MD5.encode(phone), "UTF-8")
                    + "&account=" + URLEncoder.encode(phone, "UTF-8");
            // Request number 0 is handed back to jsonResult as number, which this listener
            // ignores; any exception here, including from encoding, is only logged.
            sumber.sumberServer(jc.getURL(18), param, 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void initView() {
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_img = (ImageView) findViewById(R.id.head_image_left);
        account_message_name = (TextView) findViewById(R.id.account_message_name);
        account_message_pointname = (TextView) findViewById(R.id.account_message_pointname);
        account_message_balance = (TextView) findViewById(R.id.account_message_balance);
        jc = new JniClass();
        sumber = new Sumberdb(resultListener);
        head_center_tv.setText("账号信息");
        head_left_img.setOnClickListener(this);
    }

    /**
     * Only a result_code of "0" is treated as success; every other non-empty code is passed on as
     * an error message for a toast.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG, TAG + "-json->" + json.toString());
            try {
                // getString throws if result_code is absent; the catch below only logs it, so no
                // message is sent and the screen stays unchanged.
                String result_code = json.getString("result_code");
                if (result_code == null || result_code.equals("")) {
                    Log.e(TAG, TAG + "-result_code->" + result_code);
                    return;
                }
                if (result_code.equals("0")) {
                    //获取到的数据
                    JSONObject jsona = json.getJSONObject("data");
                    // The result travels as a Message to handler, so the views are updated on the
                    // thread that created handler when this activity was built, not wherever this
                    // callback runs.
                    Message message = new Message();
                    message.arg1 = 0;
                    message.obj = jsona;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = 1;
                    // If the reply lacks a message field, getString throws, the catch logs it and
                    // no toast appears.
                    message.obj = json.getString("message");
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };
    /**
     * arg1 picks the outcome: 0 carries a JSONObject in obj, 1 carries text in obj, and any other
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    Log.i(TAG, "成功");
                    try {
                        final JSONObject jsona = (JSONObject) msg.obj;
                        Log.i(TAG, "主线程-json->" + jsona.toString());
                        AccountMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // All three keys are read before any view is set, so if one is
                                    // missing getString throws and none of the three fields is
                                    // updated.
                                    String balance = jsona.getString("balance");
                                    String pointname = jsona.getString("pointname");
                                    String name = jsona.getString("name");
                                    // An empty value is logged and leaves that field's earlier
                                    // text in place instead of blanking it.
                                    if (balance != null && !balance.equals("")) {
                                        account_message_balance.setText(balance);
                                    } else {
                                        Log.e(TAG, "balance->" + balance);
                                    }
                                    if (pointname != null && !pointname.equals("")) {
                                        account_message_pointname.setText(pointname);
                                    } else {
                                        Log.e(TAG, "pointname->" + pointname);
                                    }
                                    if (name != null && !name.equals("")) {
                                        account_message_name.setText(name);
                                    } else {
                                        Log.e(TAG, "name->" + name);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        });

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 1:
                    // obj holds the server's message string from jsonResult, shown as a short
                    // toast.
                    String str = msg.obj.toString();
                    ShowToast.showToast(AccountMessageActivity.this, str);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
