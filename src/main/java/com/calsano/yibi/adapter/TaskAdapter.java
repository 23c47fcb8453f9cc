/*
 * Binds a list of TaskBean records to list rows and reuses inflated rows through a
 * ViewHolder.TaskHolder stored in each row's tag. mType picks the status table: mode 0 maps
 * statuses 3, 4, 5 and 11 to badges and labels, mode 5 also labels status 10, and any other mode
 * maps statuses 2, 5, 8 and 11. adapterChang swaps the list and the mode together and triggers a
 * redraw. Each getView fills the title, date, company logo (via the ImageLoader singleton), type
 * text and icon, status badge and label, and reward from the bean at that position.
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
import com.calsano.yibi.common.Options;
import com.calsano.yibi.modle.bean.TaskBean;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.StringUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;

public class TaskAdapter extends BaseAdapter {

	private Context context;
	private List<TaskBean> list;
	/**
	 * Display mode that getView checks: 0 selects the first status table, 5 adds the status-10
	 * label, and any other value selects the second table.
	 */
	private int mType;

	public TaskAdapter(Context context,  List<TaskBean> tasks,int type) {
		super();
		this.context = context;
		this.list = tasks;
		this.mType = type;
	}
	
	/**
	 * Replaces the data and the mode in one step; notifyDataSetChanged makes the list ask getCount
	 * and getView again, so rows show the new data under the new mode.
	 */
	public void adapterChang(List<TaskBean> tasks,int type){
		this.list = tasks;
		this.mType = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids from this adapter cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder.TaskHolder viewHolder;
		// Inflation and the findViewById lookups run only when no recycled row is passed in; a
		// recycled row gets its cached holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder.TaskHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tast_item, null);
			viewHolder.titleTV = (TextView) convertView
					.findViewById(R.id.item_task_title_tv);
			viewHolder.timeTV = (TextView) convertView
					.findViewById(R.id.item_task_time_tv);
			viewHolder.typeTV = (TextView) convertView
					.findViewById(R.id.item_task_type_tv);
			viewHolder.rewardTV = (TextView) convertView
					.findViewById(R.id.item_task_reward_tv);
			viewHolder.statusIV = (ImageView) convertView
					.findViewById(R.id.item_task_status_iv);
			viewHolder.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
			viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			viewHolder.tv_task_statu = (TextView) convertView.findViewById(R.id.tv_task_statu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder.TaskHolder) convertView.getTag();
		}
		// With an empty list, the row is returned unbound.
		if (list.size() > 0) {
			TaskBean taskBean = list.get(position);
			viewHolder.titleTV.setText(taskBean.title);
			// A ParseException from parseDate skips the setText, the logo load and the default
			// icon, so a recycled row keeps the previous task's date, logo and icon there.
			try {
				viewHolder.timeTV.setText("截止日期："+TimeUtil.parseDate(taskBean.create_time));
				ImageLoader.getInstance().displayImage(taskBean.avatar,
						viewHolder.iv_company_logo,
						Options.getDisplayOptions());
				
				// The interview icon is the default; the switch below replaces it for typeid 1 and
				// 2, and any other typeid keeps it.
				viewHolder.iv_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.interview));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			LogUtil.i("getView", "type id:    " + taskBean.typeid + "    name:    "+taskBean.typename);
			
			// An empty typename clears typeTV, so a reused row drops the previous task's type.
			if(!TextUtils.isEmpty(taskBean.typename)){
				viewHolder.typeTV.setText(StringUtil.getChar(taskBean.typename));
			}else{
				viewHolder.typeTV.setText("");
			}
			
			switch (taskBean.typeid) {
			
			case 1:
				
				viewHolder.iv_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dispatch));
				
				break;
			case 2:
				
				viewHolder.iv_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.conference));
				
				break;

			case 3:
				
				viewHolder.iv_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.interview));
				break;

			default:
				break;
			}

			
			
			// status is held as text; a non-numeric value throws NumberFormatException, which is
			// not caught here and leaves getView.
			int status = Integer.parseInt(taskBean.status);
			// Cleared first so that a recycled row whose new status has no case does not keep the
			// old label.
			viewHolder.tv_task_statu.setText("");
			if (mType == 0) {
				try {
					viewHolder.timeTV.setText("截止日期："+TimeUtil.parseDate(taskBean.create_time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Example: status "4" shows the task_status_bj badge with a grey label; status "7"
				// falls to default and hides the badge, leaving the label blank.
				switch (status) {
				case 3:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_qd));
					viewHolder.tv_task_statu.setText("接单待确认");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.yellow));
					break;
				case 4:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_bj));
					viewHolder.tv_task_statu.setText("接单失败");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.text_gary));
					break;
				case 5:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_zd));
					viewHolder.tv_task_statu.setText("接单成功");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.yellow));
					break;
				case 11:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_overtime));
					viewHolder.tv_task_statu.setText("已过期");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.text_gary));
					break;

				default:
					// INVISIBLE keeps the badge's space in the layout, so rows without a badge
					// keep the same layout as rows with one.
					viewHolder.statusIV.setVisibility(View.INVISIBLE);
					break;
				}
			} else {
				try {
					viewHolder.timeTV.setText("截止日期："+TimeUtil.parseDate(taskBean.create_time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				if(mType == 5){

					// The label set here for status 10 stays, because the switch below has no case
					// for 10; its default then hides statusIV, so only the text shows.
					if(status==10){
						viewHolder.statusIV.setVisibility(View.VISIBLE);
						viewHolder.tv_task_statu.setText("已付款");
						viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.yellow));
					}
					
				}

				// Status 5 here uses task_status_accepted, a different badge from the one mode 0
				// uses for 5; status 2 is handled only in this table.
				switch (status) {
				case 2:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_refuse));
					viewHolder.tv_task_statu.setText("接单失败");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.text_gary));

					break;
				case 5:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_accepted));
					viewHolder.tv_task_statu.setText("接单成功");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.yellow));

					break;
				case 8:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_uncross));
					viewHolder.tv_task_statu.setText("审核未通过");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.text_gary));

					break;
				case 11:
					viewHolder.statusIV.setVisibility(View.VISIBLE);
					viewHolder.statusIV.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.task_status_overtime));
					viewHolder.tv_task_statu.setText("已过期");
					viewHolder.tv_task_statu.setTextColor(context.getResources().getColor(R.color.text_gary));

					break;
					
				default:
					viewHolder.statusIV.setVisibility(View.INVISIBLE);
					break;
				}
			}
			
			// The reward is shown after a currency sign, concatenated as stored, with no
			// formatting.
			viewHolder.rewardTV.setText("￥"+taskBean.reward);
		}

		return convertView;
	}
	
	private int getTaskType(){
		return mType;
	}
}
