/*
 * Reacts to each value a flow emits on behalf of a Controller, with caseId choosing the behaviour.
 * In mode 0 it forwards acknowledgement and unavailability events whose camera matches the owner's
 * request; in any other mode each emission becomes a DoneSignal passed to handle.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ActionFlowCollector implements at0 {
	public final int caseId;
	public final Controller owner;

	public ActionFlowCollector(Controller owner, int caseId) {
		super();
		this.caseId = caseId;
		this.owner = owner;
	}

	@Override public Object b(Object value, Continuation continuation) {
		int caseId = this.caseId;
		Controller owner = this.owner;
		switch (caseId) {
			case 0: {
				Event event = (Event) value;
				Request2 request = owner.request;
				// Only events tied to the requested camera reach handle. A mismatch calls
				// Preconditions2.fail and returns null rather than Unit, and other event types are
				// ignored.
				if (event instanceof AckEvent) {
					if (!((AckEvent) event).config.equals(
						request.camera
					)) {
						Preconditions2.fail(
							"Check failed."
						);
						return null;
					}
					Controller.handle(owner, event);
				} else if (event instanceof CameraUnavailableException) {
					if (!Equality.areEqual(
						((CameraUnavailableException) event).camera,
						request.camera
					)) {
						Preconditions2.fail(
							"Check failed."
						);
						return null;
					}
					Controller.handle(owner, event);
				}
				return Unit.INSTANCE;
			}
			default: {
				// Values outside mode 0 must be Unit, or this cast throws ClassCastException.
				Unit event = (Unit) value;
				Controller.handle(owner, DoneSignal.INSTANCE);
				return Unit.INSTANCE;
			}
		}
	}
}
