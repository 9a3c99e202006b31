/*
 * Shows a list of MySeeConfigInfor records as rows of the item_my_see layout, each with a customer
 * and a telephone text. The adapter reads the list it was given for its count and items. getView
 * fills a freshly inflated row through a MySeeHolder set as the row's tag.
 */
package cn.com.ixmezo.neightapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;
import cn.com.ixmezo.neightapplication.config.MySeeConfigInfor;

import java.util.List;

public class AdapterMysee extends BaseAdapter {
    private Context context;
    private List<MySeeConfigInfor> mdata;

    public AdapterMysee(Context context, List<MySeeConfigInfor> mdata) {
        this.context = context;
        this.mdata = mdata;

    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MySeeHolder mySeeHolder = null;
        View view = null;

        if (view == null) {
            view = View.inflate(context, R.layout.item_my_see, null);
            mySeeHolder = new MySeeHolder();

            mySeeHolder.customer = (TextView) view.findViewById(R.id.item_my_see_customer_tv);
            mySeeHolder.tel = (TextView) view.findViewById(R.id.item_my_see_tel_tv);


            view.setTag(mySeeHolder);
        } else {
            mySeeHolder = (MySeeHolder) view.getTag();

        }
        // Fields of the record at this position go straight into the holder's views; if the list
        // shrinks without the hosting view being refreshed, get throws here.
        mySeeHolder.tel.setText(mdata.get(position).tel);
        mySeeHolder.customer.setText(mdata.get(position).customer);


        return view;
    }

    class MySeeHolder {
        TextView customer, tel;
    }
}
