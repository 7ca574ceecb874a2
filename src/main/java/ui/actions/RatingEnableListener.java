/*
 * Enables the button once all three rating bars are above zero. It never disables it, so setting a
 * bar back to 0 leaves the button enabled. The callback's own arguments are ignored; the three
 * bars are read directly.
 */
package ui.actions;

import android.widget.RatingBar;

import com.zalnolin.fmslib.ui.FMSButton;

public final class RatingEnableListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingBar ratingOne;
    public final RatingBar ratingTwo;
    public final RatingBar ratingThree;
    public final FMSButton button;

    public RatingEnableListener(RatingBar ratingOne, RatingBar ratingTwo, RatingBar ratingThree, FMSButton button) {
        this.ratingOne = ratingOne;
        this.ratingTwo = ratingTwo;
        this.ratingThree = ratingThree;
        this.button = button;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        float mr1 = ratingOne.getRating();
        float mr2 = ratingTwo.getRating();
        float mr3 = ratingThree.getRating();

        // Example: ratings 3, 0, 5 leave the button unchanged; 3, 1, 5 enable it.
        if ((mr1 > 0) && (mr2 > 0) && (mr3 > 0)) {
            button.setEnabled(true);
        }
    }
}
