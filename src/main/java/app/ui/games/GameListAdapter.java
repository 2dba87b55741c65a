/*
 * RecyclerView adapter that renders GameItems with their kind as the view type: kind 0 puzzle
 * tiles and kind 1 next tiles share the tile layout, and kind 2 uses the info layout. Each bound
 * view forwards taps to the OnGameClickListener with the item at its bound position. The adapter
 * keeps the caller's list reference, so the caller's later edits appear only after a rebind.
 */
package app.ui.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.crossword_en.R;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {

    public interface OnGameClickListener {
        void onGameClick(GameItem item);
    }

    private List<GameItem> items;
    private LayoutInflater inflater;
    private Context context;
    private GameListAdapter.OnGameClickListener listener;

    public GameListAdapter(Context context, List<GameItem> itemList, GameListAdapter.OnGameClickListener gameListener) {
        this.items = itemList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = gameListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the kind lets onCreateViewHolder pick the layout and onBindViewHolder pick the
        // matching holder cast.
        return items.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GameItem item;
        switch (holder.getItemViewType()) {
            case 0:
                TtsViewHolder tts = (TtsViewHolder) holder;
                item = items.get(position);
                tts.title.setText(item.getTitle());
                // State 0 is playable, 1 locked and 2 completed; state 3 uses the state 0 symbol
                // and text color with the state 1 yellow background, and each color is an opaque
                // ARGB value.
                switch (item.getState()) {
                    case 0:
                        tts.stars.setText("\uD83C\uDF42");
                        tts.title.setTextColor(0xFF054994);
                        tts.holder.setBackgroundResource(R.drawable.btn_style_rounded_selector_blue_2);
                        break;
                    case 1:
                        tts.stars.setText("\uD83D\uDD12");
                        tts.title.setTextColor(0xFF2B2B2B);
                        tts.holder.setBackgroundResource(R.drawable.btn_style_rounded_selector_yellow);
                        break;
                    case 2:
                        tts.stars.setText("\u2714\ufe0f");
                        tts.title.setTextColor(0xFF0C8E24);
                        tts.holder.setBackgroundResource(R.drawable.btn_style_rounded_selector_green);
                        break;
                    case 3:
                        tts.stars.setText("\uD83C\uDF42");
                        tts.title.setTextColor(0xFF054994);
                        tts.holder.setBackgroundResource(R.drawable.btn_style_rounded_selector_yellow);
                        break;
                }
                // Each bind sets a new listener, replacing the one left on a recycled view from an
                // earlier item.
                tts.holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGameClick(items.get(position));
                    }
                });
                break;
            // The next tile always gets the same symbol, color and background, whatever its state.
            case 1:
                TtsViewHolder next = (TtsViewHolder) holder;
                item = items.get(position);
                next.title.setText(item.getTitle());
                next.stars.setText("\uD83C\uDFC5");
                next.title.setTextColor(0xFFF5075F);
                next.holder.setBackgroundResource(R.drawable.btn_style_rounded_selector_yellow);
                next.holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGameClick(items.get(position));
                    }
                });
                break;
            // The spacer shows only its title; its taps still reach the listener, which
            // ChapterGridFragment ignores for kind 2.
            case 2:
                InfoViewHolder info = (InfoViewHolder) holder;
                item = items.get(position);
                info.title.setText(item.getTitle());
                info.title.setTextColor(0xFFF5075F);
                info.holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGameClick(items.get(position));
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        // Kind 1 has no case of its own and falls through to the tile layout below, which matches
        // the TtsViewHolder cast used when binding it.
        switch (viewType) {
            case 2:
                itemView = inflater.inflate(R.layout.rv_item_info, parent, false);
                return new InfoViewHolder(itemView);
            case 0:
                itemView = inflater.inflate(R.layout.rv_item_tts_data, parent, false);
                return new TtsViewHolder(itemView);
        }

        itemView = inflater.inflate(R.layout.rv_item_tts_data, parent, false);
        return new TtsViewHolder(itemView);
    }

    /**
     * Looks up the title, symbol and clickable container views once, so each bind only updates
     * them.
     */
    private class TtsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView stars;
        View holder;

        TtsViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            stars = itemView.findViewById(R.id.tvStars);
            holder = itemView.findViewById(R.id.holder);
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View holder;

        InfoViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            holder = itemView.findViewById(R.id.holder);
        }
    }
}
