package com.dalnedor.scoreapp_supremephysiosolutions.Model;

/**
 * Data holder for one pair of the list returned by Api.getDoublePlayersByRef: the two players'
 * ids and names.
 */
public class DoublePlayer {
    private String first;
    private String second;
    private String first_name;
    private String second_name;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getSecond_name() {
        return second_name;
    }
}
