/*
 * Abstract contract for an asynchronous result: it registers success, failure, cancel and
 * completion listeners, each returning a TaskImpl, and reads back the exception, the result and
 * the success flag. Only the failure listener is registered without an Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class Task {
    public abstract TaskImpl addOnSuccessListener(Executor executor, SuccessCallback listener);

    public abstract TaskImpl addOnFailureListener(FailureCallback listener);

    public abstract TaskImpl addOnCanceledListener(Executor executor, CancelCallback listener);

    public abstract TaskImpl addOnCompleteListener(Executor executor, CompleteCallback listener);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isSuccessful();
}
