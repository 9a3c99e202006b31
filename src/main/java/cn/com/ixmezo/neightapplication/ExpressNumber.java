/*
 * Shows the details of one waybill whose number arrives in the "express" intent extra. Each time
 * the screen starts, onStart reads the saved "datatablename" preference, builds a URL-encoded form
 * string with a sign, the number and that name, and passes it to sumberdb with the address from
 * jc.getURL(5). The reply comes back through resultListener, which copies the "data" fields into
 * expressNumberConfig and posts a message. handler then copies those fields into the TextViews, or
 * shows the server's error text from msg.obj in red in hint.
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
import cn.com.ixmezo.neightapplication.config.ExpressNumberConfig;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ExpressNumber extends Activity implements View.OnClickListener {

    //TextView或按钮文本控件
    private TextView number_tv,
            expressnum_tv,
            company_tv,
            recipient_tv,
            tel_tv,
            adress_tv,
            money_tv,
            insurance_tv,
            hint,
            head_tv;

    private ImageView head_img;//头部图片

    private ExpressNumberConfig expressNumberConfig;
    private Sumberdb sumberdb; //异步处理
    private SharedPreferences sp; //SharedPreferences工具类
    private JniClass jc; //JNI获得网络请求地址
    private final String TAG = getClass().getName(); //log日志

    /**
     * Read once in onCreate from the intent; onStart sends it on every start, so it must be set
     * before the first request.
     */
    private String express = null; //运单号

    /**
     * The number argument is the tag passed to sumberServer and is ignored here, since this screen
     * only sends tag 0. A "result_code" of "0" means success; any other value posts arg1 1 with
     * the "message" text. If an expected key is missing, getString throws, the exception is only
     * logged, and no message reaches the handler, so the screen stays unchanged.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {

        @Override
        public void jsonResult(JSONObject json, int number) { //异步请求数据后回调
            Log.i(TAG, json.toString());
            try {
                if (json.getString("result_code").equals("0")) { //返回正确数据
                    JSONObject jso = json.getJSONObject("data");
                    Log.i(TAG, "-->0<--");

                    expressNumberConfig.setExpressnum(jso.getString("expressnum"));
                    expressNumberConfig.setCompany(jso.getString("company"));
                    expressNumberConfig.setRecipient(jso.getString("recipient"));
                    expressNumberConfig.setTel(jso.getString("tel"));
                    expressNumberConfig.setAddress(jso.getString("address"));
                    expressNumberConfig.setMoney(jso.getString("money"));
                    expressNumberConfig.setInsurance(jso.getString("insurance"));
                    expressNumberConfig.setNumber(jso.getString("number"));
                    expressNumberConfig.setIstake(jso.getString("istake"));

                    // Views are not touched in the callback. The Handler was created with the
                    // activity on the main thread, so sending a message moves the update there;
                    // arg1 0 means expressNumberConfig is filled.
                    Message msg = new Message();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else { //返回错误数据

                    Log.i(TAG, "--><--");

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

    /**
     * Dispatches on arg1: 0 fills the detail views from expressNumberConfig, 1 shows msg.obj as a
     * red hint, and other values do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0: //给界面赋值
                    expressnum_tv.setText(expressNumberConfig.getExpressnum());
                    company_tv.setText(expressNumberConfig.getCompany());
                    recipient_tv.setText(expressNumberConfig.getRecipient());
                    tel_tv.setText(expressNumberConfig.getTel());
                    adress_tv.setText(expressNumberConfig.getAddress());
                    money_tv.setText(expressNumberConfig.getMoney());
                    insurance_tv.setText(expressNumberConfig.getInsurance());
                    number_tv.setText(expressNumberConfig.getNumber());
                    // Only the two known pickup states colour the hint: "已提货" in green, "未提货" in
                    // red; null, empty or any other text leaves hint as it was.
                    String istake = expressNumberConfig.getIstake();
                    if (istake != null && !istake.equals("")) {
                        if (istake.equals("已提货")) {
                            textColorG(istake);
                        } else if (istake.equals("未提货")) {
                            textColorRed(istake);
                        }
                    }
                    break;
                case 1: //返回错误信息
                    textColorRed(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_number);
        express = getIntent().getStringExtra("express");
        Log.d(TAG, express + "->express");
        initView(); //初始化数据
    }


    private void initView() { //初始化数据

        // The preferences file that onStart reads the table name from; nothing in this class
        // writes to it.
        sp = getSharedPreferences("NEightApplication", Activity.MODE_PRIVATE);

        expressNumberConfig = new ExpressNumberConfig();

        expressnum_tv = (TextView) findViewById(R.id.express_number_expressnum_tv);
        company_tv = (TextView) findViewById(R.id.express_number_company_tv);
        recipient_tv = (TextView) findViewById(R.id.express_number_recipient_tv);
        tel_tv = (TextView) findViewById(R.id.express_number_tel_tv);
        adress_tv = (TextView) findViewById(R.id.express_number_adress_tv);
        money_tv = (TextView) findViewById(R.id.express_number_money_tv);
        insurance_tv = (TextView) findViewById(R.id.express_number_insurance_tv);
        number_tv = (TextView) findViewById(R.id.express_number_tv);

        head_tv = (TextView) findViewById(R.id.head_center_tv);

        // resultListener is already set here because field initialisers run before onCreate.
        sumberdb = new Sumberdb(resultListener);

        head_img = (ImageView) findViewById(R.id.head_image_left);
        jc = new JniClass();

        hint = (TextView) findViewById(R.id.express_number_hin_tv);

        head_tv.setText("单号查询");

        head_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_image_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on every start, including a return from another screen, so the query is sent again each
     * time. A missing or empty table name stops with a red hint and sends nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            String datatablename = sp.getString("datatablename", "");
            if (datatablename == null || datatablename.equals("")) {
                textColorRed("程序没有找到您的数据库。");
                return;
            }

            // Each value is URL-encoded as UTF-8, so an & or = in the number or table name cannot
            // split the form fields; the sign is computed from the raw number before encoding.
            // Example: number "A 1" is sent as expressnum=A+1.
            String param = "sign=" + URLEncoder.encode(MD5.encode(express), "UTF-8")
                    + "&expressnum=" + URLEncoder.encode(express, "UTF-8")
                    + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
            sumberdb.sumberServer(jc.getURL(5), param, 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void textColorRed(String str) { //以红色显示提示文本
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void textColorG(String str) { //以绿色显示提示文本
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }
}
