/*
 * Turns scanned text into barcode items the user can pick from, and shows the pick dialog. filter
 * looks only at the raw barcode when there is at most one algorithm result. Otherwise it walks the
 * algorithm results and keeps each distinct text that passes matchesRule, in first-seen order.
 * Every kept item is typed "CN". The two config switches are read once, when an instance is built.
 * needsManualPick checks one of them and isChoiceEnabled exposes the other. showDialog trims the
 * items to the two longest barcodes before handing them to the dialog.
 */
package app.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.dialog.MultiBarcodeDialog;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @brief 条码过滤类
 */
public class BarcodeFilter {

    /**
     * Read during field initialisation, so a config change made later does not reach an instance
     * that already exists; only isChoiceEnabled exposes it.
     */
    private final boolean collectChoiceEnabled = OrangeConfigUtil.getConfig("common", "collect_barcode_choice_switch", true);
    /**
     * Read once per instance like the switch above; when false, needsManualPick always returns
     * false.
     */
    private final boolean filterNoBarcodeEnabled = OrangeConfigUtil.getConfig("common", "collect_filter_no_barcode_switch", true);


    private boolean matchesRule(String text) {
        boolean isWaybill = WaybillRules.isWaybillNo(text);
        boolean isBarcode = WaybillRules.isBlacklistedWaybill(text);
        boolean isLightBar = WaybillRules.isLightBarOrShelf(text);
        // A text passes if it is a waybill number or a light-bar/shelf code, and it is not
        // blacklisted. For example, a waybill number that is also blacklisted is rejected, while a
        // light-bar code that is not a waybill is accepted.
        boolean result = (isWaybill || isLightBar) && !isBarcode;
        if (!result) {
            TLogWrapper.loge("StationCheckIn","-checkBarcodeRule-",
                    text + "单号被过滤了： 单号规则：" + isWaybill + " 商品码规则："+ isBarcode + " 灯条码或货架："+isLightBar);
        }
        return result;
    }

    private BarcodeItemModel createItem(String text) {
        BarcodeItemModel model = new BarcodeItemModel();
        model.setBarcode(text);
        model.setType("CN");
        return model;
    }

    public List<BarcodeItemModel> filter(String rawBarcode, List<AlgoResult> algoResults) {
        int size = algoResults == null ? 0 : algoResults.size();
        List<BarcodeItemModel> result = new ArrayList();

        // Covers a null list, an empty list and a single result; in all three cases any algorithm
        // text is ignored and only rawBarcode is checked.
        if (size <= 1) {
            boolean match = matchesRule(rawBarcode);
            TLogWrapper.logd("StationCheckIn","-filter-","1个：" + rawBarcode + " 是否符合规则: " + match);
            if (match) {
                result.add(createItem(rawBarcode));
            }
            return result;
        }

        // Keeps duplicates out while preserving order: results with texts A, B, A give items [A,
        // B].
        Set<String> seen = new HashSet();
        for (AlgoResult algoResult : algoResults) {
            // Null results and results with null or empty text are skipped before the rule check,
            // so they are never logged as filtered.
            if (algoResult == null || TextUtils.isEmpty(algoResult.text)) {
                continue;
            }
            String text = algoResult.text;
            if (matchesRule(text) && !seen.contains(text)) {
                TLogWrapper.logd("StationCheckIn","-filter-","符合规则加入列表：" + text);
                result.add(createItem(text));
                seen.add(text);
            }
        }
        TLogWrapper.logd("StationCheckIn","-filter-","过滤后结果：" + result.size());
        return result;
    }

    /**
     * Returns the same list object when it is null or has fewer than two items. Otherwise a single
     * pass keeps the two longest barcodes, longest first. Lengths 10, 15, 12 give [15, 12].
     * Because the comparison is strict, on a tie the earlier item stays longest: lengths 12, 12,
     * 10 give the first 12 and then the second 12.
     */
    public static List<BarcodeItemModel> pickTwoLongest(List<BarcodeItemModel> items) {
        if (items == null || items.size() < 2) {
            return items;
        }
        BarcodeItemModel longest = null;
        BarcodeItemModel secondLongest = null;
        for (BarcodeItemModel item : items) {
            if (longest == null || item.getBarcode().length() > longest.getBarcode().length()) {
                secondLongest = longest;
                longest = item;
            } else if (secondLongest == null || item.getBarcode().length() > secondLongest.getBarcode().length()) {
                secondLongest = item;
            }
        }
        List<BarcodeItemModel> selected = new ArrayList<>();
        if (longest != null) {
            selected.add(longest);
        }
        if (secondLongest != null) {
            selected.add(secondLongest);
        }
        return selected;
    }

    /**
     * True only when every condition holds: raw is non-empty, the switch is on, the device is not
     * a phone, auto-collect is on, and raw is either not a waybill number or is blacklisted.
     * Unlike matchesRule, light-bar codes are not accepted here, so a light-bar code that is not a
     * waybill returns true.
     */
    public boolean needsManualPick(String raw, boolean autoCollectEnabled) {
        if (!TextUtils.isEmpty(raw)
                && filterNoBarcodeEnabled
                && !StationAndDeviceInfoUtils.getInstance().isPhone()
                && autoCollectEnabled
                && (!WaybillRules.isWaybillNo(raw) || WaybillRules.isBlacklistedWaybill(raw))) {
            return true;
        }
        return false;
    }

    public boolean isChoiceEnabled() {
        return collectChoiceEnabled;
    }

    public void showDialog(FragmentActivity activity, List<BarcodeItemModel> items,
                           MultiBarcodeDialog.BarcodeSelectListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // After the fragment manager has saved its state, the dialog is skipped rather than
        // committed.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MultiBarcodeDialog dialog = new MultiBarcodeDialog();
        // The dialog receives at most two items, the longest barcodes chosen by pickTwoLongest.
        dialog.setItems(pickTwoLongest(items));
        dialog.setListener(listener);
        if (!dialog.isAdded()) {
            transaction.add(dialog, "MultiBarcodeDialog");
            transaction.commitAllowingStateLoss();
        }
    }

}
