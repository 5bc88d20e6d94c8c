/*
 * Message codes for the social handler: SCHandler routes values 0 to 3 and shows any other code as
 * a toast.
 */
package com.privelix.define;

public class Commondefine {
    public static final int SOCIAL_LOGIN =0;
    public static final int SOCIAL_SHARE =1;
    public static final int SOCIAL_INVITED =2;
    public static final int SOCIAL_OTHERS =3;
    public static final int SOCIAL_LOGOUT =4;
    public static final int SOCIAL_USERINFO=5;
    public static final int SOCIAL_TOKENINFO=6;
    public static final int SOCIAL_FRIENDS=7;
    public static final int SOCIAL_FOLLOWERS=8;
    public static final int SOCIAL_BILATERAL=9;
}
