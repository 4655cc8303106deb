/*
 * A RecyclerView holder base that can inflate its own item layout and gives subclasses helpers
 * that all go through itemView and its context, plus the SDK preferences and request queue. The
 * progress dialog helpers cast the context to ToolbarActivity. They work only when the item view
 * was inflated with that activity itself as context.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.milavan.sdk.CourierSDK;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(Context context, ViewGroup parent, int layout) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // view itself.
        super(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    public BaseViewHolder(View itemV) {
        super(itemV);
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public LayoutInflater getLayoutInflate() {
        return LayoutInflater.from(itemView.getContext());
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void startActivity(Intent intent) {
        itemView.getContext().startActivity(intent);
    }

    /**
     * An empty hook that subclasses override to bind data.
     */
    public void setObject(Object object) {

    }

    public SharedPreferences preferences() {
        return CourierSDK.instance().preferences();
    }

    protected RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }

    protected void showProgressDialog(String msg) {
        ((ToolbarActivity)itemView.getContext()).showProgressDialog(msg);
    }

    /**
     * Resolves the string resource through the item's context before delegating to the activity.
     */
    protected void showProgressDialog(int msgId) {
        ((ToolbarActivity)itemView.getContext()).showProgressDialog(itemView.getContext().getString(msgId));
    }

    protected void dismissProgressDialog() {
        ((ToolbarActivity)itemView.getContext()).dismissProgressDialog();
    }

    public Context getContext(){return itemView.getContext();}
}
