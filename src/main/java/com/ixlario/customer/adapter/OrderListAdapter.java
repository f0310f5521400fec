/*
 * Builds the rows of the customer's order list, joining three sources per row: the order from
 * setData, the designer's photo and name looked up by designer_id in the batch result from
 * setDesingerInfo, and a new-order badge read from the local order table. The two setters may
 * arrive in either order, and each swaps in its data and redraws. getView binds designer, status
 * and badge in that order for each row it draws, and rows drawn before designer data arrives leave
 * the designer fields untouched.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BatchDesignerResEntity;
import com.ixlario.customer.data.resolvedata.OrderListResEntity;
import com.ixlario.customer.db.model.DesignerInfo;
import com.ixlario.customer.db.model.OrderDao;
import com.ixlario.customer.db.model.OrderInfo;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：我的订单Adapter
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setData is called, and getCount reports that as zero rows.
     */
    private List<OrderListResEntity.Order> orderList;
    private HashMap<String, DesignerInfo> designerMap;
    /**
     * Batch designer result, null until setDesingerInfo receives a non-null entity.
     */
    private BatchDesignerResEntity designerInfo;
    private Resources resources;

    public OrderListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        designerMap = new HashMap<String, DesignerInfo>();
        resources = this.context.getResources();
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public OrderListResEntity.Order getItem(int position) {
        // Has no null check because callers only pass positions below getCount, which is zero
        // while the list is unset.
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row layout's parameters
            // without adding the view to the parent here.
            convertView = inflater.inflate(R.layout.list_item_order_list , parent , false);
            viewHolder = new OrderViewHolder();
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.img_head);
            viewHolder.designerName = (TextView) convertView.findViewById(R.id.tv_designer_name);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_chat_content);
            viewHolder.stateImage = (ImageView) convertView.findViewById(R.id.img_state);
            viewHolder.newBadge = (ImageView) convertView.findViewById(R.id.img_order_new);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_designer_time);
            // The border is set only at inflation because a recycled view keeps it.
            viewHolder.headImage.setBorderWidth(0);
            viewHolder.headImage.setBorderColor(Color.WHITE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }

        OrderListResEntity.Order item = getItem(position);
        bindDesigner(viewHolder , item.designer_id , position);
        bindOrderState(viewHolder , item);
        bindNewBadge(viewHolder , item);

        return convertView;
    }

    public void setData(List<OrderListResEntity.Order> orderList) {
        // A null list is ignored and the old rows stay, while a non-null list is kept by
        // reference.
        if (orderList != null) {
            this.orderList = orderList;
            notifyDataSetChanged();
        }
    }

    /**
     * 设计师信息
     */
    public void setDesingerInfo(BatchDesignerResEntity entity) {
        // As in setData, null leaves the previous designer data in place.
        if (entity != null) {
            designerInfo = entity;
            notifyDataSetChanged();
        }
    }

    /**
     * 查询状态
     */
    private long queryNewState(String order_id, String status) {
        // Returns 1 when the stored new_state is "1" or when the lookup fails, and 0 otherwise;
        // bindNewBadge hides the badge on 1.
        long countNumber = 0;

        try {
            // A new DAO and database connection are opened on every call, and getView makes one
            // call per bound row.
            OrderDao dao = new OrderDao(context);
            dao.startReadableDatabase(false);
            // Doubling single quotes keeps an id such as a'b inside the SQL literal as 'a''b', and
            // a null id becomes the text null.
            String escapedId = order_id == null ? null : order_id.replace("'", "''");
            List<OrderInfo> list = dao.queryList("order_id='" + escapedId + "'", null);
            dao.closeDatabase(false);
            // An empty result makes get(0) throw, and the catch below turns that into 1, so an
            // order missing from the table shows no badge.
            Log.i("TTT", "答案是" + list.get(0).new_state);
            // Example: new_state "1" gives 1 and hides the badge, while "0" gives 0 and shows it.
            if (list.get(0).new_state.equals("1")) //都以1作为记录状态
                countNumber = 1;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including a null new_state, counts as 1 and hides the badge.
            return 1;
        }
        return countNumber;
    }

    /**
     * 绑定订单状态
     */
    private void bindOrderState(OrderViewHolder viewHolder , OrderListResEntity.Order item) {
        // status must parse as a decimal integer, and a value not listed below leaves the row's
        // text and icon as they were.
        switch (Integer.parseInt(item.status)) {
            case 0:
                viewHolder.stateText.setText("未支付 ");
                viewHolder.stateImage.setImageResource(R.drawable.waiting2x);
                break;
            case 1:
                viewHolder.stateText.setText("预约成功 ");
                viewHolder.stateImage.setImageResource(R.drawable.waiting2x);
                break;
            // Statuses 2 through 5 share one in-progress label and icon.
            case 2:
            case 3:
            case 4:
            case 5:
                viewHolder.stateImage.setImageResource(R.drawable.waiting2x);
                viewHolder.stateText.setText("订单正在进行 ");
                break;
            // Statuses 6 and 7 show the same text, but only 7 uses the finished icon.
            case 6:
                viewHolder.stateText.setText("订单已完成 ");
                viewHolder.stateImage.setImageResource(R.drawable.waiting2x);
                break;
            case 7:
                viewHolder.stateText.setText("订单已完成 ");
                viewHolder.stateImage.setImageResource(R.drawable.finnish2x);
                break;
            case 99:
                viewHolder.stateText.setText("订单已取消 ");
                viewHolder.stateImage.setImageResource(R.drawable.warning2x);
                break;
        }
    }

    /**
     * 绑定设计师信息
     */
    private void bindDesigner(OrderViewHolder viewHolder , String designerId , int position) {
        // With no designer data yet, the head image, name and time are left as they are.
        if(designerInfo != null && designerInfo.mapDesigner != null){
            BatchDesignerResEntity.Designer designer = designerInfo.mapDesigner.get(designerId);
            com.ixlario.customer.util.LogUtil.d("LogUtil","designer = " + designer);
            com.ixlario.customer.util.LogUtil.d("LogUtil","holder = " + viewHolder);
            // An unknown designer id shows the default head and a blank name.
            if(designer == null){
                viewHolder.headImage.setImageResource(R.drawable.hp_hd_130);
                viewHolder.designerName.setText("");
                viewHolder.timeText.setText(orderList.get(position).add_time);
            }else{
                // Universal Image Loader loads designer.photo into the head view asynchronously.
                ImageLoader.getInstance().displayImage(designer.photo , viewHolder.headImage);
                viewHolder.designerName.setText(designer.realname);
                viewHolder.timeText.setText(orderList.get(position).add_time);
            }
        }
    }

    /**
     * 绑定新订单标签
     */
    private void bindNewBadge(OrderViewHolder viewHolder , OrderListResEntity.Order item) {
        com.ixlario.customer.util.LogUtil.d("order", "order_id = " + item.order_id);
        // The badge is shown only when queryNewState returns 0, meaning the stored new_state is
        // something other than "1".
        if (queryNewState(item.order_id, item.status) > 0)
            viewHolder.newBadge.setVisibility(View.GONE);
        else
            viewHolder.newBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Cached in each row's tag so getView reaches the six views without repeating the lookups.
     */
    class OrderViewHolder {
        public CircleImageView headImage;
        public TextView designerName;
        public TextView stateText;
        public TextView timeText;
        public ImageView stateImage;
        public ImageView newBadge;
    }

}
