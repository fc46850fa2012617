/*
 * Signs a user in against the server and records the session locally. If the session is already
 * logged in, onCreate goes straight to Score. Otherwise the button shows a progress dialog, and
 * loginUser validates the fields, asks the server whether the credentials match, and then fetches
 * the user's details. Only after both calls succeed does it mark the session logged in, keep the
 * user in Common.currentUser and the local database, and open Score.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnedor.scoreapp_supremephysiosolutions.Model.CheckUserResponse;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.User;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.Api;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    Button login;
    Api mService;
    EditText email, password;
    AlertDialog alertDialog;
    SQLiteHandler db;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email       = findViewById(R.id.et_email);
        password    = findViewById(R.id.et_password);
        login       = findViewById(R.id.btn_login);

        mService     = Common.getApi();
        alertDialog = new SpotsDialog.Builder().setCancelable(false).setContext(this).build();
        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(this);

        // finish only ends the activity after onCreate returns, so the button listener below is
        // still attached on this path too.
        if(session.isLoggedIn())
        {
            startActivity(new Intent(Login.this, Score.class));
            finish();
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens before validation, so every early return in loginUser must
                // dismiss it.
                alertDialog.show();
                loginUser();
            }
        });

    }

    private void loginUser() {

        // Both values are trimmed, so input made only of spaces counts as empty and fails the
        // checks below.
        String Email = this.email.getText().toString().trim();
        String password = this.password.getText().toString().trim();

        if(Email.isEmpty())
        {
            alertDialog.dismiss();
            Toast.makeText(this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(password.isEmpty())
        {
            alertDialog.dismiss();
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            // Retrofit's enqueue runs the call off the main thread and, on Android, calls back on
            // the main thread, so the callbacks can touch the dialog and show Toasts directly.
            mService.checkUserExists(Email, password)
                    .enqueue(new Callback<CheckUserResponse>() {
                        @Override
                        public void onResponse(Call<CheckUserResponse> call, Response<CheckUserResponse> response) {

                            // A non-2xx reply also arrives in onResponse, with a null body. This
                            // check therefore covers server errors as well as a false exists flag,
                            // and both show the same message.
                            if(response.body() != null && response.body().isExists())
                            {

                                // Sent only after the first call has confirmed the account, keyed
                                // by the same trimmed email.
                                mService.getUserInformation(Email)
                                        .enqueue(new Callback<User>() {
                                            @Override
                                            public void onResponse(Call<User> call, Response<User> response) {
                                                alertDialog.dismiss();
                                                if(response.body() == null)
                                                {
                                                    Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // The login flag is set only when user details
                                                // actually arrived, so a failed detail fetch leaves
                                                // the flag untouched.
                                                session.setLogin(true);

                                                // addDataTosqlite reads this field, so it must be
                                                // assigned before that call.
                                                Common.currentUser = response.body();
                                                addDataTosqlite();
                                            }

                                            @Override
                                            public void onFailure(Call<User> call, Throwable t) {
                                                alertDialog.dismiss();
                                                Toast.makeText(Login.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        });


                            }
                            else
                            {
                                alertDialog.dismiss();
                                Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<CheckUserResponse> call, Throwable t) {
                            alertDialog.dismiss();
                            Toast.makeText(Login.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Passes the name and email from Common.currentUser to the local database through addUser,
     * then opens Score. currentUser must be non-null when this runs.
     */
    private void addDataTosqlite() {

            String name = Common.currentUser.getName();
            String email1 = Common.currentUser.getEmail();

            db.addUser(name,email1);
            startActivity(new Intent(Login.this, Score.class));
    }
}
