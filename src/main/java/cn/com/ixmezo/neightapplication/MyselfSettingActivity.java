/*
 * Shows the signed-in user's account summary and opens the related screens, including unbinding
 * this device. On create it posts the stored phone to jc.getURL(18) through Sumberdb with type 0.
 * The unbind request starts in onActivityResult when a launched activity returns result code 273,
 * and posts the account and device ID to jc.getURL(34) with type 1. resultListener sorts both
 * replies by type and result_code into handler messages 0 to 3. handler then fills the three text
 * views, shows a toast, or opens dialog_hint_activity with type 4 or 5.
 */
package cn.com.ixmezo.neightapplication;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.dialog.dialog_hint_activity;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;

import org.json.JSONObject;

public class MyselfSettingActivity extends Activity implements View.OnClickListener {
    private RelativeLayout updata_password;
    private RelativeLayout account_message;
    private RelativeLayout relieve_binding;
    private RelativeLayout return_sign;
    private TextView head_center_tv;
    private ImageView head_left_img;
    private TextView myself_setting_name;
    private TextView myself_setting_my_name;
    private TextView myself_setting_the_pointname;
    /**
     * getName gives the full class name, so log lines carry the package as well.
     */
    private final String TAG = getClass().getName();
    private Sumberdb sumber;
    private JniClass jc;
    public SharedPreferences sp;
    /**
     * Used only to read the device ID for the unbind request.
     */
    private TelephonyManager telephonyManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_setting);
        initView();
        // Must run after initView, because it reads sp and calls sumber, both assigned there.
        sumberData();

    }

    private void initView() {
        sp = getSharedPreferences("NEightApplication",
                Context.MODE_PRIVATE);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_img = (ImageView) findViewById(R.id.head_image_left);
        updata_password = (RelativeLayout) findViewById(R.id.myself_updata_password);
        account_message = (RelativeLayout) findViewById(R.id.myself_account_message);
        relieve_binding = (RelativeLayout) findViewById(R.id.myself_relieve_binding_rl);
        myself_setting_name = (TextView) findViewById(R.id.myself_setting_name);
        myself_setting_my_name = (TextView) findViewById(R.id.myself_setting_my_name);
        return_sign = (RelativeLayout) findViewById(R.id.myself_setting_sumber);
        myself_setting_the_pointname = (TextView) findViewById(R.id.myself_setting_the_pointname);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        jc = new JniClass();
        sumber = new Sumberdb(resultListener);
        head_center_tv.setText("我的中心");
        relieve_binding.setOnClickListener(this);
        return_sign.setOnClickListener(this);
        updata_password.setOnClickListener(this);
        account_message.setOnClickListener(this);
        head_left_img.setOnClickListener(this);
    }

    private void sumberData() {
        String phone = sp.getString("phone", "");
        // With no stored phone no request is sent, and the three text views keep their layout
        // values.
        if (phone == null || phone.equals("")) {
            Log.e(TAG, "phone->" + phone);
        } else {
            try {
                // sign is derived from the phone, and both values are URL-encoded as UTF-8.
                String param = "sign=" + URLEncoder.encode(MD5.encode(phone), "UTF-8") +
                        "&account=" + URLEncoder.encode(phone, "UTF-8");
                // type 0 marks the reply as the profile lookup when it reaches resultListener.
                sumber.sumberServer(jc.getURL(18), param, 0);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int type) {
            Log.i(TAG, TAG + "-json->" + json.toString());
            // type picks the reply shape: 0 expects a "data" object, 1 needs only result_code.
            if (type == 0) {
                try {
                    String result_code = json.getString("result_code");
                    if (result_code == null || result_code.equals("")) {
                        Log.e(TAG, TAG + "-result_code->" + result_code);
                    } else {
                        // A reply such as {"result_code":"0","data":{...}} goes on as arg1 0; any
                        // other non-empty code sends the "message" text as arg1 1, and a missing
                        // key throws and is only logged.
                        if (result_code.equals("0")) {
                            JSONObject jsona = json.getJSONObject("data");
                            Message message = new Message();
                            message.arg1 = 0;
                            message.obj = jsona;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = json.getString("message");
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if (type == 1) {
                try {
                    String result_code = json.getString("result_code");
                    if (result_code == null || result_code.equals("")) {
                        Log.e(TAG, TAG + "-result_code->" + result_code);
                    } else {
                        // For the unbind reply only result_code matters: "0" gives arg1 2, any
                        // other non-empty code gives arg1 3, and the message text is not read.
                        if (result_code.equals("0")) {
                            Message message = new Message();
                            message.arg1 = 2;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.arg1 = 3;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    Log.i(TAG, "成功");
                    try {
                        // The cast holds because jsonResult only puts a JSONObject in obj when
                        // arg1 is 0.
                        final JSONObject jsona = (JSONObject)msg.obj;
                        Log.i(TAG,"主线程-json->"+jsona.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // All three getString calls come before any setText, so a
                                    // reply missing any of these keys throws and leaves every view
                                    // unchanged.
                                    String balance = jsona.getString("balance");
                                    String pointname = jsona.getString("pointname");
                                    String name = jsona.getString("name");
                                    // The top name comes from the stored "signInName", while the
                                    // reply's "name" fills myself_setting_my_name.
                                    String signInName = sp.getString("signInName", "");
                                    // balance is read and checked but never shown.
                                    if (balance == null || balance.equals("")) {
                                        Log.e(TAG, "balance->" + balance);
                                    }
                                    if (signInName == null || signInName.equals("")) {
                                        Log.e(TAG, "balance->" + balance);
                                    } else {
                                        myself_setting_name.setText(signInName);
                                    }
                                    if (pointname == null || pointname.equals("")) {
                                        Log.e(TAG, "pointname->" + pointname);
                                    } else {
                                        myself_setting_the_pointname.setText(pointname);
                                    }
                                    if (name == null || name.equals("")) {
                                        Log.e(TAG, "name->" + name);
                                    } else {
                                        myself_setting_my_name.setText(name);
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
                    // obj holds the server's "message" text set in jsonResult.
                    String str = msg.obj.toString();
                    ShowToast.showToast(MyselfSettingActivity.this, str);
                    break;
                case 2:
                    // Order: HomePage is started, then the dialog with type 4 is opened on top of
                    // it, then this screen finishes.
                    jumpNext(HomePage.class);
                    Intent  intent=new Intent(MyselfSettingActivity.this, dialog_hint_activity.class);
                    intent.putExtra("type",4);
                    MyselfSettingActivity.this.startActivityForResult(intent, 0);
                    MyselfSettingActivity.this.finish();
                    break;
                case 3:
                   // On failure the dialog opens with type 5 and this screen stays open.
                   Intent unbindErrorIntent=new Intent(MyselfSettingActivity.this, dialog_hint_activity.class);
                    unbindErrorIntent.putExtra("type",5);
                    MyselfSettingActivity.this.startActivityForResult(unbindErrorIntent, 0);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myself_updata_password:
                jumpNext(UpdataPasswordActivity.class);
                break;
            case R.id.myself_account_message:
                jumpNext(AccountMessageActivity.class);
                break;
            case R.id.myself_setting_sumber:
                jumpNext(HomePage.class);
                // finish removes this screen, so going back from HomePage does not return here.
                finish();
                break;
            case R.id.head_image_left:
                // The back arrow starts MainActivity and then finishes, instead of only finishing.
                jumpNext(MainActivity.class);
                finish();
                break;
            case R.id.myself_relieve_binding_rl:
                // Every launch here uses request code 0, so onActivityResult tells the outcomes
                // apart by resultCode alone.
                Intent intent = new Intent(this, dialog_hint_activity.class);
                intent.putExtra("type", 1);
                MyselfSettingActivity.this.startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given screen with a bare Intent that carries no extras and no flags.
     */
    private void jumpNext(Class cls) {
        Intent intent = new Intent(MyselfSettingActivity.this, cls);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode->" + requestCode + " resultCode-->" + resultCode);
        // Only result code 273 starts the unbind request; any other result code is ignored.
        switch (resultCode) {
            case 273:
                try {
                    // The unbind request uses the stored "signInName" as account, whereas the
                    // profile request uses "phone".
                    String account = sp.getString("signInName", "");
                    if (account == null || account.equals("")) {
                        Log.e(TAG, "account->" + account);
                    } else {
                        // getDeviceId throws SecurityException without the phone-state permission;
                        // that lands in the catch below and is only logged.
                        String IMEI = telephonyManager.getDeviceId();
                        // The request is sent only when the device ID is non-null, non-empty and
                        // not fifteen zeros; otherwise the user gets a toast.
                        if (IMEI != null && !IMEI.equals("") && !IMEI.equals("000000000000000")) {
                            String param = "sign=" + URLEncoder.encode(MD5.encode(account), "UTF-8") +
                                    "&account=" + URLEncoder.encode(account, "UTF-8")
                                    + "&uid=" + URLEncoder.encode(IMEI, "UTF-8");
                            // type 1 routes the reply to the unbind branch of resultListener.
                            sumber.sumberServer(jc.getURL(34), param, 1);
                        } else {
                            ShowToast.showToast(MyselfSettingActivity.this, "没有获取到IMEI识别码，请确保您的设备为官方正版。");
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
