/*
 * Shows a station's service flags as a row of colored text tags on top of CustomTagView. Either
 * setValue overload copies the three flags from its DTO into a TagOptions holder, and createTag
 * turns the flags that are set into TagItems and passes them to setTags. Each call rebuilds the
 * whole list from the given DTO alone.
 */
package com.milavan.commonlibrary.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.net.dto.MBStationBasicDTO;
import com.milavan.commonlibrary.net.dto.StationTagDTO;

import java.util.LinkedList;
import java.util.List;

public class SentPackageTagGroupView extends CustomTagView {

    public SentPackageTagGroupView(Context context) {
        super(context);
    }

    public SentPackageTagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SentPackageTagGroupView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    public void setValue(MBStationBasicDTO stationBasicDTO) {
        createTag(new TagOptions(stationBasicDTO));
    }

    public void setValue(StationTagDTO stationTagDTO) {
        createTag(new TagOptions(stationTagDTO));
    }

    /**
     * Tags are always added in the same order: the no-handwriting and Alipay tags in blue, then
     * the standard-price tag in red. A flag that is false adds nothing, so the list can hold zero
     * to three items.
     */
    private void createTag(TagOptions options) {
        Resources res = getResources();
        int textcolor = res.getColor(R.color.st_services_tag_background_color);
        int reddColor = res.getColor(R.color.st_services_tag_stroke_color_red);
        int blueColor = res.getColor(R.color.st_services_tag_stroke_color_blue);

        List<TagItem> list = new LinkedList<TagItem>();
        if (options.kuaidiNoHand) {
            String canuse = res.getString(R.string.station_send_not_write_txt);
            TagItem tag = new TagItem(canuse, blueColor, true);
            list.add(tag);
        }
        if (options.supportAlipay) {
            String possess = res.getString(R.string.station_alipay_txt);
            TagItem tag = new TagItem(possess, blueColor, true);
            list.add(tag);
        }
        if (options.standardPrice) {
            String standard = res.getString(R.string.station_standard_price_tag_txt);
            TagItem tag = new TagItem(standard, reddColor, true);
            list.add(tag);
        }


        // Reached even when no flag is set, so setTags then gets an empty list for that station.
        setTags(list, "  ");
    }

    /**
     * Gives both DTO types one shape, so createTag depends on neither DTO class and the two
     * setValue overloads stay alike.
     */
    class TagOptions {
        boolean supportAlipay;
        boolean kuaidiNoHand;
        boolean standardPrice;

        public TagOptions(MBStationBasicDTO stationBasicDTO) {
            supportAlipay = stationBasicDTO.isSupportAlipay();
            kuaidiNoHand = stationBasicDTO.isKuaidiNoHand();
            standardPrice = stationBasicDTO.isStandardPrice();
        }

        public TagOptions(StationTagDTO stationTagDTO) {
            supportAlipay = stationTagDTO.getSupportAlipay();
            kuaidiNoHand = stationTagDTO.getKuaidiNoHand();
            standardPrice = stationTagDTO.isStandardPrice();
        }
    }
}
