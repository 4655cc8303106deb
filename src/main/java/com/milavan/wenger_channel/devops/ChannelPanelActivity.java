/*
 * Provides a manual panel for sending test events and part records through the event and part
 * channels. onCreate binds two input groups, pre-fills them with sample values and wires each
 * button to its handler. Each handler reads and checks the field text on the main thread, then
 * hands the channel call to a single-thread executor, so sends run off the UI thread in click
 * order. onDestroy shuts that executor down.
 */
package com.milavan.wenger_channel.devops;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.milavan.android.keyboard.KeyboardEditText;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.activity.BaseActivity;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_channel.R;
import com.milavan.wenger_channel.channel.EventsChannel;
import com.milavan.wenger_channel.channel.PartsChannel;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotRecovery;
import com.milavan.wenger_entities.IoT.IotReport;
import com.milavan.wenger_entities.code.PartCode;
import com.milavan.wenger_entities.model.common.Part;
import com.milavan.wenger_entities.model.common.ReportEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelPanelActivity extends BaseActivity {

    private KeyboardEditText reportCode;
    private KeyboardEditText partCode;
    private Button addEvent;

    private KeyboardEditText typeCode;
    private KeyboardEditText nPartCode;
    private Button addPartCode;

    /**
     * One worker thread, so queued sends never overlap and run in the order the buttons were
     * pressed; it is shut down in onDestroy.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Turns the report code into one or more event sends. The report mapping and the recovery
     * mapping are tried independently, so a code matching both produces two sends, and only when
     * neither matches is the raw string sent. Only the report code is checked; the part code may
     * be empty.
     */
    private void onAddEvent() {

        final String reportCodeString = reportCode.getRealText();
        final String partCodeString = partCode.getRealText();

        if (!StringUtil.isNull(reportCodeString)) {

            final ReportEvent reportEvent = new ReportEvent(reportCodeString, partCodeString);

            // Records whether either mapped form was queued, which decides whether the raw-string
            // fallback is needed.
            boolean sent = false;

            final IotReport iotReport = ReportEvent.reportEvent2IotReport(reportEvent);
            if (iotReport != null) {
                sent = true;
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The device id is fetched on the worker thread when the task runs, not
                        // when the button is clicked.
                        EventsChannel.getInstance().reportEvent(WBasic.getUniqueId(), new IotEvent(iotReport, "", reportEvent.partCode, ""));
                    }
                });
            }

            final IotRecovery iotRecovery = IotRecovery.covert2Enum(reportEvent.reportCode);
            if (iotRecovery != null) {
                sent = true;
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventsChannel.getInstance().reportEvent(WBasic.getUniqueId(), new IotEvent(iotRecovery, "", reportEvent.partCode));
                    }
                });
            }

            // Reached only for codes that neither mapping recognises; the string is passed through
            // exactly as typed.
            if (!sent) {

                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventsChannel.getInstance().reportEvent(WBasic.getUniqueId(), reportCodeString);
                    }
                });
            }
        } else {

            // Nothing is queued when the report code is empty; the toast is the only feedback.
            Toast.makeText(this, "reportCode不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the two fields into a one-element part list and queues a single part report; both
     * fields must be non-empty, otherwise only a toast is shown.
     */
    private void onAddPartCode() {

        final String typeCodeString = typeCode.getRealText();
        final String nPartCodeString = nPartCode.getRealText();

        if (!StringUtil.isNull(typeCodeString) && !StringUtil.isNull(nPartCodeString)) {

            // The list is built before queuing and not changed afterwards here, so the worker
            // reads it as built.
            final List<Part> parts = new ArrayList<>();
            parts.add(new Part(typeCodeString, nPartCodeString));

            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PartsChannel.getInstance().reportPart(WBasic.getUniqueId(), parts);
                }
            });
        } else {

            Toast.makeText(this, "入参不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenger_channel_activity_channel_panel);

        setupHeader("运维通道", false);

        this.reportCode = (KeyboardEditText) this.findViewById(R.id.reportCode);
        this.partCode = (KeyboardEditText) this.findViewById(R.id.partCode);
        this.addEvent = (Button) this.findViewById(R.id.addEvent);

        // Sample defaults let the panel be used by pressing the buttons without typing; the part
        // code is derived from a part type and index 0.
        this.reportCode.setText("scanner_bar_code_switch_error");
        this.partCode.setText(PartCode.partType2partCode("camera", 0));

        this.typeCode = (KeyboardEditText) this.findViewById(R.id.typeCode);
        this.nPartCode = (KeyboardEditText) this.findViewById(R.id.nPartCode);
        this.addPartCode = (Button) this.findViewById(R.id.addPartCode);

        this.typeCode.setText("scanner");
        this.nPartCode.setText(PartCode.partType2partCode("scanner", 0));

        this.addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddEvent();
            }
        });

        this.addPartCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPartCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // shutdown lets sends that are already queued finish but accepts no new ones, matching the
        // activity going away.
        mExecutor.shutdown();
        super.onDestroy();
    }
}
