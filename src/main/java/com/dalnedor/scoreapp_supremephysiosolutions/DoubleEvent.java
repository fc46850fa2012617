/*
 * Shows the doubles players linked to the signed-in account. onCreate reads the email from the
 * local SQLite user record. getAllPlayers then fetches the list from the server on an IO thread
 * and binds it to a one-column RecyclerView on the main thread. A blocking progress dialog covers
 * the request. The CompositeDisposable holding the subscription is cleared in onDestroy, so a late
 * result never reaches a destroyed activity.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnedor.scoreapp_supremephysiosolutions.Adapter.DoublePlayersAdapter;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.DoublePlayer;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.SpaceItemDecoration;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.Api;

import dmax.dialog.SpotsDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class DoubleEvent extends AppCompatActivity {
    CompositeDisposable disposable;
    Api mService;
    RecyclerView PlayersList;
    AlertDialog alertDialog;
    SQLiteHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_event);
        db = new SQLiteHandler(getApplicationContext());
        alertDialog    = new SpotsDialog.Builder().setContext(this).setCancelable(false).build();
        mService       = Common.getApi();
        disposable     = new CompositeDisposable();

        PlayersList    = findViewById(R.id.playerList);
        PlayersList.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 places items in a single vertical column,
        // like a plain list.
        PlayersList.setLayoutManager(new GridLayoutManager(this,1));
        PlayersList.addItemDecoration(new SpaceItemDecoration(4));

        HashMap<String, String> user = db.getUserDetails();
        // HashMap.get returns null when there is no "email" entry, and that null is still passed
        // on as the request value.
        String db_email = user.get("email");


        getAllPlayers(db_email);

    }


    private void getAllPlayers(String Email) {
        // The dialog is not cancelable, so it blocks input until one of the two consumers
        // dismisses it.
        alertDialog.show();
        // subscribeOn puts the network work on the IO scheduler wherever it sits in the chain.
        // observeOn delivers both consumers on the main thread, where views may be changed.
        disposable.add(mService.getDoublePlayersByRef(Email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<DoublePlayer>>() {
                    @Override
                    public void accept(List<DoublePlayer> players) throws Exception {
                        DoublePlayersAdapter adapter = new DoublePlayersAdapter(DoubleEvent.this,players);
                        // A fresh adapter is built for each response rather than updating an
                        // existing one.
                        PlayersList.setAdapter(adapter);
                        alertDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        alertDialog.dismiss();
                        Toast.makeText(DoubleEvent.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        alertDialog.dismiss();
        super.onDestroy();
    }
}
