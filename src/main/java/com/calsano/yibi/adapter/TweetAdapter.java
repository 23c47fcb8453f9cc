/*
 * Binds Tweet records to feed rows showing the avatar, author line, time, text, first image
 * thumbnail, like, share and comment counts, a bar naming users who liked and one naming users who
 * shared, and a nested ListView of comments. getView reuses rows through a TweetViewHolder kept in
 * the view tag. When a tweet has comments, getView builds a TweetCommentAdapter for them, measures
 * the nested list at the row's width and fixes its height with setListViewHeightBasedOnChildren,
 * so every comment shows inside the row. The click listeners on the action views only log the
 * tweet id.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.common.Options;
import com.calsano.yibi.modle.bean.Tweet;
import com.calsano.yibi.ui.CircleImageView;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;

public class TweetAdapter extends BaseAdapter {
	private Context context;
    private List<Tweet> list;
    public  TweetAdapter( Context context,List<Tweet> list) {
        super();
        this.context = context;
        this.list = list;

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
        // Ids are the row positions, so they change when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TweetViewHolder viewHolder;
        // Holder pattern: the sixteen child views are looked up once per inflated row and reused
        // after that through the tag.
        if (convertView == null) {
            viewHolder = new TweetViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tweet_item,null);
            viewHolder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_jop = (TextView) convertView.findViewById(R.id.tv_jop);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.ll_praised_user = (LinearLayout) convertView.findViewById(R.id.ll_praised_user);
            viewHolder.ll_shared_user = (LinearLayout) convertView.findViewById(R.id.ll_shared_user);
            viewHolder.tv_praised_user = (TextView) convertView.findViewById(R.id.tv_praised_user);
            viewHolder.tv_shared_user = (TextView) convertView.findViewById(R.id.tv_shared_user);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.lv_comment = (ListView) convertView.findViewById(R.id.lv_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TweetViewHolder) convertView.getTag();
        }
        if (list.size() > 0) {
            final Tweet tweet = list.get(position);
            
            // A null tweet leaves a recycled row showing whatever it was last bound to.
            if(tweet != null){
            	// A ParseException from parseDate on createtime stops the binding after the name
            	// and author line; the time, content, image, counts, bars, listeners and comments
            	// then keep the recycled row's previous values.
            	try {
            		ImageLoader.getInstance().displayImage(tweet.avatar,viewHolder.civ_avatar,Options.getDisplayOptions());
            		viewHolder.tv_name.setText(tweet.nickname);
            		// Company and author_type are joined by five spaces on one line.
            		viewHolder.tv_jop.setText(tweet.company+"     "+tweet.author_type);
            		viewHolder.tv_time.setText(TimeUtil.parseDate(tweet.createtime));
            		viewHolder.tv_content.setText(tweet.content);
            		// Only the first image is shown, as its thumbnail. With no images, iv_picture
            		// is emptied and a load still running for a previous tweet is cancelled.
            		if(tweet.images != null && tweet.images.size() > 0){
            			//展示第一张图
            			ImageLoader.getInstance().displayImage(tweet.images.get(0).thumb,viewHolder.iv_picture,Options.getDisplayOptions());
            		}else{
            			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_picture);
            			viewHolder.iv_picture.setImageDrawable(null);
            		}
            		
            		
            		
            		// Concatenating with "" turns each count into text; an int passed straight to
            		// setText would be read as a string resource id.
            		viewHolder.tv_praise.setText(tweet.likecount+"");
            		viewHolder.tv_share.setText(tweet.forwardcount+"");
            		viewHolder.tv_comment.setText(tweet.commentcount+"");
            		
           
            		// Example: likecount 3 with likes named a, b, c gives "a , b , c"; a positive
            		// count with a null or empty likes list hides the bar.
            		if(tweet.likecount > 0  && (tweet.likes != null) && (tweet.likes.size() > 0)){
            			viewHolder.ll_praised_user.setVisibility(View.VISIBLE);
            			 
            			 // The first name seeds the buffer, so the separator is added only between
            			 // names, never before the first.
            			 StringBuffer liked_users = new StringBuffer(tweet.likes.get(0).username); 
                		 for(int i=1;i < tweet.likes.size() ; i++  ){
                			 liked_users.append(" , "+tweet.likes.get(i).username);
                		 }
            			viewHolder.tv_praised_user.setText(liked_users);
            		}else{
            			viewHolder.ll_praised_user.setVisibility(View.GONE);
            		}
            		
            		// Same rule as the liked bar, driven by forwardcount and the forward list.
            		if(tweet.forwardcount > 0  && (tweet.forward != null) && (tweet.forward.size() > 0)){
            			viewHolder.ll_shared_user.setVisibility(View.VISIBLE);
            			 
            			 StringBuffer shared_users = new StringBuffer(tweet.forward.get(0).username); 
                		 for(int i=1;i < tweet.forward.size() ; i++  ){
                			 shared_users.append(" , "+tweet.forward.get(i).username);
                		 }
            			viewHolder.tv_shared_user.setText(shared_users);
            		}else{
            			viewHolder.ll_shared_user.setVisibility(View.GONE);
            		}
            		
            		 // This visibility also needs commentcount above zero; the block further down
            		 // sets it again from the comment list alone, and the divider decision below
            		 // uses the value set here.
            		 if(tweet.commentcount > 0 && (tweet.comment != null) && (tweet.comment.size() > 0)){
            			 //显示评论
            			 viewHolder.lv_comment.setVisibility(View.VISIBLE);
            		 }else{
            			 viewHolder.lv_comment.setVisibility(View.GONE);
            		 }

            		
            		 // The divider separates the liked or shared bars from the comments: it is
            		 // shown only when at least one bar and the comment list are both visible, and
            		 // is hidden otherwise.
            		 if(viewHolder.ll_praised_user.getVisibility() == View.VISIBLE || viewHolder.ll_shared_user.getVisibility() == View.VISIBLE){
            			 
            			 if(viewHolder.lv_comment.getVisibility() == View.VISIBLE){
            				 viewHolder.view_line.setVisibility(View.VISIBLE);
            			 }else{
            				 viewHolder.view_line.setVisibility(View.GONE);
            			 }
            		 }else{
            			 viewHolder.view_line.setVisibility(View.GONE);
            		 }
            		 
            		 // Listeners are attached again on each bind and capture the current final
            		 // tweet, so a recycled row never logs the id of the tweet it showed before.
            		 viewHolder.tv_praise.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtil.i("getView", "+++++++++++++++点击了点赞++++++++++++++++" + tweet.id);
						}
					});
            		 
            		 viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtil.i("getView", "+++++++++++++++点击了分享++++++++++++++++" + tweet.id);
						}
					});
            		 
            		 viewHolder.tv_comment.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtil.i("getView", "+++++++++++++++点击了评论++++++++++++++++" + tweet.id);
						}
					});
            		 
            		 viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtil.i("getView", "+++++++++++++++点击了更多++++++++++++++++" + tweet.id);
						}
					});
            		 
            		 
            		 
            		 
            		 
            		 
            		 // A new TweetCommentAdapter is built on every bind, including when the row is
            		 // recycled for the same tweet.
            		 if((tweet.comment != null) && (tweet.comment.size() > 0)){
            				 //评论
            			 	TweetCommentAdapter itemAdapter = new TweetCommentAdapter(context,
            					 tweet.comment);
            			 	viewHolder.lv_comment.setAdapter(itemAdapter);
            			 	
            			 	// Must follow setAdapter, since the height is computed from the
            			 	// adapter the list currently holds. The list is first measured at the
            			 	// row's inner width (the feed's less the row's padding), which its
            			 	// comments are then measured at.
            			 	viewHolder.lv_comment.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth() - convertView.getPaddingLeft() - convertView.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            			 	setListViewHeightBasedOnChildren(viewHolder.lv_comment);
            			 	// Called after the list has been sized, so the list redraws with the
            			 	// adapter already in place.
            			 	itemAdapter.notifyDataSetChanged();
            			 	
            			 	// Item clicks on a comment only log its position within this tweet's
            			 	// comments.
            			 	viewHolder.lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									 LogUtil.i("getView", "点击了viewHolder.lv_comment   onItemClick:  "+ arg2);
								}
							});
            			 	
            			 	viewHolder.lv_comment.setVisibility(View.VISIBLE);	
            		 }else{
            			 viewHolder.lv_comment.setVisibility(View.GONE);
            		 }
            		 
            		 
            		 
            		 
				} catch (ParseException e) {
					e.printStackTrace();
				}
            }
        }
        return convertView;
    }
    	
    /**
	 * 动态设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {    
	    // Sums the measured height of every item and adds one divider between each pair, then sets
	    // that as the list's layout height, so a list nested in a scrolling parent shows all its
	    // rows without scrolling itself. Example: three items of 40px and a 2px divider give 120 +
	    // 2 × 2 = 124px.
	    ListAdapter listAdapter = listView.getAdapter();     
	    if (listAdapter == null) {    
	        // pre-condition    
	        return;    
	    }    
	    
	    int totalHeight = 0;    
	    int len = listAdapter.getCount();
	    for (int i = 0; i < len; i++) {    
	        // A fresh item view is built for each position by passing null. Each item is measured
	        // at the list's measured width (the list must be measured first), so a long comment
	        // counts all the lines it wraps onto; the height is UNSPECIFIED.
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), 0);    
	        totalHeight += listItem.getMeasuredHeight();
	    }    
	    
	    android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();    
	    // A list with n items has n − 1 dividers between them.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    // setLayoutParams requests a new layout, so the fixed height applies when the row is next
	    // laid out.
	    listView.setLayoutParams(params);    
	}
	
    
    /**
     * Child views cached once per inflated feed row and stored in its tag.
     */
    private class TweetViewHolder{    	
		private CircleImageView civ_avatar;
		private TextView tv_name,tv_jop,tv_time,tv_content,tv_comment,tv_praise,tv_share,tv_praised_user,tv_shared_user;
    	private ImageView iv_picture,iv_more;
    	private LinearLayout ll_praised_user,ll_shared_user;
    	private View view_line;
    	private ListView lv_comment;
    }
    
}
