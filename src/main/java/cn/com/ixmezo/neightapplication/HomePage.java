/*
 * Drives the login screen: it checks the phone number, password length and device ID typed or read
 * on the device, then sends a URL-encoded form to the address returned by jc through
 * home_page_sumberdb. The server's JSON reply arrives in resultListener, which posts Messages to
 * handler with arg1 0 for success or 1 for an error text. On success the listener stores the user
 * fields and the typed credentials in the "NEightApplication" preferences, starts MainActivity and
 * closes this screen. The handler restores the sign-in button and can open dialog_hint_activity
 * for two exact server messages. initView must run before showMessage because it assigns sp.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.GetVerificationNumber;
import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.dialog.dialog_hint_activity;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HomePage extends Activity implements View.OnClickListener {
    /**
     * Logging tag built from the runtime class's full name.
     */
    private final String TAG = this.getClass().getName();
    private ImageView head_left;
    private TextView head_center_tv, home_sign_in, home_forget_tv;
    private EditText home_phone_et, home_psw_et;
    private SharedPreferences sp;
    private TelephonyManager telephonyManager;
    private ProgressBar home_page_progressBar;
    private TextView hint;
    private JniClass jc;

    /**
     * 设置监听
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int tar) {
            // Any missing key makes org.json's getString or getJSONObject throw, so the catch
            // block sends the generic failure message with arg1 set to 1.
            Log.i(TAG, TAG + "-获取json返回->" + json);
            try {
                String result_code = json.getString("result_code");
                if (result_code != null && !result_code.equals("")) {
                    // A result_code of "0" means success: arg1 0 is posted first so the button and
                    // progress bar are restored before the data is parsed.
                    if (result_code.equals("0")) {
                        Message message = new Message();
                        message.arg1 = 0;
                        handler.sendMessage(message);
                        JSONObject data = json.getJSONObject("data");
                        String id = data.getString("id");
                        String parent = data.getString("parent");
                        String pointname = data.getString("pointname");
                        String datatablename = data.getString("datatablename");
                        // With an empty id nothing is saved and the screen stays open; the UI has
                        // already been restored by the arg1 0 message.
                        if (id != null && !id.equals("")) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("id", id);//当前用户id
                            // Empty server fields leave the previously stored value in place,
                            // because the editor only overwrites non-empty ones; the log shows
                            // that kept value.
                            if (parent != null && !parent.equals("")) {
                                editor.putString("parent", parent);
                            } else {
                                Log.i(TAG, TAG + "-parent->" + sp.getString("parent", ""));
                            }
                            if (pointname != null && !pointname.equals("")) {
                                editor.putString("pointname", pointname);
                            } else {
                                Log.i(TAG, TAG + "-pointname->" + sp.getString("pointname", ""));
                            }
                            if (datatablename != null && !datatablename.equals("")) {
                                editor.putString("datatablename", datatablename);
                            } else {
                                Log.i(TAG, TAG + "-datatablename->" + sp.getString("datatablename", ""));
                            }
                            //登陆只记住账号密码
                            editor.putString("phone", home_phone_et.getText().toString().trim());
                            // phone and signInName hold the same trimmed text; signInName and
                            // signInPsd are what showMessage reads to prefill the fields next
                            // time.
                            editor.putString("signInName", home_phone_et.getText().toString().trim());
                            editor.putString("signInPsd", home_psw_et.getText().toString().trim());
                            // commit writes synchronously, so the values are stored before
                            // MainActivity is started.
                            editor.commit();
                            jumpNext(MainActivity.class);
                            // finish removes the login screen so going back does not return to it.
                            finish();
                        }
                        Log.i(TAG, TAG + "-id->" + sp.getString("id", "没有值"));
                    } else {
                        // Any non-zero code forwards the server's "message" as obj with arg1 1, so
                        // the handler shows it in red and may branch on its exact text.
                        Log.i(TAG, "->" + json.getString("message"));
                        Message message = new Message();
                        message.obj = json.getString("message");
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } else {
                    Log.e(TAG, "result_code->" + result_code);
                    // obtainMessage(0, 1, 0, text) sets what=0, arg1=1, arg2=0; the handler
                    // switches on arg1, so this takes case 1 with the given text.
                    handler.sendMessage(handler.obtainMessage(0, 1, 0, "登录失败，请重试。"));
                }
            } catch (Exception e) {
                Log.e(TAG, TAG + "-" + e.getMessage());
                handler.sendMessage(handler.obtainMessage(0, 1, 0, "登录失败，请重试。"));
            }
        }
    };
    /**
     * Created with no looper argument while the activity is being constructed, so it runs on the
     * main thread and may update views whatever thread the listener is called on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with arg1 values other than 0 or 1 are ignored.
            switch (msg.arg1) {
                case 0:
                    home_sign_in.setClickable(true);
                    home_page_progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    home_sign_in.setClickable(true);
                    home_page_progressBar.setVisibility(View.GONE);
                    // Case 1 needs a non-null obj; every sender in this class supplies a String.
                    String message = msg.obj.toString();
                    textColorRed(message);
                    // Matched by exact text. The typed phone is saved as signInName, then the
                    // dialog of type 3 is opened for a result with request code 0, which
                    // onActivityResult handles.
                    if (message.equals("账号未被绑定")) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("signInName", home_phone_et.getText().toString().trim());
                        editor.commit();
                        Intent returnSkip = new Intent(HomePage.this, dialog_hint_activity.class);
                        returnSkip.putExtra("type", 3);
                        startActivityForResult(returnSkip, 0);
                    } else if (message.equals("账号已被其他设备绑定")) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("signInName", home_phone_et.getText().toString().trim());
                        editor.commit();
                        // Type 2 is started without waiting for a result, so nothing happens here
                        // when it closes.
                        Intent mainBackgroundSkip = new Intent(HomePage.this, dialog_hint_activity.class);
                        mainBackgroundSkip.putExtra("type", 2);
                        startActivity(mainBackgroundSkip);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "requestCode->" + requestCode + " resultCode-->" + resultCode);
        // The switch is on resultCode, not requestCode: 274 shows a green success hint, and any
        // other code is only logged.
        switch (resultCode) {
            case 274:
                textColorG("您已成功绑定设备，可以登录。");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // initView must come first because it assigns sp, which showMessage reads.
        initView();
        showMessage();
    }

    /**
     * 显示原来的账号密码
     */
    private void showMessage() {
        String name = sp.getString("signInName", "");
        String password = sp.getString("signInPsd", "");
        // The fields are prefilled only when both the stored name and password are non-empty.
        if (name != null && password != null && !name.equals("") && !password.equals("")) {
            home_phone_et.setText(name);
            home_psw_et.setText(password);
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Every preference read or written in this class uses this one private file.
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        head_left = (ImageView) findViewById(R.id.head_image_left);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        home_phone_et = (EditText) findViewById(R.id.home_page_phone_et);
        home_psw_et = (EditText) findViewById(R.id.home_page_password_et);
        home_sign_in = (TextView) findViewById(R.id.home_page_tv_signin);
        home_forget_tv = (TextView) findViewById(R.id.home_page_forgetpsw);
        // The listener is registered here; the field itself is declared at the end of the class.
        home_page_sumberdb = new Sumberdb(resultListener);
        home_page_progressBar = (ProgressBar) findViewById(R.id.home_page_progressBar);
        hint = (TextView) findViewById(R.id.home_page_hin_tv);
        jc = new JniClass();
        head_center_tv.setText("登录");
        // The back arrow is hidden, but its click listener is still attached.
        head_left.setVisibility(View.GONE);
        head_left.setOnClickListener(this);
        home_sign_in.setOnClickListener(this);
        home_forget_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_tv_signin:
                String user_name = home_phone_et.getText().toString().trim();
                // The checks run in order (empty phone, invalid phone, empty password, length,
                // device ID); the first one that fails shows a red hint and stops the login.
                if (user_name != null && !user_name.equals("")) {
                    if (GetVerificationNumber.checkPhoneNumber(user_name)) {
                        String user_password = home_psw_et.getText().toString().trim();
                        if (user_password != null && !user_password.equals("")) {
                            // Accepts 6 to 16 characters after trimming: a 5-character password is
                            // rejected and a 16-character one passes.
                            if (user_password.length() > 5 && user_password.length() < 17) {
                                String IMEI = telephonyManager.getDeviceId();
                                // Besides null and empty, this exact all-zero string is also
                                // rejected.
                                if (IMEI != null && !IMEI.equals("") && !IMEI.equals("000000000000000")) {
                                    Log.i(TAG, "->" + user_name + MD5.encode(user_name) + " IMEI->" + IMEI);
                                    try {
                                        // The button stays unclickable and the progress bar
                                        // visible until the handler receives a message with arg1 0
                                        // or 1.
                                        home_sign_in.setClickable(false);
                                        home_page_progressBar.setVisibility(View.VISIBLE);
                                        // Every value is URL-encoded as UTF-8, and sign is the MD5
                                        // of the account, giving for example
                                        // sign=<md5>&account=<phone>&password=<pwd>&uid=<device
                                        // id>.
                                        String parameterString = "sign=" + URLEncoder.encode(MD5.encode(user_name), "UTF-8") + "&account=" + URLEncoder.encode(user_name, "UTF-8") + "&password=" + URLEncoder.encode(user_password, "UTF-8") + "&uid=" + URLEncoder.encode(IMEI, "UTF-8");
                                        home_page_sumberdb.sumberServer(jc.getURL(1), parameterString, 0);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        Log.e(TAG, e.getMessage());
                                    }
                                } else {
                                    textColorRed("没有获取到IMEI识别码，请确保您的设备为官方正版。");
                                }
                            } else {
                                textColorRed("请输入6到16位密码！");
                            }
                        } else {
                            textColorRed("密码不能为空！");
                        }
                    } else {
                        textColorRed("请输入有效的手机号码！");
                    }
                } else {
                    textColorRed("手机号码不能为空！");
                }
                break;
            case R.id.home_page_forgetpsw:
                jumpNext(ForgetPasswordActivity.class);
                break;
            case R.id.head_image_left:
                finish();
                break;
        }
    }

    /**
     * 跳转
     */
    private void jumpNext(Class cls) {
        Intent intent = new Intent(HomePage.this, cls);
        startActivity(intent);
    }

    /**
     * Shows an error or validation hint in the accent colour.
     */
    private void textColorRed(String string) {
        hint.setText(string);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Shows a success hint in green; it is used after device binding succeeds.
     */
    private void textColorG(String string) {
        hint.setText(string);
        hint.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * Assigned in initView and used by onClick to send the login request.
     */
    private Sumberdb home_page_sumberdb;

}
