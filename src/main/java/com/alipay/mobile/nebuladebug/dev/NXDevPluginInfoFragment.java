/*
 * Shows every declared field of a PluginModel as a name/value list for debugging. newInstance
 * stores the model in the argument bundle, onCreate reads it back, and onCreateView reads each
 * field of PluginModel by reflection into string pairs. The nested adapter renders one row per
 * pair. When no pair could be read, a centred text message replaces the list, and either view is
 * wrapped in a full-size FrameLayout with a white background.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.nebuladebug.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NXDevPluginInfoFragment extends Fragment {

    private static final String EXTRA_APPINFO = "appInfo";
    
    /**
     * Puts the model into the arguments bundle as a Parcelable so it outlives fragment re-creation
     * and can be read back in onCreate.
     */
    public static NXDevPluginInfoFragment newInstance(PluginModel appInfo){
        NXDevPluginInfoFragment appInfoFragment = new NXDevPluginInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_APPINFO, appInfo);
        appInfoFragment.setArguments(args);
        return appInfoFragment;
    }
    
    private static final String TAG = "H5DevAppInfoFragment";
    
    private PluginModel mPluginModel;
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be created through newInstance, because the arguments
        // bundle is read here with no null check.
        mPluginModel = getArguments().getParcelable(EXTRA_APPINFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDeclaredFields includes private and static fields of PluginModel itself but not
        // inherited ones, and the JDK does not fix their order, so row order is not guaranteed.
        Field[] fields = PluginModel.class.getDeclaredFields();
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String name = field.getName();
                // A null value becomes an empty string. If reading a field throws, the error is
                // logged and only that field is skipped, so the list can be shorter than the
                // number of fields.
                Object o = ReflectUtil.getField(PluginModel.class, name, mPluginModel);
                String value = o == null ? "" : o.toString();
                pairs.add(new Pair<>(name, value));
            } catch (Throwable e) {
                RVLogger.e(TAG, "get field error", e);
            }
        }
        View view;
        // pairs is empty only if PluginModel declares no fields or every read failed.
        if (pairs.size() > 0) {
            ListView listView = new ListView(getActivity());
            view = listView;
            listView.setAdapter(new AppInfoListAdapter(getActivity(), R.layout.h5_dev_appinfo_item, pairs));
        } else {
            TextView textView = new TextView(getActivity());
            view = textView;
            textView.setText("无此安装包信息");
            textView.setGravity(Gravity.CENTER);
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);
        FrameLayout wrapLayout = new FrameLayout(getActivity());
        wrapLayout.addView(view);
        wrapLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return wrapLayout;
    }

    private static class AppInfoListAdapter extends ArrayAdapter<Pair<String, String>> {

        private LayoutInflater inflater;
        /**
         * Used only to render update_app_time values, and the pattern uses the device's default
         * locale.
         */
        private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        
        private AppInfoListAdapter(Context context, int textViewResourceId, List<Pair<String, String>> objects) {
            super(context, textViewResourceId, objects);
            this.inflater = LayoutInflater.from(context);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView passes one, and caches the two TextViews in a
            // ViewHolder tag so findViewById runs once per row view rather than once per bind.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.h5_dev_appinfo_item,parent,false);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if(holder == null){
                holder = new ViewHolder();
                holder.infoKey = (TextView)convertView.findViewById(R.id.info_key);
                holder.infoValue = (TextView)convertView.findViewById(R.id.info_value);
                convertView.setTag(holder);
            }
            Pair<String,String> item = getItem(position);
            holder.infoKey.setText(item.first);
            // update_app_time is treated as epoch milliseconds. For example, "1000" is formatted
            // as one second after the epoch in the device's time zone.
            if ("update_app_time".equals(item.first)) {
                Date date = new Date(TypeUtils.parseLong(item.second));
                holder.infoValue.setText(mSimpleDateFormat.format(date));
            }else {
                holder.infoValue.setText(item.second);
            }
            return convertView;
        }

        private static class ViewHolder{
            TextView infoKey;
            TextView infoValue;
        }
    }
}
