/* Stand-in for the game engine's Java base class of extensions: it holds the engine's activity,
 * runs work on the "GL thread" (here one background thread) or the main thread, and plays the
 * engine's native side, which keeps every callback that reaches it so that a run can print them. */
package wyd.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WydExtenderBase {

    private static final String TAG = "WydExtenderBase";

    private static Activity activity = null;

    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Every callback the native side received, as "address method json". */
    private static final List<String> received = new ArrayList<String>();

    /** Address of the native object this Java object belongs to. */
    protected long cppObjectAddress;

    public WydExtenderBase(long cppObjAddr) {
        cppObjectAddress = cppObjAddr;
    }

    public static void setActivity(Activity mainActivity) {
        activity = mainActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** Runs the task on the single background "GL thread", in the order posted. */
    public static void runOnGLThread(Runnable task) {
        glThread.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The engine's native side: records and logs what reached it. */
    public void callbackByMethodName(long cppObjAddr, String methodName, String json) {
        String line = cppObjAddr + " " + methodName + " " + json;
        synchronized (received) {
            received.add(line);
        }
        Log.i(TAG, "native callback: " + line);
    }

    /** A copy of the callbacks received so far, oldest first. */
    public static List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }
}
