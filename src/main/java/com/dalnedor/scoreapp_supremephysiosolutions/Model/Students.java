package com.dalnedor.scoreapp_supremephysiosolutions.Model;

/**
 * The score record stored by Api.updateScoreIn and Api.updateScoreDouble.
 */
public class Students {
    private String hole;
    private String score;

    public String getHole() {
        return hole;
    }

    public String getScore() {
        return score;
    }
}
