/*
 * Runs a saved skill against the skill store passed as its one argument. It checks the skill in
 * order: name, record, status, script presence, parsing, argument types, required parameters and
 * request building. The first failure ends the checks with a ValidationResult, whose error message
 * is returned in a ValueHolder2. On success it compares the script's declared apps with the open
 * ones to flag version drift and bundles everything into a ValidScript. It then claims progress
 * under its lock, binds progress to the request, launches it and returns the request in a
 * ValueHolder3. Every throwable, checked or not, leaves invoke unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Validates a saved skill's script and arguments, then starts it. */
public final class ScriptInvoker implements Function1 {
  /**
   * Captured per run; invoke copies them into locals and never reassigns them.
   */
  public final String skillName;
  public final LinkedHashMap args;
  public final ActionDispatcher getOpenApps;
  public final OnceInvoker progress;
  public final IconLookupTask launch;
  public final SkillRunTracker tracker;
  public final TaskOwner memory;
  public final ScopeHolder scopeHolder;
  public final Dispatcher3 dispatchers;

  public ScriptInvoker(
      final String $skillName,
      final LinkedHashMap $args,
      final ActionDispatcher $getOpenApps,
      final OnceInvoker $progress,
      final IconLookupTask $launch,
      final SkillRunTracker $tracker,
      final TaskOwner $memory,
      final ScopeHolder $scopeHolder,
      final Dispatcher3 $dispatchers) {
    this.skillName = $skillName;
    this.args = $args;
    this.getOpenApps = $getOpenApps;
    this.progress = $progress;
    this.launch = $launch;
    this.tracker = $tracker;
    this.memory = $memory;
    this.scopeHolder = $scopeHolder;
    this.dispatchers = $dispatchers;
  }

  @Override
  public final Object invoke(Object p1) {
    try {
      String skillName = this.skillName;
      LinkedHashMap args = this.args;
      ActionDispatcher getOpenApps = this.getOpenApps;
      OnceInvoker progress = this.progress;
      IconLookupTask launch = this.launch;
      SkillRunTracker tracker = this.tracker;
      TaskOwner memory = this.memory;
      ScopeHolder scopeHolder = this.scopeHolder;
      Dispatcher3 dispatchers = this.dispatchers;
      // The argument must be a SkillStore2; any other type throws ClassCastException, which is
      // rethrown.
      SkillStore2 it = (SkillStore2) p1;
      LinkedHashMap documents = PhoneSkillDocument.cache;
      Object mapIn;
      // Each failing check assigns mapIn and breaks out of this block, so exactly one outcome
      // reaches the code below it.
      validate: {
        // A malformed name is reported as NOT_FOUND, the same as a record that could not be read.
        if (!SkillFrontmatterParser.isValidName(skillName)) {
          mapIn = new ValidationResult(SkillReplayError.NOT_FOUND);
        } else {
          PhoneSkillSaved snapshot;
          try {
            if (false) throw (PlatformException) null;
            snapshot = SkillStore2.snapshotOf(it.requireRecord(skillName));
          } catch (PlatformException exception) {
            // Only the "changed" code is turned into NOT_FOUND; any other PlatformException
            // propagates to the caller.
            if (!Equality.areEqual(exception.code, "changed")) {
              throw exception;
            }
            mapIn = new ValidationResult(SkillReplayError.NOT_FOUND);
            break validate;
          }
          // A suspended skill is reported as SUSPENDED even when it also has no script.
          if (snapshot.status.value.equals("suspended")) {
            mapIn = new ValidationResult(SkillReplayError.SUSPENDED);
          } else if (snapshot.script == null) {
            mapIn = new ValidationResult(SkillReplayError.NO_SCRIPT);
          } else {
            ScriptTemplate script;
            try {
              // Only IllegalArgumentException from parsing maps to INVALID_SCRIPT; other
              // exceptions propagate.
              script = ScriptParser.parseScript(snapshot.script);
            } catch (IllegalArgumentException exception) {
              mapIn = new ValidationResult(SkillReplayError.INVALID_SCRIPT);
              break validate;
            }
            List extras = script.extras;
            // Only String-to-String arguments are accepted.
            Map<String, String> typedArgs = new LinkedHashMap<>();
            // The first non-String key or value stops validation, so {"n": 3} fails. Arguments not
            // declared as parameters are kept and passed on.
            for (Map.Entry entry : (Set<Map.Entry>) args.entrySet()) {
              Object key = entry.getKey();
              Object value = entry.getValue();
              if (key instanceof String && value instanceof String) {
                typedArgs.put((String) key, (String) value);
                continue;
              }
              mapIn = new ValidationResult(SkillReplayError.INVALID_PARAMETERS);
              break validate;
            }
            Iterable parameters = script.parameters;
            ArrayList names = new ArrayList<>(CollectionUtils.sizeHint(parameters));
            for (ParamEntry param : (Iterable<ParamEntry>) parameters) {
              names.add(param.name);
            }
            ArrayList missing = new ArrayList<>();
            int size = names.size();
            int i = 0;
            // Collects every declared parameter absent from the arguments, in declaration order;
            // parameters [a, b, c] with argument b give missing [a, c].
            while (i < size) {
              Object name = names.get(i);
              i++;
              if (!typedArgs.containsKey((String) name)) {
                missing.add(name);
              }
            }
            if (!missing.isEmpty()) {
              mapIn = new ValidationResult(SkillReplayError.MISSING_PARAMETERS, missing);
            } else {
              SkillRequest request;
              try {
                // Values the script rejects while building the request are reported as
                // INVALID_PARAMETERS, like wrongly typed ones.
                request = script.buildRequest(typedArgs);
              } catch (IllegalArgumentException exception) {
                mapIn = new ValidationResult(SkillReplayError.INVALID_PARAMETERS);
                break validate;
              }
              ArrayList extraIds = new ArrayList<>(CollectionUtils.sizeHint(extras));
              Iterator extrasIterator = extras.iterator();
              while (extrasIterator.hasNext()) {
                extraIds.add(((AppRef) extrasIterator.next()).id);
              }
              // Open apps are queried for the set of declared ids, so duplicate ids are asked for
              // once.
              Iterable openApps = (List) getOpenApps.invoke(CollectionUtils.toSet(extraIds));
              // True when an open app matching a declared one differs in version code or name.
              boolean openAppSinceVerify;
              compare: {
                // With no declared apps the flag is false. Otherwise each declared app is matched
                // to the first open app with the same id, and apps that are not open are skipped.
                // Version codes differ only when both are present and unequal; otherwise names
                // decide the same way. Declared code 5 against open code 6 sets the flag. Declared
                // name "1.0" against open "1.1" with a code missing also sets it.
                if (!extras.isEmpty()) {
                  for (AppRef requested : (List<AppRef>) extras) {
                    Iterator openIterator = openApps.iterator();
                    Object found;
                    // Linear search through the open apps; found ends as null when no id matches.
                    do {
                      if (!openIterator.hasNext()) {
                        found = null;
                        break;
                      }
                      found = openIterator.next();
                    } while (!Equality.areEqual(((AppRef) found).id, requested.id));
                    AppRef launched = (AppRef) found;
                    if (launched != null) {
                      Long version = requested.versionCode;
                      Long openVersion;
                      if (version == null || (openVersion = launched.versionCode) == null || version.equals(openVersion)) {
                        String versionName = requested.versionName;
                        if (versionName == null) {
                          continue;
                        }
                        String openVersionName = launched.versionName;
                        if (openVersionName == null || versionName.equals(openVersionName)) {
                          continue;
                        }
                      }
                      // The first mismatching app is enough, so the scan stops here.
                      openAppSinceVerify = true;
                      break compare;
                    }
                  }
                }
                openAppSinceVerify = false;
              }
              mapIn = new ValidScript(request, it, skillName, snapshot.formatScript(), script, openAppSinceVerify, snapshot.document.apps);
            }
          }
        }
      }
      // Validation errors become a ValueHolder2 holding only the error's message.
      if (mapIn instanceof ValidationResult) {
        return new ValueHolder2(((ValidationResult) mapIn).error.getMessage());
      }
      if (!(mapIn instanceof ValidScript)) {
        Logger3.unreachable();
        return null;
      }
      ValidScript outcome = (ValidScript) mapIn;
      FlowSource source = new FlowSource(0);
      DispatchTask2 session = new DispatchTask2(source, tracker, memory, outcome, 24);
      NavigationAction navigation = new NavigationAction(tracker, source, outcome, scopeHolder, dispatchers);
      RunOutcome pending;
      // A progress may be claimed only once, so a second run with it throws IllegalStateException.
      // If it has already completed, its stored result is taken and cleared; otherwise a ScriptJob
      // is left in it.
      synchronized (progress) {
        if (progress.claimed) {
          throw new IllegalStateException("Check failed.");
        }
        progress.claimed = true;
        if (progress.completed) {
          pending = progress.result;
          progress.result = null;
        } else {
          progress.job = new ScriptJob(session, navigation);
          pending = null;
        }
      }
      // The already available result is delivered to navigation after the lock is released.
      if (pending != null) {
        navigation.invoke(pending);
      }
      SkillRequest request = outcome.request;
      // Each request is bound to one invoker, and it must not already have one.
      if (request.invoker != null) {
        Preconditions2.fail("Check failed.");
        return null;
      }
      // Progress is attached before launch, so the launched request already carries it.
      request.invoker = progress;
      launch.invoke(request);
      return new ValueHolder3(request);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
