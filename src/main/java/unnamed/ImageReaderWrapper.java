/*
 * Bundles several unrelated helpers that share three public fields, delegate, lock and detached,
 * whose meaning depends on the constructor used and the methods then called. Built around an
 * ImageReader, it runs every reader call under a private monitor and wraps frames in
 * ImageProxyImpl. Built from camera characteristics, resolveDynamicRanges narrows the supported
 * dynamic range profiles so each new use case gets one profile that works alongside the others.
 * Built from a NodeRecord list, resolveDescriptor builds a SkillNode that singles out one record,
 * and resolveCandidates maps a SkillNode back to a FoundElement, AmbiguousResult or
 * NotFoundResult. The remaining methods treat the fields as a biometric callback relay, a state
 * with an expiry time, a projection matrix with running bounds, or a callback queue; calling a
 * method on an instance built for another role fails at a cast or a null field.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ImageReaderWrapper implements ImageReaderProxy, Callback2 {
    /**
     * Holds the object the instance works on: the ImageReader, the camera characteristics, the
     * NodeRecord list, the Callback2 target, the Integer state, the matrix array or the callback
     * deque, depending on the role.
     */
    public Object delegate;
    /**
     * Serves as the monitor for the reader and callback-queue roles; in other roles it holds the
     * dynamic-range provider, the windowId-to-record map, the AuthSession, the Long start time or
     * the bounds array.
     */
    public Object lock;
    /**
     * Role-dependent flag: it selects the error path in onSuccess, skips the perspective divide in
     * updateBounds, marks a drain in progress, gates the indexed branch of resolveCandidates, and
     * is the state flag for updateState.
     */
    public boolean detached;

    /**
     * Stores the characteristics for resolveDynamicRanges, which reads the device's recommended
     * profile from them on API 33 and later. detached becomes true only when the capability array
     * is present and contains 18; a missing array gives false.
     */
    public ImageReaderWrapper(CameraCharacteristicsAccess cameraInfo) {
        // getClass() acts as a null check here, so a null argument throws NullPointerException
        // before any field is set.
        cameraInfo.getClass();
        delegate = cameraInfo;
        CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
        key.getClass();
        int[] iArr = (int[]) ((CameraCharacteristicsAccess) cameraInfo).get(key);
        detached = iArr != null ? ArrayOps.contains(18, iArr) : false;
        lock = DynamicRangeConverter.toDynamicRanges(cameraInfo);
    }

    /**
     * Keeps the list in delegate as the search space for filterCandidates, and puts a
     * windowId-to-record map in lock for parent lookups. A later record with a duplicate windowId
     * replaces the earlier one in the map, but both stay in the list.
     */
    public ImageReaderWrapper(ArrayList arrayList, boolean z) {
        arrayList.getClass();
        delegate = arrayList;
        detached = z;
        // The initial map capacity comes from MapUtils.capacityFor on the list size, with a floor
        // of 16.
        int capacityFor = MapUtils.capacityFor(CollectionUtils.sizeOf(arrayList));
        if (capacityFor < 16) {
            capacityFor = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacityFor);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            linkedHashMap.put(Integer.valueOf(((NodeRecord) obj).windowId), obj);
        }
        lock = linkedHashMap;
    }

    /**
     * A fresh private Object serves as the monitor for all reader calls. detached starts true;
     * setOnImageAvailableListener2 sets it false and clearImages sets it true again.
     */
    public ImageReaderWrapper(ImageReader imageReader) {
        this.lock = new Object();
        this.detached = true;
        this.delegate = imageReader;
    }

    /**
     * Kind 9 creates only the monitor used by enqueueCallback and drainCallbacks, and leaves
     * delegate null until the first enqueue. Any other kind puts an empty list in delegate and
     * leaves lock null.
     */
    public ImageReaderWrapper(int kind) {
        switch (kind) {
            case 9:
                lock = new Object();
                return;
            default:
                this.delegate = new ArrayList();
                return;
        }
    }

    /**
     * Leaves every field null or false; because the fields are public, callers must fill them
     * before calling a method that casts them.
     */
    public ImageReaderWrapper() {
    }

    /**
     * Decides whether the fully specified candidate (second argument) can stand in for the request
     * (first). If the candidate is not fully specified, throwIllegalState is invoked. A request
     * with encoding 2 rejects a candidate with encoding 1. A request with encoding other than 2 or
     * 0 must match the candidate's encoding exactly. A request bitDepth of 0 accepts any depth;
     * otherwise the depths must be equal. Example: a request with encoding 0 and depth 10 accepts
     * a candidate with encoding 3 and depth 10, but not one with depth 8.
     */
    public static boolean isRangeCompatible(DynamicRangeProfile dynamicRangeProfile, DynamicRangeProfile dynamicRangeProfile2) {
        boolean isFullySpecified = dynamicRangeProfile2.isFullySpecified();
        int i = dynamicRangeProfile2.encoding;
        if (!isFullySpecified) {
            SwitchDispatcher.throwIllegalState("Fully specified range ", dynamicRangeProfile2, " not actually fully specified.");
            // Reached only if throwIllegalState returns instead of throwing.
            return false;
        }
        int i2 = dynamicRangeProfile.encoding;
        if (i2 == 2 && i == 1) {
            return false;
        }
        if (i2 != 2 && i2 != 0 && i2 != i) {
            return false;
        }
        int i3 = dynamicRangeProfile.bitDepth;
        return i3 == 0 || i3 == dynamicRangeProfile2.bitDepth;
    }

    /**
     * The candidate must still be in the constraint set before compatibility is even checked. A
     * rejection is logged at debug level under the tag CXCP only when that level is loggable.
     */
    public static boolean isCandidateAllowed(DynamicRangeProfile dynamicRangeProfile, DynamicRangeProfile dynamicRangeProfile2, Set set) {
        if (set.contains(dynamicRangeProfile2)) {
            return isRangeCompatible(dynamicRangeProfile, dynamicRangeProfile2);
        }
        if (AppLogger.isLoggable(3, "CXCP")) {
            Log.d("CXCP", "DynamicRangeResolver: Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  " + dynamicRangeProfile + "\nCandidate dynamic range:\n  " + dynamicRangeProfile2);
        }
        return false;
    }

    /**
     * Flattens a resolve result into window ids for the recordability check in resolveCandidates.
     * A FoundElement gives a one-element list, and an incomplete AmbiguousResult gives its
     * candidate ids in order. A complete AmbiguousResult and NotFoundResult give null. Any other
     * type is logged as a failure and also gives null, so a null list always fails the equality
     * test in the caller.
     */
    public static List toIdList(ResolveResult resolveResult) {
        if (resolveResult instanceof FoundElement) {
            return ListFactory.singletonList(((FoundElement) resolveResult).element.windowId);
        }
        if (resolveResult instanceof AmbiguousResult) {
            AmbiguousResult ambiguousResult = (AmbiguousResult) resolveResult;
            if (!ambiguousResult.complete) {
                Iterable iterable = ambiguousResult.candidates;
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(iterable));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(((Candidate) it.next()).id));
                }
                return arrayList;
            }
        } else if (!Equality.equal(resolveResult, NotFoundResult.INSTANCE)) {
            Logger3.logFailure();
            return null;
        }
        return null;
    }

    /**
     * Returns the first profile, in the set's iteration order, whose encoding is not 1 and that
     * passes isCandidateAllowed against the constraints. A request with encoding 1 returns null at
     * once. A profile in the set that is not fully specified is reported and ends the search with
     * null, even if a later profile would have matched.
     */
    public static DynamicRangeProfile findCompatibleRange(DynamicRangeProfile dynamicRangeProfile, LinkedHashSet linkedHashSet, Set set) {
        if (dynamicRangeProfile.encoding == 1) {
            return null;
        }
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            DynamicRangeProfile dynamicRangeProfile2 = (DynamicRangeProfile) it.next();
            int i = dynamicRangeProfile2.encoding;
            if (!dynamicRangeProfile2.isFullySpecified()) {
                Preconditions2.report("Fully specified DynamicRange must have fully defined encoding.");
                return null;
            } else {
                if (i != 1 && isCandidateAllowed(dynamicRangeProfile, dynamicRangeProfile2, set)) {
                    return dynamicRangeProfile2;
                }
            }
        }
        return null;
    }

    /**
     * When z is false and the record has a viewIdResourceName, this returns a copy carrying a
     * second descriptor resolved for the same record with z true. That inner resolution reaches
     * here with z true and returns unchanged, so the extra descriptor never nests more than one
     * level.
     */
    public static final SkillNode applyFallbackQuery(boolean z, NodeRecord skillNodeRecord, ImageReaderWrapper imageReaderWrapper, int i, SkillNode skillNode) {
        if (!z && skillNodeRecord.viewIdResourceName != null) {
            return SkillNode.copyWith(skillNode, null, null, null, null, null, imageReaderWrapper.resolveDescriptor(skillNodeRecord, i, true), 63);
        }
        return skillNode;
    }

    /**
     * Narrows the mutable constraint set in place to the profiles the provider lists for the given
     * profile. An empty provider list means no constraint and leaves the set alone. The set must
     * be non-empty on entry. Example: constraints {A, B, C} and provider {B, D} give {B}; provider
     * {D} would empty the set, so the method throws IllegalArgumentException instead.
     */
    public static void constrainRange(Set set, DynamicRangeProfile dynamicRangeProfile, ClockWrapper clockWrapper) {
        Checks.require("Cannot update already-empty constraints.", !set.isEmpty());
        Collection profilesFor = ((DynamicRangeProvider) clockWrapper.provider).getProfilesFor(dynamicRangeProfile);
        if (profilesFor.isEmpty()) {
            return;
        }
        // The copy is taken before retainAll so the error message can show the constraints as they
        // were.
        Set copyOf = CollectionUtils.toSet(set);
        set.retainAll(profilesFor);
        if (set.isEmpty()) {
            String message = "Constraints of dynamic range cannot be combined with existing constraints.\nDynamic range:\n  "
                    + dynamicRangeProfile + "\nConstraints:\n  " + profilesFor + "\nExisting constraints:\n  " + copyOf;
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Relay role: delegate is the Callback2 target and lock is the AuthSession. Decrypts with the
     * cipher from the authentication result's CryptoObject and passes the result of decrypt on.
     * Any exception from the cipher lookup or decrypt goes to delegate.onFailure when detached is
     * true. Otherwise it goes to authSession.reportError with a new ClockWrapper(19, this) built
     * around this relay.
     */
    @Override // unnamed.Callback2
    public void onSuccess(Object obj) {
        BiometricPrompt.AuthenticationResult authenticationResult = (BiometricPrompt.AuthenticationResult) obj;
        Callback2 callback2 = (Callback2) this.delegate;
        AuthSession authSession = (AuthSession) this.lock;
        Context context = authSession.context;
        try {
            callback2.onSuccess(authSession.cipherHelper.decrypt(context, authenticationResult.getCryptoObject().getCipher()));
        } catch (Exception e) {
            if (this.detached) {
                callback2.onFailure(e);
            } else {
                authSession.reportError(new CameraProviderFactory(context, authSession.config.getDescriptor()), new ClockWrapper(19, this), e, "Biometric key decrypt failed after successful authentication");
            }
        }
    }

    /**
     * Holds the monitor so the reader is never used concurrently with close or a listener change.
     * A RuntimeException whose message is exactly "ImageReaderContext is not initialized" is
     * treated as no image and returns null; any other RuntimeException propagates. A non-null
     * Image is wrapped in a new ImageProxyImpl.
     */
    @Override // unnamed.ImageReaderProxy
    public CameraFrame acquireLatestImage() {
        Image image;
        synchronized (this.lock) {
            try {
                image = ((ImageReader) this.delegate).acquireLatestImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                    throw e;
                }
                image = null;
            }
            if (image != null) {
                return new ImageProxyImpl(image);
            }
            return null;
        }
    }

    /**
     * Like the other getters, reads under the monitor so the read cannot overlap close().
     */
    @Override // unnamed.ImageReaderProxy
    public int getImageFormat2() {
        int imageFormat;
        synchronized (this.lock) {
            imageFormat = ((ImageReader) this.delegate).getImageFormat();
        }
        return imageFormat;
    }

    @Override // unnamed.ImageReaderProxy
    public int getMaxImages2() {
        int maxImages;
        synchronized (this.lock) {
            maxImages = ((ImageReader) this.delegate).getMaxImages();
        }
        return maxImages;
    }

    @Override // unnamed.ImageReaderProxy
    public int getHeight() {
        int height;
        synchronized (this.lock) {
            height = ((ImageReader) this.delegate).getHeight();
        }
        return height;
    }

    /**
     * Same error handling and wrapping as acquireLatestImage, but takes the next queued image
     * instead of the newest one.
     */
    @Override // unnamed.ImageReaderProxy
    public CameraFrame acquireNextImage2() {
        Image image;
        synchronized (this.lock) {
            try {
                image = ((ImageReader) this.delegate).acquireNextImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                    throw e;
                }
                image = null;
            }
            if (image != null) {
                return new ImageProxyImpl(image);
            }
            return null;
        }
    }

    @Override // unnamed.ImageReaderProxy
    public Surface getSurface() {
        Surface surface;
        synchronized (this.lock) {
            surface = ((ImageReader) this.delegate).getSurface();
        }
        return surface;
    }

    /**
     * Sets detached false, then registers an ImageAvailableListener2 built from this wrapper, the
     * executor and the callback. The framework delivers the callback on a Handler for the main
     * looper. That Handler is created once, lazily, and shared through RemovedMarker.handler. The
     * check is repeated inside a block synchronized on RemovedMarker.class, so concurrent first
     * calls still create only one Handler.
     */
    @Override // unnamed.ImageReaderProxy
    public void setOnImageAvailableListener2(ImageCallback imageCallback, Executor executor) {
        synchronized (this.lock) {
            this.detached = false;
            ImageAvailableListener2 imageAvailableListener2 = new ImageAvailableListener2(this, executor, imageCallback);
            ImageReader imageReader = (ImageReader) this.delegate;
            Handler handler = RemovedMarker.handler;
            if (handler == null) {
                handler = RemovedMarker.handler;
                if (handler == null) {
                    synchronized (RemovedMarker.class) {
                        if (RemovedMarker.handler == null) {
                            RemovedMarker.handler = HandlerFactory.createHandler(Looper.getMainLooper());
                        }
                    }
                    handler = RemovedMarker.handler;
                }
            }
            imageReader.setOnImageAvailableListener(imageAvailableListener2, handler);
        }
    }

    @Override // unnamed.ImageReaderProxy
    public int getWidth() {
        int width;
        synchronized (this.lock) {
            width = ((ImageReader) this.delegate).getWidth();
        }
        return width;
    }

    /**
     * Sets detached true and unregisters the reader's listener; images already queued in the
     * reader are not touched.
     */
    @Override // unnamed.ImageReaderProxy
    public void clearImages() {
        synchronized (this.lock) {
            this.detached = true;
            ((ImageReader) this.delegate).setOnImageAvailableListener(null, null);
        }
    }

    /**
     * Closes the reader under the monitor, so a close never overlaps an acquire or a getter.
     */
    @Override // unnamed.ImageReaderProxy
    public void close() {
        synchronized (this.lock) {
            ((ImageReader) this.delegate).close();
        }
    }

    /**
     * Forwards straight to the delegate, bypassing the session error path that onSuccess can take.
     */
    @Override // unnamed.Callback2
    public void onFailure(Exception exc) {
        ((Callback2) this.delegate).onFailure(exc);
    }

    /**
     * State role: delegate is an Integer state and lock a Long start time. The method expires the
     * state only when: both values are present; the state passes the check against
     * RangeUtils.range(0, 2); nowMs is not before the start time; and at least 30000 has passed.
     * It then clears detached and the start time and returns true. Example: with start 1000, nowMs
     * 31000 passes the time test and 30999 does not.
     */
    public boolean maybeExpire(long nowMs) {
        Long l = (Long) this.lock;
        if (l != null) {
            long longValue = l.longValue();
            x81 intRange = RangeUtils.range(0, 2);
            Integer num = (Integer) this.delegate;
            if (num != null) {
                int intValue = num.intValue();
                int i = intRange.m;
                // Requiring nowMs >= start means a clock reading earlier than the start never
                // counts as elapsed time.
                if (i <= intValue && intValue <= intRange.W && nowMs >= longValue && nowMs - longValue >= 30000) {
                    this.detached = false;
                    this.lock = null;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a Candidate to show for an ambiguous match. The detail text joins "window=w" plus
     * nodeId, then "list=" with the label of the record whose windowId is minRange, then "row="
     * with the label of the maxRange record, separated by " · ". A label is that record's
     * contentDescription, or its windowId wrapped in "[" and "]" when the description is empty.
     * Ids that are not in the map are skipped, so nodeId 3 with no ranges gives just "window=w3".
     */
    public Candidate describeCandidate(NodeRecord skillNodeRecord) {
        Object obj;
        NodeRecord skillNodeRecord2;
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.lock;
        ResultList newList = ListFactory.newList();
        newList.add("window=w" + skillNodeRecord.nodeId);
        Number number = skillNodeRecord.minRange;
        if (number != null && (skillNodeRecord2 = (NodeRecord) linkedHashMap.get(Integer.valueOf(number.intValue()))) != null) {
            String str = skillNodeRecord2.contentDescription;
            newList.add("list=" + (str.length() == 0 ? Failures.wrap(skillNodeRecord2.windowId, "[", "]") : str));
        }
        Number number2 = skillNodeRecord.maxRange;
        if (number2 != null && (obj = linkedHashMap.get(Integer.valueOf(number2.intValue()))) != null) {
            String str2 = ((NodeRecord) obj).contentDescription;
            if (str2.length() == 0) {
                str2 = Failures.wrap(((NodeRecord) obj).windowId, "[", "]");
            }
            newList.add("row=" + str2);
        }
        return new Candidate(skillNodeRecord.windowId, skillNodeRecord.contentDescription, ContextKey.keyOf(skillNodeRecord), CollectionUtils.joinToString(ListFactory.toList(newList), " · ", null, null, null, 62));
    }

    /**
     * Walks the first record's parent chain and tests whether it reaches the second record.
     * Records with different nodeIds give false at once. Each step follows maxRange, or minRange
     * when maxRange is null, through the windowId map. The walk succeeds when an id equals the
     * second record's windowId. It fails when an id is not in the map or the chain ends in null.
     */
    public boolean isAncestor(NodeRecord skillNodeRecord, NodeRecord skillNodeRecord2) {
        if (skillNodeRecord.nodeId != skillNodeRecord2.nodeId) {
            return false;
        }
        Integer num = skillNodeRecord.maxRange;
        if (num == null) {
            num = skillNodeRecord.minRange;
        }
        while (num != null) {
            if (num.intValue() == skillNodeRecord2.windowId) {
                return true;
            }
            NodeRecord skillNodeRecord3 = (NodeRecord) ((LinkedHashMap) this.lock).get(num);
            if (skillNodeRecord3 == null) {
                return false;
            }
            Integer num2 = skillNodeRecord3.maxRange;
            if (num2 == null) {
                num2 = skillNodeRecord3.minRange;
            }
            num = num2;
        }
        return false;
    }

    /**
     * Projection role: delegate holds a 16-element matrix and lock a bounds array {minX, maxX,
     * minY, maxY}. Entries 0, 4 and 12 give x; 1, 5 and 13 give y; 3, 7 and 15 give the divisor,
     * which is skipped (taken as 1) when detached is true. Example: with the identity matrix,
     * point (5, 2) and bounds {0, 1, 0, 1}, the bounds become {0, 5, 0, 2}.
     */
    public void updateBounds(double d, double d2) {
        double d3;
        double[] dArr = (double[]) this.delegate;
        if (this.detached) {
            d3 = 1.0d;
        } else {
            d3 = 1.0d / ((dArr[3] * d) + (dArr[7] * d2) + dArr[15]);
        }
        double d4 = ((dArr[4] * d2) + (dArr[0] * d) + dArr[12]) * d3;
        double d5 = ((d2 * dArr[5]) + (d * dArr[1]) + dArr[13]) * d3;
        double[] dArr2 = (double[]) this.lock;
        // A coordinate is tested against the max only when it is not below the min, so one point
        // moves at most one edge per axis.
        if (d4 < dArr2[0]) {
            dArr2[0] = d4;
        } else if (d4 > dArr2[1]) {
            dArr2[1] = d4;
        }
        if (d5 < dArr2[2]) {
            dArr2[2] = d5;
        } else if (d5 > dArr2[3]) {
            dArr2[3] = d5;
        }
    }

    /**
     * Builds a SkillNode meant to single out this record in delegate's list, using up to i levels
     * of parent descriptors. The record's own fields come first. If several records match and i >
     * 1, each parent id in maxRange and minRange that is in the map is tried. A parent is used
     * only when requiring it as an ancestor shrinks the candidate list. If neither gives a unique
     * match, the record's position in the remaining candidates becomes the index.
     */
    public SkillNode resolveDescriptor(NodeRecord skillNodeRecord, int i, boolean z) {
        String str = skillNodeRecord.viewIdResourceName;
        if (str == null) {
            str = skillNodeRecord.contentDescription;
        }
        // An empty label becomes null, so filterCandidates treats it as unconstrained instead of
        // requiring an empty string.
        if (str.length() <= 0) {
            str = null;
        }
        String str2 = skillNodeRecord.text;
        // Text that is empty or longer than 300 characters is left out, so it never narrows the
        // match.
        if (str2 == null || str2.length() <= 0 || str2.length() > 300) {
            str2 = null;
        }
        String keyOf = ContextKey.keyOf(skillNodeRecord);
        SkillNode skillNode = new SkillNode(str, null, str2, keyOf, null, null, 114);
        ArrayList filterCandidates = filterCandidates(skillNode, z);
        // A single match means the record's own fields are already unique; only the z-false
        // fallback may still be added.
        if (filterCandidates.size() == 1) {
            return applyFallbackQuery(z, skillNodeRecord, this, i, skillNode);
        }
        if (i > 1) {
            Integer[] numArr = {skillNodeRecord.maxRange, skillNodeRecord.minRange};
            SkillNode skillNode2 = skillNode;
            for (Object number : CollectionUtils.asSorted(CollectionUtils.copyOf(ArrayOps.asList(numArr)))) {
                NodeRecord skillNodeRecord2 = (NodeRecord) ((LinkedHashMap) this.lock).get(Integer.valueOf(((Number) number).intValue()));
                if (skillNodeRecord2 != null) {
                    // The filter always uses the base descriptor, and the result is then
                    // restricted to descendants of this parent.
                    ArrayList filterCandidates2 = filterCandidates(skillNode, z);
                    ArrayList arrayList = new ArrayList();
                    int size = filterCandidates2.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Object obj = filterCandidates2.get(i2);
                        if (isAncestor((NodeRecord) obj, skillNodeRecord2)) {
                            arrayList.add(obj);
                        }
                    }
                    // The comparison is with the list as narrowed so far, so a later parent must
                    // cut it further to be used. The parent descriptor is resolved recursively
                    // with i - 1, which limits the depth.
                    if (arrayList.size() < filterCandidates.size()) {
                        skillNode2 = SkillNode.copyWith(skillNode, null, null, null, resolveDescriptor(skillNodeRecord2, i - 1, z), null, null, 111);
                        if (arrayList.size() == 1) {
                            return applyFallbackQuery(z, skillNodeRecord, this, i, skillNode2);
                        }
                        filterCandidates = arrayList;
                    }
                }
            }
            skillNode = skillNode2;
        }
        // Example: remaining windowIds [4, 9, 12] and record 9 give index 1. If the record is not
        // among them, the index is -1.
        Iterator it = filterCandidates.iterator();
        int i3 = 0;
        while (true) {
            if (it.hasNext()) {
                if (((NodeRecord) it.next()).windowId == skillNodeRecord.windowId) {
                    break;
                }
                i3++;
            } else {
                i3 = -1;
                break;
            }
        }
        return applyFallbackQuery(z, skillNodeRecord, this, i, SkillNode.copyWith(skillNode, null, null, null, null, i3, null, 95));
    }

    /**
     * Returns the records in delegate's list, in list order, that match every non-null descriptor
     * field. With z true, the label must equal viewIdResourceName, or contentDescription when that
     * is null. With z false, either contentDescription or viewIdResourceName may match. Tooltip
     * and text must be equal, and resourceId may match the record's resourceId or its ContextKey
     * key. A descriptor whose fields are all null matches every record.
     */
    public ArrayList filterCandidates(SkillNode skillNode, boolean z) {
        Iterable iterable = (List) this.delegate;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            NodeRecord skillNodeRecord = (NodeRecord) obj;
            String str = skillNode.contentDescription;
            String str2 = skillNode.resourceId;
            if (str == null || str.equals(z ? skillNodeRecord.viewIdResourceName != null ? skillNodeRecord.viewIdResourceName : skillNodeRecord.contentDescription : skillNodeRecord.contentDescription) || (!z && Equality.equal(skillNode.contentDescription, skillNodeRecord.viewIdResourceName))) {
                String str3 = skillNode.tooltip;
                if (str3 == null || str3.equals(skillNodeRecord.tooltipText)) {
                    String str4 = skillNode.text;
                    if (str4 == null || str4.equals(skillNodeRecord.text)) {
                        if (str2 == null || str2.equals(skillNodeRecord.resourceId) || str2.equals(ContextKey.keyOf(skillNodeRecord))) {
                            arrayList.add(obj);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Maps a descriptor back to records and answers FoundElement, AmbiguousResult, NotFoundResult,
     * or null after a logged failure.
     */
    public ResolveResult resolveCandidates(SkillNode skillNode, boolean z) {
        skillNode.getClass();
        SkillLink skillLink = skillNode.link;
        Integer num = skillNode.index;
        ResolveResult notFound = NotFoundResult.INSTANCE;
        // When detached is false and an index is set, a copyWith copy of the descriptor is
        // resolved recursively. Every match is reported as a complete AmbiguousResult: a single
        // element is described with describeCandidate, and not-found gives an empty list.
        if (!this.detached && num != null) {
            ResolveResult resolveCandidates = resolveCandidates(SkillNode.copyWith(skillNode, null, null, null, null, null, null, 95), z);
            List candidates;
            if (resolveCandidates instanceof FoundElement) {
                candidates = ListFactory.singletonList(describeCandidate(((FoundElement) resolveCandidates).element));
            } else if (resolveCandidates instanceof AmbiguousResult) {
                candidates = ((AmbiguousResult) resolveCandidates).candidates;
            } else {
                if (!Equality.equal(resolveCandidates, notFound)) {
                    Logger3.logFailure();
                    return null;
                }
                candidates = EmptyList.INSTANCE;
            }
            return new AmbiguousResult(candidates, true);
        }
        SkillNode skillNode2 = skillNode.parent;
        // With z false and a parent descriptor, the parent is resolved with z true first. Any
        // result other than FoundElement is returned unchanged. Otherwise the parent's element is
        // returned together with a copy of this descriptor.
        if (!z && skillNode2 != null) {
            ResolveResult resolveCandidates3 = resolveCandidates(skillNode2, true);
            if (resolveCandidates3 instanceof FoundElement) {
                SkillNode copy = skillNode.copy();
                ResolveResult linkResult = null;
                if (skillLink != null) {
                    linkResult = resolveCandidates((SkillNode) skillLink, false);
                }
                ResolveResult resolveCandidates4 = resolveCandidates(copy, false);
                List idList = toIdList(copy.index == null ? resolveCandidates4 : resolveCandidates(SkillNode.copyWith(copy, null, null, null, null, null, null, 95), false));
                List idList2 = toIdList(skillNode2.index == null ? resolveCandidates3 : resolveCandidates(SkillNode.copyWith(skillNode2, null, null, null, null, null, null, 95), true));
                NodeRecord element = ((FoundElement) resolveCandidates3).element;
                boolean z5 = true;
                // Recordable requires all of these: the link, if any, resolved to a recordable
                // FoundElement; this descriptor alone resolved to that same window; and the id
                // lists from this descriptor and the parent, each re-resolved through a copy when
                // indexed, are equal.
                if ((linkResult != null && (!(linkResult instanceof FoundElement) || !((FoundElement) linkResult).recordable)) || !(resolveCandidates4 instanceof FoundElement) || ((FoundElement) resolveCandidates4).element.windowId != element.windowId || idList == null || !idList.equals(idList2)) {
                    z5 = false;
                }
                return new FoundElement(element, copy, z5);
            }
            return resolveCandidates3;
        }
        FoundElement obj = null;
        // A link must resolve to a single element. Ambiguity in the link becomes a complete
        // AmbiguousResult, and not-found or other results are returned unchanged.
        if (skillLink != null) {
            ResolveResult resolveCandidates2 = resolveCandidates((SkillNode) skillLink, z);
            if (!(resolveCandidates2 instanceof FoundElement)) {
                if (resolveCandidates2 instanceof AmbiguousResult) {
                    List list = ((AmbiguousResult) resolveCandidates2).candidates;
                    list.getClass();
                    return new AmbiguousResult(list, true);
                }
                return resolveCandidates2;
            }
            obj = (FoundElement) resolveCandidates2;
        }
        ArrayList filterCandidates = filterCandidates(skillNode, z);
        List arrayList = new ArrayList();
        int size = filterCandidates.size();
        for (int i = 0; i < size; i++) {
            Object obj6 = filterCandidates.get(i);
            NodeRecord skillNodeRecord = (NodeRecord) obj6;
            // With a link found, only records whose parent chain contains the link's element are
            // kept.
            if (obj == null || isAncestor(skillNodeRecord, obj.element)) {
                arrayList.add(obj6);
            }
        }
        // With an index, the matches are passed through CollectionUtils.limit with it and made
        // unmodifiable.
        if (num != null) {
            arrayList = ListFactory.unmodifiable(CollectionUtils.limit(num, arrayList));
        }
        int size2 = arrayList.size();
        // Zero matches give NotFoundResult, and several give an incomplete AmbiguousResult of
        // described candidates. One match gives a FoundElement whose recordable flag is inherited
        // from the link, or true when there is no link.
        if (size2 != 0) {
            if (size2 != 1) {
                ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOf(arrayList));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(describeCandidate((NodeRecord) it.next()));
                }
                return new AmbiguousResult(arrayList2, false);
            }
            return new FoundElement((NodeRecord) CollectionUtils.single(arrayList), skillNode.copy(), obj != null ? obj.recordable : true);
        }
        return notFound;
    }

    /**
     * Gives each selected new use case one concrete profile. arrayList holds the attached entries,
     * whose profiles seed the constraints. list2 gives the indices of the options in list to
     * resolve. Returns the options in resolution order, mapped to their profiles. Throws
     * IllegalArgumentException for an option that cannot be resolved, and the constraint checks
     * can throw too.
     */
    public LinkedHashMap resolveDynamicRanges(ArrayList arrayList, List list, List list2) {
        ClockWrapper clockWrapper = (ClockWrapper) this.lock;
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            DynamicRangeProfile dynamicRangeProfile = ((RangeEntry) arrayList.get(i)).dynamicRange;
            dynamicRangeProfile.getClass();
            linkedHashSet.add(dynamicRangeProfile);
        }
        // The original supported set is kept only for the error message; copyOf is the working
        // constraint set that shrinks as profiles are chosen.
        Set set = ((DynamicRangeProvider) clockWrapper.provider).getSupportedProfiles();
        Set copyOf = CollectionUtils.toMutableSet(set);
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            constrainRange(copyOf, (DynamicRangeProfile) it.next(), clockWrapper);
        }
        // Resolve ranges with a concrete encoding first, then partially specified ones, then unspecified ones.
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            ConfigOption configOption = (ConfigOption) list.get(((Number) it2.next()).intValue());
            DynamicRangeProfile dynamicRangeProfile2 = (DynamicRangeProfile) configOption.get(ConfigKeys.DYNAMIC_RANGE, DynamicRangeProfile.UNSPECIFIED);
            dynamicRangeProfile2.getClass();
            DynamicRangeProfile dynamicRangeProfile3 = DynamicRangeProfile.UNSPECIFIED;
            if (dynamicRangeProfile2.equals(dynamicRangeProfile3)) {
                arrayList4.add(configOption);
            } else {
                int i2 = dynamicRangeProfile2.encoding;
                int i3 = dynamicRangeProfile2.bitDepth;
                // Encoding 2, or exactly one of encoding and bitDepth being 0, puts a request in
                // the middle group. Example: encoding 0 with depth 10 is middle, encoding 3 with
                // depth 10 is first.
                if (i2 == 2 || ((i2 != 0 && i3 == 0) || (i2 == 0 && i3 != 0))) {
                    arrayList3.add(configOption);
                } else {
                    arrayList2.add(configOption);
                }
            }
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        ArrayList arrayList5 = new ArrayList();
        arrayList5.addAll(arrayList2);
        arrayList5.addAll(arrayList3);
        arrayList5.addAll(arrayList4);
        int size2 = arrayList5.size();
        for (int i4 = 0; i4 < size2; i4++) {
            ConfigOption configOption2 = (ConfigOption) arrayList5.get(i4);
            DynamicRangeProfile dynamicRangeProfile4 = (DynamicRangeProfile) configOption2.get(ConfigKeys.DYNAMIC_RANGE, DynamicRangeProfile.UNSPECIFIED);
            dynamicRangeProfile4.getClass();
            String str = (String) configOption2.get(TargetConfig.TARGET_NAME);
            str.getClass();
            DynamicRangeProfile resolvedRange;
            // A fully specified request is never substituted; it is accepted only if it is still
            // allowed.
            if (dynamicRangeProfile4.isFullySpecified()) {
                resolvedRange = copyOf.contains(dynamicRangeProfile4) ? dynamicRangeProfile4 : null;
            } else {
                int i5 = dynamicRangeProfile4.encoding;
                int i6 = dynamicRangeProfile4.bitDepth;
                DynamicRangeProfile dynamicRangeProfile6 = DynamicRangeProfile.SDR;
                // Encoding 1 with depth 0 can resolve only to SDR, and only while SDR is still
                // allowed.
                if (i5 == 1 && i6 == 0) {
                    resolvedRange = copyOf.contains(dynamicRangeProfile6) ? dynamicRangeProfile6 : null;
                } else {
                    // Fallback order: profiles already attached; profiles chosen earlier in this
                    // call for other new use cases; SDR; for encoding 2 with depth 10 or 0, the
                    // device's recommended profile and then HDR10; and finally any allowed profile
                    // other than SDR that isRangeCompatible accepts.
                    resolvedRange = findCompatibleRange(dynamicRangeProfile4, linkedHashSet, copyOf);
                    if (resolvedRange != null) {
                        if (AppLogger.isLoggable(3, "CXCP")) {
                            Log.d("CXCP", "DynamicRangeResolver: Resolved dynamic range for use case " + str + " from existing attached surface.\n" + dynamicRangeProfile4 + "\n->\n" + resolvedRange);
                        }
                    } else {
                        resolvedRange = findCompatibleRange(dynamicRangeProfile4, linkedHashSet2, copyOf);
                        if (resolvedRange != null) {
                            if (AppLogger.isLoggable(3, "CXCP")) {
                                Log.d("CXCP", "DynamicRangeResolver: Resolved dynamic range for use case " + str + " from concurrently bound use case.\n" + dynamicRangeProfile4 + "\n->\n" + resolvedRange);
                            }
                        } else if (isCandidateAllowed(dynamicRangeProfile4, dynamicRangeProfile6, copyOf)) {
                            if (AppLogger.isLoggable(3, "CXCP")) {
                                Log.d("CXCP", "DynamicRangeResolver: Resolved dynamic range for use case " + str + " to no compatible HDR dynamic ranges.\n" + dynamicRangeProfile4 + "\n->\n" + dynamicRangeProfile6);
                            }
                            resolvedRange = dynamicRangeProfile6;
                        } else {
                            DynamicRangeProfile dynamicRangeProfile7 = null;
                            if (i5 == 2 && (i6 == 10 || i6 == 0)) {
                                LinkedHashSet linkedHashSet3 = new LinkedHashSet();
                                // The device's recommended profile is read only on API 33 and
                                // later; HDR10 is always tried after it.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    dynamicRangeProfile7 = DeviceCapabilities.getDynamicRangeProfile((CameraCharacteristicsAccess) this.delegate);
                                    if (dynamicRangeProfile7 != null) {
                                        linkedHashSet3.add(dynamicRangeProfile7);
                                    }
                                }
                                linkedHashSet3.add(DynamicRangeProfile.HDR10);
                                resolvedRange = findCompatibleRange(dynamicRangeProfile4, linkedHashSet3, copyOf);
                                if (resolvedRange != null && AppLogger.isLoggable(3, "CXCP")) {
                                    StringBuilder builder = Failures.builder("DynamicRangeResolver: Resolved dynamic range for use case ", str, " from ");
                                    builder.append(resolvedRange.equals(dynamicRangeProfile7) ? "recommended" : "required");
                                    builder.append(" 10-bit supported dynamic range.\n");
                                    builder.append(dynamicRangeProfile4);
                                    builder.append("\n->\n");
                                    builder.append(resolvedRange);
                                    Log.d("CXCP", builder.toString());
                                }
                            }
                            if (resolvedRange == null) {
                                Iterator it3 = copyOf.iterator();
                                while (it3.hasNext()) {
                                    DynamicRangeProfile candidate = (DynamicRangeProfile) it3.next();
                                    // A constraint that is not fully specified is reported and
                                    // aborts the whole call with null.
                                    if (!candidate.isFullySpecified()) {
                                        Preconditions2.report("Candidate dynamic range must be fully specified.");
                                        return null;
                                    }
                                    if (!candidate.equals(dynamicRangeProfile6) && isRangeCompatible(dynamicRangeProfile4, candidate)) {
                                        if (AppLogger.isLoggable(3, "CXCP")) {
                                            Log.d("CXCP", "DynamicRangeResolver: Resolved dynamic range for use case " + str + " from validated dynamic range constraints or supported HDR dynamic ranges.\n" + dynamicRangeProfile4 + "\n->\n" + candidate);
                                        }
                                        resolvedRange = candidate;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (resolvedRange == null) {
                throw new IllegalArgumentException("Unable to resolve supported dynamic range. The dynamic range may not be supported on the device or may not be allowed concurrently with other attached use cases.\nUse case:\n  "
                        + (String) configOption2.get(TargetConfig.TARGET_NAME) + "\nRequested dynamic range:\n  " + dynamicRangeProfile4
                        + "\nSupported dynamic ranges:\n  " + set
                        + "\nConstrained set of concurrent dynamic ranges:\n  " + copyOf);
            }
            // Each chosen profile narrows the constraints for the options after it. This is why
            // fully specified requests are resolved before flexible ones.
            constrainRange(copyOf, resolvedRange, clockWrapper);
            linkedHashMap.put(configOption2, resolvedRange);
            // Only profiles not already attached are added to the set searched as concurrently
            // bound profiles.
            if (!linkedHashSet.contains(resolvedRange)) {
                linkedHashSet2.add(resolvedRange);
            }
        }
        return linkedHashMap;
    }

    /**
     * States outside 0..6 are ignored and return false. A state of 2 or more sets the flag and
     * clears the start time. A lower state records j as the start only when the flag is set and no
     * start is stored. maybeExpire then runs with j. The result tells whether the qg3 snapshot of
     * state, flag and start changed. Example: starting from null, false, null, updateState(1, 500)
     * stores state 1 and returns true.
     */
    public boolean updateState(int i, long j) {
        if (i >= 0 && i < 7) {
            qg3 triple = new qg3((Integer) this.delegate, this.detached, (Long) this.lock);
            this.delegate = Integer.valueOf(i);
            if (i >= 2) {
                this.detached = true;
                this.lock = null;
            } else if (this.detached && this.lock == null) {
                this.lock = Long.valueOf(j);
            }
            maybeExpire(j);
            return !new qg3((Integer) this.delegate, this.detached, (Long) this.lock).equals(triple);
        }
        return false;
    }

    /**
     * Appends under the monitor and creates the deque on first use. This needs lock to be
     * non-null, as the kind 9 constructor sets it, because synchronizing on null throws.
     */
    public void enqueueCallback(TaskCallback taskCallback) {
        synchronized (this.lock) {
            if (((ArrayDeque) this.delegate) == null) {
                this.delegate = new ArrayDeque();
            }
            ((ArrayDeque) this.delegate).add(taskCallback);
        }
    }

    /**
     * Runs queued callbacks with the task, one at a time, without holding the monitor while a
     * callback runs. detached marks a drain in progress: a call while draining, or before any
     * enqueue, returns at once, and the active drain also runs callbacks enqueued meanwhile. The
     * flag is cleared under the monitor when the queue is found empty. A callback enqueued after
     * that runs only at the next drainCallbacks call.
     */
    public void drainCallbacks(Task task) {
        synchronized (this.lock) {
            if (((ArrayDeque) this.delegate) != null && !this.detached) {
                this.detached = true;
            } else {
                return;
            }
        }
        while (true) {
            TaskCallback taskCallback;
            synchronized (this.lock) {
                taskCallback = (TaskCallback) ((ArrayDeque) this.delegate).poll();
                if (taskCallback == null) {
                    this.detached = false;
                    return;
                }
            }
            taskCallback.run(task);
        }
    }
}
