/*
 * Turns the outcome of a sent-record remote request into Handler messages. On success it pulls the
 * record list out of the typed response and picks a result code from whether records came back and
 * whether the response had the expected type. On error it forwards the given code. Both paths post
 * to the inherited handler, or to the constructor's handler when that is null.
 */
package com.milavan.commonlibrary.net.request.sentrecord;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.commonlibrary.net.mtop.sendrecord.MtopMilavanStationGetSendReocrdResponse;
import com.milavan.commonlibrary.net.mtop.sendrecord.MtopMilavanStationGetSendReocrdResponseData;
import com.milavan.commonlibrary.weex.net.WeexBaseRemoteBusinessListener;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.OperationRecord;

public class SendOrderListBusinessListener extends WeexBaseRemoteBusinessListener {

    private Handler mListenerHandler;

    public SendOrderListBusinessListener(Handler handler, Context context)
    {
        super(handler, context);

        mListenerHandler = handler;
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o, int i) {

        if (mHandler == null) {
            mHandler = mListenerHandler;
        }
        // The callback's int argument becomes the message code, with no payload attached.
        Message msg = mHandler.obtainMessage(i);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

        boolean isParseSuccess = true;
        List<OperationRecord> dataList = new ArrayList<>();

        // A null baseOutDo also fails instanceof, so it takes the else branch and yields 80023.
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationGetSendReocrdResponse) {

            MtopMilavanStationGetSendReocrdResponse response = (MtopMilavanStationGetSendReocrdResponse) baseOutDo;

            if (response.getData() != null) {

                MtopMilavanStationGetSendReocrdResponseData data = response.getData();

                // A missing data object or an empty model leaves dataList as the empty list, so
                // parsing still counts as successful and the result is 80024.
                if (data.getModel() != null && data.getModel().size() > 0) {

                    dataList = data.getModel();
                }
            }
        }
        else
        {
            isParseSuccess = false;
        }

        // 80022: records found, 80023: unexpected response type, 80024: no records
        int ret;
        if (dataList != null && dataList.size() > 0) {

            ret = 80022;
        }
        else if (!isParseSuccess) {

            ret = 80023;
        }
        else {

            ret = 80024;
        }

        if (mHandler == null) {
            mHandler = mListenerHandler;
        }
        // The list always travels as obj: three records give code 80022 with those three records,
        // while the other codes carry an empty list.
        Message msg = mHandler.obtainMessage(ret, dataList);
        mHandler.sendMessage(msg);
    }
}
