/*
 * Lets the user correct a package's building code on one of two tabs: an estate (estate, building,
 * unit, house number) or a store group (group, store name). tabIndex records the active tab, and
 * it decides which inputs confirm validates and which list the shared EstateSelectDialog shows.
 * Tapping a name field loads all estates through EstateListRequest. The reply fills the selection
 * dialog, and the choice writes an id and a name back into this dialog. A new estate can also be
 * created through AddEstateDialog. Confirm and cancel report to BuildingCodeListener and leave
 * closing the dialog to it.
 */
package com.milavan.station.checkin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.response.StationEstateInfoDTO;
import com.milavan.station.checkin.response.StationEstateResultDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.foundation.utils.DisplayUtil;
import app.util.BaseDialog2;
import com.milavan.station.foundation.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import com.milavan.station.foundation.utils.DoubleCLickUtils;
import com.milavan.station.checkin.request.EstateListRequest;
import app.util.RequestCallback;

public class BuildingCodeCalibrationDialog extends BaseDialog2 {

    /**
     * Changed only by selectTab. onConfirm, onEstateListLoaded and onEstateSelected all branch on
     * it, so it must match the visible container.
     */
    private int tabIndex = 0; // 0 小区  1 商铺
    private int mode = 0;

    private String estateId; // 小区id
    private String storeGroupId; // 商铺组id
    private String extraId;

    /**
     * This code never changes it. When true, confirm demands a house number; when false, a typed
     * house number is still sent.
     */
    private boolean requireHouseNumber = false;

    private TextView titleView;

    private TextView dialogCancelView;
    private TextView estateTab;
    private TextView storeTab;
    private ImageView estateIndicator;
    private ImageView storeIndicator;
    private LinearLayout estateContainer;
    private LinearLayout storeContainer;

    private TextView estateNameView;
    private EditText buildingInput;
    private EditText unitInput;
    private EditText houseNumberInput;
    private TextView addNewEstateView;
    private TextView needCheckNumberView;
    private TextView storeGroupNameView;
    private TextView storeNameView;
    private TextView cancelView;
    private TextView confirmView;

    private BuildingCodeListener listener;

    private final EstateListRequest requester = new EstateListRequest();

    /**
     * Created on the first successful list load and reused afterwards by both tabs.
     */
    private EstateSelectDialog estateDialog;
    /**
     * Built in bindListeners. loadEstates sends no request while this is null.
     */
    private RequestCallback<StationEstateResultDTO> estateCallback;

    public BuildingCodeCalibrationDialog(Context ctx, int mode) {
        super(ctx);
        // Touches outside the dialog are ignored, so only its own buttons can close it.
        setCanceledOnTouchOutside(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ctx, 350.0F));

        this.mode = mode;

        // These fields are non-null here only because initView binds them while super(ctx) runs,
        // before this line.
        cancelView.setText("取消");
        dialogCancelView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the hidden label still takes up its space in the layout.
        needCheckNumberView.setVisibility(View.INVISIBLE);

        bindListeners();

        setTitle("楼栋码校准");
    }

    public void setListener(BuildingCodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.in_package_dialog_building_code_calibration, null);
    }

    @Override
    protected void initView(View parent) {
        titleView = parent.findViewById(R.id.tv_title);
        dialogCancelView = parent.findViewById(R.id.tv_dialog_cancel);
        estateTab = parent.findViewById(R.id.tv_section_estate);
        storeTab = parent.findViewById(R.id.tv_section_store);
        estateIndicator = parent.findViewById(R.id.iv_indicator_estate);
        storeIndicator = parent.findViewById(R.id.iv_indicator_store);
        estateContainer = parent.findViewById(R.id.ll_estate_container);
        storeContainer = parent.findViewById(R.id.ll_store_container);

        estateNameView = parent.findViewById(R.id.tv_item_estate_name);
        buildingInput = parent.findViewById(R.id.et_item_building);
        unitInput = parent.findViewById(R.id.et_item_unit);
        houseNumberInput = parent.findViewById(R.id.et_item_number);
        addNewEstateView = parent.findViewById(R.id.tv_add_new_estate);
        needCheckNumberView = parent.findViewById(R.id.tv_need_check_number);
        storeGroupNameView = parent.findViewById(R.id.tv_item_store_group_name);
        storeNameView = parent.findViewById(R.id.tv_item_store_name);
        cancelView = parent.findViewById(R.id.tv_cancel);
        confirmView = parent.findViewById(R.id.tv_confirm);

        buildingInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        unitInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        houseNumberInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // The dialog opens on the estate tab. No inputs are cleared here, because nothing has been
        // filled yet.
        selectTab(0);
    }

    private void bindListeners() {
        dialogCancelView.setOnClickListener(this::onDialogCancel);
        addNewEstateView.setOnClickListener(this::openAddEstateDialog);
        // The three editor-action handlers consume Enter key events. Any action that arrives
        // without a KeyEvent falls through to the default handling.
        buildingInput.setOnEditorActionListener((v, actionId, event) ->
                isEnterKeyBuilding(v, actionId, event));
        // Filters run in array order, so spaces are stripped before the length check. For example,
        // typing "1 2" counts as two characters, not three.
        buildingInput.setFilters(new InputFilter[]{new NoSpaceFilter(),
                new MaxLengthFilter(getContext(), 3, "楼栋字数超过3个字限制")});
        unitInput.setOnEditorActionListener((v, actionId, event) ->
                isEnterKeyUnit(v, actionId, event));
        unitInput.setFilters(new InputFilter[]{new NoSpaceFilter(),
                new MaxLengthFilter(getContext(), 3, "单元字数超过3个字限制")});
        houseNumberInput.setOnEditorActionListener((v, actionId, event) ->
                isEnterKeyHouseNumber(v, actionId, event));
        houseNumberInput.setFilters(new InputFilter[]{new NoSpaceFilter(),
                new MaxLengthFilter(getContext(), 4, "门牌号字数超过4个字限制")});

        estateTab.setOnClickListener(this::selectEstateTab);
        storeTab.setOnClickListener(this::selectStoreTab);
        estateNameView.setOnClickListener(this::onEstateNameClick);
        storeGroupNameView.setOnClickListener(this::onStoreGroupClick);
        storeNameView.setOnClickListener(this::checkStoreGroupSelected);
        cancelView.setOnClickListener(this::onCancelButtonClick);
        confirmView.setOnClickListener(this::onConfirmClick);

        // A single callback instance serves both the estate and the store-group fields, and
        // onEstateListLoaded picks the list by tabIndex.
        estateCallback = (success, result, content, errorMessage) ->
                onEstateListLoaded(success, result, content, errorMessage);
    }

    private void onDialogCancel(View v) {
        // The fields are reset before dismiss, so the next show starts empty.
        reset();
        dismiss();
    }

    private void openAddEstateDialog(View v) {
        // A new AddEstateDialog is built on every tap. Its result is handled by onAddEstateResult,
        // which selects the new estate directly.
        AddEstateDialog dialog = new AddEstateDialog(getContext());
        dialog.setTitle("新增小区");
        dialog.setHint("输入小区名称");
        dialog.setCallback(this::onAddEstateResult);
        dialog.show();
    }

    /**
     * On success the result is written straight into the estate selection, exactly as if it had
     * been picked from the list.
     */
    private void onAddEstateResult(boolean success, String estateId, String estateName, String errMsg) {
        if (success) { // 成功后直接选中
            this.estateId = estateId;
            estateNameView.setText(estateName);
            ToastUtil.show(getContext(),"添加成功");
            return;
        }
        ToastUtil.show(mContextBase, errMsg);
    }

    /**
     * Returns true only for a non-null event whose key code is ENTER, whatever the actionId; the
     * unit and house number versions below work the same way.
     */
    private static boolean isEnterKeyBuilding(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        return false;
    }

    private static boolean isEnterKeyUnit(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        return false;
    }

    private static boolean isEnterKeyHouseNumber(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        return false;
    }

    private void selectEstateTab(View v) {
        // selectTab switches the view. clearInputs then wipes the other tab, so selecting tab 0
        // clears the store-group id and names.
        selectTab(0);
        clearInputs(0);
    }

    private void selectStoreTab(View v) {
        selectTab(1);
        clearInputs(1);
    }

    private void onEstateNameClick(View v) {
        // Both name fields send the same request. Which list is shown is decided only when the
        // reply arrives.
        loadEstates(estateCallback);
    }

    private void onStoreGroupClick(View v) {
        loadEstates(estateCallback);
    }

    private void checkStoreGroupSelected(View v) {
        // A tap here only warns when no store group is chosen; otherwise it does nothing.
        if (TextUtils.isEmpty(storeGroupId)) {
            ToastUtil.show(getContext(),"请先选择商铺组");
        }
    }

    private void onCancelButtonClick(View v) {
        // Taps that DoubleCLickUtils reports as fast repeats are dropped, so the listener is not
        // called twice.
        if (DoubleCLickUtils.isFastClick()) { return; }

        if (listener != null) {
            listener.onCancel(requireHouseNumber);
        }
    }

    private void onConfirmClick(View v) {
        // With no listener set, nothing is validated and the tap has no effect.
        if (DoubleCLickUtils.isFastClick()) { return; }

        if (listener != null) {
            String buildingCode;
            String buildingCodeNew;
            String houseNumber = "";
            String unitCode;
            String remarks = "";
            // For estates, the estate id and building are required, the unit may be empty, and the
            // house number is required only when requireHouseNumber is set. For example, id "12",
            // building "3", empty unit and empty house number give onConfirm(0, "12", name, "",
            // "3", "", "").
            if (tabIndex == 0) {
                if (TextUtils.isEmpty(estateId)) {
                    ToastUtil.show(getContext(),"请完整选择楼栋码信息，或清空后再签收");
                    return;
                }
                buildingCode = estateId;
                // Each tab's displayed name is sent as the building code name.
                remarks = estateNameView.getText().toString();
                if (TextUtils.isEmpty(buildingInput.getText())) {
                    ToastUtil.show(getContext(),"请完整选择楼栋码信息，或清空后再签收");
                    return;
                }
                buildingCodeNew = buildingInput.getText().toString();
                unitCode = unitInput.getText().toString();
                if (requireHouseNumber) {
                    if (TextUtils.isEmpty(houseNumberInput.getText())) {
                        ToastUtil.show(getContext(),"请完整选择楼栋码信息，或清空后再签收");
                        return;
                    }
                    houseNumber = houseNumberInput.getText().toString();
                } else {
                    if (!TextUtils.isEmpty(houseNumberInput.getText())) {
                        houseNumber = houseNumberInput.getText().toString();
                    }
                }
            } else {
                // For stores, only the group id is required. The store name is taken as shown,
                // even when it is empty.
                if (TextUtils.isEmpty(storeGroupId)) {
                    ToastUtil.show(getContext(),"请选择商铺组");
                    return;
                }

                unitCode = "";
                buildingCode = storeGroupId;
                remarks = storeGroupNameView.getText().toString();
                buildingCodeNew = storeNameView.getText().toString();
            }

            // The fourth argument is always an empty string, and this dialog is not dismissed
            // here.
            listener.onConfirm(this.tabIndex,
                    buildingCode, remarks, "", buildingCodeNew, unitCode, houseNumber);
        }
    }

    private void onEstateListLoaded(boolean success, StationEstateResultDTO result, Map content, String errorMessage) {
        // A failed load shows nothing and leaves the dialog unchanged.
        if (success) {
            if (estateDialog == null) {
                estateDialog = new EstateSelectDialog(getContext());
                estateDialog.setListener(this::onEstateSelected);
            }
            // tabIndex is read when the reply arrives. If the user switched tabs after tapping,
            // the list matches the tab now shown.
            if (tabIndex == 0) {
                estateDialog.setEstates(result.getBuildingGroupList());

            } else {
                estateDialog.setEstates(result.getStoreGroupList());
            }

            estateDialog.show();
        }
    }

    /**
     * A null id becomes an empty string, so onConfirm's emptiness check then rejects the
     * selection.
     */
    private void onEstateSelected(StationEstateInfoDTO stationEstateInfoDTO) {
        if (tabIndex == 0) {
            if (stationEstateInfoDTO.getEstateId() != null) {
                estateId = stationEstateInfoDTO.getEstateId().toString();
            } else {
                estateId = "";
            }
            estateNameView.setText(stationEstateInfoDTO.getEstateName());
        } else {
            if (stationEstateInfoDTO.getEstateId() != null) {
                storeGroupId = stationEstateInfoDTO.getEstateId().toString();
            } else {
                storeGroupId = "";
            }
            storeGroupNameView.setText(stationEstateInfoDTO.getEstateName());
        }

        estateDialog.dismiss();
    }

    private void selectTab(int index) {
        // The text colours and indicator visibility mark the active tab, and only its input
        // container is shown.
        tabIndex = index;

        if (index == 0) {
            estateTab.setTextColor(Color.parseColor("#292C35"));
            estateIndicator.setVisibility(View.VISIBLE);
            storeTab.setTextColor(Color.parseColor("#9EA0A4"));
            storeIndicator.setVisibility(View.INVISIBLE);
            estateContainer.setVisibility(View.VISIBLE);
            storeContainer.setVisibility(View.GONE);
        } else {
            estateTab.setTextColor(Color.parseColor("#9EA0A4"));
            estateIndicator.setVisibility(View.INVISIBLE);
            storeTab.setTextColor(Color.parseColor("#292C35"));
            storeIndicator.setVisibility(View.VISIBLE);
            estateContainer.setVisibility(View.GONE);
            storeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index is the tab being switched to, and the other tab's data is cleared. For example,
     * index 1 wipes the estate id, name, building, unit and house number.
     */
    private void clearInputs(int index) {
        if (index == 0) {
            storeGroupId = "";
            storeGroupNameView.setText("");
            storeNameView.setText("");
        } else {
            estateId = "";
            estateNameView.setText("");
            buildingInput.setText("");
            unitInput.setText("");
            houseNumberInput.setText("");
        }
    }

    /**
     * A null info is ignored. For estates the building name, unit and house number are copied in;
     * for stores only the group and the store name are.
     */
    private void fillFromData(int index, PackageBuildingInfoData info) {
        if (info == null) {
            return;
        }
        if (index == 0) {
            if (info.getEstateId() != null) {
                estateId = info.getEstateId().toString();
            } else {
                estateId = "";
            }
            estateNameView.setText(info.getEstateName());
            buildingInput.setText(info.getBuildingNameNew());
            unitInput.setText(info.getUnitName());
            houseNumberInput.setText(info.getHouseNumber());
        } else if (index == 1) {
            if (info.getEstateId() != null) {
                storeGroupId = info.getEstateId().toString();
            } else {
                storeGroupId = "";
            }
            storeGroupNameView.setText(info.getEstateName());
            storeNameView.setText(info.getBuildingNameNew());
        }
    }

    private void loadEstates(RequestCallback<StationEstateResultDTO> callback) {
        // The request is sent with an empty parameter map, so the full estate and store-group
        // lists come back together.
        Map map = new HashMap<>();
        if (callback != null) {
            requester.request(map, callback);
        }
    }

    /**
     * estateType "1" selects and fills the estate tab, and "2" the store tab. Any other value, or
     * null info, leaves the tab and fields unchanged. The inactive tab's old data is not cleared.
     */
    public void setBuildingInfo(PackageBuildingInfoData info) {
        if (info != null) {
            if ("1".equals(info.getEstateType())) { // 小区
                selectTab(0);
                fillFromData(0, info);
            } else if ("2".equals(info.getEstateType())) { // 商铺
                selectTab(1);
                fillFromData(1, info);
            }
        }
    }

    /**
     * Lets a caller block confirming while it resolves the entered building.
     */
    public void setConfirmEnabled(boolean enabled) {
        confirmView.setEnabled(enabled);
    }

    /**
     * Clears the ids and all inputs on both tabs, but keeps the selected tab and
     * requireHouseNumber.
     */
    public void reset() {
        estateId = "";
        storeGroupId = "";
        extraId = "";

        estateNameView.setText("");
        buildingInput.setText("");
        unitInput.setText("");
        houseNumberInput.setText("");
        storeGroupNameView.setText("");
        storeNameView.setText("");
    }

    /**
     * The null checks make calls before initView, or with a null title, do nothing.
     */
    public void setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /**
     * type is the tabIndex at confirm. buildingCode is the estate id or store-group id, and
     * buildingCodeName is the name displayed for it.
     */
    public interface BuildingCodeListener {
        void onCancel(boolean requireHouseNumber); // requireHouseNumber 是否需要门牌号

        void onConfirm(int type, String buildingCode, String buildingCodeName,
                       String extraId, String buildingCodeNew, String unitCode, String houseNumber);
    }

    /**
     * 空格不可输入
     */
    public static class NoSpaceFilter implements InputFilter {
        /**
         * Returning null accepts the input unchanged. If it contains a newline, both newlines and
         * spaces are removed; otherwise only spaces are. For example, " 12 " becomes "12".
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.toString().contains("\n")) {
                return source.toString().replace("\n", "").replace(" ", "");
            } else if (source.toString().contains(" ")) {
                return source.toString().replace(" ", "");
            }
            return null;
        }
    }

    /**
     * 输入最大长度
     */
    public static class MaxLengthFilter implements InputFilter {

        /**
         * The maximum number of characters the whole field may hold after an edit.
         */
        private final int maxLength;
        private final Context context;
        private final String message;

        public MaxLengthFilter(Context context, final int max, String message) {
            maxLength = max;
            this.context = context;
            this.message = message;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 还可输入的字数
            final int expect = maxLength - (dest.length() - (dend - dstart));
            if (expect <= 0) {
                ToastUtil.show(context, message);
                return "";
            }
            // 剩余空间足够，原样接受
            if (expect >= end - start) {
                return null;
            }
            int realEnd = start + expect;
            // 检查新输入的字符是否是emoji表情高位中的一个字符，如果是则截取掉此字符
            if (Character.isHighSurrogate(source.charAt(realEnd - 1)) && --realEnd == start) {
                return "";
            }
            //截取可输入的长度
            return source.subSequence(start, realEnd);
        }
    }
}
