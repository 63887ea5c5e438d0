package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class RegisterTask extends ClientTask {
    public final MethodSpec request;
    public final TaskSource completionSource;
    public final ContextKey resultSink;

    public RegisterTask(int flags, MethodSpec request, TaskSource completionSource, ContextKey resultSink) {
        super(flags);
        this.completionSource = completionSource;
        this.request = request;
        this.resultSink = resultSink;
        if (flags == 2 && request.autoResolve) {
            Logger3.fail("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final boolean shouldAutoResolve(ApiConnection api) {
        return this.request.autoResolve;
    }

    @Override
    public final NamedVersion[] getFeatures(ApiConnection api) {
        return (NamedVersion[]) this.request.value;
    }

    @Override
    public final void onStatus(Status status) {
        StatusException complete;
        this.resultSink.getClass();
        if (status.X != null) {
            complete = new ResolvableStatusException(status);
        } else {
            complete = new StatusException(status);
        }
        TaskSource source = this.completionSource;
        source.trySetException(complete);
    }

    @Override
    public final void onFailure(Exception exc) {
        this.completionSource.trySetException(exc);
    }

    @Override
    public final void runTask(ApiConnection client) throws DeadObjectException {
        TaskSource completionSource = this.completionSource;

        try {
            MethodSpec spec = request;
            ApiClient cast = client.client;
            ClientCall call = (ClientCall) ((MethodSpec) spec.inner).value;
            call.accept(cast, completionSource);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e2) {
            Status status = ClientTask.statusFromException(e2);
            onStatus(status);
        } catch (RuntimeException e3) {
            completionSource.trySetException(e3);
        }
    }

    @Override
    public final void registerListener(CallbackRegistry ctr, boolean z) {
        ((Map) ctr.callbackMap).put(this.completionSource, Boolean.valueOf(z));
        this.completionSource.task.addListener(new CallbackRegistry(ctr, this.completionSource));
    }
}
