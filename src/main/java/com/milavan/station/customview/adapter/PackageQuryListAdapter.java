/*
 * Binds a list of MultiPackageItemDTO entries into RecyclerView rows showing package status, time,
 * receiver phone and name, auth code, mail number with company, and several icons.
 * onBindViewHolder picks the controls for each row from the package status code. Code 3 shows the
 * check box, and also the print button when BluetoothPrinterHelper.isEnable() is true. Code -7
 * shows the return button, and either code shows the reassign notice. Print, return and phone taps
 * go to the IPackageSearchBtnClickLisener given to setBtnCallBack, with the bound position and the
 * item. Check box states are kept in a position-keyed map that callers read through
 * getSelectedStatusMap.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.mtop.business.datamodel.MultiPacageReceiver;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.core.R;
import com.milavan.station.customview.view.DABTextView;

import java.util.HashMap;
import java.util.List;

public class PackageQuryListAdapter extends RecyclerView.Adapter<PackageQuryListAdapter.PackageViewHolder>  {

    private Context mContext;
    /**
     * Stored as passed in by the constructor; it may be null, in which case getItemCount reports
     * no rows.
     */
    List<MultiPackageItemDTO> mPackageList;
    /**
     * Holds only the item of the most recent bind and is overwritten on every onBindViewHolder
     * call, so the click handlers below re-read mPackageList at click time instead of using this
     * field.
     */
    MultiPackageItemDTO mPackageItem;
    private IPackageSearchBtnClickLisener mBtnCallBack;

    /**
     * 构造函数
     * @param list
     * @param context
     */
    public PackageQuryListAdapter(List<MultiPackageItemDTO> list, Context context) {
        this.mPackageList = list;
        this.mContext = context;
    }

    /**
     * Selection state keyed by adapter position, not by item. The check box listeners write to it,
     * and nothing in this adapter clears it.
     */
    private HashMap<Integer,Boolean> mSelectedStatusMap = new HashMap<Integer,Boolean>();

    @Override
    public int getItemCount() {
        // A null list means zero rows, so onBindViewHolder is never reached with a null
        // mPackageList.
        if (null == mPackageList) {
            return 0;
        }
        return mPackageList.size();
    }

    /**
     * Returns the field itself, so callers see later check box changes and can change the map the
     * adapter reads during binding.
     */
    public HashMap<Integer,Boolean> getSelectedStatusMap(){
        return mSelectedStatusMap;
    }

    /**
     * 回调接口，点击按钮事件
     */
    public interface IPackageSearchBtnClickLisener{
        /**
         * Each method receives the position captured when the row was bound, and the item looked
         * up at that position when the tap happens.
         */
        void onPrinter(int position,MultiPackageItemDTO packageItem);
        void onSensitiveSearch(int position,MultiPackageItemDTO packageItem);
        void onReturnToCompany(int position,MultiPackageItemDTO packageItem);
    }

    public void setBtnCallBack(IPackageSearchBtnClickLisener mBtnCallBack){
        this.mBtnCallBack = mBtnCallBack;
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, final int position) {
        mPackageItem = mPackageList.get(position);
        // A null entry returns early, leaving the row's views as its reused holder last set them.
        if (null == mPackageItem || null == holder) {
            return;
        }

        // Every status-driven view is set in both branches so that a reused holder does not keep
        // another row's text or visibility.
        if (null != mPackageItem.getPackageStatus()){
            //包裹状态
            if (!TextUtils.isEmpty(mPackageItem.getPackageStatus().getStatusDesc())){
                holder.statusText.setText(mPackageItem.getPackageStatus().getStatusDesc());
            } else {
                holder.statusText.setText("");
            }
            //包裹发生时间
            if (!TextUtils.isEmpty(mPackageItem.getPackageStatus().getStatusDate())){
                holder.timeText.setText(mPackageItem.getPackageStatus().getStatusDate());
            } else {
                holder.timeText.setText("");
            }
            // Status code 3 is the only case that shows the check box and that may show the print
            // button.
            if (3 == mPackageItem.getPackageStatus().getStatus()){
                //打印机开关打开
                if (BluetoothPrinterHelper.isEnable()){
                    holder.printerButton.setVisibility(View.VISIBLE);
                } else {
                    holder.printerButton.setVisibility(View.GONE);
                }
                //显示多选框
                holder.checkBox.setVisibility(View.VISIBLE);
                //记录每个位置的选中状态
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                        if (isChecked) {
                            mSelectedStatusMap.put(position,true);
                        } else{
                            mSelectedStatusMap.put(position,false);
                        }
                    }
                });
                // The get(position) null test must pass before unboxing. A missing entry falls to
                // the else branch and is shown unchecked.
                if (mSelectedStatusMap != null && mSelectedStatusMap.size() > 0
                        && null != mSelectedStatusMap.get(position)){
                    holder.checkBox.setChecked(mSelectedStatusMap.get(position));
                }else {
                    holder.checkBox.setChecked(false);
                }

            }else{
                //隐藏打印按钮
                holder.printerButton.setVisibility(View.GONE);
                //隐藏多选框
                holder.checkBox.setVisibility(View.GONE);
            }
            // The print listener is attached for every row that has a status, even when the button
            // is hidden.
            holder.printerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mBtnCallBack){
                        mBtnCallBack.onPrinter(position,mPackageList.get(position));
                    }
                }
            });

            // Only status code -7 shows the return-to-company button.
            if (-7 == mPackageItem.getPackageStatus().getStatus()){
                holder.returnButton.setVisibility(View.VISIBLE);
            }else{
                holder.returnButton.setVisibility(View.GONE);
            }

            holder.returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mBtnCallBack){
                        mBtnCallBack.onReturnToCompany(position,mPackageList.get(position));
                    }
                }
            });

            //状态为-7或3时显示改派提示
            if (-7 == mPackageItem.getPackageStatus().getStatus() || 3 == mPackageItem.getPackageStatus().getStatus()){
                holder.reassignLayout.setVisibility(View.VISIBLE);
            }else{
                holder.reassignLayout.setVisibility(View.GONE);
            }
        } else {
            // Without a status object, all status-dependent views are cleared or hidden.
            holder.statusText.setText("");
            holder.timeText.setText("");
            holder.printerButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.returnButton.setVisibility(View.GONE);
            holder.reassignLayout.setVisibility(View.GONE);
        }

        //是否为生鲜件
        if (mPackageItem.isFreshItem()){
            holder.freshImage.setVisibility(View.VISIBLE);
        }else {
            holder.freshImage.setVisibility(View.GONE);
        }
        //验证码
        if (!TextUtils.isEmpty(mPackageItem.getAuthCode())) {
            holder.codeText.setText(mPackageItem.getAuthCode());
            holder.codeText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the code's space in the layout. The old text is
            // left in place but not shown.
            holder.codeText.setVisibility(View.INVISIBLE);
        }
        //判断多包裹并获取电话
        MultiPacageReceiver receiver = mPackageItem.getReceiver();
        if (receiver != null) {
            if(!TextUtils.isEmpty(mPackageItem.getReceiver().getMobile())){
                String name = "";
                if (!TextUtils.isEmpty(mPackageItem.getReceiver().getName())){
                    name = mPackageItem.getReceiver().getName();
                }
                // Joins mobile and name with two spaces. An empty name leaves the two trailing
                // spaces, e.g. "M  " instead of "M  N".
                holder.mobileText.setText(mPackageItem.getReceiver().getMobile() + "  " + name);
                holder.eyeImage.setVisibility(View.VISIBLE);
            } else{
                holder.mobileText.setText("");
                holder.eyeImage.setVisibility(View.GONE);
            }
            //判断是否是多包裹
            if (mPackageItem.getReceiver().isMultiPack()){
                holder.multiPackageImage.setVisibility(View.VISIBLE);
            }else{
                holder.multiPackageImage.setVisibility(View.GONE);
            }

            // Both the phone text and the eye icon send onSensitiveSearch for the same position.
            holder.mobileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mBtnCallBack){
                        mBtnCallBack.onSensitiveSearch(position,mPackageList.get(position));
                    }
                }
            });

            holder.eyeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mBtnCallBack){
                        mBtnCallBack.onSensitiveSearch(position,mPackageList.get(position));
                    }
                }
            });
        } else {
            holder.mobileText.setText("");
            // Listeners are removed so that a reused row with no receiver cannot start a search
            // for the position it showed before.
            holder.mobileText.setOnClickListener(null);
            holder.eyeImage.setOnClickListener(null);
            holder.eyeImage.setVisibility(View.GONE);
            holder.multiPackageImage.setVisibility(View.GONE);
        }

        //显示运单号和物流公司
        if (!TextUtils.isEmpty(mPackageItem.getMailNo())){
            String conpany = "";
            if (!TextUtils.isEmpty(mPackageItem.getCompanyName())){
                conpany = mPackageItem.getCompanyName();
            }
            holder.mailNoCompanyText.setText(mPackageItem.getMailNo() + "  " + conpany);
        } else {
            holder.mailNoCompanyText.setText("");
        }
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.queryorder_package_item, null);
        return new PackageViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets content and visibility.
     */
    static class PackageViewHolder extends RecyclerView.ViewHolder {
        //多选框
        CheckBox checkBox;
        //包裹状态
        TextView statusText;
        //状态更新时间
        TextView timeText;
        //收件人手机号
        TextView mobileText;
        //是否为生鲜包裹
        ImageView freshImage;
        //验证码
        DABTextView codeText;
        //运单号+物流公司
        TextView mailNoCompanyText;
        //多包裹
        ImageView multiPackageImage;
        //查看明文
        ImageView eyeImage;
        //打印按钮
        Button printerButton;
        //退回至揽件公司按钮
        Button returnButton;
        //告知客户退回需重新派件
        LinearLayout reassignLayout;

        public PackageViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView
                    .findViewById(R.id.queryorder_item_check);

            statusText = (TextView) itemView
                    .findViewById(R.id.queryorder_item_status_textview);

            timeText = (TextView) itemView
                    .findViewById(R.id.queryorder_item_time_textview);

            mobileText = (TextView) itemView
                    .findViewById(R.id.queryorder_item_mobile);

            freshImage = (ImageView) itemView
                    .findViewById(R.id.queryorder_item_fresh_img);

            codeText = (DABTextView) itemView
                    .findViewById(R.id.queryorder_item_code_text);

            mailNoCompanyText = (TextView) itemView
                    .findViewById(R.id.queryorder_item_mailNo_company);

            multiPackageImage = (ImageView) itemView
                    .findViewById(R.id.queryorder_item_multipackage);

            eyeImage = (ImageView) itemView
                    .findViewById(R.id.queryorder_item_eye);

            printerButton = (Button) itemView
                    .findViewById(R.id.queryorder_item_printer);

            returnButton = (Button) itemView
                    .findViewById(R.id.queryorder_item_return_btn);

            reassignLayout = (LinearLayout) itemView
                    .findViewById(R.id.cm_pre_reassign_linearLayout);

        }
    }
}
