/*
 * Generic adapter that shows one name per row for industry, province or city lists, using a layout
 * with a single TextView. The item class is chosen by the type field, which only the constructor
 * taking an int sets. getView reuses rows through a holder and hands each item to setDataToView.
 * That method casts the item to the class its type expects and reads its name field. The province
 * case also adds an arrow image on the right of the text.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.common.Value;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.City;
import com.calsano.yibi.modle.bean.Industry;
import com.calsano.yibi.modle.bean.Province;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.ViewHolder;

import java.util.List;

public class ProvinceAdapter<T> extends BaseAdapter {

    private List<T> list ;

    private Context context;

    private JPMTaskManager mJpmTaskManager;

    /**
     * Chooses how setDataToView reads each item; the constructors without it leave it at 0.
     */
    private int type;

    public ProvinceAdapter(Context context,
                           List<T> list , JPMTaskManager jpmService) {
        this.context = context;
        this.list = list;
        mJpmTaskManager = jpmService;
    }

    public ProvinceAdapter(Context context,
                           List<T> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public ProvinceAdapter(Context context,
                           List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder.SimpleHolder viewHolder;
        // The row layout is inflated only when there is no view to reuse, and its name view is
        // cached in the holder.
        if (view == null) {
            // Logs the current type each time a row is inflated.
            LogUtil.i("tag","getIntent().getExtras():    " + type);
            viewHolder = new ViewHolder.SimpleHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.province_item, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder.SimpleHolder) view.getTag();
        }

        if (this.list.size() > 0) {
            setDataToView(list.get(i), viewHolder.tv_name);
        }

        return view;
    }

    /**
     * Types USER_IDENTITY and USER_INDUSTRY expect Industry, USER_PROVINCE expects Province, and
     * USER_CITY expects City. A mismatch throws
     * ClassCastException, and an unknown type leaves tv as inflated.
     */
    private void setDataToView(T t, TextView tv){
        switch (type){
            case Value.USER_IDENTITY:
                Industry identity = (Industry) t;
                tv.setText(identity.iname);
                break;
            case Value.USER_PROVINCE:
                Province province = (Province) t;
                tv.setText(province.provname);
                //加载箭头图片
                Drawable arrow=context.getResources().getDrawable(R.drawable.setting_right_arrow_icon);
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                // Places the arrow in the right-hand slot only; the nulls leave the other three
                // slots empty.
                tv.setCompoundDrawables(null, null, arrow, null);
                break;
            case Value.USER_CITY:
                City city = (City)t;
                tv.setText(city.cityname);
                break;
            case Value.USER_INDUSTRY:
                Industry industry = (Industry) t;
                tv.setText(industry.iname);
                break;
        }
    }
}
