package app.util;

import com.milavan.station.offline.picturepreview.BeanPicturePreview;

/**
 * Posted on EventBus by the picture preview when the user acts on a picture (deletes it).
 */
public class PictureActionEvent {

    public static final String ACTION_DELETE = "delete";

    public String action;
    public int index;
    public BeanPicturePreview beanPicturePreview;

    public PictureActionEvent(String action, int index, BeanPicturePreview beanPicturePreview) {
        this.action = action;
        this.index = index;
        this.beanPicturePreview = beanPicturePreview;
    }
}
