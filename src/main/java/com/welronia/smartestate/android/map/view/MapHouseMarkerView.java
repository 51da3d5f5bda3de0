/*
 * Draws a map marker with a rounded, pill-shaped background and one or two centred lines of text.
 * The caller sets title, subtitle, fill colour and type through chained setters. onMeasure then
 * fixes the width, which is either constant or fitted to the text, and the height comes from
 * setType or setHeight. onDraw paints the background and then the texts, cutting each line with
 * "..." to fit the inner width. The cut strings are cached against the last drawn title and
 * subtitle.
 */
package com.welronia.smartestate.android.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.App;

public class MapHouseMarkerView extends View {
	private static final int TYPE_LARGE = 1;
	private static final int TYPE_SMALL = 2;

	/**
	 * Computed once, when the class is first loaded, from App.getInstance() rather than from the
	 * view's own context.
	 */
	private static final int LARGE_WIDTH = DisplayUtils.dp2px(App.getInstance(), 65);

	private static final int DEFAULT_WIDTH = DisplayUtils.dp2px(App.getInstance(), 75);
	private static final int DEFAULT_HEIGHT = LARGE_WIDTH;
	private static final int SMALL_HEIGHT = DisplayUtils.dp2px(App.getInstance(), 20);

	private int textColor = Color.WHITE;
	private int backgroundColor = Color.parseColor("#e62dcab7");
	private int fillColor = backgroundColor;
	private String price;

	private String title;
	private String subtitle;
	private int width = LARGE_WIDTH;
	private int height = DEFAULT_HEIGHT;
	private int textSize;
	private int type;
	private int verticalGap;
	private String drawnTitle;
	private String drawnSubtitle;
	private String lastTitle;
	private String lastSubtitle;

	Rect textBounds = new Rect();

	private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapHouseMarkerView(Context context) {
		this(context, null);
	}

	public MapHouseMarkerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapHouseMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textSize = (int) DisplayUtils.sp2px(12, context);
		verticalGap = DisplayUtils.dp2px(context, 2);
		int horizontalPadding = DisplayUtils.dp2px(context, 4);
		setPadding(horizontalPadding, 0, horizontalPadding, 0);
	}

	public void setPrice(String price) {
		this.price = price;

	}

	public MapHouseMarkerView setTitle(String title) {
		this.title = title;
		return this;
	}


	public MapHouseMarkerView setFillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public MapHouseMarkerView setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	/**
	 * Only TYPE_LARGE gives the 65dp height, and any other value gives 20dp. The default type is
	 * 0, so until setType is called the width is fitted to the text but the height stays at 65dp.
	 * A later setHeight overrides this height.
	 */
	public MapHouseMarkerView setType(int type) {
		this.type = type;
		if (TYPE_LARGE == type) {
			this.height = DEFAULT_HEIGHT;
		} else {
			this.height = SMALL_HEIGHT;
		}
		return this;
	}

	public MapHouseMarkerView setWidth(int width) {
		this.width = width;
		return this;
	}

	public MapHouseMarkerView setHeight(int height) {
		this.height = height;
		return this;
	}

	/**
	 * The parent's measure specs are ignored. A large marker is always 65dp wide. Otherwise the
	 * width is the wider of title and subtitle, rounded up, plus 18dp. For example, text 50.3px
	 * wide with 18dp = 54px gives 51 + 54 = 105px. The text style is applied first so that
	 * measurement uses the current size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		applyTextStyle();
		if (TYPE_LARGE == this.type) {
			this.width = LARGE_WIDTH;
		} else {
			float width = Math.max(TextUtils.isEmpty(title) ? 0 : textPaint.measureText(title),
					TextUtils.isEmpty(subtitle) ? 0 : textPaint.measureText(subtitle));
			this.width = (int) Math.ceil(width) + DisplayUtils.dp2px(getContext(), 18);
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawTexts(canvas);
	}

	/**
	 * The width check uses textPaint, but the character loop uses the paint argument. Characters
	 * are added until the sum reaches the width left after "...". On overshoot, the position steps
	 * back by one. Example: inner width 100, "..." 12px, so remaining is 88. With 10px characters
	 * the sum is 90 at pos 8, so pos becomes 7 and the result is the first 7 characters plus
	 * "...".
	 */
	private String ellipsize(Paint paint, String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		int pMaxWidth = width - getPaddingLeft() - getPaddingRight();
		int textWidth = (int) textPaint.measureText(text);
		int length = text.length();
		if (textWidth <= pMaxWidth) {
			return text;
		}
		int remaining = pMaxWidth - (int) Math.ceil(textPaint.measureText("..."));
		int last = 0;
		int pos = 0;
		while (pos < length) {
			last += measureChar(paint, text.charAt(pos));
			if (last == remaining) {
				break;
			}
			if (last > remaining) {
				pos--;
				break;
			}
			pos++;
		}
		// If the loop runs through every character without reaching remaining, pos is reset and
		// the result is just "...". If the first character alone overshoots, pos becomes -1 and
		// the same "..." is returned.
		if (pos >= length) {
			pos = 0;
		}
		if (pos < 0) {
			return "...";
		}
		return text.substring(0, pos) + "...";
	}

	private int measureChar(Paint paint, char c) {
		// 这里只是简单处理考虑字体简单..
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	private void applyTextStyle() {
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setColor(this.textColor);
	}

	/**
	 * title must be non-null here, since its length and equals are called unconditionally. With no
	 * subtitle, the single baseline is set so the text's vertical middle sits at half the height.
	 * With a subtitle, the title's bottom is placed just above the middle, leaving half of
	 * verticalGap.
	 */
	private void drawTexts(Canvas canvas) {
		applyTextStyle();
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		textPaint.getTextBounds(title, 0, title.length(), textBounds);

		float tx = width / 2;
		// The descent plus ascent sum is negative, so subtracting half of it moves the baseline
		// below the centre line. This keeps the glyphs centred around it.
		float ty = TextUtils.isEmpty(subtitle) ? height / 2 - (int) ((textPaint.descent() + textPaint.ascent()) / 2)
				: (height - verticalGap) / 2 - metrics.bottom;

		if (tx < 0.01) {
			tx = 0;
		}

		// re-ellipsize only when the title changed
		if (!title.equals(lastTitle)) {
			// The cache is keyed only on the text, so a change of width with the same title keeps
			// the earlier cut string.
			drawnTitle = ellipsize(textPaint, title);
		}
		canvas.drawText(drawnTitle, tx, ty, textPaint);
		lastTitle = title;

		if (TextUtils.isEmpty(subtitle)) {
			return;
		}
		// draw sub title
		tx = width / 2;
		if (tx < 0.01) {
			tx = 0;
		}

		// metrics.top is negative, so subtracting it places the subtitle's top just below the
		// middle, half of verticalGap down, mirroring the title above.
		ty = (height + verticalGap) / 2 - metrics.top;
		if (!subtitle.equals(lastSubtitle)) {
			drawnSubtitle = ellipsize(textPaint, subtitle);
		}
		canvas.drawText(drawnSubtitle, tx, ty, textPaint);
		lastSubtitle = subtitle;
	}

	private void drawBackground(Canvas canvas) {
		bgPaint.setColor(this.fillColor);
		bgPaint.setStyle(Paint.Style.FILL);

		// draw circle rect
		int x = width / 2;
		// The float drawRoundRect needs LOLLIPOP (API 21), so older devices draw the text with no background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			canvas.drawRoundRect(0, 0, width, height, x, x, bgPaint);
		}
	}
}
