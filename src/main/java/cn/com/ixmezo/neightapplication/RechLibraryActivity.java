/*
 * Records an arriving parcel into a store's stock. A form collects the tracking number, type,
 * recipient, phone, company, amounts and address, and submits them together with account values
 * from the "NEightApplication" preferences. Each time the activity starts, it requests the company
 * list, and handler fills the company spinner from the reply. Typing a phone number requests
 * matching customers, and picking a suggestion fills the recipient name. The tracking number can
 * come from a barcode scanner activity and the phone number from speech recognition. Replies
 * handled by resultListener are posted to handler as Messages, so the view updates run on the main
 * thread.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.AutoCompleteEditText;
import cn.com.ixmezo.neightapplication.Until.CheckString;
import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.config.AutoCompleteConfigInfor;
import cn.com.ixmezo.neightapplication.config.ExpressNumberConfig;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;
import cn.com.ixmezo.neightapplication.voice.JsonParser;
import cn.com.ixmezo.neightapplication.voice.VoiceCenter;

import com.lansano.library.capture.CaptureActivity;
import com.lansano.library.capture.ExpressDialog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入库类
 *
 */

public class RechLibraryActivity extends Activity implements View.OnClickListener {
    /**
     * The runtime class name, used as the tag for every log call in this activity.
     */
    private final String TAG = this.getClass().getName();
    private EditText rech_library_expressnum, rech_library_kind, rech_library_recipient,
            rech_library_tel, rech_library_money, rech_library_insurance, rech_library_address;
    private Spinner rech_library_kind_spinner, rech_library_company_spinner;
    private TextView hint, head_tv;
    private ImageView scanf_code;
    private ImageView head_img, voice_image;
    private RelativeLayout i_know;
    private Sumberdb sumberdb;// 数据提交方法封装
    /**
     * Holds the validated form values. getMessage fills it field by field, and sumberData reads it
     * back, so a new submission overwrites every value before anything is sent.
     */
    private ExpressNumberConfig expressNumberConfig;
    private JniClass jc;
    private List<String> companies;// 存放快递公司
    /**
     * Rebuilt from companies each time a company list arrives.
     */
    private ArrayAdapter<String> adapter;
    private ExpressDialog expressDialog = null;
    private AutoCompleteEditText rech_library_tel_myedittext;
    // 引入讯飞
    private RecognizerDialog iatDialog;// 语音对象
    /**
     * Preferences holding the store account, store name, phone account and data table name. They
     * are opened in initView, so onStart and the listeners rely on onCreate having run first.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rech_library);
        // 引入讯飞
        VoiceCenter.voiceId(RechLibraryActivity.this);
        // Must come after setContentView, because findViewById looks views up in the inflated
        // layout.
        initView();
    }

    private void initView() {
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        companies = new ArrayList<>();
        rech_library_expressnum = (EditText) findViewById(R.id.rech_library_expressnum);
        rech_library_kind = (EditText) findViewById(R.id.rech_library_kind);
        rech_library_recipient = (EditText) findViewById(R.id.rech_library_recipient);
        rech_library_tel = (EditText) findViewById(R.id.rech_library_tel);
        rech_library_money = (EditText) findViewById(R.id.rech_library_money);
        rech_library_insurance = (EditText) findViewById(R.id.rech_library_insurance);
        rech_library_address = (EditText) findViewById(R.id.rech_library_address);
        rech_library_kind_spinner = (Spinner) findViewById(R.id.rech_library_kind_spinner);
        rech_library_company_spinner = (Spinner) findViewById(R.id.rech_library_company_spinner);
        hint = (TextView) findViewById(R.id.resh_library_hin_tv);
        head_tv = (TextView) findViewById(R.id.head_center_tv);
        head_img = (ImageView) findViewById(R.id.head_image_left);
        i_know = (RelativeLayout)findViewById(R.id.rech_library_i_konw);
        // resultListener is an instance field initialiser, so it is already assigned when onCreate
        // calls this.
        sumberdb = new Sumberdb(resultListener);
        expressNumberConfig = new ExpressNumberConfig();
        jc = new JniClass();
        scanf_code = (ImageView) findViewById(R.id.question_library_image);
        expressDialog = new ExpressDialog(this);
        // 收件人电话的输入
        rech_library_tel_myedittext = (AutoCompleteEditText) findViewById(R.id.rech_library_tel_myedittext);
        // 引入讯飞语音
        iatDialog = new RecognizerDialog(RechLibraryActivity.this, mInitListener);
        voice_image = (ImageView) findViewById(R.id.voice_image);
        // 监听输入框的内容
        rech_library_tel_myedittext.setonMonitorStateEditText(onMonitorStateEditText);
        iatDialog.setListener(recognizerDialogListener);
        // Title shown in the shared header.
        head_tv.setText("\u5230\u4ef6\u5165\u5e93");
        // Money and insurance start at "0", so their not-empty checks in getMessage pass unless
        // the user clears them.
        rech_library_money.setText("0");
        rech_library_insurance.setText("0");
        // All four clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        voice_image.setOnClickListener(this);
        scanf_code.setOnClickListener(this);
        i_know.setOnClickListener(this);
        head_img.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.voice_image:
                iatDialog.show();
                break;
            case R.id.question_library_image:
                showexpressDialog();
                break;
            case R.id.rech_library_i_konw:
                getMessage();
                break;
            case R.id.head_image_left:
                finish();
                break;
        }
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure. Form problems are written
     * to the hint in the accent colour, while missing preference values are only logged and leave
     * the hint unchanged. Only when every check passes does it call sumberData. For example, with
     * a blank recipient the tracking number and kind are stored, the recipient message appears,
     * and nothing is sent.
     */
    private void getMessage() {
        // 快递单号
        String expressnum = rech_library_expressnum.getText().toString().trim();
        if (expressnum != null && !expressnum.equals("")) {
            expressNumberConfig.setExpressnum(expressnum);
        } else {
            textColorRed("\u8bf7\u8f93\u5165\u5feb\u9012\u5355\u53f7");
            return;
        }
        // The kind comes from the spinner selection, not from the rech_library_kind text field.
        String kind = rech_library_kind_spinner.getSelectedItem().toString();
        Log.i(TAG, "kind->" + kind);
        if (kind != null && !kind.equals("")) {
            expressNumberConfig.setKind(kind);
        } else {
            textColorRed("\u8bf7\u8f93\u5165\u5feb\u9012\u7c7b\u578b");
            return;
        }
        // 收件人
        String recipient = rech_library_recipient.getText().toString().trim();
        if (recipient != null && !recipient.equals("")) {
            expressNumberConfig.setRecipient(recipient);
        } else {
            textColorRed("\u6536\u4ef6\u4eba\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 收件人的电话号码
        String tel = rech_library_tel_myedittext.getText().toString().trim();
        if (tel != null && !tel.equals("")) {
            expressNumberConfig.setTel(tel);
        } else {
            textColorRed("\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 快递公司，列表尚未加载时没有选中项
        Object selectedCompany = rech_library_company_spinner.getSelectedItem();
        String company = selectedCompany != null ? selectedCompany.toString() : "";
        if (company != null && !company.equals("")) {
            expressNumberConfig.setCompany(company);
        } else {
            textColorRed("\u5feb\u9012\u516c\u53f8\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 到付金额
        String money = rech_library_money.getText().toString().trim();
        if (money != null && !money.equals("")) {
            expressNumberConfig.setMoney(money);
        } else {
            textColorRed("\u5230\u4ed8\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 保价金额
        String insurance = rech_library_insurance.getText().toString().trim();
        if (insurance != null && !insurance.equals("")) {
            expressNumberConfig.setInsurance(insurance);
        } else {
            textColorRed("\u4fdd\u4ef7\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 收件人地址
        String address = rech_library_address.getText().toString().trim();
        // Only null is rejected here, so an empty address is accepted and sent as an empty value.
        if (address != null) {
            expressNumberConfig.setAddress(address);
        } else {
            textColorRed("\u6536\u4ef6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 门店账号
        String name = sp.getString("parent", "");
        if (name != null && !name.equals("")) {
            expressNumberConfig.setName(name);
        } else {
            Log.e(TAG, "\u95e8\u5e97\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 门店名称
        String pointname = sp.getString("pointname", "");
        if (pointname != null && !pointname.equals("")) {
            expressNumberConfig.setPointname(pointname);
        } else {
            Log.e(TAG, "\u95e8\u5e97\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 账号
        String phoneaccount = sp.getString("phone", "");
        if (phoneaccount != null && !phoneaccount.equals("")) {
            expressNumberConfig.setPhoneaccount(phoneaccount);
        } else {
            Log.e(TAG, "\u8d26\u53f7\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        sumberData();
    }

    /**
     * Builds a URL-encoded form body and sends it with tag 0, which matches the number 0 branch in
     * resultListener. sign is the URL-encoded MD5 of the tracking number. Every value is encoded
     * as UTF-8, so an & or = typed into the form cannot split a parameter.
     */
    private void sumberData() {
        try {
            String datatablename = sp.getString("datatablename", "");
            if (datatablename != null && !datatablename.equals("")) {
                // URLEncoder encodes a space as a plus sign, so tracking number "A 1" is sent as
                // expressnum=A+1.
                String param = "sign=" + URLEncoder.encode(MD5.encode(expressNumberConfig.getExpressnum()), "UTF-8") + "&expressnum=" + URLEncoder.encode(expressNumberConfig.getExpressnum(), "UTF-8") + "&kind=" + URLEncoder.encode(expressNumberConfig.getKind(), "UTF-8") + "&recipient=" +
                        URLEncoder.encode(expressNumberConfig.getRecipient(), "UTF-8") + "&tel=" + URLEncoder.encode(expressNumberConfig.getTel(), "UTF-8") + "&company=" +
                        URLEncoder.encode(expressNumberConfig.getCompany(), "UTF-8") + "&money=" + URLEncoder.encode(expressNumberConfig.getMoney(), "UTF-8") + "&insurance=" +
                        URLEncoder.encode(expressNumberConfig.getInsurance(), "UTF-8") + "&address=" + URLEncoder.encode(expressNumberConfig.getAddress(), "UTF-8") + "&name=" +
                        URLEncoder.encode(expressNumberConfig.getName(), "UTF-8") + "&pointname=" + URLEncoder.encode(expressNumberConfig.getPointname(), "UTF-8") + "&phoneaccount=" +
                        URLEncoder.encode(expressNumberConfig.getPhoneaccount(), "UTF-8") + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                Log.i(TAG, "param->" + param);
                sumberdb.sumberServer(jc.getURL(6), param, 0);
            } else {
                textColorRed("\u7a0b\u5e8f\u6ca1\u6709\u627e\u5230\u60a8\u7684\u6570\u636e\u5e93\u3002");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Registers the dialog listener, then starts the scanner directly with request code 120. The
     * scanned code arrives in onActivityResult.
     */
    private void showexpressDialog() {
        expressDialog.setOnExpressDialogListener(expressDialogListener);
        Intent topiecesIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(topiecesIntent, 120);
    }

    /**
     * Confirm writes the entered code into the tracking field, and scan reopens the scanner with
     * the same request code 120.
     */
    private ExpressDialog.ExpressDialogListener expressDialogListener = new ExpressDialog.ExpressDialogListener() {
        @Override
        public void onCancelClick() {

        }

        @Override
        public void onConfirmClick(String code) {
            rech_library_expressnum.setText(code);
            // Puts the cursor after the last character of the inserted code.
            rech_library_expressnum.setSelection(code.length());
        }

        @Override
        public void onScanClick() {
            Intent topiecesIntent = new Intent(RechLibraryActivity.this, CaptureActivity.class);
            startActivityForResult(topiecesIntent, 120);
        }
    };

    /**
     * Only RESULT_OK is acted on, for any request code. The "data" extra goes into the tracking
     * field, and focus moves to the phone field so entry can continue. An empty code shows a toast
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Log.i(TAG, "-----resultCode--->" + resultCode + "-----RESULT_OK--->" + RESULT_OK);
            if (data != null) {
                String code = data.getExtras().getString("data");
                if (code != null && !code.equals("")) {
                    rech_library_expressnum.setText(code);
                    rech_library_tel_myedittext.requestFocus();
                } else {
                    Log.e(TAG, code + "<--");
                    ShowToast.showToast(this, "\u5355\u53f7\u4e3a\u7a7a");
                }
                Log.i(TAG, "----->not null");
            } else {
                Log.e(TAG, "--data---->null");
            }
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there. arg1 selects the action: 0 is a successful submit, 1 shows the server's message
     * in the accent colour, and 2 carries a JSONArray of companies.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    textColorG("\u6210\u529f\u5165\u5e93");
                    // 已近成功了就清空，避免二次误操作
                    rech_library_expressnum.setText("");
                    // Kind, company, money and insurance keep their values for the next parcel.
                    rech_library_recipient.setText("");
                    rech_library_tel.setText("");
                    rech_library_address.setText("");
                    rech_library_tel_myedittext.setText("");
                    break;
                case 1:
                    String message = msg.obj.toString();
                    textColorRed(message);
                    break;
                case 2:
                    try {
                        JSONArray jsoa = (JSONArray) msg.obj;
                        // Appends each object's "kuaidi" string. onStart clears companies first,
                        // so the list is not doubled when the activity comes back to the
                        // foreground.
                        for (int i = 0; i < jsoa.length(); i++) {
                            JSONObject jso = jsoa.getJSONObject(i);
                            companies.add(jso.getString("kuaidi"));
                            Log.i(TAG, TAG + "->" + jso.getString("kuaidi"));
                        }
                        // A new adapter over the shared companies list replaces the spinner's
                        // previous one.
                        adapter = new ArrayAdapter<String>(RechLibraryActivity.this, android.R.layout.simple_spinner_item, companies);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        rech_library_company_spinner.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Shares the hint view with textColorG, and only the colour tells an error from a success;
     * each call overwrites the last message.
     */
    private void textColorRed(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void textColorG(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * number names the request that produced jso: 0 for a submit, 1 for the company list, 2 for
     * the phone lookup. A result_code of "0" means success. For requests 0 and 1, any other code
     * posts the reply's "message" to handler with arg1 1. An empty result_code and any JSON error
     * are only logged.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject jso, int number) {
            Log.i(TAG, jso.toString());
            if (number == 0) {
                try {
                    String result_code = jso.getString("result_code");
                    if (result_code != null && !result_code.equals("")) {
                        if (result_code.equals("0")) {
                            Message message = new Message();
                            message.arg1 = 0;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = jso.getString("message");
                            handler.sendMessage(message);
                        }
                    } else {
                        Log.e(TAG, TAG + "-result_code->" + result_code);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if (number == 1) {
                try {
                    String result_code = jso.getString("result_code");
                    if (result_code != null && !result_code.equals("")) {
                        if (result_code.equals("0")) {
                            // The raw array is handed to handler, and the "kuaidi" values are read
                            // out there.
                            JSONArray jsoa = jso.getJSONArray("data");
                            Message message = new Message();
                            message.obj = jsoa;
                            message.arg1 = 2;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = jso.getString("message");
                            handler.sendMessage(message);
                        }
                    } else {
                        Log.e(TAG, TAG + "-result_code->" + result_code);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if (number == 2) {
                try {
                    String result_code = jso.getString("result_code");
                    if (result_code != null && !result_code.equals("")) {
                        if (result_code.equals("0")) {
                            JSONArray jsoa = jso.getJSONArray("data");
                            // Each entry's "tel" and "customer" values are added to the phone
                            // field's suggestions directly in this callback rather than through
                            // handler. A non-zero code for this request is ignored.
                            for (int index = 0; index < jsoa.length(); index++) {
                                JSONObject jsonObject = jsoa.getJSONObject(index);
                                AutoCompleteConfigInfor autoCompleteConfigInfor = new AutoCompleteConfigInfor();
                                autoCompleteConfigInfor.phone = jsonObject.getString("tel");
                                autoCompleteConfigInfor.name = jsonObject.getString("customer");
                                rech_library_tel_myedittext.addnMonitorStateEditText(autoCompleteConfigInfor);
                            }
                        }
                    } else {
                        Log.e(TAG, TAG + "-result_code->" + result_code);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * 监听输入框输入的手机号码
     */
    private AutoCompleteEditText.OnMonitorStateEditText onMonitorStateEditText = new AutoCompleteEditText.OnMonitorStateEditText() {
        // Clears the recipient before every change to the phone text, so a name chosen for an
        // earlier number does not stay.
        @Override
        public void beforeTextChangedWatcher(CharSequence s, int start, int count, int after) {
            rech_library_recipient.setText("");
        }

        // Each change that leaves the text non-empty sends a lookup with tag 2, signed with the
        // MD5 of the store account. For example, typing 1, 3 and 8 sends three requests, for "1",
        // "13" and "138".
        @Override
        public void onTextChangedWatcher(CharSequence s, int start, int before, int count) {
            String message = s.toString();
            if (message != null && !message.equals("")) {
                String name = sp.getString("parent", "");
                if (name != null && !name.equals("")) {
                    try {
                        String datatablename = sp.getString("datatablename", "");
                        if (datatablename != null && !datatablename.equals("")) {
                            String param = "sign=" + URLEncoder.encode(MD5.encode(name), "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8") + "&telnumber=" + URLEncoder.encode(message, "UTF-8") + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                            sumberdb.sumberServer(jc.getURL(23), param, 2);
                        } else {
                            ShowToast.showToast(RechLibraryActivity.this, "\u7a0b\u5e8f\u6ca1\u6709\u627e\u5230\u60a8\u7684\u6570\u636e\u5e93\u3002");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                } else {
                    Log.e(TAG, "name->" + name);
                }
            } else {
                Log.e(TAG, "message->null");
            }
        }

        @Override
        public void afterTextChangedWatcher(Editable s) {

        }

        // Choosing a suggestion copies its customer name into the recipient field.
        @Override
        public void autoCompleteConfigInforWatcher(AutoCompleteConfigInfor autoCompleteConfigInfor) {
            Log.i(TAG, "autoCompleteConfigInfor->" + autoCompleteConfigInfor.name + "<--->" + autoCompleteConfigInfor.phone);
            rech_library_recipient.setText(autoCompleteConfigInfor.name);
        }
    };

    /**
     * 讯飞监听语音
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        // Only results with isLast false are used. An all-numeric result goes straight into the
        // phone field; otherwise the string from CheckString.getInportString is used, and a toast
        // is shown when that string is empty.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            if (!isLast) {
                String result = JsonParser.parseIatResult(recognizerResult.getResultString());
                Log.i(TAG, "-->" + CheckString.isNumeric(result));
                if (CheckString.isNumeric(result)) {
                    rech_library_tel_myedittext.setText(result);
                } else {
                    String digits = CheckString.getInportString(result);
                    if (digits.equals("")) {
                        ShowToast.showToast(RechLibraryActivity.this, "\u60a8\u4e0d\u80fd\u8f93\u5165\u4e2d\u6587\u7684\u624b\u673a\u53f7\u7801\u54e6\uff01");
                    } else {
                        rech_library_tel_myedittext.setText(digits);
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }
    };

    /**
     * 初始化异步
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int i) {

        }
    };

    /**
     * Runs after onCreate and again on every return to the foreground, so the company list is
     * requested again each time. Clearing companies first keeps entries from piling up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!companies.isEmpty()) {
            companies.clear();// 防止数据重复
        }
        // 门店
        String datatablename = sp.getString("datatablename", "");
        if (datatablename != null && !datatablename.equals("")) {
            try {
                // 访问接口获得用户的快递字典
                String param = "datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                // The reply reaches the number 1 branch of resultListener, which passes the array
                // to handler with arg1 2 to fill the spinner.
                sumberdb.sumberServer(jc.getURL(22), param, 1);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            ShowToast.showToast(this, "\u7a0b\u5e8f\u6ca1\u6709\u627e\u5230\u60a8\u7684\u6570\u636e\u5e93\u3002");
        }
    }
}
