/*
 * Runs the AI assistant search page, where a query typed on a custom keyboard, spoken, picked from
 * history or scanned is sent as a SearchOrderV4 request. The response's forwardAI flag then
 * chooses between a web chat page and the package search page. On creation a recommendation
 * request fills the FAQ/tool list and sets baseUrl; the chat links, the "go to AI" text and the
 * first-run guide all depend on that URL. The fields baseUrl, isSpeechCancelled and guideStep
 * carry state between callbacks. onCreate must run initView before registerListener, because
 * registerListener reads the views and the keyboard's current view that initView prepared.
 */
package com.milavan.station.supersearch.ai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.SuperSearchRecommendDTO;
import com.milavan.station.mtop.standard.request.SearchOrderV4;
import com.milavan.station.mtop.standard.request.SuperSearchRecommend;
import com.milavan.station.phone.weex.MUSModule.MUSKeyValueStorageModule;
import com.milavan.station.utils.DoubleCLickUtils;
import com.milavan.station.utils.StationTextWatcherAdapter;
import com.milavan.wenger_apm.XoneBLM;

import app.util.EmployeeCacheReader;
import app.util.HintRotator;
import app.util.PairConsumer;
import app.util.ScanResultRouter;
import app.util.SpokenNumberNormalizer;
import app.util.StationConstants;
import app.util.SystemKeyboardViewFactories;
import app.util.TouchToSpeakKeyboardContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIAssistantActivity extends BaseActivity implements PairConsumer {

    /**
     * Applied to the search bar container in initView, so a shared-element transition that uses
     * the same name can animate the bar into this page.
     */
    public static final String transitionName = "searchBar";
    /**
     * Module key under which EmployeeCacheReader stores or clears the "model" value that the
     * search result page reads.
     */
    public static final String moduleNameSearchResult = "searchResult";

    private RelativeLayout containerLayout;
    private RelativeLayout searchBarContainer;
    private ImageView robotIcon;
    private EditText inputEditText;
    private ImageView scannerButton;
    private ImageView clearButton;
    private ImageView dismissButton;
    private TextView searchButton;

    /**
     * One request object is reused by every performSearch call; each call passes its own parameter
     * map and callback.
     */
    private final SearchOrderV4 searchOrder = new SearchOrderV4();
    private HintRotator inputHelper;
    private WirelessKeyboardExView keyboardView;
    /**
     * Chat base URL from the recommendation response. It stays null until a successful response
     * arrives, and an empty value disables the chat links, the guide and the "go to AI" text.
     */
    private String baseUrl;

    private RecyclerView guessRecyclerView;
    private FaqAndAIToolsAdapter faqAdapter;
    private LinearLayout searchHistoryLayout;
    private RecyclerView searchHistoryRecycler;
    private SearchHistoryAdapter searchHistoryAdapter;
    private LinearLayoutManager searchHistoryLayoutManager;
    private TextView goToAiFieldText;
    private TextView settingsText;

    private View guideCoverView;
    private ImageView guideImage;
    private ImageView guideBottomImage;

    /**
     * Set by the speech listener's onStop and read when a later recognition result is handled;
     * handleSpeechResult resets it to false afterwards.
     */
    private boolean isSpeechCancelled = false;
    /**
     * Counts taps on the guide image: the first tap swaps in the second picture, the second hides
     * it and shows the bottom image, and later taps change nothing.
     */
    private int guideStep = 0;
    private SharedPreUtils sharedPreUtils;
    /**
     * Lets the exposure event be sent once per activity instance, not on every return to the page.
     */
    private boolean isFirstResume = true;

    /**
     * Analytics failures are caught and only printed, so tracking can never stop the page from
     * resuming.
     */
    private void trackExposure() {
        try {
            HashMap<String, String> params = new HashMap<>();
            MilavanStatistics.ctrlClick("AIAssistantPage_Exposure", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closePage() {
        // overridePendingTransition is called after finish so the custom exit animation replaces
        // the default one for this close.
        finish();
        overridePendingTransition(R.anim.pic_info_in, R.anim.pic_info_out);
    }

    /**
     * The guide appears only on phones, when the config flag is on (default true) and the stored
     * flag is still false. Otherwise the settings text and the keyboard are shown at once. The
     * stored flag is set to true in every branch, so this decision is made on at most one visit
     * per install.
     */
    private void showGuide() {
        boolean phone = StationAndDeviceInfoUtils.getInstance().isPhone();
        boolean aiGuide = OrangeConfigUtil.getConfig("common", "aiGuide", true);
        boolean hasShown = SharedPreUtils.getInstance(this).getBooleanStorage("has_shown_guide_for_ai_second_phase", false);
        if (phone && aiGuide && !hasShown) {
            // The keyboard is hidden so it does not cover the guide; onGuideDismissClick shows it
            // again.
            keyboardView.hide();
            // A y value of 0 is read as "not placed yet". getRecommendLocation also returns {0,0}
            // when the recycler is null, which skips the guide.
            int[] location = getRecommendLocation();
            if (location[1] != 0) {
                // Puts the guide image 16 dp above the top of the recommendation list, e.g. list
                // top at 600 px and 3 px per dp gives 600 - 48 = 552.
                guideImage.setY(location[1] - DisplayUtil.dip2px(this, 16));
                guideImage.setImageResource(R.drawable.icon_ai_guide_1);
                // Posted so the overlay becomes visible on a later message-loop pass, after the
                // new position and image are set.
                guideImage.post(this::showGuideOverlay);
                guideImage.setOnClickListener(this::onGuideImageClick);
                guideBottomImage.setOnClickListener(this::onGuideDismissClick);
            }
        } else {
            settingsText.setVisibility(View.VISIBLE);
            showKeyboard();
        }

        SharedPreUtils.getInstance(this).saveStorage("has_shown_guide_for_ai_second_phase", true);
    }

    /**
     * Strips one trailing ".", "。", "," or "，" from the typed text, then opens baseUrl with fixed
     * flags, the URL-encoded text as content and the "#/chat" route. For example, "where is my
     * parcel." becomes content=where%20is%20my%20parcel. The configured aiBottomLink is used when
     * baseUrl is empty, and a network-error toast is shown when both are empty.
     */
    private void openAiChat() {
        // Moves the cursor to the end of the text first, so the field looks the same while the
        // chat page opens.
        inputEditText.setSelection(inputEditText.getText().length());
        try {
            JSONObject params = new JSONObject();
            String keywords = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(keywords)
                    && (keywords.endsWith(".") ||
                    keywords.endsWith("。") ||
                    keywords.endsWith(",") ||
                    keywords.endsWith("，"))) {
                keywords = keywords.substring(0, keywords.length() - 1);
            }
            // Starts with "&" because it is appended after
            // "?useNativeTitleBar=false&source=superSearch", and it comes before the "#/chat"
            // fragment so it stays in the query string.
            String query = "&fullScreen=YES&content=" + Uri.encode(keywords);
            if (!TextUtils.isEmpty(baseUrl)) {
                params.put("url", baseUrl + "?useNativeTitleBar=false&source=superSearch" + query + "#/chat");
                HybridNavigatorUtils.getInstance().openUrl(this, params.toJSONString(), "");
            } else {
                String deBaseUrl = OrangeConfigUtil.getConfig("common", "aiBottomLink", "");
                if (!TextUtils.isEmpty(deBaseUrl)) {
                    params.put("url", deBaseUrl + "?useNativeTitleBar=false&source=superSearch" + query + "#/chat");
                    HybridNavigatorUtils.getInstance().openUrl(this, params.toJSONString(), "");
                } else {
                    ToastUtil.show(this, "网络异常，请退出页面后重试", "", 17, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the search page URL from RuntimeGlobals.pkgManagementUrl. The joining character is
     * "&" when that URL already has a "?" and "?" otherwise. Input that is a light bar code opens
     * the light bar detail page and returns early, so the stored model is neither saved nor
     * cleared in that case. Any other input goes to the search page as an encoded keyword.
     */
    private void openSearchPage(String input, String model) {
        String url = RuntimeGlobals.pkgManagementUrl;
        String suffix = "?input=true&canBack=true";
        if (url.contains("?")) {
            suffix = "&input=true&canBack=true";
        }
        url = url + suffix;
        // Drops only a single trailing punctuation mark, so "123,," keeps one comma.
        if (!TextUtils.isEmpty(input)
                && (input.endsWith(".") || input.endsWith("。")
                || input.endsWith(",") || input.endsWith("，"))) {
            input = input.substring(0, input.length() - 1);
        }
        if (LightBarCheckinUtils.getBarcodeType(input, true) ==
                LightBarCheckinUtils.BarcodeType.LIGHT_BAR) {
            try {
                JSONObject params = new JSONObject();
                params.put("url", RuntimeGlobals.lightbarDetailUrl + "?lightBarCode=" + input);
                HybridNavigatorUtils.getInstance().openUrl(this, params.toJSONString(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The model is stored for the result page only when present. Otherwise any earlier
        // value is removed so a stale one is not read.
        if (!TextUtils.isEmpty(model)) {
            EmployeeCacheReader.saveValue(this, moduleNameSearchResult, "model", model);
        } else {
            EmployeeCacheReader.removeValue(this, moduleNameSearchResult, "model");
        }
        url += "&input=true&keyword=" + Uri.encode(input);
        try {
            JSONObject params = new JSONObject();
            params.put("url", url);
            HybridNavigatorUtils.getInstance().openUrl(this, params.toJSONString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes value to saveSearchHistoryInner and shows the list it returns. initData passes an
     * empty string and onSearchResult passes the searched text. A null, empty or failing result
     * hides the whole history row instead of showing an empty strip.
     */
    private void refreshSearchHistory(String value) {
        List<String> result = null;
        try {
            result = MUSKeyValueStorageModule.saveSearchHistoryInner(sharedPreUtils, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null || result.size() <= 0) {
            searchHistoryLayout.setVisibility(View.GONE);
            return;
        }
        searchHistoryAdapter.setItems(result, true);
        searchHistoryLayout.setVisibility(View.VISIBLE);
        // Scrolls the horizontal list back to its first item after each update.
        searchHistoryLayoutManager.scrollToPosition(0);
    }

    /**
     * Registers the system-keyboard factory under the key "normalKeyboardSupportSystemKeyboard".
     * showKeyboard shows that same key, so both strings must stay equal. Any system soft input is
     * then hidden through both the InputMethodManager and KeyboardUtil.
     */
    private void setupKeyboard() {
        /**
         * 键盘显示情况的监听
         */
        keyboardView.setListener(this::onKeyboardVisibilityChanged);

        /**
         * 支持系统输入法键盘
         */
        keyboardView.addKeyboardView(
                "normalKeyboardSupportSystemKeyboard",
                new SystemKeyboardViewFactories.SystemKeyboardViewFactory()
        );

        InputMethodManager systemIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the manager is checked before use.
        if (systemIMM != null) {
            systemIMM.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }

        KeyboardUtil.hideSoftInput(inputEditText);
    }

    /**
     * Runs from the post in showGuide, after the guide image has been positioned.
     */
    private void showGuideOverlay() {
        guideImage.setVisibility(View.VISIBLE);
        guideCoverView.setVisibility(View.VISIBLE);
    }

    private void onGuideImageClick(View v) {
        guideStep += 1;
        if (guideStep == 1) {
            // The second picture gets 120 dp of top padding so it sits lower than the first.
            guideImage.setPadding(0, DisplayUtil.dip2px(this, 120), 0, 0);
            guideImage.setImageResource(R.drawable.icon_ai_guide_2);
        } else if (guideStep == 2) {
            guideImage.setVisibility(View.GONE);
            guideBottomImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes every guide layer and then shows what the non-guide branch of showGuide shows: the
     * settings text and the keyboard.
     */
    private void onGuideDismissClick(View v) {
        guideImage.setVisibility(View.GONE);
        guideCoverView.setVisibility(View.GONE);
        guideBottomImage.setVisibility(View.GONE);
        settingsText.setVisibility(View.VISIBLE);
        showKeyboard();
    }

    /**
     * On success, sections with a null or empty sectionList are dropped, and every item of a kept
     * section has local_type set to its section's type so the adapter can tell them apart. For
     * example, sections A (3 items) and B (0 items) give one shown section with 3 stamped items.
     * baseUrl is taken from the response even when section is null. On failure baseUrl keeps its
     * previous value.
     */
    private void onRecommendLoaded(boolean success, SuperSearchRecommendDTO result, Map parseData, String errorMessage) {
        if (success) {
            if (result.section != null) {
                List<SuperSearchRecommendDTO.Section> showList = new ArrayList<>();
                for (SuperSearchRecommendDTO.Section section : result.section) {
                    if (section.sectionList != null && section.sectionList.size() > 0) {
                        int indexSize = section.sectionList.size();
                        for (int index = 0; index < indexSize; index++) {
                            section.sectionList.get(index).local_type = section.type;
                        }
                        showList.add(section);
                    }
                }
                faqAdapter.setItems(showList, true);
            }
            faqAdapter.setBaseUrl(result.baseUrl);
            baseUrl = result.baseUrl;
        } else {
            ToastUtil.show(this, "获取数据失败，请检查设备网络情况~", "", 17, 0, 0);
        }
        // The list is shown only when there is both a base URL and at least one item. showGuide is
        // posted so the list is laid out before its position is measured.
        if (!TextUtils.isEmpty(baseUrl)
                && faqAdapter != null && faqAdapter.getItemCount() > 0) {
            guessRecyclerView.setVisibility(View.VISIBLE);
            guessRecyclerView.post(this::showGuide);
        } else {
            guessRecyclerView.setVisibility(View.GONE);
        }
        // The "go to AI" text depends only on baseUrl, not on whether any items arrived.
        goToAiFieldText.setVisibility(TextUtils.isEmpty(baseUrl) ? View.GONE : View.VISIBLE);
    }

    private void onKeyboardVisibilityChanged(boolean isShow, View keyboardView) {
        if (isShow) {
            this.keyboardView.post(() -> {

            });
        }
    }

    /**
     * The history value is put into the field and the search reads it back from there, so the
     * field shows what was searched. The click is reported after the search has started.
     */
    private void onHistoryItemClick(View v, int position) {
        String value = searchHistoryAdapter.getItems().get(position);
        inputEditText.setText(value);
        performSearch(inputEditText.getText().toString());
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("searchHistoryItem", value);
            MilavanStatistics.ctrlClick("AIAssistant_Search_History_Item_Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes only the IME search action. Other actions return false so the EditText's default
     * handling still runs.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(inputEditText.getText().toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initView creates the views, adapters and keyboard; registerListener wires
        // them; initData starts the request whose callback uses the adapters.
        super.onCreate(savedInstanceState);

        // Keeps the system soft input hidden when the window opens; input goes through the in-page
        // keyboard view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_keyboard));

        setContentView(R.layout.activity_ai_assistant);

        setPageName("Page_AIAssistantPage");

        sharedPreUtils = SharedPreUtils.getInstance(this);

        initView();
        registerListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardView != null) {
            if (keyboardView.getCurrentView() != null)
                keyboardView.getCurrentView().onDestroy();

            keyboardView.onDestroy();
        }
        inputEditText.setText("");
        inputHelper.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses hint rotation while the page is hidden; onResume starts it again.
        inputHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            trackExposure();
            isFirstResume = false;
        }
        // Clears the field on every resume, so returning from a search or chat page shows an empty
        // input with rotating hints.
        inputEditText.setText("");
        inputHelper.start();
    }

    /**
     * Requests recommendations for the assistant scenario; the result arrives in
     * onRecommendLoaded. Any stored model is cleared and the history row is loaded once at start.
     */
    private void initData() {
        Map params = new HashMap<>();
        params.put("bizName", "ASSISTANT_SERVICE");
        params.put("scenario", "STATION_ASSISTANT");
        new SuperSearchRecommend().request(params,
                (success, result, parseData, errorMessage) -> onRecommendLoaded(success, result, parseData, errorMessage));
        boolean remove = EmployeeCacheReader.removeValue(this, moduleNameSearchResult, "model");
        new StringBuilder().append("isRemove: ").append(remove);
        refreshSearchHistory("");
    }

    /**
     * Also binds the views, sets the vertical recommendation list and the horizontal history list,
     * and registers the keyboard factory before showKeyboard uses it.
     */
    private void initView() {

        containerLayout = findViewById(R.id.rl_container);
        searchBarContainer = findViewById(R.id.rl_search_bar_container);
        robotIcon = findViewById(R.id.iv_ai_robot);
        inputEditText = findViewById(R.id.et_input);
        clearButton = findViewById(R.id.iv_clear);
        scannerButton = findViewById(R.id.iv_scanner);
        dismissButton = findViewById(R.id.iv_dismiss_ai_assistant);
        searchButton = findViewById(R.id.tv_search);
        keyboardView = findViewById(R.id.wireless_keyboard);
        goToAiFieldText = findViewById(R.id.tv_go_to_ai_field);
        settingsText = findViewById(R.id.tv_search_settings);
        guideCoverView = findViewById(R.id.v_ai_guide_cover);
        guideImage = findViewById(R.id.iv_ai_guide);
        guideBottomImage = findViewById(R.id.iv_ai_guide_bottom);

        searchBarContainer.setTransitionName(transitionName);
        // Makes the system input method show a search action, which onEditorAction handles.
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputHelper = new HintRotator(inputEditText);

        guessRecyclerView = findViewById(R.id.ai_guess_what_u_want_pager);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        guessRecyclerView.setLayoutManager(manager);
        faqAdapter = new FaqAndAIToolsAdapter(this);
        guessRecyclerView.setAdapter(faqAdapter);

        searchHistoryLayout = findViewById(R.id.ll_search_history);
        searchHistoryRecycler = findViewById(R.id.rv_search_history);
        searchHistoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        searchHistoryRecycler.setLayoutManager(searchHistoryLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        searchHistoryRecycler.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setOnItemClickListener(this::onHistoryItemClick);

        robotIcon.setImageResource(R.drawable.icon_ai_robot);

        setupKeyboard();
        showKeyboard();
    }

    /**
     * Clearing fires the text watcher, which brings back the scanner button and restarts the hint
     * rotation.
     */
    private void onClearClick(View view) {
        inputEditText.setText("");
    }

    /**
     * Parses the recognizer JSON, drops one trailing punctuation mark and normalizes spoken
     * numbers; if normalizing throws, the unnormalized text is kept and logged. When the press was
     * cancelled the field is cleared and nothing is searched; otherwise the text is searched.
     * Non-empty text is reported when the press was not cancelled, or for cancelled presses only
     * if the reportTouchToSpeakSuccess config is on.
     */
    private void handleSpeechResult(String data) {
        SpeechResult result = JSON.parseObject(data, SpeechResult.class);
        String resultStr = result.payload.result;
        if (!TextUtils.isEmpty(resultStr)
                && (resultStr.endsWith(".") ||
                resultStr.endsWith("。") ||
                resultStr.endsWith(",") ||
                resultStr.endsWith("，"))) {
            resultStr = resultStr.substring(0, resultStr.length() - 1);
        }
        try {
            resultStr = SpokenNumberNormalizer.normalizeSpokenText(resultStr);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("TouchToSpeak", "-filter-", "e: " + e.getMessage());
        }
        inputEditText.setText(resultStr);
        new StringBuilder().append("result: ").append(data);
        if (isSpeechCancelled) {
            inputEditText.setText("");
            TLogWrapper.loge("TouchToSpeak", "-cancel-", "resultStr: " + resultStr);
        } else {
            performSearch(inputEditText.getText().toString());
        }

        if (!TextUtils.isEmpty(resultStr)) {
            try {
                if (OrangeConfigUtil.getConfig("common", "reportTouchToSpeakSuccess", false)
                        || !isSpeechCancelled) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("resultStr", resultStr);
                    params.put("from", String.valueOf(0));
                    params.put("isCancel", String.valueOf(isSpeechCancelled));
                    if (result.header != null) {
                        params.put("taskId", result.header.task_id);
                    }
                    MilavanStatistics.ctrlClick("AIAssistant_TouchToSpeak_Content", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reset so the next utterance starts as not cancelled.
        isSpeechCancelled = false;
    }

    /**
     * Only successful EVENT_ASR_RESULT events are handled, posted through the input field so the
     * UI work runs on the main thread. EVENT_ASR_ERROR is reported with the raw data whatever the
     * success flag is, and all other events are ignored.
     */
    private void onSpeechEvent(boolean success, String event, String data) {
        if (success && "EVENT_ASR_RESULT".equals(event)) {
            try {
                inputEditText.post(() -> handleSpeechResult(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("EVENT_ASR_ERROR".equals(event)) {
            try {
                Map<String, Object> arg = new HashMap<>();
                arg.put("result", data);
                XoneBLM.blmEvent2("SPEECH_RECOGNISE", "NODE_SPEECH_RECOGNISE_FAILED", "FAILED", arg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge("TouchToSpeak", "", "EVENT_ASR_ERROR: " + e.getMessage());
            }
        }
    }

    private void onDismissClick(View view) {
        closePage();
    }

    /**
     * Navigates to and closes the page only when a settings URL is configured; with an empty value
     * the tap does nothing.
     */
    private void onSearchSettingsClick(View view) {
        String url = OrangeConfigUtil.getConfig("urlRouter", "searchSetUrl", "");
        if (!TextUtils.isEmpty(url)) {
            URLUtils.navToStationPage(this, url);
            closePage();
        }
    }

    /**
     * Opens the chat route without any content. The click is reported even when baseUrl is empty
     * and only the toast was shown.
     */
    private void onGoToAiFieldClick(View view) {
        try {
            if (!TextUtils.isEmpty(baseUrl)) {
                JSONObject params = new JSONObject();
                params.put("url", baseUrl + "?useNativeTitleBar=false&source=superSearch#/chat");
                HybridNavigatorUtils.getInstance().openUrl(this, params.toJSONString(), "");
            } else {
                ToastUtil.show(this, "网络异常，请退出页面后重试", "", 17, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", baseUrl);
            MilavanStatistics.ctrlClick("AIAssistant_Button_More_Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the scanner with request code 1; the result comes back through onActivityResult.
     */
    private void onScannerClick(View v) {
        MilavanStatistics.updateSpmUrlNoPage("Page_AIAssistantPage", "Button-Scanner", "a2d0i.b64604337.1.2");
        Nav.from(this).forResult(1).toUri("http://milavan.com/tools_scan_v2");
    }

    /**
     * Returning false lets the EditText still handle the touch (focus, cursor) after the custom
     * keyboard is shown.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        showKeyboard();
        return false;
    }

    /**
     * Ignores a tap that DoubleCLickUtils counts as a fast repeat, so one search is not sent
     * twice.
     */
    private void onSearchClick(View v) {
        if (DoubleCLickUtils.isFastClick()) {
            return;
        }
        performSearch(inputEditText.getText().toString());
    }

    /**
     * Wires all view listeners plus the speech listener and recognizer callback. Both speech casts
     * assume the keyboard's current view is a TouchToSpeakKeyboardContainer, which showKeyboard in
     * initView prepared.
     */
    private void registerListener() {

        // Registering a listener makes these views clickable, so taps on them are consumed and do
        // not reach views behind them.
        containerLayout.setOnClickListener(v -> {
        });

        guideCoverView.setOnClickListener(v -> {
        });

        dismissButton.setOnClickListener(this::onDismissClick);

        robotIcon.setOnClickListener(v -> {
        });

        settingsText.setOnClickListener(this::onSearchSettingsClick);

        goToAiFieldText.setOnClickListener(this::onGoToAiFieldClick);

        scannerButton.setOnClickListener(this::onScannerClick);

        inputEditText.addTextChangedListener(new StationTextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly one of the clear and scanner buttons is visible: clear when there is
                // text, scanner when the field is empty. The cursor is kept at the end after each
                // change.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                scannerButton.setVisibility(!TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                inputEditText.setSelection(s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hints rotate only while the field is empty.
                if (s.length() > 0) {
                    inputHelper.stop();
                } else {
                    inputHelper.start();
                }
            }
        });

        inputEditText.setOnTouchListener(this::onInputTouch);

        searchButton.setOnClickListener(this::onSearchClick);

        inputEditText.setOnEditorActionListener(this::onEditorAction);

        clearButton.setOnClickListener(this::onClearClick);


        (
                ((TouchToSpeakKeyboardContainer)
                        (keyboardView.getCurrentView()))
        ).setListener(new TouchToSpeakKeyboardContainer.TouchToSpeakListener() {
            @Override
            public boolean isReady() {
                // Reports ready only when microphone permission is already granted.
                return PermissionsUtil.hasPermission(AIAssistantActivity.this, Manifest.permission.RECORD_AUDIO);
            }

            @Override
            public void onStop(boolean isCancel, boolean isShort) {
                // A cancelled press clears the field right away. The status sent is 1 for cancel,
                // 2 for a short press and 0 otherwise, with cancel checked first.
                if (isCancel) {
                    inputEditText.setText("");
                }
                isSpeechCancelled = isCancel;
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("isCancel", String.valueOf(isCancel));
                    params.put("from", String.valueOf(0));
                    params.put("status", String.valueOf(isCancel ? 1 : (isShort ? 2 : 0)));
                    MilavanStatistics.ctrlClick("AIAssistant_TouchToSpeak_Click", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onStart() {
                // Without microphone permission this returns false and starts a permission
                // request. The press does not record, so after granting the user must press again,
                // as the success toast says.
                boolean has = PermissionsUtil.hasPermission(AIAssistantActivity.this,
                        Manifest.permission.RECORD_AUDIO);
                if (!has) {
                    BeanPermission microPhonePermission = new BeanPermission();
                    microPhonePermission.isFatal = true;
                    microPhonePermission.permission = Manifest.permission.RECORD_AUDIO;
                    microPhonePermission.permissionExplain = StationConstants.permissionRationaleFive;

                    PermissionChecker.check(AIAssistantActivity.this,
                            new BeanPermission[]{microPhonePermission}, new PermissionListener() {
                                @Override
                                public void permissionDenied(@NonNull String[] permission,
                                                             @NonNull int[] grantResults,
                                                             boolean isFatal) {
                                    ToastUtil.show(AIAssistantActivity.this,
                                            "未授权麦克风", "", 17, 0, 0);
                                }

                                @Override
                                public void permissionGranted(@NonNull String[] permission) {
                                    ToastUtil.show(AIAssistantActivity.this,
                                            "麦克风授权成功，请重试按住说话", "", 17, 0, 0);
                                }
                            });
                }
                return has;
            }
        });

        /*语音识别事件*/
        (
                ((TouchToSpeakKeyboardContainer)
                        (keyboardView.getCurrentView()))
        ).setRecognizerCallback((success, event, data) -> {
            onSpeechEvent(success, event, data);
        });
    }

    /**
     * A successful non-empty response with forwardAI equal to "true" opens the chat and leaves the
     * history unchanged. Any other successful response is saved to history and passed as the model
     * to the search page. On failure or empty data a parse-failed toast is shown and the search
     * page opens without a model, which clears any stored one.
     */
    private void onSearchResult(String input, boolean success, String data, Map parseData, String errorMessage) {
        if (success && !TextUtils.isEmpty(data)) {
            // forwardAI is compared as a string, so a missing field or any value other than "true"
            // leads to the search page.
            String forwardAI = JSON.parseObject(data).getString("forwardAI");
            boolean isToChat = "true".equals(forwardAI);
            if (isToChat) {
                openAiChat();
            } else {
                refreshSearchHistory(input);
                openSearchPage(input, data);
            }
        } else {
            ToastUtil.show(this, "输入内容解析失败", Toast.LENGTH_LONG);
            openSearchPage(input, null);
        }
    }

    /**
     * Sends the text with fixed filters: all companies, date ranges, notice and package types and
     * statuses, sorted by time, page 0 of 10. The value is captured so the callback gets the
     * searched text even if the field changes meanwhile.
     */
    private void performSearch(String value) {
        Map params = new HashMap<>();
        params.put("keyWord", value);
        params.put("companyId", "ALL");
        params.put("orderSort", "time");
        params.put("searchType", "0");
        params.put("dateRange", "ALL");
        params.put("pageIndex", "0");
        params.put("greyServiceCodeList", "[\"cabinetGrey\",\"aggregateByConsumerGrey\",\"photoCheckOut\"," +
                "\"notCheckedOutStatus\",\"largePackage\"]");
        params.put("pageSize", "10");
        params.put("noticeType", "ALL");
        params.put("packageType", "ALL");
        params.put("statusTypes", "[\"ALL\"]");
        params.put("sourceFrom", "android");
        searchOrder.request(params, (success, result, parseData, errorMessage) ->
                onSearchResult(value, success, result, parseData, errorMessage));
    }

    /**
     * beforeShow turns speech recognition on when the current view supports it. prepareForShow
     * binds the field to the keyboard, attaches its views, and relabels the next key as search
     * with code -7; that code and -4 both start a search. The factory parameter hides the
     * keyboardView field, so the container is reached through AIAssistantActivity.this.
     */
    private void showKeyboard() {
        keyboardView.show("normalKeyboardSupportSystemKeyboard",
                new IWhenShow<SystemKeyboardViewFactories>() {
                    @Override
                    public void beforeShow() {
                        try {
                            if (keyboardView.getCurrentView() instanceof TouchToSpeakKeyboardContainer) {
                                ((TouchToSpeakKeyboardContainer) keyboardView.getCurrentView()).setEnableSpeechRecognize(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void prepareForShow(SystemKeyboardViewFactories keyboardView) {

                        keyboardView.setEditText(inputEditText);

                        ((TouchToSpeakKeyboardContainer)
                                (AIAssistantActivity.this.keyboardView.getCurrentView())).attachKeyboardViews();

                        keyboardView.setCallback(e ->
                        {
                            if (e == -7 || e == -4) {
                                //键盘的“搜索”按钮
                                performSearch(inputEditText.getText().toString());
                            }
                        });
                        keyboardView.setTopViewVisible(View.VISIBLE);
                        keyboardView.getKeyboardView().setNextButtonText("搜索", -7);
                    }
                });

    }

    /**
     * Returns the on-screen position of the recommendation list, or {0,0} when it is not created
     * yet; showGuide reads index 1 as the y coordinate.
     */
    public int[] getRecommendLocation() {
        return this.guessRecyclerView != null ? DisplayUtil.getViewLocation(guessRecyclerView) : new int[2];
    }

    /**
     * Handles tagged data; empty tags and any tag other than "scan_edit" are ignored. Scanned data
     * starting with "#" opens a fixed H5 card page with the data appended as code. Anything else
     * goes to the search page without a model.
     */
    @Override
    public void accept(String tag, String data) {
        if (TextUtils.isEmpty(tag)) return;
        switch (tag) {
            case "scan_edit":
                if (data.startsWith("#")) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("url", "https://page.station.example/cn-yz/m-agedPickUp/index.html#/card?code=" + data);
                        params.put("navType", "h5");
                        HybridNavigatorUtils.getInstance().openUrl(this, params.toJSONString(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    openSearchPage(data, null);
                }
                break;
        }
    }

    /**
     * Every result, whatever its request or result code, is handed to ScanResultRouter with this
     * activity as the PairConsumer, and the page then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScanResultRouter.onScanResult(this, this, requestCode, resultCode, data);
        closePage();
    }

}
