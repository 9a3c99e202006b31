/*
 * Screen for reporting a problem parcel: the user types or scans a tracking number, types a
 * reason, and sends both with a stored table name to a server. Scanning starts a capture activity
 * whose result fills the number field. Submitting validates the input, builds a URL-encoded
 * parameter string and hands it to Sumberdb, whose listener turns the JSON reply into a Message
 * for the handler. The handler shows the outcome in a shared hint TextView, red or green, and
 * clears both fields after success. initView must run before any click, since every click path
 * uses the views it assigns.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import com.lansano.library.capture.CaptureActivity;
import com.lansano.library.capture.ExpressDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 问题件 ，
 * 录入单号，然后上传到问题库
 */
public class QuestionLibraryActivity extends Activity implements View.OnClickListener {
    /**
     * The log tag is the full name of the runtime class.
     */
    private final String TAG=getClass().getName();

    private ImageView head_image;
    private TextView head_tv;
    /**
     * Uses the "NEightApplication" preferences file, and only its "datatablename" key, read at
     * submit time.
     */
    private SharedPreferences sp;
    private EditText damagereason_et, express_et;//问题件原因表单。 单号录入字段
    private Sumberdb sumberdb;
    private RelativeLayout sumber_rl;   //提交表单
    private JniClass jc;
    private ImageView question_library_image;//扫码录入单号
    /**
     * Created once in initView; its listener is attached again each time the scan icon is tapped.
     */
    private ExpressDialog expressDialog = null;
    /**
     * A single status line shared by validation errors and server results; its color marks failure
     * or success.
     */
    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_library);
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        /**
         * 本地保存的配置
         */
        sp = getSharedPreferences("NEightApplication", Context.MODE_PRIVATE);

        /**
         * 头部导航
         */
        head_image = (ImageView) findViewById(R.id.head_image_left);
        head_tv = (TextView) findViewById(R.id.head_center_tv);

        damagereason_et = (EditText) findViewById(R.id.question_library_damagereason_et);//问题件原因
        express_et = (EditText) findViewById(R.id.question_library_express_et);//录入单号


        //表单提交接口
        sumberdb = new Sumberdb(resultListener);
        sumber_rl = (RelativeLayout) findViewById(R.id.question_library_sumber);

        jc=new JniClass();


        question_library_image=(ImageView)findViewById(R.id.question_library_image);
        expressDialog = new ExpressDialog(this);

        hint=(TextView)findViewById(R.id.question_library_hin_tv);

        head_tv.setText("问题件");
        question_library_image.setOnClickListener(this);
        sumber_rl.setOnClickListener(this);
        head_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three views registered in initView reach this method.
        switch (v.getId()) {
            case R.id.head_image_left://关闭界面
                this.finish();
                break;
            case R.id.question_library_sumber://表单提交
                sumberData();
                break;
            case R.id.question_library_image://单号录入
                showexpressDialog();
                break;

        }
    }


    /**
     * 表单提交
     */
    private void sumberData(){
        String express=express_et.getText().toString().trim();
        // The checks run in order: number, then reason, then table name. The first empty one sets
        // a red hint and returns, so no request is sent with a missing field.
        if(express==null||express.equals("")){
            textColorRed("请输入单号");
            return;
        }
        String damagereason=damagereason_et.getText().toString().trim();
        if(damagereason==null||damagereason.equals("")){
            textColorRed("您反馈的问题呢");
            return;
        }

        try{
            // Falls back to an empty string when the key was never saved, and the check below then
            // rejects it.
            String datatablename=sp.getString("datatablename","");
            if(datatablename==null||datatablename.equals("")){
                textColorRed("程序没有找到您的数据库。");
                return;
            }

            // Each value is URL-encoded as UTF-8, so a reason "box torn" is sent as
            // "damagereason=box+torn". The sign field is the MD5.encode result for the number,
            // encoded the same way.
            String param="sign="+URLEncoder.encode(MD5.encode(express), "UTF-8") +
            "&expressnum="+URLEncoder.encode(express, "UTF-8")+
                    "&damagereason="+URLEncoder.encode(damagereason,"UTF-8")+
                    "&datatablename="+URLEncoder.encode(datatablename,"UTF-8");

            // The trailing 0 comes back as the number argument of jsonResult, which does not use
            // it.
            sumberdb.sumberServer(jc.getURL(7),param,0);

        }catch (Exception e){
            // Encoding or request errors are only logged, and the hint is left as it was.
            Log.i(TAG, e.getMessage());
        }

    }

    /**
     * Maps the reply to a message: result_code "0" gives arg1 0, and any other value gives arg1 1
     * with the reply's "message" text. getString throws if a key is absent; the catch then only
     * logs and sends nothing, so the screen shows no result.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject jsonObject, int number) {
            Log.i(TAG, jsonObject.toString());
            try {
                String result_code = jsonObject.getString("result_code");
                if (result_code == null || result_code.equals("")) {
                    Log.e(TAG, TAG+"-result_code->"+result_code);
                    return;
                }
                /**
                 *  返回状态码，0表示提交成功
                 */
                if (result_code.equals("0")) {
                    Message msg = new Message();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = jsonObject.getString("message");
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }


        }
    };
    /**
     * Bound to the looper of the thread that builds the activity, so hint and field updates run on
     * the UI thread, whichever thread delivered the reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                        ShowToast.showToast(QuestionLibraryActivity.this, "提交成功");
                        textColorG("提交成功");

                        // Both fields are cleared only on success, so a rejected report stays on
                        // screen and can be resubmitted unchanged.
                        damagereason_et.setText("");
                        express_et.setText("");
                    break;
                case 1:
                    String message=msg.obj.toString();
                        ShowToast.showToast(QuestionLibraryActivity.this,message );
                        textColorRed(message);
                    break;
            }
        }
    };


    /**
     * Registers the dialog listener, then opens the scanner directly with request code 120. The
     * scanned value comes back through onActivityResult.
     */
    private void showexpressDialog() {
        expressDialog.setOnExpressDialogListener(expressDialogListener);
        final Intent topiecesIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(topiecesIntent, 120);
    }

    private ExpressDialog.ExpressDialogListener expressDialogListener=new ExpressDialog.ExpressDialogListener() {
        @Override
        public void onConfirmClick(String code) {//单号输入框
            Log.i(TAG,code+"<--code");
            express_et.setText(code);
            // Puts the caret after the last character, so further typing appends to the number.
            express_et.setSelection(code.length());
        }

        @Override
        public void onCancelClick() {
        }

        @Override
        public void onScanClick() {//点击了快递扫码按钮
            final Intent topiecesIntent = new Intent(QuestionLibraryActivity.this, CaptureActivity.class);
            startActivityForResult(topiecesIntent, 120);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result fills the number field, since requestCode is not checked. The
        // scanned text is read from the "data" extra.
        if (resultCode == RESULT_OK) {  //表示返回成功
            Log.i(TAG, "-----resultCode--->" + resultCode + "-----RESULT_OK--->" + RESULT_OK);
            if (data != null) {
                String code = data.getExtras().getString("data");//String型数据
                Log.i(TAG, "express->"+code);
                express_et.setText(code);
                express_et.setSelection(code.length());
            } else {
                Log.e(TAG, "--data---->null");
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Failure styling: sets the text and the accent color.
     */
    private void textColorRed(String str){
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Success styling, used only for the "0" result code.
     */
    private void textColorG(String str){
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }
}
