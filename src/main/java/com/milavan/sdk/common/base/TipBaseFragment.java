package com.milavan.sdk.common.base;

import android.view.View;
import android.view.ViewDebug;

import com.milavan.sdk.common.base.tip.TipContract;

/**
 * The base fragment who can set showing tip, which should be bound to the {@link TipToolbarActivity}
 * or its subclass.
 */
public class TipBaseFragment extends BaseFragment implements TipContract.View {

    private TipContract.Presenter tipPresenter;

    @Override
    public void setPresenter(TipContract.Presenter presenter) {
        // The presenter is only stored here. The tip view itself belongs to the host activity.
        this.tipPresenter = presenter;
    }

    @Override
    public void setTip(String content) {
        // Each setter delegates to the host activity and throws IllegalActivityException when the
        // fragment is detached or hosted by another activity type.
        getTipActivity().setTip(content);
    }

    @Override
    public void setTipVisibility(int visibility) {
        getTipActivity().setTipVisibility(visibility);
    }

    @Override
    @ViewDebug.ExportedProperty(mapping = {@ViewDebug.IntToString(from = 0, to = "VISIBLE"),
            @ViewDebug.IntToString(from = 4, to = "INVISIBLE"), @ViewDebug.IntToString(from = 8, to = "GONE")})
    public int getTipVisibility() {
        // When isPresent() is false, this reports GONE without touching the activity, so it does
        // not throw before attachment.
        return isPresent() ?  getTipActivity().getTipVisibility() : View.GONE;
    }

    @Override
    public void setTipOnClickListener(View.OnClickListener listener) {
        getTipActivity().setTipOnClickListener(listener);
    }

    /**
     * Gets the parent TipToolbarActivity or throws {@link IllegalActivityException} if parent
     * activity is not instance {@link TipToolbarActivity}
     *
     * @return The parent activity.
     */
    protected TipToolbarActivity getTipActivity() {
        // A detached fragment has a null activity, which also fails this check and throws.
        if (!(getActivity() instanceof TipToolbarActivity)) {
            throw new IllegalActivityException();
        }
        return (TipToolbarActivity) getActivity();
    }

    public TipContract.Presenter getTipPresenter() {
        return tipPresenter;
    }

    private static class IllegalActivityException extends RuntimeException {
        IllegalActivityException() {
            super("The " + TipBaseFragment.class.getSimpleName() + "'s parent Activity" + " should be " +
                    TipToolbarActivity.class.getSimpleName() + " or its subclass");
        }
    }
}
