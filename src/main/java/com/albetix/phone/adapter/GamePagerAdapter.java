/*
 * Shows a list of game sections, one row per JSONObject in the given list, with the section's name
 * above its game names. The constructor attaches a scroll listener to the given RecyclerView, so
 * end reports come from that view. When its scrolling comes to rest at the top or bottom, it calls
 * whichever end listener is set at that moment. Rows read the list on every bind.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;

import java.util.List;

/**
 * The content of each game section: its name and its games. When scrolling of the content list
 * stops at an end, the OnEndScrollListener is told which (true at the start).
 */
public class GamePagerAdapter extends RecyclerView.Adapter<GamePagerAdapter.Vh> {

    public interface OnEndScrollListener {
        void onEndScroll(boolean left);
    }

    private final List<JSONObject> mList;
    private final LayoutInflater mInflater;
    private OnEndScrollListener mEndScrollListener;

    public GamePagerAdapter(Context context, List<JSONObject> list, RecyclerView recyclerView, LayoutInflater inflater) {
        mList = list;
        mInflater = inflater;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mEndScrollListener == null) return;
                // A list too short to scroll can move neither way, so it counts as being at the
                // start and reports true.
                boolean atStart = !rv.canScrollVertically(-1);
                if (atStart || !rv.canScrollVertically(1)) mEndScrollListener.onEndScroll(atStart);
            }
        });
    }

    public void setEndScrollListener(OnEndScrollListener endScrollListener) {
        mEndScrollListener = endScrollListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_game_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        JSONObject section = mList.get(position);
        vh.name.setText(section.getString("meunName"));
        StringBuilder games = new StringBuilder();
        JSONArray list = section.getJSONArray("list");
        // A section without "list" leaves the games text empty; names are joined by newlines, so
        // names A and B show as "A\nB".
        for (int i = 0; list != null && i < list.size(); i++) {
            games.append(i == 0 ? "" : "\n").append(list.getJSONObject(i).getString("name"));
        }
        // The text is set on every bind, even when empty, because a recycled holder would
        // otherwise keep the previous section's games.
        vh.games.setText(games);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView games;

        Vh(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvSectionName);
            games = itemView.findViewById(R.id.tvGames);
        }
    }
}
