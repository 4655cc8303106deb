/*
 * Tracks the position of a paged view, plus its drag state. Its queries compare the position with
 * the start, the page size, the item count, the limit and a marked threshold. pageSize is derived
 * as scale times itemCount, and setPageSize and setScale keep the two consistent. Subclasses hook
 * in through onPositionChanged and onDragDelta.
 */
package app.util;

import android.graphics.PointF;

public class PagerState {
   public static final int POS_START = 0;
   private int itemCount;
   private int position;
   private int lastPosition;
   /**
    * Derived from scale and itemCount, and recomputed whenever the item count changes.
    */
   protected int pageSize;
   private PointF lastTouch;
   /**
    * A negative value means no limit, so getEffectiveLimit falls back to itemCount.
    */
   private int limit;
   private int savedPosition;
   private float scale;
   private float ratio;
   private float offsetX;
   private float offsetY;
   private boolean dragging;
   private int threshold;

   protected void onPositionChanged(int newPosition, int oldPosition) {
   }

   /**
    * Stores dx as the horizontal offset and dy divided by ratio as the vertical one; with the
    * default ratio 1.7, dy 17 becomes 10.
    */
   protected void onDragDelta(float x, float y, float dx, float dy) {
      this.setOffset(dx, dy / this.ratio);
   }

   public final void setPosition(int position) {
      // The previous position is saved first so the transition queries can compare old and new.
      this.lastPosition = this.position;
      this.position = position;
      this.onPositionChanged(position, this.lastPosition);
   }

   public void setItemCount(int itemCount) {
      this.itemCount = itemCount;
      this.recomputePageSize();
   }

   protected void setOffset(float x, float y) {
      this.offsetX = x;
      this.offsetY = y;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   public void setPageSize(int pageSize) {
      // Example: 12 items and a page size of 10 give scale 1.2; a page size of zero gives an
      // infinite or NaN scale.
      this.scale = (float)this.itemCount * 1.0F / (float)pageSize;
      this.pageSize = pageSize;
   }

   public void setScale(float scale) {
      this.scale = scale;
      // Truncates: 7 items at scale 1.2 give 8.4, so pageSize is 8.
      this.pageSize = (int)((float)this.itemCount * scale);
   }

   public void setRatio(float ratio) {
      this.ratio = ratio;
   }

   protected void recomputePageSize() {
      this.pageSize = (int)(this.scale * (float)this.itemCount);
   }

   public boolean isInvalid(int position) {
      return position < POS_START;
   }

   /**
    * Copies only position, lastPosition and itemCount; pageSize, scale and touch state keep their
    * own values.
    */
   public void copyFrom(PagerState other) {
      this.position = other.position;
      this.lastPosition = other.lastPosition;
      this.itemCount = other.itemCount;
   }

   public boolean hasJustReachedEnd() {
      // True only for the move that crosses pageSize, for example from 11 to 12 with pageSize 12.
      return this.lastPosition < this.getPageSize() && this.position >= this.getPageSize();
   }

   public boolean isAtThreshold() {
      return this.position >= this.threshold;
   }

   public boolean isReturningToStart() {
      return this.lastPosition != POS_START && this.isAtStart();
   }

   public boolean isLeavingStart() {
      return this.lastPosition == POS_START && this.isAfterStart();
   }

   public boolean isNowAtEnd() {
      // Like hasJustReachedEnd, but measured against itemCount instead of pageSize.
      return this.lastPosition < this.itemCount && this.position >= this.itemCount;
   }

   public boolean isAfterStart() {
      return this.position > POS_START;
   }

   public boolean hasChanged() {
      // Compares against the position saved at the last touch down.
      return this.position != this.savedPosition;
   }

   public boolean isAt(int position) {
      return this.position == position;
   }

   public boolean isAtStart() {
      return this.position == POS_START;
   }

   public boolean isBeyondLimit() {
      return this.position > this.getEffectiveLimit();
   }

   public boolean isAtEnd() {
      return this.position >= this.getPageSize();
   }

   public float getProgress() {
      // An empty list reports 0 instead of dividing by zero.
      return this.itemCount == 0 ? 0.0F : (float)this.position * 1.0F / (float)this.itemCount;
   }

   public int getPosition() {
      return this.position;
   }

   public int getLastPosition() {
      return this.lastPosition;
   }

   public int getEffectiveLimit() {
      return this.limit < 0 ? this.itemCount : this.limit;
   }

   public int getPageSize() {
      return this.pageSize;
   }

   public float getOffsetX() {
      return this.offsetX;
   }

   public float getOffsetY() {
      return this.offsetY;
   }

   public float getScale() {
      return this.scale;
   }

   public float getRatio() {
      return this.ratio;
   }

   public boolean isDragging() {
      return this.dragging;
   }

   public final void onTouchMove(float x, float y) {
      // The delta is taken from the previous touch point, not from where the drag began, and
      // without a touch down it is taken from the origin.
      this.onDragDelta(x, y, x - this.lastTouch.x, y - this.lastTouch.y);
      this.lastTouch.set(x, y);
   }

   public void onTouchDown(float x, float y) {
      this.dragging = true;
      this.savedPosition = this.position;
      this.lastTouch.set(x, y);
   }

   public void onTouchUp() {
      this.dragging = false;
   }

   public void markThreshold() {
      // Records the current position for isAtThreshold to compare against.
      this.threshold = this.position;
   }

   public PagerState() {
      this.lastTouch = new PointF();
      this.position = POS_START;
      this.lastPosition = POS_START;
      this.savedPosition = POS_START;
      // pageSize starts at 0 until setItemCount recomputes it with this scale.
      this.scale = 1.2F;
      this.ratio = 1.7F;
      this.dragging = false;
      this.limit = -1;
      this.threshold = POS_START;
   }
}
