/*
 * Holds one page of a paged result: whether the listing has ended, the id to resume from, and the
 * page's items. Its builder fills an existing instance in place.
 */
package com.milavan.sdk.common.module;

import com.alibaba.fastjson.annotation.JSONField;

public class ResultList<T> {
    @JSONField(name = "is_end")
    private boolean isEnd;
    @JSONField(name = "next_start_id")
    private long nextIndex;
    /**
     * Marked transient, so Java serialization skips it. The page items are set separately through
     * setListData, not read from the is_end and next_start_id keys.
     */
    private transient T[] listData;

    public long getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(long nextIndex) {
        this.nextIndex = nextIndex;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public T[] getListData() {
        return listData;
    }

    public void setListData(T[] listData) {
        this.listData = listData;
    }

    public final static class Builder<T> {
        ResultList<T> resultList;

        /**
         * The builder writes into the given instance directly, so build returns that same object
         * rather than a copy.
         */
        public Builder(ResultList<T> rList) {
            this.resultList = rList;
        }

        public Builder nextIndex(int nextIndex) {
            resultList.nextIndex = nextIndex;
            return this;
        }

        public Builder isEnd(boolean e) {
            resultList.isEnd = e;
            return this;
        }

        public ResultList build() {
            return resultList;
        }
    }
}
