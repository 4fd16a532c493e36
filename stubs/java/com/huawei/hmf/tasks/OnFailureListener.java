// Stand-in for Huawei's task listener (com.huawei.hmf.tasks, HMS Core, not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
