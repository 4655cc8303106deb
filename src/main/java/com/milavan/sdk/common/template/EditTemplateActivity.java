/*
 * A screen for adding or editing an SMS template. The template list is kept as a JSON string in
 * preferences. When none is stored, it is fetched from the server first, and setupView runs once a
 * list exists. In add mode a spinner chooses the template; in edit mode only the template passed
 * in is shown. Parameters of type CLIENT_EDITABLE_PARAMETER become editable rows. Each edit comes
 * back through onAttributeChanged, which writes the value into the current template's parameter
 * objects and redraws the preview. Saving validates those values, names the template and writes it
 * to SmsTemplateCacheHelper.
 */
package com.milavan.sdk.common.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.widget.RichTextView;
import com.milavan.sdk.common.widget.WrapContentListView;
import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTemplateActivity extends ToolbarActivity implements OnAttributeChangedListener {
    /**
     * Intent extra key for an SmsTemplate parcelable. In edit mode it is the only template
     * offered; in add mode it only preselects the spinner entry whose template id matches.
     */
    public static String PARAMS_TEMPLATE = "template";
    public static String PARAMS_ISEDITMODE = "is_editmode";

    private RichTextView mRichTextView;

    private List<SmsTemplate> mSmsTemplates;
    private EditAttributesAdapter mEditAttributesAdapter;
    private ChooseTemplateAdapter mChooseTemplateAdapter;

    private Spinner mSpinner;
    private WrapContentListView mSmstemplateAttributesList;
    private boolean isEditMode;
    private SmsTemplate mSelectedTemplate;

    private JsonObjectRequest templateListRequest;
    private View mEditTemplateInfoLay;
    private View mRetryLay;
    private Button mSaveBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        // The instanceof check skips an extra of another type, leaving mSelectedTemplate null.
        if (getIntent().hasExtra(PARAMS_TEMPLATE) && getIntent().getParcelableExtra(PARAMS_TEMPLATE) instanceof SmsTemplate) {
            mSelectedTemplate = getIntent().getParcelableExtra(PARAMS_TEMPLATE);
        }

        if (getIntent().hasExtra(PARAMS_ISEDITMODE)) {
            isEditMode = getIntent().getBooleanExtra(PARAMS_ISEDITMODE, false);
        }

        if (isEditMode) {
            setTitle("编辑短信模板");
        } else {
            setTitle("添加短信模板");
        }

        mRetryLay = findViewById(R.id.retry_lay);
        mEditTemplateInfoLay = findViewById(R.id.edit_template_info_lay);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        // Retry runs the same fetch as a first launch; a successful response calls setupView,
        // which hides the retry layout again.
        findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog("模板获取中");
                getTemplateList();
            }
        });

        // The network is queried only when no template list is stored. An empty string counts as
        // nothing stored.
        String templates = CourierSDK.instance().preferences().getString("template_list_info", "");
        if (!TextUtils.isEmpty(templates)) {
            setupView();
        } else {
            showProgressDialog("模板获取中");
            getTemplateList();
        }
    }

    private void showRetryView() {
        mSaveBtn.setVisibility(View.GONE);
        mEditTemplateInfoLay.setVisibility(View.GONE);
        mRetryLay.setVisibility(View.VISIBLE);
    }

    /**
     * This can run from onCreate or from a fetch response. It looks up the views again and builds
     * new adapters and listeners on each call.
     */
    private void setupView() {
        mRetryLay.setVisibility(View.GONE);
        mSaveBtn.setVisibility(View.VISIBLE);
        mEditTemplateInfoLay.setVisibility(View.VISIBLE);

        mSpinner = (Spinner) findViewById(R.id.cn_template_type);
        mSmstemplateAttributesList = (WrapContentListView) findViewById(R.id.smstemplate_attributes);

        mChooseTemplateAdapter = new ChooseTemplateAdapter();
        //解析出 模板列表
        mSmsTemplates = JSON.parseArray(CourierSDK.instance().preferences().getString("template_list_info", ""), SmsTemplate.class);
        // Only add mode needs a non-empty list, because edit mode replaces the list with the
        // passed template.
        if (!isEditMode && mSmsTemplates.isEmpty()) {
            showRetryView();
            return;
        }

        // In edit mode the spinner holds a single entry, and getSelectedTemplateNow returns
        // mSelectedTemplate directly.
        if (isEditMode) {
            mSmsTemplates.clear();
            mSmsTemplates.add(mSelectedTemplate);
        }

        mChooseTemplateAdapter.addTemplateList(mSmsTemplates);
        mSpinner.setAdapter(mChooseTemplateAdapter);
        // The passed template is matched by template id. For example, a match at index 2 selects
        // entry 2; no match falls back to index 0. In edit mode the match is always index 0.
        if (mSelectedTemplate != null) {
            int index = -1;
            for (int i = 0; i < mSmsTemplates.size(); i++) {
                if (mSelectedTemplate.getTemplateId().equals(mSmsTemplates.get(i).getTemplateId())) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                mChooseTemplateAdapter.setSelectedItemId(index);
                mSpinner.setSelection(index);
            } else {
                mChooseTemplateAdapter.setSelectedItemId(0);
            }
        } else {
            mChooseTemplateAdapter.setSelectedItemId(0);
        }

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner changes are ignored in edit mode. In add mode the index is stored first,
                // so getSelectedTemplateNow returns the newly chosen template before the rows and
                // preview are rebuilt from it.
                if (!isEditMode) {
                    ChooseTemplateAdapter chooseTemplateAdapter = (ChooseTemplateAdapter) mSpinner.getAdapter();
                    chooseTemplateAdapter.setSelectedItemId(i);
                    chooseTemplateAdapter.notifyDataSetChanged();

                    // Only parameters of type CLIENT_EDITABLE_PARAMETER get an input row, while
                    // the preview still receives every parameter.
                    List<SmsTemplateAttribute> smsTemplateAttributeList = new ArrayList<>();
                    for (int ii = 0; ii < getSelectedTemplateNow().getParameters().getParameters().length; ii++) {
                        if ("CLIENT_EDITABLE_PARAMETER".equals(getSelectedTemplateNow().getParameters().getParameters()[ii].getType())) {
                            smsTemplateAttributeList.add(getSelectedTemplateNow().getParameters().getParameters()[ii]);
                        }
                    }

                    mEditAttributesAdapter.resetAttributeList(smsTemplateAttributeList);
                    mEditAttributesAdapter.notifyDataSetChanged();
                    mRichTextView.setRichText(getSelectedTemplateNow().getContent(), getSelectedTemplateNow().getParameters().getParameters());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The activity itself is the listener, so edits in every row arrive in onAttributeChanged.
        mEditAttributesAdapter = new EditAttributesAdapter(this);
        List<SmsTemplateAttribute> smsTemplateAttributeList = new ArrayList<>();
        for (int i = 0; i < getSelectedTemplateNow().getParameters().getParameters().length; i++) {
            if ("CLIENT_EDITABLE_PARAMETER".equals(getSelectedTemplateNow().getParameters().getParameters()[i].getType())) {
                smsTemplateAttributeList.add(getSelectedTemplateNow().getParameters().getParameters()[i]);
            }
        }
        mEditAttributesAdapter.addAttributeList(smsTemplateAttributeList);
        mSmstemplateAttributesList.setAdapter(mEditAttributesAdapter);

        mRichTextView = (RichTextView) findViewById(R.id.template_content_tv);
        mRichTextView.setRichText(getSelectedTemplateNow().getContent(), getSelectedTemplateNow().getParameters().getParameters());

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsTemplateAttribute temp = null;
                for (SmsTemplateAttribute attribute : getSelectedTemplateNow().getParameters().getParameters()) {
                    if ("CLIENT_EDITABLE_PARAMETER".equals(attribute.getType())) {
                        if (TextUtils.isEmpty(attribute.getValue())) {
                            Toast.makeText(EditTemplateActivity.this, "请输入" + attribute.getDesp(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The first editable parameter is remembered; its value and suffix become
                        // part of the saved name.
                        if (temp == null) {
                            temp = attribute;
                        }

                        if (SmsTemplateAttribute.VALUETYPE_NUMBER.equals(attribute.getValueType())) {
                            int id = 0;
                            try {
                                id = Integer.parseInt(attribute.getValue());
                            } catch (Exception e) {
                                // 非数字输入按 0 处理
                            }
                            if (id > attribute.getMax()) {
                                Toast.makeText(EditTemplateActivity.this, "您输入的" + attribute.getDesp() + "超过最大限制", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (id < attribute.getMin()) {
                                Toast.makeText(EditTemplateActivity.this, "您输入的" + attribute.getDesp() + "太小了", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (attribute.getValue().length() > attribute.getMax()) {
                            Toast.makeText(EditTemplateActivity.this, "您输入的" + attribute.getDesp() + "超过最大限制", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (attribute.getValue().length() < attribute.getMin()) {
                            Toast.makeText(EditTemplateActivity.this, "您输入的" + attribute.getDesp() + "太短了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // In add mode, the template saved is the entry at the spinner's stored index in
                // the parsed list.
                if (!isEditMode) {
                    mSelectedTemplate = mSmsTemplates.get(mChooseTemplateAdapter.getSelectItemId());
                    //新增的模板 需要重新生成id
                    mSelectedTemplate.setTemplatePrivateId(UUID.randomUUID().toString());
                    mSelectedTemplate.setCreateTime(System.currentTimeMillis());
                }

                // Example: title "T", first editable value "12" and suffix "min" give the name
                // "T-12min". With no editable parameter, the name is just the title.
                String suffix = "";
                if (temp == null) {
                    suffix = "";
                } else {
                    suffix = "-" + temp.getValue() + temp.getSuffix();
                }
                mSelectedTemplate.setTemplateName(mSelectedTemplate.getTitle() + suffix);
                SmsTemplateCacheHelper.instance().update(mSelectedTemplate);

                // The keyboard is hidden before finish() so it does not stay open over the
                // previous screen.
                Keyboards.hide(mSmstemplateAttributesList);
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSEdit", "save");
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_edit_template_lay;
    }

    /**
     * Every parameter whose title equals the given one gets the new value, so duplicate titles all
     * change together. The preview is redrawn with all parameters on each call, which happens on
     * every keystroke.
     */
    @Override
    public void onAttributeChanged(String newValue, String title) {
        for (int i = 0; i < getSelectedTemplateNow().getParameters().getParameters().length; i++) {
            SmsTemplateAttribute parameter = getSelectedTemplateNow().getParameters().getParameters()[i];
            if (parameter.getTitle().equals(title)) {
                getSelectedTemplateNow().getParameters().getParameters()[i].setValue(newValue);
            }
        }
        mRichTextView.setRichText(getSelectedTemplateNow().getContent(), getSelectedTemplateNow().getParameters().getParameters());
    }

    /**
     * In add mode this depends on the adapter's stored index. Before any selection is stored the
     * index is -1, which is why setupView stores an index before calling this.
     */
    private SmsTemplate getSelectedTemplateNow() {
        return isEditMode ? mSelectedTemplate : mSmsTemplates.get(mChooseTemplateAdapter.getSelectItemId());
    }

    /**
     * The TreeMap keeps keys sorted. The version sent is the one last stored, or "0" when none has
     * been saved.
     */
    private TreeMap<String, String> getTemplateListParams() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("method", "milavan.yima.sms.template.get");
        treeMap.put("version", CourierSDK.instance().preferences().getString("template_version", "0"));
        return treeMap;
    }

    private void getTemplateList() {
        // On success, the template array is stored and the view is built, and only then is the
        // returned version saved. If the response lacks the template list, neither is stored. A
        // JSON error is only printed.
        templateListRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sms_template_get_response",
                getTemplateListParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        dismissProgressDialog();
                        try {
                            if (jsonObject.has("template_list") && jsonObject.getJSONObject("template_list").has("sms_template")) {
                                CourierSDK.instance().preferences()
                                        .edit()
                                        .putString("template_list_info", jsonObject.getJSONObject("template_list").getJSONArray("sms_template").toString())
                                        .commit();
                                setupView();

                                if (jsonObject.has("version")) {
                                    CourierSDK.instance().preferences().edit().putString("template_version", jsonObject.getString("version")).commit();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        dismissProgressDialog();
                        showRetryView();
                    }
                }
        );
        // Volley's response cache is turned off, so every fetch goes to the network.
        templateListRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(templateListRequest);
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_SMSEdit";
    }

}
