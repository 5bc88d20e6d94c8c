/* Stand-in for the game engine's delegate registry: keeps the registered activity delegates and
 * passes each lifecycle call of the engine's activity on to all of them, in registration order. */
package wyd.adapter;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WydDelegateManager {

    private static final List<WydDelegateBase> delegates = new CopyOnWriteArrayList<WydDelegateBase>();

    public static void addDelegate(WydDelegateBase delegate) {
        delegates.add(delegate);
    }

    public static void onStart() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onStart();
        }
    }

    public static void onRestart() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onRestart();
        }
    }

    public static void onResume() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onResume();
        }
    }

    public static void onPause() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onPause();
        }
    }

    public static void onStop() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onStop();
        }
    }

    public static void onDestroy() {
        for (WydDelegateBase delegate : delegates) {
            delegate.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WydDelegateBase delegate : delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }
}
