/*
 * Holds one map marker's state and mirrors each change to the web map by sending "map.marker.*"
 * commands through mMap, the map it is attached to. Without a map, setters only record their
 * values. Once setPositionByPixels is called, the marker switches to pixel mode, in which its icon
 * and info window are native views placed in the map's marker layer. setPosition switches it back.
 * remove hides the info window, tells the web side, drops the native icon, unregisters the marker
 * from the map and detaches it, so later calls stay local.
 */
package com.alipay.mobile.map.web.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebCallback;
import com.alipay.mobile.map.web.core.WebID;
import com.alipay.mobile.map.web.core.WebLog;
import com.alipay.mobile.map.web.tools.BitmapUtils;
import com.alipay.mobile.map.web.widget.WebInfoWindow;

public class Marker  extends WebMapElement {

    private static final String TAG = "Marker";

    /**
     * Obtained from WebID when the marker is built. It is the "id" in every command and in the
     * icon and info window URLs.
     */
    private String mId;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private String mSnippet;
    private float mZIndex;
    private LatLng mPosition;

    /**
     * Anchor values are fractions of the icon's width and height and give the point of the icon
     * that sits on the position.
     */
    private float mAnchorU;
    private float mAnchorV;
    private boolean mVisible;
    /**
     * Set even while detached, so setTitle, setSnippet and setPositionByPixels know to rebuild a
     * shown info window.
     */
    private boolean mInfoWindowShown;

    //自定义Marker数据对象
    private Object mObject;

    //自定义InfoWindow视图
    private View mInfoWindow;

    //自定义Icon视图
    private ImageView mIconByPixels;

    //自定义位置
    private Point mPositionByPixels;

    //Icon旋转角度
    private float mRotateAngle;

    public Marker(MarkerOptions markerOptions) {
        // These defaults put the icon's bottom centre on the position and make the marker visible.
        // When markerOptions is non-null, each of them is replaced by the option's value.
        mAnchorU = 0.5f;
        mAnchorV = 1.0f;
        mVisible = true;
        mId = WebID.INSTANCE.obtainID();
        if (markerOptions != null) {
            mIcon = markerOptions.getIcon();
            mTitle = markerOptions.getTitle();
            mSnippet = markerOptions.getSnippet();
            mZIndex = markerOptions.getZIndex();
            mPosition = markerOptions.getPosition();
            mAnchorU = markerOptions.getAnchorU();
            mAnchorV = markerOptions.getAnchorV();
            mVisible = markerOptions.isVisible();
        }
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns 0 when there is no icon or bitmap. It feeds both the setIcon payload and the
     * pixel-mode layout.
     */
    public int getWidth() {
        return mIcon != null && mIcon.getBitmap() != null ? mIcon.getBitmap().getWidth() : 0;
    }

    public int getHeight() {
        return mIcon != null && mIcon.getBitmap() != null ? mIcon.getBitmap().getHeight() : 0;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * The info window is hidden first, because hideInfoWindow does nothing once mMap is null.
     * Clearing mMap last makes a second remove a no-op.
     */
    public void remove() {
        if (mMap != null) {
            hideInfoWindow();
            JSONObject data = new JSONObject();
            data.put("id", mId);
            mMap.sendToWeb("map.marker.remove", data, new WebCallback() {
                @Override
                public void onComplete(JSONObject data) {
                    WebLog.d(TAG, "remove: onComplete -> " + data);
                }
            });
            removeIconByPixels();
            mMap.onRemove(this);
            mMap = null;
        }
    }

    /**
     * Detaching and nulling the view lets a later setPositionByPixels create a fresh one.
     */
    private void removeIconByPixels() {
        if (mIconByPixels != null) {
            if (mIconByPixels.getParent() instanceof ViewGroup) {
                ((ViewGroup)mIconByPixels.getParent()).removeView(mIconByPixels);
            }
            mIconByPixels = null;
        }
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object mObject) {
        this.mObject = mObject;
    }

    public View getInfoWindow() {
        return mInfoWindow;
    }

    public int getInfoWindowWidth() {
        return mInfoWindow != null ? mInfoWindow.getWidth() : 0;
    }

    public int getInfoWindowHeight() {
        return mInfoWindow != null ? mInfoWindow.getHeight() : 0;
    }

    /**
     * Prefers the map adapter's view and falls back to WebInfoWindow. BitmapUtils.layout runs
     * before the width and height are read by getInfoWindowWidth and getInfoWindowHeight.
     */
    private View createInfoWindow() {
        if (mMap == null) {
            return null;
        }
        View view = null;
        WebMap.InfoWindowAdapter infoWindowAdapter = mMap.getInfoWindowAdapter();
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(this);
        }
        if (view == null) {
            view = WebInfoWindow.fromMarker(mMap.getContext(), this);
        }
        BitmapUtils.layout(view);
        return view;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /**
     * Looks up the map's listener at click time, so a listener set after the view was built still
     * receives the click.
     */
    class OnInfoWindowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mMap != null && mMap.getOnInfoWindowClickListener() != null) {
                mMap.getOnInfoWindowClickListener().onInfoWindowClick(Marker.this);
            }
        }

    }

    /**
     * The flag is set before the map check, so a detached marker still remembers that the window
     * should show.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
        if (mMap != null) {
            if (mPositionByPixels != null) {
                // In pixel mode the window is built, bound, added and positioned only when none
                // exists, so a repeated call leaves it unchanged.
                if (mInfoWindow == null) {
                    // createInfoWindow returns null only without a map, and mMap was checked
                    // above.
                    mInfoWindow = createInfoWindow();
                    //绑定InfoWindow的点击事件
                    mInfoWindow.setOnClickListener(new OnInfoWindowClickListener());
                    //把InfoWindow加入到地图容器中
                    FrameLayout markerLayer = mMap.getMarkerLayer();
                    if (markerLayer != null && mInfoWindow != null) {
                        markerLayer.addView(mInfoWindow);
                    }
                    //设置位置
                    layoutInfoWindowByPixels();
                }
            } else {
                // In web mode the view is built once and reused. The web side is sent a URL for it
                // along with its measured size.
                if (mInfoWindow == null) {
                    mInfoWindow = createInfoWindow();
                }
                JSONObject data = new JSONObject();
                data.put("id", mId);
                // The "t" parameter takes a fresh WebID value, so each request produces a
                // different URL.
                data.put("infoWindow", "https://web-map/marker/infoWindow?id=" + mId + "&t=" + WebID.INSTANCE.obtainID());
                data.put("infoWindowWidth", getInfoWindowWidth());
                data.put("infoWindowHeight", getInfoWindowHeight());
                mMap.sendToWeb("map.marker.showInfoWindow", data, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject data) {
                        WebLog.d(TAG, "showInfoWindow: onComplete -> " + data);
                    }
                });
            }
        }
    }

    /**
     * The flag is cleared even without a map.
     */
    public void hideInfoWindow() {
        mInfoWindowShown = false;
        if (mMap != null) {
            // In pixel mode the view is detached and nulled, so the next show rebuilds it. In web
            // mode mInfoWindow is kept, and a later showInfoWindow reuses it.
            if (mPositionByPixels != null) {
                if (mInfoWindow != null && mInfoWindow.getParent() instanceof ViewGroup) {
                    ((ViewGroup)mInfoWindow.getParent()).removeView(mInfoWindow);
                }
                mInfoWindow = null;
            } else {
                JSONObject data = new JSONObject();
                data.put("id", mId);
                mMap.sendToWeb("map.marker.hideInfoWindow", data, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject data) {
                        WebLog.d(TAG, "hideInfoWindow: onComplete -> " + data);
                    }
                });
            }
        }
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        if (mMap != null) {
            // In pixel mode the icon is laid out again because its margins depend on the bitmap
            // size. The info window follows, since its position is derived from the icon's size.
            if (mIconByPixels != null) {
                mIconByPixels.setImageBitmap(mIcon != null ? mIcon.getBitmap() : null);
                layoutIconByPixels();
                if (mInfoWindow != null) {
                    layoutInfoWindowByPixels();
                }
            } else {
                JSONObject data = new JSONObject();
                data.put("id", mId);
                data.put("icon", "https://web-map/marker/icon?id=" + mId + "&t=" + WebID.INSTANCE.obtainID());
                data.put("width", getWidth());
                data.put("height", getHeight());
                mMap.sendToWeb("map.marker.setIcon", data, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject data) {
                        WebLog.d(TAG, "setIcon: onComplete -> " + data);
                    }
                });
            }
        }
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (mMap != null) {
            if (mPositionByPixels != null) {
                // Hiding sets the icon to GONE and also hides the info window. Showing restores
                // only the icon, so the window stays hidden until showInfoWindow is called.
                if (!mVisible) {
                    if (mIconByPixels != null) {
                        mIconByPixels.setVisibility(View.GONE);
                    }
                    hideInfoWindow();
                } else {
                    if (mIconByPixels != null) {
                        mIconByPixels.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                JSONObject data = new JSONObject();
                data.put("id", mId);
                data.put("visible", mVisible);
                mMap.sendToWeb("map.marker.setVisible", data, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject data) {
                        WebLog.d(TAG, "setVisible: onComplete -> " + data);
                    }
                });
            }
        }
    }

    /**
     * The window is rebuilt only while it is shown; otherwise the new title is just used at the
     * next show.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mInfoWindowShown) {
            updateInfoWindow();
        }
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
        if (mInfoWindowShown) {
            updateInfoWindow();
        }
    }

    private void updateInfoWindow() {
        if (mMap != null) {
            // In pixel mode the window is replaced only when one exists. In web mode a new view is
            // always built and announced with "map.marker.updateInfoWindow".
            if (mPositionByPixels != null) {
                if (mInfoWindow != null) {
                    View infoWindow = createInfoWindow();
                    infoWindow.setOnClickListener(new OnInfoWindowClickListener());
                    FrameLayout parent = mMap.getMarkerLayer();
                    if (parent != null && infoWindow != null) {
                        // The new view is inserted at the old view's index before the old one is
                        // removed, which keeps the stacking order. If the old view is not in the
                        // layer, indexOfChild gives -1 and addView appends the new one at the end.
                        parent.addView(infoWindow, parent.indexOfChild(mInfoWindow));
                        parent.removeView(mInfoWindow);
                    }
                    mInfoWindow = infoWindow;
                    layoutInfoWindowByPixels();
                }
            } else {
                mInfoWindow = createInfoWindow();
                JSONObject data = new JSONObject();
                data.put("id", mId);
                data.put("infoWindow", "https://web-map/marker/infoWindow?id=" + mId + "&t=" + WebID.INSTANCE.obtainID());
                data.put("infoWindowWidth", getInfoWindowWidth());
                data.put("infoWindowHeight", getInfoWindowHeight());
                mMap.sendToWeb("map.marker.updateInfoWindow", data, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject data) {
                        WebLog.d(TAG, "updateInfoWindow: onComplete -> " + data);
                    }
                });
            }
        }
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        if (mMap != null) {
            // hideInfoWindow runs while mPositionByPixels is still set, so it takes the native
            // branch and detaches the view. After that, the icon and pixel point are dropped and
            // the marker is back in web mode.
            if (mPositionByPixels != null) {
                hideInfoWindow();
                removeIconByPixels();
                mPositionByPixels = null;
            }
            // While attached, the position must be non-null, since its latitude and longitude are
            // read here.
            JSONObject data = new JSONObject();
            data.put("id", mId);
            data.put("lat", mPosition.latitude);
            data.put("lng", mPosition.longitude);
            data.put("visible", mVisible);
            mMap.sendToWeb("map.marker.setPosition", data, new WebCallback() {
                @Override
                public void onComplete(JSONObject data) {
                    WebLog.d(TAG, "setPosition: onComplete -> " + data);
                }
            });
        }
    }

    /**
     * The pixel point is stored before the map check, so layout uses it once the marker is
     * attached.
     */
    public void setPositionByPixels(int x, int y) {
        mPositionByPixels = new Point(x, y);
        if (mMap != null) {
            JSONObject data = new JSONObject();
            data.put("id", mId);
            mMap.sendToWeb("map.marker.setPositionByPixels", data, new WebCallback() {
                @Override
                public void onComplete(JSONObject data) {
                    WebLog.d(TAG, "setPositionByPixels: onComplete -> " + data);
                }
            });
            // The ImageView is created only once per pixel mode. Later calls just move it through
            // layoutIconByPixels. The marker layer must exist here, because its context is read.
            if (mIconByPixels == null) {
                FrameLayout parent = mMap.getMarkerLayer();
                mIconByPixels = new ImageView(parent.getContext());
                mIconByPixels.setImageBitmap(mIcon != null ? mIcon.getBitmap() : null);
                // 设置点击事件
                mIconByPixels.setOnClickListener(new OnClickListener());
                mIconByPixels.setVisibility(mVisible ? View.VISIBLE : View.GONE);
                parent.addView(mIconByPixels);
            }
            layoutIconByPixels();
            // Rebuilds a shown window as a native view at the new pixel position. A web-mode view
            // that is not in the layer is simply appended.
            if (mInfoWindowShown) {
                updateInfoWindow();
            }
        }
    }

    /**
     * Sent to the web side in both modes; the native pixel views are not reordered here.
     */
    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
        if (mMap != null) {
            JSONObject data = new JSONObject();
            data.put("id", mId);
            data.put("zIndex", mZIndex);
            mMap.sendToWeb("map.marker.setZIndex", data, new WebCallback() {
                @Override
                public void onComplete(JSONObject data) {
                    WebLog.d(TAG, "setZIndex: onComplete -> " + data);
                }
            });
        }
    }

    /**
     * For a 40x60 icon with anchor 0.5/1.0 at (200, 300): left = 200 - 20 = 180 and top = 300 - 60
     * = 240, so the icon's bottom centre lands on the point.
     */
    private void layoutIconByPixels() {
        if (mPositionByPixels != null && mIconByPixels != null) {
            int width = getWidth();
            int height = getHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = mPositionByPixels.x - (int)(mAnchorU * width);
            layoutParams.topMargin = mPositionByPixels.y - (int)(mAnchorV * height);
            mIconByPixels.setLayoutParams(layoutParams);
        }
    }

    private void layoutInfoWindowByPixels() {
        if (mPositionByPixels != null && mInfoWindow != null) {
            int infoWindowWidth = getInfoWindowWidth();
            int infoWindowHeight = getInfoWindowHeight();
            int width = getWidth();
            int height = getHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(infoWindowWidth, infoWindowHeight);
            // The window is centred horizontally over the icon and placed just above its top. With
            // the icon above and a 100x50 window: left = 180 + 20 - 50 = 150 and top = 240 - 50 =
            // 190.
            layoutParams.leftMargin = mPositionByPixels.x - (int)(mAnchorU * width) + width / 2 - infoWindowWidth / 2;
            layoutParams.topMargin = mPositionByPixels.y - (int)(mAnchorV * height) - infoWindowHeight;
            mInfoWindow.setLayoutParams(layoutParams);
        }
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    /**
     * Only forwarded to the web side; the pixel-mode ImageView is not rotated by this method.
     */
    public void setRotateAngle(float rotateAngle) {
        this.mRotateAngle = rotateAngle;
        if (mMap != null) {
            JSONObject data = new JSONObject();
            data.put("id", mId);
            data.put("rotateAngle", mRotateAngle);
            mMap.sendToWeb("map.marker.setRotateAngle", data, new WebCallback() {
                @Override
                public void onComplete(JSONObject data) {
                    WebLog.d(TAG, "setRotateAngle: onComplete -> " + data);
                }
            });
        }
    }

    /**
     * Recycles the icon bitmap unless it is already recycled, then drops the descriptor, so
     * getWidth and getHeight return 0 afterwards. It neither detaches views nor notifies the map;
     * remove does that.
     */
    public void destroy() {
        if (mIcon != null) {
            Bitmap bitmap = mIcon.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mIcon = null;
        }
    }

    /**
     * Attached to the pixel-mode icon view. It forwards taps to the map's marker click listener,
     * if one is set at tap time.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mMap != null && mMap.getOnMarkerClickListener() != null) {
                mMap.getOnMarkerClickListener().onMarkerClick(Marker.this);
            }
        }

    }

}
