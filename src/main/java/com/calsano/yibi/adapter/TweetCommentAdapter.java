/*
 * Binds Comment records to rows that show the commenter's name in the comment_name color, followed
 * by " : " and the text, plus a delete control. The current user's id is read once in the
 * constructor, and getView shows the delete control only on comments whose uid equals it; clicking
 * it only logs the comment id. addClickablePart builds a like summary: an image span, names split
 * on "、" that each carry a ClickableSpan without underline, then the count of names.
 */
package com.calsano.yibi.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.modle.bean.Comment;
import com.calsano.yibi.ui.view.MyTextView;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.List;

public class TweetCommentAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> list;
	private String uid;

	public TweetCommentAdapter(Context context, List<Comment> list) {
		super();
		this.context = context;
		this.list = list;
		// Read once per adapter; a user id that changes later is not seen by an existing adapter.
		uid = UserDataUtil.getInstance().getUserID();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tweet_comment_item, null);

			viewHolder.tv_comment_content = (MyTextView) convertView
					.findViewById(R.id.tv_comment_content);
			viewHolder.tv_comment_delete = (TextView) convertView
					.findViewById(R.id.tv_comment_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		if (list.size() > 0) {
			final Comment comment = list.get(position);

			if (comment != null) {
				// The color span covers only the name, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
				// spreading to the text appended after it, so " : " and the content keep the
				// default color.
				viewHolder.tv_comment_content.setText(addForeColorSpan(comment.username));
				viewHolder.tv_comment_content.append( " : "+comment.content);
				viewHolder.tv_comment_delete
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								LogUtil.i("getView",
										"+++++++++++++++点击了删除++++++++++++++++"
												+ comment.id);
							}
						});
			}

			LogUtil.i("getView", "uid:              " + uid);
			LogUtil.i("getView", "comment.uid:      " + comment.uid);

			// Both ids must be non-empty, so two empty ids never count as a match; the else branch
			// also hides the control again on a recycled row.
			if (!(TextUtils.isEmpty(uid)) && !(TextUtils.isEmpty(comment.uid))
					&& uid.equals(comment.uid)) {
				viewHolder.tv_comment_delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_comment_delete.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
    private void addCommentSpanStr(String userName,String content) {  
              
  
    } 
    
	/**
	 * Colors the whole username from index 0 to its length.
	 */
	private SpannableString addForeColorSpan(String userName) {
		SpannableString spanString = new SpannableString(userName);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_name));
		spanString.setSpan(span, 0, userName.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanString;
	}
	
	private SpannableStringBuilder addClickablePart(String str) 

	{ 
		// The image replaces the first character of the two-character prefix, so later name
		// offsets are shifted by the prefix's length, 2.
		ImageSpan span = new ImageSpan(context, R.drawable.like_s); 
		SpannableString spanStr = new SpannableString("p."); 
		spanStr.setSpan( 
				span, 
				0, 
				1, 
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE); 

		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr); 
		ssb.append(str); 
		String[] likeUsers = str.split("、");
		
		if(likeUsers.length > 0){
			for(int i=0;i < likeUsers.length;i++){
				final String name = likeUsers[i];
				// Offset of the name in the built text. Example: str "A、B" gives "p.A、B"; A starts
				// at 0 + 2 and B at 2 + 2. indexOf finds the first occurrence, so a repeated name
				// marks the same range again.
				int start = str.indexOf(name) + spanStr.length(); 
				ssb.setSpan		( 
						new ClickableSpan() 
						{ 
							@Override 
							public void onClick(View widget) 
							{ 
					
							} 

							@Override 
							public void updateDrawState(TextPaint ds) { 
								// super keeps the link color from the paint; only the underline is
								// turned off.
								super.updateDrawState(ds); 
								ds.setUnderlineText(false); 
							} 
						}, 
						start, 
						name.length()+start, 
						0 
				); 
			}
			
			
		}
		
		// The closing sentence carries the number of names found by the split.
		return ssb.append("等"+likeUsers.length+"个人赞了您."); 
	} 

	/**
	 * Cached child views for one comment row, stored in its tag.
	 */
	private class CommentViewHolder {
		private MyTextView tv_comment_content;
		private TextView tv_comment_delete;
	}

}
