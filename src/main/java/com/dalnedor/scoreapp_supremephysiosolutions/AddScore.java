/*
 * A click shows a loading dialog that cannot be cancelled, rejects an empty hole or score, and
 * otherwise hands both trimmed strings to saveScore. saveScore first asks the server whether
 * Common.PlayerId exists and posts the score only on a yes. The shared scoreSaved callback then
 * reports the stored record. Every branch, from the empty-input check to each network failure,
 * dismisses the dialog, so none leaves the screen blocked. AddScoreDouble overrides only
 * saveScore, so it reuses the screen, the dialog and scoreSaved.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnedor.scoreapp_supremephysiosolutions.Model.CheckUserResponse;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.Students;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.Api;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records a hole's score for the player in Common.PlayerId, once the server knows that player.
 */
public class AddScore extends AppCompatActivity {
    EditText hole, score;
    Button submit;
    Api mService;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_score);

        hole   = findViewById(R.id.et_hole);
        score  = findViewById(R.id.et_score);
        submit = findViewById(R.id.btn_submit);

        mService    = Common.getApi();
        // Not cancelable, so the user cannot close it while a request runs; only the branches
        // below dismiss it.
        alertDialog = new SpotsDialog.Builder().setContext(this).setCancelable(false).build();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before validation, which is why the empty-input branch has to dismiss it
                // again.
                alertDialog.show();
                // Trimmed, so a field of only spaces counts as empty and sends no request.
                String Hole = hole.getText().toString().trim();
                String Score = score.getText().toString().trim();
                if(Hole.isEmpty() || Score.isEmpty())
                {
                    alertDialog.dismiss();
                    Toast.makeText(AddScore.this, "Please Enter Hole and Score", Toast.LENGTH_SHORT).show();
                    return;
                }
                // AddScoreDouble replaces this call with a single pair request and skips the
                // existence check.
                saveScore(Hole, Score);
            }
        });
    }

    /**
     * Checks that the player exists, then stores the score.
     */
    void saveScore(String Hole, String Score) {
        mService.checkExistStudent(Common.PlayerId)
                .enqueue(new Callback<CheckUserResponse>() {
                    @Override
                    public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {
                        // Retrofit leaves the body null for a non-2xx status, so an HTTP 500 from
                        // the check ends here with "Error" and no score request.
                        if(response.body() == null)
                        {
                            alertDialog.dismiss();
                            Toast.makeText(AddScore.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                        else if(response.body().isExists())
                        {
                            // The dialog stays up; scoreSaved dismisses it when this second
                            // request ends.
                            mService.updateScoreIn(Hole, Score, Common.PlayerId).enqueue(scoreSaved);
                        }
                        else
                        {
                            alertDialog.dismiss();
                            Toast.makeText(AddScore.this, "Player not found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                        alertDialog.dismiss();
                        // Shows the exception's own text, for example a connection error.
                        Toast.makeText(AddScore.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reports the stored record.
     */
    final Callback<Students> scoreSaved = new Callback<Students>() {
        @Override
        public void onResponse(Call<Students> call, Response<Students> response) {
            alertDialog.dismiss();
            // The toast uses the hole and score from the server's answer, not the typed fields: an
            // answer of hole 3 and score 4 gives "Hole 3: score 4 saved".
            Students saved = response.body();
            if(saved == null)
            {
                Toast.makeText(AddScore.this, "Error", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(AddScore.this, "Hole "+saved.getHole()+": score "+saved.getScore()+" saved", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Call<Students> call, Throwable t) {
            alertDialog.dismiss();
            Toast.makeText(AddScore.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
        }
    };
}
