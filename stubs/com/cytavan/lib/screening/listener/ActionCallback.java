// Stand-in for the maker's screening (DLNA casting) library com.cytavan.lib.screening, which is not
// in the repository; the TV is a device, so one stand-in renderer keeps its state in process.
package com.cytavan.lib.screening.listener;

import org.fourthline.cling.model.action.ActionInvocation;

public interface ActionCallback {

    void onSuccess(ActionInvocation<?> invocation);

    void onFailure(ActionInvocation<?> invocation, int code, String msg);
}
