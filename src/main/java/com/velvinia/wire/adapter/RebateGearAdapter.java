/*
 * Feeds a list view with rebate gear rows, choosing among five row layouts by each item's adapter
 * item type and filling in the item's amount, currency, counts and action buttons. getView hands
 * each position to one of five builders. When no recycled view is given, a builder inflates its
 * layout by name through ReflectResource and caches a view holder in the view's tag. It then calls
 * bindItem for the fields every holder shares before filling its own extra fields. bindItem shows
 * buttons by the item's optType and routes their clicks to the request, check or claim callback
 * given at construction; setItems swaps the whole list.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.base.CountFormatter;
import com.velvinia.wire.bean.welfare.RebateGearItemBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RebateGearAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getItem read the caller's list directly.
     * setItems replaces it.
     */
    private List<RebateGearItemBean> items;
    private Context context;
    /**
     * Called from the request button in optType 1 and 3 rows; it is not null-checked, so it must
     * be non-null whenever such rows are shown.
     */
    private ActionCallBack requestCallBack;
    /**
     * Called from the check button in optType 2 and 3 rows; like the other callbacks it is used
     * without a null check.
     */
    private ActionCallBack checkCallBack;
    /**
     * Called from the claim button in optType 6 rows, and only when that row's layout has a claim
     * widget.
     */
    private ActionCallBack claimCallBack;
    /**
     * Shared by every bind. The pattern "0.00" always gives two decimals, so "99.9" shows as
     * "99.90" and "5" as "5.00".
     */
    private DecimalFormat amountFormat;

    /**
     * Stores the collaborators as given and builds the amount format once, rather than once per
     * bound row.
     */
    public RebateGearAdapter(Context context, List<RebateGearItemBean> items, ActionCallBack requestCallBack, ActionCallBack checkCallBack,
                             ActionCallBack claimCallBack) {
        this.context = context;
        this.items = items;
        this.requestCallBack = requestCallBack;
        this.checkCallBack = checkCallBack;
        this.claimCallBack = claimCallBack;
        amountFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        // The list must be non-null, because the count is read straight from it on every layout
        // pass.
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the cases in getView. Android requires getItemViewType to return values from
        // 0 up to this count minus one, so adapter item types 0 to 4 are the only valid ones.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the bean, so whoever builds the item decides its layout.
        // ListView recycles convertViews only among rows of the same type, which keeps each
        // builder's holder cast valid.
        RebateGearItemBean item = getItem(position);
        return item.getAdapterItemType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: an item with adapter item type 3 is drawn by the just-line cumulate builder,
        // and any convertView it receives was built earlier by that same builder.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                return getJustLineView(position, convertView, parent);
            case 1:
                return getFafangStatusView(position, convertView, parent);
            case 2:
                return getQfgmView(position, convertView, parent);
            case 3:
                return getJustLineCumulateView(position, convertView, parent);
            case 4:
                return getFafangStatusCumulateView(position, convertView, parent);
        }
        return null;
    }

    private View getFafangStatusCumulateView(int position, View convertView, ViewGroup parent) {
        // Inflation and widget lookups happen once per row view. The holder kept in the tag lets
        // later binds of a recycled view skip the name lookups.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_act_detail_and_fafang_status_cumulate");
            convertView.setTag(new FafangCumulateViewHolder(convertView));
        }
        // Checks the tag's class before casting, so a view carrying a different holder is returned
        // unbound instead of failing the cast.
        if (convertView.getTag() instanceof FafangCumulateViewHolder) {
            FafangCumulateViewHolder holder = (FafangCumulateViewHolder) convertView.getTag();
            RebateGearItemBean item = getItem(position);
            bindItem(item, holder);
            // Active types 12 and 18 hide the not-yet-issued count, and every other type shows it.
            // Visibility is set in both branches because the view may be recycled from a row of
            // the other kind.
            if (item.getActiveType() == 12 || item.getActiveType() == 18) {
                holder.unissuedCount.setVisibility(View.GONE);
            } else {
                holder.unissuedCount.setVisibility(View.VISIBLE);
                holder.unissuedCount.setText(CountFormatter.formatCount(item.getUnIssueCount()));
            }
            // priceUnit always shows the currency, even when bindItem hid unit because the gear
            // amount was missing or "-1".
            holder.priceUnit.setText(item.getCurrencyType());
            holder.issuingCount.setText(CountFormatter.formatCount(item.getIngIssueCount()));
            holder.successCount.setText(CountFormatter.formatCount(item.getSuccessIssueCount()));
            holder.failCount.setText(CountFormatter.formatCount(item.getFailIssueCount()));

            // Active type 30 swaps the cumulative amount block for the repurchase tip. INVISIBLE
            // keeps the hidden block's space in this layout, whereas the just-line cumulate
            // builder removes it.
            if (item.getActiveType() == 30) {
                // 回购类型
                holder.accumulatedLayout.setVisibility(View.INVISIBLE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                // Example: numDown 2 and numUp 5 give the two-argument "less" string filled with 2
                // and 5. numDown 3 and numUp 3, or any numDown not below numUp, give the
                // one-argument "equal" string filled with 3.
                if (item.getNumDown() < item.getNumUp()) {
                    // 回购次数最小值小于最大值
                    holder.repurchaseTips.setText(
                            String.format(ReflectResource.getInstance(context).getString("film_welfare_repurchase_less"),
                                    item.getNumDown(), item.getNumUp()));
                } else {
                    // 回购次数最小值等于最大值
                    holder.repurchaseTips.setText(
                            String.format(ReflectResource.getInstance(context).getString("film_welfare_repurchase_equal"),
                                    item.getNumDown()));
                }

            } else {
                // 累充的总金额
                if (!TextUtils.isEmpty(item.getGearCumulateAmount())) {
                    // The amount must be numeric text, since Double.parseDouble throws
                    // NumberFormatException otherwise. Example: "1200.5" shows as "1200.50". An
                    // empty amount leaves the text unset.
                    double d = Double.parseDouble(item.getGearCumulateAmount());
                    holder.accumulatedAmount.setText(amountFormat.format(d));
                }
            }

            // The listener does not depend on the item but is set on every bind. Tapping the
            // status block opens the send dialog with the adapter's context.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showSendDialog(context);
                }
            });
        }
        return convertView;
    }

    private View getJustLineCumulateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same inflate-once, holder-in-tag pattern as the other builders, using this type's
            // own layout name.
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_act_detail_just_line_cumulate");
            convertView.setTag(new JustLineCumulateViewHolder(convertView));
        }
        if (convertView.getTag() instanceof JustLineCumulateViewHolder) {
            JustLineCumulateViewHolder holder = (JustLineCumulateViewHolder) convertView.getTag();
            RebateGearItemBean item = getItem(position);
            // bindItem runs first, so the shared price, unit and button state is set before the
            // cumulative or repurchase fields below.
            bindItem(item, holder);
            holder.priceUnit.setText(item.getCurrencyType());
            if (item.getActiveType() == 30) {
                // 回购类型
                holder.accumulatedLayout.setVisibility(View.GONE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                // Same choice as in the status cumulate row: the two-argument string is used only
                // when numDown is strictly below numUp.
                if (item.getNumDown() < item.getNumUp()) {
                    // 回购次数最小值小于最大值
                    holder.repurchaseTips.setText(
                            String.format(ReflectResource.getInstance(context).getString("film_welfare_repurchase_less"),
                                    item.getNumDown(), item.getNumUp()));
                } else {
                    // 回购次数最小值等于最大值
                    holder.repurchaseTips.setText(
                            String.format(ReflectResource.getInstance(context).getString("film_welfare_repurchase_equal"),
                                    item.getNumDown()));
                }

            } else {
                // 累充的总金额
                if (!TextUtils.isEmpty(item.getGearCumulateAmount())) {
                    // Same precondition as in the status cumulate row: the cumulative amount must
                    // parse as a double and is shown with two decimals.
                    double d = Double.parseDouble(item.getGearCumulateAmount());
                    holder.accumulatedAmount.setText(amountFormat.format(d));
                }
            }
        }
        return convertView;
    }

    private View getFafangStatusView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view of this type is offered; later binds reuse the
            // holder from the tag.
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_act_detail_and_fafang_status");
            convertView.setTag(new FafangStatusViewHolder(convertView));
        }
        if (convertView.getTag() instanceof FafangStatusViewHolder) {
            FafangStatusViewHolder holder = (FafangStatusViewHolder) convertView.getTag();
            RebateGearItemBean item = getItem(position);
            bindItem(item, holder);
            // Same rule as in the cumulate status row: types 12 and 18 hide the unissued count,
            // and the others show it through CountFormatter.
            if (item.getActiveType() == 12 || item.getActiveType() == 18) {
                holder.unissuedCount.setVisibility(View.GONE);
            } else {
                holder.unissuedCount.setVisibility(View.VISIBLE);
                holder.unissuedCount.setText(CountFormatter.formatCount(item.getUnIssueCount()));
            }
            // The in-progress, success and fail counts are set for every active type. This layout
            // has no currency label or cumulative block beyond what bindItem sets.
            holder.issuingCount.setText(CountFormatter.formatCount(item.getIngIssueCount()));
            holder.successCount.setText(CountFormatter.formatCount(item.getSuccessIssueCount()));
            holder.failCount.setText(CountFormatter.formatCount(item.getFailIssueCount()));

            // As in the cumulate status row, tapping the status block opens the send dialog no
            // matter which item is bound.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showSendDialog(context);
                }
            });
        }
        return convertView;
    }

    private View getQfgmView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_act_detail_qfgm");
            convertView.setTag(new QfgmViewHolder(convertView));
        }
        if (convertView.getTag() instanceof QfgmViewHolder) {
            QfgmViewHolder holder = (QfgmViewHolder) convertView.getTag();
            RebateGearItemBean item = getItem(position);
            bindItem(item, holder);
            // Built by plain concatenation. With a check success count of 4 and a fail count of 1,
            // the text is the success label, 4, a space, the fail label and 1, with nothing
            // between each label and its number.
            holder.verifyStatus.setText(
                    ReflectResource.getInstance(context).getString("film_welfare_success") + item.getCheckSuccessCount() +
                            " " + ReflectResource.getInstance(context).getString("film_welfare_Fail") + item.getCheckFailCount());
        }
        return convertView;
    }

    private View getJustLineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_act_detail_just_line");
            convertView.setTag(new JustLineViewHolder(convertView));
        }
        if (convertView.getTag() instanceof JustLineViewHolder) {
            JustLineViewHolder holder = (JustLineViewHolder) convertView.getTag();
            RebateGearItemBean item = getItem(position);
            // Type 0 rows carry nothing beyond the fields shared by every holder.
            bindItem(item, holder);
        }
        return convertView;
    }

    /**
     * Binds the fields every holder shares: the price area from the gear amount and the button row
     * from optType. The item is final so the click listeners can capture it, and each listener
     * hands that exact item to its callback.
     */
    private void bindItem(final RebateGearItemBean item, GearViewHolder holder) {
        // A gear amount of "-1" or empty means no numeric price: the price view shows the welfare
        // type name for the active type, and the currency unit is hidden. Example: amount "-1"
        // shows the name, while amount "30" shows "30.00" beside the currency.
        if ("-1".equals(item.getGearAmount()) || TextUtils.isEmpty(item.getGearAmount())) {
            holder.price.setVisibility(View.VISIBLE);
            holder.unit.setVisibility(View.GONE);
            holder.price.setText(ValidatorUtils.getWelfareTypeName(context,item.getActiveType()));
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.unit.setVisibility(View.VISIBLE);
            holder.unit.setText(item.getCurrencyType());
            // Any other amount must parse as a double; text such as "abc" makes Double.parseDouble
            // throw NumberFormatException.
            double d = Double.parseDouble(item.getGearAmount());
            holder.price.setText(amountFormat.format(d));
        }

        int optType = item.getOptType();

        // Each optType branch sets the visibility of every button, because a recycled row may
        // still show buttons from its previous item. Hidden buttons keep any earlier listener, but
        // GONE views receive no clicks.
        if (optType == 0) {
            holder.checkButton.setVisibility(View.GONE);
            holder.requestButton.setVisibility(View.GONE);
            // optType 0 shows only the wdb button, which gets no click listener here.
            holder.wdbButton.setVisibility(View.VISIBLE);
            holder.ybgmButton.setVisibility(View.GONE);
            // Only claimButton is null-checked, so a layout may lack the claim widget. The other
            // four buttons are used directly and must be found in every layout.
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.GONE);
            }
        } else if (optType == 1) {
            holder.checkButton.setVisibility(View.GONE);
            holder.requestButton.setVisibility(View.VISIBLE);
            holder.wdbButton.setVisibility(View.GONE);
            holder.ybgmButton.setVisibility(View.GONE);
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.GONE);
            }
            // A positive unapplied count is appended to the apply label through
            // CountFormatter.formatApplyCount. A zero or negative count shows the bare label.
            if (item.getUnApplyCount() > 0) {
                holder.requestButton.setText(
                        ReflectResource.getInstance(context).getString("film_welfare_apply")
                                + CountFormatter.formatApplyCount(item.getUnApplyCount())
                );
            } else {
                holder.requestButton.setText(ReflectResource.getInstance(context).getString("film_welfare_apply"));
            }
            holder.requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always passes 1 along with the item. The receiver gets the item captured
                    // when this row was last bound, which matches the row's current position.
                    requestCallBack.onActionResult(1, item);

                }
            });
        } else if (optType == 2) {
            // optType 2 shows only the check button, which reports the item to checkCallBack.
            holder.checkButton.setVisibility(View.VISIBLE);
            holder.requestButton.setVisibility(View.GONE);
            holder.wdbButton.setVisibility(View.GONE);
            holder.ybgmButton.setVisibility(View.GONE);
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.GONE);
            }
            holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallBack.onActionResult(1, item);
                }
            });
        } else if (optType == 3) {
            // optType 3 combines the check and request buttons, and the request label follows the
            // same count rule as optType 1.
            holder.checkButton.setVisibility(View.VISIBLE);
            holder.requestButton.setVisibility(View.VISIBLE);
            holder.wdbButton.setVisibility(View.GONE);
            holder.ybgmButton.setVisibility(View.GONE);
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.GONE);
            }
            if (item.getUnApplyCount() > 0) {
                holder.requestButton.setText(
                        ReflectResource.getInstance(context).getString("film_welfare_apply") +
                                CountFormatter.formatApplyCount(item.getUnApplyCount())
                );
            } else {
                holder.requestButton.setText(ReflectResource.getInstance(context).getString("film_welfare_apply"));
            }

            holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallBack.onActionResult(1, item);
                }
            });
            holder.requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCallBack.onActionResult(1, item);
                }
            });
        } else if (optType == 4) {
            // optType 4 shows only the ybgm button, and it gets no listener here.
            holder.checkButton.setVisibility(View.GONE);
            holder.requestButton.setVisibility(View.GONE);
            holder.wdbButton.setVisibility(View.GONE);
            holder.ybgmButton.setVisibility(View.VISIBLE);
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.GONE);
            }
        } else if (optType == 5) {
            // optType 5 leaves the row with no visible action button at all.
            holder.checkButton.setVisibility(View.GONE);
            holder.requestButton.setVisibility(View.GONE);
            holder.wdbButton.setVisibility(View.GONE);
            holder.ybgmButton.setVisibility(View.GONE);
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.GONE);
            }
        } else if(optType == 6) {
            // optType 6 shows the claim button only where the layout has one. The listener is
            // attached inside the null check, so a layout without the widget shows no button for
            // this option.
            holder.checkButton.setVisibility(View.GONE);
            holder.requestButton.setVisibility(View.GONE);
            holder.wdbButton.setVisibility(View.GONE);
            holder.ybgmButton.setVisibility(View.GONE);
            if(holder.claimButton != null) {
                holder.claimButton.setVisibility(View.VISIBLE);
                holder.claimButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimCallBack.onActionResult(1, item);
                    }
                });
            }
        }
    }

    @Override
    public RebateGearItemBean getItem(int i) {
        // The list view only asks for positions below getCount. A position outside the list makes
        // List.get throw IndexOutOfBoundsException.
        return items.get(i);
    }

    /**
     * Replaces the list reference rather than copying it, then notifies the view so it asks again
     * for the count, types and views. The parameter must be an ArrayList, although the field
     * accepts any List.
     */
    public void setItems(ArrayList<RebateGearItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added, removed or reordered.
        return i;
    }

    /**
     * Holds the widgets bindItem needs from every layout. Each subclass constructor fills them
     * from its own layout's widget names, so bindItem can work on any holder through this type.
     * Holders are inner classes so their lookups can use the adapter's context.
     */
    private class GearViewHolder {
        public TextView price;
        public TextView unit;
        public TextView checkButton;
        public TextView requestButton;
        public TextView wdbButton;
        public TextView ybgmButton;
        public TextView claimButton;
    }
    /**
     * Holder for type 4 rows: the shared fields plus the status block, the four counts, the
     * currency label, and the cumulative and repurchase blocks.
     */
    private class FafangCumulateViewHolder extends GearViewHolder {
        private LinearLayout fafangStatusLayout;
        public TextView unissuedCount;
        public TextView priceUnit;
        public TextView issuingCount;
        public TextView successCount;
        public TextView failCount;
        public TextView accumulatedAmount;
        // 累充
        private LinearLayout accumulatedLayout;
        // 回购
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTips;

        /**
         * Runs once per inflated view. Every lookup uses the layout's own name as a prefix, and
         * each cast assumes the named widget is the declared TextView or LinearLayout.
         */
        public FafangCumulateViewHolder(View convertView) {
            super();
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_fafang_status");
            price = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_price");
            priceUnit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_price_yuan");
            unit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_yuan");
            checkButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_check");
            requestButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_request");
            wdbButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_wdb");
            ybgmButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_ybgm");
            unissuedCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_num_dff");
            issuingCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_num_ffz");
            successCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_num_ffcg");
            failCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_num_ffsb");
            // 累充
            accumulatedAmount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_price_leichong");
            claimButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_ljhq");
            accumulatedLayout = (LinearLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_repurchase_layout");
            repurchaseTips = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_cumulate_repurchase_tips");
        }
    }

    /**
     * Holder for type 1 rows: the shared fields plus the status block and its four counts, with no
     * currency label or cumulative block.
     */
    private class FafangStatusViewHolder extends GearViewHolder {
        private LinearLayout fafangStatusLayout;
        public TextView unissuedCount;
        public TextView issuingCount;
        public TextView successCount;
        public TextView failCount;

        /**
         * Resolves the shared widgets and the count widgets under this layout's name prefix, once
         * per inflated view.
         */
        public FafangStatusViewHolder(View convertView) {
            super();
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_fafang_status");
            price = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_price");
            unit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_yuan");
            checkButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_check");
            requestButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_request");
            wdbButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_wdb");
            ybgmButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_ybgm");

            unissuedCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_num_dff");
            issuingCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_num_ffz");
            successCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_num_ffcg");
            failCount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_num_ffsb");
            claimButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_and_fafang_status_ljhq");
        }
    }

    /**
     * Holder for type 2 rows: the shared fields plus the verification status text that getQfgmView
     * builds.
     */
    private class QfgmViewHolder extends GearViewHolder {
        public TextView verifyStatus;

        public QfgmViewHolder(View convertView) {
            super();
            price = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_price");
            unit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_yuan");
            checkButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_check");
            requestButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_request");
            wdbButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_wdb");
            ybgmButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_ybgm");
            verifyStatus = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_verify_status");
            claimButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_qfgm_ljhq");
        }
    }

    /**
     * Holder for type 3 rows: the shared fields plus the currency label and the cumulative and
     * repurchase blocks, with no status block or counts.
     */
    private class JustLineCumulateViewHolder extends GearViewHolder {
        public TextView priceUnit;
        public TextView accumulatedAmount;
        // 累充
        private LinearLayout accumulatedLayout;
        // 回购
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTips;

        public JustLineCumulateViewHolder(View convertView) {
            super();
            price = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_price");
            priceUnit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_price_yuan");
            unit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_yuan");
            checkButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_check");
            requestButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_request");
            wdbButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_wdb");
            ybgmButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_ybgm");
            // 累充
            accumulatedAmount = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_price_leichong");
            claimButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_ljhq");
            accumulatedLayout = (LinearLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_repurchase_layout");
            repurchaseTips = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_cumulate_repurchase_tips");
        }
    }

    /**
     * Holder for type 0 rows, which need only the shared fields. The constructor resolves them
     * under this layout's name prefix.
     */
    private class JustLineViewHolder extends GearViewHolder {
        public JustLineViewHolder(View convertView) {
            super();
            price = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_price");
            unit = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_yuan");
            checkButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_check");
            requestButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_request");
            wdbButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_wdb");
            ybgmButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_ybgm");
            claimButton = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_act_detail_just_line_ljhq");
        }
    }
}
