/*
 * Shows a camera preview for scanning inside the activity's root layout. onCreate builds a
 * CameraPreview, wraps it in a ScannerController and adds the preview as the first child of the
 * root, sized from the screen resolution and shifted up by an offset. The controller starts the
 * camera in onResume and stops it in onPause, so the camera runs only while the activity is in the
 * foreground; both calls rely on onCreate having created the controller. getPresenters returns
 * null.
 */
package com.milavan.station.ui;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milavan.station.capture.core.CameraPreview;
import com.milavan.station.capture.core.DisplayUtils;
import com.milavan.station.capture.ui.ScannerController;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.DisplayUtil;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class CollectPackageActivity extends BaseRoboFragmentActivity {

    private ScannerController scannerController;

    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_package);

        //扫描相机预览布局
        CameraPreview previewView = new CameraPreview(getBaseContext());
        scannerController = new ScannerController(previewView);
        ViewGroup layout = (ViewGroup) findViewById(R.id.collect_package_root);
        Point point = DisplayUtils.getScreenResolution(getBaseContext());
        int width = point.x;
        int height = point.y;
        int screenOrientation = DisplayUtils.getScreenOrientation(getBaseContext());
        // In portrait the two screen dimensions are swapped, so width takes point.y and height
        // takes point.x before the layout size is built.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            width = point.y;
            height = point.x;
        }
        // Half of what remains of width after 200dp, e.g. width 1920px with 200dp = 600px at
        // density 3 gives (1920 − 600) / 2 = 660.
        int offset = (width - DisplayUtil.dip2px(getBaseContext(), 200.0F)) / 2;
        // Arguments are (width, height), so the preview is laid out as height wide and width tall.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(height, width);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(0, -offset, 0, 0);
        // Index 0 puts the preview beneath the root's other children, and the negative top margin
        // moves it up by offset pixels.
        layout.addView(previewView, 0, rl);

    }

    @Override
    public void onPause() {
        super.onPause();
        scannerController.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerController.startCamera();
    }
}
