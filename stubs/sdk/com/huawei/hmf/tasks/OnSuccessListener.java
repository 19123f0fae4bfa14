// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks), written from the app's calls.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
