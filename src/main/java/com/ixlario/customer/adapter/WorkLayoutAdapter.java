/*
 * Lists the rooms of a work. Each row shows a name, a profile text, a material button and a
 * vertical stack of images sized to a fixed width. getView reuses the child ImageViews of the
 * row's container, resizes them from each picture's reported size and tags each with its URL. A
 * tap on any image rebuilds the flat list of every image in every room, finds the tapped one by
 * its URL tag and opens PhotoPreviewActivity on it. setData supplies the rooms, and setWorkDetail
 * supplies the entity.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.finddesigner.PhotoPreviewActivity;
import com.ixlario.customer.data.PointF2;
import com.ixlario.customer.data.resolvedata.LayoutM;
import com.ixlario.customer.data.resolvedata.WorkDetailResEntity;
import com.ixlario.customer.util.ImageUrlResizer;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.view.photoselector.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作品详情中各空间(户型图、效果图…)的Adapter
 */
public class WorkLayoutAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Inflates rows, creates ImageViews and starts the preview, so it is expected to be an
     * activity that can start activities.
     */
    Context context;
    /**
     * Null until setData gets a non-null list, and getCount reports zero rows until then.
     */
    List<LayoutM> layouts;
    WorkDetailResEntity workDetail;
    private LayoutInflater inflater;
    private int imageWidth;
    /**
     * Filled by findPhotoPosition on each image tap and cleared after the preview starts, so each
     * tap builds it from empty.
     */
    private ArrayList<PhotoItem> photos;

    /**
     * widthOfItem is the pixel width given to every image. Each image's height is scaled from it.
     */
    public WorkLayoutAdapter(Context context , int widthOfItem) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageWidth = widthOfItem;
        photos = new ArrayList<PhotoItem>();
    }

    @Override
    public int getCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public LayoutM getItem(int position) {
        // Positions come from the list view, which keeps them below getCount.
        return layouts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position , View convertView , ViewGroup parent) {
        WorkDetailViewHolder viewHolder;
        // A row is inflated only when the list has no recycled view to offer. Otherwise the holder
        // stored in the tag gives the child views without new lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_work_detail , parent , false);
            viewHolder = new WorkDetailViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_layout_name);
            viewHolder.materialButton = (ImageView) convertView.findViewById(R.id.img_work_type);
            viewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.layout_image);
            viewHolder.profileText = (TextView) convertView.findViewById(R.id.txt_profile);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkDetailViewHolder) convertView.getTag();
        }

        LayoutM item = getItem(position);
        viewHolder.nameText.setText(item.layout_name);
        viewHolder.profileText.setText(item.profile);
        //如果materia所擦汗品有数据则显示购物车按钮
        if(layouts.get(position).material.size() != 0){
            viewHolder.materialButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.materialButton.setVisibility(View.GONE);
        }
        // A new listener per bind keeps the click tied to this row's current position.
        viewHolder.materialButton.setOnClickListener(new ReadyClickListener(this,position));

        // Child ImageViews are reused by index. The container keeps views added for earlier rows.
        int index = 0;
        // 添加图片
        for (LayoutM.ImgInfo info : item.items) {
            ImageView imgView = (ImageView) viewHolder.imageContainer
                    .getChildAt(index);
            // The picture's size comes from MetaDataUtil, given only the URL, before any image has
            // loaded.
            PointF2 imageSize = MetaDataUtil.getPictureSize(info.img_url);
            if (imgView == null) { // 生成图片显示控件&动态设置图
                imgView = new ImageView(context);
                imgView.setScaleType(ScaleType.CENTER_CROP);
                // Height keeps the picture's y:x proportion at imageWidth. An x of 0 leaves the
                // division undefined.
                int h = (int) (imageSize.y / imageSize.x * imageWidth);
                LayoutParams params = new LayoutParams(imageWidth, h);
                // The margins are 5 pixels above and below each image.
                params.setMargins(0, 5, 0, 5);
                // Inserted at index, so the child order matches the order of item.items.
                viewHolder.imageContainer.addView(imgView, index, params);
            } else {
                LayoutParams params = (LayoutParams) imgView.getLayoutParams();
                // A reused view gets its size recomputed for the new picture. For example, a
                // picture 400 wide and 800 high at imageWidth 300 gets a height of 600.
                int h = (int) (imageSize.y / imageSize.x * imageWidth);
                params.height = h;
                params.width = imageWidth;
                params.setMargins(0, 5, 0, 5);
                imgView.setLayoutParams(params);
                // A view hidden for a shorter row is made visible again when reused.
                imgView.setVisibility(View.VISIBLE);
            }
            // The placeholder goes in first so a recycled view never shows the previous row's
            // picture while loading.
            imgView.setImageResource(R.drawable.default2x);
            // Every image shares this adapter as its listener, and the tapped view is told apart
            // by its tag.
            imgView.setOnClickListener(this);
            // The URL tag is what findPhotoPosition matches the tapped view against.
            imgView.setTag(info.img_url);
            // An empty URL leaves the placeholder in place.
            if (!TextUtils.isEmpty(info.img_url)) {
                // The loader gets a resized URL, while the tag keeps the original URL so it
                // matches item URLs in findPhotoPosition.
                ImageLoader.getInstance().displayImage(
                        ImageUrlResizer.getUrlSize(info.img_url), imgView);
            }
            index++;
        }

        // 隐藏多余图片
        int size = item.items.size();
        int total = viewHolder.imageContainer.getChildCount();
        if (size < total) {
            // Surplus children are hidden from the end, down to this row's image count. Their tag
            // is cleared so it cannot match a URL.
            for (int i = total; i > size; --i) {
                ImageView imgView = (ImageView) viewHolder.imageContainer
                        .getChildAt(i - 1);
                imgView.setVisibility(View.GONE);
                imgView.setTag("");
            }
        }
        viewHolder.nameText.setText(item.layout_name);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // This must run before the bundle is filled, because it also fills photos.
        int index = findPhotoPosition(v);
        Intent intent = new Intent(context, PhotoPreviewActivity.class); // 预览
        Bundle bundle = new Bundle();
        // 将图片集合传递给PhotoPreviewActivity
        bundle.putSerializable("photos", photos);
        // 传递当前点击的图片在图片集合中的位置
        bundle.putInt("position", index);
        intent.putExtras(bundle);

        context.startActivity(intent);
        photos.clear();
    }

    /**
     * 计算被点击的图片在所有图片的url中的位置
     */
    private int findPhotoPosition(View v) {
        // Flattens the images of all layouts into one sequence. For example, with layouts of 2 and
        // 3 images, the second image of the second layout is 3. With no match or an exception the
        // result is 0, and for duplicate URLs the last match wins.
        int index = 0;
        try{
            int base = 0;
            // With layouts still null the loop throws at once, and the catch yields 0 with photos
            // empty.
            for(LayoutM layoutM :layouts){
                int count = layoutM.items.size();
                for (int i = 0; i < count; i++) {
                    PhotoItem photoItem = new PhotoItem();
                    // Each item is marked checked and carries the original URL, not the resized
                    // one.
                    photoItem.setChecked(true);
                    photoItem.setOriginalPath(layoutM.items.get(i).img_url);
                    photos.add(photoItem);
                    // Matching is by URL text, so the position found is that of the URL, not of
                    // the tapped view's row.
                    if(v.getTag().equals(layoutM.items.get(i).img_url)){
                        index = base;
                    }
                    // base counts every item, matched or not, so it is the position in the flat
                    // list.
                    base++;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return index;
    }

    public void setData(List<LayoutM> layouts) {
        // A null list is ignored, and the previous rows stay.
        if (layouts != null) {
            this.layouts = layouts;
            notifyDataSetChanged();
        }
    }

    /**
     * The ready-list tap reads workDetail, so this must get a non-null entity first. A null entity
     * is ignored.
     */
    public void setWorkDetail(WorkDetailResEntity res) {
        if (res != null) {
            workDetail = res;
        }
    }

    /**
     * Holds the looked-up child views of one row and is stored in that row's tag.
     */
    class WorkDetailViewHolder {
        TextView nameText;
        ImageView materialButton;
        LinearLayout imageContainer;
        TextView profileText;
        ImageView imageView;
    }
}
