/*
 * Shows the details of an existing account, taken from an upgrade strategy object, with two
 * buttons that report the user's choice to the host. newInstance puts the object in the arguments
 * as a Serializable. onCreate reads it back before initViews fills the name, identity id and
 * Alipay account views and wires the buttons to event codes 4 and 3.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;

public class ExistAccountFragment extends CnBaseFragment {

  protected TextView nameView;
  protected TextView identityIdView;
  protected TextView alipayAccountView;
  protected Button updateButton;
  protected Button checkButton;

  /**
   * This is null when the fragment has no arguments; initViews then leaves all three text views as
   * the layout sets them.
   */
  protected CnAccountUpgradeStrategyDTO upgradeStrategy;

  public static ExistAccountFragment newInstance(CnAccountUpgradeStrategyDTO upgradeStrategy) {
    ExistAccountFragment fragment = new ExistAccountFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("upgradeStrategy", upgradeStrategy);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_fragment_exist_account;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    nameView = (TextView) view.findViewById(R.id.cnloginsdk_exist_account_name);
    identityIdView = (TextView) view.findViewById(R.id.cnloginsdk_exist_account_id);
    alipayAccountView = (TextView) view.findViewById(R.id.cnloginsdk_exist_account_alipay);
    if (upgradeStrategy != null) {
      // Each value is set only when it is non-null, so a missing value keeps the layout's text
      // instead of clearing it.
      if (upgradeStrategy.getName() != null) {
        nameView.setText(upgradeStrategy.getName());
      }
      if (upgradeStrategy.getIndentityId() != null) {
        identityIdView.setText(upgradeStrategy.getIndentityId());
      }
      if (upgradeStrategy.getAlipayAccount() != null) {
        alipayAccountView.setText(upgradeStrategy.getAlipayAccount());
      }

    }
    updateButton = (Button) view.findViewById(R.id.cnloginsdk_update_btn);
    checkButton = (Button) view.findViewById(R.id.cnloginsdk_check_btn);
    updateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both buttons stop doing anything once onDetach has cleared the listener.
        if (eventListener != null) {
          eventListener.onEventHandler(4);
        }
      }
    });
    checkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (eventListener != null) {
          eventListener.onEventHandler(3);
        }
      }
    });
  }

  @Override
  public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The object is read from the arguments here, before onCreateView, so initViews sees it,
      // including after the fragment is recreated.
      upgradeStrategy = (CnAccountUpgradeStrategyDTO) getArguments().getSerializable("upgradeStrategy");
    }
  }
}
