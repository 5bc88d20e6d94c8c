/* Stand-in for the publisher's core library command runner: progress dialog, execute() on a background thread, callback on the main thread. */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

public class EfunCommandExecute {

    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the command's message in a progress dialog (when context is an Activity), runs
     * execute() on a new thread (an exception is logged), then on the main thread closes the
     * dialog and calls the command's callback if it has one.
     */
    public void asynExecute(Context context, final EfunCommand command) {
        final ProgressDialog dialog = context instanceof Activity
                ? ProgressDialog.show(context, null, command.getCommandMsg())
                : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    EfunLogUtil.logE("command " + command.getClass().getName() + " failed: " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        }).start();
    }
}
