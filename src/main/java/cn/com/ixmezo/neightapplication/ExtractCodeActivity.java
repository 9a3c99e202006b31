/*
 * Lets the user look up a parcel by pickup code and then mark it as picked up. The code comes from
 * the text field, the ExpressDialog or a CaptureActivity scan; sumberData sends it with tag 0 to
 * jc.getURL(9), and the reply fills expressNumberConfig and the detail panel. The extract button
 * then sends the stored waybill number with tag 1 to jc.getURL(8) through extractSumberData.
 * resultListener tells the two replies apart by that tag and posts arg1 codes 0, 1 or 2 to
 * handler, so an extract relies on a successful lookup having filled expressNumberConfig first.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.config.ExpressNumberConfig;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import com.lansano.library.capture.CaptureActivity;
import com.lansano.library.capture.ExpressDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ExtractCodeActivity extends Activity implements View.OnClickListener {
    //提货码界面
    //RelativeLayout 查询按钮
    //TextView，文本控件、按钮
    //EditText 输入框
    private ImageView head_left_image, //头部返回按钮图片
            scanf_code; //扫描
    /**
     * express_code_btn_img is the extract button; its clickable and selected states track whether
     * the parcel can still be picked up.
     */
    private TextView head_center_tv, //头部文本
            hint,
            expressnum,//运单号
            company,//快递公司
            recipient,//收件人
            tel,//联系电话
            adress,//送货地址
            money,//到付金额
            insurance,//保价
            number,//箱数
            express_code_btn_img; //提取按钮

    private EditText extract_code_number;//输入
    private RelativeLayout scanf_rl;//查询按钮
    /**
     * Detail panel, hidden until a lookup succeeds.
     */
    private LinearLayout fragment_ll;

    private SharedPreferences sp; //SharedPreferences工具类
    private ExpressNumberConfig expressNumberConfig;

    private Sumberdb sumberdb; //异步请求工具类
    private JniClass jc; //JNI工具类

    private final String TAG = getClass().getName();
    /**
     * Created once in initView; showexpressDialog attaches the listener before each show.
     */
    private ExpressDialog expressDialog = null;

    /**
     * The number argument is the tag given to sumberServer: 0 is the pickup-code lookup, 1 is the
     * extract request, and any other tag is ignored. For either tag, a "result_code" other than
     * "0" posts arg1 1 with the server's "message". A missing key throws and is only logged, so
     * nothing on screen changes.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {

        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG, "json回传--->" + json.toString());
            if (number == 0) {
                try {
                    if (json.getString("result_code").equals("0")) {
                        JSONObject jso = json.getJSONObject("data");
                        Log.i(TAG, "-->0<--");
                        // Holds the latest lookup; the extract click later reads the waybill
                        // number from here.
                        expressNumberConfig.setExpressnum(jso.getString("expressnum"));
                        expressNumberConfig.setCompany(jso.getString("company"));
                        expressNumberConfig.setRecipient(jso.getString("recipient"));
                        expressNumberConfig.setTel(jso.getString("tel"));
                        expressNumberConfig.setAddress(jso.getString("address"));
                        expressNumberConfig.setMoney(jso.getString("money"));
                        expressNumberConfig.setInsurance(jso.getString("insurance"));
                        expressNumberConfig.setNumber(jso.getString("number"));
                        expressNumberConfig.setIstake(jso.getString("istake"));

                        Message msg = new Message();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Log.i(TAG, "--><--");

                        Message msg = new Message();
                        msg.arg1 = 1;
                        msg.obj = json.getString("message");
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if (number == 1) {
                try {
                    if (json.getString("result_code").equals("0")) {
                        Log.i(TAG, "-->0<--");

                        // The extract succeeded; arg1 2 disables the button. No part of the reply
                        // beyond result_code is read.
                        Message msg = new Message();
                        msg.arg1 = 2;
                        handler.sendMessage(msg);
                    } else {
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
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 means lookup data is ready, 1 means error text is in msg.obj, and 2 means
            // the pickup is done.
            switch (msg.arg1) {
                case 0:
                    fragment_ll.setVisibility(View.VISIBLE);
                    // Hidden first; it is shown again below only when istake is one of the two
                    // known states.
                    hint.setVisibility(View.GONE);
                    expressnum.setText(expressNumberConfig.getExpressnum());
                    company.setText(expressNumberConfig.getCompany());
                    recipient.setText(expressNumberConfig.getRecipient());
                    tel.setText(expressNumberConfig.getTel());
                    adress.setText(expressNumberConfig.getAddress());
                    money.setText(expressNumberConfig.getMoney());
                    insurance.setText(expressNumberConfig.getInsurance());
                    number.setText(expressNumberConfig.getNumber());
                    String istake = expressNumberConfig.getIstake();
                    // A null or empty istake hides the button, so no extract can be sent. "已提货"
                    // makes it unclickable and selected; "未提货" makes it clickable and unselected,
                    // and both show the state in red. Any other text shows the button but keeps
                    // its previous clickable state and leaves hint hidden.
                    if (istake != null && !istake.equals("")) {
                        express_code_btn_img.setVisibility(View.VISIBLE);
                        if (istake.equals("已提货")) {
                            express_code_btn_img.setClickable(false);
                            express_code_btn_img.setSelected(true);
                            hint.setVisibility(View.VISIBLE);
                            textColorRed(istake);
                        } else if (istake.equals("未提货")) {
                            express_code_btn_img.setClickable(true);
                            express_code_btn_img.setSelected(false);
                            hint.setVisibility(View.VISIBLE);
                            textColorRed(istake);
                        }
                    } else {
                        express_code_btn_img.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    hint.setVisibility(View.VISIBLE);
                    textColorRed(msg.obj.toString());
                    break;
                case 2:
                    // Matches the "已提货" button state, so the button cannot be clicked again until
                    // a later lookup reports "未提货".
                    express_code_btn_img.setClickable(false);
                    express_code_btn_img.setSelected(true);
                    hint.setVisibility(View.VISIBLE);
                    textColorG("提货成功");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_code);
        initView();
    }

    private void initView() {
        sp = getSharedPreferences("NEightApplication", Activity.MODE_PRIVATE);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_image = (ImageView) findViewById(R.id.head_image_left);

        fragment_ll = (LinearLayout) findViewById(R.id.fragment);

        extract_code_number = (EditText) findViewById(R.id.express_code_number);
        scanf_rl = (RelativeLayout) findViewById(R.id.extract_code_scanf);
        sumberdb = new Sumberdb(resultListener);
        jc = new JniClass();
        expressNumberConfig = new ExpressNumberConfig();


        scanf_code = (ImageView) findViewById(R.id.extract_code_image);
        expressDialog = new ExpressDialog(this);

        hint = (TextView) findViewById(R.id.extract_code_hin_tv);


        expressnum = (TextView) findViewById(R.id.fragment_express_number_expressnum_tv);
        company = (TextView) findViewById(R.id.fragment_express_number_company_tv);
        recipient = (TextView) findViewById(R.id.fragment_express_number_recipient_tv);
        tel = (TextView) findViewById(R.id.fragment_express_number_tel_tv);
        adress = (TextView) findViewById(R.id.fragment_express_number_adress_tv);
        money = (TextView) findViewById(R.id.fragment_express_number_money_tv);
        insurance = (TextView) findViewById(R.id.fragment_express_number_insurance_tv);
        number = (TextView) findViewById(R.id.fragment_express_number_tv);

        express_code_btn_img = (TextView) findViewById(R.id.express_code_tv);


        scanf_rl.setOnClickListener(this);
        head_center_tv.setText("提货码查询");

        // All three start hidden; handler case 0 reveals the panel and, when istake is set, the
        // button.
        fragment_ll.setVisibility(View.GONE);
        scanf_code.setVisibility(View.GONE);
        express_code_btn_img.setVisibility(View.GONE);

        express_code_btn_img.setOnClickListener(this);

        scanf_code.setOnClickListener(this);
        head_left_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_image_left:
                finish();
                break;
            case R.id.extract_code_scanf:
                // The typed code is trimmed, so input made only of spaces counts as empty and is
                // rejected in sumberData.
                String number = extract_code_number.getText().toString().trim();
                sumberData(number);
                break;
            case R.id.extract_code_image:
                showexpressDialog();
                break;
            case R.id.express_code_tv:
                // Uses the number from the last successful lookup, not the text field, so editing
                // the field after a lookup does not change which parcel is extracted.
                String expressnum = expressNumberConfig.getExpressnum();
                extractSumberData(expressnum);
                break;
        }
    }


    /**
     * Shared by the query button, the dialog confirm and the scan result. A null or empty code
     * shows a red prompt, and a missing table name stops with a red hint. The sign is computed
     * from the raw code, and every field is URL-encoded as UTF-8.
     */
    private void sumberData(String number) {
        if (number == null || number.equals("")) {
            hint.setVisibility(View.VISIBLE);
            textColorRed("请输入提货码");
            return;
        }
        try {
            String datatablename = sp.getString("datatablename", "");
            if (datatablename == null || datatablename.equals("")) {
                textColorRed("程序没有找到您的数据库。");
                return;
            }
            String param = "sign=" + URLEncoder.encode(MD5.encode(number), "UTF-8")
                    + "&code=" + URLEncoder.encode(number, "UTF-8")
                    + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");

            sumberdb.sumberServer(jc.getURL(9), param, 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same checks and encoding as sumberData, but the field is named expressnum and the tag is 1,
     * so resultListener treats the reply as an extract result.
     */
    private void extractSumberData(String number) {
        if (number == null || number.equals("")) {
            hint.setVisibility(View.VISIBLE);
            textColorRed("没有获得到单号");
            return;
        }
        try {
            String datatablename = sp.getString("datatablename", "");
            if (datatablename == null || datatablename.equals("")) {
                textColorRed("程序没有找到您的数据库。");
                return;
            }

            String param = "sign=" + URLEncoder.encode(MD5.encode(number), "UTF-8")
                    + "&expressnum=" + URLEncoder.encode(number, "UTF-8")
                    + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
            Log.i(TAG, "param->" + param);
            sumberdb.sumberServer(jc.getURL(8), param, 1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /*
提货码对话框的回调
     */
    private ExpressDialog.ExpressDialogListener expressDialogListener = new ExpressDialog.ExpressDialogListener() {
        @Override
        public void onCancelClick() {

        }

        @Override
        public void onConfirmClick(String code) {
            extract_code_number.setText(code);
            // Puts the cursor after the inserted code; for example, code "123456" places it at
            // index 6.
            extract_code_number.setSelection(code.length());
            sumberData(code);
        }

        @Override
        public void onScanClick() {
            Intent topiecesIntent = new Intent(ExtractCodeActivity.this, CaptureActivity.class);
            // 120 is the request code; onActivityResult does not check it, so any RESULT_OK with
            // data is treated as a scan.
            startActivityForResult(topiecesIntent, 120);
        }
    };

    private void showexpressDialog() {
        expressDialog.setOnExpressDialogListener(expressDialogListener);
        expressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Log.i(TAG, "-----resultCode--->" + resultCode + "-----RESULT_OK--->" + RESULT_OK);
            if (data != null) {
                // The scanned text is read from the "data" extra and then handled exactly like a
                // typed code.
                String code = data.getExtras().getString("data");
                extract_code_number.setText(code);
                extract_code_number.setSelection(code.length());
                sumberData(code);
            } else {
                Log.e(TAG, "--data---->null");
            }
        }
    }

    /**
     * colorAccent serves as the red hint colour, and green is used for success.
     */
    private void textColorRed(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void textColorG(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }
}
