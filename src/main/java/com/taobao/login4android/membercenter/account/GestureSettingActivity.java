/*
 * Lets the signed-in user set an unlock pattern by drawing it twice on a LockView. The view
 * reports each finished stroke to finishMove. The first stroke with at least MIN_POINTS cells is
 * stored, and the next stroke is compared with it. setCellStatus updates the hint text and colour
 * and tells the view how to show the cells. On a match, the pattern becomes a digit string, is
 * written with the user id on a background task, and the screen closes.
 */
package com.taobao.login4android.membercenter.account;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.lock.Cell;
import com.ali.user.mobile.lock.DrawStatus;
import com.ali.user.mobile.lock.LockStatusListener;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.ui.BaseAccountActivity;
import com.ali.user.mobile.rpc.login.model.GestureModel;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.taobao.login4android.Login;
import com.taobao.login4android.membercenter.R;
import com.taobao.login4android.membercenter.account.widget.LockView;
import com.taobao.login4android.thread.LoginAsyncTask;

import java.util.ArrayList;

public class GestureSettingActivity extends BaseAccountActivity implements LockStatusListener{
    
	/**
	 * Smallest number of cells a first stroke must cover to be accepted; a four-cell stroke gets
	 * ERROR_FIVE.
	 */
	public static final int MIN_POINTS = 5;
	public static final String TAG = "login.GestureSettingActivity";
	protected LockView mLockPatternView;
	/**
	 * Null until a valid first stroke is drawn; a mismatching second stroke leaves it set, so
	 * later strokes are still checked against the same first pattern.
	 */
	protected ArrayList<Cell> mFirstDrawMap;
	protected TextView mHintView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login flow is started when the session is invalid, but creation continues either
		// way.
		if(!Login.checkSessionValid()){
			Login.login(true);
		}
	}
	
	 /*
     * 初始化公用信息
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	// A failure while setting the title is printed and ignored, so the view lookups below
    	// still run.
    	try{
    	    if(getSupportActionBar()!=null){
        		getSupportActionBar().setTitle(getResources().getString(R.string.com_ali_user_gesture_setting_title));
        	}
    	}catch(Throwable e){
    	    e.printStackTrace();
    	}
        // The listener is attached on every resume, so the view always reports strokes to this
        // activity.
        mLockPatternView = (LockView)findViewById(R.id.aliuser_lockview);
        mLockPatternView.setListener(this);
        mHintView = (TextView)findViewById(R.id.aliuser_gesture_hint);
    }
    
    /*
    * 初始化View
    */
    @Override
    protected void initViews() {
    	super.initViews();
    }

	@Override
	protected int getLayoutContent() {
		return R.layout.com_ali_user_activity_gusture_setting;
	}
	@Override
	public void startMove() {
		mLockPatternView.setSelectedCellStatus(0);
	}
	@Override
	public void finishMove(ArrayList<Cell> result) {
		TLogAdapter.d(TAG, "--finishMove--");
		// Second stroke: it must match the stored one cell for cell, in the same order.
		if(mFirstDrawMap != null){
			if(mFirstDrawMap.equals(result)){
				setCellStatus(DrawStatus.CORRECT_SECOND,result);
			}else{
				setCellStatus(DrawStatus.ERROR_DIFFERENT,result);
			}
		}else{
			if(result.size()<MIN_POINTS){
				setCellStatus(DrawStatus.ERROR_FIVE,result);
			}else{
				// Copied because the list passed in is the view's own selection, which
				// setSelectedCellStatus(0) empties straight after.
				mFirstDrawMap = new ArrayList<Cell>(result);
				setCellStatus(DrawStatus.CORRECT_FISRT,result);
			}
		}
	}
	
	/**
	 * 设置手势状态
	 * @param status
	 */
	private void setCellStatus(DrawStatus status,ArrayList<Cell> result){
		mHintView.setText(status.getStrId());
		mHintView.setTextColor(status.getColorId());
		switch(status){
			case DEFAULT:
				mLockPatternView.setSelectedCellStatus(0);
			break;
			case ERROR_FIVE:
				mLockPatternView.setSelectedCellStatus(0);
			break;
			case ERROR_DIFFERENT:
				// Marks the stroke red, then clears it after the view's delay so the user can try
				// again.
				mLockPatternView.setSelectedCellStatus(2);
				mLockPatternView.postResetSelectedStatus();
			break;
			case CORRECT_FISRT:
				mLockPatternView .setSelectedCellStatus(0);
			break;
			case CORRECT_SECOND:
				
				// Saved before the reset, because the reset empties the very list being saved.
				savePath(result);
				mLockPatternView.setSelectedCellStatus(0);
			break;
		}
	}
	
	/**
	 * 保存手势路径
	 * @param result
	 */
	private void savePath(ArrayList<Cell> result){
		final GestureModel gm = new GestureModel();
		gm.userId = Login.getUserId();
		// Cell numbers run 0 to 8, one digit each, so a stroke along the top row then down to the
		// centre becomes "0124".
		StringBuilder sb = new StringBuilder();
		for(Cell cell:result){			
			sb.append(cell.number);
		}
		gm.pattern = sb.toString();
		
		
		// The file write runs off the UI thread; the activity does not wait for it to finish.
		new CoordinatorWrapper<Object, Void, Void>().execute(new LoginAsyncTask<Object, Void, Void>(){
		      @Override
				public Void excuteTask(Object... args) {
		    	  	SecurityGuardManagerWraper.putGestureModelToFile(gm);
				 return null;
			}
		});
		


		toast(getResources().getString(DrawStatus.CORRECT_SECOND.getStrId()), Toast.LENGTH_SHORT);
		// Closes right after the toast, while the save may still be running.
		finish();
		
	}

}
