/*
 * Hosts a Lottie animation inside a FrameLayout, driven by a LottieConfig, and adds tappable
 * hot-spot areas on top of it. setUpWithConfig must run first: it throws away any previous
 * LottieView, builds a new one, applies progress and queued play segments, and records the tap
 * areas. The control methods (play, pause, speed, replace text or image) do nothing while no
 * LottieView exists. Tap areas become pixel rectangles in onLayout; the touch methods then report
 * taps inside them to the area-click listener. Animation callbacks fan out to every registered
 * listener, and the end callback fires only once the segment queue is drained.
 */
package com.taobao.android.megadesign.anim.lottie.weex;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.megadesign.anim.lottie.LottieConfig;
import com.taobao.android.megadesign.anim.lottie.MALottieView;
import com.taobao.android.megadesign.anim.lottie.delegate.MALoadTaskListener;
import com.taobao.android.megadesign.dx.view.Utils;
import com.taobao.tao.log.TLog;

import io.unicorn.lottie.LottieView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * WeexLottie 的具体实现，封装了播放逻辑、资源替换、点击区域处理等
 */
public final class WeexLottieImpl extends FrameLayout {
    /**
     * Log tag passed to TLog on every error and segment log line in this view.
     */
    private final String TAG = "WeexLottieImpl";
    // LottieView
    @Nullable
    private LottieView lottieView;
        
    // 当前配置
    @Nullable
    private LottieConfig currentConfig;
    
    // 分段播放队列
    @Nullable
    private JSONArray playControlQueue;
    
    // 动画监听器集合
    private final CopyOnWriteArrayList<Animator.AnimatorListener> animatorListeners = 
        new CopyOnWriteArrayList<>();
    
    // Canvas 操作
    private int layoutWidth = 0;
    /**
     * Last measured size used to turn tapAreas into rectangles; onLayout compares against it to
     * skip rebuilding when the size is unchanged.
     */
    private int layoutHeight = 0;
    /**
     * Pixel rectangles for the tap areas, in the order of the configured areas, so a rectangle's
     * index is the index reported to onAreaClick; an empty list turns off all touch interception.
     */
    private List<Rect> tapRects = new ArrayList<>();
    /**
     * Blue 10px stroke paint, set up in the constructor, used only to outline tapRects in debug
     * draws.
     */
    private final Paint paint = new Paint();
    /**
     * Copied from the config in setUpWithConfig; outlines are drawn only when this is true and the
     * app is debuggable.
     */
    private boolean tapAreaDebuggable = false;
    
    // 点击区域
    @Nullable
    private JSONArray tapAreas;

    
    // 点击事件监听器
    @Nullable
    private MALottieView.OnAreaClickEventListener areaClickListener;
    
    // 加载任务监听器
    @Nullable
    private MALoadTaskListener loadTaskListener;

    // 调试模式缓存，首次调用 isDebug() 时计算
    @Nullable
    private Boolean isDebug;
    
    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public WeexLottieImpl(@NotNull Context context) {
        this(context, null);
    }

    /**
     * Delegates to the three-argument constructor with a default style attribute of 0.
     */
    public WeexLottieImpl(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Configures the debug outline paint once, so onDraw never has to allocate or restyle it.
     */
    public WeexLottieImpl(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(android.graphics.Color.BLUE);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Null listeners are ignored; the same listener added twice will be called twice, because the
     * list does not check for duplicates.
     */
    public final void addAnimatorListener(@Nullable Animator.AnimatorListener listener) {
        if (listener != null) {
            animatorListeners.add(listener);
        }
    }

    /**
     * 销毁视图
     */
    public final void dispose() {
        // Reads the field into a local so the null check and the dispose call act on the same
        // instance.
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.dispose();
        }
        // Once the field is null, every control method below returns without effect until
        // setUpWithConfig builds a new view.
        this.lottieView = null;    
        animatorListeners.clear();
        loadTaskListener = null;
        areaClickListener = null;
        tapRects.clear();
        playControlQueue = null;
    }
    
    /**
     * 绘制
     */
    @Override
    protected void onDraw(@Nullable Canvas canvas) {
        // Outlines are drawn after the normal draw, so they sit over whatever the base class
        // paints.
        super.onDraw(canvas);
        // Both conditions are needed: the config flag opts in, and isDebug keeps outlines off in
        // non-debuggable builds.
        if (tapAreaDebuggable && isDebug()) {
            if (canvas != null) {
                // Saving and restoring the canvas keeps any state change from the outline drawing
                // out of later drawing.
                canvas.save();
            }
            
            for (Rect rect : tapRects) {
                if (canvas != null) {
                    canvas.drawRect(rect, paint);
                }
            }
            
            if (canvas != null) {
                canvas.restore();
            }
        }
    }

    /**
     * 拦截原生事件
     */
    @Override
    public boolean onInterceptTouchEvent(@Nullable MotionEvent ev) {
        // Taking the DOWN event when tap areas exist routes the rest of the gesture to this view's
        // onTouchEvent instead of the child LottieView.
        if (!tapRects.isEmpty() && ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The base class positions the child LottieView first; the tap rectangles depend only on
        // this view's measured size.
        super.onLayout(changed, left, top, right, bottom);
        
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // A layout pass before measuring gives 0 or less, and rectangles built from a zero size
        // would be useless, so nothing is stored yet.
        if (w <= 0 || h <= 0) {
            return;
        }
        
        // Example: a first layout at 300x200 builds the rectangles; a later pass still at 300x200
        // returns here, and a resize to 400x200 rebuilds them.
        if (layoutWidth == w && layoutHeight == h) {
            return;
        }
        
        layoutWidth = w;
        layoutHeight = h;
        
        JSONArray tapAreaArray = this.tapAreas;
        if (tapAreaArray != null) {
            // TapAreaHandler turns the configured areas into rectangles for this width and height;
            // the copy into a mutable list is what dispose clears later.
            tapRects = CollectionsKt.toMutableList(TapAreaHandler.INSTANCE.parseTapAreas(tapAreaArray, w, h));
        }
    }

        
    /**
     * 处理原生事件
     */
    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        // Boxed values let a null event fall through to the base class, not fail on getAction.
        Integer action = event != null ? event.getAction() : null;
        Float x = event != null ? event.getX() : null;
        Float y = event != null ? event.getY() : null;
        
        // With no tap areas, DOWN goes to the base class as usual; otherwise returning true keeps
        // this view as the target for the matching UP.
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            // 存在点击区域时消费 DOWN 事件，以便后续接收 MOVE 和 UP
            if (tapRects.isEmpty()) {
                return super.onTouchEvent(event);
            }
            return true;
        } else if (action != null && action == MotionEvent.ACTION_UP) {
            // Only reached when the event is null, because x and y are read whenever an event
            // exists.
            if (x == null) return super.onTouchEvent(event);
            if (y == null) return super.onTouchEvent(event);

            // A result of 0 or more is the index of the rectangle containing the point; for
            // example, with rectangles [A, B] an UP inside B gives 1 and the listener gets
            // onAreaClick(1).
            int hitIndex = TapAreaHandler.INSTANCE.isPointInRects(x, y, tapRects);
            if (hitIndex >= 0) {
                // 点击了区域，触发事件
                MALottieView.OnAreaClickEventListener listener = this.areaClickListener;
                if (listener != null) {
                    listener.onAreaClick(hitIndex);
                }
                // The tap is consumed even if no listener is set, so it is not handled twice.
                return true;
            }
            // 没点中任何配置的区域，交给父视图/系统处理
            return super.onTouchEvent(event);
        }
        // MOVE, CANCEL and other actions go to the base class unchanged.
        return super.onTouchEvent(event);
    }

    
    /**
     * 暂停动画
     */
    public final void pauseAnimation() {
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.pause();
        }
    }
    
    /**
     * 开始播放动画
     */
    public final void playAnimation() {
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.play();
        }
    }
    
    /**
     * 注册加载任务监听器
     */
    public final void registerLoadTaskListener(@Nullable MALoadTaskListener listener) {
        // Only one load listener is held; a new call replaces the old one, and the adapter built
        // in setUpWithConfig reads this field on every callback, so a swap takes effect on a view
        // that is already built.
        this.loadTaskListener = listener;
    }
    
    /**
     * 清空动画监听器
     */
    public final void removeAllAnimatorListeners() {
        // Also stops the end notifications from handleAnimationEnd, since it loops over this same
        // list.
        animatorListeners.clear();
    }
    
    /**
     * 替换字体
     */
    public final void replaceFont(@NotNull String familyName, @NotNull String fontPath) {
        // A font change is applied by rebuilding the whole view from a copy of the current config
        // with only the font replaced by fontPath, so the animation reloads and the copied
        // autoPlay, progress and play-control settings apply again.
        try {
            LottieConfig config = this.currentConfig;
            // With no prior setUpWithConfig there is nothing to copy, so the call does nothing.
            if (config != null) {
                LottieConfig lottieConfig = new LottieConfig();
                lottieConfig.setBizId(config.getBizId());
                lottieConfig.setFilePath(config.getFilePath());
                lottieConfig.setAssetPath(config.getAssetPath());
                lottieConfig.setSpeed(config.getSpeed());
                lottieConfig.setProgress(config.getProgress());
                lottieConfig.setPlayControl(config.getPlayControl());
                lottieConfig.setReplacementText(config.getReplacementText());
                lottieConfig.setReplacementImages(config.getReplacementImages());
                lottieConfig.setOnTapArea(config.getOnTapArea());
                lottieConfig.setFont(fontPath);
                lottieConfig.setLottieUrl(config.getLottieUrl());
                lottieConfig.setLottieSource(config.getLottieSource());
                lottieConfig.setLottieSourceType(config.getLottieSourceType());
                lottieConfig.setLoopCount(config.getLoopCount());
                lottieConfig.setRenderMode(config.getRenderMode());
                lottieConfig.setTextBold(config.getTextBold());
                lottieConfig.setAutoPlay(config.getAutoPlay());
                lottieConfig.setTapAreaDebuggable(config.getTapAreaDebuggable());
                lottieConfig.setUseWeexLottie(config.getUseWeexLottie());
                setUpWithConfig(lottieConfig);
            }
        } catch (Exception e) {
            TLog.loge(
                "MegaDesign",
                TAG,
                "replaceFont error: " + e
            );
        }
    }
    
    /**
     * 替换图片
     */
    public final void replaceImage(@NotNull String layerName, @NotNull String imagePath) {
        // Errors from the underlying view are logged and swallowed, so a bad layer name or path
        // never reaches the caller.
        try {
            LottieView lottieView = this.lottieView;
            if (lottieView != null) {
                lottieView.replaceImage(layerName, imagePath);
            }
        } catch (Exception e) {
            TLog.loge(
                "MegaDesign",
                TAG,
                "replaceImage error: " + e
            );
        }
    }
    
    /**
     * 替换文本
     */
    public final void replaceText(@NotNull String oldText, @NotNull String newText) {
        try {
            // The target is named by oldText; the underlying view decides which text layer that
            // name matches.
            LottieView.ReplaceTextInfo replaceTextInfo = new LottieView.ReplaceTextInfo();
            replaceTextInfo.name = oldText;
            replaceTextInfo.text = newText;
            LottieView lottieView = this.lottieView;
            if (lottieView != null) {
                lottieView.replaceText(replaceTextInfo);
            }
        } catch (Exception e) {
            TLog.loge(
                "MegaDesign",
                TAG,
                "replaceText error: " + e
            );
        }
    }
    
    /**
     * 继续播放动画
     */
    public final void resumeAnimation() {
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.resume();
        }
    }
    
    /**
     * 设置动画帧
     */
    public final void setMinAndMaxFrame(int min, int max) {
        // Plays the range once with no segment listener, so finishing it never advances
        // playControlQueue the way queued segments do.
        LottieView.SegmentInfo segmentInfo = new LottieView.SegmentInfo();
        // Integer frame numbers widen to float; for example, min 10 and max 60 give a range of
        // [10.0, 60.0].
        segmentInfo.frameRange = new float[]{min, max};
        segmentInfo.playCount = 1;
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.playSegments(segmentInfo, null);
        }
    }
    
    /**
     * 设置点击事件区域监听器
     */
    public final void setOnAreaClickEventListener(@Nullable MALottieView.OnAreaClickEventListener listener) {
        this.areaClickListener = listener;
    }
    
    /**
     * 设置播放进度
     */
    public final void setProgress(float progress) {
        // Passed through unchanged; the accepted range is whatever the underlying LottieView
        // accepts.
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.setProgress(progress);
        }
    }
    
    /**
     * 设置播放次数(0无限循环)
     */
    public final void setRepeatCount(int count) {
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.setRepeatCount(count);
        }
    }
    
    /**
     * 设置播放速度
     */
    public final void setSpeed(float speed) {
        LottieView lottieView = this.lottieView;
        if (lottieView != null) {
            lottieView.setSpeed(speed);
        }
    }
    
    /**
     * 通过配置设置 Lottie 动画
     */
    public final void setUpWithConfig(@Nullable LottieConfig config) {
        // A null config is ignored and leaves the current view and config in place.
        if (config == null) return;
        
        // Stored so replaceFont can copy it later.
        currentConfig = config;
        
        // 发送曝光事件
        Context context = getContext();
        // Records an exposure with the host context's class name and the bizId before any view
        // work starts.
        Utils.INSTANCE.utExposure(
            "WeexLottieImpl", MapsKt.mapOf(
                TuplesKt.to("ctxName", context != null ? context.getClass().getName() : null),
                TuplesKt.to("bizId", config.getBizId())
            )
        );
        
        // 清空之前的视图
        removeAllViews();
        // The previous LottieView is detached, disposed and dropped here.
        if (lottieView != null) {
            // Removing the old view before disposing it means it is already detached when its
            // resources are released.
            lottieView.dispose();
        }
        lottieView = null;
        
        // 转换配置
        LottieView.Config lottieViewConfig = LottieConfigConverter.INSTANCE.convert(config);
        
        // 创建 LottieView
        LottieView.Builder builder = new LottieView.Builder();
        // The LottieConfig is converted to the library's own config type before being given to the
        // builder.
        builder.setConfig(lottieViewConfig);
        
        // 设置渲染模式
        String renderMode = config.getRenderMode();
        if ("hardware".equals(renderMode)) {
            // Every branch chooses the TEXTURE backing view, so renderMode does not change the
            // result here.
            builder.setBackingView(LottieView.BackingView.TEXTURE);
        } else if ("software".equals(renderMode)) {
            builder.setBackingView(LottieView.BackingView.TEXTURE);
        } else {
            builder.setBackingView(LottieView.BackingView.TEXTURE);
        }
        
        // 设置动画监听器
        builder.setAnimatorListener(
            new AnimatorListenerAdapter(
                new Animator.AnimatorListener() {
                    // Each callback loops over animatorListeners; because that is a
                    // CopyOnWriteArrayList, a listener may add or clear listeners during the loop
                    // without a ConcurrentModificationException.
                    @Override
                    public void onAnimationCancel(@NotNull Animator animation) {
                        for (Animator.AnimatorListener listener : animatorListeners) {
                            if (listener != null) {
                                listener.onAnimationCancel(animation);
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NotNull Animator animation) {
                        // Routed through handleAnimationEnd so queued segments take priority over
                        // end notifications.
                        handleAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(@NotNull Animator animation) {
                        for (Animator.AnimatorListener listener : animatorListeners) {
                            if (listener != null) {
                                listener.onAnimationRepeat(animation);
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart(@NotNull Animator animation) {
                        for (Animator.AnimatorListener listener : animatorListeners) {
                            if (listener != null) {
                                listener.onAnimationStart(animation);
                            }
                        }
                    }
                },
                // 转发给当前注册的加载任务监听器
                new MALoadTaskListener() {
                    // Each load callback reads loadTaskListener when it fires, not when the view
                    // is built, so it goes to whichever listener is registered at that moment.
                    @Override
                    public void onCompositionLoadFailed(@NotNull Throwable e) {
                        MALoadTaskListener listener = loadTaskListener;
                        if (listener != null) {
                            listener.onCompositionLoadFailed(e);
                        }
                    }

                    @Override
                    public void onCompositionLoaded() {
                        MALoadTaskListener listener = loadTaskListener;
                        if (listener != null) {
                            listener.onCompositionLoaded();
                        }
                    }

                    @Override
                    public void onError(int code, @NotNull String errorMessage) {
                        MALoadTaskListener listener = loadTaskListener;
                        if (listener != null) {
                            listener.onError(code, errorMessage);
                        }
                    }

                    @Override
                    public void onImageLoadFailed(@Nullable Exception e) {
                        MALoadTaskListener listener = loadTaskListener;
                        if (listener != null) {
                            listener.onImageLoadFailed(e);
                        }
                    }

                    @Override
                    public void onImageLoadedSuccess() {
                        MALoadTaskListener listener = loadTaskListener;
                        if (listener != null) {
                            listener.onImageLoadedSuccess();
                        }
                    }
                }
            )
        );
        
        // 构建 LottieView
        lottieView = builder.build(getContext());
        // The double cast lets the LottieView be added as a child here.
        addView((View) (Object) lottieView);
        
        // 处理进度
        Number progress = config.getProgress();
        // Progress is applied before any segment or autoplay starts, so playback begins from that
        // position.
        if (progress != null) {
            LottieView view = this.lottieView;
            if (view != null) {
                view.setProgress(progress.floatValue());
            }
        }
        
        // 处理分段播放
        Collection<?> playControl = config.getPlayControl();
        // The play-control items are copied into a new JSONArray that is removed from as segments
        // finish, so the config's own collection is left untouched.
        if (playControl != null && !playControl.isEmpty()) {
            JSONArray segmentsArray = new JSONArray();
            for (Object item : playControl) {
                segmentsArray.add(item);
            }
            playControlQueue = segmentsArray;
            
            // 播放第一个分段
            playNextSegment();
        }
        
        // 处理点击区域
        tapAreas = config.getOnTapArea();
        // tapAreas only becomes rectangles in onLayout, and onLayout rebuilds them only when the
        // measured size changes.
        tapAreaDebuggable = config.getTapAreaDebuggable();
        
        // 处理自动播放
        if (config.getAutoPlay()) {
            Collection<?> currentPlayControl = config.getPlayControl();
            // When play control is set, the segment queue has already started playback above, so
            // autoPlay starts the full animation only when there are no segments.
            if (currentPlayControl == null || currentPlayControl.isEmpty()) {
                LottieView view = this.lottieView;
                if (view != null) {
                    view.play();
                }
            }
        }
    }
    
    /**
     * 处理动画结束事件
     */
    private void handleAnimationEnd(Animator animation) {
        // 检查是否有下一个分段需要播放
        JSONArray queue = this.playControlQueue;
        // While segments remain, the next one starts and external end listeners are not told; they
        // are notified only once the queue is empty or gone.
        if (queue != null && !queue.isEmpty()) {
            playNextSegment();
        } else {
            // 通知所有动画监听器
            for (Animator.AnimatorListener listener : animatorListeners) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        }
    }
    /**
     * 判断是否为调试模式
     */
    private boolean isDebug() {
        // Computed on first use from the app's FLAG_DEBUGGABLE flag and cached in the Boolean
        // field, so later draws skip the lookup.
        if (isDebug == null) {
            isDebug = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return Boolean.TRUE.equals(isDebug);
    }
    
    /**
     * 播放下一个分段
     */
    private void playNextSegment() {
        final JSONArray queue = playControlQueue;
        if (queue == null) {
            return;
        }
        // An empty queue is set to null, which marks segment playback as finished for
        // handleAnimationEnd.
        if (queue.isEmpty()) {
            playControlQueue = null;
            return;
        }
        
        // The head of the queue stays in place until its segment ends or fails, so the queue
        // always begins with the segment now playing.
        final JSONObject segment = queue.getJSONObject(0);
        if (segment == null) {
            return;
        }
        
        try {
            // start and end are read as strings and parsed; a value that is not an integer, such
            // as "abc", throws and drops to the catch block below.
            final int start = Integer.parseInt(segment.getString("start"));
            final int end = Integer.parseInt(segment.getString("end"));
            Integer parsedLoopCount = StringsKt.toIntOrNull(segment.getString("loopCount"));
            // A loopCount that is not a valid integer, such as "x", falls back to 1; for example,
            // {"start":"0","end":"30","loopCount":"2"} plays frames 0 to 30 twice.
            int loopCount = parsedLoopCount != null ? parsedLoopCount : 1;
            
            LottieView.SegmentInfo segmentInfo = new LottieView.SegmentInfo();
            segmentInfo.frameRange = new float[]{start, end};
            segmentInfo.playCount = loopCount;
            
            LottieView view = this.lottieView;
            if (view != null) {
                // Segments are chained through onEnd: each finished segment is taken off the queue
                // and the next one starts, until the queue is empty.
                view.playSegments(segmentInfo, new LottieView.OnSegmentListener() {
                    @Override
                    public void onStart() {
                        TLog.logd(
                            "MegaDesign",
                            TAG,
                            "Segment started: " + start + "-" + end
                        );
                    }
                    
                    @Override
                    public void onEnd() {
                        TLog.logd(
                            "MegaDesign",
                            TAG,
                            "Segment ended: " + start + "-" + end
                        );
                        // 从队列中移除已播放的分段
                        queue.remove(segment);
                        playNextSegment();
                    }
                });
            }
        } catch (Exception e) {
            TLog.loge(
                "MegaDesign",
                TAG,
                "Error playing segment: " + e
            );
            // A segment that fails to parse or play is dropped and the next one is tried, so one
            // bad entry does not stop the rest of the queue.
            queue.remove(segment);
            playNextSegment();
        }
    }
}
