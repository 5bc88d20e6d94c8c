/* Stand-in for the publisher's core library command callback: called on the main thread once a command has run. */
package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack {

    void cmdCallBack(EfunCommand command);
}
