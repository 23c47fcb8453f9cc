/*
 * Binds a list of Certificates to list rows, each showing the item's title and either a formatted
 * validity date or an expired label. A row is inflated only when the list view offers none to
 * reuse, and its two text views are cached in a holder kept as the view's tag. The list is held by
 * reference, so changes to it show up once the owner tells the adapter its data changed. The
 * JPMTaskManager is set by one constructor only, and doCollect uses it to send a cancel-collect
 * request.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.Certificates;
import com.calsano.yibi.modle.bean.CollectionsBean;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DateUtils;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.calsano.yibi.utils.ViewHolder;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class CertificatesAdapter extends BaseAdapter {
    private Context context;
    private List<Certificates> list;
    /**
     * Item being bound by getView; it is overwritten on every call, so it only holds the row bound
     * most recently.
     */
    private Certificates bean;
    private JPMTaskManager mJpmTaskManager;
    private int type;

    public CertificatesAdapter(Context context, List<Certificates> mCertificates, JPMTaskManager jpmService) {
        this.context = context;
        this.list = mCertificates;
        mJpmTaskManager = jpmService;
    }

    public CertificatesAdapter(Context context, List<Certificates> mCertificates, int type) {
        this.context = context;
        this.list = mCertificates;
        this.type = type;
    }

    public CertificatesAdapter(Context context, List<Certificates> mCertificates) {
        this.context = context;
        this.list = mCertificates;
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
        ViewHolder.CertificateHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its text
        // views are cached in a holder stored as the tag.
        if (view == null) {
            viewHolder = new ViewHolder.CertificateHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.certificates_item, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder.CertificateHolder) view.getTag();
        }

        if (this.list.size() > 0) {
            this.bean = list.get(i);
            viewHolder.tv_title.setText(this.bean.title);
            try {
                // A finish_time of exactly "0" selects the date text, and any other value, null
                // included, shows the expired label. The date comes from parsing typetime and
                // formatting it with DateUtils format 7. On ParseException the time view keeps
                // whatever text it already held.
                if("0".equals(this.bean.finish_time)) {
                    viewHolder.tv_time.setText("有效期至" + DateUtils.getDateStr(TimeUtil.parseDate(this.bean.typetime), 7));
                }else {
                    viewHolder.tv_time.setText("已过期");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Puts the user token and the item's taskid under the first two TASK_DETAIL_PARAMS keys and
     * passes the map to cancelCollectTask. It needs an adapter built with the JPMTaskManager
     * constructor, since the other two constructors leave the manager null.
     */
    private void doCollect(CollectionsBean taskBean) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[1], taskBean.taskid);

        mJpmTaskManager.cancelCollectTask(context, paramsMap);
    }
}
