/*
 * Displays one parcel's details passed in by Intent extras, read-only. onCreate copies nine string
 * extras into a MyOrderConfigInfor and logs two of them, then initView looks up one TextView per
 * field and writes the stored strings into them. Nothing is returned to the caller and clicks are
 * not acted upon.
 */
package cn.com.ixmezo.neightapplication.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;
import cn.com.ixmezo.neightapplication.config.MyOrderConfigInfor;

/**
 * 智能快递柜
 * 包裹详细信息界面
 */
public class my_order_dialog extends Activity implements View.OnClickListener {


    private final String TAG = getClass().getName();

    //包裹详细信息控件
    private TextView damagereason;//损坏原因
    private TextView expressnum;//快递单号
    private TextView company;//快递公司
    private TextView recipient;//收件人
    private TextView tel;//手机号码
    private TextView address;//收件人地址
    private TextView money;//物品货值
    private TextView insurance;//保费
    private TextView number;//箱体号


    //文件传送到本页面的数据集合
    private MyOrderConfigInfor myOrderConfigInfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_order);
        // Extras are copied into the holder before initView runs, because initView reads the
        // holder; a missing extra leaves that field null.
        myOrderConfigInfor = new MyOrderConfigInfor();
        Intent intent = getIntent();
        myOrderConfigInfor.damagereason = intent.getStringExtra("damagereason");
        myOrderConfigInfor.expressnum = intent.getStringExtra("expressnum");
        myOrderConfigInfor.company = intent.getStringExtra("company");
        myOrderConfigInfor.recipient = intent.getStringExtra("recipient");
        myOrderConfigInfor.tel = intent.getStringExtra("tel");
        myOrderConfigInfor.address = intent.getStringExtra("address");
        myOrderConfigInfor.money = intent.getStringExtra("money");
        myOrderConfigInfor.insurance = intent.getStringExtra("insurance");
        myOrderConfigInfor.number = intent.getStringExtra("number");
        // Logs the express number and damage reason to trace which parcel was opened.
        Log.i(TAG, TAG + "->" + myOrderConfigInfor.expressnum + "->" + myOrderConfigInfor.damagereason);
        initView();
    }

    private void initView() {
        //初始化包裹详细信息控件
        damagereason = (TextView) findViewById(R.id.my_item_order_damagereason);
        expressnum = (TextView) findViewById(R.id.fragment_express_number_expressnum_tv);
        company = (TextView) findViewById(R.id.fragment_express_number_company_tv);
        recipient = (TextView) findViewById(R.id.fragment_express_number_recipient_tv);
        tel = (TextView) findViewById(R.id.fragment_express_number_tel_tv);
        address = (TextView) findViewById(R.id.fragment_express_number_adress_tv);
        money = (TextView) findViewById(R.id.fragment_express_number_money_tv);
        insurance = (TextView) findViewById(R.id.fragment_express_number_insurance_tv);
        number = (TextView) findViewById(R.id.fragment_express_number_tv);

        //写入控件内容
        damagereason.setText(myOrderConfigInfor.damagereason);
        expressnum.setText(myOrderConfigInfor.expressnum);
        company.setText(myOrderConfigInfor.company);
        recipient.setText(myOrderConfigInfor.recipient);
        tel.setText(myOrderConfigInfor.tel);
        address.setText(myOrderConfigInfor.address);
        money.setText(myOrderConfigInfor.money);
        insurance.setText(myOrderConfigInfor.insurance);
        number.setText(myOrderConfigInfor.number);
    }

    @Override
    public void onClick(View v) {

    }
}
