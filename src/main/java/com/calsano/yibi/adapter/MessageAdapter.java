/*
 * Binds MessageBean items to message rows that show an icon, a title, a time and the content. A
 * row view is inflated only when the list view offers none to reuse. Its child views are cached in
 * a holder stored as the tag, so later binds skip the lookups. Bean strings are shown as they are,
 * with no parsing.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.modle.bean.MessageBean;
import com.calsano.yibi.utils.ViewHolder;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
    private Context context;
    private List<MessageBean> list ;

    public MessageAdapter(Context context, List<MessageBean> messageBeans){
        this.context = context;
        this.list = messageBeans ;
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
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder.MessageHolder messageHolder;
        // The layout is inflated only for a new row, and its four views are cached in the holder.
        if (convertView == null){
            messageHolder = new ViewHolder.MessageHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message,null);
            messageHolder.companyIcon = (ImageView) convertView.findViewById(R.id.companyIconIV);
            messageHolder.titleTV = (TextView) convertView.findViewById(R.id.messageTitleTV);
            messageHolder.timeTV = (TextView) convertView.findViewById(R.id.messageTimeTV);
            messageHolder.contentTV = (TextView) convertView.findViewById(R.id.messageContentTV);
            convertView.setTag(messageHolder);
        }else{
            messageHolder = (ViewHolder.MessageHolder) convertView.getTag();
        }

        if (this.list.size() > 0) {
            MessageBean messageBean = this.list.get(position);
            // The icon is reset with a null URI on each bind, so a reused row does not keep the
            // previous message's image.
            messageHolder.companyIcon.setImageURI(null);
            messageHolder.titleTV.setText(messageBean.title);
            messageHolder.timeTV.setText(messageBean.time);
            messageHolder.contentTV.setText(messageBean.content);
        }


        return convertView;
    }

}
