// Stand-in for the pinned-header list library's PinnedHeaderListView (no registry serves it). Only
// what this project uses is kept: the XML constructors and the pinned header drawing.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that, with a SectionedBaseAdapter, draws the header of the section at the top of the
 * list over the rows. When the next section's header scrolls up to it, the pinned header is pushed
 * up and out. Headers that measure 0 px high are not drawn.
 */
public class PinnedHeaderListView extends ListView {

	/** The view drawn as pinned header; handed back to the adapter as convertView. */
	private View mPinnedHeader;
	private int mPinnedHeaderType = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mPinnedHeader = null;
		mPinnedHeaderType = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter listAdapter = getAdapter();
		if (!(listAdapter instanceof SectionedBaseAdapter) || getChildCount() == 0) {
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) listAdapter;
		int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
		int count = adapter.getCount();
		if (firstPosition < 0 || firstPosition >= count) {
			return;
		}
		int section = adapter.getSectionForPosition(firstPosition);
		View header = bindPinnedHeader(adapter, section);
		int headerHeight = header.getMeasuredHeight();
		if (headerHeight <= 0) {
			return;
		}

		// The first header below the top one pushes the pinned header up once it reaches it.
		int top = getPaddingTop();
		int offset = 0;
		for (int i = 1; i < getChildCount() && firstPosition + i < count; i++) {
			if (adapter.isSectionHeader(firstPosition + i)) {
				int nextTop = getChildAt(i).getTop();
				if (nextTop < top + headerHeight) {
					offset = nextTop - (top + headerHeight);
				}
				break;
			}
		}

		int saveCount = canvas.save();
		canvas.translate(getPaddingLeft(), top + offset);
		canvas.clipRect(0, 0, header.getWidth(), headerHeight);
		header.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/** Has the adapter fill the header of the section, then measures and lays it out. */
	private View bindPinnedHeader(SectionedBaseAdapter adapter, int section) {
		int type = adapter.getSectionHeaderViewType(section);
		View convertView = type == mPinnedHeaderType ? mPinnedHeader : null;
		View header = adapter.getSectionHeaderView(section, convertView, this);
		mPinnedHeader = header;
		mPinnedHeaderType = type;
		// Like the list's own rows, the header needs layout params: a TextView rebound without
		// them fails in setText once it has been laid out.
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(generateDefaultLayoutParams());
		}

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(widthSpec, heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		return header;
	}
}
