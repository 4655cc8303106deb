// Stand-in for the AliMember open SDK's result callback.
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
