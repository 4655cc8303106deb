/*
 * Supplies the order list's rows. It loads pages from a remote method, parses each response into
 * TasksData and flattens its uncompleted and completed task groups into one TaskWrapper per task.
 * Each wrapper carries flags telling OrderGroupListViewHolder which headers, labels and margins to
 * draw. Within each page, uncompleted groups come first and completed ones follow. isFirstPage
 * makes the completed category header appear once after each reset. hasUncompletedTask records
 * whether any parsed open task was not timed out; the fragment's timer reads it to decide whether
 * to redraw.
 */
package com.milavan.sdk.taking.orderlist;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ParamMap;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.TaskWrapper;
import com.milavan.sdk.taking.entity.TasksData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderListAdapter extends ListRecyclerViewAdapter<TaskWrapper> {
    /**
     * True until the first completed row has been flattened since the last reset; reset sets it
     * back to true.
     */
    private boolean isFirstPage = true;
    /**
     * Only updated with |=, so once true it stays true for the life of this adapter.
     */
    private boolean hasUncompletedTask = false;

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup root) {
        return new OrderGroupListViewHolder(context, root, R.layout.cn_order_list_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int i) {
        // The holder is always the concrete type created in onCreateItemViewHolder, so the cast
        // holds.
        TaskWrapper orderWapper = getList().get(i);
        ((OrderGroupListViewHolder) baseViewHolder).setOrderWrapper(orderWapper);
    }

    @Override
    public void reset(boolean showProgress) {
        super.reset(showProgress);
        // A refresh starts again from the first page, so the completed header must be produced
        // again.
        isFirstPage = true;
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    boolean hasUncompletedTask() {
        return hasUncompletedTask;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.graborder.querymygrouporders";
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                // The JSONObject is serialised back to text and parsed with fastjson into
                // TasksData. isEnd and nextStartId are copied into the result alongside the
                // flattened rows.
                TasksData taskData = JSON.parseObject(response.toString(), TasksData.class);

                ResultList resultList = new ResultList();
                resultList.setIsEnd(taskData.isEnd);
                resultList.setNextIndex(taskData.nextStartId);
                List<TaskWrapper> tasks = adaptDataToFlatList(taskData);
                resultList.setListData(tasks.toArray(new TaskWrapper[0]));
                return resultList;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long timeStamp) {
                ParamMap paramMap = new ParamMap();
                // Page size is fixed at 20, and the page index is read from the adapter each time
                // a request is built.
                paramMap.put("pagesize", "20");
                paramMap.put("pageindex", String.valueOf(OrderListAdapter.this.getNextIndex()));
                return paramMap;
            }

            // Walks one combined index i over all groups. Values below uncompletedGroupsLength
            // address uncompleted groups, and the rest map to completed group i -
            // uncompletedGroupsLength. With 2 uncompleted groups and 1 completed group, i = 0 and
            // 1 read uncompleted groups 0 and 1, and i = 2 reads completed group 0. The initial
            // capacity of 80 is only a sizing hint.
            private List<TaskWrapper> adaptDataToFlatList(TasksData data) {
                int uncompletedGroupsLength = data.uncompletedGroupsFlatLength();
                int groupsLength = uncompletedGroupsLength + data.completedGroupsFlatLength();
                List<TaskWrapper> flatDataList = new ArrayList<TaskWrapper>(20 * 4);

                for (int i = 0; i < groupsLength; i++) {
                    boolean isUncompletedGroup = i< uncompletedGroupsLength;

                    if (isUncompletedGroup) {//未完成数据
                        int uncompleteDataGroupLegnth = data.uncompletedListWrapper.taskGroups.get(i).tasksWrapper.tasks.size();
                        for (int j = 0; j < uncompleteDataGroupLegnth; j++) {
                            // Only the very first task of the first uncompleted group carries the
                            // pending category header. The non-short-circuit & gives the same
                            // result as && here.
                            boolean showCategory = (j == 0) & (i == 0);
                            TaskWrapper taskWrapper = new TaskWrapper();
                            // A one-task group shows its address and name on the row itself. In a
                            // larger group every row is a sub-item and only the first also draws
                            // the group bar; the other rows leave showGroupBar at whatever
                            // TaskWrapper starts with.
                            if (uncompleteDataGroupLegnth == 1) {// 只有一条数据,不展示header
                                taskWrapper.showGroupBar = false;
                                taskWrapper.isSubItem = false;
                            } else {//多条数据,默认第一条展示 header
                                if (j == 0) {
                                    taskWrapper.isSubItem = true;
                                    taskWrapper.showGroupBar = true;
                                } else {
                                    taskWrapper.isSubItem = true;
                                }
                            }
                            taskWrapper.showCategory = showCategory;
                            taskWrapper.category = "待处理订单";
                            taskWrapper.isCompleted = false;
                            // Only the last task of each uncompleted group gets the bottom margin,
                            // which separates groups.
                            taskWrapper.showBottomMargin = j == uncompleteDataGroupLegnth - 1;

                            taskWrapper.address = data.uncompletedListWrapper.taskGroups.get(i).address; //groupInfo 数据
                            taskWrapper.name = data.uncompletedListWrapper.taskGroups.get(i).senderName; //groupInfo 数据

                            taskWrapper.task = data.uncompletedListWrapper.taskGroups.get(i).tasksWrapper.tasks.get(j);

                            // Uses the isTimeout value parsed from the response; the holder
                            // recomputes it from the clock when the row is bound.
                            hasUncompletedTask |= !taskWrapper.task.isTimeout;
                            flatDataList.add(taskWrapper);
                        }
                    } else {//已完成数据
                        int dataGroupIndex = i - uncompletedGroupsLength;
                        // True for the first completed group in this page.
                        boolean clearFlag = dataGroupIndex == 0;
                        int completedDataGroupLength = data.completedListWrapper.taskGroups.get(dataGroupIndex).tasksWrapper.tasks.size();
                        for (int j = 0; j < completedDataGroupLength; j++) {
                            TaskWrapper taskWrapper = new TaskWrapper();
                            // This is the first completed row since reset. It takes the completed
                            // category header, since clearFlag is true for the page's first
                            // completed row. The row before it, the last uncompleted row in this
                            // page, loses its bottom margin so that it sits against the header.
                            // Only rows in this page's list can be adjusted, so if the completed
                            // section starts on a later page, the previous page's last row keeps
                            // its margin.
                            if (isFirstPage) {
                                taskWrapper.category = "已处理订单";
                                taskWrapper.showCategory = clearFlag;

                                if(flatDataList.size() > 0){
                                    flatDataList.get(flatDataList.size() - 1).showBottomMargin = false;
                                }

                                isFirstPage = false;
                            }
                            // Completed rows after the first set no group bar, sub-item, category
                            // or margin flags, so those keep whatever TaskWrapper starts with.
                            taskWrapper.isCompleted = true;

                            taskWrapper.address = data.completedListWrapper.taskGroups.get(dataGroupIndex).address; //groupInfo 数据
                            taskWrapper.name = data.completedListWrapper.taskGroups.get(dataGroupIndex).senderName; //groupInfo 数据

                            taskWrapper.task = data.completedListWrapper.taskGroups.get(dataGroupIndex).tasksWrapper.tasks.get(j);
                            flatDataList.add(taskWrapper);
                        }
                    }

                }

                return flatDataList;
            }
        };
    }

    private List<TaskWrapper> mocked(List<TaskWrapper> orders) {
        if (orders.size() > 5) {
            TaskWrapper mockExpressTask = orders.get(5);
            mockExpressTask.task.bookingType = 1;
            mockExpressTask.task.carryoutStartTime = 1474453809863L;
            mockExpressTask.task.carryoutEndTime = 1474468209863L;
            mockExpressTask.task.expectGotTime = mockExpressTask.task.carryoutEndTime;
            mockExpressTask.task.isTimeout = false;
        }
        return orders;
    }

}
