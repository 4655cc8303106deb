/*
 * Shows one row per IoT report and recovery type with its stored event count. onCreate attaches an
 * adapter holding an empty list, then starts a load on a single worker thread. The worker builds a
 * fresh list from the enums and EventDataService counts. A main-thread Handler then gives that
 * list to the adapter. The list field is replaced rather than changed in place, so the adapter
 * only sees a finished list.
 */
package com.milavan.wenger_core.devops;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.activity.BaseActivity;
import com.milavan.wenger_base.databases.EventDataService;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.R;
import com.milavan.wenger_entities.IoT.IotRecovery;
import com.milavan.wenger_entities.IoT.IotReport;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName MonitorPanelActivity
 * @Description 运维监控面板
 */
public class MonitorPanelActivity extends BaseActivity {

    private static final String TAG = "MonitorPanelActivity";

    private RecyclerView recyclerView;

    private MonitorPanelAdapter monitorPanelAdapter;

    /**
     * One worker thread, so repeated loads queue up and never run at the same time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so adapter updates run on the UI thread, as RecyclerView requires.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty so the adapter built in onCreate has a non-null list before the first load
     * finishes; parseData swaps in a new list.
     */
    private List<MonitorItem> monitorItems = new ArrayList<>();

    /**
     * Queues the whole load on the worker; onCreate returns without waiting for the counts.
     */
    private void loadingMonitorDatas() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    parseData();
                } catch (Exception e) {
                    // A failure is only printed, and the rows added before it stay in
                    // monitorItems.
                    e.printStackTrace();
                }
                // Outside the try, so the adapter is updated even after an exception, possibly
                // with a partial list.
                onLoadingCompleted();
            }
        });
    }

    private void onLoadingCompleted() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the posted task runs, so it gets the list the worker last
                // assigned.
                monitorPanelAdapter.setDatas(monitorItems);
            }
        });
    }

    /**
     * This fills a new list, which the adapter takes on the main thread: one row per IotReport and
     * then one per IotRecovery, each in enum declaration order.
     */
    private void parseData() {
        //IotReport
        monitorItems = new ArrayList<>();
        IotReport[] iotReports = IotReport.values();
        for (IotReport iotReport : iotReports) {
            MonitorItem monitorItem = new MonitorItem();
            // The row label joins type and desc with a dash, e.g. type "A" and desc "b" give
            // "A-b".
            monitorItem.name = iotReport.type + "-" + iotReport.desc;
            monitorItem.code = iotReport.title;
            // Counts are looked up by the title and desc pair, the same two fields
            // EventsRecordHelper stores for each event.
            monitorItem.count = EventDataService.getInstance().reportCount(iotReport.title, iotReport.desc);
            monitorItems.add(monitorItem);
        }

        //IotRecovery
        IotRecovery[] iotRecoverys = IotRecovery.values();
        for (IotRecovery iotRecovery : iotRecoverys) {
            MonitorItem monitorItem = new MonitorItem();
            monitorItem.name = iotRecovery.type + "-" + iotRecovery.desc;
            monitorItem.code = iotRecovery.title;
            monitorItem.count = EventDataService.getInstance().reportCount(iotRecovery.title, iotRecovery.desc);
            monitorItems.add(monitorItem);
        }

        // Logs the whole list as JSON on every load.
        WLog.d(TAG, "monitorItems: " + JSON.toJSONString(monitorItems));
    }

    private void startMonitorPanelRefresh() {
        loadingMonitorDatas();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenger_core_activity_monitor_panel);
        setupHeader("运维监控", false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the initial empty list; real rows arrive later through setDatas.
        monitorPanelAdapter = new MonitorPanelAdapter(this, monitorItems);
        recyclerView.setAdapter(monitorPanelAdapter);
        monitorPanelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Started after the adapter is assigned, because onLoadingCompleted dereferences
        // monitorPanelAdapter.
        startMonitorPanelRefresh();

    }
}
