/*
 * Base for the SDK's simple fragments: onCreateView inflates the layout a subclass returns from
 * getLayoutContent and then calls initViews. Subclasses report taps to the host with integer codes
 * through FragmentEventListener, which is dropped on detach. Progress dialogs use an
 * ActivityUIHelper created in onAttach, so they work only after the fragment is attached.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.helper.ActivityUIHelper;

public class CnBaseFragment extends Fragment {

  public interface FragmentEventListener {
    void onEventHandler(int eventCode);
  }

  protected FragmentEventListener eventListener;
  protected View rootView;
  protected ActivityUIHelper uiHelper;

  public void setEventListener(FragmentEventListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    uiHelper = new ActivityUIHelper(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // A null parent means the layout's root layout parameters are not applied; the default -1 is
    // not a valid resource, so subclasses must override getLayoutContent.
    rootView = inflater.inflate(getLayoutContent(), null);
    initViews(rootView);
    return rootView;
  }


  protected int getLayoutContent() {
    return -1;
  }


  protected void initViews(View view) {

  }

  @Override
  public void onDetach() {
    super.onDetach();
    eventListener = null;
  }

  protected void showProgress(String message) {
    uiHelper.showProgress(message);
  }

  public void showLoading() {
    showProgress("");
  }

  protected void dismissProgress() {
    uiHelper.dismissProgressDialog();
  }

  public void dismissLoading() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      dismissProgress();
    }
  }
}
