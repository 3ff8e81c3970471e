package com.caltavex.guobao.order;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.network.ResultCallback;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;

/**
 * The order screen's answer to an OrderService action: closes its confirm dialog and shows the
 * order again as the server now has it.
 */
class OrderActionCallback implements ResultCallback {

    protected final OrderDetailActivity activity;

    OrderActionCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject dataObj) {
        LoadingDialogs.dismiss(activity.getCancelDialog());
        LoadingDialogs.dismiss(activity.getReceiveDialog());
        activity.initData();
    }

    @Override
    public void onFailure(String error) {
        TCToastUtils.showToast(activity, error);
    }
}

class CancelOrderCallback extends OrderActionCallback {
    CancelOrderCallback(OrderDetailActivity activity) {
        super(activity);
    }
}

class ReceiptCallback extends OrderActionCallback {
    ReceiptCallback(OrderDetailActivity activity) {
        super(activity);
    }
}

/** A deleted order is gone: the screen closes. */
class DeleteOrderCallback extends OrderActionCallback {
    DeleteOrderCallback(OrderDetailActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(JSONObject dataObj) {
        LoadingDialogs.dismiss(activity.getCancelDialog());
        activity.finish();
    }
}
