/*
 * Custom view that paints an 8 by 20 grid, with each cell's color taken from GridCellColors for
 * the current seed, the cell position and the fixed key. Seed is read only while drawing, so a new
 * value shows after the view redraws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;

public final class PatternView extends View {
   public final String key;
   public final Paint paint;
   public int seed;

   public PatternView(PhoneSelfCheckTargetActivity activity, String key) {
      super(activity);
      this.key = key;
      Paint newPaint = new Paint();
      // Anti-aliasing is off so the cell rectangles get hard edges.
      newPaint.setAntiAlias(false);
      this.paint = newPaint;
      this.setId(2131230879);
      // Marks the view as important for accessibility and gives it a content description from a
      // string resource, since the grid itself has no text.
      this.setImportantForAccessibility(1);
      this.setContentDescription(LocaleUtils.getString(activity, 2131624348));
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Rejects a null canvas before any drawing.
      canvas.getClass();
      super.onDraw(canvas);

      // Paints an 8-row by 20-column grid of colored cells.
      for(int row = 0; row < 8; ++row) {
         for(int column = 0; column < 20; ++column) {
            int color = GridCellColors.cellColor(this.seed, column, row, this.key);
            Paint cellPaint = this.paint;
            cellPaint.setColor(color);
            // Each edge is index times size divided by cell count, computed in long. Neighbouring
            // cells therefore share exact edges with no gaps. For example, at width 1000, column 3
            // spans 150 to 200 and column 4 starts at 200.
            float left = (int)((long)column * (long)this.getWidth() / 20L);
            float top = (int)((long)row * (long)this.getHeight() / 8L);
            float right = (int)((long)(column + 1) * (long)this.getWidth() / 20L);
            float bottom = (int)((long)(row + 1) * (long)this.getHeight() / 8L);
            canvas.drawRect(left, top, right, bottom, cellPaint);
         }
      }

   }
}
