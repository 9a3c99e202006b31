/*
 * Lets a signed-in user change their password: the account comes from the stored preference
 * signInName, and the old, new and confirmation passwords come from the form. onClick validates
 * them through checkMessage, then hands a signed form to Sumberdb together with the address from
 * jc.getURL(3). Sumberdb reports back through resultListener, which turns result_code into a
 * Message for handler. The handler either clears the fields and shows a green success line, or
 * shows the server's message in red. Validation failures and server errors share the hint
 * TextView.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.GetVerificationNumber;
import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UpdataPasswordActivity extends Activity implements View.OnClickListener {
    private ImageView head_left_img;
    private TextView head_center_tv;
    private TextView updata_password_sin_tv, updata_password_account_tv, hint;
    private EditText old_password_et, new_password_et, new_password_confirm_et, account_et;
    /**
     * Opened under the name NEightApplication; signInName is read both for display in onStart and
     * as the account that is sent.
     */
    private SharedPreferences sp;
    private Sumberdb sumberdb;
    private JniClass jc;
    private final String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_password);
        initView();
    }

    private void initView() {
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        // resultListener is a field initialised when the activity is constructed, before onCreate
        // runs, so Sumberdb receives a non-null callback here.
        sumberdb = new Sumberdb(resultListener);
        jc = new JniClass();
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_img = (ImageView) findViewById(R.id.head_image_left);
        updata_password_sin_tv = (TextView) findViewById(R.id.updata_password_tv_signin);
        account_et = (EditText) this.findViewById(R.id.updata_password_account_et);
        updata_password_account_tv = (TextView) this.findViewById(R.id.updata_password_account_tv);
        old_password_et = (EditText) findViewById(R.id.updata_password_old_password_et);
        new_password_et = (EditText) findViewById(R.id.updata_password_new_password_et);
        new_password_confirm_et = (EditText) findViewById(R.id.updata_password__new_password_confirm_et);
        hint = (TextView) findViewById(R.id.updata_password_hin_tv);

        head_center_tv.setText("修改密码");
        updata_password_sin_tv.setOnClickListener(this);
        head_left_img.setOnClickListener(this);
    }

    /**
     * arg1 0 marks success and 1 a failure whose text is in obj. Routing through handler moves the
     * view updates onto the thread that created the activity, whichever thread calls jsonResult.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG, TAG + "-json返回->" + json.toString());
            try {
                // A reply missing result_code, or a failure reply missing message, throws, is
                // logged, and sends no message, so the form stays as it was.
                if (json.getString("result_code").equals("0")) {
                    Message msg = new Message();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = json.getString("message");
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success wipes all four inputs, including account_et, even though the account that
            // was sent comes from preferences.
            switch (msg.arg1) {
                case 0:
                    account_et.setText("");
                    old_password_et.setText("");
                    new_password_et.setText("");
                    new_password_confirm_et.setText("");
                    ShowToast.showToast(UpdataPasswordActivity.this, "修改成功");
                    textColorG("修改成功");
                    break;
                case 1:
                    ShowToast.showToast(UpdataPasswordActivity.this, msg.obj.toString());
                    textColorRed(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updata_password_tv_signin:
                // The account sent is the stored signInName, not the text in account_et. With no
                // stored name it is empty and checkMessage rejects it with the account prompt.
                String account = sp.getString("signInName", "");
                String old_password = old_password_et.getText().toString().trim();
                String new_password = new_password_et.getText().toString().trim();
                String new_password_confirm = new_password_confirm_et.getText().toString().trim();
                if (checkMessage(account, old_password, new_password, new_password_confirm)) {
                    try {
                        // sign is the MD5 of the account. Every value is URL-encoded in UTF-8, and
                        // the old and new passwords go in the form fields pwd_old and pwd_new.
                        String param = "sign=" + URLEncoder.encode(MD5.encode(account), "UTF-8")
                                + "&account=" + URLEncoder.encode(account, "UTF-8")
                                + "&pwd_old=" + URLEncoder.encode(old_password, "UTF-8")
                                + "&pwd_new=" + URLEncoder.encode(new_password, "UTF-8");
                        Log.i(TAG, TAG + "-url->" + jc.getURL(3));
                        // Nothing is returned here; the outcome arrives later through
                        // resultListener.
                        sumberdb.sumberServer(jc.getURL(3), param, 0);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                } else {
                    Log.i(TAG, "验证不通过");
                }
                break;
            case R.id.head_image_left:
                finish();
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, whose text is shown in red
     * in hint: the account is present, it is a valid phone number, the old, new and confirmation
     * passwords are present, both new values are 6 to 16 characters, and the two are equal. For
     * example, a 5-character new password fails with the length message even when it matches the
     * confirmation.
     */
    private boolean checkMessage(String account, String old_password, String new_password, String new_password_confirm) {
        if (checkinfor(account)) {
            if (GetVerificationNumber.checkPhoneNumber(account)) {
                if (checkinfor(old_password)) {
                    if (checkinfor(new_password)) {
                        if (checkinfor(new_password_confirm)) {
                            // The bounds > 5 and < 17 give 6 to 16 characters inclusive, counted
                            // on the trimmed text.
                            if (new_password.length() > 5 && new_password.length() < 17 && new_password_confirm.length() > 5 && new_password_confirm.length() < 17) {
                                if (new_password.equals(new_password_confirm)) {
                                    return true;
                                } else {
                                    Log.i(TAG, "两次密码不一致哦");
                                    textColorRed("两次密码不一致哦");
                                }
                            } else {
                                Log.i(TAG, "您设置的密码必须是6到16位字符");
                                textColorRed("您设置的密码必须是6到16位字符");
                            }
                        } else {
                            Log.i(TAG, "请确认密码");
                            textColorRed("请确认密码");
                        }
                    } else {
                        Log.i(TAG, "请设置新密码");
                        textColorRed("请设置新密码");
                    }
                } else {
                    Log.i(TAG, "请输入密码");
                    textColorRed("请输入密码");
                }
            } else {
                Log.i(TAG, "请输入有效的手机号码");
                textColorRed("请输入有效的手机号码");
            }
        } else {
            Log.i(TAG, "账号为空");
            textColorRed("请输入账号");
        }
        return false;
    }

    /**
     * Because onClick trims its input, a field of only spaces arrives here as empty and is
     * rejected.
     */
    private boolean checkinfor(String value) {
        if (value == null || value.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    private void textColorRed(String text) {
        hint.setText(text);
        // Error text uses colorAccent, while textColorG below uses green for success.
        hint.setTextColor(this.getResources().getColor(R.color.colorAccent));
    }

    private void textColorG(String text) {
        hint.setText(text);
        hint.setTextColor(this.getResources().getColor(R.color.green));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start so the label follows a sign-in that changed while this screen
        // was in the background.
        String str = sp.getString("signInName", "");
        updata_password_account_tv.setText(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
