/*
 * Binds a list of MyOrderConfigInfor records to rows of the item_my_order layout, showing each
 * record's express number, address and company. getCount and getItem read the list given to the
 * constructor. getView fills each row through a MyOrderViewHolder kept as the view's tag.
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

public class AdapterMyOrder extends BaseAdapter {
    private Context context;
    private List<MyOrderConfigInfor> mydata;

    public AdapterMyOrder(Context context, List<MyOrderConfigInfor> mydata) {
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
        MyOrderViewHolder myOrderViewHolder = null;
        View view = null;

        // view is assigned null on the line above, so this branch runs on every call and each
        // position gets its own newly inflated row and holder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_my_order, null);
            myOrderViewHolder = new MyOrderViewHolder();

            myOrderViewHolder.expressnum = (TextView) view.findViewById(R.id.item_my_order_expressnum_tv);
            myOrderViewHolder.adress = (TextView) view.findViewById(R.id.item_my_order_adress_tv);
            myOrderViewHolder.company = (TextView) view.findViewById(R.id.item_my_order_company_tv);

            view.setTag(myOrderViewHolder);
        } else {
            myOrderViewHolder = (MyOrderViewHolder) view.getTag();

        }
        // The record is fetched by position once per field; position must stay below getCount, or
        // the list throws IndexOutOfBoundsException here.
        myOrderViewHolder.company.setText(mydata.get(position).company);
        myOrderViewHolder.adress.setText(mydata.get(position).address);
        myOrderViewHolder.expressnum.setText(mydata.get(position).expressnum);

        return view;
    }

    class MyOrderViewHolder {
        TextView expressnum, adress, company;
    }
}
