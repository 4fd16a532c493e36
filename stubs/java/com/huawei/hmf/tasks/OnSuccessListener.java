// Stand-in for Huawei's task listener (com.huawei.hmf.tasks, HMS Core, not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
