/*
 * Receives the answer from PermissionsPromptDialog: success on agree, failure on refuse.
 */
package com.belnemex.mobile.dialog.callback;

public interface PromptCallback {
    void success();

    void failure();
}
