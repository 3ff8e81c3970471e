/*
 * Binds each OrderBean into one row of an order list and wires that row's action buttons. The
 * first OrderInfoListBean's status picks the status label and which buttons show. A child adapter
 * lists every product line, and a totals line sums price and discount across them. Each button
 * routes to a private handler that navigates by ARouter path, opens a dialog, or calls
 * OrderHelper. Cancel, delete and confirm-receipt share the confirmDialog field, and when
 * OrderHelper reports code 1 they call the refresh callback so the owning screen reloads.
 */
package com.soltalia.loginmodule.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evsazo.lwblibrary.base.ApiUrls;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.order.LikeCallback;
import com.evsazo.lwblibrary.order.OrderHelper;
import com.evsazo.lwblibrary.statistical.Analytics;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.evsazo.lwblibrary.utils.TextUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.dialog.BaseDialog;
import com.evsazo.lwblibrary.widget.dialog.ConfirmDialog;
import com.evsazo.lwblibrary.widget.dialog.ReleaseDialog;
import com.evsazo.lwblibrary.widget.listview.SDListView;
import com.soltalia.loginmodule.LoginRes;
import com.soltalia.loginmodule.bean.OrderBean;

import java.util.Date;
import java.util.List;

/**
 * Row adapter over the base class's dataList; each bound row reads one OrderBean, and all button
 * handlers get that bean through the lambdas set at the end of onBindItemHolder.
 */
public class OrderAdapter extends ListBaseAdapter<OrderBean> {

    /**
     * Shared by cancelOrder, confirmReceipt and confirmDeleteOrder; each opening replaces the
     * reference, and each onCancel dismisses whatever dialog the field holds when it runs.
     */
    ConfirmDialog confirmDialog;
    /**
     * Called after a successful cancel, delete or receipt confirmation; it is dereferenced without
     * a null check, so setRefreshCallback must be called before a user can confirm one of those
     * actions.
     */
    private OrderFragment.OnRefreshListener refreshCallback;
    /**
     * Holds the dialog most recently opened by showReleaseDialog.
     */
    ReleaseDialog releaseDialog;

    public OrderAdapter(Context context){
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses the same layout whatever the viewType, so one holder shape serves all
        // order states.
        return LoginRes.LoginLayouts.item_order;
    }

    /**
     * Passes straight to the base class's onViewRecycled; the override of onViewRecycled below
     * calls this, so recycling keeps the base behaviour.
     */
    public void recycleViewHolder(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setRefreshCallback(OrderFragment.OnRefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Holder views are reused across positions, so each step below must set every property it
        // relies on rather than assume a fresh view.
        OrderBean orderBean = dataList.get(position);
        RelativeLayout rl_bottom = (RelativeLayout)holder.getView(LoginRes.LoginIds.rl_bottom);
        TextView tv_order_number = (TextView) holder.getView(LoginRes.LoginIds.tv_order_number);//订单编号
        TextView tv_order_state = (TextView) holder.getView(LoginRes.LoginIds.tv_order_state);//订单状态
        TextView tv_order_time = (TextView) holder.getView(LoginRes.LoginIds.tv_order_time);//订单时间
        TextView tv_order_time_down = (TextView) holder.getView(LoginRes.LoginIds.tv_order_time_down);//倒计时
        SDListView productRecycleView = (SDListView) holder.getView(LoginRes.LoginIds.lv_product);
        TextView tv_cancel = (TextView) holder.getView(LoginRes.LoginIds.tv_cancel);
        TextView tv_delete = (TextView) holder.getView(LoginRes.LoginIds.tv_delete);
        TextView tv_look_logistics = (TextView) holder.getView(LoginRes.LoginIds.tv_look_logistics);
        TextView tv_contact = (TextView) holder.getView(LoginRes.LoginIds.tv_contact);
        TextView tv_more = (TextView) holder.getView(LoginRes.LoginIds.tv_more);
        TextView tv_buy_again = (TextView) holder.getView(LoginRes.LoginIds.tv_buy_again);
        TextView tv_appraise_state = (TextView) holder.getView(LoginRes.LoginIds.tv_appraise_state);
        TextView tv_number = (TextView) holder.getView(LoginRes.LoginIds.tv_number);//商品数量
        TextView tv_price = (TextView) holder.getView(LoginRes.LoginIds.tv_price);//商品总价
        TextView tv_sale = (TextView) holder.getView(LoginRes.LoginIds.tv_sale);
        LinearLayout lin_yb = (LinearLayout) holder.getView(LoginRes.LoginIds.lin_yb);
        TextView tv_yb = (TextView) holder.getView(LoginRes.LoginIds.tv_yb);
        TextView orderDelayTime = (TextView)holder.getView(LoginRes.LoginIds.tv_order_delay);
        LinearLayout.LayoutParams linearParams;
        // With an empty order number the text is left unchanged, so a recycled row can keep the
        // number it showed for an earlier order.
        if (!TextUtils.isEmpty(orderBean.getOrderNo())){
            tv_order_number.setText("订单编号："+orderBean.getOrderNo());
        }

        // An empty or null delay is written as "" so a reused row's old delay text is cleared.
        orderDelayTime.setText(TextUtils.isEmpty(orderBean.getOrderDelay())?"":orderBean.getOrderDelay());
        linearParams = TCLayoutParamsUtil.getInstance((Activity) context).getLLLayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = ScreenUtil.dp2px(context, 10);
        linearParams.leftMargin = ScreenUtil.dp2px(context, 10);
        linearParams.rightMargin = ScreenUtil.dp2px(context, 10);
        linearParams.bottomMargin = position == dataList.size()-1 ? ScreenUtil.dp2px(context, 20) : ScreenUtil.dp2px(context, 0);

        //处理订单按钮显示逻辑
        List<OrderBean.OrderInfoListBean> orderInfoList = orderBean.getOrderInfoList();
        // The first line item alone decides the status and buttons for the whole order; the list
        // must be non-null and non-empty or get(0) throws.
        OrderBean.OrderInfoListBean orderInfoListBean = orderInfoList.get(0);
        // Every case sets the visibility of each button it controls, both VISIBLE and GONE,
        // because a recycled row may still show the buttons of its previous status.
        switch (orderInfoListBean.getOrderinfoStatus()){
            case 0://待付款
                tv_order_state.setText("待付款");
                if (orderBean.getPayStatus() != null){
                    // With payStatus 0 and expiry 90000 ms ahead, the text is
                    // DateUtils.getTimeMS(90000) followed by " 去支付"; once expiry has passed it
                    // reads 已失效, and any nonzero payStatus reads 已支付. The remaining time is read
                    // once per bind and does not tick.
                    tv_order_time_down.setText(orderBean.getPayStatus() == 0?(orderBean.getPayExpirationTime()-System.currentTimeMillis()>0?
                            DateUtils.getTimeMS(orderBean.getPayExpirationTime()-System.currentTimeMillis())+" 去支付":"已失效"):"已支付");
                    tv_order_time_down.setVisibility(View.VISIBLE);
                }else {
                    tv_order_time_down.setVisibility(View.GONE);
                }

                // Only the cancel button and the countdown, which also opens payment through
                // goToPay, are offered while payment is pending.
                tv_cancel.setVisibility(View.VISIBLE);
                tv_contact.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_sale.setVisibility(View.GONE);

                break;
            // A paid order that has not shipped offers only contact with the seller, handled by
            // openChat.
            case 1://待发货
                tv_order_state.setText("待发货");

                tv_contact.setVisibility(View.VISIBLE);

                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_sale.setVisibility(View.GONE);
                break;
            case 2://待收货
                tv_order_state.setText("待收货");
                // The tv_more button shown here runs confirmReceipt when clicked, and
                // tv_look_logistics opens the logistics page.
                tv_look_logistics.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.VISIBLE);

                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_sale.setVisibility(View.GONE);
                break;
            case 3://已完成
                tv_order_state.setText("已完成");
                tv_buy_again.setVisibility(View.VISIBLE);
                tv_appraise_state.setVisibility(View.VISIBLE);
                // The delete button's colour and background differ by state: gray for completed
                // and orange for closed. Both are set on each bind so a reused view does not keep
                // the other style.
                tv_delete.setTextColor(Color.parseColor("#333333"));
                tv_delete.setBackgroundResource(LoginRes.LoginDrawables.bg_delete_gray);
                tv_delete.setVisibility(View.VISIBLE);

                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_sale.setVisibility(View.GONE);
                break;
            case 4://交易关闭
                tv_order_state.setText("交易关闭");
                tv_delete.setTextColor(Color.parseColor("#FF511A"));
                tv_delete.setBackgroundResource(LoginRes.LoginDrawables.bg_delete_orange);
                tv_delete.setVisibility(View.VISIBLE);
                tv_sale.setVisibility(View.GONE);

                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
                break;
            case 5://无效订单
                tv_order_state.setText("无效订单");
                // Invalid orders show the label only; every action button is hidden.
                tv_sale.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);

                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
                break;
            case 6://售后中
                tv_order_state.setText("售后中");
                tv_delete.setVisibility(View.GONE);
                // The after-sales button opens openSaleDetail, which needs a service number on the
                // first line item.
                tv_sale.setVisibility(View.VISIBLE);

                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
            break;
            default:
                // An unknown status clears the label and hides every button, so nothing from a
                // reused row leaks through.
                tv_order_state.setText("");
                tv_delete.setVisibility(View.GONE);
                tv_sale.setVisibility(View.GONE);
                tv_order_time_down.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_buy_again.setVisibility(View.GONE);
                tv_appraise_state.setVisibility(View.GONE);
                break;
        }
        Date date = new Date();
        // createTime is taken as epoch milliseconds.
        date.setTime(orderBean.getCreateTime());
        //创建时间
        tv_order_time.setText(DateUtils.getTimeYMDHMS(date));

        // A new child adapter is built on every bind over the same orderInfoList that the totals
        // and click handler read, so the child positions match list indices.
        OrderChildAdapter orderChildAdapter = new OrderChildAdapter(context, orderInfoList);
        orderChildAdapter.setType(orderBean.getType());
        productRecycleView.setAdapter(orderChildAdapter);
        // The child list's position is forwarded as an index into orderInfoList, so a tap opens
        // the detail page of that specific line item.
        productRecycleView.setOnItemClickListener(( parent,  view,  position1,  id) -> {
            onOrderItemClick(orderInfoList, orderBean, parent, view, position1, id);
        });
        //商品总计和优惠
        Double reducedPrice = 0.0d;
        float productPrice = 0;
        // productPrice is a float while reducedPrice is a Double, so the two sums accumulate at
        // different precisions.
        for (int i = 0; i < orderInfoList.size(); i++) {
            reducedPrice += orderInfoList.get(i).getReducedPrice();
            productPrice += orderInfoList.get(i).getProductPrice();
        }
        // realTotalMoney only decides whether the price is written, else it is cleared. The figure
        // shown is the summed productPrice.
        if (orderBean.getRealTotalMoney() != null){
            tv_price.setText("¥"+MoneyUtil.double1Tomoney(productPrice, "#.##"));//商品总计
        } else {
            tv_price.setText("");
        }
        tv_number.setText("共"+orderInfoList.size()+"件（优惠¥"+MoneyUtil.double1Tomoney(reducedPrice,"#.##")+")");//优惠
        // Every branch here ends with tv_appraise_state and lin_yb hidden, overriding the VISIBLE
        // set for status 3 in the switch; the branches differ only in the texts they set. The
        // dynamic flag is read through getDynamicFlag here and isDynamicFlag in openReview.
        if (orderBean.getDynamicFlag()){
            tv_appraise_state.setText("查看测评");
            tv_appraise_state.setVisibility(View.GONE);
            lin_yb.setVisibility(View.GONE);
        }else {
            if (orderInfoList.get(0).getOrderinfoStatus() != 3){
                tv_appraise_state.setVisibility(View.GONE);
                lin_yb.setVisibility(View.GONE);
            }else {
                // An empty dynamicStatus and the value "3" are handled the same way, preparing the
                // reward text and the 发布测评 label.
                if (TextUtils.isEmpty(orderInfoList.get(0).getDynamicStatus())){
                    tv_yb.setText(Html.fromHtml("最高"+ TextUtil.getHtmlTextString(orderInfoList.get(0).getIncomeAmount()+"元测评奖励", "#FF511A")));
                    lin_yb.setVisibility(View.GONE);
                    tv_appraise_state.setText("发布测评");
                    tv_appraise_state.setVisibility(View.GONE);
                }else {
                    if ("3".equals(orderInfoList.get(0).getDynamicStatus())){
                        tv_yb.setText(Html.fromHtml("最高"+ TextUtil.getHtmlTextString(orderInfoList.get(0).getIncomeAmount()+"元测评奖励", "#FF511A")));
                        lin_yb.setVisibility(View.GONE);
                        tv_appraise_state.setText("发布测评");
                        tv_appraise_state.setVisibility(View.GONE);
                    }else {
                        tv_appraise_state.setVisibility(View.GONE);
                        lin_yb.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Listeners are replaced on every bind so each lambda captures the OrderBean now at this
        // position, not the one a recycled view held before.
        tv_appraise_state.setOnClickListener(v -> openReview(orderBean, v));
        tv_order_time_down.setOnClickListener(v -> goToPay(orderBean, v));
        tv_buy_again.setOnClickListener(v -> onBuyAgainClick(orderBean, v));
        tv_contact.setOnClickListener(v -> openChat(tv_contact, orderBean, v));
        tv_look_logistics.setOnClickListener(v->openLogistics(tv_look_logistics, orderBean, v));
        tv_delete.setOnClickListener(v-> confirmDeleteOrder(tv_delete, orderBean, v));
        // The receipt action is bound to tv_more, and the dialog it opens sets the title and
        // content in confirmReceipt.
        tv_more.setOnClickListener(v-> confirmReceipt(tv_delete, orderBean, v));
        tv_cancel.setOnClickListener(v->cancelOrder(tv_cancel, orderBean, v));
        tv_sale.setOnClickListener(v->openSaleDetail(orderBean, v));
    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        recycleViewHolder(holder);
    }

    /**
     * 点开售后详情
     */
    private void openSaleDetail(OrderBean orderBean, View v) {
        // Proceeds only when BtnClickUtil.isFastClick returns true. It then navigates only if the
        // line-item list exists and its first item has a non-empty service number; otherwise the
        // click does nothing.
        if (BtnClickUtil.isFastClick(context, v)){
            if (orderBean.getOrderInfoList() != null){
                if (!TextUtils.isEmpty(orderBean.getOrderInfoList().get(0).getServiceNo())){
                    //售后详情
                    ARouter.getInstance().build("/memberCenter/gb/saleDetail/Activity").withString("serviceNo", orderBean.getOrderInfoList().get(0).getServiceNo()).navigation();
                }
            }
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(TextView t, OrderBean orderDetailsBean, View v){
        // Same click guard as the other handlers, using the cancel button itself as the view.
        if (BtnClickUtil.isFastClick(context, t)){
            confirmDialog = new ConfirmDialog(context, new BaseDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Cancellation is keyed by the order number, while delete and confirm-receipt
                    // are keyed by the first line item's id.
                    OrderHelper.instance.cancelOrder((Activity) context, orderDetailsBean.getOrderNo(), new LikeCallback() {
                        @Override
                        public void deleteOrder(int code) {
                            // Only code 1 triggers a reload; any other code leaves the list as it
                            // is.
                            if (code == 1){
                                refreshCallback.onRefresh();
                            }
                        }
                    });
                }
            });
            confirmDialog.show();
            // The content text is set after show(), on the dialog already displayed.
            confirmDialog.setContentText("确认要取消该订单？");
        }
    }

    private void buyAgain(OrderBean orderBean) {
        JSONObject jsonObject = new JSONObject();
        OrderBean.OrderInfoListBean orderInfoListBean = orderBean.getOrderInfoList().get(0);
        // A null productStatus is allowed through; only the value 2 shows the sold-out toast and
        // stops before any order is built.
        if (orderBean.getProductStatus() != null && orderBean.getProductStatus() == 2) {
            TCToastUtils.showToast(context, "商品已售完，你隔断时间再试！");
            return;
        }

        // Rebuys only the first line item's product and spec, even when the order held several
        // items.
        jsonObject.put("productId", orderInfoListBean.getProductId());
        jsonObject.put("productSpecId", orderInfoListBean.getProductSpecId());
        //"createType":"NORMAL" 普通创建订单
        jsonObject.put("createType","NORMAL");
        // The remaining keys are sent explicitly as null or empty strings, so the request carries
        // no special, group-buy or source data.
        jsonObject.put("specialId", null);
        jsonObject.put("flag", "");
        jsonObject.put("pageSource", "");
        jsonObject.put("dynamicId", "");
        jsonObject.put("groupBuyType", null);
        jsonObject.put("groupBuyId", null);
        // Order creation and any navigation after it are left to OrderHelper, which receives the
        // Activity cast of context.
        OrderHelper.instance.createOrder((Activity) context, jsonObject);
    }

    /**
     * 测评
     */
    private void openReview(OrderBean orderBean, View v){
        // With a published review, the page opened depends on dynamicType: "video" opens the video
        // page, any other non-empty value opens the image page, and an empty type does nothing.
        // Without one, the release dialog is opened for the first line item's id.
        if (orderBean.isDynamicFlag()){
            if (!TextUtils.isEmpty(orderBean.getDynamicType())){
                if ("video".equals(orderBean.getDynamicType())){
                    ARouter.getInstance().build("/guobao/measurement/video/Activity").withString("id",orderBean.getDynamicId()).navigation();
                }else {
                    ARouter.getInstance().build("/guobao/measurement/img/Activity").withString("id",orderBean.getDynamicId()).navigation();
                }
            }
        }else {
            showReleaseDialog(orderBean.getOrderInfoList().get(0).getId().toString());
        }

    }

    /**
     * Both choices open the same web page with the same orderId and differ only in isImg, 1 for
     * images and 2 for video.
     */
    private void showReleaseDialog(String orderId) {
        releaseDialog = new ReleaseDialog(context, new ReleaseDialog.OnReleaseListener() {
            @Override
            public void onImgClick() {
                ARouter.getInstance().build("/g_common/webview/activity")
                        .withString("url", ApiUrls.shopH5Url + "useRelease/release?isImg=1&orderId=" + orderId)
                        .navigation();
            }

            @Override
            public void onVideoClick() {
                ARouter.getInstance().build("/g_common/webview/activity")
                        .withString("url", ApiUrls.shopH5Url + "useRelease/release?isImg=2&orderId=" + orderId)
                        .navigation();
            }
        });
        releaseDialog.show();
    }

    /**
     * 列表项点击事件 跳转订单详情
     */
    private void onOrderItemClick(List<OrderBean.OrderInfoListBean> orderInfoList, OrderBean orderBean, AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail page with navigation request code 1, so the hosting Activity can
        // receive a result, then logs a click whose eventName ends with the order's type.
        if (BtnClickUtil.isFastClick(context, view)){
            OrderBean.OrderInfoListBean orderInfoListBean = orderInfoList.get(position);
            ARouter.getInstance().build("/guobao/orderDetail/Activity").withString("orderId",""+orderInfoListBean.getOrderId()).withString("id",""+orderInfoListBean.getId()).navigation((Activity) context,1);
            JSONObject json = new JSONObject();
            json.put("eventName","点击订单_"+orderBean.getType());
            Analytics.onEvent((Activity)context,Analytics.CLICK,"MODEL_MINE","MINE_ORDER_ENTRANCE", json);
        }
    }

    /**
     * 去支付
     */
    private void goToPay(OrderBean orderBean, View v){
        // Returns early unless BtnClickUtil.isFastClick allows the click, unlike most handlers
        // here, which nest their work inside the check.
        if (!BtnClickUtil.isFastClick(context, v)){
            return;
        }
        // payStatus is a boxed value and is unboxed here. A null would throw, but the countdown
        // view that triggers this is only made visible when payStatus is non-null. Payment opens
        // only for payStatus 0 with type "OBLIGATION".
        if (orderBean.getPayStatus() == 0 && orderBean.getType().equals("OBLIGATION")){
            ARouter.getInstance().build("/guobao/order/pay/Activity").withString("orderId", ""+orderBean.getOrderId()).navigation();
            JSONObject json = new JSONObject();
            json.put("eventName","去支付");
            Analytics.onEvent((Activity)context,Analytics.CLICK,"MODEL_MINE","MINE_ORDER_ENTRANCE", json);

        }
    }

    /**
     * 查看物流
     */
    private void openLogistics(TextView t, OrderBean orderBean, View v){
        if (BtnClickUtil.isFastClick(context, t)){
            // Logistics are looked up by the first line item's id, not by the order id.
            ARouter.getInstance().build("/guobao/logistics/Activity").withString("id", orderBean.getOrderInfoList().get(0).getId().toString()).navigation();
        }
    }


    /**
     * 确认收货
     */
    private void confirmReceipt(TextView t, OrderBean orderBean, View v){
        if (BtnClickUtil.isFastClick(context, t)){
            confirmDialog = new ConfirmDialog(context, new BaseDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Receipt is confirmed for the first line item's id, and code 1 reloads the
                    // list through refreshCallback.
                    OrderHelper.instance.confirmReceipt((Activity) context, orderBean.getOrderInfoList().get(0).getId().toString(), new LikeCallback() {
                        @Override
                        public void deleteOrder(int code) {
                            if (code == 1){
                                refreshCallback.onRefresh();
                            }
                        }
                    });
                }
            });
            confirmDialog.show();
            // This is the only one of the three confirm dialogs that sets a title as well as
            // content text.
            confirmDialog.setTitleText("确认收到货了吗？");
            confirmDialog.setContentText("为了保障售后权益，请检查后再确认收货");
        }
    }

    /**
     * 再次购买
     */
    private void onBuyAgainClick(OrderBean orderBean, View v){
        // The click event is logged even when buyAgain returns early because the product is sold
        // out.
        buyAgain(orderBean);
        JSONObject json = new JSONObject();
        json.put("eventName","重新购买");
        Analytics.onEvent((Activity)context,Analytics.CLICK,"MODEL_MINE","MINE_ORDER_ENTRANCE", json);
    }

    /**
     * 删除订单
     */
    private void confirmDeleteOrder(TextView t, OrderBean orderBean, View v){
        if (BtnClickUtil.isFastClick(context, t)){
            confirmDialog = new ConfirmDialog(context, new BaseDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Deletion uses the first line item's id; on code 1 the list is reloaded
                    // through refreshCallback.
                    OrderHelper.instance.deleteOrder((Activity) context, orderBean.getOrderInfoList().get(0).getId().toString(), new LikeCallback() {
                        @Override
                        public void deleteOrder(int code) {
                            if (code == 1){
                                refreshCallback.onRefresh();
                            }
                        }
                    });
                }
            });
            confirmDialog.show();
            confirmDialog.setContentText("确认要删除改订单?");
        }
    }

    /**
     * 联系商家
     */
    private void openChat(TextView t, OrderBean orderBean, View v){
        if (BtnClickUtil.isFastClick(context, t)){
            // The chat page is the shop web page opened in the shared webview route, with the
            // order's orderId appended as a query parameter.
            String url = ApiUrls.shopH5Url + "chat/chat?orderId="+orderBean.getOrderId();
            ARouter.getInstance().build("/g_common/webview/activity")
                    .withString("url",url).navigation();
        }
    }
}
