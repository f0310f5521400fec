/*
 * Converts between section indices and list positions for a list grouped into consecutive runs. It
 * uses prefix sums of the per-section counts, which the constructor computes once.
 */
package com.ixlario.customer.view.pinnedhead;

import android.widget.SectionIndexer;

/**
 * 按字母分组的索引：sections是字母，counts是每个字母下的条数（列表已按字母排好序）
 */
public class AlphabetIndexer implements SectionIndexer {

    private final String[] sections;
    /** 每组第一条的位置 */
    private final int[] positions;
    private final int[] counts;
    private final int total;

    public AlphabetIndexer(String[] sections, int[] counts) {
        this.sections = sections;
        this.counts = counts;
        // positions[i] is the sum of the counts before section i; for example, counts {2,0,3} give
        // positions {0,2,2} and a total of 5.
        positions = new int[counts.length];
        int sum = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = sum;
            sum += counts[i];
        }
        total = sum;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /** 该组第一条的位置；越界或该组没有条目时为-1 */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= counts.length || counts[section] == 0) {
            return -1;
        }
        return positions[section];
    }

    /** 该位置所在的组；越界时为-1 */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= total) {
            return -1;
        }
        int section = 0;
        // Linear scan to the last section that starts at or before position. With positions
        // {0,2,2}, position 2 gives section 2, skipping the empty section 1 because the next
        // section also starts at 2.
        while (section + 1 < positions.length && positions[section + 1] <= position) {
            section++;
        }
        return section;
    }
}
