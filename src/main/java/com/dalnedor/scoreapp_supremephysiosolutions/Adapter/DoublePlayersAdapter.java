/*
 * Shows each doubles pairing from a list as a row with two names, and opens the doubles score
 * screen for the pair that is tapped. RecyclerView calls onCreateViewHolder to inflate a
 * double_player row. It then calls onBindViewHolder to fill the row and attach its click handler.
 * The chosen pair is handed over by writing Common.DoubleFirst and Common.DoubleSecond before the
 * activity starts, because the Intent carries no extras.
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

import com.dalnedor.scoreapp_supremephysiosolutions.AddScoreDouble;
import com.dalnedor.scoreapp_supremephysiosolutions.Common;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.DoublePlayer;
import com.dalnedor.scoreapp_supremephysiosolutions.R;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.Api;

import java.util.List;

public class DoublePlayersAdapter extends RecyclerView.Adapter<DoublePlayersAdapter.MyViewHolder> implements View.OnClickListener{

    Context context;
    List<DoublePlayer> doublePlayerList;
    Api mService;

    /**
     * The list is stored as given, not copied, so getItemCount and binding read whatever it holds
     * at that moment.
     */
    public DoublePlayersAdapter(Context context, List<DoublePlayer> doublePlayerList) {
        this.context = context;
        this.doublePlayerList = doublePlayerList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.double_player,viewGroup,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.player_one.setText(doublePlayerList.get(i).getFirst_name());
        myViewHolder.player_two.setText(doublePlayerList.get(i).getSecond_name());
        // The handler looks up doublePlayerList.get(i) with the index i captured at bind time. It
        // does not ask the holder for its current position.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Both static fields must be set before startActivity, because the Intent below has
               // no extras and Common is the only place the selected pair is recorded.
               Common.DoubleFirst = doublePlayerList.get(i).getFirst();
               Common.DoubleSecond = doublePlayerList.get(i).getSecond();


                Intent intent = new Intent(context, AddScoreDouble.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return doublePlayerList.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Finds both name views once per inflated row, so that onBindViewHolder can reuse them each
     * time the row is recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView player_one, player_two;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            player_one = itemView.findViewById(R.id.player_one);
            player_two = itemView.findViewById(R.id.player_two);
        }
    }
}
