/*
 * Shows a placeholder panel for empty or failed results: a title, a title note, an image, an
 * annotation and a reload button, inflated once into this layout. Each public emptyLayout preset
 * first calls initEmptyView to hide every optional child, then makes visible only the parts it
 * sets. This means content from an earlier preset never stays on screen. The text setters hide
 * their view when given null. emptyLayoutWithError maps the LOADING_ERROR codes to one shared
 * error message, image and optional reload button.
 */
package com.milavan.commonlibrary.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.commonlibrary.R;

public class WXEmptyResultView extends LinearLayout {


    /**
     * Looked up once in init, which both constructors run first, so every setter can use these
     * fields.
     */
    private TextView mEmptyTitleTextView;
    private TextView mEmptyTitleAnnotationTextView;
    private TextView mEmptyAnnotationTextView;
    private ImageView mEmptyImageView;
    private Button mReloadBtn;
    /**
     * Inner container that setEmptyLayoutTop and the setBackgroundColor override act on, in place
     * of this view itself.
     */
    private LinearLayout emptyLayout;

    public WXEmptyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WXEmptyResultView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.libs_empty_result_layout, this);
        mEmptyTitleTextView =(TextView)findViewById(R.id.empty_title_view);
        mEmptyTitleAnnotationTextView =(TextView)findViewById(R.id.empty_title_annotation_view);
        mEmptyImageView = (ImageView) findViewById(R.id.empty_imageview);
        mEmptyAnnotationTextView = (TextView) findViewById(R.id.empty_annotation);
        mReloadBtn = (Button)findViewById(R.id.reload_btn);
        emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
    }

    /**
     * Hides the title, title note, image, annotation and button but leaves emptyLayout and any set
     * texts alone; the next setters turn on what they need.
     */
    private void initEmptyView(){

        mEmptyTitleTextView.setVisibility(GONE);
        mEmptyTitleAnnotationTextView.setVisibility(GONE);
        mEmptyImageView.setVisibility(GONE);
        mEmptyAnnotationTextView.setVisibility(GONE);
        mReloadBtn.setVisibility(GONE);

    }

    /**
     * LinkMovementMethod makes link spans in the annotation text respond to taps, so presets that
     * allow linked annotations call this after setting the text.
     */
    private void setEmptyAnnotationTextMovementMethod(){

    mEmptyAnnotationTextView.setMovementMethod(LinkMovementMethod.getInstance());
}

    private void setEmptyImageView(int resId){
        mEmptyImageView.setVisibility(VISIBLE);
        mEmptyImageView.setImageResource(resId);
    }

    private void setEmptyAnnotationText(int resId){
        mEmptyAnnotationTextView.setVisibility(VISIBLE);
        mEmptyAnnotationTextView.setText(resId);
    }

    public void setEmptyAnnotationText(CharSequence charSequence){
        if(charSequence == null) {
            mEmptyAnnotationTextView.setVisibility(GONE);
        }else{
            mEmptyAnnotationTextView.setVisibility(VISIBLE);
            mEmptyAnnotationTextView.setText(charSequence);
        }
    }

    public void setEmptyTitleText(CharSequence charSequence){

        if(charSequence == null) {
            mEmptyTitleTextView.setVisibility(GONE);
        }else{
            mEmptyTitleTextView.setVisibility(VISIBLE);
            mEmptyTitleTextView.setText(charSequence);
        }
    }

    public void setEmptyTitleAnnotationTextView(CharSequence charSequence){
        if(charSequence == null) {
            mEmptyTitleAnnotationTextView.setVisibility(GONE);
        }else{
            mEmptyTitleAnnotationTextView.setVisibility(VISIBLE);
            mEmptyTitleAnnotationTextView.setText(charSequence);
        }
    }

    /**
     * A null listener both hides the button and clears its click handler, so a listener from an
     * earlier preset cannot fire.
     */
    private void setReloadListener(final ReloadListener listener){

        mReloadBtn.setVisibility(listener==null?GONE:VISIBLE);
        mReloadBtn.setOnClickListener(listener == null  ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.reload();
            }
        });
    }

    /**
     * Title, title note and annotation may each be null and are then hidden. The image is always
     * made visible with imageResId.
     */
    public void emptyLayoutShowAll(CharSequence emptyTitleText,CharSequence charSequence,int imageResId,CharSequence annotation){
        initEmptyView();
        setEmptyTitleText(emptyTitleText);
        setEmptyTitleAnnotationTextView(charSequence);
        setEmptyImageView(imageResId);
        setEmptyAnnotationText(annotation);
        setEmptyAnnotationTextMovementMethod();
    }

    public void emptyLayoutAnnButton(CharSequence annotation,int imageResId, final ReloadListener listener){
        initEmptyView();
        setEmptyAnnotationText(annotation);
        setEmptyImageView(imageResId);
        setReloadListener(listener);
    }

    public void emptyLayoutTitleAnn(CharSequence charSequence,int imageResId,CharSequence annotation){
        initEmptyView();
        setEmptyTitleText(charSequence);
        setEmptyImageView(imageResId);
        setEmptyAnnotationText(annotation);
        setEmptyAnnotationTextMovementMethod();
    }
    public void emptyLayoutOnlyAnnotation(CharSequence annotation, int imageResId){
        initEmptyView();
        setEmptyAnnotationText(annotation);
        setEmptyImageView(imageResId);
    }
    /**
     * An int not in the LOADING_ERROR set matches no case, so after initEmptyView every optional
     * view stays hidden. Every listed code, including LOADING_ERROR_data, currently yields the
     * same text, image and reload button.
     */
    public void emptyLayoutWithError(int errorType,final ReloadListener listener){

        initEmptyView();
        switch (errorType){
            case LOADING_ERROR_unknown:
            case LOADING_ERROR_locate_fail:
            case LOADING_ERROR_network_fail:
            case LOADING_ERROR_network_unavailable:
            case LOADING_ERROR_service_fail:
            case LOADING_ERROR_service_timeout:
            case LOADING_ERROR_data_empty:
                setEmptyAnnotationText(R.string.st_empty_error_text);
                setEmptyImageView(R.drawable.libs_empty_error_pic);
                setReloadListener(listener);
                break;
            case LOADING_ERROR_data:

                setEmptyAnnotationText(R.string.st_empty_error_text);
                setEmptyImageView(R.drawable.libs_empty_error_pic);
                setReloadListener(listener);
                break;
        }


    }

    /**
     * Replaces any existing layout params with MATCH_PARENT in both directions, centered. The left
     * and right margins are both equalSettingRight, and the top and bottom margins are both top.
     * For example, setEmptyLayoutTop(40, 16) gives margins of 16, 40, 16, 40.
     */
    public void setEmptyLayoutTop(int top,int equalSettingRight){
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(equalSettingRight,top,equalSettingRight,top);
        emptyLayout.setLayoutParams(params);
    }

    /**
     * Codes are grouped by the bits above bit 12, with the low bits picking a variant inside a
     * group. For example, network_unavailable is 1<<12 = 4096 and network_fail is 4097. locate is
     * 2<<12 = 8192, service_timeout is 3<<12 = 12288 and data_empty is 4<<12 = 16384.
     */
    public static final int LOADING_ERROR_unknown = 0;
    public static final int LOADING_ERROR_network_unavailable = 1<<12;
    public static final int LOADING_ERROR_network_fail = (1<<12)+1;
    public static final int LOADING_ERROR_locate_fail = 1<<13;
    public static final int LOADING_ERROR_service_timeout = 3<<12;
    public static final int LOADING_ERROR_service_fail = (3<<12)+1;
    public static final int LOADING_ERROR_data_empty = (4<<12);
    public static final int LOADING_ERROR_data = (4<<12)+1;

    public interface ReloadListener{
        void reload();
    }

    /**
     * Colors only the inner emptyLayout, so this view's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {


        emptyLayout.setBackgroundColor(color);
    }
}
