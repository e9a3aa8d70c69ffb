/*
 * Binds each order row: trade number, state text, amount with a yuan sign, and one generated
 * TextView per goods item in the order. Clicks go to two optional listeners. DeleteOrderListener
 * handles row, delete and pay-detail clicks, while GoodsItemClickListener, when set, takes goods
 * clicks ahead of it. The toPay flag is fixed at construction and makes exactly one of the delete
 * and pay-detail buttons visible.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.entity.setting.order.GoodsEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 我的订单列表：订单号、状态、所含商品、金额。待支付的订单可删除，其余可查看支付详情。
 */
public class GoodsOrderAdapter extends AdapterBase<BuyGoodsEntity> {

    private final boolean toPay;
    private DeleteOrderListener deleteOrderListener;
    private GoodsItemClickListener goodsItemClickListener;

    /**
     * @param toPay 是否为待支付订单列表
     */
    public GoodsOrderAdapter(Context context, List<BuyGoodsEntity> list, int layoutId, boolean toPay) {
        super(context, list, layoutId);
        this.toPay = toPay;
    }

    @Override
    public void convertView(final ViewHolder holder, final BuyGoodsEntity item) {
        holder.setText(R.id.tv_aoi_trade_no, item.getTrade_no());
        holder.setText(R.id.tv_aoi_state, item.getPayStateTxt());
        holder.setText(R.id.tv_aoi_money, "￥" + item.getReal_money());
        // Rows are recycled, so the goods container is emptied before this order's goods are
        // added; otherwise views from earlier orders would pile up.
        LinearLayout goodsLayout = holder.getView(R.id.llt_aoi_goods);
        goodsLayout.removeAllViews();
        // A null goods list leaves the container empty, just as an empty list does.
        if (item.getGoods() != null) {
            for (final GoodsEntity goods : item.getGoods()) {
                TextView goodsView = new TextView(mContext);
                goodsView.setText(goods.getName());
                // 36 dp converted to pixels by screen density, e.g. 36 × 3.0 = 108 px; the int
                // cast drops any fraction.
                goodsView.setMinHeight((int) (36 * mContext.getResources().getDisplayMetrics().density));
                goodsView.setGravity(android.view.Gravity.CENTER_VERTICAL);
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The goods listener wins when it is set. Otherwise a goods tap falls back
                        // to opening the whole order, the same as tapping the row.
                        if (goodsItemClickListener != null) {
                            goodsItemClickListener.onGoodsClick(goods);
                        } else if (deleteOrderListener != null) {
                            deleteOrderListener.onOrderClick(item);
                        }
                    }
                });
                goodsLayout.addView(goodsView);
            }
        }
        // Listener fields are read at click time, not at bind time, so listeners set after binding
        // still receive clicks.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOrderListener != null) {
                    deleteOrderListener.onOrderClick(item);
                }
            }
        });
        holder.setVisible(R.id.tv_aoi_delete, toPay);
        holder.setVisible(R.id.tv_aoi_pay_detail, !toPay);
        holder.setOnClickListener(R.id.tv_aoi_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOrderListener != null) {
                    // The position is taken from the holder at click time and sent together with
                    // the order id.
                    deleteOrderListener.onDeleteOrder(holder.getPosition(), item.getId());
                }
            }
        });
        holder.setOnClickListener(R.id.tv_aoi_pay_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOrderListener != null) {
                    deleteOrderListener.onPayDetailClick(item.getId());
                }
            }
        });
    }

    public void setDeleteOrderListener(DeleteOrderListener deleteOrderListener) {
        this.deleteOrderListener = deleteOrderListener;
    }

    public void setGoodsItemClickListener(GoodsItemClickListener goodsItemClickListener) {
        this.goodsItemClickListener = goodsItemClickListener;
    }

    /**
     * Receives the order-level events. If it is not set, row, delete and pay-detail taps do
     * nothing.
     */
    public interface DeleteOrderListener {
        void onPayDetailClick(int id);

        void onOrderClick(BuyGoodsEntity goods);

        void onDeleteOrder(int position, int id);
    }

    public interface GoodsItemClickListener {
        void onGoodsClick(GoodsEntity goods);
    }
}
