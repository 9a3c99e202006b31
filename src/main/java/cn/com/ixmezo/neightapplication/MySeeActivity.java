/*
 * Looks up customer records by a phone number the user types and lists the matches. Tapping the
 * scan image reads "parent" and "datatablename" from shared preferences, builds a URL-encoded form
 * string and passes it to Sumberdb with the address from jc.getURL(20). Sumberdb answers through
 * resultListener, which wraps the JSON reply in a Message for handler. handler then refills mdata,
 * the list that adapterMysee shows, or clears it and shows the hint. The hint TextView is shared
 * by input errors and by failed lookups.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.adapter.AdapterMysee;
import cn.com.ixmezo.neightapplication.config.MySeeConfigInfor;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySeeActivity extends Activity implements View.OnClickListener{
    /**
     * Preferences file "NEightApplication"; this class only reads "parent" and "datatablename"
     * from it and never writes.
     */
    private SharedPreferences sp;
    private EditText number;
    private Sumberdb sumber;
    private JniClass jc;
    /**
     * This is the same list object handed to adapterMysee, so it is changed in place and each
     * change needs notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<MySeeConfigInfor> mdata;
    private AdapterMysee adapterMysee;
    private ImageView scanf;
    private ListView mListView;
    private TextView head_center_tv;
    private ImageView head_image_left;
    private TextView hint;
    private final String TAG = getClass().getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_see);
        initView();
    }
    private void initView(){
        sp=getSharedPreferences("NEightApplication",
                Context.MODE_PRIVATE);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        hint = (TextView) findViewById(R.id.my_see_hin_tv);
        head_image_left = (ImageView) findViewById(R.id.head_image_left);
        number = (EditText) findViewById(R.id.my_see_infor_number_et);
        scanf = (ImageView) findViewById(R.id.my_see_scan_image);
        // resultListener is a field initializer, so it is already assigned when the activity
        // object is built, before onCreate calls initView.
        sumber = new Sumberdb(resultListener);
        jc = new JniClass();
        mdata = new ArrayList<MySeeConfigInfor>();
        adapterMysee = new AdapterMysee(MySeeActivity.this, mdata);
        mListView = (ListView) findViewById(R.id.my_see_list);
        mListView.setAdapter(adapterMysee);

        head_center_tv.setText("客户查看");
        scanf.setOnClickListener(this);
        head_image_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_see_scan_image:
                // trim makes input made only of spaces count as empty, which shows the red prompt
                // instead of sending a request.
                String telStr = number.getText().toString().trim();
                String parent=sp.getString("parent","");
                if(telStr==null||telStr.equals("")){
                    textColorRed("请输入需要查询的信息");
                }else if(parent==null||parent.equals("")){
                        Log.e(TAG,"parent->"+parent);
                }else {
                    try {
                        Log.i(TAG,"parent->"+parent);
                        String datatablename=sp.getString("datatablename","");
                        if(datatablename==null||datatablename.equals("")){
                            textColorRed("程序没有找到您的数据库。");
                        }else {
                            // Every value is URL-encoded as UTF-8, so parent "a b" is sent as
                            // name=a+b; sign is derived from parent, not from the phone number.
                            String param = "sign=" + URLEncoder.encode(MD5.encode(parent), "UTF-8") +
                                    "&name=" + URLEncoder.encode(parent, "UTF-8")
                                    + "&tel=" + URLEncoder.encode(telStr, "UTF-8")
                                    +"&datatablename="+URLEncoder.encode(datatablename,"UTF-8");
                            Log.i(TAG, "param->" + param);
                            // The third argument, 0, comes back as type in jsonResult, which this
                            // listener does not check.
                            sumber.sumberServer(jc.getURL(20), param,0);
                        }
                    } catch (Exception e) {
                        // Any exception from encoding or from starting the request is only logged;
                        // no message reaches the user.
                        Log.e(TAG, e.getMessage());
                    }
                }
                break;
            case R.id.head_image_left:
                MySeeActivity.this.finish();
                break;
            default:
                break;
        }
    }
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int type) {
            Log.i(TAG, "json回传->" + json.toString());
            try {
                // getString throws if result_code is missing, which lands in the catch; only "0"
                // counts as success, and any other non-empty code sends the reply's "message" text
                // with arg1 set to 1.
                String result_code= json.getString("result_code");
                if(result_code==null||result_code.equals("")){
                    Log.e(TAG,TAG+"-result_code->"+result_code);
                }else {
                    if(result_code.equals("0")){
                        JSONArray jsonar=json.getJSONArray("data");
                        // arg1 carries the outcome (0 for data, 1 for failure) and obj carries the
                        // payload that handleMessage casts back.
                        Message message = new Message();
                        message.arg1=0;
                        message.obj = jsonar;
                        handler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.arg1=1;
                        message.obj=json.getString("message");
                        handler.sendMessage(message);
                    }
                }
            }catch (Exception e){
                Log.e(TAG,e.getMessage());
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                   // Clearing first makes each query replace the earlier rows instead of appending
                   // to them.
                   if(mdata.size()>0){
                       mdata.clear();
                       adapterMysee.notifyDataSetChanged();
                   }else {
                       Log.i(TAG,"mdata不用刷新");
                   }
                    try {
                        JSONArray jsona=(JSONArray)msg.obj;
                        // Each element must hold both "customer" and "tel"; a missing key throws,
                        // ends the loop and keeps the rows added so far.
                        for (int i =0;i<jsona.length();i++){
                           JSONObject jsonao=jsona.getJSONObject(i);
                            MySeeConfigInfor mySeeConfigInfor=new MySeeConfigInfor();
                            mySeeConfigInfor.customer=jsonao.getString("customer");
                            mySeeConfigInfor.tel=jsonao.getString("tel");
                            mdata.add(mySeeConfigInfor);
                            adapterMysee.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                    // The hint is hidden after any success, including one whose data array is
                    // empty.
                    hint.setVisibility(View.GONE);
                    break;
                case 1:
                    mdata.clear();
                    adapterMysee.notifyDataSetChanged();
                    hint.setVisibility(View.VISIBLE);
                    // On this path the text in msg.obj is not shown; the fixed text replaces it.
                    textColorRed("没有查询到相关信息");
                   break;
                default:
                    break;
            }

        }
    };
    /**
     * Sets the hint text in colorAccent without touching visibility; only handleMessage switches
     * the hint between shown and hidden.
     */
    private void textColorRed(String str){
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }
    /**
     * Same as textColorRed but with the green color resource.
     */
    private void textColorG(String str){
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }
}
