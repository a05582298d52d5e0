/*
 * GridView that measures itself tall enough to hold all its rows and hides both scrollbars. This
 * lets it sit inside a scrolling parent that moves the grid together with other content.
 */
package com.ellaza.zbhui.app.widget.ablistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
		
		public NoScrollGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);
		}

		public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);
		}

		public NoScrollGridView(Context context) {
			super(context);
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Integer.MAX_VALUE >> 2 keeps the size clear of the two high bits that MeasureSpec
			// uses for the mode. With AT_MOST the grid reports the height its rows need rather
			// than the height the parent offered.
			int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					View.MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}

	}
