/*
 * Data holder for one player, with player_id, ref_email and player_name stored as strings. The
 * empty constructor lets a Player exist before its setters fill it. The adapter reads only the id
 * and the name.
 */
package com.dalnedor.scoreapp_supremephysiosolutions.Model;

public class Player {
    private String player_id;
    private String ref_email;
    private String player_name;

    public Player(){}

    public Player(String player_id, String ref_email, String player_name) {
        this.player_id = player_id;
        this.ref_email = ref_email;
        this.player_name = player_name;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getRef_email() {
        return ref_email;
    }

    public void setRef_email(String ref_email) {
        this.ref_email = ref_email;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }
}
