/*
 * Wraps a ZBarScannerView in a fragment whose host activity must implement
 * ZBarScannerView.ResultHandler, and the view hands decoded results to that host. The camera runs
 * between onResume and onPause. On resume the handler is attached and the camera started with the
 * stored flash and autofocus settings; on pause both are released and the dialogs with the two
 * known tags are closed. torch, resumeCamera, onDialogPositiveClick and onSaveInstanceState share
 * the state in mFlash, mAutoFocus and mSelectedIndices, and setupFormats turns the index list into
 * the formats the view decodes.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.BarcodeFormat2;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.List;

public class ScannerFragment extends Fragment{

    /**
     * Bundle keys for onSaveInstanceState; onCreateView reads back only the autofocus and format
     * keys.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private ZBarScannerView mScannerView;
    private ZBarScannerView.ResultHandler mCallback;
    private boolean mFlash;
    private boolean mAutoFocus;
    /**
     * Indices into BarcodeFormat2.ALL_FORMATS; null or empty means all formats.
     */
    private ArrayList<Integer> mSelectedIndices;
    public ScannerFragment() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a clearer message when the host does not implement the
        // handler.
        try {
            mCallback = (ZBarScannerView.ResultHandler) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+" must implement ZBarScannerView.ResultHandler");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is built on each call; setupFormats here and onResume reapply the stored
        // settings to it.
        mScannerView = new ZBarScannerView(getActivity());
        // On restore, autofocus and format choice come back from the bundle. Flash starts off, as
        // the hosts reset their torch button to off when recreated. Otherwise flash is off,
        // autofocus is on and all formats are used.
        if(savedInstanceState !=null){
            mFlash = false;
            mAutoFocus = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS);
        }else {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
        }
        setupFormats();
        return mScannerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts; flash and autofocus are applied after
        // startCamera.
        mScannerView.setResultHandler(mCallback);
        mScannerView.startCamera();
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FLASH_STATE, mFlash);
        outState.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        outState.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
    }

    public void closeMessageDialog() {
        closeDialog(MESSAGE_DIALOG_TAG);
    }

    public void closeFormatsDialog() {
        closeDialog(FORMAT_PICKER_DIALOG_TAG);
    }

    /**
     * Looks the dialog up by tag in the host's fragment manager; null means none is showing, so
     * nothing is dismissed.
     */
    public void closeDialog(String dialogName) {
        DialogFragment fragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(dialogName);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    public void onDialogPositiveClick(DialogFragment dialog) {
        // Resume the camera
        mScannerView.startCamera();
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }

    private static final String FORMAT_PICKER_DIALOG_TAG = "format_selector";
    private static final String MESSAGE_DIALOG_TAG = "scan_results";

    public void setupFormats() {
        List<BarcodeFormat2> formats = new ArrayList<BarcodeFormat2>();
        // For example, with ALL_FORMATS of size 3 and no saved selection, the indices become [0,
        // 1, 2] and every format is used.
        if(mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<Integer>();
            for(int i = 0; i < BarcodeFormat2.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }
        }

        // Each index must lie within ALL_FORMATS, or get throws IndexOutOfBoundsException.
        for(int index : mSelectedIndices) {
            formats.add(BarcodeFormat2.ALL_FORMATS.get(index));
        }
        // Skipped when no view exists yet; onCreateView calls this after creating the view.
        if(mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The handler is cleared before stopping, so results no longer go to the host while
        // paused.
        mScannerView.setResultHandler(null);
        mScannerView.stopCamera();

        closeMessageDialog();
        closeFormatsDialog();
    }
    /**
     * This changes the view's flash and stores it in mFlash, which onResume and resumeCamera
     * reapply.
     */
    public void torch(boolean open){
        mFlash = open;
        mScannerView.setFlash(open);
    }
    /**
     * Same steps as onDialogPositiveClick, restarting the camera with the stored flash and
     * autofocus.
     */
    public void resumeCamera(){
        mScannerView.startCamera();
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }
}
