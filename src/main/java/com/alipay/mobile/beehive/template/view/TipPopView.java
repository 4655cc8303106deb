/*
 * Shows a tip bubble next to an anchor view. The layout holds a text and two arrow icons, and it
 * is wrapped in a PopupWindow. showTipView sets the text and gravity, then setTipLocate picks the
 * arrow for the chosen direction, shifts it horizontally toward the anchor's centre and opens the
 * window above or below the anchor. The direction and gravity of the last successful placement are
 * kept, so updateLocation can re-place the tip after the anchor moves; it therefore needs an
 * earlier showTipView call. The tip appears only when the context is an Activity that is not
 * finishing.
 */
package com.alipay.mobile.beehive.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Tips提示view封装
 */
public class TipPopView {
	private static final String TAG = TipPopView.class.getSimpleName();
	private static final int DEFAULT_TEXTSIZE = 14;

	private ImageView mUpIcon;
	private ImageView mDownIcon;
	private LinearLayout mTipView;
	private TextView mTipText;

	/**
	 * Must be an Activity for the tip to be shown; tipWindowShow and dismiss both check this.
	 */
	private Context mContext;

	private Paint textPaint = new Paint(); // 画笔
	private PopupWindow mTipWindow;

	/**
	 * Direction and gravity of the last successful showTipView, reused by updateLocation.
	 */
	private boolean mDown;// true is down ,false is up
	private int mGravity;
	private OnToolTipClickedListener tipClickedListener;// 点击回调

	public TipPopView(Context context) {
		initView(context, DEFAULT_TEXTSIZE);
	}

	public TipPopView(Context context, int textSize) {
		initView(context, textSize);
	}

	private void initView(Context context, int textSize) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTipView = (LinearLayout) inflater.inflate(R.layout.layout_tip_pop, null);
		mTipText = (TextView)mTipView.findViewById(R.id.tip_text);
		mDownIcon = (ImageView)mTipView.findViewById(R.id.tip_down_icon);
		mUpIcon = (ImageView)mTipView.findViewById(R.id.tip_up_icon);
		// The size is in sp, so it scales with the user's font setting; the paint then takes the
		// resulting pixel size from the TextView.
		mTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		textPaint.setTextSize(mTipText.getTextSize());

		// 添加 tip 的 onClick 事件
		mTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tipClickedListener != null) {
					tipClickedListener.onToolTipClicked(view);
				}
			}
		});

		// Focusable plus outside-touchable means a touch outside the bubble closes it.
		mTipWindow = new PopupWindow(mTipView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTipWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.card_transparent));
		mTipWindow.setFocusable(true);
		mTipWindow.setOutsideTouchable(true); // 点击popupWindow外部区域，window会dismiss
	}

	/**
	 * set tip clicked listener
	 *
	 * @param listener
	 */
	public void setTipClickedListener(OnToolTipClickedListener listener) {
		this.tipClickedListener = listener;
	}

	public void showTipView(View target, int gravity, CharSequence text) {
		// Defaults to placing the tip below the anchor with the down arrow.
		showTipView(target, gravity, text, true);
	}
	public void showTipView(View target, int gravity, CharSequence text, boolean down){
		// text不能为空
		if (text == null) {
			LoggerFactory.getTraceLogger().debug(TAG, "text is null");
			return;
		}
		if (target == null) {
			LoggerFactory.getTraceLogger().debug(TAG, "anchorView is null");
			return;
		}
		// 设置tipView 位置，并测量
		mTipView.setGravity(gravity);
		mTipText.setText(text);

		setTipLocate(target, down, gravity);
		// Stored only after placement succeeds, so updateLocation reuses a direction and gravity
		// that worked.
		this.mDown = down;
		this.mGravity = gravity;
	}

	/**
	 * 当锚点view的坐标变化时，需要更新tip的位置
	 *
	 * @param target
	 */
	public void updateLocation(View target){
		// Before any showTipView call mGravity is 0, which matches none of the accepted gravities,
		// so this throws IllegalArgumentException.
		setTipLocate(target, mDown, mGravity);
	}

	private void setTipLocate(View target, boolean isDown, int gravity) {
		// 设置locate
		int[] location = new int[2];
		// Screen coordinates are needed because showAtLocation positions the window relative to
		// the whole display.
		target.getLocationOnScreen(location);
		if (!isDown) { // up
			mDownIcon.setVisibility(View.GONE);
			mUpIcon.setVisibility(View.VISIBLE);
			setArrowLocationX(mUpIcon, gravity, location[0], target.getWidth());
			// With Gravity.BOTTOM the y offset counts up from the screen bottom. Screen height
			// minus the anchor top therefore puts the tip's bottom edge on the anchor's top edge;
			// for example, height 1920 and anchor top 500 give 1420.
			int locationYBySuper = getScreenHeight(mContext) - (location[1]);
			tipWindowShow(target, Gravity.BOTTOM | gravity, getViewLocationX(gravity), locationYBySuper);
		} else {// down
			mDownIcon.setVisibility(View.VISIBLE);
			mUpIcon.setVisibility(View.GONE);
			setArrowLocationX(mDownIcon, gravity, location[0], target.getWidth());
			// With Gravity.TOP the y offset counts from the screen top, so the anchor's bottom
			// (for example top 500 plus height 80 = 580) becomes the tip's top edge.
			int locationYBySuper = location[1] + target.getHeight();;
			tipWindowShow(target, Gravity.TOP | gravity, getViewLocationX(gravity), locationYBySuper);
		}
	}

	/**
	 * 通过 gravity 来确定 tip 的 X 位置
	 * @param gravity
	 * @return
	 */
	private int getViewLocationX(int gravity){
		// LEFT and RIGHT both return the edge margin, which becomes an inset from the matching
		// screen edge when paired with that horizontal gravity in showAtLocation. CENTER needs no
		// offset.
		int x = 0;
		switch (gravity) {
			case Gravity.LEFT: {
				// 左对齐
				x = mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge);
				break;
			}
			case Gravity.RIGHT: {
				// 右对齐
				x = mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge);
				break;
			}
			case Gravity.CENTER: {
				// 居中
				x = 0;
				break;
			}
			default:
				throw new IllegalArgumentException("Gravity must have be LEFT, RIGHT or CENTER.");
		}
		return x;
	}

	/**
	 * 通过 gravity来确定 箭头 的 x坐标
	 * @param ivArrow
	 * @param gravity
	 * @param anchorViewX
	 */
	private void setArrowLocationX(ImageView ivArrow, int gravity, int anchorViewX, int anchorViewWidth){
		// The cast requires the arrow's parent in the inflated layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ivArrow.getLayoutParams();
		switch (gravity) {
			// The left margin puts the arrow's centre under the anchor's centre, measured from the
			// tip's left edge, which sits one edge margin in from the screen. For example, anchor
			// x 300, width 100, edge margin 20 and arrow width 16 give 300 - 20 + 50 - 8 = 322.
			case Gravity.LEFT: {
				// 左对齐，箭头距离左边距 = 箭头位置的中心 距离屏幕最左边的距离 - 箭头距离屏幕最左边的边距
				params.setMargins(anchorViewX - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge) + anchorViewWidth / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_arrow_width) / 2 , 0, 0, 0);
				break;
			}
			// Mirror of LEFT using a right margin. With screen width 1080 and the same numbers,
			// 1080 - 300 - 50 - 20 - 8 = 702 from the tip's right edge.
			case Gravity.RIGHT: {
				// 右对齐,箭头距离右边距 = 屏幕宽度 - 箭头位置的中心 距离屏幕最左边的距离 - 箭头距离屏幕最右边的边距
				params.setMargins(0, 0, getScreenWidth(mContext) - anchorViewX - anchorViewWidth / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge) - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_arrow_width) / 2, 0);
				break;
			}
			case Gravity.CENTER: {
				// 居中
				params.setMargins(0,0,0,0);
				break;
			}
			default:
				throw new IllegalArgumentException("Gravity must have be LEFT, RIGHT or CENTER.");
		}
		ivArrow.setLayoutParams(params);
	}

	private static int getScreenHeight(Context context) {
		// The up case uses this height to turn the anchor's top coordinate into an offset from the
		// bottom.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	@SuppressWarnings("deprecation")
	private static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 销毁弹框
	 */
	public void dismiss(){
		// Dismissed even while the Activity is finishing: with a non-Activity context the tip is
		// never shown and never dismissed here.
		if (mContext != null && mContext instanceof Activity && mTipWindow != null) {
			mTipWindow.dismiss();// 气泡框销毁
		}
	}

	/**
	 * 配置弹框
	 * @param anchor
	 * @param gravity
	 * @param x
	 * @param y
	 */
	private void tipWindowShow(View anchor, int gravity, int x, int y){
		if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing() && mTipWindow != null) {
			// showAtLocation does nothing for a window that is already showing, so the window is
			// dismissed first to let the new position take effect.
			if (mTipWindow.isShowing()) {
				mTipWindow.dismiss();
			}
			mTipWindow.showAtLocation(anchor, gravity, x, y);// 显示弹框
		}
	}

	/**
	 * tip Click Listener
	 */
	public interface OnToolTipClickedListener {
		/**
		 * called when tip clicked
		 *
		 * @param target
		 */
		public void onToolTipClicked(View target);
	}
}
