/*
 * Two unrelated stores behind one class, chosen by constructor. Kind 0 keeps image-picker results
 * in an Activity's shared preferences. Kind 1 keeps a list of SegmentInfo ordered by startUs and
 * answers time queries over it, where an endUs of -9223372036854775807 means the segment has no
 * end. Segment methods cast storage to a list and preference methods cast it to a Context, so each
 * instance works only with its own group; clear is the only method that checks kind. addSegment
 * keeps the start order that findSegmentIndex and the sync-time scans depend on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class PickerStorage implements SegmentResolver {
    public final int kind;
    public final Object storage;

    public PickerStorage() {
        kind = 1;
        this.storage = new ArrayList();
    }

    /**
     * Returns the first boundary after timeUs. That is the first start if timeUs precedes every
     * segment; otherwise it is the end of the segment in force if that end comes before the next
     * start, else the next start. Given [0,100) and [200,open): 50 gives 100, 150 gives 200, and
     * 250 gives Long.MIN_VALUE, the no-answer value.
     */
    @Override // unnamed.SegmentResolver
    public long getNearestSyncTime(long timeUs) {
        List<SegmentInfo> list = (List<SegmentInfo>) this.storage;
        if (list.isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (timeUs < list.get(0).startUs) {
            return list.get(0).startUs;
        }
        for (int i = 1; i < list.size(); i++) {
            long startUs = list.get(i).startUs;
            long segmentStartUs = list.get(i).startUs;
            if (timeUs < startUs) {
                long previousEndUs = list.get(i - 1).endUs;
                if (previousEndUs == -9223372036854775807L || previousEndUs <= timeUs || previousEndUs >= segmentStartUs) {
                    return segmentStartUs;
                }
                return previousEndUs;
            }
        }
        long lastEndUs = CollectionUtils.getLast(list).endUs;
        if (lastEndUs == -9223372036854775807L || timeUs >= lastEndUs) {
            return Long.MIN_VALUE;
        }
        return lastEndUs;
    }

    @Override // unnamed.SegmentResolver
    public boolean addSegment(SegmentInfo segment, long time) {
        List<SegmentInfo> list = (List<SegmentInfo>) this.storage;
        long startUs = segment.startUs;
        Assertions.checkArgument(startUs != -9223372036854775807L);
        boolean active = (startUs <= time) && ((segment.endUs == -9223372036854775807L) || (time < segment.endUs));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (startUs >= list.get(i).startUs) {
                list.add(i + 1, segment);
                return active;
            }
            active = list.get(i).startUs <= time ? false : active;
        }
        list.add(0, segment);
        return active;
    }

    @Override // unnamed.SegmentResolver
    public SegmentList getSegment(long time) {
        int index = findSegmentIndex(time);
        if (index == 0) {
            SegmentListIterator emptyIterator = SegmentList.EMPTY_ITERATOR;
            return RegularSegmentList.EMPTY;
        }
        SegmentInfo segment = ((List<SegmentInfo>) this.storage).get(index - 1);
        long endUs = segment.endUs;
        if (endUs != -9223372036854775807L && time >= endUs) {
            SegmentListIterator emptyIterator = SegmentList.EMPTY_ITERATOR;
            return RegularSegmentList.EMPTY;
        }
        return segment.seekPoints;
    }

    @Override // unnamed.SegmentResolver
    public long getNextSyncTime(long timeUs) {
        List<SegmentInfo> list = (List<SegmentInfo>) this.storage;
        if (list.isEmpty() || timeUs < list.get(0).startUs) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < list.size(); i++) {
            long startUs = list.get(i).startUs;
            if (timeUs == startUs) {
                return startUs;
            }
            if (timeUs < startUs) {
                long previousEndUs = list.get(i - 1).endUs;
                if (previousEndUs != -9223372036854775807L && previousEndUs <= timeUs) {
                    return previousEndUs;
                }
                return list.get(i - 1).startUs;
            }
        }
        SegmentInfo segmentInfo = CollectionUtils.getLast(list);
        long lastEndUs = segmentInfo.endUs;
        if (lastEndUs == -9223372036854775807L || timeUs < lastEndUs) {
            return segmentInfo.startUs;
        }
        return lastEndUs;
    }

    @Override // unnamed.SegmentResolver
    public void removeSegmentsBefore(long time) {
        List<SegmentInfo> list = (List<SegmentInfo>) this.storage;
        int index = findSegmentIndex(time);
        if (index == 0) {
            return;
        }
        SegmentInfo segment = list.get(index - 1);
        // Drops every segment before the one in force, and that one too if it ended before time.
        // Given [0,100) and [200,open): time 50 keeps both, and time 150 drops [0,100).
        list.subList(0, (segment.endUs == -9223372036854775807L || segment.endUs >= time) ? index - 1 : index).clear();
    }

    /**
     * Linear scan for the first segment starting after time. The result equals the number of
     * segments started by then, so 0 means none has started.
     */
    public int findSegmentIndex(long time) {
        List<SegmentInfo> list = (List<SegmentInfo>) this.storage;
        for (int i = 0; i < list.size(); i++) {
            if (time < list.get(i).startUs) {
                return i;
            }
        }
        return list.size();
    }

    public PickerStorage(Activity activity) {
        this.kind = 0;
        this.storage = activity;
    }

    @Override // unnamed.SegmentResolver
    public final void clear() {
        switch (this.kind) {
            case 0:
                ((Context) this.storage).getSharedPreferences("flutter_image_picker_shared_preference", 0).edit().clear().apply();
                break;
            default:
                ((ArrayList) this.storage).clear();
                break;
        }
    }

    /**
     * Works only on the Activity-backed instance. Null arguments leave earlier stored values in
     * place. The paths are stored as a set, so their order and duplicates are lost, and apply
     * writes in the background.
     */
    public void saveResult(String errorCode, String errorMessage, ArrayList imagePaths) {
        SharedPreferences.Editor editor = ((Context) this.storage).getSharedPreferences("flutter_image_picker_shared_preference", 0).edit();
        if (imagePaths != null) {
            editor.putStringSet("flutter_image_picker_image_path", new HashSet(imagePaths));
        }
        if (errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode);
        }
        if (errorMessage != null) {
            editor.putString("flutter_image_picker_error_message", errorMessage);
        }
        editor.apply();
    }
}
