/*
 * Shows a failure message chosen by a numeric tip type, with one button that reports back to the
 * host. newInstance stores the type and a force-upgrade flag in the arguments. onCreate reads them
 * back before onCreateView calls initViews, which picks the message text and, when the upgrade is
 * forced, relabels the button with the logout string.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;

public class CheckFailedFragment extends CnBaseFragment {
  protected TextView tipView;
  /**
   * Holds one of the code constants below; it is 0 when no arguments were given.
   */
  protected int tipType;
  protected boolean forceUpgrade;
  protected Button continueButton;

  /**
   * These are the values callers pass as tipType; initViews maps each to a string resource where
   * it has a branch.
   */
  public static final int CHECK_IDCARD_FAILED_CODE = 1;
  public static final int CHANG_BIND_ALIPAY_FAILED_IDCARD_CODE = 2;
  public static final int UNBIND_MOBILE_CODE = 3;
  public static final int MOBILE_CHECK_FAILED_CODE = 4;
  public static final int CHANG_BIND_ALIPAY_FAILED_CODE = 5;
  public static final int ALIPAY_IDCARD_NOT_SAME_CODE = 6;
  public static final int BUC_ACCOUN_CODE = 7;
  public static final int UNSELECT_ACCOUNT_CODE = 8;
  public static final int MULTI_ACCOUNT_CODE = 9;
  public static final int ACCOUNT_UNBIND_MOBILD_CODE = 10;
  public static final int CHANG_BIND_ALIPAY_EXIST_ACCOUNT_CODE = 11;

  /**
   * The bundle keys here must match the ones read in onCreate; arguments are kept when the
   * fragment is recreated, while plain fields are not.
   */
  public static CheckFailedFragment newInstance(int tipType, boolean forceUpgrade) {
    CheckFailedFragment fragment = new CheckFailedFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("tipType", tipType);
    bundle.putBoolean("isForceUpgrade", forceUpgrade);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_fragment_check_failed;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    tipView = (TextView) view.findViewById(R.id.cnloginsdk_check_failed_tip);
    // For example, tipType 4 selects the mobile validation failure text; a type with no branch
    // keeps whatever text the layout gives the tip view.
    if (tipType == CHECK_IDCARD_FAILED_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_identify_failed);
      tipView.setText(tip);
    } else if (tipType == CHANG_BIND_ALIPAY_FAILED_IDCARD_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_alipay_change_bind_failed);
      tipView.setText(tip);
    } else if (tipType == UNBIND_MOBILE_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_unbind_mobile);
      tipView.setText(tip);
    } else if (tipType == MOBILE_CHECK_FAILED_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_mobile_validate_failed);
      tipView.setText(tip);
    } else if (tipType == CHANG_BIND_ALIPAY_FAILED_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_alipay_change_bind_retry);
      tipView.setText(tip);
    } else if (tipType == ALIPAY_IDCARD_NOT_SAME_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_login_alipay_inconsistent);
      tipView.setText(tip);
    } else if (tipType == BUC_ACCOUN_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_inner_employee_tip);
      tipView.setText(tip);
    } else if (tipType == UNSELECT_ACCOUNT_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_no_choose_account);
      tipView.setText(tip);
    } else if (tipType == MULTI_ACCOUNT_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_mutil_employee_upgrade_failed);
      tipView.setText(tip);
    } else if (tipType == ACCOUNT_UNBIND_MOBILD_CODE) {
      String tip = getResources().getString(R.string.cnloginsdk_upgrade_unbind_mobile);
      tipView.setText(tip);
    }
    continueButton = (Button) view.findViewById(R.id.cnlogisdk_continue_login_btn);
    // Without a forced upgrade, the button keeps its layout label.
    if (forceUpgrade) {
      String tip = getResources().getString(R.string.cnloginsdk_logout);
      continueButton.setText(tip);
    }
    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Event code 6 goes to the listener the host set; once onDetach clears it, taps are
        // ignored.
        if (eventListener != null) {
          eventListener.onEventHandler(6);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs before onCreateView, so initViews sees these values; with no arguments they keep
    // their defaults, 0 and false.
    if (getArguments() != null) {
      tipType = getArguments().getInt("tipType");
      forceUpgrade = getArguments().getBoolean("isForceUpgrade");
    }
  }
}
