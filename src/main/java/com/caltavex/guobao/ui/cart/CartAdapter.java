/*
 * Binds each goods line from the adapter's list to a row that shows image, name, quantity, spec, a
 * refund status button and one of four price layouts chosen by activity type. getView inflates a
 * row only when no recycled view is given, caches its child views in a ViewHolder kept in the
 * view's tag, and then rebinds every part it can change, so nothing from a previous item survives
 * on a reused row. Status 1 and 3 rows get a refund button whose click builds a shop H5 address
 * from ApiUrls.shopH5Url and opens it through the ARouter webview route.
 */
package com.caltavex.guobao.ui.cart;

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
import com.evsazo.lwblibrary.base.ApiUrls;
import com.evsazo.lwblibrary.base.adapter.BaseAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.shoppingcart.OrderGoodsBean;

import java.util.List;

public class CartAdapter extends BaseAdapter<OrderGoodsBean> {

	private int selectedPosition = 0;
	private boolean editable = false;

	public CartAdapter(Context context, List<OrderGoodsBean> list) {
		super(context, list);
	}

	/**
	 * Stores the position as given, with no range check and no list refresh here.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setEditable(boolean state) {
		editable = state;
	}

	/**
	 * Holds the row's child views, looked up once at inflation, so recycled rows skip
	 * findViewById. The four LinearLayouts are alternative price areas, and each bind leaves
	 * exactly one of them visible.
	 */
	private class ViewHolder {
		private ImageView thumb;
		private TextView tag;
		private TextView title;
		private TextView spec;
		private TextView num;

		private LinearLayout defaultPriceView;
		private TextView defaultPrice;
		private TextView defaultOldPrice;

		private LinearLayout subsidiesPriceView;
		private TextView subsidiesPrice;
		private TextView subsidiesOldPrice;

		private LinearLayout integralPriceView;
		private TextView integral;
		private TextView integralPrice;
		private TextView integralOldPrice;

		private LinearLayout returnPriceView;
		private TextView returnLabel;
		private TextView returnPrice;
		private TextView returnOldPrice;

		private TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call binds one row for this position in the list returned by getItems().
		final OrderGoodsBean goods = getItems().get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_shopping_cart, null);
			holder.thumb = convertView.findViewById(R.id.shopping_thumb);
			holder.tag = convertView.findViewById(R.id.tag);
			holder.title = convertView.findViewById(R.id.shopping_title);
			holder.spec = convertView.findViewById(R.id.shopping_spec);
			holder.num = convertView.findViewById(R.id.shopping_num);

			holder.defaultPriceView = convertView.findViewById(R.id.shopping_default_price_view);
			holder.defaultPrice = convertView.findViewById(R.id.shopping_default_price);
			holder.defaultOldPrice = convertView.findViewById(R.id.shopping_default_old_price);

			holder.subsidiesPriceView = convertView.findViewById(R.id.shopping_subsidies_price_view);
			holder.subsidiesPrice = convertView.findViewById(R.id.shopping_subsidies_price);
			holder.subsidiesOldPrice = convertView.findViewById(R.id.shopping_subsidies_old_price);

			holder.integralPriceView = convertView.findViewById(R.id.shopping_integral_price_view);
			holder.integral = convertView.findViewById(R.id.shopping_integral);
			holder.integralPrice = convertView.findViewById(R.id.shopping_integral_price);
			holder.integralOldPrice = convertView.findViewById(R.id.shopping_integral_old_price);

			holder.returnPriceView = convertView.findViewById(R.id.shopping_return_price_view);
			holder.returnLabel = convertView.findViewById(R.id.shopping_return);
			holder.returnPrice = convertView.findViewById(R.id.shopping_return_price);
			holder.returnOldPrice = convertView.findViewById(R.id.shopping_return_old_price);

			holder.status = convertView.findViewById(R.id.shopping_status);

			// Storing the holder in the tag is what lets the else branch below recover it from a
			// recycled view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty image, name or spec clears the reused row's previous content.
		if (!TextUtils.isEmpty(goods.getProductImg())) {
			BitmapUtil.displayImage(goods.getProductImg(), holder.thumb, getContext());
		} else {
			BitmapUtil.displayImage(null, holder.thumb, getContext());
		}
		if (!TextUtils.isEmpty(goods.getProductName())) {
			holder.title.setText(goods.getProductName());
		} else {
			holder.title.setText("");
		}
		// The quantity is prefixed with "x", so a sum of 3 shows as "x3".
		holder.num.setText("x" + goods.getProductSum());
		if (!TextUtils.isEmpty(goods.getProductSkuSpec())) {
			holder.spec.setText(goods.getProductSkuSpec());
		} else {
			holder.spec.setText("");
		}
		// A null status, or one outside 0 to 6, hides the status view, so a reused row does not
		// keep its previous button.
		if (goods.getStatus() != null) {
			switch (goods.getStatus()) {
			// Hidden rows keep any click listener set by an earlier bind, but the view is GONE, so
			// it cannot be tapped.
			case 0:case 2:case 4:case 5:case 6:default:
				holder.status.setVisibility(View.GONE);
				break;
			case 1:
				// A returnFlag of exactly 1 shows "退款中"; a null or any other flag shows "退款". The
				// same returnFlag test decides which address openRefundDetail builds.
				if (goods.getReturnFlag() != null && goods.getReturnFlag() == 1) {
					holder.status.setText("退款中");
				} else {
					holder.status.setText("退款");
				}
				// The listener is replaced on every bind, so a recycled row captures the current
				// goods rather than the item it showed before.
				holder.status.setOnClickListener(v -> openRefundDetail(goods, v));
				holder.status.setVisibility(View.VISIBLE);
				break;
			case 3: // 退款
				holder.status.setText("退款");
				// For ZERO_EVALUATION items the button is hidden but still gets its listener
				// below.
				if(!TextUtils.isEmpty(goods.getActivityType()) && goods.getActivityType().equals("ZERO_EVALUATION")){
					holder.status.setVisibility(View.GONE);
				}else {
					holder.status.setVisibility(View.VISIBLE);
				}
				holder.status.setOnClickListener(v -> openRefundGoods(goods, v));
				break;
			}
		} else {
			holder.status.setVisibility(View.GONE);
		}

		// 按活动类型切换显示的价格区域和标签
		if (!TextUtils.isEmpty(goods.getActivityType())) {
			switch (goods.getActivityType()) {
				case "ZERO_EVALUATION": // 零元评鉴
					// Every activity branch sets the visibility of all four price areas and the
					// tag, because a recycled row may still show the area or tag of another type.
					holder.defaultPrice.setText("¥" + goods.getProductPrice());
					holder.defaultOldPrice.setTextColor(Color.parseColor("#333333"));
					holder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					holder.defaultOldPrice.setText("¥" + goods.getProductOprice());
					// setFlags replaces all paint flags rather than adding one, so anti-aliasing
					// is passed again together with strike-through.
					holder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					holder.defaultPriceView.setVisibility(View.VISIBLE);
					holder.returnPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);
					holder.tag.setVisibility(View.GONE);
					// defaultPrice is filled and then hidden, so this type shows only the
					// struck-through price in 20sp dark text. The SECKILL and default branches
					// make defaultPrice visible again and reset its size and colour for reused
					// rows.
					holder.defaultPrice.setVisibility(View.GONE);
					break;
				case "OLD_FOR_NEW": // 以旧换新
					//补贴后：
					holder.subsidiesPrice.setText(goods.getProductPrice() + "元");
					//品牌底价：
					holder.subsidiesOldPrice.setText("品牌底价" + goods.getProductOprice() + "元");
					holder.subsidiesOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					//tag
					holder.tag.setText("补贴换购");
					holder.tag.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_violet_4corners);
					holder.tag.setVisibility(View.VISIBLE);

					holder.subsidiesPriceView.setVisibility(View.VISIBLE);
					holder.defaultPriceView.setVisibility(View.GONE);
					holder.returnPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);

					break;
				case "RETURN_COUPON": // 红包返现
				case "CASH_COUPON": // 用券减免
					// The two coupon types share one layout and background; only the tag text
					// differs, chosen by the equals check below.
					holder.returnLabel.setTextColor(Color.parseColor("#333333"));
					holder.returnLabel.setText("减免后:");
					holder.returnPrice.setText(goods.getProductPrice() + "元");
					holder.returnOldPrice.setText("底价" + goods.getProductOprice());
					holder.returnOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					//tag
					holder.tag.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
					if (goods.getActivityType().equals("RETURN_COUPON")) {
						holder.tag.setText("红包返现");
					} else {
						holder.tag.setText("用券减免");
					}
					holder.tag.setVisibility(View.VISIBLE);

					holder.returnPriceView.setVisibility(View.VISIBLE);
					holder.defaultPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);

					break;
                case "CASH_SCORE": // 返积分
                    // The points value comes from getActivityMax, not from the price, so an
                    // activityMax of 500 and a price of 99 show "500积分" and "+99元".
                    holder.integral.setText(goods.getActivityMax() + "积分");
                    holder.integralPrice.setText("+" + goods.getProductPrice() + "元");
                    holder.integralOldPrice.setText("底价" + goods.getProductOprice());
                    holder.integralOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    //tag
                    holder.tag.setText("精选返积分");
                    holder.tag.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_blue_4corners);
                    holder.tag.setVisibility(View.VISIBLE);

                    holder.integralPriceView.setVisibility(View.VISIBLE);
                    holder.defaultPriceView.setVisibility(View.GONE);
                    holder.returnPriceView.setVisibility(View.GONE);
                    holder.subsidiesPriceView.setVisibility(View.GONE);

                    break;
				case "RECHARGE_COUPON": // 充值券
					// Every branch that uses the return area sets returnLabel's colour, because
					// PAY_AFTER_USE changes it to red and a reused row would otherwise keep that
					// colour.
					holder.returnLabel.setTextColor(Color.parseColor("#333333"));
					holder.returnLabel.setText("捡漏价:");
					holder.returnPrice.setText(goods.getProductPrice() + "元");
					holder.returnOldPrice.setText("底价:" + goods.getProductOprice());
					holder.returnOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					holder.returnPriceView.setVisibility(View.VISIBLE);
					holder.defaultPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);

					holder.tag.setVisibility(View.GONE);
					break;
				case "SECKILL": // 限时秒杀

					holder.defaultPrice.setText("¥" + goods.getProductPrice());
					holder.defaultOldPrice.setTextColor(Color.parseColor("#333333"));
					// These settings match ZERO_EVALUATION, but here defaultPrice stays visible
					// and a red tag is shown.
					holder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					holder.defaultOldPrice.setText("¥" + goods.getProductOprice());
					holder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					//tag限时秒杀
					holder.tag.setText("限时秒杀");
					holder.tag.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
					holder.tag.setVisibility(View.VISIBLE);

					holder.defaultPriceView.setVisibility(View.VISIBLE);
					holder.defaultPrice.setVisibility(View.VISIBLE);
					holder.returnPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);
					break;
				case "PAY_AFTER_USE": // 先用后付
					// The only return-area branch with a red label; the others use #333333.
					holder.returnLabel.setTextColor(Color.parseColor("#cf192a"));
					holder.returnLabel.setText("折扣价:");
					holder.returnPrice.setText(goods.getProductPrice() + "元");
					holder.returnOldPrice.setText("原价" + goods.getProductOprice());
					holder.returnOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					holder.returnPriceView.setVisibility(View.VISIBLE);
					holder.defaultPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);
					holder.tag.setVisibility(View.GONE);
					break;
				case "GROUP_WORK": // 拼团
					holder.returnLabel.setTextColor(Color.parseColor("#333333"));
					holder.returnLabel.setText("严选价:");
					holder.returnPrice.setText(goods.getProductPrice() + "元");
					holder.returnOldPrice.setText("原价" + goods.getProductOprice());
					holder.returnOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					holder.returnPriceView.setVisibility(View.VISIBLE);
					holder.defaultPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);
					holder.tag.setVisibility(View.GONE);
					break;
				default: // 默认
					// The default text size and colour are set explicitly because ZERO_EVALUATION
					// and SECKILL enlarge and darken this view on rows that may be reused.
					holder.defaultOldPrice.setTextColor(Color.parseColor("#999999"));
					holder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					holder.defaultPrice.setText("¥" + goods.getProductPrice());
					holder.defaultOldPrice.setText("¥" + goods.getProductOprice());
					holder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					holder.defaultPriceView.setVisibility(View.VISIBLE);
					holder.defaultPrice.setVisibility(View.VISIBLE);
					holder.returnPriceView.setVisibility(View.GONE);
					holder.integralPriceView.setVisibility(View.GONE);
					holder.subsidiesPriceView.setVisibility(View.GONE);

					holder.tag.setVisibility(View.GONE);
					break;
			}
		} else {
			// An empty or null activity type renders the same as an unrecognised one in the
			// default branch.
			holder.defaultOldPrice.setTextColor(Color.parseColor("#999999"));
			holder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			holder.defaultPrice.setText("¥" + goods.getProductPrice());
			holder.defaultOldPrice.setText("¥" + goods.getProductOprice());
			holder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			holder.defaultPriceView.setVisibility(View.VISIBLE);
			holder.defaultPrice.setVisibility(View.VISIBLE);
			holder.returnPriceView.setVisibility(View.GONE);
			holder.integralPriceView.setVisibility(View.GONE);
			holder.subsidiesPriceView.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Opens the refund page for a status-1 row. Navigation happens only when
	 * BtnClickUtil.isFastClick returns true for this view.
	 */
	private void openRefundDetail(OrderGoodsBean goods, View view) {
		if (BtnClickUtil.isFastClick(context, view)) {
			String url;
			// This refund-detail address, always with isReceive=1, is used only when returnFlag is
			// 1; the block below replaces it otherwise.
			url = ApiUrls.shopH5Url + "refundGoods/refundDetail?isReceive=1&serviceNo=" + goods.getServiceNo();
			// The refund detail address applies only when returnFlag is exactly 1; a null or other
			// flag switches to the refund page built from the order line's id.
			if(goods.getReturnFlag() == null || goods.getReturnFlag() != 1) {
				// For example, returnFlag null, id 42 and an empty serviceNo give
				// "refundGoods/refundGoods?orderInfoId=42&isReceive=1".
				url = ApiUrls.shopH5Url + "refundGoods/refundGoods?orderInfoId=" + goods.getId();
				if (goods.getServiceNo() != null && !goods.getServiceNo().isEmpty()) {
					url += "&serviceNo=" + goods.getServiceNo();
				}
				// The unboxing needs a non-null status. getView attaches this handler only under
				// status 1, so the parameter is normally appended.
				if (goods.getStatus() == 1) {
					url += "&isReceive=1";
				}
			}
			// The finished address goes to the webview route as its "url" string extra.
			ARouter.getInstance().build("/g_common/webview/activity").withString("url", url).navigation();
		}
	}

	/**
	 * Opens the refund request page for a status-3 row, again only when BtnClickUtil.isFastClick
	 * returns true.
	 */
	private void openRefundGoods(OrderGoodsBean goods, View view) {
		if (BtnClickUtil.isFastClick(context, view)) {
			String url = ApiUrls.shopH5Url + "refundGoods/refundGoods?orderInfoId=" + goods.getId();
			if (goods.getServiceNo() != null && !goods.getServiceNo().isEmpty()) {
				// A null or empty serviceNo leaves the parameter out, so the address then carries
				// only orderInfoId.
				url += "&serviceNo=" + goods.getServiceNo();
			}
			// When reached from the status-3 button with the status unchanged, this test is false,
			// so isReceive is not added, for example
			// "refundGoods/refundGoods?orderInfoId=42&serviceNo=S1".
			if (goods.getStatus() == 1) {
				url += "&isReceive=1";
			}
			ARouter.getInstance().build("/g_common/webview/activity").withString("url", url).navigation();
		}
	}
	
}
