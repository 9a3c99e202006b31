/*
 * Requests an SMS verification code for a phone number and turns the supplied TextView into a
 * 60-second countdown button once the server accepts. getVerification checks the number locally,
 * then a background thread POSTs a signed form to the address from jc.getURL(2) and reports the
 * JSON reply to handler as a VERIFICATION or ERROR message. The handler runs on the thread that
 * built this object, disables the view and starts runnable, which reposts itself every second.
 * flag is shared between the handler and runnable so that each accepted request restarts the count
 * from 60.
 */
package cn.com.ixmezo.neightapplication.Until;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;
import cn.com.ixmezo.neightapplication.jni.JniClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerificationNumber {
    private final String TAG = "GetVerificationNumber";
    private JniClass jc;
    /**
     * True tells the next runnable tick to reset the counter to 60; runnable clears it after every
     * tick, so only the first tick after a successful send resets.
     */
    private boolean flag = true;
    private Context context;
    private TextView tv_getverification;
    /**
     * Message codes the worker thread sends to handler: 0 means the server accepted the request, 2
     * carries error text in obj.
     */
    private final int VERIFICATION = 0;
    private final int ERROR = 2;

    /**
     * tv is both the button the user taps and the countdown display; the handler field binds to
     * the current thread's Looper during construction, so build this object on the UI thread.
     */
    public GetVerificationNumber(Context context, TextView tv) {
        this.context = context;
        tv_getverification = tv;
        jc = new JniClass();
    }

    private void myToast(String str) {
        ShowToast.showToast(context, str);
    }


    /**
     * An invalid number only gets a toast and no request is made. A valid one is sent on a new
     * thread because Android does not allow network I/O on the UI thread, and results come back
     * only through handler.
     */
    public void getVerification(String phoneNumber, String title) {
        Log.i(TAG, "getVerification phone" + phoneNumber);

        if (checkPhoneNumber(phoneNumber)) {
            new Thread() {
                @Override
                public void run() {
                    String target = jc.getURL(2);
                    HttpURLConnection urlConn = null;
                    try {
                        URL url = new URL(target);
                        urlConn = (HttpURLConnection) url.openConnection();
                        urlConn.setRequestMethod("POST");
                        urlConn.setDoInput(true);
                        urlConn.setDoOutput(true);
                        urlConn.setUseCaches(false);
                        urlConn.setInstanceFollowRedirects(true);
                        urlConn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                        DataOutputStream out = new DataOutputStream(
                                urlConn.getOutputStream());
                        // The form carries the MD5 of the phone number as sign, the number itself
                        // as account, and title; each value is URL-encoded in UTF-8 so that
                        // characters like & or spaces cannot break the field split.
                        String param = "sign=" + URLEncoder.encode(MD5.encode(phoneNumber), "UTF-8")
                                + "&account=" + URLEncoder.encode(phoneNumber, "UTF-8") +
                                "&title=" + URLEncoder.encode(title, "UTF-8");
                        out.writeBytes(param);
                        out.flush();
                        out.close();
                        Log.i(TAG, "getResponseCode:" + urlConn.getResponseCode());
                        // Only a 200 reply is read; any other status sends no message, so the user
                        // sees nothing and the countdown does not start.
                        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStreamReader in = new InputStreamReader(
                                    urlConn.getInputStream(), "utf-8");
                            BufferedReader buffer = new BufferedReader(in);
                            String inputLine = null;
                            StringBuilder reply = new StringBuilder();
                            while (((inputLine = buffer.readLine()) != null)) {
                                Log.d(TAG, inputLine + "\n");
                                // Lines are rejoined with newlines so the whole body parses as one
                                // JSON object.
                                reply.append(inputLine).append("\n");
                            }
                            JSONObject reader;
                            try {
                                reader = new JSONObject(reply.toString());
                                // result_code "0" is success; any other code forwards the server's
                                // message field for display. A reply without result_code throws
                                // JSONException, which is only logged.
                                if (reader.getString("result_code").equals("0")) {
                                    Message msg = new Message();
                                    msg.what = VERIFICATION;
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = ERROR;
                                    msg.obj = reader.get("message");
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i(TAG, e.getMessage());
                            }
                            in.close();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        Log.i(TAG, e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, e.getMessage());
                        // Connection and stream failures show a fixed retry text; a malformed URL
                        // is only logged.
                        handler.sendMessage(handler.obtainMessage(ERROR, "网络请求失败，请重试。"));
                    } finally {
                        if (urlConn != null) {
                            // Disconnecting in finally releases the connection on success and
                            // after every caught exception.
                            urlConn.disconnect();
                        }
                    }

                }
            }.start();
        } else {
            myToast("请输入有效的手机号！");
        }


    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFICATION://验证码已发送,开始倒计时
                    flag = true;
                    // Pressed and non-clickable keep the user from requesting another code while
                    // the countdown runs.
                    tv_getverification.setPressed(true);
                    tv_getverification.setClickable(false);
                    // The first tick runs one second later, and flag, set just before, makes that
                    // tick reset the counter to 60.
                    handler.postDelayed(runnable, 1000);
                    myToast("验证码已发送！");
                    break;
                case ERROR://提示错误信息
                    myToast(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Counts down once a second: after a reset to 60, the view shows 60秒 down to 1秒 over sixty
     * ticks. On the sixty-first tick i is 0, so the label and clickability are restored and
     * nothing is reposted.
     */
    Runnable runnable = new Runnable() {
        int i;

        @Override
        public void run() {
            if (flag == true) {
                i = 60;
            }
            if (i != 0) {
                tv_getverification.setText(i + "秒");
                i--;
                handler.postDelayed(this, 1000);
            } else {
                tv_getverification.setText(R.string.get_verification_code);
                tv_getverification.setPressed(false);
                tv_getverification.setClickable(true);
            }
            flag = false;
            Log.i(TAG, "i:" + i + " flag:" + flag);
        }
    };

    /**
     * 判断手机号是否符合规范
     */
    public static boolean checkPhoneNumber(String mobiles) {
        // Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18; after 15 the class [^4,\D]
        // allows any digit except 4. Example: 13812345678 matches, while 15412345678 and
        // 1381234567 do not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
