/*
 * Holds eighteen final fields describing one result: the reply text and error flag, screen
 * snapshot, app, summary, decision and plan result, plus packages, read and acknowledgement
 * sources, sensitivity flags, trace index, read policy and candidates. Only the primary
 * constructor assigns them; the masked constructor substitutes defaults, and copy rebuilds an
 * instance with up to eight new values. equals, hashCode and toString each cover all eighteen
 * fields.
 */
package unnamed;

import kotlin.collections.EmptySet;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

public final class Outcome {

  public final String text;
  public final boolean error;
  public final ScreenSnapshot screen;
  public final String app;
  public final String summary;
  public final String decision;
  public final PhonePlanResult planResult;
  public final String openedPackage;
  public final Set readSources;
  /**
   * A Boolean, so it can be null, unlike sensitiveWriteAcknowledged, which is primitive and falls
   * back to false in the masked constructor.
   */
  public final Boolean targetSensitive;
  public final String inputLabel;
  public final String inputPackage;
  public final Set acknowledgementSources;
  public final String targetPackage;
  public final Integer traceIndex;
  public final PhonePolicies readPolicy;
  public final boolean sensitiveWriteAcknowledged;
  public final List candidates;

  public Outcome(String text, boolean error, ScreenSnapshot screen, String app, String summary, String decision, PhonePlanResult planResult, String openedPackage, Set readSources, Boolean targetSensitive, String inputLabel, String inputPackage, Set acknowledgementSources, String targetPackage, Integer traceIndex, PhonePolicies readPolicy, boolean sensitiveWriteAcknowledged, List candidates) {
    // Only text, readSources and candidates are required: getClass throws NullPointerException on
    // null, and hashCode relies on these three being non-null while it tolerates null in the other
    // references.
    text.getClass();
    readSources.getClass();
    candidates.getClass();
    this.text = text;
    this.error = error;
    this.screen = screen;
    this.app = app;
    this.summary = summary;
    this.decision = decision;
    this.planResult = planResult;
    this.openedPackage = openedPackage;
    this.readSources = readSources;
    this.targetSensitive = targetSensitive;
    this.inputLabel = inputLabel;
    this.inputPackage = inputPackage;
    this.acknowledgementSources = acknowledgementSources;
    this.targetPackage = targetPackage;
    this.traceIndex = traceIndex;
    this.readPolicy = readPolicy;
    this.sensitiveWriteAcknowledged = sensitiveWriteAcknowledged;
    this.candidates = candidates;
  }

  /** Replaces each argument whose bit is set in {@code defaults} with its default value. */
  public Outcome(String text, boolean error, ScreenSnapshot screen, String app, String summary, String decision, PhonePlanResult planResult, String openedPackage, Set readSources, Boolean targetSensitive, String inputLabel, String inputPackage, Set acknowledgementSources, String targetPackage, Integer traceIndex, PhonePolicies readPolicy, boolean sensitiveWriteAcknowledged, List candidates, int defaults) {
    // text has no bit, so bit 1 is never read and text always passes through; bits 2 to 0x20000
    // follow field order. Defaults 0x104, for example, set screen to null and readSources to
    // EmptySet. A set 0x100 or 0x20000 bit supplies an empty collection rather than null, which
    // keeps the primary constructor's checks from failing.
    this(text, (defaults & 2) != 0 ? false : error, (defaults & 4) != 0 ? null : screen,
        (defaults & 8) != 0 ? null : app, (defaults & 0x10) != 0 ? null : summary,
        (defaults & 0x20) != 0 ? null : decision, (defaults & 0x40) != 0 ? null : planResult,
        (defaults & 0x80) != 0 ? null : openedPackage, (defaults & 0x100) != 0 ? EmptySet.INSTANCE : readSources,
        (defaults & 0x200) != 0 ? null : targetSensitive, (defaults & 0x400) != 0 ? null : inputLabel,
        (defaults & 0x800) != 0 ? null : inputPackage, (defaults & 0x1000) != 0 ? null : acknowledgementSources,
        (defaults & 0x2000) != 0 ? null : targetPackage, (defaults & 0x4000) != 0 ? null : traceIndex,
        (0x8000 & defaults) != 0 ? null : readPolicy, (0x10000 & defaults) != 0 ? false : sensitiveWriteAcknowledged,
        (defaults & 0x20000) != 0 ? EmptyList.INSTANCE : candidates);
  }

  /** Copies {@code source}, keeping each of the first eight values whose bit is set in {@code mask}. */
  public static Outcome copy(Outcome source, String text, boolean error, ScreenSnapshot screen, String app, String summary, String decision, PhonePlanResult planResult, String openedPackage, int mask) {
    String newText;
    // The bits match the masked constructor's layout, with 1 for text: a mask of 0xFE keeps every
    // source value except text, so only the text argument is used.
    if ((mask & 1) != 0) {
      newText = source.text;
    } else {
      newText = text;
    }
    // Each choice is independent: a mask of 0x04 keeps only source.screen and takes text, error
    // and the other five from the arguments.
    boolean newError = (mask & 2) != 0 ? source.error : error;
    ScreenSnapshot newScreen = (mask & 4) != 0 ? source.screen : screen;
    String newApp = (mask & 8) != 0 ? source.app : app;
    String newSummary = (mask & 0x10) != 0 ? source.summary : summary;
    String newDecision = (mask & 0x20) != 0 ? source.decision : decision;
    PhonePlanResult newPlanResult = (mask & 0x40) != 0 ? source.planResult : planResult;
    String newOpenedPackage = (mask & 0x80) != 0 ? source.openedPackage : openedPackage;
    // The last ten fields are always taken from source; this method cannot change them.
    Set readSources = source.readSources;
    Boolean targetSensitive = source.targetSensitive;
    String inputLabel = source.inputLabel;
    String inputPackage = source.inputPackage;
    Set acknowledgementSources = source.acknowledgementSources;
    String targetPackage = source.targetPackage;
    Integer traceIndex = source.traceIndex;
    PhonePolicies readPolicy = source.readPolicy;
    boolean sensitiveWriteAcknowledged = source.sensitiveWriteAcknowledged;
    List candidates = source.candidates;
    source.getClass();
    // With bit 1 clear, a null text argument throws here; the two collections come from source and
    // were checked when it was built.
    newText.getClass();
    readSources.getClass();
    candidates.getClass();
    return new Outcome(newText, newError, newScreen, newApp, newSummary, newDecision, newPlanResult,
        newOpenedPackage, readSources, targetSensitive, inputLabel, inputPackage, acknowledgementSources,
        targetPackage, traceIndex, readPolicy, sensitiveWriteAcknowledged, candidates);
  }

  /**
   * The getters return the stored collection objects, and no copy is made here.
   */
  public final List getCandidates() {
    return candidates;
  }

  public final String getDecision() {
    return decision;
  }

  public final Set getReadSources() {
    return readSources;
  }

  @Override
  public final boolean equals(Object o) {
    // Fields are compared in declaration order, and the first mismatch returns false;
    // Intrinsics.areEqual treats two nulls as equal, and the booleans compare directly.
    if (this == o) {
      return true;
    }
    if (!(o instanceof Outcome)) {
      return false;
    }
    Outcome other = (Outcome) o;
    if (!Intrinsics.areEqual(text, other.text)) {
      return false;
    }
    if (error != other.error) {
      return false;
    }
    if (!Intrinsics.areEqual(screen, other.screen)) {
      return false;
    }
    if (!Intrinsics.areEqual(app, other.app)) {
      return false;
    }
    if (!Intrinsics.areEqual(summary, other.summary)) {
      return false;
    }
    if (!Intrinsics.areEqual(decision, other.decision)) {
      return false;
    }
    if (!Intrinsics.areEqual(planResult, other.planResult)) {
      return false;
    }
    if (!Intrinsics.areEqual(openedPackage, other.openedPackage)) {
      return false;
    }
    if (!Intrinsics.areEqual(readSources, other.readSources)) {
      return false;
    }
    if (!Intrinsics.areEqual(targetSensitive, other.targetSensitive)) {
      return false;
    }
    if (!Intrinsics.areEqual(inputLabel, other.inputLabel)) {
      return false;
    }
    if (!Intrinsics.areEqual(inputPackage, other.inputPackage)) {
      return false;
    }
    if (!Intrinsics.areEqual(acknowledgementSources, other.acknowledgementSources)) {
      return false;
    }
    if (!Intrinsics.areEqual(targetPackage, other.targetPackage)) {
      return false;
    }
    if (!Intrinsics.areEqual(traceIndex, other.traceIndex)) {
      return false;
    }
    if (!Intrinsics.areEqual(readPolicy, other.readPolicy)) {
      return false;
    }
    if (sensitiveWriteAcknowledged != other.sensitiveWriteAcknowledged) {
      return false;
    }
    if (!Intrinsics.areEqual(candidates, other.candidates)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Each step adds a field's hash, or 0 for null, then multiplies by 31. text, readSources and
    // candidates are hashed without a null test because the constructor requires them, and
    // candidates is added last without a multiply.
    int result = HashUtils.combine(text.hashCode() * 31, 31, error);
    result = (result + (screen == null ? 0 : screen.hashCode())) * 31;
    result = (result + (app == null ? 0 : app.hashCode())) * 31;
    result = (result + (summary == null ? 0 : summary.hashCode())) * 31;
    result = (result + (decision == null ? 0 : decision.hashCode())) * 31;
    result = (result + (planResult == null ? 0 : planResult.hashCode())) * 31;
    result = (result + (openedPackage == null ? 0 : openedPackage.hashCode())) * 31;
    result = (readSources.hashCode() + result) * 31;
    result = (result + (targetSensitive == null ? 0 : targetSensitive.hashCode())) * 31;
    result = (result + (inputLabel == null ? 0 : inputLabel.hashCode())) * 31;
    result = (result + (inputPackage == null ? 0 : inputPackage.hashCode())) * 31;
    result = (result + (acknowledgementSources == null ? 0 : acknowledgementSources.hashCode())) * 31;
    result = (result + (targetPackage == null ? 0 : targetPackage.hashCode())) * 31;
    result = (result + (traceIndex == null ? 0 : traceIndex.hashCode())) * 31;
    result = HashUtils.combine((result + (readPolicy == null ? 0 : readPolicy.hashCode())) * 31, 31,
        sensitiveWriteAcknowledged);
    return candidates.hashCode() + result;
  }

  @Override
  public final String toString() {
    // The output opens with Out( and lists every field as name=value; four of the pairs are
    // written through HashCombiner.appendAll.
    StringBuilder builder = new StringBuilder("Out(text=");
    builder.append(text);
    builder.append(", error=");
    builder.append(error);
    builder.append(", screen=");
    builder.append(screen);
    builder.append(", app=");
    builder.append(app);
    builder.append(", summary=");
    HashCombiner.appendAll(builder, summary, ", decision=", decision, ", planResult=");
    builder.append(planResult);
    builder.append(", openedPackage=");
    builder.append(openedPackage);
    builder.append(", readSources=");
    builder.append(readSources);
    builder.append(", targetSensitive=");
    builder.append(targetSensitive);
    builder.append(", inputLabel=");
    HashCombiner.appendAll(builder, inputLabel, ", inputPackage=", inputPackage, ", acknowledgementSources=");
    return builder.append(acknowledgementSources).append(", targetPackage=").append(targetPackage)
        .append(", traceIndex=").append(traceIndex).append(", readPolicy=").append(readPolicy)
        .append(", sensitiveWriteAcknowledged=").append(sensitiveWriteAcknowledged)
        .append(", candidates=").append(candidates).append(")").toString();
  }
}
