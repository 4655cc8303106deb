/*
 * Lists the peripheral devices attached to each monitoring device of a channel. onCreate asks
 * MonitorDeveiceListPresenter for the monitoring devices and, on a separate thread, logs VMSNetSDK
 * in with decrypted config credentials and stores the login result in TempData. When the monitor
 * list arrives, ChildDeviceRequestRunnable requests the peripherals of one monitor at a time
 * through the main handler, and each success or failure callback schedules the next request 200 ms
 * later. Results are merged into list without duplicates, and the adapter is refreshed when
 * contralSize counts down to zero.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.ResourceListAdapter;
import com.milavan.station.customview.view.ListViewForScrollView;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.IMonitorDeveiceListView;
import com.milavan.station.ui.iview.IPeripheralDeveiceListView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.MonitorDeveiceListPresenter;
import com.milavan.station.ui.presenter.PeripheralDevicesListPresenter;
import com.milavan.station.utils.SystemUtil;
import com.milavan.station.utils.TempData;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.ArrayList;
import java.util.List;

public class MonitorDeveiceListActivity extends BaseRoboActivity implements IMonitorDeveiceListView,
        IPeripheralDeveiceListView {
    private TitleBarView titleBarView;
    private ListViewForScrollView listViewForScrollView;
    private LinearLayout emptyLayout;
    private ResourceListAdapter adapter;
    /**
     * Set only when the intent's channel extra is non-empty; otherwise null goes to the presenter.
     */
    private String channel;  //外部传入页面的channel
    private   String indexCode;
    private   String deviceType;
    private  String deviceToken;
    /**
     * Raw list shared with the adapter; it collects peripherals across every per-monitor callback,
     * and duplicates are detected with PeripheralDevicesDTO.equals through contains.
     */
    private List list = null;
    private ChildDeviceRequestRunnable requestChildDeviceRunnable;
    Context context; //上下文
    PeripheralDevicesListPresenter peripheralDevicesListPresenter = new PeripheralDevicesListPresenter();//周边设备Presenter
    MonitorDeveiceListPresenter presenter = new MonitorDeveiceListPresenter();//监控列表Presenter

    //向周边设备列表传参
    private int monitorPageIndex = 1;
    private int monitorPageSize = 20;
    private int preipheralPageIndex = 1;
    private int preipheralPageSize = 20;
    /**
     * Number of peripheral responses still expected. It is set to the monitor count when the
     * monitor list arrives and decremented once per peripheral callback.
     */
    private int contralSize =0;
    private int childRequestIndex = 0;
    /**
     * Main-thread handler that paces peripheral requests; onDestroy clears its pending posts.
     */
    private  Handler handler = new Handler();

    // 控件绑定
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.st_monitor_deveice_list_layout);
        titleBarView = (TitleBarView) findViewById(R.id.st_monitor_title);
        listViewForScrollView = (ListViewForScrollView) findViewById(R.id.st_monitor_device_list);
        emptyLayout = (LinearLayout) findViewById(R.id.st_monitor_empty_layout);

        // 绑定presenter和view

        peripheralDevicesListPresenter.setView(MonitorDeveiceListActivity.this);
        presenter.setView(MonitorDeveiceListActivity.this);
        context = this;
        list = new ArrayList();
        adapter = new ResourceListAdapter(context, list);
        listViewForScrollView.setAdapter(adapter);


        // 接收数据
        String channelStrng = getIntent().getExtras().getString("channel");

        if (!TextUtils.isEmpty(channelStrng)) {
            channel = channelStrng;
        }
        // Created before initData sends the monitor request, so it exists when
        // getStationMonitorDeveiceListSuccess hands it the devices.
        requestChildDeviceRunnable = new ChildDeviceRequestRunnable();
        titleBarView.updateTitle(getResources().getString(R.string.st_monitor_devices_title_text));
        initData();
        
        //初始化视频播放sdk
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				initMonitorSDK();
			}
		}).start();

    }
    
    private void initMonitorSDK(){
        ServInfo servInfo = new ServInfo();
        boolean result;
        String servAddrEncrypt = OrangeConfigUtil.getConfig("monitorGroup", "servAddrEncrypt",
                "Uf55qk/DlRZ70ZqS4Ru2MGwQhHN2iAWYeYZCflYA9yU=");
        String userNameEncrypt = OrangeConfigUtil.getConfig("monitorGroup", "userNameEncrypt",
                "i/JVH7n+PYhGEyiEzTh5RA==");
        String passwordEncrypt = OrangeConfigUtil.getConfig("monitorGroup", "passwordEncrypt",
                "po6PiIgpqDYjhPuk55Wx+A==");

        String servAddrEncryptP= SecurityGuardManager.getInstance(MonitorDeveiceListActivity.this).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", servAddrEncrypt);
        String userNameEncryptP= SecurityGuardManager.getInstance(MonitorDeveiceListActivity.this).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT",userNameEncrypt);
        String passwordEncryptP= SecurityGuardManager.getInstance(MonitorDeveiceListActivity.this).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT",passwordEncrypt);
        
        // The device MAC is sent along with the credentials, and servInfo is filled by the call.
        // Only a successful login is stored, so a failed one leaves whatever TempData already
        // held.
        result = VMSNetSDK.getInstance().login(servAddrEncryptP, userNameEncryptP, passwordEncryptP, SystemUtil.getMac(context), servInfo);

        if (result){
        	TempData.getInstance().setLoginData(servInfo);
        }
    }
    
    
    


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops any queued peripheral request from running after the screen is gone.
        handler.removeCallbacks(requestChildDeviceRunnable);
        super.onDestroy();
    }

    private void initData() {
        // 获取监控设备列表
        presenter.getStationMonitorDeveiceList(channel, deviceToken, monitorPageIndex, monitorPageSize);
    }


    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> result = new ArrayList<BasePresenter>();
        result.add(peripheralDevicesListPresenter);
        result.add(presenter);
        return result;
    }

    // 监控设备列表
    @Override
    public void getStationMonitorDeveiceListSuccess(List<DeviceControlDTO> resultList) {

        if(resultList != null && resultList.size() > 0){
            switchDisplayView(false);
            // For example, 3 monitors give contralSize 3, so 3 peripheral callbacks are expected
            // before the adapter refresh.
            contralSize = resultList.size();
            requestChildDeviceRunnable.setDevices(resultList);
            // A delay of 0 still defers the first request until this callback has returned.
            handler.postDelayed(requestChildDeviceRunnable, 0);//延迟执行runnable
        }else{
            switchDisplayView(true);
        }

    }

    @Override
    public void getStationMonitorDeveiceListFailed() {

        switchDisplayView(true);

    }

    private void switchDisplayView(boolean noData) {
        if (noData) {
            emptyLayout.setVisibility(View.VISIBLE);
            listViewForScrollView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listViewForScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getStationPeripheralDeveiceListSuccess(
            List<PeripheralDevicesDTO> resultList) {

        // Post-decrement trace with 3 monitors: 3→2, 2→1 and 1→0 each schedule the runnable, and
        // the last one also refreshes the adapter below. The fourth run finds currentIndex past
        // the end, resets it and sends nothing.
        if(contralSize-- > 0){
            handler.postDelayed(requestChildDeviceRunnable, 200);
        }

        if(resultList != null && resultList.size() > 0){
            for(PeripheralDevicesDTO resultDTO : resultList){
                if(!list.contains(resultDTO)){
                    list.add(resultDTO);
                }
            }
        }
        if(contralSize == 0){
            adapter.setData(list);
        }

    }

    @Override
    public void getStationPeripheralDeveiceListFailed() {
        // A failure also counts as a response: while responses are expected it refreshes on the
        // last one and schedules the next request. A failure arriving when the count is already 0
        // shows the empty view instead.
        if(contralSize-- > 0){
            if(contralSize == 0){
                adapter.setData(list);
            }
            handler.postDelayed(requestChildDeviceRunnable, 200);
        }else{
            switchDisplayView(true);
        }
    }



    // 逐个请求监控设备下的周边设备
    private class ChildDeviceRequestRunnable implements Runnable {
        /**
         * Monitor devices whose peripherals are requested in order; currentIndex marks the next
         * one.
         */
        private List<DeviceControlDTO>  devices;
        private int deviceCount = 0;
        private int currentIndex = 0;

        public void setDevices(List<DeviceControlDTO>  deviceDTOs){
            devices = deviceDTOs;
            deviceCount = deviceDTOs.size();
        }

        @Override
        public void run() {
            // Each run sends at most one request, using that monitor's device token. Once past the
            // last device it resets currentIndex to 0 without sending anything, which ends the
            // chain of posts from the callbacks.
            if(devices.size() > 0 && currentIndex <= deviceCount-1){
                DeviceControlDTO requestDevice = devices.get(currentIndex);
                peripheralDevicesListPresenter.getStationMonitorDeveiceList(requestDevice.getDeviceToken(), indexCode, deviceType, preipheralPageIndex, preipheralPageSize);
                currentIndex++;
            }else{
                currentIndex = 0;
            }
        }

    }
}
