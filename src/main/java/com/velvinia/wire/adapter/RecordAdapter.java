/*
 * Lists feedback records: each row shows the feedback text, a reply control and up to four answers
 * beneath it. Answers are drawn into four fixed TextViews that are found once per row and kept in
 * the holder's answerViews list. bindAnswers fills as many views as there are answers and hides
 * the rest, so any answer after the fourth is not shown. Taps on the reply control go to the
 * adapter's own OnClickListener along with the row position. The colors and the fallback name
 * labels are resolved once in the constructor and reused for every answer.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.bean.AnswerInfo;
import com.velvinia.wire.bean.RecordInfo;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private List<RecordInfo> records;
	private Context context;
	/**
	 * Optional: when it is null, taps on the reply control are ignored.
	 */
	private OnClickListener itemClickListener;
	private int grayColor, greenColor, blueColor;
	private String myLabel, serviceLabel;

	public RecordAdapter(Context context, List<RecordInfo> records,
			OnClickListener listener) {
		super();
		this.context = context;
		this.records = records;
		this.itemClickListener = listener;
		grayColor = ReflectResource.getInstance(context)
				.getColor("film_gray_666666");
		greenColor = ReflectResource.getInstance(context)
				.getColor("film_green_12BF7D");
		blueColor = ReflectResource.getInstance(context)
				.getColor("film_blue_1A79FF");

		myLabel = ReflectResource.getInstance(context).getString(
				"film_layout_account_feedback_my");
		serviceLabel = ReflectResource.getInstance(context).getString(
				"film_layout_account_feedback_service");
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordHolder holder;
		if (convertView == null) {
			holder = new RecordHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"film_item_feedback_list");
			holder.contentView = (TextView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_feedbacklist_item_tv_quesition");
			holder.replyView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView,
							"film_feedbacklist_item_tv_reply");
			holder.answerLayout = (LinearLayout) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_feedbacklist_item_layout_answer");
			// The views are added in order 1 to 4, so index i of answerViews shows answer i of the
			// record.
			holder.answerViews = new ArrayList<TextView>();

			TextView textView1 = (TextView) ReflectResource
					.getInstance(context).getWidgetView(convertView,
							"film_feedbacklist_item_tv_answer_1");
			TextView textView2 = (TextView) ReflectResource
					.getInstance(context).getWidgetView(convertView,
							"film_feedbacklist_item_tv_answer_2");
			TextView textView3 = (TextView) ReflectResource
					.getInstance(context).getWidgetView(convertView,
							"film_feedbacklist_item_tv_answer_3");
			TextView textView4 = (TextView) ReflectResource
					.getInstance(context).getWidgetView(convertView,
							"film_feedbacklist_item_tv_answer_4");

			holder.answerViews.add(textView1);
			holder.answerViews.add(textView2);
			holder.answerViews.add(textView3);
			holder.answerViews.add(textView4);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
		RecordInfo record = records.get(position);
		holder.contentView.setText(record.getFeedback_content());

		// A null or empty answer list hides the whole answer block. Otherwise the block is shown
		// and bindAnswers sets each answer view one by one.
		if (record.getFeedback_answers() != null
				&& record.getFeedback_answers().size() > 0) {
			holder.answerLayout.setVisibility(View.VISIBLE);
			bindAnswers(holder.answerViews, record.getFeedback_answers());
		} else {
			holder.answerLayout.setVisibility(View.GONE);
		}

		// A fresh listener is set on every bind so a recycled row reports its current position
		// rather than the one it was built for. position is final so it can be captured here.
		holder.replyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != itemClickListener) {
					itemClickListener.onClick(v, position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Reports the tapped view together with the row position, which the caller can pass to getItem
	 * to reach the record.
	 */
	public interface OnClickListener {
		public void onClick(View v, int position);
	}

	public void setRecords(List<RecordInfo> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	private void bindAnswers(ArrayList<TextView> views,
			ArrayList<AnswerInfo> answerList) {
		// Loops over the four views, not over the answers. With three answers, views 0 to 2 are
		// filled and view 3 is hidden; with six answers, only the first four appear.
		for (int i = 0; i < views.size(); i++) {
			if (answerList.size() > i) {

				views.get(i).setVisibility(View.VISIBLE);

				// An empty trimmed username falls back to myLabel when the admin id is "0", and to
				// serviceLabel otherwise.
				String name = answerList.get(i).getFeedback_answer_admin_username().trim();
				if (TextUtils.isEmpty(name)) {
					if ("0".equals(answerList.get(i).getFeedback_answer_admin_id())) {
						name = myLabel;
					} else {
						name = serviceLabel;
					}
				}
				String answer = name + "：" + answerList.get(i).getFeedback_answer();

				// the name and the separator get their own color
				int count = TextUtils.isEmpty(name) ? 1 : name.length() + 1;
				int color = grayColor;
				int color1 = "0".equals(answerList.get(i)
						.getFeedback_answer_admin_id()) ? blueColor : greenColor;
				// Example: for the name "Li", count is 3, so indices 0 to 2 (the name and the
				// full-width colon) take color1 and the rest of the text takes gray.
				SpannableString spannableString = new SpannableString(answer);
				spannableString
						.setSpan(new ForegroundColorSpan(color1), 0, count,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(color), count,
						answer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				views.get(i).setText(spannableString);
			} else {
				// The view must be hidden because a recycled row may still show an answer left
				// over from a record with more answers.
				views.get(i).setVisibility(View.GONE);
			}

		}

	}

	class RecordHolder {
		TextView contentView;
		TextView replyView;
		LinearLayout answerLayout;
		ArrayList<TextView> answerViews;
	}

}
