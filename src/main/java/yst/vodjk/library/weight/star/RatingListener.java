/*
 * Told when the user picks a rating on a ProperRatingBar.
 */
package yst.vodjk.library.weight.star;

public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
