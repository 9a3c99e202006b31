/*
 * Binds a list of ContainerConfig records to rows of the item_container layout, one row per
 * record. getCount and getItem read the list handed to the constructor, which is kept by reference
 * rather than copied. getView copies four fields of the record at a position into the row's text
 * views through a ViewHolder stored as the view's tag.
 */
package cn.com.ixmezo.neightapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ixmezo.neightapplication.R;
import cn.com.ixmezo.neightapplication.config.ContainerConfig;

import java.util.List;

public class AdapterContainer extends BaseAdapter {
    private List<ContainerConfig> containerConfigs;
    private Context context;
    public AdapterContainer(List<ContainerConfig> containerConfigs,Context context) {
        this.containerConfigs=containerConfigs;
        this.context=context;

    }

    @Override
    public int getCount() {
        return containerConfigs.size();
    }

    @Override
    public Object getItem(int position) {
        return containerConfigs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so the row at position 3 reports id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view=null;
        // view is set to null just above, so this branch runs on every call: a fresh row is
        // inflated and its holder built before the four fields are copied in.
        if(view==null)
        {


            view=View.inflate(context, R.layout.item_container,null);
            viewHolder=new ViewHolder();
            viewHolder.number=(TextView)view.findViewById(R.id.item_container_number);
            viewHolder.attribute=(TextView)view.findViewById(R.id.item_container_attribute);
            viewHolder.maxnum=(TextView)view.findViewById(R.id.item_container_maxnum);
            viewHolder.speednum=(TextView)view.findViewById(R.id.item_container_speednum);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.number.setText(containerConfigs.get(position).number);
        viewHolder.attribute.setText(containerConfigs.get(position).attribute);
        viewHolder.maxnum.setText(containerConfigs.get(position).maxnum);
        viewHolder.speednum.setText(containerConfigs.get(position).speednum);


        return view;
    }
    /**
     * Caches the four text views of one inflated row so they are found by id once and then reached
     * through the tag.
     */
    class ViewHolder
    {
        TextView number,attribute,maxnum,speednum;


    }


}
