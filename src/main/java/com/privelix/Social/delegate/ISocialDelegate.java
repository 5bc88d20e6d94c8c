/*
 * Callback contract for social login, share and invite outcomes, each reported as success or fail
 * with a message, plus a native object address kept through setDelegate.
 */
package com.privelix.Social.delegate;

public interface ISocialDelegate {
    public void onSocialLoginSuccess(String message);
    public void onSocialLoginFail(String message);

    public void onSocialShareSuccess(String message);
    public void onSocialShareFail(String message);

    public void onSocialInvitedSuccess(String message);
    public void onSocialInvitedFail(String message);

    public void onSocialOthers(String message);
    public void setDelegate(long cppObjAddr);
    public long getDelegate(long Delegate);
}
