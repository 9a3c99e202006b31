/*
 * Shows a list of problem shipments (the header reads 问题件) loaded from a server and filtered by a
 * number of past days. On creation it sends a request with a timespan of 1, built from two stored
 * account values, and the search icon sends the same request with the typed day count.
 * resultListener passes either the data array or the server's message to handler, tagged by arg1.
 * handler fills myOrData, which backs adapterMyOrder, and shows or hides the hint text. Tapping a
 * row opens my_order_dialog with that row's fields as extras.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.adapter.AdapterMyOrder;
import cn.com.ixmezo.neightapplication.config.MyOrderConfigInfor;
import cn.com.ixmezo.neightapplication.dialog.my_order_dialog;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private JniClass jc;
    private Sumberdb sumberdb;
    public SharedPreferences sp;
    private List<MyOrderConfigInfor> myOrData;
    private ListView myOrLv;
    private AdapterMyOrder adapterMyOrder;
    private TextView head_center_tv,hint;
    private ImageView head_left_img;
    private EditText my_order_time_et;
    private ImageView my_order_scanf_image;
    /**
     * Stays false until the search icon is tapped. It controls whether a no-result message from
     * the server is shown, so the automatic first load stays silent when nothing is found.
     */
    private boolean flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        if (myOrData.size()>0){
            myOrData.clear();
            adapterMyOrder.notifyDataSetChanged();
        }
        // Both "parent" and "datatablename" must be non-empty in the NEightApplication preferences
        // or no request is sent. An empty parent is only logged, while an empty datatablename
        // shows a red hint ("the program did not find your database").
        String parent = sp.getString("parent", "");
        if (parent != null && !parent.equals("")) {
            try {
                String datatablename = sp.getString("datatablename", "");
                if (datatablename != null && !datatablename.equals("")) {
                    // Form-encoded body in which each value is URL-encoded as UTF-8. sign is
                    // MD5.encode of parent, name is parent itself and timespan is fixed at "1" for
                    // this first load. For example, a parent of "a b" becomes name=a+b.
                    String param = "sign=" + URLEncoder.encode(MD5.encode(parent), "UTF-8") + "&name=" + URLEncoder.encode(parent, "UTF-8") + "&timespan=" + URLEncoder.encode("1", "UTF-8") + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                    Log.i(TAG, "参数->"+param);
                    // The reply does not come back here; it arrives later through
                    // resultListener.jsonResult with the same number, 0.
                    sumberdb.sumberServer(jc.getURL(17), param, 0);
                } else {
                    textColorRed("程序没有找到您的数据库。");
                }
            } catch (Exception e) {
                // An encoding or request error is only logged, so the screen stays empty with no
                // hint.
                Log.e(TAG, e.getMessage());
            }
        }else {
            Log.e(TAG, "parent->" + parent);
        }

    }

    /**
     * Must run before anything touches sp, sumberdb or the adapter. resultListener is a field
     * initializer, so it already exists when it is handed to Sumberdb here.
     */
    private void initView() {
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        jc = new JniClass();
        sumberdb = new Sumberdb(resultListener);
        myOrData = new ArrayList<>();
        adapterMyOrder = new AdapterMyOrder(this, myOrData);
        myOrLv = (ListView) findViewById(R.id.my_order_lv);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_img = (ImageView) findViewById(R.id.head_image_left);
        my_order_time_et = (EditText) findViewById(R.id.my_order_time_et);
        my_order_scanf_image = (ImageView) findViewById(R.id.my_order_scanf_iv);
        hint = (TextView) findViewById(R.id.my_order_hin_tv);
        head_center_tv.setText("问题件");
        myOrLv.setAdapter(adapterMyOrder);
        // Row taps open the detail dialog, and the search icon and back arrow are routed to
        // onClick.
        myOrLv.setOnItemClickListener(onItemClickListener);
        my_order_scanf_image.setOnClickListener(this);
        head_left_img.setOnClickListener(this);
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes myOrData directly, so the rows must stay in the same order as the
            // list. The nine fields are passed as string extras under their own names.
            MyOrderConfigInfor myOrderConfigInfor = myOrData.get(position);
            Log.i(TAG,TAG+"-item->"+position+"->"+myOrderConfigInfor.expressnum);
            Intent intent = new Intent(MyOrderActivity.this,my_order_dialog.class);
            intent.putExtra("damagereason",myOrderConfigInfor.damagereason);
            intent.putExtra("expressnum",myOrderConfigInfor.expressnum);
            intent.putExtra("company",myOrderConfigInfor.company);
            intent.putExtra("recipient",myOrderConfigInfor.recipient);
            intent.putExtra("tel",myOrderConfigInfor.tel);
            intent.putExtra("address",myOrderConfigInfor.address);
            intent.putExtra("money",myOrderConfigInfor.money);
            intent.putExtra("insurance",myOrderConfigInfor.insurance);
            intent.putExtra("number",myOrderConfigInfor.number);
            startActivity(intent);
        }
    };
    /**
     * A result_code of "0" sends the "data" array with arg1 0. Any other non-empty code sends the
     * server's "message" string with arg1 1. An empty code is only logged. A missing key throws
     * JSONException, which is logged, and handler is not called.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG, TAG + "-json回传->" + json);
            try {
                String result_code = json.getString("result_code");
                if (result_code != null && !result_code.equals("")) {
                    if (result_code.equals("0")) {//查询到结果
                        JSONArray js = json.getJSONArray("data");
                        // List and view changes all happen in handleMessage rather than in this
                        // callback.
                        Message message = new Message();
                        message.arg1 = 0;
                        message.obj = js;
                        handler.sendMessage(message);
                    } else {//时间查询未到结果
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = json.getString("message");
                        handler.sendMessage(message);
                    }
                } else {
                    Log.e(TAG, TAG + "-result_code->" + result_code);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };
    /**
     * Created without a Looper during activity construction, so it handles messages on the thread
     * that built the activity, which is the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0://列表显示查询结果
                    final JSONArray jsona = (JSONArray) msg.obj;
                    Log.i(TAG,"主线程-json->"+jsona.toString());
                    // Because handleMessage already runs on the UI thread, runOnUiThread executes
                    // this block immediately, so the rows are added before the hint is hidden
                    // below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < jsona.length(); i++) {
                                // The try sits inside the loop, so a record missing any key is
                                // skipped and the remaining records are still added.
                                try {
                                    JSONObject job = (JSONObject) jsona.get(i);
                                    MyOrderConfigInfor myOrderConfigInfor = new MyOrderConfigInfor();//收件信息数据类
                                    myOrderConfigInfor.address = job.getString("address");//地址
                                    myOrderConfigInfor.company = job.getString("company");//运输公司
                                    myOrderConfigInfor.damagereason = job.getString("damagereason");//货损原因
                                    myOrderConfigInfor.expressnum = job.getString("expressnum");//单号
                                    myOrderConfigInfor.insurance = job.getString("insurance");//是否买保险
                                    myOrderConfigInfor.money = job.getString("money");//保价
                                    myOrderConfigInfor.recipient = job.getString("recipient");//收件人
                                    myOrderConfigInfor.tel = job.getString("tel");//收件人电话
                                    myOrderConfigInfor.number = job.getString("number");//其余数量
                                    myOrData.add(myOrderConfigInfor);//存入List集合
                                    adapterMyOrder.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e(TAG,e.getMessage());
                                }
                            }
                        }
                    });
                    // The hint is hidden whenever data arrives, even when the array is empty.
                    hint.setVisibility(View.GONE);
                    break;
                case 1://提示未查询到结果
                    // Holds back the message until the user has searched at least once.
                    if (flag){
                        String str = msg.obj.toString();
                        hint.setVisibility(View.VISIBLE);
                        textColorRed(str);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_scanf_iv:
                // Set before the input check so that later no-result replies become visible.
                flag = true;
                String time = my_order_time_et.getText().toString();
                // getText().toString() gives a string, so only the emptiness check matters; an
                // empty field shows a red prompt to enter the number of history days.
                if (time != null && !time.equals("")) {
                    // Old rows are cleared first so that new results replace them instead of being
                    // appended.
                    if (myOrData.size()>0){
                        myOrData.clear();
                        adapterMyOrder.notifyDataSetChanged();
                    }
                    String parent = sp.getString("parent", "");
                    if (parent != null && !parent.equals("")) {
                        try {
                            String datatablename = sp.getString("datatablename", "");
                            if (datatablename != null && !datatablename.equals("")) {
                                // Same request as in onCreate except that timespan is the typed
                                // text, so entering 7 sends timespan=7.
                                String param = "sign=" + URLEncoder.encode(MD5.encode(parent), "UTF-8") + "&name=" + URLEncoder.encode(parent, "UTF-8") + "&timespan=" + URLEncoder.encode(time, "UTF-8") + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                                Log.i(TAG, "参数->"+param);
                                sumberdb.sumberServer(jc.getURL(17), param, 0);
                            } else {
                                textColorRed("程序没有找到您的数据库。");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }else {
                        Log.e(TAG, "parent->" + parent);
                    }
                }else {
                    hint.setVisibility(View.VISIBLE);
                    textColorRed("请输入历史天数");
                }
                break;
            case R.id.head_image_left:
                finish();
                break;
        }
    }

    /**
     * Error text uses colorAccent; textColorG shows the same hint in green.
     */
    private void textColorRed(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void textColorG(String str) {
        hint.setText(str);
        hint.setTextColor(getResources().getColor(R.color.green));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
