/*
 * Function1 adapter that receives progress updates while a plan runs. Each update is stored in
 * progressRef as the latest value. ActionPlanner then merges its step list with the step records
 * and step results maps. Finally the dispatcher is invoked with a copy carrying the merged steps.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;

public final class PlanProgressCallback extends FunctionReferenceBase implements Function1 {

    public final FlowSource progressRef;

    public final ActionDispatcher dispatcher;

    public final LinkedHashMap stepRecords;

    public final LinkedHashMap stepResults;

    public PlanProgressCallback(FlowSource flowSource, ActionDispatcher actionDispatcher, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2) {
        super(1, ConstantsHolder.class, "updateProgress", "runPlan$updateProgress(Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlin/jvm/functions/Function1;Ljava/util/Map;Ljava/util/Map;Lio/github/sampledev/dsh_app/phone/runtime/RuntimeProgress;)V", 0);
        this.progressRef = flowSource;
        this.dispatcher = actionDispatcher;
        this.stepRecords = linkedHashMap;
        this.stepResults = linkedHashMap2;
    }

    @Override
    public final Object invoke(Object obj) {
        CallbackRef callbackRef = (CallbackRef) obj;
        callbackRef.getClass();
        // progressRef keeps the raw update, not the merged copy.
        this.progressRef.value = callbackRef;
        List list = callbackRef.steps;
        // Both maps come from the constructor and are passed again on every call, so the merge
        // sees whatever they hold at that moment.
        CallbackRef updated = CallbackRef.withSteps(callbackRef, ActionPlanner.mergeStepRecords(this.stepRecords, this.stepResults, list));
        this.dispatcher.invoke(updated);
        return Unit.INSTANCE;
    }
}
