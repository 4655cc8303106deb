package com.milavan.station.capture.zbar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The camera scanner of the scan screens. The host activity is the ZBarScannerView.ResultHandler
 * that gets each decoded code; the camera runs while the fragment is resumed.
 */
public class ScannerFragment extends Fragment {

    private static final String FLASH_STATE = "FLASH_STATE";

    private ZBarScannerView mScannerView;
    private ZBarScannerView.ResultHandler mCallback;
    private boolean mFlash;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ZBarScannerView.ResultHandler)) {
            throw new ClassCastException(context + " must implement ZBarScannerView.ResultHandler");
        }
        mCallback = (ZBarScannerView.ResultHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZBarScannerView(getActivity());
        mFlash = savedInstanceState != null && savedInstanceState.getBoolean(FLASH_STATE, false);
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(mCallback);
        mScannerView.startCamera();
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FLASH_STATE, mFlash);
    }

    /** Turns the torch on or off. */
    public void torch(boolean on) {
        mFlash = on;
        if (mScannerView != null) {
            mScannerView.setFlash(on);
        }
    }

    /** Scans again after a result was handled. */
    public void resumeCamera() {
        if (mScannerView != null) {
            mScannerView.resumeCameraPreview(mCallback);
        }
    }
}
