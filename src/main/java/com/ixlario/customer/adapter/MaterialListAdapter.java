/*
 * Lists materials in rows of name, brand and price, reusing recycled row views through a holder
 * cached in each view's tag.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.Material;

import java.util.List;

public class MaterialListAdapter extends BaseAdapter {
    private Context context;
    private List<Material> materials;

    /**
     * The list is kept by reference, so later changes to it appear once the owner calls
     * notifyDataSetChanged.
     */
    public MaterialListAdapter(Context context , List<Material> materials) {
        this.context = context;
        this.materials = materials;
    }


    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position , View convertView , ViewGroup parent) {
        MaterialViewHolder viewHolder = null;
        if(convertView == null){
            // Inflating with a null root means the item layout's own layout_ attributes are not
            // applied, and the ListView gives the row default parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ready , null);
            viewHolder = new MaterialViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_ready_tv1);
            viewHolder.brandText = (TextView) convertView.findViewById(R.id.item_ready_tv2);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.item_ready_tv3);

            convertView.setTag(viewHolder);
        }else{
            // A recycled view already carries its holder, so the three findViewById lookups run
            // only once per inflated row.
            viewHolder = (MaterialViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(materials.get(position).getMaterial_name());
        viewHolder.brandText.setText(materials.get(position).getBrand());
        viewHolder.priceText.setText(materials.get(position).getPrice());
        return convertView;
    }

    static class MaterialViewHolder {
        TextView nameText;
        TextView brandText;
        TextView priceText;
    }
}
