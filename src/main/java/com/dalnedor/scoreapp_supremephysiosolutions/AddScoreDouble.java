package com.dalnedor.scoreapp_supremephysiosolutions;

/**
 * Records a hole's score for the pair in Common.DoubleFirst and Common.DoubleSecond. The screen
 * and the report are AddScore's.
 */
public class AddScoreDouble extends AddScore {
    @Override
    void saveScore(String Hole, String Score) {
        mService.updateScoreDouble(Hole, Score, Common.DoubleFirst, Common.DoubleSecond).enqueue(scoreSaved);
    }
}
