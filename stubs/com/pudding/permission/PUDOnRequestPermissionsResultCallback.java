/* Stand-in for the result callback of com.pudding.permission (the SDK maker's private helper library). */
package com.pudding.permission;

public interface PUDOnRequestPermissionsResultCallback {

    void onSuccess();

    void onFail();
}
