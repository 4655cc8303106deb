/*
 * Draws a 3×3 grid of circles and turns a touch gesture into an ordered list of hit cells.
 * onMeasure lays out the cell centres from the view width, onTouchEvent adds cells as the finger
 * moves, and onDraw paints each cell by its type and joins the selected cells with lines. The
 * listener receives the live selection list in finishMove, and setSelectedCellStatus(0) empties
 * it, so a listener that keeps it must copy it. A listener can mark the stroke as wrong and
 * schedule a delayed reset.
 */
package com.taobao.login4android.membercenter.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ali.user.mobile.lock.Cell;
import com.ali.user.mobile.lock.LockStatusListener;
import com.taobao.login4android.membercenter.R;

import java.util.ArrayList;

/**
 *
 * 图案锁屏
 * */
public class LockView extends View {
	
	public static String TAG = "login.LockView";
	
	private LockStatusListener mListener;
	/** 锁屏图案边长 **/
	public static int LOCK_SIZE = 3;
	/** 图案与边缘的距离 **/
	public int mOffset = 10;
	
	/** 正常情况下 paint */
	private Paint mNormalPaint;
	/** 选中状态下 paint */
	private Paint mCheckedPaint;
	/** 选中又错误状态下 paint */
	private Paint mErrorPaint;
	private Matrix mMatrix;
	/** 三角形 */
	private Path mTrianglePath;
	
	private int mWidth;
	private int mHeight;
	/** 大圆的半径 */
	private int mCircleRadius;
	/** 小圆的半径 */
	private int mSmallCircleRadius;
	/** 每个cell的宽度 */
	private int mCellWidth;
	/** 图案单元格 */
	private Cell[][] mCells = new Cell[LOCK_SIZE][LOCK_SIZE];
	/**
	 * Cells in the order the finger reached them, with no duplicates; cell type 0 is drawn as
	 * normal, 1 as checked, and any other value as error.
	 */
	private ArrayList<Cell> mSelectedCells = new ArrayList<Cell>();
	/** 重置 */
	private Runnable mResetRunnable = new Runnable(){
		@Override
		public void run() {
			// Run 500 ms after postResetSelectedStatus; a new touch-down cancels it first.
			setSelectedCellStatus(0);
		}
	};
	private boolean mIsUp = true;
	private boolean mISMove = false;
	
	
	public LockStatusListener getListener() {
		return mListener;
	}

	public void setListener(LockStatusListener mListener) {
		this.mListener = mListener;
	}

	public LockView(Context context) {
		this(context, null);
	}
	
	public LockView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public LockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		initCells();
		mTrianglePath = new Path();
		mMatrix = new Matrix();
		
		mNormalPaint = new Paint();
		mNormalPaint.setColor(getResources().getColor(R.color.aliuser_color_orange));
		mNormalPaint.setStrokeWidth(2);
		mNormalPaint.setStyle(Paint.Style.STROKE);
		mNormalPaint.setAntiAlias(true);
		
		mErrorPaint = new Paint(); 
		mErrorPaint.setColor(getResources().getColor(R.color.aliuser_color_red));
		mErrorPaint.setStrokeWidth(3);
		mErrorPaint.setAntiAlias(true);
		
		mCheckedPaint = new Paint(); 
		mCheckedPaint.setAntiAlias(true);
		mCheckedPaint.setStrokeWidth(3);
		mCheckedPaint.setColor(getResources().getColor(R.color.aliuser_color_orange_left));
	}
	
	private void initCells() {
		for(int i = 0; i < LOCK_SIZE; i++){
			for(int j = 0; j < LOCK_SIZE; j++){
				mCells[i][j] = new Cell();
				mCells[i][j].number = i * 3 + j;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		/** 每个图案占 1/4 */
		mCircleRadius = ((mWidth - mOffset * 2) / 2) / 4;
		mSmallCircleRadius = mCircleRadius / 3;
		/** 每个cell占1/3 */
		mCellWidth = (mWidth - mOffset * 2) / 3;
		// Recreating the cells here also resets every cell type to its default before the centres
		// are assigned.
		initCells();
		// Worked example: a width of 620 leaves 600 inside the 10 px margins, giving radius 75,
		// small radius 25, cell width 200 and centre spacing 100 + 125 = 225. The centres then
		// fall at 85, 310 and 535 on each axis.
		int space = mCellWidth / 2 + (mCellWidth - mCircleRadius);
		for(int i = 0; i < mCells.length; i++){
			for(int j = 0; j < mCells[i].length; j++){
				mCells[i][j].xPos = mOffset + mCircleRadius + space * j;
				mCells[i][j].yPos = mOffset + mCircleRadius + space * i;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				mIsUp = false;
				mISMove = false;
				// Cancels any pending reset so it cannot wipe the new stroke, then drops the
				// previous selection before adding the first cell.
				removeCallbacks(mResetRunnable);
				setSelectedCellStatus(0);
				addSelectedCell(x,y);
				if(mListener!=null){
					mListener.startMove();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				mIsUp = false;
				mISMove = true;
				addSelectedCell(x,y);
				// Status 1 has no case in setSelectedCellStatus, so this call only requests a
				// redraw.
				setSelectedCellStatus(1);
				break;
			case MotionEvent.ACTION_UP:
				mIsUp = true;
				mISMove = false;
				setSelectedCellStatus(1);
				if(mListener!=null){
					// Passes the live list; the listener's own handling may clear it.
					mListener.finishMove(mSelectedCells);
				}
				break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}
	
	/**
	 * 设置cell状态
	 * @param status
	 */
	public void setSelectedCellStatus(int status){
		// Status 0 returns the selected cells to normal and empties the list, status 2 marks them
		// as errors, and any other value only redraws; postInvalidate may be called from any
		// thread.
		switch(status){
			case 0:
				changeStatus(0);
				mSelectedCells.clear();
			break;
			case 2:
				changeStatus(2);
			break;
		}
		postInvalidate();
	}
	/**
	 * 重置cell状态
	 */
	public void postResetSelectedStatus(){
		// Removing first keeps at most one reset pending, so repeated calls push the reset 500 ms
		// later each time.
		removeCallbacks(mResetRunnable);
		postDelayed(mResetRunnable, 500);
	}
	
	/**
	 * Change Status
	 * @param status
	 */
	private void changeStatus(int status){
		for(Cell cell:mSelectedCells){
			cell.type = status;
		}
	}
	
	private void addSelectedCell(float xPos, float yPos) {
		Cell matchedCell = null;
		// The break leaves only the inner loop, so when circles in several rows match, the last
		// matching row wins.
		for(int i = 0; i < mCells.length; i++){
			for(int j = 0; j < mCells[i].length; j++){
				Cell cell = mCells[i][j];
				// The hit radius is a fixed 80 px, not the drawn radius. With radius 75 the slop
				// is 18, so a touch at (100, 90) near the centre (85, 85) gives sqrt(33² + 23²) ≈
				// 40.2, which is a hit.
				boolean inCircle = LockUtil.inCircle(xPos, yPos, 80, cell.xPos, cell.yPos, mCircleRadius / 4);
				if(inCircle){
					matchedCell =  cell;
					break;
				}
			}
		}
		// A cell already in the stroke is not added twice, so passing back over it changes
		// nothing.
		if(matchedCell != null && !mSelectedCells.contains(matchedCell)){
			mSelectedCells.add(matchedCell);
			matchedCell.type = 1;
		}
		// Forces every selected cell back to checked.
		changeStatus(1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCells(canvas);
	}

	private void drawCells(Canvas canvas) {
		for(int i = 0 ; i < mCells.length; i++){
			for(int j = 0; j < mCells[i].length; j++){
				Cell cell = mCells[i][j];
				if(cell.type == 0){
					canvas.drawCircle(cell.xPos, cell.yPos, mCircleRadius, mNormalPaint);
				}else if(1 == cell.type){
					// The checked and error paints are shared between ring and dot, so their style
					// is set before each draw.
					mCheckedPaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cell.xPos, cell.yPos, mCircleRadius, mCheckedPaint);
					mCheckedPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cell.xPos, cell.yPos, mSmallCircleRadius, mCheckedPaint);
				}else{
					mErrorPaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cell.xPos, cell.yPos, mCircleRadius, mErrorPaint);
					mErrorPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cell.xPos, cell.yPos, mSmallCircleRadius, mErrorPaint);
				}
			}
		}
		// Joins consecutive selected cells; a segment whose end cell is type 0 is skipped, but
		// that cell still starts the next segment.
		if(mSelectedCells.size() > 0){
			Cell lastCell = mSelectedCells.get(0);
			for(int j = 1; j < mSelectedCells.size(); j++){
				Cell cell = mSelectedCells.get(j);
				if(2 == cell.type){
					drawLine(lastCell, cell, canvas, mErrorPaint);
				}else if(1 == cell.type){
					drawLine(lastCell, cell, canvas, mCheckedPaint);
				}
				lastCell = cell;
			}
		}
	}

	private void drawLine(Cell lastCell, Cell cell, Canvas canvas, Paint paint){
		Cell centerCell = getCellBetweenTwoCells(lastCell, cell);
		// When the cell between the two ends is already selected, the line is drawn as two
		// segments through it; otherwise it is drawn as one straight segment.
		if(centerCell != null && mSelectedCells.contains(centerCell)){
			drawDirectedCell(centerCell, lastCell, canvas, paint);
			drawDirectedCell(centerCell, cell, canvas, paint);
		}else{
			drawDirectedCell(lastCell, cell, canvas, paint);
		}
	}
	
	private void drawDirectedCell(Cell lastCell, Cell cell, Canvas canvas, Paint paint){
		canvas.drawLine(lastCell.xPos, lastCell.yPos, cell.xPos, cell.yPos, paint);
	}
	
	/**
	 * Finds the cell between two cells that are two apart. Same row: the middle column; same
	 * column: the middle row; both two apart, as from row 0 col 0 to row 2 col 2: the centre cell.
	 * Any other pair gives null.
	 */
	private Cell getCellBetweenTwoCells(Cell lastCell, Cell cell) {
		if(lastCell.row == cell.row){
			if(Math.abs(cell.col - lastCell.col) > 1){
				return mCells[lastCell.row][1];
			}
		}else if(lastCell.col == cell.col){
			if(Math.abs(cell.row - lastCell.row) > 1){
				return mCells[1][lastCell.col];
			}
		}else{
			if(Math.abs(cell.row - lastCell.row) > 1 && Math.abs(cell.col - lastCell.col) > 1){
				return mCells[1][1];
			}
		}
		return null;
	}

}
