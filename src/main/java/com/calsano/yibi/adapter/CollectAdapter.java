/*
 * Shows a list of CollectionsBean items, each row with a title, a publish time and a button that
 * sends a cancel-collect request for that item. Rows are inflated once and then reused through a
 * holder stored in the view tag. A click on a row's button goes through doCollect, which builds
 * the request parameters from the stored user token and the item's taskid. It then hands them to
 * the JPMTaskManager given to the constructor.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.CollectionsBean;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.calsano.yibi.utils.ViewHolder;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class CollectAdapter extends BaseAdapter {

    private List<CollectionsBean> list ;

    /**
     * Item being bound by getView; it is replaced on each call.
     */
    private CollectionsBean bean;

    private Context context;

    private JPMTaskManager mJpmTaskManager;

    public CollectAdapter(Context context,
                           List<CollectionsBean> tasks , JPMTaskManager jpmService) {
        this.context = context;
        this.list = tasks;
        mJpmTaskManager = jpmService;
    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder.CollectHolder viewHolder;
        // With no recycled view, the layout is inflated and its four child views are cached in a
        // holder set as the tag.
        if (view == null) {
            viewHolder = new ViewHolder.CollectHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_collect, null);
            viewHolder.titleTV = (TextView) view.findViewById(R.id.item_collect_title_tv);
            viewHolder.outLineTV = (TextView) view.findViewById(R.id.item_collect_outline_tv);
            viewHolder.timeTV = (TextView) view.findViewById(R.id.item_collect_time_tv);
            viewHolder.collectIB = (ImageButton) view.findViewById(R.id.item_collect_imagebtn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder.CollectHolder) view.getTag();
        }

        if (this.list.size() > 0) {
            this.bean = list.get(i);
            viewHolder.titleTV.setText(this.bean.title);
            try {
                // The parsed create_time follows a publish-time label. A ParseException leaves the
                // time view with its previous text.
                viewHolder.timeTV.setText("发布时间：" + TimeUtil.parseDate(this.bean.create_time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //收藏
            final CollectionsBean itemBean = this.bean;
            // The shared field is first copied to a final local, so each listener keeps its own
            // row's item; reading bean inside onClick would give whichever item was bound last. A
            // new listener is set on every bind, replacing the one left by the row's earlier item.
            viewHolder.collectIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doCollect(itemBean);
                }
            });
        }

        return view;
    }

    /**
     * Puts the token and taskid under the first two TASK_DETAIL_PARAMS keys and passes the map,
     * with the context, to cancelCollectTask.
     */
    private void doCollect(CollectionsBean taskBean) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[1], taskBean.taskid);

        mJpmTaskManager.cancelCollectTask(context, paramsMap);
    }
}
