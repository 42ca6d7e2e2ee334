/*
 * Wraps one listener, one event and the calling user's id, so a single notification can be handed
 * to an executor as a task.
 */
package hec.server;

import java.util.concurrent.Callable;

/**
 * Tells one listener of one user-management event, on the executor of the login server.
 */
public class UserManagementEventCallable implements Callable<Void> {
    private final UserManagementListener _listener;
    private final UserManagementEvent _event;
    private final String _callingUserId;

    public UserManagementEventCallable(UserManagementListener listener, UserManagementEvent event,
                                       String callingUserId) {
        _listener = listener;
        _event = event;
        _callingUserId = callingUserId;
    }

    @Override
    public Void call() throws Exception {
        // A UserManagementException from the listener passes through call unchanged, so a Future
        // for this task reports it wrapped in an ExecutionException.
        _listener.userManagementEvent(_event, _callingUserId);
        return null;
    }
}
