package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that may raise the requested column count to suit the RecyclerView's width
 * when adaptive columns are on.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
        /**
         * The count last given to setSpanCount; each recalculation starts from it, and a raised
         * count goes only to the superclass.
         */
        protected int spanCount;
        /**
         * Held weakly so the manager does not keep a detached RecyclerView alive; it is empty
         * while detached.
         */
        protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

        public ColumnGridLayoutManager(Context context, int spanCount) {
                super(context, spanCount);
        }

        /**
         * One-shot listener that recalculates spans once layout has given the RecyclerView a
         * width.
         */
        protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
                private RecyclerView recyclerView;

                public SpanCountUpdater(RecyclerView view) {
                        recyclerView = view;
                }

                public final void onGlobalLayout() {
                        // The listener removes itself first so it runs only once; before API 16
                        // only the older method name exists.
                        if(Build.VERSION.SDK_INT < 16) {
                                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
                }
        }

        /**
         * Returns the requested count, or with adaptive columns the count from it up to it+8 whose
         * item width is closest to the target. That path needs desiredSpanCount > 0.
         */
        protected final int calculateSpanCount(int desiredSpanCount) {
                RecyclerView recyclerView = recyclerRef.get();

                if (recyclerView != null)
                {
                        if (recyclerView.getWidth() == 0)
                        {
                                // Most likely the view is not laid out yet.  Register the layout listener to update spans again
                                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
                        }
                        else
                        {
                                Context context = recyclerView.getContext();

                                if (ScreenUtils.useAdaptiveColumns(context))
                                {
                                        int recyclerViewWidth = recyclerView.getWidth();
                                        // The target item width is a share of the whole display,
                                        // not of the RecyclerView.
                                        int optimalItemWidth = ScreenUtils.getDisplayWidth(context) / desiredSpanCount;
                                        int columns = desiredSpanCount;
                                        int delta;
                                        int bestDelta = Integer.MAX_VALUE;
                                        int previousDelta = Integer.MAX_VALUE;
                                        int columnOffset = 0;
                                        int columnIterations = 9;

                                        // Try up to nine column counts, stop once the item width drifts away from the optimum
                                        while (columnOffset < columnIterations) {
                                                // Only counts at or above the requested one are
                                                // tried. Example: display 1080 and 2 requested give
                                                // a target of 540. A 1600-wide view gives 800, 533
                                                // and 400 for 2, 3 and 4 columns, so 3 wins.
                                                int processingColumns = desiredSpanCount + columnOffset;

                                                int processingWidth = recyclerViewWidth / processingColumns;
                                                delta = Math.abs(processingWidth - optimalItemWidth);

                                                // Ties keep the smaller count, and a delta worse
                                                // than the previous one ends the search.
                                                if (delta < bestDelta)
                                                {
                                                        columns = processingColumns;
                                                        bestDelta = delta;
                                                }
                                                else if (delta > previousDelta)
                                                {
                                                        break;
                                                }

                                                previousDelta = delta;
                                                columnOffset += 1;
                                        }

                                        // Update the spans
                                        return columns;
                                }

                                recyclerView.getWidth();
                        }
                }

                return desiredSpanCount;
        }

        /**
         * Called when LayoutManager is attached to RecyclerView
         * @param recyclerView recyclerView to bind
         */
        @Override
        public void onAttachedToWindow(RecyclerView recyclerView) {
                super.onAttachedToWindow(recyclerView);

                // The reference must be set before recalculating, because calculateSpanCount reads
                // it.
                recyclerRef = new WeakReference<>(recyclerView);
                super.setSpanCount(calculateSpanCount(spanCount));
        }

        /**
         * Called when LayoutManager is detached from RecyclerView
         * @param recyclerView recyclerView to unbind
         */
        @Override
        public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
                super.onDetachedFromWindow(recyclerView, recycler);

                // Clearing it keeps later recalculations away from the detached view.
                recyclerRef = new WeakReference<>(null);
        }

        /**
         * Sets and updates the number of spans the RecyclerView should have.
         * @param spanCount spans count
         */
        @Override
        public void setSpanCount(int spanCount) {
                // Records the requested count, so recalculation starts from it and not from a
                // raised one.
                super.setSpanCount(spanCount);
                this.spanCount = spanCount;
        }
}
