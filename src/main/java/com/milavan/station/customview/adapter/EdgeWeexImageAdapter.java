package com.milavan.station.customview.adapter;

import com.milavan.one.hybrid.weex.adapter.ImageAdapter;

/**
 * The image adapter the station's Weex 1 engine starts with: the hybrid ImageAdapter, which loads
 * remote, local-resource, file and base64 images.
 */
public class EdgeWeexImageAdapter extends ImageAdapter {
}
