/*
 * Lists welfare items for selection, mixing quantity rows with day-header rows, and broadcasts the
 * running money total whenever a quantity changes. A row whose getDayNumStr is non-null is drawn
 * as a day header. Any other row shows a name, a type, a value and an editable count between minus
 * and plus buttons. The buttons only rewrite the EditText. The row's QuantityWatcher then clamps
 * the count to getPropNum, stores it in the item, totals all items and sends the sum as a
 * broadcast. changeEnabled blocks further button presses until sendSelectedTotal runs, and
 * focusedPosition keeps the last touched field focused across rebinding.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.bean.welfare.ApplyWelfareItemInfo;
import com.velvinia.wire.fragment.welfarefragment.ApplyWelfareFragment;
import com.velvinia.wire.util.LanguageUtil;
import com.pudding.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ApplyWelfareAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_DAY = 1;
    private Context context;
    private ArrayList<ApplyWelfareItemInfo> items;
    private boolean changeEnabled = true;//加减按钮是否可用
    /**
     * -1 means no row's field has been touched. The touch listener sets it from the EditText's
     * tag, and getView compares against it to put focus and the cursor back after a view is
     * recycled.
     */
    private int focusedPosition = -1;

    public ApplyWelfareAdapter(Context context, ArrayList<ApplyWelfareItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the given list by reference, so later changes to it show up here, then asks the list
     * to rebind every visible row.
     */
    public void setItems(ArrayList<ApplyWelfareItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // There are two layouts, matching VIEW_TYPE_ITEM and VIEW_TYPE_DAY, so a convertView is
        // only reused for a row of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public ArrayList<ApplyWelfareItemInfo> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null day string, even an empty one, makes a header row; null makes an item row.
        int result = VIEW_TYPE_ITEM;
        if (items.get(position).getDayNumStr() == null) {
            result = VIEW_TYPE_ITEM;
        } else if (items.get(position).getDayNumStr() != null) {
            result = VIEW_TYPE_DAY;
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        DayViewHolder holder2 = null;
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_ITEM) {
            if (convertView == null) {
                holder = new ItemViewHolder();
                // The layout and each widget are looked up by resource name through
                // ReflectResource, not through generated ids.
                convertView = ReflectResource.getInstance(context).getLayoutView("film_item_apply_welfare");
                holder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_tv_apply_welfare_name");
                holder.typeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_tv_apply_welfare_type");
                holder.moneyView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_tv_apply_welfare_money");
                holder.subtractView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_apply_subtract");
                holder.addView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_apply_add");
                holder.watcher = new QuantityWatcher();
                // The watcher has to exist before this call, because setPosition only forwards to
                // it.
                holder.setPosition(position);
                holder.numberEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(convertView, "film_et_apply_num");

                holder.numberEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The row index comes from the tag set during binding. The view, and this
                        // listener with it, is reused for other rows.
                        int position = (int) v.getTag();
                        focusedPosition = position;
                        // Returning false lets the EditText still handle the touch and take focus.
                        return false;
                    }
                });

                // The handlers keep this holder, which stays tied to this view; the current row is
                // always read from the view tags.
                final ItemViewHolder finalHolder = holder;
                holder.subtractView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (changeEnabled == true) {
                            // If the field is blank, currentQuantity falls back to the item's
                            // stored count.
                            int quantity = currentQuantity(finalHolder.numberEdit, (int) finalHolder.subtractView.getTag());
                            if (quantity > 0) {
                                // Further presses are locked until the watcher reaches
                                // sendSelectedTotal. For example, at 3 the field becomes "2", the
                                // watcher stores 2 and broadcasts, and presses work again.
                                changeEnabled = false;
                                finalHolder.numberEdit.setText((quantity - 1) + "");
                            }
                        }
                    }
                });

                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (changeEnabled == true) {
                            int pos = (int) finalHolder.addView.getTag();
                            int quantity = currentQuantity(finalHolder.numberEdit, pos);
                            // Plus stops at the item's getPropNum: with getPropNum 5 and 5 shown,
                            // the press does nothing.
                            if (quantity < items.get(pos).getPropNum()) {
                                changeEnabled = false;
                                finalHolder.numberEdit.setText((quantity + 1) + "");
                            }
                        }
                    }
                });

                // The watcher is added only once per inflated view. On recycling, the same watcher
                // is pointed at the new row instead of a second one being added.
                holder.numberEdit.addTextChangedListener(holder.watcher);
                // The holder is stored under a keyed tag using the EditText's id. The child views
                // keep their plain tags for the row position.
                convertView.setTag(ReflectResource.getInstance(context).getWidgetViewID("film_et_apply_num"), holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag(ReflectResource.getInstance(context).getWidgetViewID("film_et_apply_num"));
                // The watcher is retargeted before the setText below, so the text change that call
                // fires is written to the new row's item.
                holder.setPosition(position);
            }

            holder.nameView.setText(items.get(position).getPropName());
            holder.typeView.setText(items.get(position).getPropType());
            // Shown with two decimals, e.g. 12.5 becomes "12.50". String.format uses the default
            // locale's decimal mark.
            holder.moneyView.setText(String.format("%.2f", items.get(position).getPropValue()));
            // This setText fires the watcher, which writes the same count back into the item and
            // broadcasts the total again.
            holder.numberEdit.setText(items.get(position).getSelectNum() + "");

            // These tags pass the current position to the touch and click listeners that were
            // created when the view was inflated.
            holder.numberEdit.setTag(position);
            holder.subtractView.setTag(position);
            holder.addView.setTag(position);

            holder.bindViews(holder.numberEdit, holder.addView, holder.subtractView);

            // The "2" drawables mark a usable button: plus while the count is below a positive
            // getPropNum, minus while the count is above zero.
            if (items.get(position).getPropNum() > 0 && items.get(position).getPropNum() > items.get(position).getSelectNum()) {
                holder.addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_add2"));
            } else {
                holder.addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_add"));
            }

            if (items.get(position).getSelectNum() > 0) {
                holder.subtractView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_subtract2"));
            } else {
                holder.subtractView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_subtract"));
            }

            // Only the row last touched gets focus, with the cursor at the end of the text;
            // recycled views in other rows drop any focus they kept.
            if (focusedPosition == position) {
                holder.numberEdit.requestFocus();
                holder.numberEdit.setSelection(holder.numberEdit.getText().length()); //将光标移至文字末尾
            } else {
                holder.numberEdit.clearFocus();
            }
        } else if (type == VIEW_TYPE_DAY) {
            if (convertView == null) {
                holder2 = new DayViewHolder();
                convertView = ReflectResource.getInstance(context).getLayoutView("film_item_apply_welfare_type2");
                holder2.dayView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_tv_daytime");

                convertView.setTag(ReflectResource.getInstance(context).getWidgetViewID("film_tv_daytime"), holder2);
            } else {
                holder2 = (DayViewHolder) convertView.getTag(ReflectResource.getInstance(context).getWidgetViewID("film_tv_daytime"));
            }

            ApplyWelfareItemInfo date = items.get(position);

            // For English the film_welfare_god string comes before the day number; otherwise the
            // number sits between film_welfare_first and film_welfare_god.
            if ("en".equals(LanguageUtil.getLanguage(context))) {
                holder2.dayView.setText(ReflectResource.getInstance(context).getString("film_welfare_god") + date.getDayNumStr());
            } else {
                holder2.dayView.setText(
                        ReflectResource.getInstance(context).getString("film_welfare_first") +
                                date.getDayNumStr() +
                                ReflectResource.getInstance(context).getString("film_welfare_god")
                );
            }


        }

        return convertView;
    }

    /**
     * Adds up getPropValue times getSelectNum over every item in BigDecimal, building each value
     * from Double.toString so that 0.1 stays exactly 0.1. For example, 1.5 × 2 and 0.1 × 3 give
     * 3.0 + 0.3, so the total is 3.30.
     */
    private void sendSelectedTotal() {
        BigDecimal result = new BigDecimal("0.00");
        result.setScale(2, BigDecimal.ROUND_HALF_UP);
        for (ApplyWelfareItemInfo info : items) {
            int quantity = info.getSelectNum();
            if (quantity > 0) {
                BigDecimal b1 = new BigDecimal(Integer.toString(quantity));
                result = result.add(new BigDecimal(Double.toString(info.getPropValue())).multiply(b1));
            }
        }

        // With no selected items the text stays "0.00"; otherwise it keeps the widest scale
        // reached, as in "3.30".
        String total = String.valueOf(result.toString());
        Intent intent = new Intent();
        // The action string is the receiver class's name, so any receiver registered for that
        // action in ApplyWelfareFragment gets the total as a string extra.
        intent.setAction(ApplyWelfareFragment.SelectMoneyReceiver.class.getName());
        intent.putExtra("select_money_for_all_num", total);
        context.sendBroadcast(intent);
        // Unlocks the plus and minus buttons that their click handlers locked.
        changeEnabled = true;
    }

    /**
     * Reads the typed count. If the field is blank, it returns the item's stored getSelectNum
     * instead.
     */
    private int currentQuantity(EditText edit, int position) {
        String text = edit.getText().toString().trim();
        if (text.length() == 0) {
            return items.get(position).getSelectNum();
        }
        return Integer.parseInt(text);
    }

    /**
     * There is one holder per inflated item row, and its watcher stays attached to numberEdit for
     * the life of the view.
     */
    class ItemViewHolder {
        TextView nameView;
        TextView typeView;
        TextView moneyView;
        ImageView subtractView;
        EditText numberEdit;
        ImageView addView;
        QuantityWatcher watcher;

        public void setPosition(int position) {
            watcher.setPosition(position);
        }

        public void bindViews(EditText numberEdit, ImageView addView, ImageView subtractView) {
            watcher.setEditText(numberEdit);
            watcher.setAddView(addView);
            watcher.setSubtractView(subtractView);
        }
    }

    class DayViewHolder {
        TextView dayView;
    }

    /**
     * Remembers the row index and the views it was last bound to, so an edit updates whichever
     * item the recycled view is showing now.
     */
    class QuantityWatcher implements TextWatcher {
        private EditText editText;
        private ImageView subtractView, addView;
        private int position;

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setAddView(ImageView addView) {
            this.addView = addView;
        }

        public void setSubtractView(ImageView subtractView) {
            this.subtractView = subtractView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text is ignored, so clearing the field leaves the stored count and the total
            // unchanged.
            if ((s != null) && (s.toString().trim().length() > 0)) {
                ApplyWelfareItemInfo item = items.get(position);

                int quantity = Integer.parseInt(s.toString());
                if ((item == null) || (quantity > item.getPropNum())) {
                    // This setText runs this method again with the maximum, which is then stored
                    // and broadcast. For example, typing 9 with getPropNum 5 ends with 5 stored.
                    editText.setText(item.getPropNum() + ""); //将最大值赋给激活此变化的EditText
                } else {
                    items.get(position).setSelectNum(quantity);
                    sendSelectedTotal();
                }

                // The minus icon looks active only for a count above zero.
                if (quantity > 0) {
                    if (subtractView != null) {
                        subtractView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_subtract2"));
                    }
                } else {
                    if (subtractView != null) {
                        subtractView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_subtract"));
                    }
                }

                // Same rule as in getView: plus looks active only while the count is below a
                // positive getPropNum.
                if (item.getPropNum() > 0 && item.getPropNum() > quantity) {
                    if (addView != null) {
                        addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_add2"));
                    }
                } else {
                    if (addView != null) {
                        addView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_apply_num_add"));
                    }
                }
            }
        }

    }
}
