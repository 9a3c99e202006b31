/*
 * Drives parcel pickup sign-off. A tracking number comes from typing, from the barcode scanner
 * started for a result, or from the ExpressDialog listener. Two requests go through Sumberdb with
 * a table name stored in SharedPreferences: scanfData looks the parcel up (jc.getURL(5), tag 1)
 * and sumberData signs it off (jc.getURL(8), tag 0). resultListener branches on that tag, copies
 * lookup data into the shared ExpressNumberConfig and posts a Message. handler then fills the
 * detail panel, which stays hidden until a lookup succeeds, and sets from the parcel's istake
 * value whether the sign button can be pressed.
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

public class GoogsSignActivity extends Activity implements View.OnClickListener {

    private final String TAG = this.getClass().getName();

    private TextView head_center_tv;
    private ImageView head_left_image;
    private EditText googs_number_et;
    private RelativeLayout scanf_rl;
    private LinearLayout fragment_ll;
    private TextView expressnum, company, recipient, tel, adress, money, insurance, number;

    private ImageView scanf_code;
    private TextView hint;

    private TextView googs_sign_btn;

    private Sumberdb sumberdb;
    private JniClass jc;

    /**
     * Holds the last looked-up parcel; it is written in jsonResult and read in handler case 2, so
     * the writes must finish before the message is posted.
     */
    private ExpressNumberConfig expressNumberConfig;

    /**
     * Opened in initView; scanfData and sumberData read its "datatablename" key and send nothing
     * when it is absent or empty.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googs_sign);
        initView();
    }

    private void initView() {

        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        expressNumberConfig = new ExpressNumberConfig();

        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_image = (ImageView) findViewById(R.id.head_image_left);
        googs_number_et = (EditText) findViewById(R.id.googs_express_number);
        scanf_rl = (RelativeLayout) findViewById(R.id.googs_scanf);
        fragment_ll = (LinearLayout) findViewById(R.id.fragment);

        expressnum = (TextView) findViewById(R.id.fragment_express_number_expressnum_tv);
        company = (TextView) findViewById(R.id.fragment_express_number_company_tv);
        recipient = (TextView) findViewById(R.id.fragment_express_number_recipient_tv);
        tel = (TextView) findViewById(R.id.fragment_express_number_tel_tv);
        adress = (TextView) findViewById(R.id.fragment_express_number_adress_tv);
        money = (TextView) findViewById(R.id.fragment_express_number_money_tv);
        insurance = (TextView) findViewById(R.id.fragment_express_number_insurance_tv);
        number = (TextView) findViewById(R.id.fragment_express_number_tv);

        // The expressDialog field initializer (null) runs at construction, before onCreate, so the
        // dialog built here is the one kept.
        expressDialog = new ExpressDialog(this);
        jc = new JniClass();
        sumberdb = new Sumberdb(resultListener);

        scanf_code = (ImageView) findViewById(R.id.googs_image);
        hint = (TextView) findViewById(R.id.googs_sign_hin_tv);
        googs_sign_btn = (TextView) findViewById(R.id.googs_sign_tv);

        // The detail panel starts hidden and is made visible only by a successful lookup.
        fragment_ll.setVisibility(View.GONE);
        head_center_tv.setText("提货签收");
        googs_sign_btn.setOnClickListener(this);
        scanf_code.setOnClickListener(this);
        scanf_rl.setOnClickListener(this);
        head_left_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_image_left:
                finish();
                break;
            case R.id.googs_image:
                showexpressDialog();
                break;
            // Tapping the scan row looks up whatever is typed, while the sign button submits a
            // sign-off with the same field's text.
            case R.id.googs_scanf:
                String express = googs_number_et.getText().toString().trim();
                scanfData(express);
                break;
            case R.id.googs_sign_tv:
                String number = googs_number_et.getText().toString().trim();
                sumberData(number);
                break;
        }
    }

    private ExpressDialog expressDialog = null;

    /**
     * Registers the dialog listener and opens CaptureActivity with request code 120; the scanned
     * code comes back in onActivityResult. The dialog itself is not shown by this method.
     */
    private void showexpressDialog() {

        expressDialog.setOnExpressDialogListener(expressDialogListener);
        Intent topiecesIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(topiecesIntent, 120);
    }

    /**
     * onConfirmClick fills the number field, moves the cursor to its end and signs off directly,
     * without a lookup. onScanClick reopens the scanner, and cancel does nothing.
     */
    private ExpressDialog.ExpressDialogListener expressDialogListener = new ExpressDialog.ExpressDialogListener() {
        @Override
        public void onCancelClick() {
        }

        @Override
        public void onConfirmClick(String code) {
            googs_number_et.setText(code);
            googs_number_et.setSelection(code.length());
            sumberData(code);
        }

        @Override
        public void onScanClick() {
            Intent topiecesIntent = new Intent(GoogsSignActivity.this, CaptureActivity.class);
            startActivityForResult(topiecesIntent, 120);
        }
    };

    /**
     * Sends the lookup for one tracking number, while empty input shows a red hint instead. An
     * encoding or other exception is only logged, so the user then sees no message.
     */
    private void scanfData(String express) {

        try {
            if (express != null && !express.equals("")) {

                // A missing key yields the "" default, so absent and empty are treated alike.
                String datatablename = sp.getString("datatablename", "");

                if (datatablename != null && !datatablename.equals("")) {

                    // sign is MD5.encode of the tracking number, and all three values are
                    // URL-encoded as UTF-8.
                    String param = "sign=" + URLEncoder.encode(MD5.encode(express), "UTF-8")
                            + "&expressnum=" + URLEncoder.encode(express, "UTF-8")
                            + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                    sumberdb.sumberServer(jc.getURL(5), param, 1);
                } else {
                    textColorRed("程序没有找到您的数据库。");
                }
            } else {
                hint.setVisibility(View.VISIBLE);
                textColorRed("没有获取到单号");
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the same form as scanfData but sends it to jc.getURL(8) with tag 0, so the reply is
     * handled as a sign-off result rather than as parcel details. It is also reached from the
     * dialog confirm with no lookup first.
     */
    private void sumberData(String number) {

        if (number != null && !number.equals("")) {

            try {
                String datatablename = sp.getString("datatablename", "");

                if (datatablename != null && !datatablename.equals("")) {

                    String param = "sign=" + URLEncoder.encode(MD5.encode(number), "UTF-8")
                            + "&expressnum=" + URLEncoder.encode(number, "UTF-8")
                            + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                    Log.i(TAG, "param->" + param);
                    sumberdb.sumberServer(jc.getURL(8), param, 0);
                } else {
                    textColorRed("程序没有找到您的数据库。");
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        } else {
            hint.setVisibility(View.VISIBLE);
            textColorRed("请输入单号");
        }
    }

    private void textColorRed(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void textColorG(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * Only resultCode is tested: any RESULT_OK result that carries data is treated as a scan and
     * looked up, while a cancelled scan changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Log.i(TAG, "-----resultCode--->" + resultCode + "-----RESULT_OK--->" + RESULT_OK);

            if (data != null) {
                // The scanner returns the code under the "data" extra; it goes into the field with
                // the cursor at its end before the lookup.
                String express = data.getExtras().getString("data");

                googs_number_et.setText(express);
                googs_number_et.setSelection(express.length());
                Log.i(TAG, "express->" + express);
                scanfData(express);
                Log.i(TAG, "----->not null");
            } else {
                Log.e(TAG, "--data---->null");
            }
        }
    }

    /**
     * Tag 0 is the sign-off reply: result_code "0" posts arg1 0, and anything else posts arg1 1
     * with the server message. Tag 1 is the lookup reply: on "0" every field of data is copied
     * into expressNumberConfig before arg1 2 is posted, and on failure arg1 1 is posted. A JSON
     * exception in either branch is logged and posts nothing.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {

            Log.i(TAG, "json回掉--->" + json.toString());

            if (number == 0) {
                try {
                    if (json.getString("result_code").equals("0")) {
                        Log.i(TAG, "-->0<--");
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
                        // getJSONObject and getString throw if their key is absent, so one missing
                        // field skips the rest of the update and no message is sent.
                        JSONObject jsa = json.getJSONObject("data");
                        Log.i(TAG, "-->0<--");
                        expressNumberConfig.setExpressnum(jsa.getString("expressnum"));
                        expressNumberConfig.setCompany(jsa.getString("company"));
                        expressNumberConfig.setRecipient(jsa.getString("recipient"));
                        expressNumberConfig.setTel(jsa.getString("tel"));
                        expressNumberConfig.setAddress(jsa.getString("address"));
                        expressNumberConfig.setMoney(jsa.getString("money"));
                        expressNumberConfig.setInsurance(jsa.getString("insurance"));
                        expressNumberConfig.setNumber(jsa.getString("number"));
                        expressNumberConfig.setIstake(jsa.getString("istake"));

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
    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and these
     * view changes run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    // After a successful sign-off the button is disabled and marked selected, the
                    // same state used for a parcel that is already picked up.
                    googs_sign_btn.setClickable(false);
                    googs_sign_btn.setSelected(true);
                    hint.setVisibility(View.VISIBLE);
                    textColorG("提货成功");
                    break;
                case 1:
                    hint.setVisibility(View.VISIBLE);
                    textColorRed(msg.obj.toString());
                    break;
                case 2:
                    // Case 2 shows the panel and copies every stored field into its TextView.
                    fragment_ll.setVisibility(View.VISIBLE);
                    expressnum.setText(expressNumberConfig.getExpressnum());
                    company.setText(expressNumberConfig.getCompany());
                    recipient.setText(expressNumberConfig.getRecipient());
                    tel.setText(expressNumberConfig.getTel());
                    adress.setText(expressNumberConfig.getAddress());
                    money.setText(expressNumberConfig.getMoney());
                    insurance.setText(expressNumberConfig.getInsurance());
                    number.setText(expressNumberConfig.getNumber());
                    // istake decides the button. Empty hides it; "已提货" (picked up) shows it
                    // disabled and selected; "未提货" (not picked up) shows it clickable. Any other
                    // non-empty value shows it but keeps its previous clickable and selected
                    // state. Both known values are written to the hint in red.
                    String istake = expressNumberConfig.getIstake();
                    if (istake != null && !istake.equals("")) {
                        googs_sign_btn.setVisibility(View.VISIBLE);
                        if (istake.equals("已提货")) {
                            googs_sign_btn.setClickable(false);
                            googs_sign_btn.setSelected(true);
                            hint.setVisibility(View.VISIBLE);
                            textColorRed(istake);
                        } else if (istake.equals("未提货")) {
                            googs_sign_btn.setClickable(true);
                            googs_sign_btn.setSelected(false);
                            hint.setVisibility(View.VISIBLE);
                            textColorRed(istake);
                        }

                    } else {
                        googs_sign_btn.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
