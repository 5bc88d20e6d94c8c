package com.privelix.Social.delegate;

public interface ISocialDelegate {
    public void onSocialLoginSuccess(String mesage);
    public void onSocialLoginFail(String mesage);

    public void onSocialShareSuccess(String mesage);
    public void onSocialShareFail(String mesage);

    public void onSocialInvitedSuccess(String mesage);
    public void onSocialInvitedFail(String mesage);

    public void onScialOthers(String mesage);
    /**
     * cppObjAddr is the native object address that SocialDelegate passes back with each callback.
     */
    public void setDelegate(long cppObjAddr);
    public long getDelegate(long Delegate);
}
