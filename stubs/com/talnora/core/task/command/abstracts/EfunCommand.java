/* Stand-in for the publisher's core library command: a job with a progress message, run by EfunCommandExecute, whose answer the callback reads. */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;

public abstract class EfunCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Shown in the progress dialog while the command runs. */
    private String commandMsg;

    private transient EfunCommandCallBack callback;

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }

    /** The work; runs off the main thread. */
    public abstract void execute() throws Exception;

    /** The answer that execute() got. */
    public abstract String getResponse();
}
