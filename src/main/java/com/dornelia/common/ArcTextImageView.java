/*
 * Draws a string one character at a time along a circular arc over the image, centred on the view.
 * Each setter stores its value, keeps the two paints in step where size or colour is involved, and
 * calls invalidate so that onDraw repaints. onDraw takes the radius from the view size and spreads
 * the characters evenly over the sweep. Each glyph sits at the middle of its slot, turned to
 * follow the arc.
 */
package com.dornelia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.decrypt_string;

public class ArcTextImageView extends ImageView {
    /**
     * setArcText never stores null, so onDraw only has to test whether the text is empty.
     */
    private String arcText = decrypt_string.decrypt(new int[]{1942});

    private float textSize = 26f;
    private int textColor = Color.WHITE;

    /**
     * Fraction of half the smaller side. For a 200x100 view the base is 50, so the default gives a
     * radius of 39 px.
     */
    private float radiusRatio = 0.78f;

    private float textRadiusOffset = 0f;

    /**
     * Angles are screen degrees with y growing downward. 270 is the top, and a sweep of -180 runs
     * from the top through the left (180) to the bottom (90), covering the left half.
     */
    private float arcStart = 270f;
    private float arcSweep = -180f;

    /**
     * Selects the glyph rotation in onDraw: angle - 90 puts the glyph's top toward the centre, and
     * angle + 90 points it outward.
     */
    private boolean headToCenter = false;

    /**
     * When true, onDraw cancels the view's own rotation property before placing glyphs.
     */
    private boolean keepUpright = false;

    private boolean drawShadow = true;

    /**
     * Both paints share size and centre alignment. The shadow is a stroked outline drawn under the
     * filled text.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcTextImageView(Context context) {
        this(context, null);
    }

    public ArcTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centre alignment puts each glyph's horizontal middle on its arc point.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);

        // The shadow colour is fixed here; setTextColorInt changes only textPaint.
        shadowPaint.setColor(0xCC000000);
        shadowPaint.setTextSize(textSize);
        shadowPaint.setTextAlign(Paint.Align.CENTER);
        shadowPaint.setFakeBoldText(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(3f);
    }

    /**
     * @param arcText 需要显示的环形文字
     */
    public void setArcText(String arcText) {
        // A null argument is replaced by a fixed string, and equal text returns without a repaint.
        if (arcText == null) arcText = decrypt_string.decrypt(new int[]{50261});
        if (TextUtils.equals(this.arcText, arcText)) return;
        this.arcText = arcText;
        invalidate();
    }

    /**
     * @return 环形文字
     */
    public String getArcText() {
        return arcText;
    }

    /**
     * @param textSize 文字的大小,单位:px
     */
    public void setTextSizePx(float textSize) {
        // Non-positive sizes are ignored. Both paints get the new size so the outline keeps
        // matching the fill.
        if (textSize <= 0f) return;
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        shadowPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * @param textColor 文字的颜色,请自己处理透明度(如:十六进制0xAARRGGBB;AA为透明度,RR为红色,GG为绿色,BB为蓝色)
     */
    public void setTextColorInt(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * @param ratio 环形的半径与控件半径的比例
     */
    public void setRadiusRatio(float ratio) {
        // Non-positive ratios are ignored. textRadiusOffset is applied separately in onDraw.
        if (ratio <= 0f) return;
        this.radiusRatio = ratio;
        invalidate();
    }

    /**
     * 文字半径额外偏移像素（正负值均可）
     *
     * @param offsetPx 偏移像素（可正可负）
     */
    public void setTextRadiusOffset(float offsetPx) {
        this.textRadiusOffset = offsetPx;
        invalidate();
    }

    /**
     * 设置开始角度与扫过的角度
     *
     * @param startDeg 开始角度（屏幕角度，右=0°，顶=270°）
     * @param sweepDeg 扫过角度（顺时针/逆时针取决于符号）
     */
    public void setArcRange(float startDeg, float sweepDeg) {
        this.arcStart = startDeg;
        this.arcSweep = sweepDeg;
        invalidate();
    }

    /**
     * 是否让每个文字的头都朝向中央
     * 可以搭配 {@link #setArcRange(float, float)}，让文字适应不同范围的圆弧
     *
     * @param headToInside 使用环形文字的头是否朝着中心
     */
    public void setHeadToCenter(boolean headToInside) {
        this.headToCenter = headToInside;
        invalidate();
    }

    /**
     * 是否让文字始终保持水平
     *
     * @param keep true:始终水平,false:可能会跟着控件旋转
     */
    public void setKeepUpright(boolean keep) {
        this.keepUpright = keep;
        invalidate();
    }

    /**
     * 是否启用文字的阴影
     *
     * @param enabled true:启用,false:关闭
     */
    public void setArcTextShadowEnabled(boolean enabled) {
        this.drawShadow = enabled;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius depends on the width and height, so the view repaints after each size change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn over the image for empty text or a zero-sized view.
        if (TextUtils.isEmpty(arcText)) return;

        final int w = getWidth();
        final int h = getHeight();
        if (w == 0 || h == 0) return;

        final float cx = w / 2f;
        final float cy = h / 2f;

        // 计算基础半径（按最小边 * radiusRatio） + 额外偏移
        final float base = Math.min(w, h) / 2f;
        // Example: a 300x200 view gives base 100. With ratio 0.78 and offset 10 the radius is 88.
        final float radius = base * radiusRatio + textRadiusOffset;

        char[] textChars = arcText.toCharArray();
        int len = textChars.length;
        if (len == 0) return;

        // The sweep is split evenly per character. The default -180 over 4 characters gives -45
        // degrees each.
        final float stepDeg = arcSweep / len;

        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the glyph is vertically centred on its arc point. With ascent -24
        // and descent 6, top is 9, so the glyph spans -15..+15 around the point.
        final float top = -(fm.ascent + fm.descent) / 2f;

        // The outer save/restore undoes the upright correction. The inner pair undoes each glyph's
        // translate and rotate before the next one.
        canvas.save();
        // Rotating by minus getRotation around the centre cancels the rotation applied to the
        // whole view.
        if (keepUpright) canvas.rotate(-getRotation(), cx, cy);

        for (int i = 0; i < len; i++) {
            // The +0.5 puts each character at its slot's midpoint. For 4 characters at the
            // defaults, the first sits at 270 - 22.5 = 247.5 degrees.
            float angleDeg = arcStart + (i + 0.5f) * stepDeg;
            double rad = Math.toRadians(angleDeg);

            float x = cx + (float) (radius * Math.cos(rad));
            float y = cy + (float) (radius * Math.sin(rad));

            canvas.save();
            canvas.translate(x, y);
            // At the top (270), angle + 90 = 360 leaves the glyph upright, while angle - 90 = 180
            // turns it upside down so its head faces the centre.
            canvas.rotate(headToCenter ? angleDeg - 90f : angleDeg + 90f);
            canvas.translate(0f, top);

            final String ch = String.valueOf(textChars[i]);
            // The shadow is drawn first so the fill covers its inner part, leaving only the
            // outline visible.
            if (drawShadow) canvas.drawText(ch, 0f, 0f, shadowPaint);
            canvas.drawText(ch, 0f, 0f, textPaint);

            canvas.restore();
        }
        canvas.restore();
    }
}
