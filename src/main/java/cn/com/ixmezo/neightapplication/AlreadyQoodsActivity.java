/*
 * Lists signed-in orders four at a time and lets the user look one up by number from a side
 * drawer. sumberData pages through the list using page and onLoadingFlag, and the search click
 * sends a single lookup. Both send request number 0, so their replies share resultListener and
 * handler. handler appends each returned record to mylist and, when fram_flag marks a pending
 * search, restores the search controls and reports the result. A reply with a non-zero result_code
 * is taken as the end of the data, so paging stops until a pull-down refresh turns it back on.
 */
package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.MyListView;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.adapter.AdapterRightorder;
import cn.com.ixmezo.neightapplication.config.MyOrderConfigInfor;
import cn.com.ixmezo.neightapplication.jni.JniClass;
import cn.com.ixmezo.neightapplication.sumberdb.Sumberdb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已签收界面
 *
 */
public class AlreadyQoodsActivity extends Activity implements View.OnClickListener {
    /**
     * The log tag is the full class name, used for every log line on this screen.
     */
    private final String TAG = this.getClass().getName();
    private TextView head_center_tv;     //标题
    private ImageView head_image_left;       //左按钮

    /**
     * Both request paths read the parent and datatablename keys from this store; each needs parent
     * to be non-empty before sending anything.
     */
    public SharedPreferences sp;
    private JniClass jc;
    private Sumberdb sumberdb;
    private MyListView myListView;    //list

    private AdapterRightorder adapterRightorder;
    /**
     * This list backs adapterRightorder, and each change to it below is followed by
     * notifyDataSetChanged so the list view matches.
     */
    private List<MyOrderConfigInfor> mylist;

    private EditText framement_scanf_et;   //输入框
    private TextView framement_scanf_tv_sumber;   //查询按钮
    private DrawerLayout drawer_layout;                //侧滑布局
    private ProgressBar framement_scanf_progressBar;  //进度
    private TextView framement_scanf_tv_hin;       //提示

    private ImageView head_right_img;     //查询按钮

    /**
     * Set by a search click and flipped back to false when its reply is handled; while true,
     * handler restores the search button and reports the outcome of the lookup.
     */
    private boolean fram_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_right_order);
        initView();
        sumberData();
    }

    /**
     * Zero-based index sent as pagecount: onLoadingMore increments it before requesting, and
     * pull-down refresh resets it to 0, so after two loads-more the request carries pagecount=2.
     */
    private int page = 0;  //页数

    //请求服务器
    private void sumberData() {
        try {
            // Without a parent value no request is made and no hint is shown.
            String parent = sp.getString("parent", "");
            if (parent == null || parent.equals("")) {
                Log.e(TAG, "parent->" + parent);
                return;
            }
            Log.i(TAG, "parent->" + parent);
            String datatablename = sp.getString("datatablename", "");
            if (datatablename != null && !datatablename.equals("")) {
                // The parameters are sign from MD5.encode(parent), name=parent, a fixed count of
                // 4, pagecount=page and datatablename, all URL-encoded; page 1 gives
                // ...&count=4&pagecount=1&datatablename=....
                String param = "sign=" + URLEncoder.encode(MD5.encode(parent), "UTF-8")
                        + "&name=" + URLEncoder.encode(parent, "UTF-8")
                        + "&count=" + URLEncoder.encode("4", "UTF-8")
                        + "&pagecount=" + URLEncoder.encode("" + page, "UTF-8")
                        + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                Log.i(TAG, "param->" + param);
                // Request number 0 is the only one resultListener acts on; the search through
                // jc.getURL(25) uses 0 as well, so both replies take the same path.
                sumberdb.sumberServer(jc.getURL(32), param, 0);
            } else {
                // A missing datatablename only shows a red hint; no request goes out.
                textColorRed("程序没有找到您的数据库。");
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Whether another page may be requested: an error reply (treated as end of data) or a search
     * clears it, and pull-down refresh sets it again.
     */
    private boolean onLoadingFlag = true;

    private void initView() {
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);
        jc = new JniClass();
        sumberdb = new Sumberdb(resultListener);
        mylist = new ArrayList<MyOrderConfigInfor>();
        myListView = (MyListView) findViewById(R.id.my_right_order_mylistview);
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        head_image_left = (ImageView) findViewById(R.id.head_image_left);
        adapterRightorder = new AdapterRightorder(this, mylist);

        framement_scanf_et = (EditText) findViewById(R.id.framement_scanf_et);
        framement_scanf_tv_sumber = (TextView) findViewById(R.id.framement_scanf_tv_sumber);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        framement_scanf_progressBar = (ProgressBar) findViewById(R.id.framement_scanf_progressBar);
        framement_scanf_tv_hin = (TextView) findViewById(R.id.framement_scanf_tv_hin);

        head_right_img = (ImageView) findViewById(R.id.head_right_tv);

        myListView.setOnScrollListener(myListView);

        head_center_tv.setText("已签收列表");
        myListView.setAdapter(adapterRightorder);
        myListView.setOnRefreshListener(onRefreshListener);
        head_right_img.setImageResource(R.mipmap.magnifier_my_order_wite);
        head_right_img.setClickable(true);
        head_right_img.setOnClickListener(this);
        framement_scanf_tv_sumber.setOnClickListener(this);
        head_image_left.setOnClickListener(this);
    }

    private MyListView.OnRefreshListener onRefreshListener = new MyListView.OnRefreshListener() {
        @Override
        public void onLoadingMore() {
            // When paging has stopped, the load-more footer is closed at once; otherwise it stays
            // open until handler calls loadMoreComplete for the reply.
            if (onLoadingFlag) {  //是否有数据可以加载
                page = page + 1;
                sumberData();
            } else {
                Log.i(TAG, "onLoadingFlag->" + onLoadingFlag);
                myListView.loadMoreComplete();  //滑动完成
            }
            Log.i(TAG, "上拉加载");
        }

        @Override
        public void onDownPullRefresh() {
            Log.i(TAG, "下拉刷新");
            // Old rows are cleared before page 0 is requested again, so the fresh first page is
            // not appended after them.
            if (mylist.size() > 0) {
                mylist.clear();
                adapterRightorder.notifyDataSetChanged();
            } else {
                Log.i(TAG, "没有清空");
            }
            page = 0;
            sumberData();
            // Re-enables paging that an end-of-data reply or a search had turned off.
            onLoadingFlag = true;
            // The refresh header is closed by runnable after a fixed 1.5 seconds, whether or not
            // the reply has arrived by then.
            handler.postDelayed(runnable, 1500);
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            myListView.onRefreshComplete();
        }
    };


    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG, "json回掉->" + json.toString());
            // Replies carrying any other request number are ignored.
            if (number == 0) {  //请求编号为0
                try {
                    String result_code = json.getString("result_code");
                    if (result_code == null || result_code.equals("")) {
                        Log.e(TAG, TAG + "-result_code->" + result_code);
                        return;
                    }
                    // Code "0" carries an array under data; any other code forwards the server's
                    // message, which handler treats as the end of the list.
                    if (result_code.equals("0")) {
                        //jsonArray
                        JSONArray jsona = json.getJSONArray("data");
                        Message message = new Message();
                        message.arg1 = 0;
                        message.obj = jsona;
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
        }
    };

    /**
     * arg1 0 brings a JSONArray of order records; arg1 1 brings the server's message, and any
     * other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    // Any earlier hint is cleared on every successful reply, paging or search.
                    framement_scanf_tv_hin.setText("");
                    JSONArray jsonar = (JSONArray) msg.obj;
                    try {
                        // Each record is appended, and an empty array adds nothing. If a record
                        // lacks any of the eight keys, getString throws: the records before it
                        // stay in the list, the rest are skipped, and so is the search block
                        // below.
                        for (int i = 0; i < jsonar.length(); i++) {
                            JSONObject jsonob = (JSONObject) jsonar.get(i);
                            MyOrderConfigInfor myOrderConfigInfor = new MyOrderConfigInfor();
                            myOrderConfigInfor.insurance = jsonob.getString("insurance");
                            myOrderConfigInfor.address = jsonob.getString("address");
                            myOrderConfigInfor.tel = jsonob.getString("tel");
                            myOrderConfigInfor.company = jsonob.getString("company");
                            myOrderConfigInfor.money = jsonob.getString("money");
                            myOrderConfigInfor.expressnum = jsonob.getString("expressnum");
                            myOrderConfigInfor.recipient = jsonob.getString("recipient");
                            myOrderConfigInfor.number = jsonob.getString("number");
                            mylist.add(myOrderConfigInfor);
                            adapterRightorder.notifyDataSetChanged();
                        }
                        // Because the search click cleared mylist first, mylist.size() here is the
                        // number of records this search returned; one match gives the toast
                        // 查询到：1条信息.
                        if (fram_flag) {
                            onClickAndVisible();
                            fram_flag = !fram_flag;
                            drawer_layout.closeDrawer(GravityCompat.START);
                            textColorG("查询成功");
                            ShowToast.showToast(AlreadyQoodsActivity.this,"查询到："+mylist.size()+"条信息");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // Runs even when parsing threw, so the load-more footer is closed after every
                    // successful reply.
                    myListView.loadMoreComplete();  //滑动完成
                    break;
                case 1:
                    // Any error reply stops further paging; the server's message is shown as a red
                    // hint only when it answers a search.
                    onLoadingFlag = false;
                    myListView.loadMoreComplete();  //滑动完成
                    Log.i(TAG, "到底了");
                    if (fram_flag) {
                        onClickAndVisible();
                        textColorRed(msg.obj.toString());
                        fram_flag = !fram_flag;
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framement_scanf_tv_sumber: //搜索
                // The button is disabled and the progress bar shown before validation; each failed
                // check below undoes this with onClickAndVisible.
                offClickAndVisible();

                try {
                    String parent = sp.getString("parent", "");
                    String number = framement_scanf_et.getText().toString().trim();
                    if (parent == null || parent.equals("")) {
                        Log.e(TAG, "parent->" + parent);
                        onClickAndVisible();
                        return;
                    }
                    if (number == null || number.equals("")) {
                        onClickAndVisible();
                        textColorRed("请输入查询号码！");
                        return;
                    }
                    // Old rows are removed so the list shows only the search results.
                    if (mylist.size() > 0) {
                        mylist.clear();
                        adapterRightorder.notifyDataSetChanged();
                    }
                    onLoadingFlag = false;  //查询结果不再分页加载，下拉刷新恢复
                    Log.i(TAG, "parent->" + parent);
                    String datatablename = sp.getString("datatablename", "");
                    if (datatablename != null && !datatablename.equals("")) {
                        // The search parameters swap count and pagecount for number, the trimmed
                        // text from the input box; the other fields match sumberData.
                        String param = "sign=" + URLEncoder.encode(MD5.encode(parent), "UTF-8")
                                + "&name=" + URLEncoder.encode(parent, "UTF-8")
                                + "&number=" + URLEncoder.encode(number, "UTF-8")
                                + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                        Log.i(TAG, "param->" + param);
                        sumberdb.sumberServer(jc.getURL(25), param, 0);
                    } else {
                        onClickAndVisible();
                        textColorRed("程序没有找到您的数据库。");
                    }
                    // Marks the search as pending, so handler treats the next reply as its result
                    // and flips the flag back.
                    fram_flag = true;
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }

                break;
            case R.id.head_image_left: //返回
                finish();
                break;
            // The right header image is looked up with the id head_right_tv, so that id is matched
            // here to open the drawer.
            case R.id.head_right_tv:  //打开侧滑菜单
                drawer_layout.openDrawer(GravityCompat.START);
                break;
        }
    }

    //恢复按钮点击并隐藏进度条
    private void onClickAndVisible() {
        framement_scanf_progressBar.setVisibility(View.GONE);
        framement_scanf_tv_sumber.setClickable(true);
    }

    //禁用按钮点击并显示进度条
    private void offClickAndVisible() {
        framement_scanf_progressBar.setVisibility(View.VISIBLE);
        framement_scanf_tv_sumber.setClickable(false);
    }

    //设置提示文字的颜色为红色
    private void textColorRed(String str) {
        framement_scanf_tv_hin.setText(str);
        framement_scanf_tv_hin.setTextColor(getResources().getColor(R.color.colorAccent));
    }
    /**
     * Green counterpart of textColorRed, used after a search returns records.
     */
    private void textColorG(String str){
        framement_scanf_tv_hin.setText(str);
        framement_scanf_tv_hin.setTextColor(getResources().getColor(R.color.green));
    }
}
