/*
 * Alert action handler that calls the stored task callback when an action is handled. Mode 0 and
 * every other mode take the same path, and the action passed in is not read.
 */
package app.ui;

import app.tasks.TaskCallback;

public final class ResultCallback implements AlertActionHandler {
 public final int mode;
 public final TaskCallback runner;

 public ResultCallback(TaskCallback callback , int mode)
 {
   this.mode = mode;
   runner = callback;
 }

 @Override
 public final void handle(AlertAction action)
 {
   switch (mode) {
      default:
        runner.invoke();
        break;
      case 0:
        runner.invoke();
    }
 }
}
