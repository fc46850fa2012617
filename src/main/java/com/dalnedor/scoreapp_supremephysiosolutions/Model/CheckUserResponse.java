package com.dalnedor.scoreapp_supremephysiosolutions.Model;

/**
 * Answer of Api.checkUserExists and Api.checkExistStudent: whether the scorer or player exists.
 */
public class CheckUserResponse {
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
