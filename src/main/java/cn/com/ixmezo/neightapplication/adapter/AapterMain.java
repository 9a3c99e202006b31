/*
 * Supplies a fixed grid of six menu entries to an AdapterView, each an icon paired with a text
 * label. getCount sizes the grid from the icon array, and getView fills one newly inflated cell
 * per position by reading both arrays with the same index.
 */
package cn.com.ixmezo.neightapplication.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;

public class AapterMain extends BaseAdapter {
    private final String TAG = getClass().getName();
    private Context context;

    /**
     * Icons are listed by position, and names must list the matching labels in the same order
     * because getView reads both arrays with one index.
     */
    int[] image_id=
            {
                    R.mipmap.my_order,
                    R.mipmap.my_container,
                    R.mipmap.my_see,
                    R.mipmap.problem,
                    R.mipmap.my_googs_qrcode_query,
                    R.mipmap.wait
            };

    String[] names= {
            "我的订单",
            "我的货柜",
            "客户查看",
            "问题件查询",
            "提货码查询",
            "已提货查询"
    };
    public AapterMain(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        Log.i(TAG,"image_id.length"+image_id.length);
        // The count comes from image_id alone, so names needs at least this many entries or
        // getView fails on the later positions; position 5, for example, reads the sixth icon and
        // the sixth label.
        return image_id.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View my_view = View.inflate(context, R.layout.item_main_gv, null);
        ImageView imageView=(ImageView) my_view.findViewById(R.id.main_item_gv_img);
        TextView textView=(TextView) my_view.findViewById(R.id.main_item_gv_tv);
        imageView.setImageResource(image_id[position]);
        textView.setText(names[position]);
        return my_view;
    }
}
