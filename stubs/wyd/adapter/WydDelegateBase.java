/* Stand-in for the game engine's activity delegate interface: the engine's activity passes its
 * lifecycle to every delegate registered with WydDelegateManager. */
package wyd.adapter;

import android.content.Intent;

public interface WydDelegateBase {

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onFinish();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
