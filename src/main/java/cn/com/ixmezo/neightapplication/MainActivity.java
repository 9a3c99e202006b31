/*
 * Home screen that wires up navigation, parcel-number lookup and an image carousel whose pictures
 * come from a server. onCreate must call initView first, because the later steps use the views, sp
 * and sumberdb it creates. getViewdata posts a request with the table name saved in preferences,
 * and resultListener turns the JSON reply into a Message for handler. handler then collects the
 * image URLs and rebuilds the carousel through showView and initialize. A parcel number typed in,
 * returned by the scanner or filled in by voice input all go through chaxun, which opens
 * ExpressNumber.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.Until.CycleViewPager;
import cn.com.ixmezo.neightapplication.Until.MD5;
import cn.com.ixmezo.neightapplication.Until.ShowToast;
import cn.com.ixmezo.neightapplication.Until.ViewFactory;
import cn.com.ixmezo.neightapplication.adapter.AapterMain;
import cn.com.ixmezo.neightapplication.config.ADInfo;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Type 1.界面展示
 * 2.获取控件实例
 * 3.给控件设置响应方法
 * 4.根据区分进行页面跳转
 * 5.根据内容跳转相应页面进行查询
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Uses the runtime class name, so log lines are tagged with the concrete activity class.
     */
    private final String TAG = this.getClass().getName();

    private ExpressDialog expressDialog = null;

    /**
     * 头部0布局控件
     */
    private ImageView head_image_left, head_right_img;
    private TextView head_center_tv;


    private EditText express_number;
    private ImageView rech_library, question_img, scanf_code, voice_image;
    private RelativeLayout googs_sing_rl, search_rl;
    private GridView main_gv;
    private AapterMain aapterMain;


    private CycleViewPager cycleViewPager;
    /**
     * Pager pages: one ImageView per image, plus the wrap-around copies that initialize adds at
     * each end when there is more than one image.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One entry per real image, without the wrap-around copies, so its size can be smaller than
     * views.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * URLs the carousel is currently built from; showView refills it from img_lists before each
     * rebuild.
     */
    private List<String> img_list = new ArrayList<String>();
    /**
     * URLs collected from server replies by handler; each reply appends to this list.
     */
    private List<String> img_lists = new ArrayList<String>();

    private Sumberdb sumberdb;

    private SharedPreferences sp;
    private LinearLayout ll_circer;

    private JniClass jc;

    //讯飞
    // 语音听写对象
    private RecognizerDialog iatDialog;

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {

            }
        }

    };

    /**
     * Turns a server reply into a Message for handler instead of touching views here. "0" sends
     * the data array with arg1 = 0. Any other non-empty result_code sends the server's message
     * text with arg1 = 1. An empty code is only logged. A missing key makes getString throw, and
     * that is caught and logged. The number argument is not read.
     */
    private Sumberdb.ResultListener resultListener = new Sumberdb.ResultListener() {
        @Override
        public void jsonResult(JSONObject json, int number) {
            Log.i(TAG, json + "<--json返回");
            try {
                String result_code = json.getString("result_code");
                if (result_code != null && !result_code.equals("")) {
                    if (result_code.equals("0")) {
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
                } else {
                    Log.e(TAG, TAG + "-result_code->" + result_code);
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    };

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity. It
     * dispatches on arg1, not on what: 0 means an array of image objects and 1 means text to show
     * as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    JSONArray jsonar = (JSONArray) msg.obj;
                    try {
                        // Only entries whose "url" is non-empty are kept. An entry without a "url"
                        // key throws, and the rest of the array and showView are skipped.
                        for (int i = 0; i < jsonar.length(); i++) {
                            String url = ((JSONObject) jsonar.get(i)).getString("url");
                            if (url != null && !url.equals("")) {
                                img_lists.add(url);
                                Log.i(TAG, "得到url:" + url);
                            } else {
                                Log.e(TAG, "程序没有获得图片的rul->" + url);
                            }
                        }
                        // Rebuilds the carousel only after the whole array has been read, so all
                        // new URLs appear in one rebuild.
                        showView();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 1:
                    String hin = msg.obj.toString();
                    if (hin != null && !hin.equals("")) {
                        ShowToast.showToast(MainActivity.this, hin);
                    } else {
                        Log.e(TAG, "hin-null->" + hin);
                    }
                    break;
            }

        }
    };

    /**
     * dalog事件
     */
    private ExpressDialog.ExpressDialogListener expressDialogListener = new ExpressDialog.ExpressDialogListener() {
        // Blank codes are dropped here, and chaxun checks for them again.
        @Override
        public void onConfirmClick(String code) {
            if (code != null && !code.equals("")) {
                Log.i(TAG, "express->" + code);
                chaxun(code);
            }
        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onScanClick() {
            // Uses the same request code, 120, as showexpressDialog, so the scan result arrives in
            // onActivityResult either way.
            Intent topiecesIntent = new Intent(MainActivity.this, CaptureActivity.class);
            startActivityForResult(topiecesIntent, 120);
        }
    };

    /**
     * 语音获取监听事件
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

        // Only non-final results are written, and each one replaces the field's text instead of
        // appending to it; the result marked last is ignored.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            if (!isLast) {
                express_number.setText(JsonParser.parseIatResult(recognizerResult.getResultString()));
            }
        }

        @Override
        public void onError(SpeechError speechError) {
        }

    };
    /**
     * 语音引擎监听事件
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before initView, which creates the RecognizerDialog.
        VoiceCenter.voiceId(this);
        initView();
        configImageLoader();
        initialize();
        getViewdata();
    }

    /**
     * 滑动图片处理
     */
    private void initialize() {
        // With no URLs the carousel container is hidden and the pager is left as it was. Example:
        // at first launch img_list is empty, so the carousel stays hidden until handler delivers
        // URLs.
        if (img_list.size() == 0) {
            ll_circer.setVisibility(View.GONE);
        } else {
            ll_circer.setVisibility(View.VISIBLE);
            infos.clear();
            for (int i = 0; i < img_list.size(); i++) {
                ADInfo info = new ADInfo();
                info.setUrl(img_list.get(i));
                info.setContent("图片-->" + i);
                infos.add(info);
            }

            // Example with URLs A, B and C: views becomes [C, A, B, C, A]. The extra copies at
            // each end let the pager wrap from last to first. With a single URL A, views is just
            // [A].
            views.clear();
            // 将最后一个ImageView添加进来
            if (img_list.size() != 1) {
                views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
            }

            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            if (img_list.size() != 1) {
                views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
            }

            // 设置循环，在调用setData方法前调用
            if (img_list.size() == 1) {
                cycleViewPager.setCycle(false);
            } else {
                cycleViewPager.setCycle(true);
            }

            // 加载数据
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            // 设置轮播
            if (img_list.size() == 1) {
                cycleViewPager.setWheel(false);
            } else {
                cycleViewPager.setWheel(true);
                // 设置轮播时间
                cycleViewPager.setTime(4000);
            }
            //设置圆点指示图标组居中显示
            cycleViewPager.setIndicatorCenter();

        }
    }


    /**
     * Copies img_lists into img_list, so the carousel is rebuilt from every URL received so far.
     */
    private void showView() {
        img_list.clear();
        for (int i = 0; i < img_lists.size(); i++) {
            img_list.add(img_lists.get(i));
            Log.i(TAG, img_lists.get(i));
        }
        //更新View
        initialize();


    }

    private void configImageLoader() {
        // While loading, an image shows icon_stub; an empty URI shows icon_empty and a failed load
        // shows icon_error. Results are cached both in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub)
                .showImageForEmptyUri(R.mipmap.icon_empty)
                .showImageOnFail(R.mipmap.icon_error)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // LIFO order loads the most recently requested image first. Disc cache files are named by
        // an MD5 of the URL, and only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Sets the global ImageLoader configuration; onCreate calls it before initialize builds
        // the carousel images.
        ImageLoader.getInstance().init(config);
    }


    private void initView() {
        // The same preferences file that getViewdata reads "datatablename" from.
        sp = getSharedPreferences("NEightApplication", MODE_PRIVATE);

        /**
         * 头部控件
         */
        head_center_tv = (TextView) findViewById(R.id.head_center_tv);
        main_gv = (GridView) findViewById(R.id.main_gv);
        aapterMain = new AapterMain(this);

        head_right_img = (ImageView) findViewById(R.id.head_right_tv);
        head_image_left = (ImageView) findViewById(R.id.head_image_left);


        /**
         * 主布局控件
         */
        express_number = (EditText) findViewById(R.id.main_express_number_et);
        search_rl = (RelativeLayout) findViewById(R.id.main_search_rl);
        rech_library = (ImageView) findViewById(R.id.rech_library_iv);
        question_img = (ImageView) findViewById(R.id.question_library_iv);
        googs_sing_rl = (RelativeLayout) findViewById(R.id.googs_sing_rl);
        scanf_code = (ImageView) findViewById(R.id.main_qrcode_image);
        voice_image = (ImageView) findViewById(R.id.voice_image);
        expressDialog = new ExpressDialog(this);


        // 获取fragment对象
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        ll_circer = (LinearLayout) findViewById(R.id.ll_circer);

        // The callback given here is the only path by which server replies reach this activity.
        sumberdb = new Sumberdb(resultListener);
        jc = new JniClass();

        //讯飞
        // 初始化识别对象
        iatDialog = new RecognizerDialog(this, mInitListener);
        iatDialog.setListener(recognizerDialogListener);

        voice_image.setOnClickListener(this);
        googs_sing_rl.setOnClickListener(this);
        rech_library.setOnClickListener(this);
        search_rl.setOnClickListener(this);
        question_img.setOnClickListener(this);
        scanf_code.setOnClickListener(this);

        head_image_left.setVisibility(View.GONE);
        head_right_img.setImageResource(R.mipmap.myselef_setting);
        head_right_img.setClickable(true);
        head_right_img.setOnClickListener(this);
        head_center_tv.setText("示例公司");

        main_gv.setAdapter(aapterMain);
        main_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "main点击-->" + position);
                // Positions 0 to 5 each open one screen; any other position does nothing.
                switch (position) {
                    case 0:

                        jumpNext(MyRightOrderActivity.class);
                        break;
                    case 1:

                        jumpNext(ContainerActivity.class);
                        break;
                    case 2:

                        jumpNext(MySeeActivity.class);
                        break;
                    case 3:

                        jumpNext(MyOrderActivity.class);
                        break;
                    case 4:

                        jumpNext(ExtractCodeActivity.class);
                        break;
                    case 5:
                        jumpNext(AlreadyQoodsActivity.class);
                        break;
                }
            }
        });
    }


    /**
     * 控件点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the view id. The header image is registered with id head_right_tv, which
        // is why that case uses it.
        switch (view.getId()) {
            case R.id.head_right_tv:
                Log.i(TAG, "个人中心");
                jumpNext(MyselfSettingActivity.class);
                // Finishing here removes the home screen from the back stack, so pressing back in
                // settings does not return to it.
                finish();
                break;
            case R.id.main_search_rl://点击查询
                // Trimmed so that input made only of spaces counts as empty and chaxun ignores it.
                String express = express_number.getText().toString().trim();
                Log.i(TAG, "express->" + express);
                chaxun(express);
                break;
            case R.id.rech_library_iv://点击知识库
                jumpNext(RechLibraryActivity.class);
                break;
            case R.id.question_library_iv://点击问答库
                jumpNext(QuestionLibraryActivity.class);
                break;
            case R.id.googs_sing_rl://点击签收
                jumpNext(GoogsSignActivity.class);
                break;
            case R.id.main_qrcode_image://点击扫描二维码
                Log.i(TAG, "扫描二维码");
                showexpressDialog();
                break;
            case R.id.voice_image:
                iatDialog.show();
                break;
        }
    }

    /**
     * 物流查询方法
     *
     * @param express
     */
    private void chaxun(String express) {
        // A null or empty number is only logged and nothing is opened. The number is passed
        // unchanged under the "express" extra.
        if (express != null && !express.equals("")) {
            Intent intent = new Intent(MainActivity.this, ExpressNumber.class);
            intent.putExtra("express", express);
            startActivity(intent);
        } else {
            Log.e(TAG, express + "<-express");
        }

    }

    /**
     * 跳转方法
     *
     * @param cls
     */
    private void jumpNext(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 自定义弹框
     */
    private void showexpressDialog() {
        // Registers the dialog callbacks and starts the scanner straight away with request code
        // 120.
        expressDialog.setOnExpressDialogListener(expressDialogListener);
        Intent topiecesIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(topiecesIntent, 120);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "-----resultCode--->" + resultCode + "-----RESULT_OK--->" + RESULT_OK);
        // requestCode is not checked, so any RESULT_OK result that carries a "data" string extra
        // is handled as a parcel number.
        if (resultCode == RESULT_OK) {
            Log.i(TAG, "-----resultCode--->" + resultCode + "-----RESULT_OK--->" + RESULT_OK);
            if (data != null) {
                String express = data.getExtras().getString("data");
                Log.i(TAG, "express->" + express);
                chaxun(express);
                Log.i(TAG, "----->" + "not null");
            } else {
                Log.e(TAG, "--data---->null");

            }
        }
    }

    /**
     * Paired with MobclickAgent.onPause in onPause so that the analytics SDK can track screen
     * sessions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }


    /**
     * 得到图片数据
     */
    public void getViewdata() {
        try {
            // Defaults to "", so a missing key takes the same branch as an empty saved value.
            String datatablename = sp.getString("datatablename", "");
            if (datatablename != null && !datatablename.equals("")) {
                // Builds a form-encoded body with each value URL-encoded in UTF-8. Example: with
                // datatablename "orders" the body ends in "&type=1&datatablename=orders".
                String param =
                        "sign=" + URLEncoder.encode(MD5.encode("1"), "UTF-8")
                                + "&type=" + URLEncoder.encode("1", "UTF-8")
                                + "&datatablename=" + URLEncoder.encode(datatablename, "UTF-8");
                // The trailing 0 is passed through to resultListener.jsonResult as its number
                // argument.
                sumberdb.sumberServer(jc.getURL(21), param, 0);
                Log.i(TAG, "param->" + param + " jc.getURL()->" + jc.getURL(21));
            } else {
                // Without a saved table name no request is sent, and the carousel stays hidden.
                ShowToast.showToast(this, "程序没有找到您的数据库。");
            }

        } catch (Exception e) {
            // Catches encoding errors and anything thrown by the request call; they are only
            // logged.
            Log.e(TAG, e.getMessage());
        }
    }
}
