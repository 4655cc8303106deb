package com.milavan.station.widgets.banner;

/**
 * Base of banner pages; subclasses build the page view and give the texts and image.
 */
public abstract class BaseBannerItem<T> implements BannerItem<T> {
}
