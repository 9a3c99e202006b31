/*
 * Lets a user reset a forgotten password by phone number. One button asks GetVerificationNumber to
 * send a code. The submit button checks the phone, the code and a matching 6–16 character new
 * password, then posts a URL-encoded form through Sumberdb to the address jc.getURL(4) returns.
 * The reply arrives in resultListener, which turns result_code into a Message for handler. handler
 * updates the hint line on the main thread and either finishes the activity or re-enables the
 * submit button, which stays disabled from the moment a request is sent until a reply is handled.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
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

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {

    private final String TAG = this.getClass().getName();

    private ImageView head_left_image;
    private TextView head_center_tv;

    private EditText forget_phone, forget_verification, forget_new_password, forget_new_password_confirm;
    private TextView forget_sumber, forget_get_verification,hint;

    /**
     * Built with this activity and the get-code TextView; its instance sends the code, while its
     * static checkPhoneNumber validates numbers for both buttons.
     */
    private GetVerificationNumber gvn;

    private Sumberdb sumberdb;
    private JniClass jc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {
        head_left_image = (ImageView) findViewById(R.id.head_image_left);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);

        forget_phone = (EditText) findViewById(R.id.forget_page_phone_et);
        forget_verification = (EditText) findViewById(R.id.forget_page_verification_et);
        forget_new_password = (EditText) findViewById(R.id.forget_page_new_password_et);
        forget_new_password_confirm = (EditText) findViewById(R.id.forget_page_new_password_confirm_et);

        forget_sumber = (TextView) findViewById(R.id.forget_page_sumber_tv);
        forget_get_verification = (TextView) findViewById(R.id.forget_page_get_verification_tv);
        gvn = new GetVerificationNumber(this, forget_get_verification);

        hint = (TextView) findViewById(R.id.forget_password_hint_tv);

        // resultListener is a field initializer, so it already exists when initView runs from
        // onCreate; Sumberdb reports replies to it.
        sumberdb = new Sumberdb(resultListener);
        jc = new JniClass();

        head_center_tv.setText("找回密码");
        head_left_image.setOnClickListener(this);
        forget_get_verification.setOnClickListener(this);
        forget_sumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.head_image_left:
                finish();
                break;
            case R.id.forget_page_get_verification_tv:
                // trim() means input of only spaces counts as empty, and the result is never null,
                // so the empty test is what decides here.
                String name_phone = forget_phone.getText().toString().trim();
                if (name_phone != null && !name_phone.equals("")) {
                    if (GetVerificationNumber.checkPhoneNumber(name_phone)) {
                        hint.setText("");
                        // Clearing the hint first removes any earlier red error before the code
                        // request goes out.
                        gvn.getVerification(name_phone, "找回密码");
                    } else {
                        textColorRed("请输入有效的手机号码！");
                    }
                } else {
                    textColorRed("手机号码不能为空！");
                }
                break;
            case R.id.forget_page_sumber_tv:
                String account = forget_phone.getText().toString().trim();
                String verification = forget_verification.getText().toString().trim();
                String password = forget_new_password.getText().toString().trim();
                String confirm_password = forget_new_password_confirm.getText().toString().trim();

                // Checks run in order: phone present, phone valid, code present, lengths, then
                // equality. The first failing check sets the red hint and nothing is sent.
                if (account != null && !account.equals("")) {
                    if (GetVerificationNumber.checkPhoneNumber(account)) {
                        if (verification != null && !verification.equals("")) {
                            // Both fields must be 6 to 16 characters after trimming: a 5-character
                            // "abc12" fails length > 5, while a 16-character one passes length <
                            // 17.
                            if (password.length() > 5 && password.length() < 17 && confirm_password.length() > 5 && confirm_password.length() < 17) {

                                if (password.equals(confirm_password)) {
                                    try {
                                        // Each value is URL-encoded as UTF-8, so characters like &
                                        // or = in the password cannot split the form; sign is
                                        // MD5.encode of the phone number alone, not of the whole
                                        // form.
                                        String param = "sign=" + URLEncoder.encode(MD5.encode(account), "UTF-8")
                                                + "&account=" + URLEncoder.encode(account, "UTF-8")
                                                + "&code=" + URLEncoder.encode(verification, "UTF-8")
                                                + "&password=" + URLEncoder.encode(password, "UTF-8");
                                        sumberdb.sumberServer(jc.getURL(4), param, 0);
                                        // Disabling submit stops a second request while one is
                                        // pending, and only handler turns it back on. If a call
                                        // above throws, this line is skipped and the button stays
                                        // usable.
                                        forget_sumber.setClickable(false);
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                } else {
                                    textColorRed("两次密码不相同！");
                                }
                            } else {
                                textColorRed("请输入6到16位密码！");
                            }
                        } else {
                            textColorRed("请输入验证码！");
                        }
                    } else {
                        textColorRed("请输入有效的手机号码！");
                    }
                } else {
                    textColorRed("手机号码不能为空！");
                }
                break;
        }
    }

    /**
     * Turns the server JSON into handler messages. result_code "0" becomes arg1 0, and any other
     * non-empty code becomes arg1 2 carrying the server's message text. An empty code, a missing
     * key or a JSON error also becomes arg1 2, with a fixed retry text.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {

            Log.i(TAG, json.toString());

            try {
                String result_code = json.getString("result_code");
                if (result_code != null && !result_code.equals("")) {

                    if (result_code.equals("0")) {
                        Message message = new Message();
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.arg1 = 2;
                        message.obj = json.getString("message");
                        handler.sendMessage(message);
                    }
                } else {
                    Log.e(TAG, TAG + "-result_code->" + result_code);
                    // obtainMessage(what, arg1, arg2, obj) puts 2 in arg1, which is the field
                    // handleMessage switches on; what is 0 and is not read.
                    handler.sendMessage(handler.obtainMessage(0, 2, 0, "找回密码失败，请重试。"));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                handler.sendMessage(handler.obtainMessage(0, 2, 0, "找回密码失败，请重试。"));
            }

        }
    };
    /**
     * A Handler created without a Looper binds to the thread building the activity, the main
     * thread, so the view updates below run there whatever thread calls jsonResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    // The green success text is set just before finish() closes the screen.
                    textColorG("找回密码成功!");
                    forget_sumber.setClickable(true);
                    finish();
                    break;
                case 2:
                    // Every arg1 2 message sent above carries a String in obj, so toString() gives
                    // the text shown both as a toast and in the red hint.
                    String str = msg.obj.toString();
                    ShowToast.showToast(ForgetPasswordActivity.this,str);
                    textColorRed(str);
                    forget_sumber.setClickable(true);
                    break;
            }
        }
    };
    /**
     * Shared by validation and server errors: it puts the text in the hint line in colorAccent,
     * while textColorG does the same in green for success.
     */
    private void textColorRed(String str){
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }
    private void textColorG(String str){
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }
}
