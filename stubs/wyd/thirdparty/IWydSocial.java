/* Stand-in for the game engine's base class of social extensions: an engine extension object
 * bound to a native object, declaring the invite call that each social binding implements. */
package wyd.thirdparty;

import wyd.adapter.WydExtenderBase;

public abstract class IWydSocial extends WydExtenderBase {

    public IWydSocial(long cppObjAddr) {
        super(cppObjAddr);
    }

    public abstract void invite(String message);
}
