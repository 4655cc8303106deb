/*
 * Shows the waiting screen of a video call, either as a caller working through a list of callees
 * or as a callee offered one incoming request, and drives both with java.util.Timer ticks.
 * onCreate picks the role from which arguments are present, onCreateView shows that role's buttons
 * and starts the matching timer, and onDestroyView stops it. As caller, a tick stops a call still
 * pending from the last period, starts the first callee, or gives up once the list is used up.
 * Later callees start when a local onStartCall broadcast arrives, which also resets the timer.
 * Listener calls and view updates are posted to the main thread, while isCalling and mCallingCount
 * are shared by the timer thread, that posted work and the receiver.
 */
package com.milavan.wireless.media.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.media.R;
import com.milavan.wireless.media.data.CallRequest;
import com.milavan.wireless.media.data.JoinRequest;
import com.milavan.wireless.media.data.RequestOption;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.util.ThreadManager;

/**
 * 等待界面
 */

public class PendingFragment extends Fragment implements View.OnClickListener {

  private static final String EXTRA_JOIN_REQUEST = "extra_join_request";
  private static final String EXTRA_CALL_REQUESTS = "extra_call_request";
  private static final String EXTRA_REQUEST_OPTION_ = "extra_request_option_";

  /**
   * Host activity, set in onAttach and cleared in onDetach; every start, stop and join is
   * forwarded to it.
   */
  private OnVideoChatPendingEvent mListener;
  private JoinRequest mJoinRequest;
  private RequestOption mRequestOption;

  private ArrayList<CallRequest> mCallRequests;

  /**
   * True when only call requests were given, false when only a join request was; it decides the
   * buttons, the timer and the teardown.
   */
  private boolean isCaller;

  private Timer mJoinTimer;
  /**
   * False until the first join tick has shown the caller; a later tick that finds it true means a
   * whole session period passed unanswered.
   */
  private boolean isJoining;
  private Timer mCallTimer;
  private TimerTask mCallTask;
  /**
   * Set once a call page is shown; a tick that still finds it set stops that call as timed out.
   */
  private boolean isCalling;
  /**
   * Index of the next callee in mCallRequests; raised on the main thread in updateCallPage and
   * reset to 0 by startCallTimer and stopCallTimer.
   */
  private int mCallingCount;

  private OnStartCallReceiver mReceiver;

  private ImageView mAvartaView;
  private TextView mDisplayName;
  private TextView mStatusView;
  private ImageView cancelView;
  private ImageView rejectView;
  private ImageView acceptView;

  private IImageAdapter mImageAdapter;

  /**
   * Stops the timer of the current role; for the caller it passes remote=true, so no stopCall
   * reaches the host from here.
   */
  private void destroyTimer() {
    if (isCaller) {
      stopCallTimer(true);
    } else {
      stopJoinTimer();
    }
  }

  /**
   * Posts to the main thread and checks mListener there, so nothing is called once the host has
   * detached.
   */
  private void hidePendingPage() {
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.hidePendingPage();
        }
      }
    });
  }

  private void initTimer() {
    if (isCaller) {
      startCallTimer();
    } else {
      startJoinTimer();
    }
  }

  private void initViews(View rootView) {
    mAvartaView = (ImageView) rootView.findViewById(R.id.receiver_icon);
    mDisplayName = (TextView) rootView.findViewById(R.id.receiver_name);
    mStatusView = (TextView) rootView.findViewById(R.id.status);
    cancelView = (ImageView) rootView.findViewById(R.id.cancel_call);
    rejectView = (ImageView) rootView.findViewById(R.id.reject_call);
    acceptView = (ImageView) rootView.findViewById(R.id.accept_call);
    if (isCaller) {
      cancelView.setVisibility(View.VISIBLE);
      cancelView.setOnClickListener(this);
      rejectView.setVisibility(View.GONE);
      acceptView.setVisibility(View.GONE);
    } else {
      cancelView.setVisibility(View.GONE);
      rejectView.setVisibility(View.VISIBLE);
      acceptView.setVisibility(View.VISIBLE);
      rejectView.setOnClickListener(this);
      acceptView.setOnClickListener(this);
    }
  }

  private void joinCall(JoinRequest joinRequest) {
    final JoinRequest mJoinRequest = joinRequest;
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        mListener.joinCall(mJoinRequest);
      }
    });
  }

  /**
   * Exactly one of callRequest and joinRequest should be non-null; onCreate finishes the activity
   * otherwise. All three values travel as Parcelables in the arguments bundle.
   */
  public static PendingFragment newInstance(ArrayList<CallRequest> callRequest,
      JoinRequest joinRequest, RequestOption requestOption) {
    PendingFragment fragment = new PendingFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList(EXTRA_CALL_REQUESTS, callRequest);
    args.putParcelable(EXTRA_JOIN_REQUEST, joinRequest);
    args.putParcelable(EXTRA_REQUEST_OPTION_, requestOption);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * updateCallPage raises mCallingCount only later on the main thread, so callBackCallCount here
   * still receives the index being started; for the first callee it gets 0.
   */
  private void onStartCall() {
    new StringBuilder().append("onStartCall called, Current count ").append(mCallingCount);
    if (mCallingCount < mCallRequests.size()) {
      CallRequest callRequest = mCallRequests.get(mCallingCount);
      updateCallPage(callRequest);
      mListener.callBackCallCount(mCallingCount);
      startCall(callRequest);
      new StringBuilder().append("Started a new call, current count ").append(mCallingCount);
    }
  }

  private void startCall(CallRequest callRequest) {
    final CallRequest request = callRequest;
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        mListener.startCall(request);
      }
    });
  }

  /**
   * Resets the caller state, registers the onStartCall receiver and schedules the tick now and
   * then every 5000 ms plus the session period; a 30000 ms period gives a tick every 35000 ms. It
   * needs an attached activity and a non-null mRequestOption.
   */
  private void startCallTimer() {

    // Cancels any earlier timer so two tick loops never run at once.
    if (mCallTimer != null) {
      mCallTimer.cancel();
      mCallTimer = null;
    }

    isCalling = false;
    mCallingCount = 0;

    mReceiver = new OnStartCallReceiver();
    IntentFilter startCallFilter = new IntentFilter(
        "com.milavan.wireless.media.onStartCall");
    LocalBroadcastManager
        .getInstance(getActivity())
        .registerReceiver(mReceiver, startCallFilter);

    mCallTimer = new Timer();
    mCallTask = new TimerTask() {
      @Override
      public void run() {
        // A call still pending at a tick has had a full period without a broadcast for the next
        // start, so it is stopped as timed out.
        if (isCalling) {
          // current call timeout.
          stopCall();
          isCalling = false;
        }
        // With two callees: the first tick starts index 0, a broadcast starts index 1 and resets
        // the timer, and the next tick stops that call, finds the count equal to the size and ends
        // with reason 1. While the count is between 1 and size-1 and no broadcast comes, ticks
        // only stop the pending call.
        if (mCallingCount < mCallRequests.size()) {
          if (mCallingCount <= 0) {
            // no call started yet, start the first one.
            onStartCall();
          }
        } else {
          new StringBuilder().append("Stopping current timer, calling count ").append(mCallingCount);
          // Timeout and no next call to call.
          stopCallTimer(false);
          mListener.onUnConnected(1, "未接听");
          if (getActivity() != null) {
            getActivity().finish();
          }
        }
      }
    };
    mCallTimer.schedule(mCallTask, 0L, 5000L + mRequestOption.getAvailableSessionPeriod());
  }

  /**
   * Replaces the timer with a new one whose first tick comes a full period later, wrapping the old
   * task because a TimerTask that was already scheduled cannot be scheduled again. This gives a
   * newly started callee a full period before its timeout check.
   */
  private void restartCallTimer() {
    // Does nothing once stopCallTimer has cleared the timer.
    if (mCallTimer != null && mCallTask != null) {
      mCallTimer.cancel();
      final TimerTask callTask = mCallTask;
      long period = 5000L + mRequestOption.getAvailableSessionPeriod();
      mCallTimer = new Timer();
      mCallTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          callTask.run();
        }
      }, period, period);
    }
  }

  /**
   * The first tick, at once, shows the incoming caller; the next one, a session period later,
   * stops the timer, shows a timeout toast and finishes, unless accept or reject has already
   * cancelled the timer.
   */
  private void startJoinTimer() {
    isJoining = false;
    mJoinTimer = new Timer();
    TimerTask mJoinTask = new TimerTask() {
      @Override
      public void run() {
        if (isJoining) {
          stopJoinTimer();
          ThreadManager.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(getActivity(),
                  R.string.video_call_timeout, Toast.LENGTH_SHORT).show();
              getActivity().finish();
            }
          });
        } else {
          updateJoinPage(mJoinRequest);
          isJoining = true;
        }
      }
    };
    mJoinTimer.schedule(mJoinTask, 0L,
        mRequestOption.getAvailableSessionPeriod());
  }

  private void stopCall() {
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        mListener.stopCall();
      }
    });
  }

  /**
   * The toast, the avatar and name, isCalling and the count increment all run together on the main
   * thread.
   */
  private void updateCallPage(CallRequest callRequest) {
    final CallRequest request = callRequest;
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        // mCallingCount still holds the index being shown, so index 0 shows no toast and index 1
        // onward shows the next-callee toast.
        if (mCallingCount >= 1) {
          Toast.makeText(getActivity(), R.string.video_call_next,
              Toast.LENGTH_SHORT).show();
        }
        mImageAdapter.loadImage(mAvartaView, request.getUserInfo().getAvatarUrl());
        mDisplayName.setText(request.getUserInfo().getDisplayName());
        mStatusView
            .setText(R.string.video_call_pending_status);
        isCalling = true;
        mCallingCount += 1;
      }
    });
  }

  private void updateJoinPage(JoinRequest joinRequest) {
    final JoinRequest mJoinRequest = joinRequest;
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        mImageAdapter.loadImage(mAvartaView, mJoinRequest.getUserInfo().getAvatarUrl());
        mDisplayName.setText(mJoinRequest.getUserInfo().getDisplayName());
        mStatusView.setText(R.string.video_join_pending_status);
      }
    });
  }

  /**
   * The host activity must implement OnVideoChatPendingEvent; any other host fails at attach time
   * instead of at the first callback.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnVideoChatPendingEvent) {
      mListener = (OnVideoChatPendingEvent) context;
    } else {
      throw new RuntimeException(
          context.toString()
              + " must implement OnVideoChatPendingEvent");
    }
  }

  /**
   * Cancel stops the timer with remote=false so the host is told to stop the call, then reports
   * reason 0 and finishes. Reject stops the join timer and finishes. Accept stops the join timer,
   * hides this page and hands the join request to the host, leaving the activity open.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.cancel_call) {
      stopCallTimer(false);
      if (mListener != null) {
        mListener.onUnConnected(0, "通话取消");
      }
      getActivity().finish();
    } else if (id == R.id.reject_call) {
      stopJoinTimer();
      getActivity().finish();
    } else if (id == R.id.accept_call) {
      stopJoinTimer();
      hidePendingPage();
      joinCall(mJoinRequest);
    }
  }

  /**
   * Only call requests means caller and only a join request means callee; both or neither finishes
   * the activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.getArguments() != null) {
      mJoinRequest = this.getArguments().getParcelable(EXTRA_JOIN_REQUEST);
      mCallRequests = this.getArguments().getParcelableArrayList(EXTRA_CALL_REQUESTS);
      mRequestOption = this.getArguments().getParcelable(EXTRA_REQUEST_OPTION_);
    }
    if (mJoinRequest == null && mCallRequests != null) {
      isCaller = true;
    } else if (mJoinRequest != null && mCallRequests == null) {
      isCaller = false;
    } else {
      getActivity().finish();
    }
    mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_pending, container,
        false);
    initViews(rootView);
    // Same exactly-one test as onCreate, so no timer starts when the activity has been told to
    // finish.
    if ((mJoinRequest == null) != (mCallRequests == null)) {
      initTimer();
    }
    return rootView;
  }

  /**
   * Stopping the timers with the view keeps later ticks from updating views that are gone.
   */
  @Override
  public void onDestroyView() {
    destroyTimer();
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  /**
   * With remote true the host is not asked to stopCall. The receiver is removed first so that a
   * late onStartCall broadcast cannot start another callee.
   */
  public void stopCallTimer(boolean remote) {
    if (mReceiver != null) {
      LocalBroadcastManager
          .getInstance(getActivity()).unregisterReceiver(mReceiver);
      mReceiver = null;
    }
    if (mCallTimer != null) {
      mCallTimer.cancel();
      mCallTimer = null;
    }
    if (!remote) {
      stopCall();
    }
    isCalling = false;
    mCallingCount = 0;
  }

  public void stopJoinTimer() {
    if (mJoinTimer != null) {
      mJoinTimer.cancel();
      mJoinTimer = null;
    }
    isJoining = false;
  }

  /**
   * Reason 0 is sent when the caller cancels and reason 1 when the callee list runs out
   * unanswered.
   */
  public interface OnVideoChatPendingEvent {

    void onUnConnected(int reason, String message);

    void startCall(CallRequest request);

    void stopCall();

    void joinCall(JoinRequest join);

    void hidePendingPage();

    void callBackCallCount(int current);
  }

  /**
   * LocalBroadcastManager delivers on the main thread. While callees remain, the timer is reset so
   * the new call gets a full period, and then the next callee starts.
   */
  private class OnStartCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (mCallingCount < mCallRequests.size()) {
        restartCallTimer();
      }
      onStartCall();
    }
  }
}
