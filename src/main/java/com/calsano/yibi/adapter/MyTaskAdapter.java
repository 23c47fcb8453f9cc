/*
 * Shows TaskBean rows whose time label and status icon depend on a mode value, mType, set at
 * construction or by adapterChang. Each bind sets the title, a time line, a type text with an
 * optional outline, and a status image chosen from the task's numeric status. mType 0 uses one
 * status table and every other mType uses a second one, so the same status can show different
 * icons. adapterChang swaps the list and the mode together and then triggers a redraw.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.modle.bean.TaskBean;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.StringUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class MyTaskAdapter extends BaseAdapter {

    private List<TaskBean> list;

    private Context context;

    /**
     * Mode: 0 and 1 label the time as a completion deadline, 2 labels it as a task end time, and
     * any other value leaves the time view untouched. Only 0 selects the first status table.
     */
    private int mType;

    public MyTaskAdapter(Context context, List<TaskBean> tasks, int type) {
        this.context = context;
        this.list = tasks;
        this.mType = type;
    }

    /**
     * Replaces the list and the mode, then notifyDataSetChanged makes the list view call getCount
     * and getView again with the new values.
     */
    public void adapterChang (List<TaskBean> tasks , int type) {
        this.list = tasks;
        this.mType = type;
        this.notifyDataSetChanged();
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
        ViewHolder.TaskHolder viewHolder;
        // A new row inflates the layout and caches its five views in the holder.
        if (view == null) {
            viewHolder = new ViewHolder.TaskHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_my_task, null);
            viewHolder.titleTV = (TextView) view.findViewById(R.id.item_task_title_tv);
            viewHolder.outLineTV = (TextView) view.findViewById(R.id.item_task_outline_tv);
            viewHolder.timeTV = (TextView) view.findViewById(R.id.item_task_time_tv);
            viewHolder.typeTV = (TextView) view.findViewById(R.id.item_task_type_tv);
            viewHolder.statusIV = (ImageView) view.findViewById(R.id.item_task_status_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder.TaskHolder) view.getTag();
        }

        if (this.list.size() > 0) {
            TaskBean taskBean = list.get(i);
            viewHolder.titleTV.setText(taskBean.title);
            // All three labelled cases format deadline_time, and only the label text differs. A
            // ParseException leaves the previous text in place.
            switch (mType) {
                case 0:
                    try {//完成截至时间
                        viewHolder.timeTV.setText("完成截止时间：" + TimeUtil.parseDate(taskBean.deadline_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {//完成截至时间
                        viewHolder.timeTV.setText("完成截止时间：" + TimeUtil.parseDate(taskBean.deadline_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {//任务结束时间
                        viewHolder.timeTV.setText("任务结束时间：" + TimeUtil.parseDate(taskBean.deadline_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            // With an empty typename, both the type text and the outline are cleared, so a
            // recycled row drops both from its previous task.
            if (!TextUtils.isEmpty(taskBean.typename)) {
                // The type text is derived from typename through StringUtil.getChar. When typename
                // contains 发 the outline shows article_title; otherwise the outline is cleared.
                viewHolder.typeTV.setText(StringUtil.getChar(taskBean.typename));
                if (taskBean.typename.contains("发")) {
                    viewHolder.outLineTV.setText(taskBean.article_title);
                } else {
                    viewHolder.outLineTV.setText("");
                }
            } else {
                viewHolder.typeTV.setText("");
                viewHolder.outLineTV.setText("");
            }

            // Logs each bound row's position together with the fields that drive the icon choice.
            LogUtil.i("getView", "position   " + i + "   typeid   " + taskBean.typeid + "   typename   "
                    + taskBean.typename + "   status   " + taskBean.status + "   appoint   " + taskBean.appoint);

            // status must be a decimal integer string; a null or non-numeric value throws
            // NumberFormatException out of getView.
            int status = Integer.parseInt(taskBean.status);
            // Example: status "5" with appoint "1" shows task_status_zd when mType is 0. For any
            // other mType it shows task_status_accepted, and appoint is not read.
            if (mType == 0) {
                //我的任务
                switch (status) {
                    // Each case sets the view to VISIBLE before setting the image, because an
                    // earlier bind may have hidden a reused row's icon.
                    case 3:
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_qd));
                        break;
                    case 4:
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_bj));
                        break;
                    case 5:
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        // For status 5 the icon depends on appoint: "1" and "0" each pick an
                        // image. Any other value hides the icon, as an unlisted status does.
                        if ("1".equals(taskBean.appoint)) {
                            //中稿
                            viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_zd));
                        } else if ("0".equals(taskBean.appoint)) {
                            viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_accepted));
                        } else {
                            viewHolder.statusIV.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 11://已过期
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_overtime));
                        break;
                    case 8://未过考核
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_uncross));
                        break;
                    default:
                        // A status with no image hides the icon with INVISIBLE, which keeps its
                        // space in the row layout.
                        viewHolder.statusIV.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                //我的要发布的任务
                switch (status) {
                    // In the second table, status 2 has its own image and status 5 always gets the
                    // accepted image. Statuses 8 and 11 use the same images as in the first table.
                    case 2://拒绝
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_refuse));
                        break;
                    case 5:
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_accepted));
                        break;
                    case 8://未过考核
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_uncross));
                        break;
                    case 11://已过期
                        viewHolder.statusIV.setVisibility(View.VISIBLE);
                        viewHolder.statusIV.setImageDrawable(context.getResources().getDrawable(R.drawable.task_status_overtime));
                        break;
                    default:
                        // Any status not listed hides the icon but keeps its space.
                        viewHolder.statusIV.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }

        return view;
    }
}
