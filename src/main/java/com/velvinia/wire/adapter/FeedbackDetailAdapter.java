/*
 * Lists the answers of one feedback thread, one row per AnswerInfo, each drawn as a single
 * two-colored line of the form name, full-width colon, answer. The three colors and the two
 * fallback name labels are resolved once in the constructor through ReflectResource, and
 * bindAnswer reuses them for every row. getView recycles rows through a holder kept in the view
 * tag. setAnswers replaces the list and refreshes the view; a null list shows as empty.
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
import android.widget.TextView;

import com.velvinia.wire.bean.AnswerInfo;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class FeedbackDetailAdapter extends BaseAdapter {
	private List<AnswerInfo> answers;
	private Context context;
	/**
	 * Resolved once per adapter so that binding a row does no resource lookups. grayColor colors
	 * the answer text, and blueColor or greenColor colors the name.
	 */
	private int grayColor, greenColor, blueColor;
	private String myLabel, serviceLabel;

	public FeedbackDetailAdapter(Context context, List<AnswerInfo> answers) {
		super();
		this.context = context;
		this.answers = answers;
		grayColor = ReflectResource.getInstance(context)
				.getColor("film_gray_666666");
		greenColor = ReflectResource.getInstance(context)
				.getColor("film_green_12BF7D");
		blueColor = ReflectResource.getInstance(context)
				.getColor("film_blue_1A79FF");

		// Fallback names, used only when an answer carries an empty username after trimming.
		myLabel = ReflectResource.getInstance(context).getString(
				"film_layout_account_feedback_my");
		serviceLabel = ReflectResource.getInstance(context).getString(
				"film_layout_account_feedback_service");
	}

	public void setAnswers(List<AnswerInfo> answers) {
		this.answers = answers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return answers != null ? answers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackDetailHolder holder;
		if (convertView == null) {
			holder = new FeedbackDetailHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView(
					"film_item_feedback_detail_list");
			holder.answerView = (TextView) ReflectResource
					.getInstance(context)
					.getWidgetView(convertView,
							"film_feedback_detail_item_tv_answer");
			convertView.setTag(holder);
		} else {
			holder = (FeedbackDetailHolder) convertView.getTag();
		}
		bindAnswer(holder.answerView, answers.get(position));
		return convertView;
	}

	private void bindAnswer(TextView textView, AnswerInfo aInfo) {
		// An empty username is replaced by a label. An admin id equal to "0" yields myLabel, and
		// any other id, including null, yields serviceLabel.
		String name = aInfo.getFeedback_answer_admin_username().trim();
		if (TextUtils.isEmpty(name)) {
				if ("0".equals(aInfo.getFeedback_answer_admin_id())) {
					name = myLabel;
				} else {
					name = serviceLabel;
				}
		}
		String answer = name + "：" + aInfo.getFeedback_answer();

		// the name and the separator get their own color
		int count = TextUtils.isEmpty(name) ? 1 : name.length() + 1;
		int color = grayColor;
		// The same admin id test that picks the fallback label also picks the name color: "0"
		// gives blueColor, and anything else gives greenColor.
		int color1 = "0".equals(aInfo.getFeedback_answer_admin_id()) ? blueColor
				: greenColor;
		SpannableString spannableString = new SpannableString(answer);
		// Example: for the name "Ann" the text is "Ann：Thanks" and count is 4. Indices 0 to 3, the
		// name and the colon, take color1, and indices 4 to the end take gray.
		spannableString.setSpan(new ForegroundColorSpan(color1), 0, count,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(color), count,
				answer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);

	}

	class FeedbackDetailHolder {
		TextView answerView;
	}

}
