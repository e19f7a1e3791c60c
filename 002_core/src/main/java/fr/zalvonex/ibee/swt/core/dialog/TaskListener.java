package fr.zalvonex.ibee.swt.core.dialog;

import fr.zalvonex.ibee.core.task.ITask;

/**
 * Callback for code that must react after a task finishes.
 */
public interface TaskListener {
    
    /**
     * Invoked when a task ends
     */
    public void done(ITask task);

}
