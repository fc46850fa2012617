package com.dalnedor.scoreapp_supremephysiosolutions.Model;

/**
 * The scorer's record returned by Api.getUserInformation.
 */
public class User {
    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
