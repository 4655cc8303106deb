package com.milavan.sdk.locker.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverycabinet.DeliveryLockerActivity;
import com.milavan.sdk.module.DeliveryLocker;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LockerDetailActivity extends LightToolbarActivity {

    private DeliveryLocker locker;
    private Items items;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_locker_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new Items();
        // The locker is passed through a static field rather than the intent, and onDestroy clears
        // it once the screen finishes. If it is null, the list gets no adapter.
        locker = DeliveryLockerActivity.extraLocker;
        if (locker != null) {
            setupRecyclerView();
        }
    }

    private void parseIntent(Intent intent) {
        locker = (DeliveryLocker) intent.getSerializableExtra("extra_delivery_locker");
    }

    private void setupRecyclerView() {
        // Each item class must be registered here before an instance of it can be shown.
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(HeaderCard.class, new HeaderCardViewProvider());
        adapter.register(Category.class, new CategoryViewProvider());
        adapter.register(Remainder.class, new RemainderViewProvider());
        adapter.register(LockerOrder.class, new LockerOrderViewProvider());
        adapter.register(OrderEmpty.class, new OrderEmptyViewProvider());
        // Rows are ordered header, free and total count, then the per-size breakdown. In the
        // Category row the free count is shown as activated and the total as "/total".
        items.add(new HeaderCard(locker.getLockerName(), locker.getAddress(), locker.getPhone()));
        items.add(new Category(R.drawable.cn_ic_locker_remainder, getString(R.string.cn_remainder_locker), locker.getFreeTotal(), locker.getTotal()));
        items.add(new Remainder(locker.getLargeCount(), locker.getLargeTotal(), locker.getMiddleCount(), locker.getMiddleTotal(), locker.getSmallCount(), locker.getSmallTotal()));
        RecyclerView rv = (RecyclerView) findViewById(R.id.list);
        // Guards against a layout without the list view.
        if (rv != null) {
            rv.setAdapter(adapter);
        }
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_cabinetdetails";
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the locker is not held after this screen closes. A
        // configuration change keeps it for the recreated screen.
        super.onDestroy();
        //释放数据引用
        if (isFinishing()) {
            DeliveryLockerActivity.extraLocker = null;
        }
    }
}
