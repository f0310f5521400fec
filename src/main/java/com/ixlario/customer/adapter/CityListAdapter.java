/*
 * Lists cities grouped by first letter inside a PinnedHeaderListView. A row shows its letter
 * header only when it is the first row of its section and otherwise shows a divider; it also shows
 * a checkbox image driven by the public checked array. An AlphabetIndexer maps row positions to
 * sections for both the rows and the pinned header. The adapter also listens to scrolling, so the
 * list can move its pinned header as rows pass, and supplies that header's state and letter.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.CityEntity;
import com.ixlario.customer.view.pinnedhead.AlphabetIndexer;
import com.ixlario.customer.view.pinnedhead.PinnedHeaderListView;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderProvider {
    private List<CityEntity.City> cities;
    private LayoutInflater inflater;
    private AlphabetIndexer indexer;
    /**
     * One flag per city. Its length is fixed at construction, so cities must be non-null then and
     * must not grow afterward. Callers flip entries and then refresh the list to update the
     * checkbox images.
     */
    public boolean[] checked;

    public CityListAdapter(List<CityEntity.City> cities
            , AlphabetIndexer indexer, Context context) {
        this.cities = cities;
        this.indexer = indexer;
        inflater = LayoutInflater.from(context);
        checked = new boolean[this.cities.size()];
    }

    private int lastPinnedPosition = -1;

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The alpha argument is not used; only the letter of the section holding position is
        // written into the header.
        int section = indexer.getSectionForPosition(position);
        String title = (String) indexer.getSections()[section];
        ((TextView) header.findViewById(R.id.txt_letter)).setText(title);
    }


    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A negative position hides the header. The last row before the next section returns
     * PUSHED_UP, so the next header can push the current one off. Example: section A covers rows
     * 0-4 and B starts at 5, so position 4 returns PUSHED_UP. A next-section position of -1 is
     * treated as having no following section. Any other row returns 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return PINNED_HEADER_GONE;
        }
        if (lastPinnedPosition == -1 || lastPinnedPosition != position) {
            lastPinnedPosition = -1;
            int section = indexer.getSectionForPosition(position);

            int nextSectionPosition = indexer.getPositionForSection(section + 1);
            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }
            return 1;
        }
        return PINNED_HEADER_GONE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_select_brand_item2, null);
            holder = new CityHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.txt_letter);
            holder.cityName = (TextView) convertView.findViewById(R.id.txt_brand_name);
            holder.divider = convertView.findViewById(R.id.item_line);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        CityEntity.City city = cities.get(position);
        int section = indexer.getSectionForPosition(position);
        // Only the first row of a section shows its letter, taken from the city's own
        // first_letter. Both branches set the letter and divider visibility because rows are
        // recycled.
        if (indexer.getPositionForSection(section) == position) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.letter.setText(city.first_letter);
        } else {
            holder.letter.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The checkbox image is set in both states so a recycled row does not show another city's
        // selection.
        if (checked[position]) {
            holder.checkBox.setImageResource(R.drawable.icon_checkbox_selected);
        } else {
            holder.checkBox.setImageResource(R.drawable.icon_checkbox_default);
        }
        holder.cityName.setText(city.city);
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets header updates, driven by the first visible row.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(
                    firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Views of one city row, cached in the row's tag.
     */
    public static class CityHolder {
        public TextView cityName;
        public TextView letter;
        public View divider;
        public ImageView checkBox;
    }
}
