/*
 * Test screen that sends tracking events through PegasusTracker, using ids built from counters.
 * Buttons advance a flow counter, which also resets the action counter, or advance an action
 * counter, and then rewrite the id fields. The track button rebuilds both ids from the counters
 * and the error switch rather than reading the text fields, and adds a server link taken from the
 * server id field. The counters are static, so every instance of this screen shares them and
 * continues counting, including instances opened by the next button.
 */
package com.milavan.one.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.milavan.one.common.pegasus.PegasusTracker;

public class PegasusTestActivity extends Activity implements View.OnClickListener {

    /**
     * These static defaults and counters are shared by all instances; both counters start at 0, so
     * the first ids are "f_0" and "a_0".
     */
    private static String moduleName = "cnoneapp";
    private static String flowPrefix = "f_";
    private static String actionPrefix = "a_";
    private static int flowCounter = 0;
    private static int actionCounter = 0;
    private String defaultServerId = "";
    private String defaultErrorCode = "";
    EditText moduleInput = null;
    EditText flowIdInput = null;
    EditText actionIdInput = null;
    EditText serverIdInput = null;
    EditText errorCodeInput = null;
    EditText extraInput = null;
    Switch errorSwitch = null;

    private String buildFlowId() {
        // With the error switch on, flow 2 gives "e_f_2"; with it off, flow 2 gives "f_2".
        return (errorSwitch.isChecked() ? "e_" : "") + flowPrefix + flowCounter;
    }

    private String buildActionId() {
        return actionPrefix + actionCounter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pegasus_test);

        // Views must be looked up before populateFields writes to them.
        findViews();
        populateFields();
    }

    private void populateFields() {
        moduleInput.setText(moduleName);
        flowIdInput.setText(buildFlowId());
        actionIdInput.setText(buildActionId());

        serverIdInput.setText(defaultServerId);

        errorCodeInput.setText(defaultErrorCode);

        findViewById(R.id.newFlow).setOnClickListener(this);
        findViewById(R.id.newAction).setOnClickListener(this);
        findViewById(R.id.nextTrack).setOnClickListener(this);
        findViewById(R.id.doTrack).setOnClickListener(this);
    }

    private void findViews() {
        moduleInput = (EditText) findViewById(R.id.module);
        flowIdInput = (EditText) findViewById(R.id.flowid);
        actionIdInput = (EditText) findViewById(R.id.actionid);
        serverIdInput = (EditText) findViewById(R.id.serverid);
        errorCodeInput = (EditText) findViewById(R.id.errorCode);
        extraInput = (EditText) findViewById(R.id.extra);
        errorSwitch = (Switch) findViewById(R.id.swError);
    }

    private void refreshFlowId() {
        flowIdInput.setText(buildFlowId());
    }

    private void refreshActionId() {
        actionIdInput.setText(buildActionId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.newFlow) {
            // A new flow starts its actions again from 0, so flow 1 then shows "f_1" and "a_0".
            flowCounter++;
            actionCounter = 0;
            refreshFlowId();
            refreshActionId();
            return;
        }

        if (id == R.id.newAction) {
            actionCounter++;
            refreshActionId();
            return;
        }

        if (id == R.id.nextTrack) {
            // Opens another instance of this screen, and the static counters carry over to it.
            startActivity(new Intent(this, PegasusTestActivity.class));
            return;
        }

        if (id == R.id.doTrack) {
            if(errorSwitch.isChecked()) {
                // With the error switch on, the error overload gets a fixed error text and a newly
                // made exception; otherwise the plain overload gets an empty last argument.
                PegasusTracker.track(buildFlowId(), buildActionId(), "test error code", createException(), buildServerLink());
            } else {
                PegasusTracker.track(buildFlowId(), buildActionId(), buildServerLink(), "");
            }
        }
    }

    private String buildServerLink() {
        // Returns null when the server id field is empty and otherwise adds a prefix, so "42"
        // becomes "link_42".
        return TextUtils.isEmpty(serverIdInput.getText().toString()) ? null : "link_" + serverIdInput.getText().toString();
    }

    private Exception createException() {
        // Gets an IllegalArgumentException with the message "error!" by throwing it and catching
        // it.
        try {
            throw new IllegalArgumentException("error!");
        }catch(Exception e) {
            return e;
        }
    }
}
