/* Stand-in for the OPPO (HeyTap) push SDK's register callback (no registry serves it): the callback the app uses. */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
