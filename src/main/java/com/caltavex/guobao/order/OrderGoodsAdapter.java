/*
 * Builds each order line row for a list: product image, name, spec, quantity, a refund or
 * after-sale button, and one of four price layouts. getView inflates the row once and stores its
 * views in a ViewHolder tag. Every later call rebinds each field, so recycled rows do not keep old
 * values. Order status and activity type decide which button and which price layout appear, and
 * afterSaleEnabled gates the after-sale button. A tap on that button either confirms and sends a
 * refund request or opens the after-sale screen for a result on the hosting Activity.
 */
package com.caltavex.guobao.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsazo.lwblibrary.base.adapter.CommonBaseAdapter;
import com.evsazo.lwblibrary.request.RefundRequest;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;
import com.caltavex.guobao.R;
import com.evsazo.lwblibrary.widget.dialog.ConfirmDialog;
import com.caltavex.guobao.bean.shoppingcart.OrderGoodsBean;

import java.util.List;

public class OrderGoodsAdapter extends CommonBaseAdapter<OrderGoodsBean> {
    private int position = 0;
    private boolean checkable = false;
    private String orderInfoId = "";
    /**
     * When false, statuses 2 and 3 hide the after-sale button; status 1 still shows the refund
     * button.
     */
    private boolean afterSaleEnabled = false;

    public OrderGoodsAdapter(Context context, List<OrderGoodsBean> datas) {
        super(context, datas);
    }

    public void setOrderInfoId(String orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    /**
     * Read only inside getView, so it must be set before rows bind, or the list must be refreshed
     * afterwards.
     */
    public void setAfterSaleEnabled(boolean afterSaleEnabled) {
        this.afterSaleEnabled = afterSaleEnabled;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The bean is captured by the status button's listener below, so the click acts on this
        // row's item.
        final OrderGoodsBean PosData = getDataList().get(i);

        // A new row inflates the layout and caches every view in a ViewHolder set as the tag;
        // later calls read the tag back instead of repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_order_shopping, null);
            holder.thumbView = convertView.findViewById(R.id.shopping_thumb);
            holder.tagView = convertView.findViewById(R.id.tag);
            holder.titleView = convertView.findViewById(R.id.shopping_title);
            holder.specView = convertView.findViewById(R.id.shopping_spec);
            holder.numView = convertView.findViewById(R.id.shopping_num);

            holder.defaultPriceLayout = convertView.findViewById(R.id.shopping_default_price_view);
            holder.defaultPriceView = convertView.findViewById(R.id.shopping_default_price);
            holder.defaultOldPriceView = convertView.findViewById(R.id.shopping_default_old_price);

            holder.subsidiesPriceLayout = convertView.findViewById(R.id.shopping_subsidies_price_view);
            holder.subsidiesPriceView = convertView.findViewById(R.id.shopping_subsidies_price);
            holder.subsidiesOldPriceView = convertView.findViewById(R.id.shopping_subsidies_old_price);

            holder.integralPriceLayout = convertView.findViewById(R.id.shopping_integral_price_view);
            holder.integralView = convertView.findViewById(R.id.shopping_integral);
            holder.integralPriceView = convertView.findViewById(R.id.shopping_integral_price);
            holder.integralOldPriceView = convertView.findViewById(R.id.shopping_integral_old_price);

            holder.returnPriceLayout = convertView.findViewById(R.id.shopping_return_price_view);
            holder.returnLabelView = convertView.findViewById(R.id.shopping_return);
            holder.returnPriceView = convertView.findViewById(R.id.shopping_return_price);
            holder.returnOldPriceView = convertView.findViewById(R.id.shopping_return_old_price);
            holder.statusView = convertView.findViewById(R.id.shopping_status);
            convertView.setTag(holder);
        } else {
            // Any recycled view here came from the branch above, which always tags it with its
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Empty image, name or spec values clear what a recycled row's previous bind set.
        if (!TextUtils.isEmpty(PosData.getProductImg())) {
            BitmapUtil.displayImage(PosData.getProductImg(), holder.thumbView, getContext());
        } else {
            BitmapUtil.displayImage(null, holder.thumbView, getContext());
        }

        if (!TextUtils.isEmpty(PosData.getProductName())) {
            holder.titleView.setText(PosData.getProductName());
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(PosData.getProductSkuSpec())) {
            holder.specView.setText(PosData.getProductSkuSpec());
        } else {
            holder.specView.setText("");
        }

        // The quantity is prefixed with "x", so a sum of 3 shows "x3".
        holder.numView.setText("x" + PosData.getProductSum());

        // A null status, or a status outside 0 to 6, hides the button like 0, 4, 5 and 6, so a
        // recycled row does not keep its previous one.
        if (PosData.getOrderinfoStatus() != null) {
            switch (PosData.getOrderinfoStatus()) {
                case 0:
                case 4:
                case 5:
                case 6:
                default:
                    holder.statusView.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                case 3:
                    // For statuses 1 to 3 the button is hidden when the activity type is
                    // ZERO_EVALUATION or the return flag equals 1.
                    if ((!TextUtils.isEmpty(PosData.getActivityType()) && PosData.getActivityType().equals("ZERO_EVALUATION"))
                            || (PosData.getReturnFlag() != null && PosData.getReturnFlag() == 1)) {
                        holder.statusView.setVisibility(View.GONE);
                    } else {
                        // Status 1 shows the refund label whatever afterSaleEnabled is; status 2
                        // with afterSaleEnabled false hides the button, and with true shows the
                        // after-sale label.
                        if (PosData.getOrderinfoStatus() == 1) {
                            holder.statusView.setText("申请退款");
                            holder.statusView.setVisibility(View.VISIBLE);
                        } else if (!afterSaleEnabled) {
                            holder.statusView.setVisibility(View.GONE);
                        } else {
                            holder.statusView.setText("申请售后");
                            holder.statusView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The listener is attached for every status from 1 to 3, even when the button
                    // is hidden; a GONE view receives no taps.
                    holder.statusView.setOnClickListener(v -> onRefundOrAfterSaleClick(PosData, v));
                    break;
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
        }

        // The activity type picks exactly one visible price layout. Cases using the return layout
        // are RECHARGE_COUPON, RETURN_COUPON, GROUP_WORK, PAY_AFTER_USE and CASH_COUPON.
        // OLD_FOR_NEW uses the subsidies layout and CASH_SCORE uses the integral layout.
        // Everything else, and an empty type, uses the default layout. Each branch sets all four
        // layouts and the tag, so a recycled row never shows two price blocks.
        if (!TextUtils.isEmpty(PosData.getActivityType())) {
            switch (PosData.getActivityType()) {
                case "RECHARGE_COUPON":
                    // The label colour is set in every return-layout case because PAY_AFTER_USE
                    // turns it red and a recycled row could carry that colour over.
                    holder.returnLabelView.setTextColor(Color.parseColor("#333333"));
                    holder.returnLabelView.setText("捡漏价:");
                    holder.returnPriceView.setText(PosData.getProductPrice() + "元");
                    // The old price gets a "底价:" prefix, so an original price of 199 shows
                    // "底价:199", struck through.
                    holder.returnOldPriceView.setText("底价:" + PosData.getProductOprice());
                    // setFlags replaces all paint flags, leaving strike-through and anti-aliasing
                    // as the only ones set.
                    holder.returnOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.returnPriceLayout.setVisibility(View.VISIBLE);
                    holder.tagView.setVisibility(View.GONE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    break;
                case "RETURN_COUPON":
                    holder.returnLabelView.setTextColor(Color.parseColor("#333333"));
                    holder.returnLabelView.setText("减免后:");
                    holder.returnPriceView.setText(PosData.getProductPrice() + "元");
                    holder.returnOldPriceView.setText("底价" + PosData.getProductOprice());
                    holder.returnOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.returnPriceLayout.setVisibility(View.VISIBLE);
                    // The red tag background is set here because other cases give the tag violet
                    // or blue backgrounds.
                    holder.tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    if (PosData.getActivityType().equals("RETURN_COUPON")) {
                        holder.tagView.setText("红包返现");
                    } else {
                        holder.tagView.setText("用券减免");
                    }
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    break;
                case "GROUP_WORK":
                    holder.returnLabelView.setTextColor(Color.parseColor("#333333"));
                    holder.returnLabelView.setText("严选价:");
                    holder.returnPriceView.setText(PosData.getProductPrice() + "元");
                    holder.returnOldPriceView.setText("原价" + PosData.getProductOprice());
                    holder.returnOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.returnPriceLayout.setVisibility(View.VISIBLE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    holder.tagView.setVisibility(View.GONE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    break;
                case "ZERO_EVALUATION":
                    // ZERO_EVALUATION shows the default layout but hides its current-price view,
                    // so only the struck-through original price appears.
                    holder.defaultPriceLayout.setVisibility(View.VISIBLE);
                    holder.defaultPriceView.setVisibility(View.GONE);
                    holder.returnPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    holder.tagView.setVisibility(View.GONE);
                    holder.defaultPriceView.setText("¥" + PosData.getProductPrice());
                    holder.defaultOldPriceView.setTextColor(Color.parseColor("#333333"));
                    // A 20 sp, dark original price is used here and in SECKILL; the default
                    // branches reset it to 10 sp grey.
                    holder.defaultOldPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    holder.defaultOldPriceView.setText("¥" + PosData.getProductOprice());
                    holder.defaultOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    break;
                case "PAY_AFTER_USE":
                    // This is the only return-layout case with a red label; the other return cases
                    // set it back to dark.
                    holder.returnLabelView.setTextColor(Color.parseColor("#cf192a"));
                    holder.returnLabelView.setText("折扣价:");
                    holder.returnPriceView.setText(PosData.getProductPrice() + "元");
                    holder.returnOldPriceView.setText("原价" + PosData.getProductOprice());
                    holder.returnOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.returnPriceLayout.setVisibility(View.VISIBLE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    holder.tagView.setVisibility(View.GONE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    break;
                case "OLD_FOR_NEW":
                    // With price 99 and original price 199 this shows "99元" and "品牌底价199元", the
                    // second struck through.
                    holder.subsidiesPriceView.setText(PosData.getProductPrice() + "元");
                    holder.subsidiesOldPriceView.setText("品牌底价" + PosData.getProductOprice() + "元");
                    holder.subsidiesOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.subsidiesPriceLayout.setVisibility(View.VISIBLE);
                    holder.tagView.setText("补贴换购");
                    holder.tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_violet_4corners);
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    holder.returnPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    break;
                case "CASH_SCORE":
                    // The points come from getActivityMax and the cash part from the price, so 500
                    // and 9.9 show "500积分" and "+9.9元".
                    holder.integralView.setText(PosData.getActivityMax() + "积分");
                    holder.integralPriceView.setText("+" + PosData.getProductPrice() + "元");
                    holder.integralOldPriceView.setText("底价" + PosData.getProductOprice());
                    holder.integralOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.integralPriceLayout.setVisibility(View.VISIBLE);
                    holder.tagView.setText("精选返积分");
                    holder.tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_blue_4corners);
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    holder.returnPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    break;
                case "CASH_COUPON":
                    holder.returnLabelView.setTextColor(Color.parseColor("#333333"));
                    holder.returnLabelView.setText("减免后:");
                    holder.returnPriceView.setText(PosData.getProductPrice() + "元");
                    holder.returnOldPriceView.setText("底价" + PosData.getProductOprice());
                    holder.returnOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.returnPriceLayout.setVisibility(View.VISIBLE);
                    holder.tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    holder.tagView.setText("用券减免");
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.defaultPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    break;
                case "SECKILL":
                    // SECKILL reuses the default layout but with the larger dark original price
                    // and a red tag.
                    holder.defaultPriceView.setText("¥" + PosData.getProductPrice());
                    holder.defaultOldPriceView.setTextColor(Color.parseColor("#333333"));
                    holder.defaultOldPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    holder.defaultOldPriceView.setText("¥" + PosData.getProductOprice());
                    holder.defaultOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.tagView.setText("限时秒杀");
                    holder.tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.defaultPriceLayout.setVisibility(View.VISIBLE);
                    // The current-price view is made visible again because a ZERO_EVALUATION bind
                    // may have hidden it in this recycled row.
                    holder.defaultPriceView.setVisibility(View.VISIBLE);
                    holder.returnPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    break;
                default:
                    // The colour and size are reset because ZERO_EVALUATION and SECKILL change
                    // them on a shared view.
                    holder.defaultOldPriceView.setTextColor(Color.parseColor("#999999"));
                    holder.defaultOldPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    holder.defaultPriceView.setText("¥" + PosData.getProductPrice());
                    holder.defaultOldPriceView.setText("¥" + PosData.getProductOprice());
                    holder.defaultOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.defaultPriceLayout.setVisibility(View.VISIBLE);
                    holder.defaultPriceView.setVisibility(View.VISIBLE);
                    holder.returnPriceLayout.setVisibility(View.GONE);
                    holder.integralPriceLayout.setVisibility(View.GONE);
                    holder.subsidiesPriceLayout.setVisibility(View.GONE);
                    holder.tagView.setVisibility(View.GONE);
            }
        } else {
            // The same binding as the switch default, for a null or empty activity type; both must
            // change together.
            holder.defaultOldPriceView.setTextColor(Color.parseColor("#999999"));
            holder.defaultOldPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.defaultPriceView.setText("¥" + PosData.getProductPrice());
            holder.defaultOldPriceView.setText("¥" + PosData.getProductOprice());
            holder.defaultOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.defaultPriceLayout.setVisibility(View.VISIBLE);
            holder.defaultPriceView.setVisibility(View.VISIBLE);
            holder.returnPriceLayout.setVisibility(View.GONE);
            holder.integralPriceLayout.setVisibility(View.GONE);
            holder.subsidiesPriceLayout.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's views, grouped by the four price layouts that getView switches between.
     */
    private class ViewHolder {
        private ImageView thumbView;
        private TextView tagView;
        private TextView titleView;
        private TextView specView;
        private TextView numView;

        private LinearLayout defaultPriceLayout;
        private TextView defaultPriceView;
        private TextView defaultOldPriceView;

        private LinearLayout subsidiesPriceLayout;
        private TextView subsidiesPriceView;
        private TextView subsidiesOldPriceView;

        private LinearLayout integralPriceLayout;
        private TextView integralView;
        private TextView integralPriceView;
        private TextView integralOldPriceView;

        private LinearLayout returnPriceLayout;
        private TextView returnLabelView;
        private TextView returnPriceView;
        private TextView returnOldPriceView;

        private TextView statusView;
    }

    /**
     * Runs only when the fast-click check passes. The status is read without a null check, which
     * is sound because getView attaches this listener only for non-null statuses 1 to 3.
     */
    private void onRefundOrAfterSaleClick(OrderGoodsBean orderGood, View statusView) {
        if (BtnClickUtil.isFastClick(mContext, statusView)) {
            // Status 1 requests a refund directly, other statuses open the after-sale form
            if (orderGood.getOrderinfoStatus() == 1) {
                // The confirm dialog's entered text is passed to the refund request together with
                // this order line's id.
                ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // The loading dialog is shown before the request and closed in onResult
                        // for every result code.
                        Dialog loadingDialog = LoadingDialogs.create(mContext, "数据加载中...");
                        LoadingDialogs.show(loadingDialog);
                        // getId must be non-null, or toString throws before any request is sent.
                        RefundRequest.Companion.applyRefund((Activity) mContext, orderGood.getId().toString(), text, code -> {
                            onResult(loadingDialog, code);
                        });
                    }

                    // Code 1 opens the sale order screen, sets result 2 on the host Activity and
                    // finishes it. Any other code only closes the loading dialog.
                    private void onResult(Dialog loadingDialog, int code) {
                        switch (code) {
                            case 1:
                                ARouter.getInstance().build("/memberCenter/gb/saleOrder/Activity").navigation();
                                ((Activity) mContext).setResult(2);
                                ((Activity) mContext).finish();
                                break;
                        }
                        LoadingDialogs.dismiss(loadingDialog);
                    }
                });
                dialog.show();
            } else {
                // The after-sale screen starts for a result with request code 1, so the host
                // Activity gets its reply with that code; mContext must be an Activity.
                ARouter.getInstance().build("/memberCenter/gb/applyAfterSale/Activity")
                        .withString("id", orderGood.getId().toString()).navigation((Activity) mContext, 1);
            }
        }
    }
}
