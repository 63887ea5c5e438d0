/*
 * Tracks the surfaces for a session's streams and the outputs built on them, guarding both with
 * one lock. updateSurfaces matches each stream's outputs to known surfaces and hands the result to
 * the controller from holderProvider, which is then passed to that controller's listener.
 * configureSurfaces builds an output per surface. releaseResources tears the outputs down but
 * allows configuring again, while close also clears the surfaces and makes later configureSurfaces
 * calls fail. Both teardown paths copy and clear the output map under the lock and release each
 * output afterwards, outside it.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class SurfaceSession implements AutoCloseable {
   public boolean closed;
   public final Object lock;
   public final SessionConfig metadata;
   public boolean isOpen;
   public final ControllerProvider holderProvider;
   public final SurfaceOutputFactory surfaceFactory;
   public final LinkedHashMap surfaceOutputs;
   public final Map surfaceMap;
   public final LinkedHashMap surfaces;

   public SurfaceSession(SessionConfig metadata, ControllerProviderImpl holderProvider, SurfaceOutputFactory surfaceFactory, Map surfaceMap) {
      // Null provider or surface map fail immediately. Each surface map value is also dereferenced
      // in the loop below, so a null source fails construction too.
      holderProvider.getClass();
      surfaceMap.getClass();
      this.metadata = metadata;
      this.holderProvider = holderProvider;
      this.surfaceFactory = surfaceFactory;
      this.surfaceMap = surfaceMap;
      this.lock = new Object();
      LinkedHashMap initialSurfaces = new LinkedHashMap();

      // The surface table starts with one key per surface map entry, each mapped to null until a
      // surface is known.
      for(Map.Entry entry : (Set<Map.Entry>)surfaceMap.entrySet()) {
         Object key = entry.getKey();
         ((SurfaceSource)entry.getValue()).getClass();
         initialSurfaces.put(key, null);
      }

      this.surfaces = initialSurfaces;
      this.surfaceOutputs = new LinkedHashMap();
      this.isOpen = true;
   }

   public final void updateSurfaces() {
      Map updated;
      // The result map is assembled under the session lock so the surface table can't change
      // mid-scan.
      synchronized(this.lock) {
         updated = new LinkedHashMap();

         streams:
         for(StreamConfig stream : (List<StreamConfig>)this.metadata.streams) {
            ArrayList outputs = stream.outputs;
            int outputCount = outputs.size();
            int index = 0;

            while(true) {
               if(index >= outputCount) {
                  // All outputs of this stream are handled, so the scan moves on to the next
                  // stream.
                  continue streams;
               }

               OutputConfig output = (OutputConfig)outputs.get(index);
               index++;
               Surface surface = (Surface)this.surfaces.get(new StreamId(output.count));
               // An output with no known surface is left out when its stream has a fallback.
               // Without one, the whole result becomes EmptyMap.m and scanning stops.
               if(surface == null) {
                  // A missing surface for a required stream leaves nothing to apply.
                  if(stream.fallback == null) {
                     updated = EmptyMap.m;
                     break;
                  }
               } else {
                  updated.put(new StreamId(output.count), surface);
               }
            }

            // Reached only when the inner loop broke on a missing surface, so the remaining
            // streams are skipped.
            break;
         }
      }

      // An empty result is never pushed, so the controller keeps its previous surfaces.
      if(!updated.isEmpty()) {
         Controller controller = (Controller)this.holderProvider.get();
         controller.getClass();
         SurfaceListener listener;
         // The closed check and the swap happen together under the controller's own lock. The
         // listener is then called after that lock is released, with the same map object just
         // stored.
         synchronized(controller.lock) {
            if(controller.isClosed()) {
               return;
            }

            controller.surfaces = updated;
            listener = controller.listener;
         }

         if(listener != null) {
            listener.onSurfacesChanged(updated);
         }

      }
   }

   public final void configureSurfaces() {
      // Configuring after close fails with IllegalStateException.
      synchronized(this.lock) {
         if(this.closed) {
            throw new IllegalStateException("Check failed.");
         }

         // One output is created per surface in the table, keyed by that surface; a surface
         // already present gets a new output that replaces the old entry.
         for(Surface surface : (Collection<Surface>)this.surfaces.values()) {
            SurfaceOutput output = this.surfaceFactory.create(surface);
            this.surfaceOutputs.put(surface, output);
         }

         this.isOpen = true;
         Unit unit = Unit.INSTANCE;
      }
   }

   @Override
   public final void close() {
      try {
         List outputs;
         synchronized(this.lock) {
            // A second close returns at once, so outputs are released at most once.
            if(this.closed) {
               return;
            }

            this.closed = true;
            this.surfaces.clear();
            // The outputs are copied to a list and the map cleared under the lock. Releasing them
            // then happens outside it, so slow shutdowns don't hold the lock.
            outputs = WhenMappings.toList(this.surfaceOutputs.values());
            this.surfaceOutputs.clear();
         }

         // Each output is released by the first branch that matches its kind. An output matching
         // no branch goes to Preconditions2.fail, and the loop stops.
         for(AutoCloseable closeable : (List<AutoCloseable>)outputs) {
            if(closeable instanceof AutoCloseable) {
               closeable.close();
               continue;
            }

            if(closeable instanceof ExecutorService) {
               ExecutorService service = (ExecutorService)closeable;
               if(service == ForkJoinPool.commonPool()) {
                  continue;
               }

               // Executors are shut down and waited on in one-day slices until terminated; the
               // common pool is never shut down.
               boolean terminated = service.isTerminated();
               if(!terminated) {
                  service.shutdown();
                  boolean interrupted = false;

                  // On the first interrupt, shutdownNow is called and waiting continues. Later
                  // interrupts are absorbed until termination.
                  while(!terminated) {
                     try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                     } catch (InterruptedException e) {
                        if(!interrupted) {
                           service.shutdownNow();
                           interrupted = true;
                        }
                     }
                  }

                  // The interrupt status swallowed while waiting is restored for the caller.
                  if(interrupted) {
                     Thread.currentThread().interrupt();
                  }
               }
               continue;
            }

            if(closeable instanceof TypedArray) {
               ((TypedArray)closeable).recycle();
               continue;
            }

            if(closeable instanceof MediaMetadataRetriever) {
               ((MediaMetadataRetriever)closeable).release();
               continue;
            }

            if(!(closeable instanceof MediaDrm)) {
               Preconditions2.fail();
               break;
            }

            ((MediaDrm)closeable).release();
         }
      } catch (Throwable thrown) {
         // Any throwable from releasing, checked or not, propagates unchanged without being
         // wrapped.
         throw rethrowUnchecked(thrown);
      }
   }

   public final void releaseResources() {
      try {
         List outputs;
         synchronized(this.lock) {
            // Unlike close, this leaves closed and the surface table untouched, so
            // configureSurfaces can rebuild outputs afterwards.
            this.isOpen = false;
            outputs = WhenMappings.toList(this.surfaceOutputs.values());
            this.surfaceOutputs.clear();
         }

         // Release follows the same per-kind order and executor handling as close.
         for(AutoCloseable closeable : (List<AutoCloseable>)outputs) {
            if(closeable instanceof AutoCloseable) {
               closeable.close();
               continue;
            }

            if(closeable instanceof ExecutorService) {
               ExecutorService service = (ExecutorService)closeable;
               if(service == ForkJoinPool.commonPool()) {
                  continue;
               }

               boolean terminated = service.isTerminated();
               if(!terminated) {
                  service.shutdown();
                  boolean interrupted = false;

                  while(!terminated) {
                     try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                     } catch (InterruptedException e) {
                        if(!interrupted) {
                           service.shutdownNow();
                           interrupted = true;
                        }
                     }
                  }

                  if(interrupted) {
                     Thread.currentThread().interrupt();
                  }
               }
               continue;
            }

            if(closeable instanceof TypedArray) {
               ((TypedArray)closeable).recycle();
               continue;
            }

            if(closeable instanceof MediaMetadataRetriever) {
               ((MediaMetadataRetriever)closeable).release();
               continue;
            }

            if(!(closeable instanceof MediaDrm)) {
               Preconditions2.fail();
               break;
            }

            ((MediaDrm)closeable).release();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // At call sites T is inferred as a runtime exception, so the cast has no effect and the
      // original throwable is thrown as is. The return type exists only so callers can write
      // throw.
      throw (T)thrown;
   }
}
