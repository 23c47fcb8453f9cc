/*
 * Plain holder classes, one per kind of list row. Each keeps public references to that row's text,
 * image or button views and holds no logic of its own. Other code fills these fields and reads
 * them back. TaskHolder is the widest, and CollectHolder is the only one that carries an
 * ImageButton.
 */
package com.calsano.yibi.utils;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 保存listview item view
 * 
 */
public class ViewHolder {

	public static class AccountHolder {
		public TextView nameTV;
		public TextView timeTV;
		public TextView moneyTV;

	}

	public static class CollectHolder {
		public TextView titleTV;
		public TextView outLineTV;
		public TextView timeTV;
		public ImageButton collectIB;
	}

	public static class MessageHolder {
		public ImageView companyIcon;
		public TextView titleTV;
		public TextView contentTV;
		public TextView timeTV;
	}

	public static class TaskHolder {
		public TextView titleTV;
		public TextView timeTV;
		public TextView rewardTV;
		public TextView typeTV;
		public TextView outLineTV;
		public ImageView iv_company_logo;
		public ImageView statusIV;
		public ImageView iv_type;
		public TextView tv_task_statu;
	}

	public static class CertificateHolder {
		public TextView tv_title;
		public TextView tv_time;
	}

	public static class SimpleHolder {
		public TextView tv_name;
	}
}
