/*
 * Paged list of weekly pickup records in which the current week's record is taken out of each page
 * and shown as a single header row. The anonymous VolleyLoader builds each page request from the
 * adapter's next index and parses the reply with fastjson. It stores the current-week record in
 * mThisWeekPickRate, which the header count and header binding read. reset clears that record
 * before the base reset runs, so no header shows until a later page brings a current-week record.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PickRate;
import com.milavan.sdk.user.profile.viewmodel.PersonWeekPickRateHeaderViewHolder;
import com.milavan.sdk.user.profile.viewmodel.PersonWeekPickRateViewHolder;
import com.taobao.verify.Verifier;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @Description: 我的周揽收功能页面Adapter
 */
public class CpPersonWeekPickRateAdapter extends ListRecyclerViewAdapter<PickRate> {

    private PickRate mThisWeekPickRate;

    public CpPersonWeekPickRateAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new PersonWeekPickRateViewHolder(context, viewGroup, R.layout.cn_person_week_pick_rate_fragment_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        PickRate rate = getList().get(position);
        ((PersonWeekPickRateViewHolder) holder).setPickRate(rate);
    }

    @Override
    protected int getHeaderViewCount() {
        // There is no header until a parsed page has held a current-week record.
        return mThisWeekPickRate != null ? 1 : 0;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return new PersonWeekPickRateHeaderViewHolder(parent.getContext(), parent, R.layout.cn_person_week_pick_rate_fragment_header_item);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        ((PersonWeekPickRateHeaderViewHolder) holder).setPickRate(mThisWeekPickRate);
    }

    @Override
    public void reset(boolean notifyDataChanged) {
        // Cleared first, so the header count is already 0 when the base reset runs.
        mThisWeekPickRate = null;
        super.reset(notifyDataChanged);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.courier.queryweekgrasprecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {
                TreeMap<String, String> params = new TreeMap<>();
                // The pageIndex argument is not used. A next index of 0 or less is sent as "1",
                // and a next index of 3 is sent as "3".
                params.put("pageindex", CpPersonWeekPickRateAdapter.this.getNextIndex() > 0
                        ? String.valueOf(CpPersonWeekPickRateAdapter.this.getNextIndex()) : "1");
                // Ten records per page, with the session code of the current account session.
                params.put("pagesize", "10");
                params.put("session_code", CourierSDK.instance().accountService().session().getSession());
                return params;
            }

            @Override
            public ResultList<PickRate> parseJSONObject2ResultList(JSONObject jsonObject) {
                ResultList<PickRate> result = null;
                try {
                    // The whole body is parsed into a ResultList first. Its list data is
                    // overwritten below when list.grasp_info is present.
                    result = JSON.parseObject(jsonObject.toString(),
                            new TypeReference<ResultList<PickRate>>() {
                                {
                                    if (Boolean.FALSE) {
                                        String.valueOf(Verifier.class);
                                    }
                                }
                            });
                    if (jsonObject.has("list") && jsonObject.getJSONObject("list").has("grasp_info")) {
                        List<PickRate> rateList = JSON.parseArray(jsonObject.getJSONObject("list").getJSONArray("grasp_info").toString(),
                                PickRate.class);
                        int pos = -1;
                        for (int i = 0; i < rateList.size(); i++) {
                            // Keeps the last index flagged as current week: for flags false, true,
                            // false, true, pos ends at 3. If no record is flagged, pos stays -1.
                            pos = rateList.get(i).isCurrentWeek() ? i : pos;
                        }
                        // 本周记录单独作为头部显示，其余作为列表
                        PickRate thisWeekPickRate = pos >= 0 ? rateList.get(pos) : null;
                        // Only a found record replaces the header, so a page without one keeps the
                        // header from an earlier page.
                        if (thisWeekPickRate != null) {
                            mThisWeekPickRate = thisWeekPickRate;
                        }
                        // Removes the header record so it is not shown twice. When no record was
                        // found, remove(null) leaves the list unchanged.
                        rateList.remove(thisWeekPickRate);
                        result.setListData(rateList.toArray(new PickRate[0]));
                    }
                } catch (Exception e) {
                    // Any failure is only printed. The returned result is whatever was assigned
                    // before the failure, which is null if the first parse failed.
                    e.printStackTrace();
                }
                return result;
            }
        };
    }
}
