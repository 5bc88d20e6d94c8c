/* Stand-in for the game engine's activity: it hands itself to WydExtenderBase, shows an empty
 * view where the game would draw, and passes its lifecycle to WydDelegateManager. The delegates'
 * onCreate is not passed on: delegates are registered after this activity exists, so whoever
 * registers one calls its onCreate. */
package wyd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class WydEngineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WydExtenderBase.setActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        WydDelegateManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WydDelegateManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WydDelegateManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WydDelegateManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WydDelegateManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WydDelegateManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WydDelegateManager.onActivityResult(requestCode, resultCode, data);
    }
}
