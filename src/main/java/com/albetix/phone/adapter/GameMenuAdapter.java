package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;

import java.util.List;

/**
 * The left menu of game sections (meunName) with one checked entry. A tap checks the entry, marks
 * the change as the menu's own (checkedPositionChange) and tells the ActionListener.
 */
public class GameMenuAdapter extends RecyclerView.Adapter<GameMenuAdapter.Vh> {

    public interface ActionListener {
        void onItemChecked(int position);
    }

    private final LayoutInflater mInflater;
    private final List<JSONObject> mList;
    private ActionListener mActionListener;
    private int mCheckedPosition;
    private boolean mCheckedPositionChange;

    public GameMenuAdapter(Context context, LayoutInflater inflater, List<JSONObject> list) {
        mInflater = inflater;
        mList = list;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public boolean isCheckedPositionChange() {
        return mCheckedPositionChange;
    }

    public void setCheckedPositionChange(boolean checkedPositionChange) {
        mCheckedPositionChange = checkedPositionChange;
    }

    public void setCheckPosition(int position) {
        if (position == mCheckedPosition || position < 0 || position >= mList.size()) return;
        int old = mCheckedPosition;
        mCheckedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Vh vh = new Vh(mInflater.inflate(R.layout.item_game_menu, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                setCheckPosition(position);
                mCheckedPositionChange = true;
                if (mActionListener != null) mActionListener.onItemChecked(position);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.name.setText(mList.get(position).getString("meunName"));
        vh.itemView.setSelected(position == mCheckedPosition);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        final TextView name;

        Vh(View itemView) {
            super(itemView);
            name = (TextView) itemView;
        }
    }
}
