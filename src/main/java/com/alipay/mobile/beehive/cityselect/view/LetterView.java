/*
 * Draws a vertical index strip of section letters down the view's right edge and reports which
 * letter a finger is over. The constructors set mode BOTH and no selection, then init reads XML
 * attributes and builds the paints and bitmaps. onSizeChanged fits the letters into the available
 * height, shrinking them when rows don't fit. onDraw maps each index to a y position, and
 * dispatchTouchEvent maps y back to an index; both use mHeight, the letter count and the top
 * offset. Touch updates mChoose, notifies the listener, shows or hides an external TextView and
 * invalidates so onDraw repaints the highlight.
 */
package com.alipay.mobile.beehive.cityselect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.beecitypicker.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LetterView extends View {
    /**
     * Sentinel entry. It is drawn on a gray circle using the bitmap registered in init, never gets
     * the large bubble, and hasContent ignores it.
     */
    public static final String SECTION_GO_TOP = "▲";

    private Paint mChooseBackgroundPaint;

    private Paint mLetterPaint;

    private Paint mImagePaint;

    private Paint mChooseBigTextPaint;

    int mLetterColor = 0xff7d7d7d;

    int mSelectLetterColor = 0xffffffff;

    int mSelectBackgroundColor = 0xff3875f6;

    int mImageBackgroundColor = 0xfff5f5f5;

    int mSelectBigTextColor = 0xff333333;

    /**
     * Current letter size; onSizeChanged may shrink it, while mLetterSizeNormal keeps the
     * configured size to restore from.
     */
    float mLetterSize = dp2px(11.0f);

    float mLetterSizeNormal = dp2px(11.0f);

    float mLeftBigTextSize = dp2px(26.0f);

    private Bitmap mBackgroundIcon;

    float mIconWidth = dp2px(54.0f);

    float mIconHeight = dp2px(44.0f);

    /**
     * Resource id of the bubble shown beside the selected letter; 0 after init means the default
     * bubble is used.
     */
    int mBackgroundIconId;

    float mLeftIconPadding = dp2px(16.0f);

    float mLetterPadding = dp2px(4.0f);

    float mLetterPaddingNormal = dp2px(4.0f);

    /**
     * Shifts the large bubble text left of the bubble's center.
     */
    float mOffSetX = dp2px(4.0f);

    private UiMode mMode;

    /**
     * Index into mLetters of the touched letter, or -1 when nothing is selected.
     */
    private int mChoose;

    private float mWidth;

    /**
     * Height of the letter column, capped at one full row (size plus padding) per letter.
     */
    private float mHeight;

    /**
     * Touches with x left of this boundary are not handled by the strip.
     */
    private float mDispatchWidth;

    /**
     * When null, half the icon height is used as the top offset in both drawing and hit mapping.
     */
    private AtomicInteger mOffsetTop;

    private OnLetterChangedListener mLetterChangedListener;

    public void setOnLetterChangedListener(OnLetterChangedListener letterChangedListener) {
        mLetterChangedListener = letterChangedListener;
    }

    public enum UiMode {
        LEFT_TEXT, RIGHT_SHAPE, BOTH
    }

    public LetterView(Context context) {
        super(context);
        this.mMode = UiMode.BOTH;
        this.mChoose = -1;
        init(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mMode = UiMode.BOTH;
        this.mChoose = -1;
        init(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mMode = UiMode.BOTH;
        this.mChoose = -1;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterView, 0, 0);

            mLetterSize = a.getDimension(R.styleable.LetterView_letterSize, mLetterSize);
            mLeftBigTextSize = a.getDimension(R.styleable.LetterView_leftBigTextSize, mLeftBigTextSize);
            mIconWidth = a.getDimension(R.styleable.LetterView_iconWidth, mIconWidth);
            mIconHeight = a.getDimension(R.styleable.LetterView_iconHeight, mIconHeight);
            mBackgroundIconId = a.getResourceId(R.styleable.LetterView_backgroundIconId, 0);
            mLeftIconPadding = a.getDimension(R.styleable.LetterView_leftIconPadding, mLeftIconPadding);
            mLetterPadding = a.getDimension(R.styleable.LetterView_letterPadding, mLetterPadding);
            mOffSetX = a.getDimension(R.styleable.LetterView_offSetX, mOffSetX);
            mLetterColor = a.getColor(R.styleable.LetterView_letterColor, mLetterColor);
            mSelectLetterColor = a.getColor(R.styleable.LetterView_selectLetterColor, mSelectLetterColor);
            mSelectBackgroundColor = a.getColor(R.styleable.LetterView_selectBackgroundColor, mSelectBackgroundColor);
            mSelectBigTextColor = a.getColor(R.styleable.LetterView_selectBigTextColor, mSelectBigTextColor);

            a.recycle();
        }
        mLetterSizeNormal = mLetterSize;
        mLetterPaddingNormal = mLetterPadding;

        if (mBackgroundIconId == 0) {
            mBackgroundIconId = R.drawable.letter_view_bubble;
        }

        // The drawable is rasterized at its intrinsic size, then scaled to the configured icon
        // size (truncated to whole pixels).
        mBackgroundIcon = getBitmap(getContext(), mBackgroundIconId);
        mBackgroundIcon = Bitmap.createScaledBitmap(mBackgroundIcon, (int) mIconWidth, (int) mIconHeight, true);

        mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLetterPaint.setTextAlign(Paint.Align.CENTER);
        mLetterPaint.setTextSize(mLetterSize);
        mLetterPaint.setAntiAlias(true);

        mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mImagePaint.setTextAlign(Paint.Align.CENTER);
        mImagePaint.setAntiAlias(true);
        mImagePaint.setColor(mImageBackgroundColor);

        mChooseBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mChooseBackgroundPaint.setTextAlign(Paint.Align.CENTER);
        mChooseBackgroundPaint.setAntiAlias(true);
        mChooseBackgroundPaint.setColor(mSelectBackgroundColor);

        mChooseBigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mChooseBigTextPaint.setTextAlign(Paint.Align.CENTER);
        mChooseBigTextPaint.setTextSize(mLeftBigTextSize);
        mChooseBigTextPaint.setAntiAlias(true);
        mChooseBigTextPaint.setColor(mSelectBigTextColor);

        setClickable(true);

        // Registers an image so the go-top entry is drawn as a bitmap instead of as text.
        mLetterImageMap.put(SECTION_GO_TOP, getBitmap(getContext(), R.drawable.letter_view_go_top));
    }

    /**
     * Replaces the default top offset; both posy in onDraw and the index mapping in
     * dispatchTouchEvent read it.
     */
    public void setOffsetTop(int offset) {
        mOffsetTop = new AtomicInteger(offset);
        requestLayout();
        invalidate();
    }

    /**
     * A key in this map is drawn as its bitmap instead of text; a key mapped to null draws nothing
     * for that letter.
     */
    public void setLetterImage(String letter, Bitmap bitmap) {
        mLetterImageMap.put(letter, bitmap);
    }

    private TextView mLetterText;

    private String[] mLetters = new String[] {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"
    };

    private Map<String, Bitmap> mLetterImageMap = new HashMap<>();

    public void setLetters(List<String> sortedLetters) {
        // A null or empty list is ignored, so the current letters stay.
        int size = sortedLetters == null ? 0 : sortedLetters.size();
        if (size == 0) {
            return;
        }
        String[] array = new String[size];
        sortedLetters.toArray(array);
        setLetters(array);
    }

    public void setLetters(String[] sortedLetters) {
        if(sortedLetters == null || sortedLetters.length == 0) return;
        String[] letters = checkEmpty(sortedLetters);
        if (letters != null && letters.length != 0) {
            this.mLetters = letters;
            // Calls onSizeChanged with the current size so row height and letter size are
            // recomputed for the new count before the next draw.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns the same array when no entry is empty, null when all are, otherwise a compacted copy
     * in the original order; {"A","",null,"B"} becomes {"A","B"}.
     */
    private String[] checkEmpty(String[] letters) {
        int count = 0;
        for (String letter : letters) {
            if (!TextUtils.isEmpty(letter)) count++;
        }

        if (count == letters.length) return letters;
        if (count == 0) return null;

        String[] destLetters = new String[count];
        int dest = 0;

        for (String letter : letters) {
            if (dest < count && !TextUtils.isEmpty(letter)) {
                destLetters[dest] = letter;
                dest++;
            }
        }

        return destLetters;
    }

    public void setLetterText(TextView letterText) {
        this.mLetterText = letterText;
    }

    /**
     * True if any entry is non-empty and not the go-top sentinel.
     */
    public boolean hasContent() {
        for (String i : mLetters) {
            if (i != null && !SECTION_GO_TOP.equals(i) && i.length() != 0) {
                return true;
            }
        }
        return false;
    }

    public void setMode(UiMode mMode) {
        this.mMode = mMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Reserves room for one icon height and one padding. Example at density 2 (size 22,
        // padding 8, icon 88) with 26 letters: h=500 gives 404, below the 780 needed, so padding
        // halves to 4 and size becomes 404/26-4 ≈ 11.5. With h=1000, 904 is capped to 780 and the
        // normal sizes are kept.
        mHeight = h - mIconHeight - mLetterPaddingNormal;
        mHeight = mHeight > 0 ? mHeight : 0;
        mHeight = (mHeight > ((mLetterSizeNormal + mLetterPaddingNormal) * mLetters.length)) ? (mLetterSizeNormal + mLetterPaddingNormal) * mLetters.length : mHeight;
        if (mHeight >= (mLetterSizeNormal + mLetterPaddingNormal) * mLetters.length) {
            mLetterSize = mLetterSizeNormal;
            mLetterPadding = mLetterPaddingNormal;
        } else {
            mLetterPadding = mLetterPaddingNormal / 2;
            mLetterSize = mHeight / mLetters.length - mLetterPaddingNormal / 2;
            // Guards against zero or negative sizes when the view is very short.
            mLetterSize = mLetterSize > 0 ? mLetterSize : 1;
        }
        mLetterPaint.setTextSize(mLetterSize);

        // Only a band about two normal letter widths wide at the right edge accepts touches.
        mDispatchWidth = mWidth - getPaddingRight() - mLetterSizeNormal * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mLetters.length; i++) {
            // A null entry draws as empty text, and an entry longer than one character shows only
            // its first character.
            String _letter = mLetters[i] == null ? "" : mLetters[i];
            String _firstLetterOrIcon = (_letter != null && _letter.length() > 1) ? _letter.substring(0, 1) : _letter;
            boolean _goTop = SECTION_GO_TOP.equals(_letter);

            mLetterPaint.setColor(i == mChoose ? mSelectLetterColor : mLetterColor);

            // posx is the horizontal center, because the paint aligns text to CENTER.
            float posx = mWidth - getPaddingRight() - mLetterSize;
            // posy is the baseline of row i: row height times (i+1), plus top padding and offset.
            // For example, with mHeight 780 and 26 letters the rows are 30 px apart, so index 0
            // sits 30 px below the offset.
            float posy = mHeight / mLetters.length * (i + 1) + getPaddingTop() + (mOffsetTop != null ? mOffsetTop.get() : mIconHeight / 2);

            if (i == mChoose) {
                // The circle's radius is half the letter size plus padding. It is raised by half a
                // radius so it sits behind the glyph rather than on its baseline.
                float _radius = mLetterSize / 2 + mLetterPadding / 2;
                float _circleY = posy - _radius / 2;
                canvas.drawCircle(posx, _circleY, _radius, mChooseBackgroundPaint);

                // The bubble sits left of the circle, separated by the left icon padding plus half
                // a radius, and is vertically centered on the circle.
                if (mBackgroundIcon != null && !_goTop && (mMode == UiMode.RIGHT_SHAPE || mMode == UiMode.BOTH)) {
                    canvas.drawBitmap(mBackgroundIcon, posx - mLeftIconPadding - mIconWidth - _radius/2, _circleY - mIconHeight / 2, mLetterPaint);
                    Paint.FontMetrics fm = mChooseBigTextPaint.getFontMetrics();
                    // Adding this to the rect's centerY vertically centers the large glyph inside
                    // the bubble.
                    float baseline = (fm.bottom - fm.top) / 2 - fm.bottom;
                    RectF bigTextRect = new RectF(posx - mLeftIconPadding - mIconWidth - _radius/2, _circleY - mIconHeight / 2, posx - mLeftIconPadding - _radius/2, _circleY + mIconHeight / 2);
                    canvas.drawText(_firstLetterOrIcon, bigTextRect.centerX() - mOffSetX, baseline + bigTextRect.centerY(), mChooseBigTextPaint);
                }
            } else if (_goTop) {
                float _radius = mLetterSize / 2 + mLetterPadding / 2;
                float _circleY = posy - _radius / 2;
                canvas.drawCircle(posx, _circleY, _radius, mImagePaint);
            }

            if (mLetterImageMap.containsKey(_letter)) {
                Bitmap bitmap = mLetterImageMap.get(_letter);
                if(bitmap != null) {
                    // Image entries are scaled to 80% of the letter size on each axis and placed
                    // around posx and posy.
                    float ratio = 0.8f; // 比例
                    float _radius = mLetterSize / 2 + mLetterPadding / 2;
                    float scale = _radius * ratio;
                    float scaleX = mLetterSize / bitmap.getWidth() * ratio;
                    float scaleY = mLetterSize / bitmap.getHeight() * ratio;
                    float transX = posx - mLetterSize * ratio / 2;
                    float transY = posy - scale * ratio / 2 - mLetterSize / 2;

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    matrix.postTranslate(transX, transY);

                    canvas.drawBitmap(bitmap, matrix, mLetterPaint);
                }
            } else {
                canvas.drawText(_firstLetterOrIcon, posx, posy, mLetterPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final float x = event.getX();
        // Touches left of the strip clear the selection and return false, so the strip does not
        // consume them.
        if (x < mDispatchWidth) {
            mChoose = -1;
            setTextGone();
            invalidate();
            return false;
        }
        final int oldChoose = mChoose;
        // Above the top padding or below the letter area plus one icon height counts as out of
        // range.
        if (y < getPaddingTop() || y > mHeight + getPaddingTop() + mIconHeight) {
            // 事件交错，即不在当前View的上下范围内
            mChoose = -1;
            setTextGone();
        } else {
            // Inverts the posy formula: (y - top - offset) / mHeight * count, truncated. With 30
            // px rows, y = offset + top + 45 gives index 1.
            mChoose = (int) ((y - getPaddingTop() - (mOffsetTop != null ? mOffsetTop.get() : mIconHeight / 2)) / mHeight * mLetters.length);
        }

        // Lifting or cancelling always clears the selection, even if the finger is over a letter.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 事件结束
            mChoose = -1;
            setTextGone();
        } else {
            try {
                // Fires only when the index changes to a valid one, so moving within one row
                // notifies once.
                if (oldChoose != mChoose && mChoose != -1) {// 选中才行哦
                    if (mLetterChangedListener != null) {
                        mLetterChangedListener.onChanged(mLetters[mChoose]);
                    }
                    if (mLetterText != null) {
                        if (mMode == UiMode.LEFT_TEXT || mMode == UiMode.BOTH) {
                            // 左文本样式
                            mLetterText.setText(mLetters[mChoose]);
                            mLetterText.setVisibility(View.VISIBLE);
                        } else {
                            setTextGone();
                        }
                    }
                }
            } catch (Exception e) {
                mChoose = -1;
                setTextGone();
                e.printStackTrace();
            }
        }
        invalidate();
        // Because init made the view clickable, the base dispatch keeps receiving the rest of the
        // gesture.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Uses INVISIBLE, so the text view keeps its layout space.
     */
    private void setTextGone() {
        if (mLetterText != null) {
            mLetterText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rounds to the nearest pixel; 11 dp at density 2.75 gives 30.25 + 0.5, which truncates to 30.
     */
    private int dp2px(float dip) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Draws any drawable, vectors included, into an ARGB_8888 bitmap of its intrinsic size.
     */
    private Bitmap getBitmap(Context context, @DrawableRes int resId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context,resId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Receives the full entry string, not only the first character that is drawn.
     */
    public interface OnLetterChangedListener {
        void onChanged(String letter);
    }
}
