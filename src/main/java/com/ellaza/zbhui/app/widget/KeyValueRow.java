/*
 * Compound row that inflates a key/value layout into itself. It exposes setters for the key text,
 * value text, arrow visibility and image. When the row comes from XML, the key, value and
 * ShowArrow attributes are read once in the constructor and pushed through the same setters, with
 * the arrow shown by default.
 */
package com.ellaza.zbhui.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;

public class KeyValueRow extends LinearLayout {

	private TextView keyTxt;
	private TextView valueTxt;
	private View arrow;
	private ImageView img;

	public KeyValueRow(Context context) {
		this(context, null);
	}

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Passing `this` with attachToRoot true puts the row layout's children inside this
		// LinearLayout, so findViewById on the row finds them. This must come before the attribute
		// block, since the setters use these fields.
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);
		keyTxt = (TextView) findViewById(R.id.TextView_row_key);
		valueTxt = (TextView) findViewById(R.id.TextView_row_value);
		arrow = findViewById(R.id.ImageView_row_arrow);
		img = (ImageView) findViewById(R.id.ImageView_row_img);

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyValueRow);

			// 属性下标：0 键，1 值，2 是否显示箭头
			String key = typedArray.getString(R.styleable.KeyValueRow_key);
			String value = typedArray.getString(R.styleable.KeyValueRow_value);
			// When ShowArrow is absent from the XML, the arrow stays visible.
			boolean isShowArrow = typedArray.getBoolean(R.styleable.KeyValueRow_ShowArrow, true);

			setKey(key);
			setValue(value);
			setArrow(isShowArrow);

			// The TypedArray is returned to the pool only after all three values have been read.
			typedArray.recycle();
		}
	}

	public void setImg(int resId) {
		img.setImageResource(resId);
	}

	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}

	public void setKey(String key) {
		keyTxt.setText(key);
	}

	public void setValue(String value) {
		valueTxt.setText(value);
	}

	public void setArrow(boolean isShowArrow) {
		// GONE removes the arrow's space from the layout as well as hiding it.
		arrow.setVisibility(isShowArrow ? VISIBLE : GONE);
	}
}
