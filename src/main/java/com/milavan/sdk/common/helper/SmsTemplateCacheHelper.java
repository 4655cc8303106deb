/*
 * Singleton cache of SMS templates, keyed by template private id. The cache file name ends with
 * the current user's id, so each account keeps its own file. resetData points the helper at the
 * current user's file and reloads it. getSortedList orders templates by type and then by creation
 * time. resetSectionIndex marks where each template group starts, for section headers in a list.
 */
package com.milavan.sdk.common.helper;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.user.entity.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmsTemplateCacheHelper extends CacheHelper<SmsTemplate> {
    private static SmsTemplateCacheHelper instance;

    public static SmsTemplateCacheHelper instance() {
        if (instance == null) {
            instance = new SmsTemplateCacheHelper(SmsTemplate.class);
        }
        return instance;
    }


    public SmsTemplateCacheHelper(Class<SmsTemplate> clsName) {
        super(clsName);
    }

    @Override
    String getCacheFileName() {
        User user = CourierSDK.instance().accountService().userInfo();
        // With no logged-in user, no id is appended to the file name.
        String userId = user == null ? "" : user.getUserId();
        return "sms_template_cache" + userId;
    }

    @Override
    public void update(SmsTemplate t) {
        if (t == null) return;
        int oldIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (t.getTemplatePrivateId().equals(mDataList.get(i).getTemplatePrivateId())) {
                oldIndex = i;
            }
        }
        // A known template is replaced in place and keeps its position, while a new one goes to
        // the end, unlike add, which puts it at the front.
        if (oldIndex >= 0) {
            mDataList.set(oldIndex, t);
        } else {
            mDataList.add(t);
        }
        writeCache(mDataList);
    }

    @Override
    public void add(SmsTemplate t) {
        mDataList.add(0, t);
        writeCache(mDataList);
    }

    @Override
    public void delete(SmsTemplate t) {
        mDataList.remove(t);
        writeCache(mDataList);
    }

    @Override
    public SmsTemplate getData(String key) {
        // If several entries match, the last one is returned; no match gives null.
        int oldIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (key.equals(mDataList.get(i).getTemplatePrivateId())) {
                oldIndex = i;
            }
        }
        return oldIndex >= 0 ? mDataList.get(oldIndex) : null;
    }


    //按类型排序的列表，类型相同时再按创建时间排序
    public List<SmsTemplate> getSortedList() {
        List<SmsTemplate> list = getDataListFromCache();
        Collections.sort(list, new Comparator<SmsTemplate>() {
            @Override
            public int compare(SmsTemplate sms1, SmsTemplate sms2) {
                // Types are compared in ascending order; for the same type, creation times 100 and
                // 200 give -1, so older templates come first.
                int result = sms1.getType().compareTo(sms2.getType());
                if (result == 0) { //同一类型内按创建时间排序
                    result = sms1.getCreateTime() < sms2.getCreateTime() ? -1 : (sms2.getCreateTime() < sms1.getCreateTime() ? 1 : 0);
                }
                return result;
            }
        });

        return list;
    }

    /**
     * Expects templates in the same group to sit next to each other; for ids A,A,B,A, entries 0, 2
     * and 3 become headers. The list is changed in place and returned.
     */
    public List<SmsTemplate> resetSectionIndex(List<SmsTemplate> list) {
        for (int i = 0; i < list.size(); i++) {
            //根据模板组id来区分不同组模板
            if (i == 0 || !list.get(i).getTemplateId().equals(list.get(i - 1).getTemplateId())) {
                list.get(i).setIsSectionHeader(true);
            } else {
                list.get(i).setIsSectionHeader(false);
            }
        }
        return list;

    }

    public void resetData() {
        // Call after the account changes, so the cache file and the in-memory list both follow the
        // new user's id.
        cache = CourierSDK.instance().getApplicationContext().getFileStreamPath(getCacheFileName());
        mDataList = getDataListFromCache();
    }

}
