// Stand-in for the AliUser SDK's handler of failed account-server calls: tells the user the
// failure's message.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.exception.RpcException;

public class SDKExceptionHelper {
    private static final SDKExceptionHelper instance = new SDKExceptionHelper();

    public static SDKExceptionHelper getInstance() {
        return instance;
    }

    public void rpcExceptionHandler(final RpcException e) {
        final Context context = DataProviderFactory.getApplicationContext();
        if (context == null || e == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
