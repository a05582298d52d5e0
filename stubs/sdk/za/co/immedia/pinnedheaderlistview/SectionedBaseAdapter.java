// Stand-in for the pinned-header list library's SectionedBaseAdapter (no registry serves it). Only
// the members this project's adapters override or that PinnedHeaderListView needs are kept.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays sections out as list positions: each section takes one header position followed by
 * getCountForSection(section) row positions. Row view types come first (0 to
 * getItemViewTypeCount() - 1), header view types follow them.
 *
 * The position table is built on first use and dropped in notifyDataSetChanged and
 * notifyDataSetInvalidated, so subclasses must call one of them after changing their sections.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/** List position of each section's header, or null until built. */
	private int[] mSectionStarts;
	private int mCount;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** Must lie in 0 to getItemViewTypeCount() - 1. */
	public int getItemViewType(int section, int position) {
		return 0;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	/** Must lie in 0 to getSectionHeaderViewTypeCount() - 1. */
	public int getSectionHeaderViewType(int section) {
		return 0;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		buildPositions();
		return mCount;
	}

	/** The row's item, or null for a header position. */
	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return null;
		}
		return getItem(section, getPositionInSectionForPosition(position));
	}

	/** The row's id, or -1 for a header position. */
	@Override
	public long getItemId(int position) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return -1;
		}
		return getItemId(section, getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getItemViewTypeCount() + getSectionHeaderViewType(section);
		}
		return getItemViewType(section, getPositionInSectionForPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
	}

	public boolean isSectionHeader(int position) {
		buildPositions();
		int section = getSectionForPosition(position);
		return section >= 0 && mSectionStarts[section] == position;
	}

	/** The section holding the list position, or -1 when there are no sections. */
	public int getSectionForPosition(int position) {
		buildPositions();
		// The last section whose header lies at or before the position.
		int low = 0;
		int high = mSectionStarts.length - 1;
		int found = -1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (mSectionStarts[mid] <= position) {
				found = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return found;
	}

	/** The row index inside its section; -1 for the section's header. */
	public int getPositionInSectionForPosition(int position) {
		buildPositions();
		int section = getSectionForPosition(position);
		return section < 0 ? -1 : position - mSectionStarts[section] - 1;
	}

	@Override
	public void notifyDataSetChanged() {
		mSectionStarts = null;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mSectionStarts = null;
		super.notifyDataSetInvalidated();
	}

	private void buildPositions() {
		if (mSectionStarts != null) {
			return;
		}
		int sectionCount = getSectionCount();
		int[] starts = new int[sectionCount];
		int position = 0;
		for (int section = 0; section < sectionCount; section++) {
			starts[section] = position;
			position += 1 + getCountForSection(section);
		}
		mSectionStarts = starts;
		mCount = position;
	}
}
