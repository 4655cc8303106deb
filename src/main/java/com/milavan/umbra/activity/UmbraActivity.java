package com.milavan.umbra.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * Base Activity of the hybrid framework: it is the listener of the background models it starts
 * (override onSuccess / onError) and keeps itself on the ActivityStack while open.
 */
public abstract class UmbraActivity<T, V> extends AppCompatActivity implements IUmbraListener<T, V> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object sender, int responseWhat, String url, V result) {
    }

    @Override
    public void onError(Object sender, int responseWhat, String url, AsynEventException error) {
    }
}
