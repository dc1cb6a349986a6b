package com.braralin.intelligent_radio.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

// an image button whose art is a plain stand-in shape: it writes its description over the shape,
// smaller where the button is too narrow for 14sp
public class LabeledImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabeledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String word = String.valueOf(getContentDescription());
		float size = 14 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(size);
		float room = getWidth() - 4 * getResources().getDisplayMetrics().density;
		float width = paint.measureText(word);
		if (width > room)
			paint.setTextSize(size * room / width);
		canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
