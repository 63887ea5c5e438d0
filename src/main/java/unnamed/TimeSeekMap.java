/*
 * Answers seek queries for a media stream, returning seek-point pairs, seekability and duration
 * according to state. The two-argument constructor builds the fixed, non-seekable form. The
 * three-argument constructor takes any state with a caller-supplied payload, and that payload must
 * be the type the state expects or the casts below throw.
 */
package unnamed;

/**
 * state selects what payload holds: 0 a SeekMapGroup, 1 a StreamInfo with a seek table, anything
 * else a fixed ObjectPair returned for every time.
 */
public class TimeSeekMap implements SeekMap2 {
   public final long timeUs;
   public int state;
   public final Object payload;

   public TimeSeekMap(long timeUs, long durationUs) {
      this.state = 2;
      this.timeUs = timeUs;

      SeekPoint start;
      SeekPoint end;
      // Both members of the fixed pair are the same point: SeekPoint.START for a zero duration, or
      // otherwise a point at time 0 carrying durationUs.
      if (durationUs == 0L) {
         start = SeekPoint.START;
         end = start;
      } else {
         start = new SeekPoint(0L, durationUs);
         end = start;
      }

      this.payload = new ObjectPair(end, start);
   }

   @Override
   public final boolean isSeekable() {
      switch (this.state) {
         case 0:
            return true;

         case 1:
            return true;

         default:
            return false;
      }
   }

   @Override
   public final ObjectPair getSeekPoints(long timeUs) {
      ObjectPair best;
      switch (this.state) {
         case 0:
            SeekMapGroup group = (SeekMapGroup)this.payload;

            // Picks the seek points whose first point has the smallest position
            best = group.members[0].getSeekPoints(timeUs);
            int index = 1;
            int count = group.members.length;

            while(index < count) {
               ObjectPair seekPoints = group.members[index].getSeekPoints(timeUs);
               if (seekPoints.first.position < best.first.position) {
                  best = seekPoints;
               }
               ++index;
            }

            return best;

         case 1: {
            StreamInfo info = (StreamInfo)this.payload;
            Checks.checkNotNull(info.seekTable);
            ObjectPair seekTable = info.seekTable;
            long[] sampleNumbers = (long[])seekTable.first;
            long[] offsets = (long[])seekTable.second;
            // The target sample is timeUs times sampleRate over one million, clamped to
            // 0..totalSamples-1. For example, 2,000,000 us at 44100 Hz gives sample 88200. A
            // search result of -1 falls back to sample 0 and offset 0.
            int found = Constants2.binarySearchFloor(sampleNumbers, Constants2.clamp(info.sampleRate * timeUs / 1000000L, 0L, info.totalSamples - 1L), false);
            long sampleNumber = found == -1 ? 0L : sampleNumbers[found];
            long offset = found != -1 ? offsets[found] : 0L;
            int sampleRate = info.sampleRate;
            long seekTimeUs = sampleNumber * 1000000L / sampleRate;
            // The table offset is shifted by the timeUs field, which serves here as a base added
            // to every table offset.
            SeekPoint seekPoint = new SeekPoint(seekTimeUs, offset + this.timeUs);
            // Unless the seek time hits exactly or the found entry is the last one, the pair spans
            // from this entry to the next table entry.
            if (seekTimeUs != timeUs && found != sampleNumbers.length - 1) {
               int next = found + 1;
               SeekPoint nextPoint = new SeekPoint(sampleNumbers[next] * 1000000L / sampleRate, this.timeUs + offsets[next]);
               return new ObjectPair(seekPoint, nextPoint);
            }
            else {
               return new ObjectPair(seekPoint, seekPoint);
            }
         }

         default:
            return (ObjectPair)this.payload;
      }
   }

   @Override
   public final long getDurationUs() {
      switch (this.state) {
         case 0:
            // For a group, the timeUs field is reported directly as the duration.
            return this.timeUs;

         case 1:
            return ((StreamInfo)this.payload).getDurationUs();

         default:
            return this.timeUs;
      }
   }

   public TimeSeekMap(long timeUs) {
      this(timeUs, 0L);
   }

   public TimeSeekMap(int state, long timeUs, Object payload) {
      this.state = state;
      this.payload = payload;
      this.timeUs = timeUs;
   }
}
