/*
 * Shows the map guide as a horizontally paged list of four images. The images are placed in a
 * RecyclerViewPager with a horizontal LinearLayoutManager, and MapGuideAdapter binds them. The
 * last page carries the button that leaves the guide.
 */
package com.milavan.sdk.guide;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;

import java.util.Arrays;

public class GuideActivity extends AppCompatActivity {
    private RecyclerViewPager mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.recyclerView);

        // Array order is page order, and the last entry becomes the page with the exit button.
        final Integer[] resArray = new Integer[]{
                R.drawable.map_delivery_guide1,
                R.drawable.map_delivery_guide2,
                R.drawable.map_delivery_guide3,
                R.drawable.map_delivery_guide4
        };
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        // Page size does not depend on content, which setHasFixedSize lets the RecyclerView rely
        // on.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new MapGuideAdapter(this, Arrays.asList(resArray)));
    }

}
