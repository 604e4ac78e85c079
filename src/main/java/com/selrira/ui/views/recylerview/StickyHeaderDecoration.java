package com.selrira.ui.views.recylerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each group of items that share a header id (for example
 * the initial of a contact or the day of a message). With sectionHeader the header takes room above
 * that item; with sticky the header of the topmost visible group stays pinned at the top until the
 * next group's header pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /** Items with the same header id share one header; NO_HEADER means no header at all. */
    public interface HeaderAdapter {
        long getHeaderId(int position);

        RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public static final long NO_HEADER = -1L;

    private final HeaderAdapter adapter;
    private final boolean sticky;
    private final boolean sectionHeader;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(HeaderAdapter adapter, boolean sticky, boolean sectionHeader) {
        this.adapter = adapter;
        this.sticky = sticky;
        this.sectionHeader = sectionHeader;
    }

    public void clearHeaderCache() {
        headers.clear();
    }

    private boolean hasHeader(int position) {
        return position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) != NO_HEADER;
    }

    private boolean startsGroup(int position) {
        return hasHeader(position)
                && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position));
    }

    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int childWidth = ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int childHeight = ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(),
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        view.measure(childWidth, childHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, sectionHeader && startsGroup(position) ? header(parent, position).getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long previousId = NO_HEADER;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasHeader(position)) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            boolean pinned = sticky && i == 0;
            if (id == previousId || !(pinned || startsGroup(position))) {
                continue;
            }
            previousId = id;
            View header = header(parent, position);
            int top = (int) child.getY() - (sectionHeader ? header.getHeight() : 0);
            if (pinned) {
                top = Math.max(0, top);
                // The next group's header pushes the pinned one up.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (hasHeader(nextPosition) && adapter.getHeaderId(nextPosition) != id) {
                        int nextTop = (int) next.getY() - (sectionHeader ? header(parent, nextPosition).getHeight() : 0);
                        top = Math.min(top, nextTop - header.getHeight());
                        break;
                    }
                }
                header = header(parent, position);
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
