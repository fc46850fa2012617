/*
 * Lists single players as rows that show a name and an id; tapping a row records that player's id
 * in Common.PlayerId and opens AddScore. Rows are inflated from the players layout in
 * onCreateViewHolder. onBindViewHolder fills each row and gives it a new click handler. The list
 * is held by reference, so its current size sets getItemCount.
 */
package com.dalnedor.scoreapp_supremephysiosolutions.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnedor.scoreapp_supremephysiosolutions.AddScore;
import com.dalnedor.scoreapp_supremephysiosolutions.Common;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.Player;
import com.dalnedor.scoreapp_supremephysiosolutions.R;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.Api;

import java.util.List;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.MyViewHolder> implements View.OnClickListener {

    Context context;
    List<Player> playerList;
    Api mService;

    public PlayersAdapter(Context context, List<Player> playerList) {
        this.context = context;
        this.playerList = playerList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.players,viewGroup,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.player_name.setText(playerList.get(i).getPlayer_name());
        // The id is a String, so setText shows it as text; an int passed here would be treated as
        // a resource id instead.
        myViewHolder.player_id.setText(playerList.get(i).getPlayer_id());
        // Each bind replaces the previous listener on a recycled row, so a tap always uses the
        // index i from that row's latest bind.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The id is written before startActivity because the Intent carries no extras; the
              // chosen id travels only through this static field.
              Common.PlayerId = playerList.get(i).getPlayer_id();
                Intent intent = new Intent(context, AddScore.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Keeps the two TextViews found in the players layout so that binding avoids repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView player_name, player_id;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            player_name = itemView.findViewById(R.id.player_name);
            player_id = itemView.findViewById(R.id.player_id);
        }
    }
}
