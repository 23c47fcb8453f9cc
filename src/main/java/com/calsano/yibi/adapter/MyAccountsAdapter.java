/*
 * Lists AccountBean entries, each with a name, a formatted time and a cash amount. Rows are reused
 * through a holder stored in the view tag. getView has no empty-list check and reads the bean
 * through getters.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.modle.bean.AccountBean;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class MyAccountsAdapter extends BaseAdapter {

    private Context context;
    private List<AccountBean> list;

    public MyAccountsAdapter(Context ctx, List<AccountBean> list) {
        this.context = ctx;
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
        ViewHolder.AccountHolder viewHolder;
        // The layout is inflated only when there is no view to reuse, and its three text views are
        // cached.
        if (view == null) {
            viewHolder = new ViewHolder.AccountHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_account, null);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.item_account_name_tv);
            viewHolder.timeTV = (TextView) view.findViewById(R.id.item_account_time_tv);
            viewHolder.moneyTV = (TextView) view.findViewById(R.id.item_account_money_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder.AccountHolder) view.getTag();
        }

        AccountBean bean = this.list.get(i);
        viewHolder.nameTV.setText(bean.getName());
        try {
            // The result of parseDate is shown directly. On ParseException the time view keeps its
            // previous text.
            viewHolder.timeTV.setText(TimeUtil.parseDate(bean.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The value from getCash is shown after a fixed one-character prefix, with no further
        // formatting.
        viewHolder.moneyTV.setText("\uffe5" + bean.getCash());

        return view;
    }
}
