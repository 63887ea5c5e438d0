// Stands in for Google's datatransport runtime Scheduler (not served): what schedules the upload of
// logged events; SchedulerConfig names its logger after it.
package unnamed;

public interface Scheduler {
}
