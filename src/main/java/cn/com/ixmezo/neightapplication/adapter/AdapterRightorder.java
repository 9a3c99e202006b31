/*
 * Renders each MyOrderConfigInfor record as a detailed row using the fragment_small_express_number
 * layout, showing eight fields: express number, company, insurance, address, telephone, money,
 * recipient and number. It takes the same record type as AdapterMyOrder but shows more of each
 * order. getCount and getItem read the list given to the constructor. getView inflates a row,
 * caches its eight text views in a MyOrderRightViewHolder set as the view's tag, then copies the
 * fields in.
 */
package cn.com.ixmezo.neightapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;
import cn.com.ixmezo.neightapplication.config.MyOrderConfigInfor;

import java.util.List;

public class AdapterRightorder extends BaseAdapter {

    private Context context;
    private List<MyOrderConfigInfor> mydata;

    public AdapterRightorder(Context context, List<MyOrderConfigInfor> mydata) {
        this.context = context;
        this.mydata = mydata;

    }

    @Override
    public int getCount() {
        return mydata.size();
    }

    @Override
    public Object getItem(int position) {
        return mydata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderRightViewHolder myOrderRightViewHolder = null;
        View view = null;

        // view is null here on every call, so each position gets its own inflated row and a new
        // holder.
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_small_express_number, null);
            myOrderRightViewHolder = new MyOrderRightViewHolder();

            myOrderRightViewHolder.expressnum = (TextView) view.findViewById(R.id.fragment_small_express_number_expressnum_tv);
            myOrderRightViewHolder.company = (TextView) view.findViewById(R.id.fragment_small_express_number_company_tv);
            myOrderRightViewHolder.insurance = (TextView) view.findViewById(R.id.fragment_small_express_number_insurance_tv);
            myOrderRightViewHolder.address = (TextView) view.findViewById(R.id.fragment_small_express_number_adress_tv);
            myOrderRightViewHolder.tel = (TextView) view.findViewById(R.id.fragment_small_express_number_tel_tv);
            myOrderRightViewHolder.money = (TextView) view.findViewById(R.id.fragment_small_express_number_money_tv);
            myOrderRightViewHolder.recipient = (TextView) view.findViewById(R.id.fragment_small_express_number_recipient_tv);
            myOrderRightViewHolder.number = (TextView) view.findViewById(R.id.fragment_small_express_numbe_tv);

            view.setTag(myOrderRightViewHolder);
        } else {
            myOrderRightViewHolder = (MyOrderRightViewHolder) view.getTag();

        }
        // Each setText calls mydata.get(position) again; the AdapterView passes a position below
        // getCount, so every call returns the same record.
        myOrderRightViewHolder.expressnum.setText(mydata.get(position).expressnum);
        myOrderRightViewHolder.company.setText(mydata.get(position).company);
        myOrderRightViewHolder.insurance.setText(mydata.get(position).insurance);
        myOrderRightViewHolder.address.setText(mydata.get(position).address);
        myOrderRightViewHolder.tel.setText(mydata.get(position).tel);
        myOrderRightViewHolder.money.setText(mydata.get(position).money);
        myOrderRightViewHolder.recipient.setText(mydata.get(position).recipient);
        myOrderRightViewHolder.number.setText(mydata.get(position).number);



        return view;
    }

    /**
     * Holds the eight text views of one row so getView can fill them without looking each one up
     * by id again.
     */
    class MyOrderRightViewHolder {
        TextView expressnum, company, insurance, address, tel, money, recipient, number;
    }

}
