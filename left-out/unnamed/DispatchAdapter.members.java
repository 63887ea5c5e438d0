// Two methods of DispatchAdapter (a merged class) that nothing in the app reaches: a decoder-support
// measure and an image processor's close hook, whose types are gone from the tree; kept verbatim, out
// of the build (see README).
   @Override
   public int measure(Object metric) {
      VideoFormat format = (VideoFormat) this.delegate;
      mm1 info = (mm1) metric;
      // Returns 0 unless the info id equals the format id or its display name. It returns 1 only
      // when the format both matches and is supported.
      if (!info.id.equals(format.id) && !info.id.equals(TrackNames.displayName(format))) {
         return 0;
      } else {
         return info.matches(format, false) && info.isSupported(format) ? 1 : 0;
      }
   }

   @Override
   public void onFinished(ImageFrame imageProxy) {
      eq1 processor = (eq1) this.delegate;
      // The pending count is raised under the processor lock before processing starts, so it
      // already includes this frame while processImage runs.
      synchronized (processor.lock) {
         ++processor.pending;
      }

      processor.processImage(imageProxy);
   }
