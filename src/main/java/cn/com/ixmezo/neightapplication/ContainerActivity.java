/*
 * Shows the user's containers in a grid. Each time the screen starts, onStart posts parent and
 * datatablename to the server, so the grid is reloaded whenever the user comes back, not just when
 * it is created. resultListener forwards the reply to handler as a Message. arg1 0 carries the
 * data array, whose entries replace listdata and refresh adapterContainer; arg1 1 carries the
 * server's message, shown as a toast. initView runs in onCreate, which Android calls before
 * onStart, so sp, jc and sumberdb are ready when the request is built.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.adapter.AdapterContainer;
import cn.com.ixmezo.neightapplication.config.ContainerConfig;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的货柜
public class ContainerActivity extends Activity implements View.OnClickListener{
    private  final String TAG = getClass().getName();
    private TextView head_center_tv;    //标题
    private ImageView head_left_iv;     //左边

    private GridView myList;
    private AdapterContainer adapterContainer;     //adapter
    /**
     * Created along with the field, so the adapter can take this same list in initView; handler
     * clears and refills it.
     */
    private List<ContainerConfig> listdata = new ArrayList<ContainerConfig>();

    private JniClass jc;
    private Sumberdb sumberdb;
    public SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initView();


    }

    private void initView() {
        jc = new JniClass();
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);

        myList = (GridView) findViewById(R.id.container_lv);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_left_iv = (ImageView) findViewById(R.id.head_image_left);
        adapterContainer = new AdapterContainer(listdata, this);
        // onStart needs sumberdb, and because onCreate always precedes onStart, it is already set
        // when the first request is made.
        sumberdb = new Sumberdb(resultListener);

        myList.setAdapter(adapterContainer);
        head_center_tv.setText("我的货柜");
        head_left_iv.setOnClickListener(this);
    }
    //服务器回掉接口
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG,"回掉接收-json->"+json.toString());
            try {
                // A missing result_code throws JSONException; the catch only logs it, so no
                // message reaches handler and the grid keeps its contents.
                String result_code = json.getString("result_code");
                if (result_code == null || result_code.equals("")) {
                    Log.e(TAG, TAG + "-result_code->" + result_code);
                    return;
                }
                // Code "0" carries the container array under data; any other code forwards the
                // server's message, to be shown as a toast.
                if (result_code.equals("0")) {
                    //jsonArray
                    JSONArray js = json.getJSONArray("data");
                    Message message = new Message();
                    message.arg1 = 0;
                    message.obj = js;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = json.getString("message");
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

    /**
     * arg1 0 brings a JSONArray of containers; arg1 1 brings message text, and any other value is
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    final JSONArray jsona = (JSONArray) msg.obj;
                    Log.i(TAG, "主线程-json->" + jsona.toString());
                    ContainerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared first because onStart requests the full list
                            // every time; without this, a second start would show each container
                            // twice.
                            listdata.clear();
                            for (int i = 0; i < jsona.length(); i++) {
                                // A malformed entry is logged and skipped while the others are
                                // still added; if the second of three entries lacks maxnum, the
                                // grid shows two.
                                try {
                                    JSONObject job = (JSONObject) jsona.get(i);
                                    ContainerConfig containerConfig = new ContainerConfig();
                                    containerConfig.attribute = job.getString("attribute");
                                    containerConfig.maxnum = job.getString("maxnum");
                                    containerConfig.speednum = job.getString("speednum");
                                    containerConfig.number = job.getString("number");
                                    listdata.add(containerConfig);
                                    adapterContainer.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e(TAG, e.getMessage());
                                }

                            }
                        }
                    });
                    break;
                case 1:
                    // obj holds the server's message string from jsonResult, shown as a toast.
                    String str = msg.obj.toString();
                    ShowToast.showToast(ContainerActivity.this, str);
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image_left: //返回
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty parent means no request and no message, so the grid keeps whatever it showed
        // before.
        String parent = sp.getString("parent", "");

        if (parent == null || parent.equals("")) {
            Log.e(TAG, "parent->" + parent);
            return;
        }
        try {
            String datatablename = sp.getString("datatablename", "");
            if (datatablename != null && !datatablename.equals("")) {
                // The parameters are sign from MD5.encode(parent), name=parent and datatablename,
                // each URL-encoded as UTF-8; unlike the order list, no count or pagecount is sent.
                String param = "sign=" + URLEncoder.encode(MD5.encode(parent), "UTF-8")
                        + "&name=" + URLEncoder.encode(parent, "UTF-8")
                        + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                Log.i(TAG,"参数->"+param+"-"+jc.getURL(16));
                sumberdb.sumberServer(jc.getURL(16), param, 0);
            } else {
                // A missing datatablename shows a toast instead of sending a request.
                ShowToast.showToast(this, "程序没有找到您的数据库。");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }
}
