/*
 * Binds each GameItem to the same row layout, choosing its mark, background, visibility and
 * clickability from the item's kind and state. A tapped row that can be chosen is passed to the
 * listener unchanged. Every row uses one view type, so any recycled view can hold any kind.
 */
package com.obvevan.teka_teki_silang.game_mode_select;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.crossword_en.R;

import java.util.List;

import app.ui.games.GameItem;

/**
 * Rows of the mode screens, by kind: 4 header, 0 level block, 1 mode, 2 puzzle tile, 3 filler,
 * 11 empty, 12 another game. Level blocks are 0 locked, 1 completed, 2 in progress; puzzle tiles
 * 1 completed, else not played.
 */
public class GameItemAdapter extends RecyclerView.Adapter<GameItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(GameItem item);
    }

    /**
     * The list is held as passed, so changes to it show only after the adapter is notified.
     */
    private final List<GameItem> items;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;

    public GameItemAdapter(Context context, List<GameItem> items, OnItemClickListener listener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so a view may be rebound to a different kind; this is
        // why every bind sets typeface, visibility, background and click state again.
        return new ViewHolder(inflater.inflate(R.layout.rv_item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GameItem item = items.get(position);
        int kind = item.getKind();
        int state = item.getState();
        String mark = "";
        int background = R.drawable.btn_style_rounded_selector_blue_2;
        // Only locked level blocks get the lock mark and the yellow background.
        if (kind == 0 && state == 0) {
            mark = " \uD83D\uDD12";
            background = R.drawable.btn_style_rounded_selector_yellow;
        } else if ((kind == 0 || kind == 2) && state == 1 || kind == 12) {
            mark = kind == 12 ? "" : " \u2714\ufe0f";
            background = R.drawable.btn_style_rounded_selector_green;
        }
        // A null title shows as empty, with no mark appended.
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle() + mark);
        String subtitle = item.getFilename();
        holder.subtitle.setText(subtitle);
        // The subtitle is taken from getFilename and hidden when it is null or empty.
        holder.subtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);

        boolean header = kind == 4;
        holder.title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        // INVISIBLE rather than GONE, so filler and empty rows still hold their place in the
        // layout.
        holder.itemView.setVisibility(kind == 3 || kind == 11 ? View.INVISIBLE : View.VISIBLE);
        if (header) {
            holder.itemView.setBackground(null);
        } else {
            holder.itemView.setBackgroundResource(background);
        }
        // Headers and empty rows are not choices.
        boolean clickable = !header && kind != 3 && kind != 11;
        // setOnClickListener makes a view clickable even when the listener is null, so
        // setClickable must come after it to turn clicks off again.
        holder.itemView.setOnClickListener(clickable ? v -> listener.onItemClick(item) : null);
        holder.itemView.setClickable(clickable);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }
}
