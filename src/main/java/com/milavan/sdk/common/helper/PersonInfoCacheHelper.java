/*
 * Singleton cache of PostMan records, keyed by user id and saved to the "person_info_cache" file
 * through CacheHelper. The most recently updated or added record is kept at index 0. Each mutation
 * rewrites the whole list with writeCache.
 */
package com.milavan.sdk.common.helper;

import com.milavan.sdk.user.entity.PostMan;

public class PersonInfoCacheHelper extends CacheHelper<PostMan> {
    private static PersonInfoCacheHelper instance;

    public static PersonInfoCacheHelper instance() {
        if (instance == null) {
            instance = new PersonInfoCacheHelper(PostMan.class);
        }
        return instance;
    }

    public PersonInfoCacheHelper(Class<PostMan> clsName) {
        super(clsName);
    }

    @Override
    String getCacheFileName() {
        return "person_info_cache";
    }

    @Override
    public void update(PostMan t) {
        if (t == null) {
            return;
        }
        // If several entries match, the loop keeps the index of the last one; only that entry is
        // removed before the re-insert.
        int oldIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (t.getUserId().equals(mDataList.get(i).getUserId())) {
                oldIndex = i;
            }
        }
        if (oldIndex >= 0) {
            mDataList.remove(oldIndex);
        }
        // Moves the updated record to the front, for example [A,B,C] updated with B becomes
        // [B,A,C].
        mDataList.add(0, t);
        writeCache(mDataList);
    }

    @Override
    public void add(PostMan t) {
        mDataList.add(0, t);
        writeCache(mDataList);
    }

    @Override
    public void delete(PostMan postMan) {
        mDataList.remove(postMan);
        writeCache(mDataList);
    }

    /**
     * A null key returns null; with duplicates, the last matching entry wins.
     */
    @Override
    public PostMan getData(String key) {
        if (key == null) {
            return null;
        }
        int oldIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (key.equals(mDataList.get(i).getUserId())) {
                oldIndex = i;
            }
        }
        return oldIndex >= 0 ? mDataList.get(oldIndex) : null;
    }

}
